package unnamed;

/**
 * How ScaleMatrixFactory places an image in a view: no scaling, a uniform fit, the image's own
 * size anchored at a pivot, a uniform crop anchored at a pivot, or own size when it fits.
 */
public enum ScaleType {
    NONE,
    FIT_XY, FIT_START, FIT_CENTER, FIT_END,
    LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM,
    CENTER_TOP, CENTER, CENTER_BOTTOM,
    RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM,
    LEFT_TOP_CROP, LEFT_CENTER_CROP, LEFT_BOTTOM_CROP,
    CENTER_TOP_CROP, CENTER_CROP, CENTER_BOTTOM_CROP,
    RIGHT_TOP_CROP, RIGHT_CENTER_CROP, RIGHT_BOTTOM_CROP,
    START_INSIDE, CENTER_INSIDE, END_INSIDE
}
