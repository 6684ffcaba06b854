/*
 * Generic callback taking five values whose types the implementer chooses.
 */
package layers;

public interface LayerBinder<T, P, AA, MV, Q> {

    void bind(T list, P position, AA imageUrl, MV activity, Q bgType);

}
