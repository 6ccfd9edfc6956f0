/*
 * Nine anchor points, a 3×3 grid of the view, used as scaling pivots.
 */
package unnamed;

public enum PivotPoint
{

  LEFT_TOP,
  LEFT_CENTER,
  LEFT_BOTTOM,

  CENTER_TOP,
  CENTER,
  CENTER_BOTTOM,

  RIGHT_TOP,
  RIGHT_CENTER,
  RIGHT_BOTTOM
}
