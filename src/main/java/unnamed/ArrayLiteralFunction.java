/*
 * Builds a list value that holds the call arguments in their order, sized up front; an empty
 * argument array gives an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ArrayLiteralFunction implements CallableFunction
{

  @Override
  public Value<?> call(EvaluationContext context, Value<?>... arguments)
  {
    Preconditions.checkArgument(arguments != null);

    List<Value<?>> values = new ArrayList<Value<?>>(arguments.length);
    for (Value<?> item : arguments)
    {
      values.add(item);
    }

    return new ListValue(values);
  }
}
