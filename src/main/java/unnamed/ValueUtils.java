package unnamed;

import java.util.List;

/** Resolving values and telling their kinds apart. */
public final class ValueUtils
{

  private ValueUtils()
  {
  }

  /**
   * The value an argument stands for: an ExpressionValue is evaluated, any other value is already
   * resolved and comes back as it is.
   */
  public static Value<?> resolve(EvaluationContext context, Value<?> value)
  {
    Preconditions.checkNotNull(value);
    if (value instanceof ExpressionValue)
    {
      return ((ExpressionValue)value).evaluate(context);
    }
    return value;
  }

  /**
   * Runs statements in order. The first one that gives a control-flow signal (BREAK or a return)
   * stops the run and its signal is returned; a run to the end gives UNDEFINED.
   */
  public static SpecialValue resolve(EvaluationContext context, List<Value<?>> statements)
  {
    for (Value<?> statement : statements)
    {
      Value<?> result = resolve(context, statement);
      if (isSpecialValue(result))
      {
        return (SpecialValue)result;
      }
    }
    return SpecialValue.UNDEFINED;
  }

  /** True for the control-flow signals; UNDEFINED and NULL are data and answer false. */
  public static boolean isSpecialValue(Value<?> value)
  {
    return (value instanceof SpecialValue) && (value != SpecialValue.UNDEFINED) &&
        (value != SpecialValue.NULL);
  }

  /** True for numbers, strings, booleans, UNDEFINED and NULL: the values without properties. */
  public static boolean isPrimitive(Value<?> value)
  {
    return (value instanceof NumberValue) || (value instanceof StringValue) ||
        (value instanceof BooleanValue) || (value == SpecialValue.UNDEFINED) ||
        (value == SpecialValue.NULL);
  }
}
