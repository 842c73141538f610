/*
 * Callback for a permission dialog's yes, no and close actions, each given the dialog.
 */
package demo.kolorob.kolorobdemoversion.content.commoninterface;

import android.app.Dialog;

public interface PermissionDialogListener {

    void onYes(Dialog dialog);
    void onNo(Dialog dialog);
    void onClose(Dialog dialog);
}
