/*
 * Computes the remainder of the two numeric arguments. It settles the NaN, infinite and zero cases
 * before falling back to Java's % operator.
 */
package unnamed;

// % operator
public class ModuloOperator extends AbstractFunction
{

  // NOTE: Uses Java % operator behavior.

  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 2);

    double lval = TypeConverter.toNumber(arguments[0]);
    double rval = TypeConverter.toNumber(arguments[1]);

    if (Double.isNaN(lval) || Double.isNaN(rval))
    {
      return new NumberValue(Double.NaN);
    }
    // An infinite dividend or a zero divisor, including -0, gives NaN.
    if (Double.isInfinite(lval) || rval == 0)
    {
      return new NumberValue(Double.NaN);
    }
    else if (!Double.isInfinite(lval) && Double.isInfinite(rval))
    {
      // x % Infinity is x.
      return new NumberValue(lval);
    }
    else if (lval == 0 && rval != 0 && !Double.isInfinite(rval))
    {
      // 0 % x is 0 unless x is 0 or infinite.
      return new NumberValue(lval);
    }
    else
    {
      // Java's % keeps the dividend's sign: -7 % 3 gives -1, and 7 % -3 gives 1.
      return new NumberValue(lval % rval);
    }
  }
}
