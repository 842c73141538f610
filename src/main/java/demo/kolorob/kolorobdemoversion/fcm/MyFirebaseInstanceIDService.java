/*
 * Holds a log tag and a method that takes a registration token.
 */
package demo.kolorob.kolorobdemoversion.fcm;

public class MyFirebaseInstanceIDService {

    private static final String TAG = "MyFirebaseIIDService";

    public void sendRegistrationToServer(final String token) {
    }
}
