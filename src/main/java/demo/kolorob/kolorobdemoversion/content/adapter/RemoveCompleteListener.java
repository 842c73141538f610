/*
 * After a watch-later removal succeeds, drops the item at the row's bound position from the
 * adapter's list and redraws the whole list.
 */
package demo.kolorob.kolorobdemoversion.content.adapter;

import demo.kolorob.kolorobdemoversion.content.commoninterface.CompleteListener;

class RemoveCompleteListener implements CompleteListener {


    final MenuActionListener owner;

    RemoveCompleteListener(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {

        owner.owner.adapter.contentInfos.remove(owner.owner.position);
        owner.owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed() {

    }
}
