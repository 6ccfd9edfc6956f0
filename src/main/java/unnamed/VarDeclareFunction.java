/*
 * Declares each named variable in the context with the value UNDEFINED, in argument order. Names
 * are checked one at a time, so a bad argument fails after the earlier names are already declared.
 */
package unnamed;

// ARGS: names of the variables to declare
public class VarDeclareFunction implements CallableFunction
{

  @Override
  public Value<?> call(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length > 0);

    for (Value<?> var : arguments)
    {
      Preconditions.checkNotNull(var);

      Preconditions.checkArgument(var instanceof StringValue);
      context.declare(((StringValue)var).getValue(), SpecialValue.UNDEFINED);
    }

    return SpecialValue.UNDEFINED;
  }
}
