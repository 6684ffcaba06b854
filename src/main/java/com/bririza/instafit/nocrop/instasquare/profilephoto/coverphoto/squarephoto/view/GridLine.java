/*
 * Draws centre guide lines across its own bounds. showCenterLines stores which of the two lines to
 * show and asks for a redraw. onDraw then strokes a vertical line at half the width and a
 * horizontal line at half the height, each only when its flag is set, both with one shared paint.
 */
package com.bririza.instafit.nocrop.instasquare.profilephoto.coverphoto.squarephoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The canvas's centre guides: a vertical and/or a horizontal line through the middle.
 */
public class GridLine extends View {

    public boolean vertical, horizontal;
    public Paint paint = new Paint();

    public GridLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF4081);
        // The width is two density-independent pixels: on a screen of density 3 the stroke is 6 px
        // wide.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void showCenterLines(boolean vertical, boolean horizontal) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        // Without invalidate, the new flags would only show up on the next unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half of an odd width stays fractional: a 101 px wide view gets its line at x = 50.5.
        if (vertical) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (horizontal) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
