/*
 * Assigns a value to a property and always returns that value. Primitive targets and read-only
 * objects ignore the write silently. Lists handle "length" and non-negative canonical integer
 * indexes themselves and pass other keys to setProperty, as other non-object targets do.
 */
package unnamed;

/**
 * A function that sets a property value of an object or list.
 */
public class PropertySetFunction extends AbstractFunction
{

  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 3);

    Value<?> target = (arguments[0]);
    Value<?> key = (arguments[1]);
    Value<?> value = (arguments[2]);

    Preconditions.checkArgument(target != SpecialValue.UNDEFINED);
    Preconditions.checkArgument(target != SpecialValue.NULL);
    Preconditions
        .checkArgument(!ValueUtils.isSpecialValue(target));
    Preconditions.checkArgument(!ValueUtils.isSpecialValue(key));
    Preconditions.checkArgument(!ValueUtils.isSpecialValue(value));

    if (ValueUtils.isPrimitive(target))
    {
      // Cannot set property on a primitive value. Ignore.
      return value;
    }

    String keyStr = TypeConverter.toStr(key);

    if (target instanceof ObjectValue)
    {
      ObjectValue object = (ObjectValue)target;
      if (!object.isReadOnly())
      {
        object.setProperty(keyStr, value);
      }
    }
    else if (target instanceof ListValue)
    {

      ListValue list = (ListValue)target;
      if ("length".equals(keyStr))
      {
        double dLength = TypeConverter.toNumber(value);
        // The new length must be a whole, finite number: 2.5 fails the floor test, and NaN fails
        // it too because NaN never equals itself.
        Preconditions.checkArgument(
            !Double.isInfinite(dLength) && (dLength == Math.floor(dLength)));
        list.setLength((int)dLength);
        return value;
      }

      double dIndex = TypeConverter.toNumber(key);
      // "3" sets element 3, while "3.0" and "-1" become named properties: the first because its
      // text differs from the int form, the second because it is negative.
      if (!Double.isInfinite(dIndex) && (dIndex >= 0) && keyStr.equals(Integer.toString((int)dIndex)))
      {
        list.set((int)dIndex, value);
        return value;
      }

      target.setProperty(keyStr, value);
    }
    else
    {
      target.setProperty(keyStr, value);
    }

    return value;
  }
}
