/*
 * Returns the shared SpecialValue.UNDEFINED constant and accepts only a call with no arguments.
 */
package unnamed;

public class UndefinedFunction implements CallableFunction
{

  @Override
  public Value<?> call(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 0);

    return SpecialValue.UNDEFINED;
  }
}
