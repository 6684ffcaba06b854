/*
 * Callback that hands over a list, a position, a font name and an activity, each of a generic
 * type.
 */
package app.callback;

public interface FontCallback<T, P, AA, MV> {

    void bind(T list, P position, AA fontName, MV activity);

}
