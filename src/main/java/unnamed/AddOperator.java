package unnamed;

public class AddOperator extends AbstractFunction
{

  @Override
  protected Value<?> invoke(EvaluationContext context, Value<?>... arguments)
  {

    Preconditions.checkArgument(arguments != null);
    Preconditions.checkArgument(arguments.length == 2);

    Value<?> lval = arguments[0];
    Value<?> rval = arguments[1];

    // Among special values only UNDEFINED and NULL are allowed as operands; any other, such as a
    // control-flow signal, throws.
    if ((lval instanceof SpecialValue &&
                (lval != SpecialValue.UNDEFINED) &&
                (lval != SpecialValue.NULL)) ||
            (rval instanceof SpecialValue &&
                (rval != SpecialValue.UNDEFINED) &&
                (rval != SpecialValue.NULL)))
    {
      throw new IllegalArgumentException("Illegal InternalType passed to Add.");
    }

    // If either of the operands is an object, array, or function, first convert
    // that operand to a string.
    if ((lval instanceof ObjectValue) || (lval instanceof ListValue) || (lval instanceof FunctionValue))
    {
      lval = new StringValue(TypeConverter.toStr(lval));
    }

    if ((rval instanceof ObjectValue) || (rval instanceof ListValue) || (rval instanceof FunctionValue))
    {
      rval = new StringValue(TypeConverter.toStr(rval));
    }

    // Objects, lists and functions were turned into strings above, so any of them forces
    // concatenation.
    if ((lval instanceof StringValue) || (rval instanceof StringValue))
    {
      // If either of the operands (post-toString) is a String, execute string
      // concatenation. Otherwise, execute number addition.
      String lstr;
      String rstr;
      lstr = String.valueOf(TypeConverter.toStr(lval));
      rstr = String.valueOf(TypeConverter.toStr(rval));
      rval = new StringValue((rstr.length() != 0) ? lstr.concat(rstr) : new String(lstr));
    }
    else
    {
      // Neither operand is a string, object, list or function here, so TypeConverter.add does the
      // numeric work.
      Double result = (TypeConverter.add(lval, rval));
      rval = new NumberValue(result);
    }

    return rval;
  }
}
