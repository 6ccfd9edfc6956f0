/*
 * Runs a while or do-while loop. The body list is resolved once up front, while the condition and
 * the per-iteration expression are resolved again on every pass. BREAK ends the loop with
 * UNDEFINED, an abrupt result is returned at once, and any other result moves on to the
 * per-iteration expression. A false condition ends the loop with UNDEFINED.
 */
package unnamed;

import java.util.List;

// Args: [0]: conditional
// [1]: expression evaluated after each iteration
// [2]: is do-while (runs first check after first run)
// [3]: loop body
@SuppressWarnings({"unchecked", "RedundantCast"})
public class WhileLoopFunction implements CallableFunction
{

  @Override
  public Value<?> call(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 4);
    Value<?> value = ValueUtils.resolve(context, arguments[3]);
    Preconditions
        .checkArgument(value instanceof ListValue);
    List<Value<?>> values = (List<Value<?>>)((Object)((ListValue)value).getValue());

    Value<?> doFirstValue = arguments[2];
    Preconditions.checkArgument(doFirstValue instanceof BooleanValue);

    boolean runFirst = (((BooleanValue)doFirstValue)).getValue();
    // In a do-while, the body and the per-iteration expression run before the first condition
    // check, so with a false condition the body still runs exactly once.
    if (runFirst)
    {
      SpecialValue result = ValueUtils.resolve(context, values);

      // BREAK is tested before isAbrupt, so it ends this loop with UNDEFINED whatever isAbrupt
      // reports for it.
      if (result == SpecialValue.BREAK)
      {
        return SpecialValue.UNDEFINED;
      }
      if (result.isAbrupt())
      {
        return result;
      }

      // Evaluate the per-iteration expression.
      ValueUtils.resolve(context, arguments[1]);
    }

    Value<?> conditionalValue;

    while (true)
    {
      conditionalValue = ValueUtils.resolve(context, arguments[0]);

      boolean conditional = TypeConverter.toBoolean(conditionalValue);
      if (!conditional)
      {
        break;
      }
      SpecialValue result = ValueUtils.resolve(context, values);

      if (result == SpecialValue.BREAK)
      {
        return SpecialValue.UNDEFINED;
      }
      if (result.isAbrupt())
      {
        return result;
      }

      // Evaluate the per-iteration expression.
      ValueUtils.resolve(context, arguments[1]);
    }

    return SpecialValue.UNDEFINED;
  }
}
