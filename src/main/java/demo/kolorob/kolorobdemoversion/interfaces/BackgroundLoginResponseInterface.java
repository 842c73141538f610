/*
 * Callback pair for a background login attempt: success or failed, neither with a payload.
 */
package demo.kolorob.kolorobdemoversion.interfaces;

public interface BackgroundLoginResponseInterface {
    public void success();
    public void failed();
}
