package unnamed;

/**
 * A function of the evaluator. It gets its arguments as written, unresolved: a function that
 * needs their values resolves them itself (AbstractFunction does it for all of them).
 */
public interface CallableFunction
{

  Value<?> call(EvaluationContext context, Value<?>... arguments);
}
