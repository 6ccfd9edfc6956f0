/*
 * Feeds a device list into a RecyclerView that mixes group title rows with device rows. setItems
 * replaces the list, rebuilds a parallel list of view types and refreshes everything; the view
 * type then decides which holder is created and how it is bound. The adapter also keeps the
 * checked positions and the selection listener, which DeviceHolder reads and updates on click.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import com.telvetor.zdrive.R;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<Integer> viewTypes = new ArrayList<>();
    ArrayList<Device> items = new ArrayList<>();
    /**
     * -1 means no row is checked. lastCheckedPosition is the row to clear on the next selection.
     */
    int checkedPosition = -1;
    int lastCheckedPosition = -1;
    OnDeviceSelectListener listener;

    public DeviceAdapter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gives each item exactly one type, so viewTypes keeps the same length and order as items. A
     * null-ID entry named like the my-device string is 1, a null-ID entry named like the
     * shared-device string is 2, an owned device is 3, and anything else is 4. For example, my
     * title, owned device, shared title, shared device gives [1, 3, 2, 4].
     */
    private void buildViewTypes() {
        // arrange by different type
        // my device title, shared device title, devices
        viewTypes.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNasName().equals(context.getResources().getString(R.string.my_device)) && items.get(i).getDeviceID() == null)
                viewTypes.add(1);
            else if (items.get(i).getNasName().equals(context.getResources().getString(R.string.shared_device)) && items.get(i).getDeviceID() == null)
                viewTypes.add(2);
            else if (items.get(i).isOwner())
                viewTypes.add(3);
            else if (!items.get(i).isOwner())
                viewTypes.add(4);
        }
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<Device> items) {
        this.items = items;

        // Must run before the refresh, because getItemViewType and onBindViewHolder index
        // viewTypes by position.
        buildViewTypes();

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Device device = items.get(position);
        Integer type = viewTypes.get(position);
        try {
            if (type.equals(1) || type.equals(2))
                ((DeviceNameHolder) holder).bind(device);
            else
                ((DeviceHolder) holder).bind(device, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 3 || viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_component, null);
            holder = new DeviceHolder(this, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_devices, null);
            holder = new DeviceNameHolder(this, view);
        }
        return holder;
    }
}
