/*
 * Reports whether a key names a property. On lists and strings, "length" and in-range canonical
 * integer indexes count as present. Strings answer false for anything else, while lists, like all
 * other targets, fall back to hasProperty.
 */
package unnamed;

/** A function that determines whether a property (specified by its name) exists. */
public class PropertyHasFunction extends AbstractFunction
{
  /**
   * A shared instance; the function keeps no state between calls.
   */
  public static final PropertyHasFunction INSTANCE = new PropertyHasFunction();

  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 2);

    Value<?> target = arguments[0];
    Value<?> key = arguments[1];

    Preconditions
        .checkArgument(!ValueUtils.isSpecialValue(target));
    Preconditions.checkArgument(!ValueUtils.isSpecialValue(key));

    String keyStr = TypeConverter.toStr(key);

    if (target instanceof ListValue)
    {
      if ("length".equals(keyStr))
      {
        return new BooleanValue(true);
      }

      double numIndex = TypeConverter.toNumber(key);
      if ((numIndex == Math.floor(numIndex)) && keyStr.equals(Integer.toString((int)numIndex)))
      {
        int index = (int)numIndex;
        // For a list of size 3, "2" is present here, while "3" and "-1" pass the canonical check
        // but fail the range test and go on to hasProperty.
        if (index >= 0 && index < ((ListValue)target).getValue().size())
        {
          return new BooleanValue(true);
        }
      }
    }
    else if (target instanceof StringValue)
    {

      if ("length".equals(keyStr))
      {
        return new BooleanValue(true);
      }

      double numIndex = TypeConverter.toNumber(key);
      if ((numIndex == Math.floor(numIndex)) && keyStr.equals(Integer.toString((int)numIndex)))
      {
        int index = (int)numIndex;
        if (index >= 0 && index < ((StringValue)target).getValue().length())
        {
          return new BooleanValue(true);
        }
      }
      // Strings have no named properties here, so no fallback is tried.
      return new BooleanValue(false);
    }

    return new BooleanValue(target.hasProperty(keyStr));
  }
}
