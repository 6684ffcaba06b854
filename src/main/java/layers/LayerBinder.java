package layers;

public interface LayerBinder<T, P, AA, MV, Q> {

    void bind(T object, P Position, AA Adapter , MV MoveView, Q parameters);

}
