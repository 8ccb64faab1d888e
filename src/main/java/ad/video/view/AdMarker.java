/*
 * Empty marker interface that declares no methods or constants.
 */
package ad.video.view;

public interface AdMarker {
}
