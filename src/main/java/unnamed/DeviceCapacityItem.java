/*
 * Holds one storage volume's capacity record in a ContentValues map, filled from a cursor row or
 * from explicit arguments, and read back through typed getters.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class DeviceCapacityItem {
	private final ContentValues values;

	public DeviceCapacityItem() {
		values = new ContentValues();
	}

	public DeviceCapacityItem(Cursor cursor) {
		values = new ContentValues();
		values.put("mountPoint", cursor.getString(cursor.getColumnIndex("mountPoint")));
		values.put("volumeName", cursor.getString(cursor.getColumnIndex("volumeName")));
		values.put("totalCapacity", cursor.getDouble(cursor.getColumnIndex("totalCapacity")));
		values.put("usedCapacity", cursor.getDouble(cursor.getColumnIndex("usedCapacity")));
		// The cursor constructor stores warning as an int while the argument constructor stores a
		// boolean, so the type under this key depends on how the item was built.
		values.put("warning", cursor.getInt(cursor.getColumnIndex("warning")));
		values.put("deviceID", cursor.getString(cursor.getColumnIndex("deviceID")));
	}

	public DeviceCapacityItem(String mountPoint, String volumeName, double totalCapacity,
							  double usedCapacity, boolean warning, String deviceID) {
		values = new ContentValues();
		values.put("mountPoint", mountPoint);
		values.put("volumeName", volumeName);
		values.put("totalCapacity", totalCapacity);
		values.put("usedCapacity", usedCapacity);
		values.put("warning", warning);
		values.put("deviceID", deviceID);
	}

	public ContentValues getValues() {
		return values;
	}

	public String getMountPoint() {
		return values.getAsString("mountPoint");
	}

	public String getVolumeName() {
		return values.getAsString("volumeName");
	}

	/**
	 * Unboxes the stored Double; a missing key, as after the no-argument constructor, makes
	 * getAsDouble return null and the unboxing throw NullPointerException.
	 */
	public double getTotalCapacity() {
		return values.getAsDouble("totalCapacity");
	}

	public double getUsedCapacity() {
		return values.getAsDouble("usedCapacity");
	}

	public String getDeviceID() {
		return values.getAsString("deviceID");
	}
}
