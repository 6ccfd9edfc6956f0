package unnamed;

/**
 * Marker type of FavoriteCapacityLoader's public constructor; it carries nothing.
 */
public final class FavoriteListAccessMarker {
    private FavoriteListAccessMarker() {
    }
}
