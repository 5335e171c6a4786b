/*
 * Feeds a grid with one cell per title, each showing the title text and the drawable at the same
 * index of a typed array of resource ids, so the two arrays are expected to run in parallel.
 */
package in.co.obtato.financialcalculators;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class AdapterFrontGridView extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] item_title;
    private final TypedArray thumbnail_id;
    public AdapterFrontGridView(Activity context, String[] item_title, TypedArray thumbnail_id) {
        super(context, R.layout.front_grid_box_item, item_title);
        this.context = context;
        this.item_title = item_title;
        this.thumbnail_id = thumbnail_id;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflates a fresh cell on every call instead of reusing the view argument.
        View rowView= inflater.inflate(R.layout.front_grid_box_item, null, true);

        ImageView thumbView = (ImageView) rowView.findViewById(R.id.front_grid_item_icon);
        // getResourceId gives back the fallback 1 when the entry at this index is not a resource.
        thumbView.setImageResource(thumbnail_id.getResourceId(position, 1));

        TextView titleView = (TextView) rowView.findViewById(R.id.front_grid_item_title);
        titleView.setText(item_title[position]);

        return rowView;
    }
}
