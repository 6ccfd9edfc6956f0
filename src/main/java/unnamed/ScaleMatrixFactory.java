/*
 * Builds an Android Matrix for a scale mode from a view size and an image size. Every result is a
 * pure scale about one of nine pivot points in view coordinates, so the content at that point
 * stays put. FIT_XY maps to the identity, so every factor is relative to content that already
 * fills the view. Stretch modes scale each axis by image/view. Fit and crop take one uniform
 * view/image factor, the smaller for fit and the larger for crop, and divide it by each axis's own
 * factor. The inside modes choose between stretch and fit.
 */
package unnamed;

import android.graphics.Matrix;

public class ScaleMatrixFactory
{

  /**
   * Sizes are fixed at construction. A zero width or height yields infinite or NaN float factors
   * rather than an exception.
   */
  private final FrameSize viewSize, imageSize;

  public ScaleMatrixFactory(FrameSize viewSize, FrameSize imageSize)
  {
    this.viewSize = viewSize;
    this.imageSize = imageSize;
  }

  /**
   * Uses the same factors as a top-left stretch. For an image of 200×100 in a view of 400×400,
   * this gives (0.5, 0.25), pinned at the top-left.
   */
  private Matrix noScaleMatrix()
  {
    float fx = imageSize.getWidth() / (float)viewSize.getWidth();
    float fy = imageSize.getHeight() / (float)viewSize.getHeight();
    return pivotMatrix(fx, fy, PivotPoint.LEFT_TOP);
  }
  // Utility Methods
  private Matrix scaleMatrix(float fx, float fy, float px, float py)
  {
    final Matrix result = new Matrix();
    result.setScale(fx, fy, px, py);
    return result;
  }

  /**
   * Pivot coordinates are in view space; in a 400×300 view, CENTER pivots at (200, 150) and
   * RIGHT_BOTTOM at (400, 300).
   */
  private Matrix pivotMatrix(float fx, float fy, PivotPoint pivotPoint)
  {
    switch (pivotPoint)
    {
      case LEFT_TOP   : return scaleMatrix(fx, fy, 0, 0);                    /* | */
      case LEFT_CENTER: return scaleMatrix(fx, fy, 0, viewSize.getHeight() / 2f);   /* - */
      case LEFT_BOTTOM: return scaleMatrix(fx, fy, 0, viewSize.getHeight());        /* _ */

      case CENTER_TOP: return scaleMatrix(fx, fy, viewSize.getWidth() / 2f, 0);   /*  | */
      case CENTER    : return scaleMatrix(fx, fy, viewSize.getWidth() / 2f, viewSize.getHeight() / 2f); /*  - */
      case CENTER_BOTTOM: return scaleMatrix(fx, fy, viewSize.getWidth() / 2f, viewSize.getHeight());  /*  _ */

      case RIGHT_TOP: return scaleMatrix(fx, fy, viewSize.getWidth(), 0);                 /*   | */
      case RIGHT_CENTER  : return scaleMatrix(fx, fy, viewSize.getWidth(), viewSize.getHeight() / 2f); /*   - */
      case RIGHT_BOTTOM: return scaleMatrix(fx, fy, viewSize.getWidth(), viewSize.getHeight());        /*   _ */
    }
    throw new IllegalArgumentException("Illegal PivotPoint");
  }
  /**
   * For an image of 200×100 in a view of 400×400: fx=2, fy=4, and the smaller factor 2 gives a
   * scale of (1, 0.5). The width still fills the view, and the height halves to keep the 2:1
   * shape.
   */
  private Matrix fitMatrix(PivotPoint pivotPoint)
  {
    float fx = viewSize.getWidth() / (float)imageSize.getWidth();
    float fy = viewSize.getHeight() / (float)imageSize.getHeight();
    float fxy = Math.min(fx, fy);
    return pivotMatrix(fxy / fx, fxy / fy, pivotPoint);
  }
  private Matrix identityMatrix()
  {
    return pivotMatrix(1, 1, PivotPoint.LEFT_TOP);
  }

  private Matrix stretchMatrix(PivotPoint pivotPoint)
  {
    float fx = imageSize.getWidth() / (float)viewSize.getWidth();
    float fy = imageSize.getHeight() / (float)viewSize.getHeight();
    return pivotMatrix(fx, fy, pivotPoint);
  }
  private Matrix fitStart()
  {
    return fitMatrix(PivotPoint.LEFT_TOP);
  }

