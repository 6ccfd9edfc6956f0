/*
 * Holds one device record in a ContentValues map keyed by column names, filled from a cursor row
 * or built up with chained setters, and read back through getters. getNasName falls back to a name
 * made from the model and part of the MAC address when no name is stored.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

public class Device {
	/**
	 * Flags are stored as ints by the cursor constructor but as Booleans by the setters, so the
	 * value type under a key depends on how it was last written.
	 */
	private final ContentValues values;

	public Device() {
		// Starts empty; until the setters run, getters return null and the primitive getters
		// throw.
		values = new ContentValues();
	}

	public Device(Cursor cursor) {
		values = new ContentValues();
		// Columns are found by name, so the cursor must contain every column read here.
		values.put("deviceID", cursor.getString(cursor.getColumnIndex("deviceID")));
		values.put("ipAddress", cursor.getString(cursor.getColumnIndex("ipAddress")));
		values.put("nasName", cursor.getString(cursor.getColumnIndex("nasName")));
		values.put("macAddress", cursor.getString(cursor.getColumnIndex("macAddress")));
		values.put("xmppAccount", cursor.getString(cursor.getColumnIndex("xmppAccount")));
		values.put("model", cursor.getString(cursor.getColumnIndex("model")));
		values.put("firmwareVer", cursor.getString(cursor.getColumnIndex("firmwareVer")));
		values.put("lastUpdatedTime", cursor.getString(cursor.getColumnIndex("lastUpdatedTime")));
		values.put("isConnectionFine", cursor.getInt(cursor.getColumnIndex("isConnectionFine")));
		values.put("isOwner", cursor.getInt(cursor.getColumnIndex("isOwner")));
		values.put("isUpdated", cursor.getInt(cursor.getColumnIndex("isUpdated")));
		values.put("isSharePointFetched", cursor.getInt(cursor.getColumnIndex("isSharePointFetched")));
		values.put("isCheckingRevisionFinished", cursor.getInt(cursor.getColumnIndex("isCheckingRevisionFinished")));
		values.put("isGettingSharepointFinished", cursor.getInt(cursor.getColumnIndex("isGettingSharepointFinished")));
		values.put("nasStatus", cursor.getInt(cursor.getColumnIndex("nasStatus")));
	}

	/**
	 * Returns the backing map itself, so writes through it change this device.
	 */
	public ContentValues getValues() {
		return values;
	}

	public Device setNasStatus(int nasStatus) {
		values.put("nasStatus", nasStatus);
		return this;
	}

	public Device setDeviceID(String deviceID) {
		values.put("deviceID", deviceID);
		return this;
	}

	public Device setConnectionFine(boolean isConnectionFine) {
		values.put("isConnectionFine", isConnectionFine);
		return this;
	}

	public boolean isConnectionFine() {
		// getAsBoolean converts the stored value; a missing key gives null, which throws
		// NullPointerException when unboxed to boolean. The other boolean getters and getNasStatus
		// follow the same rule.
		return values.getAsBoolean("isConnectionFine");
	}


	public Device setIpAddress(String ipAddress) {
		values.put("ipAddress", ipAddress);
		return this;
	}

	public Device setOwner(boolean isOwner) {
		values.put("isOwner", isOwner);
		return this;
	}

	public String getDeviceID() {
		return values.getAsString("deviceID");
	}

	public Device setNasName(String nasName) {
		values.put("nasName", nasName);
		return this;
	}

	public Device setUpdated(boolean isUpdated) {
		values.put("isUpdated", isUpdated);
		return this;
	}

	public String getIpAddress() {
		return values.getAsString("ipAddress");
	}

	public Device setMacAddress(String macAddress) {
		values.put("macAddress", macAddress);
		return this;
	}

	public String getMacAddress() {
		return values.getAsString("macAddress");
	}

	public Device setSharePointFetched(boolean isSharePointFetched) {
		values.put("isSharePointFetched", isSharePointFetched);
		return this;
	}

	public String getXmppAccount() {
		return values.getAsString("xmppAccount");
	}

	public Device setXmppAccount(String xmppAccount) {
		values.put("xmppAccount", xmppAccount);
		return this;
	}

	public Device setCheckingRevisionFinished(boolean isCheckingRevisionFinished) {
		values.put("isCheckingRevisionFinished", isCheckingRevisionFinished);
		return this;
	}

	public String getModel() {
		return values.getAsString("model");
	}

	public Device setModel(String model) {
		values.put("model", model);
		return this;
	}

	public Device setGettingSharepointFinished(boolean isGettingSharepointFinished) {
		values.put("isGettingSharepointFinished", isGettingSharepointFinished);
		return this;
	}

	public boolean isOwner() {
		return values.getAsBoolean("isOwner");
	}

	public Device setFirmwareVer(String firmwareVer) {
		values.put("firmwareVer", firmwareVer);
		return this;
	}

	public String getNasName() {
		String actualName = values.getAsString("nasName");
		String model = values.getAsString("model");
		String macAddr = values.getAsString("macAddress");
		// When the stored name is null or empty, the name becomes model + "_" + six characters of
		// the colon-free MAC at indices 5 to 10; for example model "M1" and MAC
		// "00:11:22:33:44:55" give "001122334455" and then "M1_233445".
		if (actualName == null || actualName.equals("")) {
			StringBuilder macAddress = new StringBuilder();
			String[] mac = macAddr.split(":");
			for (int i = 0; i < mac.length; i++) {
				macAddress.append(mac[i]);
			}
			// The MAC must then be non-null and have at least 11 characters once colons are
			// removed, or the split or the substring throws.
			actualName = model + "_" + macAddress.substring(5, 11);
		}

		return actualName;
	}

	public Device setLastUpdatedTime(String lastUpdatedTime) {
		values.put("lastUpdatedTime", lastUpdatedTime);
		return this;
	}

	public boolean isCheckingRevisionFinished() {
		return values.getAsBoolean("isCheckingRevisionFinished");
	}

	public boolean isGettingSharepointFinished() {
		return values.getAsBoolean("isGettingSharepointFinished");
	}

	public int getNasStatus() {
		return values.getAsInteger("nasStatus");
	}

	public boolean isSharePointFetched() {
		return values.getAsBoolean("isSharePointFetched");
	}

}
