/*
 * Receives the asynchronous result of a NetworkCall request, either success or failure.
 */
package demo.kolorob.kolorobdemoversion.content.networkcall;

public interface NetworkListener<T> {

    void onSuccess(T response);

    void onFailure(Throwable error);
}
