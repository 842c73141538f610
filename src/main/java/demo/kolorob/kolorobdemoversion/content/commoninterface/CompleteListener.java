/*
 * Callback for a task that either finishes or fails, carrying no data.
 */
package demo.kolorob.kolorobdemoversion.content.commoninterface;

public interface CompleteListener {
    public void onCompleted();
    public void onFailed();
}
