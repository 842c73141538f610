/*
 * Stand-in for multispinnerfilter's MultiSpinnerSearch: a Spinner showing the selected items'
 * names. A tap opens a multi-choice AlertDialog of the items (no search box); OK
 * stores the choices in the items and hands the whole list to the SpinnerListener.
 */
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Choices made in the dialog are kept in a copied array and reach the items only on OK, so Cancel
 * or dismissing the dialog leaves the items and the shown text as they were.
 */
public class MultiSpinnerSearch extends Spinner {

    private List<KeyPairBoolData> items = new ArrayList<>();
    private SpinnerListener listener;

    public MultiSpinnerSearch(Context context) {
        super(context);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinnerSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param position an item to mark selected at once, or -1 for none
     */
    public void setItems(List<KeyPairBoolData> items, int position, SpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        if (position >= 0 && position < items.size()) {
            items.get(position).setSelected(true);
        }
        showSelection();
    }

    private List<KeyPairBoolData> selectedItems() {
        List<KeyPairBoolData> out = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                out.add(item);
            }
        }
        return out;
    }

    private void showSelection() {
        StringBuilder sb = new StringBuilder();
        for (KeyPairBoolData item : selectedItems()) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(item.getName());
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{sb.toString()}));
    }

    @Override
    public boolean performClick() {
        final String[] names = new String[items.size()];
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            checked[i] = items.get(i).isSelected();
        }
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < items.size() && i < checked.length; i++) {
                            items.get(i).setSelected(checked[i]);
                        }
                        showSelection();
                        if (listener != null) {
                            listener.onItemsSelected(items);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
