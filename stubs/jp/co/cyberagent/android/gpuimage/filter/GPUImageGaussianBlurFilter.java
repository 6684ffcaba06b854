// Stand-in for GPUImage's GPUImageGaussianBlurFilter: a Gaussian blur computed on the CPU, two
// passes (rows, then columns), edges clamped. The radius is 4 px per unit of blur size.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    public float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public Bitmap applyToBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int radius = Math.round(blurSize * 4);
        if (radius > 0) {
            float[] kernel = kernel(radius);
            int[] rows = new int[w * h];
            blurPass(pixels, rows, w, h, 1, w, kernel);
            blurPass(rows, pixels, h, w, w, 1, kernel);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    public static float[] kernel(int radius) {
        float sigma = radius / 2f;
        float[] kernel = new float[2 * radius + 1];
        float sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + radius];
        }
        for (int i = 0; i < kernel.length; i++) kernel[i] /= sum;
        return kernel;
    }

    /**
     * Blurs along one direction: each of the `lines` lines has `length` pixels, `step` apart, and
     * line n starts at n * lineStep.
     */
    public static void blurPass(int[] in, int[] out, int length, int lines, int step, int lineStep, float[] kernel) {
        int radius = kernel.length / 2;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.max(0, Math.min(length - 1, i + k));
                    int c = in[start + j * step];
                    float f = kernel[k + radius];
                    a += f * (c >>> 24);
                    r += f * ((c >> 16) & 0xff);
                    g += f * ((c >> 8) & 0xff);
                    b += f * (c & 0xff);
                }
                out[start + i * step] = (Math.round(a) << 24) | (Math.round(r) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
