/*
 * Looks up one variable by name in the scope fixed at construction, not in the evaluation context
 * passed to call. It returns the scope's result unchanged.
 */
package unnamed;

public class VariableLookupFunction implements CallableFunction
{

  private final VariableScope scope;

  public VariableLookupFunction(VariableScope s)
  {
    scope = s;
  }

  // Arguments - Name of the variable we're looking up
  @Override
  public Value<?> call(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 1);
    Preconditions.checkArgument(arguments[0] instanceof StringValue);

    Value<?> value = scope.lookup(((StringValue)arguments[0]).getValue());

    return value;
  }
}
