/*
 * Reacts to a device being picked in the list: it enables the done menu item and records that
 * device as the activity's selected NAS.
 */
package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

public class ChooseNasItemListener
    implements OnDeviceSelectListener {
    final ChooseNasActivity activity;

    public ChooseNasItemListener(ChooseNasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeviceSelected(Device device, int position) {
        ChooseNasActivity.getDoneItem(this.activity).setEnabled(true);
        ChooseNasActivity.setSelectedNas(this.activity, device);
    }
}
