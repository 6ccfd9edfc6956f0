package unnamed;

/** A string. */
public class StringValue extends Value<String>
{

  public StringValue(String value)
  {
    super(Preconditions.checkNotNull(value));
  }

  /**
   * The one-character string at index, or UNDEFINED when index is outside the string.
   */
  public Value<?> charAt(int index)
  {
    String value = getValue();
    if (index < 0 || index >= value.length())
    {
      return SpecialValue.UNDEFINED;
    }
    return new StringValue(String.valueOf(value.charAt(index)));
  }
}
