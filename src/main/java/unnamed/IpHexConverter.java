package unnamed;

public class IpHexConverter
{
	public static String ipToHex(String portIp)
	{
		String ip = portIp.split(":")[0];
		String hexIp = "";

		String[] tokens = ip.split("\\.");
		// reversed byte order, always the four parts of an IPv4 address
		for (int i = 3; i>-1; --i) {
			hexIp += toHexByte(tokens[i]);
		}

		return hexIp.toUpperCase();
	}

	private static String toHexByte(String token)
	{
		// Pads to two digits so that each part fills one byte slot.
		String hexByte = Integer.toHexString(Integer.parseInt(token));
		if (hexByte.length()==1)
			hexByte = "0"+hexByte;

		return hexByte;
	}
}
