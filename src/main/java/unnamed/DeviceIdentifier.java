/*
 * Provides a per-install device ID: a random UUID created on the first request, saved in private
 * preferences, then cached in memory for later calls.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentifier
{
	private static String deviceId;
	
    /**
     * Synchronized so that concurrent first calls cannot generate and store two different UUIDs.
     */
    public synchronized static String getDeviceId(Context context)
    {
        if (deviceId == null)
        {
            SharedPreferences sharadPreferences = context.getSharedPreferences("device_identifier", Context.MODE_PRIVATE);
            deviceId = sharadPreferences.getString("device_identifier", null);

            if (deviceId == null)
            {
            	deviceId = UUID.randomUUID().toString();
            	SharedPreferences.Editor editor = sharadPreferences.edit();
            	editor.putString("device_identifier", deviceId);
            	// commit() writes before returning, so the ID is on disk once this call ends.
            	editor.commit();
            }
        }

        return deviceId;
    }
}
