/*
 * Load status for each pager position; NasImageLoadListener moves an entry from START to COMPLETE
 * or FAIL.
 */
package unnamed;

public enum LoadState {
    IDLE,
    START,
    COMPLETE,
    FAIL
}
