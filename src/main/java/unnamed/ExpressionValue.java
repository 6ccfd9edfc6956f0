package unnamed;

/**
 * A call not yet made: a function and the arguments to pass it. ValueUtils.resolve makes the call,
 * once each time it is resolved, so a loop condition is evaluated afresh on every round.
 */
public class ExpressionValue extends Value<CallableFunction>
{

  private final Value<?>[] arguments;

  public ExpressionValue(CallableFunction function, Value<?>... arguments)
  {
    super(Preconditions.checkNotNull(function));
    this.arguments = Preconditions.checkNotNull(arguments);
  }

  public Value<?> evaluate(EvaluationContext context)
  {
    return getValue().call(context, arguments);
  }
}
