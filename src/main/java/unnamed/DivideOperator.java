package unnamed;

public class DivideOperator extends AbstractFunction
{
  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 2);

    double lval = TypeConverter.toNumber(arguments[0]);
    double rval = TypeConverter.toNumber(arguments[1]);

    // NaN in either operand wins before any sign or infinity rule.
    if (Double.isNaN(lval) || Double.isNaN(rval))
    {
      return new NumberValue(Double.NaN);
    }

    // The sign is positive if both values have the same sign and negative if they
    // have different signs.
    boolean resultSignNegative = (Double.compare(lval, 0) < 0) ^ (Double.compare(rval, 0) < 0);

    // Double.compare counts -0.0 as negative, so 6 / -0.0 yields -Infinity and -0.0 / 5 yields
    // -0.0.
    if (Double.isInfinite(lval) && Double.isInfinite(rval))
    {
      // Infinity / Infinity is NaN
      return new NumberValue(Double.NaN);
    }
    else if (Double.isInfinite(lval) && !Double.isInfinite(rval))
    {
      // Infinity / x is Infinity unless x is infinite.
      return new NumberValue(resultSignNegative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY);
    }
    else if (!Double.isInfinite(lval) && Double.isInfinite(rval))
    {
      // x / Infinity is -0 or +0 depending on the sign of x and y.
      return new NumberValue(resultSignNegative ? -0.0d : 0.0d);
    }
    else if (lval == 0)
    {
      // 0 / 0 is NaN, 0 / y is a signed zero otherwise.
      if (rval == 0)
      {
        return new NumberValue(Double.NaN);
      }
      else
      {
        // Zero divided by a finite non-zero value keeps a signed zero; for example, 0 / -3 gives
        // -0.0.
        return new NumberValue(resultSignNegative ? -0.0d : 0.0d);
      }
    }
    else if (Double.isInfinite(lval) || lval == 0 || rval != 0)
    {
      // Ordinary division.
      return new NumberValue(lval / rval);
    }
    else
    {
      // x / 0 is Infinity for all x other than 0 and Infinity.
      return new NumberValue(resultSignNegative ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY);
    }
  }
}
