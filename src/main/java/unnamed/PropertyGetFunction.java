/*
 * Reads a property by string key. Lists and strings answer "length" and canonical integer indexes
 * themselves, and any other key on a string gives UNDEFINED. Everything else goes to the target's
 * getProperty, including list keys that miss.
 */
package unnamed;

/**
 * A function that gets a property value from an object or list.
 */
public class PropertyGetFunction extends AbstractFunction
{

  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 2);

    Value<?> target = arguments[0];
    Value<?> key = arguments[1];

    // Among primitive values, only strings are accepted as targets.
    Preconditions.checkArgument((target instanceof StringValue) || !ValueUtils.isPrimitive(target));
    Preconditions
        .checkArgument(!ValueUtils.isSpecialValue(target));
    Preconditions.checkArgument(!ValueUtils.isSpecialValue(key));

    String keyStr = TypeConverter.toStr(key);

    Value<?> result = null;
    if (target instanceof ListValue)
    {

      ListValue list = (ListValue)target;
      if ("length".equals(keyStr))
      {
        return new NumberValue((double)list.getValue().size());
      }

      double numIndex = TypeConverter.toNumber(key);
      // A key counts as an index only if its text is the canonical integer: "2" reads element 2,
      // while "2.5" and "02" do not.
      if ((numIndex == Math.floor(numIndex)) && keyStr.equals(Integer.toString((int)numIndex)))
      {
        result = list.get((int)numIndex);
        // An UNDEFINED element falls through, so the lookup is retried as a named property of the
        // list.
        if (result != SpecialValue.UNDEFINED)
        {
          return result;
        }
      }
    }
    else if (target instanceof StringValue)
    {

      StringValue string = (StringValue)target;
      if ("length".equals(keyStr))
      {
        return new NumberValue((double)string.getValue().length());
      }

      double numIndex = TypeConverter.toNumber(key);
      if ((numIndex == Math.floor(numIndex)) && keyStr.equals(Integer.toString((int)numIndex)))
      {
        return string.charAt((int)numIndex);
      }
      return SpecialValue.UNDEFINED;
    }

    result = target.getProperty(keyStr);
    
    return result;
  }
}
