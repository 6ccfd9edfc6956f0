/*
 * Has the same row views as ComponentHolder, but a tap reports only the component, through
 * onComponentClick, without its position. The component is looked up in the owning adapter's list
 * at click time.
 */
package unnamed;

import com.telvetor.zdrive.R;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ComponentSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ImageView iconImage;
    final ImageView actionImage;
    final TextView titleText;
    final TextView subtitleText;
    final ComponentAdapter adapter;


    public ComponentSelectHolder(ComponentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(this);
        titleText = (TextView) itemView.findViewById(R.id.component_title_text);
        subtitleText = (TextView) itemView.findViewById(R.id.component_subtitle_text);
        iconImage = (ImageView) itemView.findViewById(R.id.component_icon_image);
        actionImage = (ImageView) itemView.findViewById(R.id.component_action_image);
    }

    @Override
    public void onClick(View view) {
        // Needs both a listener and a bound position. getAdapterPosition is read again for the
        // lookup, so the index is the row's current position.
        if (null != adapter.clickListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
            adapter.clickListener.onComponentClick(adapter.components.get(getAdapterPosition()));
        }
    }
}
