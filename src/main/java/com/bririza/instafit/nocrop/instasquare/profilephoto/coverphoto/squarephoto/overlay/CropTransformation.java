/*
 * Glide transformation that centre-crops a bitmap to the requested output size. Its id, srcWidth,
 * srcHeight and category make a single key string. equals, hashCode and the disk cache key all use
 * that string, so two instances with the same four values share Glide's cached results. Instances
 * that differ in any of them are cached apart.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Crops the picked photo to the size Glide asks for, keeping its middle. The photo's id, source
 * size and category make the cache key.
 */
public class CropTransformation extends BitmapTransformation {

    /**
     * Prefix of the key, so keys from this class differ from other transformations' keys.
     */
    private static final String ID = "squarephoto.overlay.CropTransformation";

    public int id, srcWidth, srcHeight, category;

    public CropTransformation(Context context, int id, int srcWidth, int srcHeight, int category) {
        this.id = id;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        this.category = category;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Scales the bitmap to cover outWidth x outHeight and cuts off the overflow evenly on both
        // sides.
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    private String key() {
        return ID + "(" + id + "," + srcWidth + "," + srcHeight + "," + category + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Equal exactly when the keys match, which keeps equals in line with hashCode.
        return o instanceof CropTransformation && ((CropTransformation) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET comes from Glide's Key interface and is UTF-8.
        messageDigest.update(key().getBytes(CHARSET));
    }
}
