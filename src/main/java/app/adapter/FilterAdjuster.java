package app.adapter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Maps a percentage onto the parameter of the filter it wraps. Filters without an entry here are
 * left unchanged.
 */
public class FilterAdjuster {

    public GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percentage) {
        if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0.0f, 1.0f));
        }
    }

    /**
     * 0 gives start and 100 gives end; larger percentages go past end, e.g. 300 gives 3.0 for 0..1.
     */
    public static float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }
}