  /**
   * For the same 200×100 image in a 400×400 view, the larger factor 4 gives (2, 1). The height
   * fills the view and the width overflows, and the pivot decides which part stays in view.
   */
  private Matrix cropMatrix(PivotPoint pivotPoint)
  {
    float fx = viewSize.getWidth() / (float)imageSize.getWidth();
    float fy = viewSize.getHeight() / (float)imageSize.getHeight();
    float fxy = Math.max(fx, fy);
    return pivotMatrix(fxy / fx, fxy / fy, pivotPoint);
  }
  private Matrix fitCenter()
  {
    return fitMatrix(PivotPoint.CENTER);
  }
  private Matrix fitEnd()
  {
    return fitMatrix(PivotPoint.RIGHT_BOTTOM);
  }
  /**
   * If the image fits within the view on both axes, it is shown at natural size from the top-left.
   * A 200×100 image in 400×400 gives (0.5, 0.25), while an 800×100 image falls back to fitStart.
   */
  private Matrix startInsideMatrix()
  {
    boolean scalableHeight = imageSize.getWidth() <= viewSize.getWidth();
    boolean scalableWidth = imageSize.getHeight() <= viewSize.getHeight();

    if (scalableHeight && scalableWidth)
    {
      return stretchMatrix(PivotPoint.LEFT_TOP);
    } else
    {
      return fitStart();
    }
  }
  private Matrix centerInsideMatrix()
  {
    boolean scalableHeight = imageSize.getWidth() <= viewSize.getWidth();
    boolean scalableWidth = imageSize.getHeight() <= viewSize.getHeight();

    if (scalableHeight && scalableWidth)
    {
      return stretchMatrix(PivotPoint.CENTER);
    } else
    {
      return fitCenter();
    }
  }
  private Matrix endInsideMatrix()
  {
    boolean scalableHeight = imageSize.getWidth() <= viewSize.getWidth();
    boolean scalableWidth = imageSize.getHeight() <= viewSize.getHeight();

    if (scalableHeight && scalableWidth)
    {
      return stretchMatrix(PivotPoint.RIGHT_BOTTOM);
    } else
    {
      return fitEnd();
    }
  }
  /**
   * Each ScaleType maps to one builder, and its pivot names the fixed point.
   */
  public Matrix createMatrix(ScaleType scaleType)
  {
    switch (scaleType)
    {
      case NONE       : return noScaleMatrix();
      case FIT_XY     : return identityMatrix();
      case FIT_CENTER : return fitCenter();
      case FIT_START  : return fitStart();
      case FIT_END    : return fitEnd();

      case LEFT_TOP     : return stretchMatrix(PivotPoint.LEFT_TOP);
      case LEFT_CENTER  : return stretchMatrix(PivotPoint.LEFT_CENTER);
      case LEFT_BOTTOM  : return stretchMatrix(PivotPoint.LEFT_BOTTOM);

      case CENTER_TOP   : return stretchMatrix(PivotPoint.CENTER_TOP);
      case CENTER       : return stretchMatrix(PivotPoint.CENTER);
      case CENTER_BOTTOM: return stretchMatrix(PivotPoint.CENTER_BOTTOM);


      case RIGHT_TOP    : return stretchMatrix(PivotPoint.RIGHT_TOP);
      case RIGHT_CENTER : return stretchMatrix(PivotPoint.RIGHT_CENTER);
      case RIGHT_BOTTOM : return stretchMatrix(PivotPoint.RIGHT_BOTTOM);

      case LEFT_TOP_CROP : return cropMatrix(PivotPoint.LEFT_TOP);
      case LEFT_CENTER_CROP: return cropMatrix(PivotPoint.LEFT_CENTER);
      case LEFT_BOTTOM_CROP: return cropMatrix(PivotPoint.LEFT_BOTTOM);

      case CENTER_TOP_CROP  : return cropMatrix(PivotPoint.CENTER_TOP);
      case CENTER_CROP      : return cropMatrix(PivotPoint.CENTER);
      case CENTER_BOTTOM_CROP: return cropMatrix(PivotPoint.CENTER_BOTTOM);

      case RIGHT_TOP_CROP : return cropMatrix(PivotPoint.RIGHT_TOP);
      case RIGHT_CENTER_CROP: return cropMatrix(PivotPoint.RIGHT_CENTER);
      case RIGHT_BOTTOM_CROP: return cropMatrix(PivotPoint.RIGHT_BOTTOM);

      case START_INSIDE  : return startInsideMatrix();
      case CENTER_INSIDE : return centerInsideMatrix();
      case END_INSIDE    : return endInsideMatrix();
    }
    // Reached only for a ScaleType value not listed in the switch; callers then get null.
    return null; // No Warnings
  }

}
