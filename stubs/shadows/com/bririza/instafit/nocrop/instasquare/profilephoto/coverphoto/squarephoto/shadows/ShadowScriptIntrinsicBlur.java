// Robolectric shadow standing in for RenderScript's ScriptIntrinsicBlur, which does nothing under
// Robolectric: forEach blurs the input allocation's bitmap into the output allocation's bitmap on
// the CPU (the GPUImage stand-in's Gaussian blur, at the radius given to setRadius). Tests only.
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.shadows;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    @RealObject
    ScriptIntrinsicBlur realBlur;
    float radius = 5f;
    Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        reflector(BlurReflector.class, realBlur).setRadius(radius);
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation ain) {
        input = ain;
    }

    @Implementation
    protected void forEach(Allocation aout) {
        Bitmap in = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap out = ReflectionHelpers.getField(aout, "mBitmap");
        int w = in.getWidth(), h = in.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        in.getPixels(pixels, 0, w, 0, 0, w, h);
        // The radius is rounded to a whole number of pixels, at least 1, and sigma is radius / 2.
        // RenderScript blurs with the float radius as given, so the result only approximates the
        // device blur.
        float[] kernel = GPUImageGaussianBlurFilter.kernel(Math.max(1, Math.round(radius)));
        GPUImageGaussianBlurFilter.blurPass(pixels, rows, w, h, 1, w, kernel);
        GPUImageGaussianBlurFilter.blurPass(rows, pixels, h, w, w, 1, kernel);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @ForType(ScriptIntrinsicBlur.class)
    interface BlurReflector {
        @Direct
        void setRadius(float radius);
    }
}
