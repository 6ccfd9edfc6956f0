package unnamed;

/** Where names are looked up. */
public interface VariableScope
{

  /** The value of the named variable, or UNDEFINED when it is not declared. */
  Value<?> lookup(String name);
}
