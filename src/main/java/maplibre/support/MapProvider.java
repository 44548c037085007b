/*
 * Enumerates three constants, Mapbox, MapTiler and MapLibre, with ordinals 0 to 2 in that order.
 */
package maplibre.support;

public enum MapProvider {
    Mapbox,
    MapTiler,
    MapLibre,
}
