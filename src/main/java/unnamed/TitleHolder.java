/*
 * Section header row for the component list, holding only a label view and the owning adapter. It
 * handles no clicks.
 */
package unnamed;

import com.telvetor.zdrive.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TitleHolder extends RecyclerView.ViewHolder {
    final TextView label;
    final ComponentAdapter adapter;


    public TitleHolder(ComponentAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        label = (TextView) itemView.findViewById(R.id.component_section_text);
    }
}
