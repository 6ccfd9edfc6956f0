/*
 * Subtracts by adding the negated numeric form of the right operand to the left through
 * TypeConverter.add: 5 minus 3 becomes 5 plus -3.
 */
package unnamed;

public class SubtractOperator extends AbstractFunction
{

  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 2);

    Value<?> rval = new NumberValue(-1 * TypeConverter.toNumber(arguments[1]));

    return new NumberValue(TypeConverter.add(arguments[0], rval));
  }
}
