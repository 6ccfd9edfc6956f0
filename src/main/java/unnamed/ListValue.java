package unnamed;

import java.util.List;

/**
 * An array. The list given is kept, not copied. Reading outside it gives UNDEFINED; writing past
 * its end or lengthening it fills the gap with UNDEFINED.
 */
public class ListValue extends Value<List<Value<?>>>
{

  public ListValue(List<Value<?>> value)
  {
    super(Preconditions.checkNotNull(value));
  }

  public Value<?> get(int index)
  {
    List<Value<?>> values = getValue();
    if (index < 0 || index >= values.size())
    {
      return SpecialValue.UNDEFINED;
    }
    Value<?> value = values.get(index);
    return (value == null) ? SpecialValue.UNDEFINED : value;
  }

  public void set(int index, Value<?> value)
  {
    Preconditions.checkArgument(index >= 0);
    if (index >= getValue().size())
    {
      setLength(index + 1);
    }
    getValue().set(index, value);
  }

  public void setLength(int length)
  {
    Preconditions.checkArgument(length >= 0);
    List<Value<?>> values = getValue();
    while (values.size() > length)
    {
      values.remove(values.size() - 1);
    }
    while (values.size() < length)
    {
      values.add(SpecialValue.UNDEFINED);
    }
  }

  @Override
  public String toString()
  {
    return TypeConverter.toStr(this);
  }
}
