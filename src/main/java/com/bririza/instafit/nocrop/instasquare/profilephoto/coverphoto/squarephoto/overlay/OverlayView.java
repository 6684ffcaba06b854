/*
 * Image sticker on the editor canvas, built on MovableView. setStrPath gets a bitmap from an
 * http(s) URL through Glide, from a file, or from a drawable looked up by name. setBitmap stores
 * it and, only while the view still has zero width, sizes and centres the view. The colour type,
 * hue and tint colour setters each rebuild one colour matrix filter on the shared paint, while the
 * opacity is applied to that paint at each draw. The press, select and move hooks of the base
 * class are forwarded to the OnOverlayListener.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.sticker.MovableView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import app.listener.OnViewTouchListener;

/**
 * An image sticker: a picture from a file, a URL or a drawable, drawn with its opacity, a hue
 * rotation and, for "white" stickers, a tint colour.
 */
public class OverlayView extends MovableView {

    public interface OnOverlayListener extends OnViewTouchListener {
        void onViewTouch(View v, MotionEvent e);

        void onBorderTouch(View v, MotionEvent e);

        void onItemTouch(View v, MotionEvent e);
    }

    public Bitmap bitmap;
    public String strPath;
    public String colorType;
    /**
     * The defaults leave the picture unchanged: 255 is fully opaque, a hue of 0 rotates nothing,
     * and a white tint multiplies by 1.
     */
    public int alphaProg = 255, hueProg, color = Color.WHITE;
    /**
     * FILTER_BITMAP_FLAG smooths the bitmap when the box scales it.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public OverlayView(Context context) {
        super(context);
    }

    public void setOverlayListener(OnOverlayListener listener) {
        // The hooks below cast touchListener to OnOverlayListener, so the listener has to be set
        // here. A plain OnViewTouchListener put there by other means would make the cast throw.
        touchListener = listener;
    }

    @Override
    protected void press(MotionEvent e) {
        ((OnOverlayListener) touchListener).onViewTouch(this, e);
    }

    @Override
    protected void select(MotionEvent e) {
        ((OnOverlayListener) touchListener).onBorderTouch(this, e);
    }

    @Override
    protected void move(MotionEvent e) {
        ((OnOverlayListener) touchListener).onItemTouch(this, e);
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /** A file path, an http(s) URL (loaded by Glide) or the name of a drawable. */
    public void setStrPath(String path) {
        strPath = path;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            // The load runs asynchronously, and setBitmap runs later when the bitmap arrives.
            Glide.with(getContext()).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    setBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } else if (new File(path).isFile()) {
            // decodeFile returns null for a file that is not an image.
            setBitmap(BitmapFactory.decodeFile(path));
        } else {
            // A name with no matching drawable makes getIdentifier return 0, and getDrawable then
            // throws Resources.NotFoundException.
            Drawable drawable = getContext().getDrawable(getResources().getIdentifier(path, "drawable", getContext().getPackageName()));
            if (drawable instanceof BitmapDrawable) {
                setBitmap(((BitmapDrawable) drawable).getBitmap());
            } else {
                // Drawables that are not bitmaps, such as vectors, are rasterised at their
                // intrinsic size but at least 200 px per side. For example, a 24x24 vector becomes
                // 200x200.
                int width = Math.max(drawable.getIntrinsicWidth(), 200);
                Bitmap b = Bitmap.createBitmap(width, Math.max(drawable.getIntrinsicHeight(), 200), Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
                drawable.draw(new Canvas(b));
                setBitmap(b);
            }
        }
    }

    /** The first picture sizes the sticker: its longer side half the container's shorter side, centred. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (viewWidth == 0) {
            // Only the first picture sets the size. For example, in a 1080x1920 container an
            // 800x400 bitmap gets scale 540/800 = 0.675, which gives 540x270 plus the handle
            // padding. Later pictures are drawn into the existing box.
            float scale = Math.min(containerWidth, containerHeight) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            // 2 * handleRadius adds room on both sides for the handles around the picture.
            setViewSize((int) (bitmap.getWidth() * scale + 2 * handleRadius), (int) (bitmap.getHeight() * scale + 2 * handleRadius));
            // Places the view at the container's centre.
            setX((containerWidth - viewWidth) / 2f);
            setY((containerHeight - viewHeight) / 2f);
        }
        invalidate();
    }

    /** "white" stickers take the tint colour. */
    public void setColorType(String colorType) {
        this.colorType = colorType;
        updateFilter();
    }

    public String getColorType() {
        return colorType;
    }

    /** 0..255. */
    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
        invalidate();
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    /** The hue rotation in degrees. */
    public void setHueProg(int hueProg) {
        this.hueProg = hueProg;
        updateFilter();
    }

    public int getHueProg() {
        return hueProg;
    }

    public void setColor(int color) {
        this.color = color;
        updateFilter();
    }

    public int getColor() {
        return color;
    }

    /** Tint (white times the colour gives the colour), then the standard luminance-keeping hue rotation. */
    private void updateFilter() {
        ColorMatrix matrix = new ColorMatrix();
        if ("white".equals(colorType)) {
            // Multiplies each channel by the tint's share of 255, so a white pixel takes the tint
            // colour. For example, 0xFF1E88E5 scales red, green and blue by 30/255, 136/255 and
            // 229/255.
            matrix.setScale(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f);
        }
        // At 0 degrees cos is 1 and sin is 0, so the matrix below is the identity.
        double radians = Math.toRadians(hueProg);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        float r = 0.213f, g = 0.715f, b = 0.072f;
        // postConcat applies the hue rotation after the tint. Alpha passes through untouched,
        // since the last row is 0,0,0,1,0.
        matrix.postConcat(new ColorMatrix(new float[]{
                r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
                r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
                r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
                0, 0, 0, 1, 0}));
        // The filter stays on the paint until the next rebuild, and the alpha is set separately at
        // draw time.
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        invalidate();
    }

    @Override
    protected void drawContent(Canvas canvas, RectF box) {
        if (bitmap != null) {
            // Set at every draw, since setAlphaProg only stores the value and invalidates.
            paint.setAlpha(alphaProg);
            // A null source rectangle draws the whole bitmap, stretched into the box the base
            // class supplies.
            canvas.drawBitmap(bitmap, null, box, paint);
        }
    }
}
