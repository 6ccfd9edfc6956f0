package unnamed;

/** A number; like a JavaScript number it is always a double. */
public class NumberValue extends Value<Double>
{

  public NumberValue(Double value)
  {
    super(Preconditions.checkNotNull(value));
  }
}
