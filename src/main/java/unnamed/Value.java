package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A value of the evaluator. It holds its Java value, and any value may carry named properties;
 * a property never set reads as UNDEFINED.
 */
public abstract class Value<T>
{

  private final T value;
  private Map<String, Value<?>> properties;

  protected Value(T value)
  {
    this.value = value;
  }

  public T getValue()
  {
    return value;
  }

  public Value<?> getProperty(String name)
  {
    Value<?> property = (properties == null) ? null : properties.get(name);
    return (property == null) ? SpecialValue.UNDEFINED : property;
  }

  public boolean hasProperty(String name)
  {
    return (properties != null) && properties.containsKey(name);
  }

  public void setProperty(String name, Value<?> property)
  {
    if (properties == null)
    {
      properties = new HashMap<String, Value<?>>();
    }
    properties.put(name, property);
  }

  @Override
  public String toString()
  {
    return String.valueOf(value);
  }
}
