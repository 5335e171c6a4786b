/*
 * Supplies the navigation drawer rows. Each position gets a row with its title from the string
 * array. Every row except position 6 also gets an icon from the typed array, and position 6 is a
 * separator row.
 */
package in.co.obtato.feelcom;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.obtato.financialcalculators.R;

public final class AdapterDrawerListView extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] item_title;
    private final TypedArray thumbnail_id;

    public AdapterDrawerListView(Activity context, String[] item_title, TypedArray thumbnail_id) {
        super(context, R.layout.row_drawer_item, item_title);
        this.context = context;
        this.item_title = item_title;
        this.thumbnail_id = thumbnail_id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call, and the recycled view argument is never reused.
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = null;
        if(position == 6)
            rowView =inflater.inflate(R.layout.row_drawer_separator, null, true);
        else {
            rowView = inflater.inflate(R.layout.row_drawer_item, null, true);
            ImageView thumbView = (ImageView) rowView.findViewById(R.id.drawer_item_icon);
            // getResourceId returns 1 when the typed array has no resource at this index.
            thumbView.setImageResource(thumbnail_id.getResourceId(position,1));
        }
        // The separator layout must also contain drawer_item_title, because both branches set the
        // title here.
        TextView titleView = (TextView) rowView.findViewById(R.id.drawer_item_title);
        titleView.setText(item_title[position]);
        return rowView;
    };
}
