// Stand-in for uz.shift.colorpicker's LineColorPicker (the library is not served here): draws its
// colours as equal segments in a line, the selected one drawn full height; a touch selects the
// segment under the finger and, on release, reports its colour to the listener.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    public int[] colors = new int[0];
    public int selectedColor;
    public int selectedIndex = -1;
    public OnColorChangedListener onColorChangedListener;
    public Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        selectedIndex = indexOf(selectedColor);
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        selectedIndex = indexOf(color);
        invalidate();
    }

    public int getColor() {
        return selectedColor;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    public void select(int index) {
        selectedIndex = index;
        selectedColor = colors[index];
        invalidate();
    }

    public int indexOf(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) return i;
        }
        return -1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (colors.length == 0) return;
        float segment = (float) getWidth() / colors.length;
        float inset = getHeight() / 4f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float top = i == selectedIndex ? 0 : inset;
            float bottom = i == selectedIndex ? getHeight() : getHeight() - inset;
            canvas.drawRect(i * segment, top, (i + 1) * segment, bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (colors.length == 0 || getWidth() == 0) return false;
        int index = (int) (event.getX() * colors.length / getWidth());
        index = Math.max(0, Math.min(colors.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                select(index);
                return true;
            case MotionEvent.ACTION_UP:
                select(index);
                if (onColorChangedListener != null) onColorChangedListener.onColorChanged(selectedColor);
                return true;
        }
        return false;
    }
}
