package unnamed;

// ordinal lookup table used when switching over NameErrorCode
public class NameErrorCodeMap2
{

	/**
	 * Maps each NameErrorCode ordinal to a case number from 1 to 6. Slots not set stay 0, which
	 * matches no case.
	 */
	public static final int[] $SwitchMap$unnamed$NameErrorCode = new int[NameErrorCode.values().length];

	static
	{
		try
		{
			// Swallowing NoSuchFieldError leaves a missing constant's slot at 0 instead of failing
			// class initialization.
			$SwitchMap$unnamed$NameErrorCode[NameErrorCode.NAME_TAKEN.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameErrorCode[NameErrorCode.FORMAT_INVALID.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameErrorCode[NameErrorCode.SPACE_INVALID.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameErrorCode[NameErrorCode.INVALID_NAME.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameErrorCode[NameErrorCode.NAME_EMPTY.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameErrorCode[NameErrorCode.CREATE_FAILED.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
