package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.regex.Pattern;

/** JavaScript's conversions between the kinds of values, and its === and numeric +. */
public final class TypeConverter
{

  // A decimal literal as Number() reads it, with an optional sign, or Infinity.
  private static final Pattern DECIMAL =
      Pattern.compile("[+-]?(Infinity|(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?)");
  private static final Pattern HEX = Pattern.compile("0[xX][0-9a-fA-F]+");

  private TypeConverter()
  {
  }

  /** ToString: integral numbers print without a fraction, so 2.0 gives "2". */
  public static String toStr(Value<?> value)
  {
    if (value instanceof StringValue)
    {
      return ((StringValue)value).getValue();
    }
    if (value instanceof NumberValue)
    {
      return numberToString(((NumberValue)value).getValue());
    }
    if (value instanceof BooleanValue)
    {
      return String.valueOf(((BooleanValue)value).getValue());
    }
    if (value instanceof ListValue)
    {
      // Like Array.prototype.join: elements joined by commas, undefined and null as empty text.
      StringBuilder text = new StringBuilder();
      List<Value<?>> values = ((ListValue)value).getValue();
      for (int i = 0; i < values.size(); i++)
      {
        if (i > 0)
        {
          text.append(',');
        }
        Value<?> element = values.get(i);
        if (element != null && element != SpecialValue.UNDEFINED && element != SpecialValue.NULL)
        {
          text.append(toStr(element));
        }
      }
      return text.toString();
    }
    if (value instanceof ObjectValue)
    {
      return "[object Object]";
    }
    if (value instanceof FunctionValue)
    {
      return "function";
    }
    // UNDEFINED, NULL and the control-flow signals print their names.
    return String.valueOf(value);
  }

  /** ToNumber: undefined is NaN, null and "" are 0, text is read as a numeric literal or NaN. */
  public static double toNumber(Value<?> value)
  {
    if (value instanceof NumberValue)
    {
      return ((NumberValue)value).getValue();
    }
    if (value instanceof BooleanValue)
    {
      return ((BooleanValue)value).getValue() ? 1 : 0;
    }
    if (value == SpecialValue.NULL)
    {
      return 0;
    }
    if ((value instanceof StringValue) || (value instanceof ListValue))
    {
      return stringToNumber(toStr(value));
    }
    return Double.NaN;
  }

  /** ToBoolean: false for undefined, null, 0, NaN and ""; true for everything else. */
  public static boolean toBoolean(Value<?> value)
  {
    if (value instanceof BooleanValue)
    {
      return ((BooleanValue)value).getValue();
    }
    if (value instanceof NumberValue)
    {
      double number = ((NumberValue)value).getValue();
      return number != 0 && !Double.isNaN(number);
    }
    if (value instanceof StringValue)
    {
      return ((StringValue)value).getValue().length() != 0;
    }
    return (value != SpecialValue.UNDEFINED) && (value != SpecialValue.NULL);
  }

  /**
   * ===: values of different kinds are never equal; NaN equals nothing and 0 equals -0; lists,
   * objects and functions are equal only to themselves.
   */
  public static boolean strictEquals(Value<?> left, Value<?> right)
  {
    if (left instanceof NumberValue && right instanceof NumberValue)
    {
      return ((NumberValue)left).getValue().doubleValue() ==
          ((NumberValue)right).getValue().doubleValue();
    }
    if (left instanceof StringValue && right instanceof StringValue)
    {
      return ((StringValue)left).getValue().equals(((StringValue)right).getValue());
    }
    if (left instanceof BooleanValue && right instanceof BooleanValue)
    {
      return ((BooleanValue)left).getValue().equals(((BooleanValue)right).getValue());
    }
    return left == right;
  }

  /** Numeric addition of both operands after ToNumber. */
  public static double add(Value<?> left, Value<?> right)
  {
    return toNumber(left) + toNumber(right);
  }

  private static String numberToString(double number)
  {
    if (Double.isNaN(number))
    {
      return "NaN";
    }
    if (Double.isInfinite(number))
    {
      return (number > 0) ? "Infinity" : "-Infinity";
    }
    if (number == 0)
    {
      // -0 prints as "0" too.
      return "0";
    }
    if (number == Math.rint(number) && Math.abs(number) < 1e21)
    {
      return new BigDecimal(number).toPlainString();
    }
    return Double.toString(number);
  }

  private static double stringToNumber(String text)
  {
    String trimmed = text.trim();
    if (trimmed.length() == 0)
    {
      return 0;
    }
    if (HEX.matcher(trimmed).matches())
    {
      return new BigInteger(trimmed.substring(2), 16).doubleValue();
    }
    if (DECIMAL.matcher(trimmed).matches())
    {
      return Double.parseDouble(trimmed);
    }
    return Double.NaN;
  }
}
