/*
 * Returns the shared SpecialValue.NULL constant and accepts only a call with no arguments.
 */
package unnamed;

public class NullFunction implements CallableFunction
{

  @Override
  public Value<?> call(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 0);

    return SpecialValue.NULL;
  }
}
