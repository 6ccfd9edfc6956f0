package unnamed;

/** A function as a value: it holds the function it stands for. */
public class FunctionValue extends Value<CallableFunction>
{

  public FunctionValue(CallableFunction value)
  {
    super(Preconditions.checkNotNull(value));
  }

  @Override
  public String toString()
  {
    return TypeConverter.toStr(this);
  }
}
