/*
 * Result callback: success carries an untyped Object that callers must cast, and failed has no
 * payload.
 */
package demo.kolorob.kolorobdemoversion.interfaces;

public interface SuccessListener {
    void success(Object data);
    void failed();
}
