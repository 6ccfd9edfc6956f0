/*
 * Called by DeviceHolder when a connected device row is tapped, with the row's adapter position.
 */
package unnamed;

public interface OnDeviceSelectListener {
    void onDeviceSelected(Device device, int position);

}
