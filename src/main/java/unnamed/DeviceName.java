/*
 * Returns Build.BRAND and Build.MODEL joined by a hyphen, as "brand-model".
 */
package unnamed;

import android.os.Build;

public class DeviceName
{
	public static String getDeviceName()
	{
		return String.format("%s-%s", Build.BRAND, Build.MODEL);
	}
}
