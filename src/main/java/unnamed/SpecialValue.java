package unnamed;

/**
 * The values that are not data: UNDEFINED and NULL, and the control-flow signals BREAK and
 * RETURN. A return with a value is a new SpecialValue holding that value; RETURN alone holds
 * UNDEFINED. Callers compare the constants by identity.
 */
public final class SpecialValue extends Value<Value<?>>
{

  public static final SpecialValue UNDEFINED = new SpecialValue("undefined", null, false);
  public static final SpecialValue NULL = new SpecialValue("null", null, false);
  public static final SpecialValue BREAK = new SpecialValue("break", null, false);
  public static final SpecialValue RETURN = new SpecialValue("return", UNDEFINED, true);

  private final String name;
  private final boolean abrupt;

  private SpecialValue(String name, Value<?> value, boolean abrupt)
  {
    super(value);
    this.name = name;
    this.abrupt = abrupt;
  }

  /** A return that carries value out of the function being run. */
  public SpecialValue(Value<?> value)
  {
    this("return", Preconditions.checkNotNull(value), true);
  }

  /** True for a return, with or without a value: it ends the function being run. */
  public boolean isAbrupt()
  {
    return abrupt;
  }

  @Override
  public String toString()
  {
    return name;
  }
}
