package unnamed;

/**
 * Marker type of FavoriteLoader2's public constructor; it carries nothing.
 */
public final class FavoriteListAccessMarker {
    private FavoriteListAccessMarker() {
    }
}
