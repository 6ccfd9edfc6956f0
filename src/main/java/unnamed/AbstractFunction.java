package unnamed;

/**
 * A function whose arguments are all resolved, in order, before invoke runs.
 */
public abstract class AbstractFunction implements CallableFunction
{

  @Override
  public Value<?> call(EvaluationContext context, Value<?>... arguments)
  {
    if (arguments == null)
    {
      return invoke(context, (Value<?>[])null);
    }
    Value<?>[] resolved = new Value<?>[arguments.length];
    for (int i = 0; i < arguments.length; i++)
    {
      resolved[i] = ValueUtils.resolve(context, arguments[i]);
    }
    return invoke(context, resolved);
  }

  protected abstract Value<?> invoke(EvaluationContext context, Value<?>... arguments);
}
