/*
 * Callback for popup input: submit receives the PopupWindow and its EditText, and cancel takes
 * nothing.
 */
package demo.kolorob.kolorobdemoversion.interfaces;

import android.widget.EditText;
import android.widget.PopupWindow;

public interface ResponseInterface {
    public void submit(PopupWindow pw, EditText editText);
    public void cancel();
}
