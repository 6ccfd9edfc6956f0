/*
 * Runs switch-style case bodies. The first argument is compared by strict equality with each
 * compare value, in order, and the first match starts running bodies from that position, falling
 * through into later ones. A BREAK result stops with UNDEFINED, while RETURN or an abrupt result
 * is passed back. A body list one longer than the compare list carries a trailing default.
 */
package unnamed;

import java.util.List;

// ARGS: [0]: value to match
// [1]: list of values to compare to
// [2]: list of case bodies, optionally followed by a default body
public class ArrayAnyFunction extends AbstractFunction
{

  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {
    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 3);
    Preconditions.checkArgument(arguments[1] instanceof ListValue);
    Preconditions.checkArgument(arguments[2] instanceof ListValue);

    Value<?> expressionValue = arguments[0];
    List<Value<?>> compareList = ((ListValue)arguments[1]).getValue();
    List<Value<?>> switchStatements = ((ListValue)arguments[2]).getValue();

    // At most one extra body is allowed, and it is the default.
    Preconditions.checkArgument(switchStatements.size() <= compareList.size() + 1);

    boolean foundMatchingCase = false;

    for (int i = 0; i < compareList.size(); i++)
    {

      // After a case has matched, later compare values are no longer resolved; their bodies run by
      // fall-through.
      boolean shouldRun = foundMatchingCase;

      if (!shouldRun)
      {
        Value<?> valueToCompare = ValueUtils.resolve(context, compareList.get(i));
        shouldRun = TypeConverter.strictEquals(expressionValue, valueToCompare);
      }

      if (shouldRun)
      {
        Value<?> result = ValueUtils.resolve(context, switchStatements.get(i));
        foundMatchingCase = true;
        if (result instanceof SpecialValue)
        {
          SpecialValue resultFlag = (SpecialValue)result;
          if (resultFlag == SpecialValue.RETURN || resultFlag.isAbrupt())
          {
            return result;
          }
          else if (resultFlag == SpecialValue.BREAK)
          {
            return SpecialValue.UNDEFINED;
          }
        }
        else
        {
          foundMatchingCase = true;
        }
      }
    }

    // The default runs both when nothing matched and after a fall-through that had no break: for
    // compare [1,2], bodies [a,b,d] and value 2, b then d run.
    if (compareList.size() < switchStatements.size())
    {
      // Run the default case, if we have one
      Value<?> result = ValueUtils.resolve(context,
          switchStatements.get(switchStatements.size() - 1));
      if (result instanceof SpecialValue &&
          (result == SpecialValue.RETURN || ((SpecialValue)result).isAbrupt()))
      {
        return result;
      }
    }

    return SpecialValue.UNDEFINED;
  }
}
