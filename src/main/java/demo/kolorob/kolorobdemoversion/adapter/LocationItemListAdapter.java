/*
 * Backs a spinner of location items in which position 0 acts as a header. The closed spinner shows
 * the selected item's name through getView. The drop-down reuses getView and then hides the header
 * row's text and divider, and isEnabled stops position 0 from being picked.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.LocationItem;

import java.util.ArrayList;

public class LocationItemListAdapter extends BaseAdapter {
    ArrayList<LocationItem> items;
    LayoutInflater inflater;

    public LocationItemListAdapter(Context context,
                                   ArrayList<LocationItem> items) {
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(
            int position, View convertView,
            ViewGroup parent) {
        // BaseAdapter's default drop-down view calls getView, so the row already has its name and
        // divider before the header rule below is applied.
        View row = super.getDropDownView(
                position, convertView, parent);
        TextView tv = (TextView)row.findViewById(R.id.name_textView);
        View b = row.findViewById(R.id.spinner_divider);

        if (position == 0) {
            //header
            tv.setVisibility(View.GONE);
            b.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            // Only the text changes for rows other than the header, and the divider keeps whatever
            // getView set.
            tv.setTextColor(Color.BLACK);
        }

        return row;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return the Integer 0 rather than an item, so a caller that
        // casts the result must stay below getCount.
        if (position < getCount())
            return items.get(position);
        else
            return 0;
    }

    @Override
    public long getItemId(int position) {
        if (position < getCount())
            return (items.get(position).getId());
        else
            return 0;
    }

    @Override
    public View getView(
            int position, View convertView,
            ViewGroup parent) {
        // Each call inflates a fresh category_list_item row, and the convertView passed in is
        // replaced.
        convertView = inflater.inflate(R.layout.category_list_item, null);
        TextView nameTextView = (TextView)convertView.findViewById(R.id.name_textView);
        View b = convertView.findViewById(R.id.spinner_divider);

        try {
            // A position past the end shows the first item's name. For example, position 5 in a
            // 3-item list shows item 0.
            if (position < getCount())
                nameTextView.setText(items.get(position).getName());
            else
                nameTextView.setText(items.get(0).getName());
        } catch (ArrayIndexOutOfBoundsException e) {
            nameTextView.setText(items.get(0).getName());
        }

        // Every row except the last shows its divider. With 4 items, positions 0 to 2 get it, and
        // position 3 keeps the layout's own setting.
        if (position < getCount()-1)
            b.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }
}
