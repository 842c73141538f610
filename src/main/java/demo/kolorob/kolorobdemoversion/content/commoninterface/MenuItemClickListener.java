/*
 * Callback that receives the MenuItem that was clicked.
 */
package demo.kolorob.kolorobdemoversion.content.commoninterface;

import android.view.MenuItem;

public interface MenuItemClickListener {
    public abstract void onClick(MenuItem menuItem);
}
