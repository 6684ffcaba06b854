/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package layers;

public interface Marker {

}
