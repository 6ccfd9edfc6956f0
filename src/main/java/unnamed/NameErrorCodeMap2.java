package unnamed;

// ordinal lookup table used when switching over NameCheckResult
public class NameErrorCodeMap2
{

	/**
	 * Maps each NameCheckResult ordinal to a case number from 1 to 6. Slots not set stay 0, which
	 * matches no case.
	 */
	public static final int[] $SwitchMap$unnamed$NameCheckResult = new int[NameCheckResult.values().length];

	static
	{
		try
		{
			// Swallowing NoSuchFieldError leaves a missing constant's slot at 0 instead of failing
			// class initialization.
			$SwitchMap$unnamed$NameCheckResult[NameCheckResult.NAME_TAKEN.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameCheckResult[NameCheckResult.FORMAT_INVALID.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameCheckResult[NameCheckResult.SPACE_INVALID.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameCheckResult[NameCheckResult.INVALID_NAME.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameCheckResult[NameCheckResult.NAME_EMPTY.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$unnamed$NameCheckResult[NameCheckResult.CREATE_FAILED.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
