package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The variables of one evaluation. */
public class EvaluationContext implements VariableScope
{

  private final Map<String, Value<?>> variables = new HashMap<String, Value<?>>();

  /** Declares name with value; declaring it again replaces its value. */
  public void declare(String name, Value<?> value)
  {
    variables.put(Preconditions.checkNotNull(name), Preconditions.checkNotNull(value));
  }

  @Override
  public Value<?> lookup(String name)
  {
    Value<?> value = variables.get(name);
    return (value == null) ? SpecialValue.UNDEFINED : value;
  }
}
