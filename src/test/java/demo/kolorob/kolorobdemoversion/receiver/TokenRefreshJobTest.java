/*
 * Checks that opening MainActivity while signed in replaces the access token PersistData holds
 * with a new one. The test signs in, keeps the stored token, builds the activity and waits until
 * the stored value changes. It then compares that value with the token in the backend store's
 * users row 1.
 */
package demo.kolorob.kolorobdemoversion.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshJobTest {

    @Test
    public void openingTheMainScreenSignedInReplacesTheStoredTokenWithANewOne() throws Exception {
        Backend backend = AppHost.backend();
        PersistData data = new PersistData(RuntimeEnvironment.getApplication());
        AppHost.signIn("+8801711000001", "secret1");
        String old = data.getStringData("access_token", null);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Passing old as the default means a missing token reads as unchanged, so the wait ends
        // only once a different token is stored.
        AppHost.waitFor(() -> !old.equals(data.getStringData("access_token", old)));

        String fresh = backend.store.byId("users", 1).get("token").getAsString();
        assertEquals(fresh, data.getStringData("access_token", null));
        assertNotEquals(old, fresh);
    }
}
