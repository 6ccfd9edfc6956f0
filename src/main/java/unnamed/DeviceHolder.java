/*
 * Shows one device row: its name, a status text and icon chosen from the device's connection
 * state, and a radio button that only connected devices can use. bind maps the numeric status to
 * one of the show methods, each of which first clears the radio button, and then re-applies the
 * check from the adapter's checkedPosition. A tap on a connected row records it as checked in the
 * adapter, calls the selection listener, and has the adapter rebind both the old and new checked
 * rows so only one radio stays on.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvetor.zdrive.R;

public class DeviceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final DeviceAdapter adapter;
    private final TextView nameText;
    private final TextView statusText;
    private final ImageView iconView;
    private final RadioButton radioButton;

    public DeviceHolder(DeviceAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        nameText = (TextView) itemView.findViewById(R.id.device_name_text);
        statusText = (TextView) itemView.findViewById(R.id.device_status_text);
        iconView = (ImageView) itemView.findViewById(R.id.device_status_image);
        radioButton = (RadioButton) itemView.findViewById(R.id.select_device);
    }

    private void showConnecting() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.GONE);
        statusText.setText(R.string.set_device_status_connecting);
        iconView.setBackgroundResource(R.drawable.component_refresh_icon_list);
        // The cast needs the background to be an AnimationDrawable, and its frames run only once
        // start is called.
        AnimationDrawable frameAnimation = (AnimationDrawable) iconView.getBackground();
        frameAnimation.start();
    }

    /**
     * The only state that shows the radio button, matching onClick, which accepts taps only on
     * connected devices.
     */
    private void showConnected() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.VISIBLE);
        statusText.setText(R.string.set_device_status_connected);
        iconView.setBackgroundResource(R.drawable.ic_device_connected);
    }

    private void showDisconnected() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.GONE);
        statusText.setText(R.string.set_device_status_disconnected);
        iconView.setBackgroundResource(R.drawable.ic_device_disconnected);
    }

    private void showAgentNeedUpdate() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.GONE);
        statusText.setText(R.string.set_device_status_need_update);
        iconView.setBackgroundResource(R.drawable.ic_device_connected);
    }

    private void showAppNeedUpdate() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.GONE);
        statusText.setText(R.string.set_device_status_app_need_update);
        iconView.setBackgroundResource(R.drawable.ic_device_connected);
    }

    private void showFirmwareNeedUpdate() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.GONE);
        statusText.setText(R.string.set_device_status_need_update);
        iconView.setBackgroundResource(R.drawable.ic_device_connected);
    }

    private void showNasNeedUpdate() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.GONE);
        statusText.setText(R.string.set_device_status_need_update);
        iconView.setBackgroundResource(R.drawable.ic_device_connected);
    }

    private void showPermissionDenied() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.GONE);
        statusText.setText(R.string.set_device_status_in_permission_denied);
        iconView.setBackgroundResource(R.drawable.ic_device_disconnected);
    }

    private void showUnknownState() {
        radioButton.setChecked(false);
        radioButton.setVisibility(View.GONE);
        statusText.setText(R.string.set_device_status_disconnected);
        iconView.setBackgroundResource(R.drawable.ic_device_disconnected);
    }

    public void bind(Device device, int position) {
        nameText.setText(device.getNasName());

        // Compares enum ordinals with the stored status integer, so the order of ConnectionState's
        // constants must match the status codes. A value that matches none of them falls through
        // to the unknown state.
        if (ConnectionState.Connecting.ordinal() == device.getNasStatus()) //connecting
            showConnecting();
        else if (ConnectionState.Connected.ordinal() == device.getNasStatus()) //connected
            showConnected();
        else if (ConnectionState.Disconnected.ordinal() == device.getNasStatus()) //disconnected
            showDisconnected();
        else if (ConnectionState.AgentNeedUpdate.ordinal() == device.getNasStatus())
            showAgentNeedUpdate();
        else if (ConnectionState.AppNeedUpdate.ordinal() == device.getNasStatus())
            showAppNeedUpdate();
        else if (ConnectionState.FirmwareNeedUpdate.ordinal() == device.getNasStatus())
            showFirmwareNeedUpdate();
        else if (ConnectionState.NasNeedUpdate.ordinal() == device.getNasStatus())
            showNasNeedUpdate();
        else if (ConnectionState.PermissionDenied.ordinal() == device.getNasStatus())
            showPermissionDenied();
        else //unknown
            showUnknownState();

        // Runs after the state method, so a check left on a recycled view is replaced by the
        // adapter's current choice. The tag marks the checked button with its position so it can
        // be looked up by tag later.
        radioButton.setChecked(position == adapter.checkedPosition);
        if (position == adapter.checkedPosition)
            radioButton.setTag(adapter.checkedPosition);
    }

    @Override
    public void onClick(View v) {
        // A row that is no longer bound to a position ignores the click.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        Device device = adapter.items.get(getAdapterPosition());
        // Taps on rows in any other state are ignored, so only connected devices can become the
        // selection.
        if (ConnectionState.Connected.ordinal() == device.getNasStatus()) {
            // Set before the listener call and the rebinds so that bind sees the new choice.
            adapter.checkedPosition = getAdapterPosition();
            if (adapter.listener != null) {
                adapter.listener.onDeviceSelected(device, getAdapterPosition());
            }

            // Example: with row 2 checked, tapping connected row 5 sets checkedPosition to 5,
            // clears and rebinds row 2 (bind now leaves it unchecked), rebinds row 5 as checked,
            // and stores 5 as the last checked row. On the first selection lastCheckedPosition is
            // -1, so only the new row is refreshed.
            if (-1 != adapter.lastCheckedPosition) {
                RadioButton button = (RadioButton) v.findViewWithTag(adapter.lastCheckedPosition);
                if (button != null) button.setChecked(false);
                adapter.notifyItemChanged(adapter.lastCheckedPosition);
            }

            adapter.notifyItemChanged(getAdapterPosition());
            adapter.lastCheckedPosition = getAdapterPosition();
        }
    }


}
