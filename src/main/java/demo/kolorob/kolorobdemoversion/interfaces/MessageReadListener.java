/*
 * Callback with a success case carrying a text and a separate timeOut case.
 */
package demo.kolorob.kolorobdemoversion.interfaces;

public interface MessageReadListener {
    void success(String txt);
    void timeOut();
}
