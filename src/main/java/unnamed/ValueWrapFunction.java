/*
 * Wraps its single optional argument in a new SpecialValue; with no argument,
 * SpecialValue.UNDEFINED is wrapped instead.
 */
package unnamed;

public class ValueWrapFunction extends AbstractFunction
{

  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length <= 1);

    Value<?> value = (arguments.length < 1) ? SpecialValue.UNDEFINED : arguments[0];

    return new SpecialValue(value);
  }
}
