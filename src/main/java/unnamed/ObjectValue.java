package unnamed;

import java.util.Map;

/**
 * An object: its properties are the entries of the map it holds. A read-only object keeps the
 * properties it was made with; PropertySetFunction drops writes to it.
 */
public class ObjectValue extends Value<Map<String, Value<?>>>
{

  private final boolean readOnly;

  public ObjectValue(Map<String, Value<?>> value, boolean readOnly)
  {
    super(Preconditions.checkNotNull(value));
    this.readOnly = readOnly;
  }

  public boolean isReadOnly()
  {
    return readOnly;
  }

  @Override
  public Value<?> getProperty(String name)
  {
    Value<?> property = getValue().get(name);
    return (property == null) ? SpecialValue.UNDEFINED : property;
  }

  @Override
  public boolean hasProperty(String name)
  {
    return getValue().containsKey(name);
  }

  @Override
  public void setProperty(String name, Value<?> property)
  {
    getValue().put(name, property);
  }

  @Override
  public String toString()
  {
    return TypeConverter.toStr(this);
  }
}
