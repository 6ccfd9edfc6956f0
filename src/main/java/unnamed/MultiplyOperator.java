/*
 * Multiplies the numeric forms of two arguments, settling the NaN and infinite cases before taking
 * the plain product.
 */
package unnamed;

public class MultiplyOperator extends AbstractFunction
{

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

    if ((Double.isInfinite(lval) && rval == 0) || (lval == 0 && Double.isInfinite(rval)))
    {
      return new NumberValue(Double.NaN);
    }
    else if (Double.isInfinite(lval) || Double.isInfinite(rval))
    {
      // The sign comes from an XOR of the operands' negativity: -Infinity times 3 gives -Infinity,
      // and -Infinity times -2 gives +Infinity.
      return new NumberValue(((Double.compare(lval, 0) < 0) ^ (Double.compare(rval, 0) < 0))
          ? Double.NEGATIVE_INFINITY
          : Double.POSITIVE_INFINITY);
    }
    else
    {
      // A finite product beyond the double range overflows to infinity under IEEE 754.
      return new NumberValue(lval * rval);
    }
  }
}
