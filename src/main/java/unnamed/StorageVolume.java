package unnamed;

/**
 * One volume's capacity as the share point list keeps it. It is a DeviceCapacityItem, so it is
 * stored and read back through the same volume table.
 */
public class StorageVolume extends DeviceCapacityItem {

	public StorageVolume(String mountPoint, String volumeName, double totalCapacity,
						 double usedCapacity, boolean warning, String deviceID) {
		super(mountPoint, volumeName, totalCapacity, usedCapacity, warning, deviceID);
	}
}
