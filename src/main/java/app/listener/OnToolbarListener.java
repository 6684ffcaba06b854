/*
 * Callback interface with one method, hideToolbars.
 */
package app.listener;

public interface OnToolbarListener {
    void hideToolbars();
}
