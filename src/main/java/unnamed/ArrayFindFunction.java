/*
 * Acts as an if/else. The truthiness of the first argument picks the second argument's statement
 * list or, when there is one, the third's, and the chosen list is resolved in the context. Only a
 * special result is passed back; anything else becomes UNDEFINED.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ArrayFindFunction extends AbstractFunction
{
  @Override
  @SuppressWarnings({"unchecked", "RedundantCast"})
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    // Condition, statements for the true case and optional statements for the false case
    Preconditions.checkArgument(arguments.length == 2 || arguments.length == 3);
    Preconditions.checkArgument(arguments[1] instanceof ListValue);
    if (arguments.length == 3)
    {
      Preconditions.checkArgument(arguments[2] instanceof ListValue);
    }
    // Stays empty when the condition is false and there is no else list, so an empty list is
    // resolved.
    List<Value<?>> statements = new ArrayList<Value<?>>();

    if (TypeConverter.toBoolean(arguments[0]))
    {
      statements = (List<Value<?>>)(Object)((ListValue)arguments[1]).getValue();
    }
    else if (arguments.length > 2)
    {
      statements = (List<Value<?>>)(Object)((ListValue)arguments[2]).getValue();
    }

    SpecialValue returnValue = ValueUtils.resolve(context, statements);
    if (returnValue instanceof SpecialValue && ValueUtils.isSpecialValue(returnValue))
    {
      return returnValue;
    }
    return SpecialValue.UNDEFINED;
  }
}
