package unnamed;

/**
 * Argument checks that fail fast: a false condition throws IllegalArgumentException, a null
 * reference throws NullPointerException.
 */
public final class Preconditions
{

  private Preconditions()
  {
  }

  public static void checkArgument(boolean expression)
  {
    if (!expression)
    {
      throw new IllegalArgumentException();
    }
  }

  public static <T> T checkNotNull(T reference)
  {
    if (reference == null)
    {
      throw new NullPointerException();
    }
    return reference;
  }
}
