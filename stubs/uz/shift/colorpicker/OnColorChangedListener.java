// Stand-in for uz.shift.colorpicker's OnColorChangedListener (the library is not served here).
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int c);
}
