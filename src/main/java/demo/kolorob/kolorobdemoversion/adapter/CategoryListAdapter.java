/*
 * Feeds Category items to a Spinner and treats the first item as a hint: in the drop-down list it
 * is disabled, and its text and divider are hidden. getView inflates a new category_list_item row
 * for each call, sets the item's title, and shows a divider on every row except the last.
 * getDropDownView gets that same row through BaseAdapter and then changes visibility and text
 * colour by position.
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
import demo.kolorob.kolorobdemoversion.model.Category;

import java.util.ArrayList;

public class CategoryListAdapter<Type extends Category> extends BaseAdapter {



        LayoutInflater inflater;
        ArrayList<Type> items;

        public CategoryListAdapter(Context context, ArrayList<Type> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // BaseAdapter's getDropDownView delegates to getView, so the row built there is
            // adjusted here for the drop-down list.
            View view = super.getDropDownView(position, convertView, parent);
            TextView textView = (TextView) view.findViewById(R.id.name_textView);
            View divider = view.findViewById(R.id.spinner_divider);

            // Position 0 loses both its text and its divider in the drop-down; other rows are
            // shown in black.
            if(position == 0)
            {
                textView.setVisibility(View.GONE); // simulates hint
                divider.setVisibility(View.GONE);
            }
            else
            {
                textView.setVisibility(View.VISIBLE);
                textView.setTextColor(Color.BLACK);
            }

            return view;
        }

        @Override
        public Object getItem(int id) {
            // An out-of-range id returns the boxed Integer 0 instead of a Category, so a caller
            // casting the result must pass a valid position.
            if(id < getCount()) {
                return  items.get(id);
            }
            return 0;
        }

        @Override
        public long getItemId(int id) {
            if(id < getCount()) {
                // Returns the category's own id, not the position; an id out of range gives 0.
                return items.get(id).getId();
            }
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            if(position == 0)
            {
                // Disable the first item from Spinner
                // First item will be use for hint
                return false;
            }
            else
            {
                return true;
            }
        }

        @Override
        public View getView(int id, View view, ViewGroup parent) {
            // convertView is not reused; a new row is inflated on every call with no parent, so
            // the layout's root parameters are not resolved against the spinner.
            view = inflater.inflate(R.layout.category_list_item, null);

            TextView textView = (TextView) view.findViewById(R.id.name_textView);
            View divider = view.findViewById(R.id.spinner_divider);

            if(id < getCount()) {
                try {
                    String text = items.get(id).getTitle();
                    textView.setText(text);
                } catch (ArrayIndexOutOfBoundsException ex)
                {
                }
            }
            else {
                // An id past the end shows the title of the first item, the hint; with an empty
                // list, items.get(0) throws.
                textView.setText(items.get(0).getTitle());
            }

            // Every row but the last gets a divider; with 4 items, ids 0 to 2 show one, though the
            // drop-down hides it again for position 0.
            if(id < getCount() - 1)
                divider.setVisibility(View.VISIBLE);

            return view;
        }



}
