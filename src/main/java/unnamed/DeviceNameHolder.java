/*
 * Group title row in the device list that shows the header entry's name. It has no click handling,
 * so only device rows can be selected.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvetor.zdrive.R;

public class DeviceNameHolder extends RecyclerView.ViewHolder {
    final DeviceAdapter adapter;
    private final TextView nameText;

    public DeviceNameHolder(DeviceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        nameText = (TextView) itemView.findViewById(R.id.device_group_text);
    }

    public void bind(Device device) {
        nameText.setText(device.getNasName());
    }
}
