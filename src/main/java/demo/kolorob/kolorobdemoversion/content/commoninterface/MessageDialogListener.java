/*
 * Callback for a message dialog's OK action, given the dialog itself.
 */
package demo.kolorob.kolorobdemoversion.content.commoninterface;

import android.app.Dialog;

public interface MessageDialogListener {

    void onOk(Dialog dialog);
}
