/*
 * Opens the popup menu for one watch-later row. It carries the adapter, item, list position and
 * holder captured at bind time, so the menu and completion listeners can reach them.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import android.view.View;

import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.utils.WatchLaterOperations;

class PopupClickListener implements View.OnClickListener {


    final WatchLaterAdapter adapter;
    final ContentInfo info;
    final int position;
    final WatchLaterAdapter.MyViewHolder holder;

    PopupClickListener(WatchLaterAdapter adapter, ContentInfo info, int position, WatchLaterAdapter.MyViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
        this.holder = holder;
    }


    @Override
    public void onClick(View view) {
        // A fresh MenuActionListener wrapping this object is made each time the menu opens.
        new WatchLaterOperations(adapter.context).popupMenu(view, new MenuActionListener(this));
    }
}
