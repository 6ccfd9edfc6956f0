/*
 * Holds a Boolean as a Value, with the constructor checking it is not null.
 */
package unnamed;

/** true or false. */
public class BooleanValue extends Value<Boolean>
{

  public BooleanValue(Boolean value)
  {
    super(Preconditions.checkNotNull(value));
  }
}
