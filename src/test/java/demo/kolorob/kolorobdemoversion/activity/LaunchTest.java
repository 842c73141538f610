/*
 * Follows the cold start: the splash screen starts MainActivity, and that home screen, built from
 * the same intent, must show nine categories including health and a list of popular places whose
 * first entry is expected for the device position set beforehand.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensHomeWithCategoriesAndPopularPlacesNearTheUser() throws Exception {
        AppHost.backend();
        // The device is placed before the splash starts, so the popular places are ranked around
        // this position.
        AppHost.placeDevice(23.8230, 90.3650);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peeking leaves the intent in place, so the next line can still take it once the splash
        // has moved on.
        AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        RecyclerView categories = main.findViewById(R.id.recyclerViewCategory);
        RecyclerView popular = main.findViewById(R.id.recyclerViewForRecommendation);
        AppHost.waitFor(() -> popular.getAdapter().getItemCount() > 0 && popular.getChildCount() > 0);

        // Nine categories are on the home screen; the health label is looked up through its string
        // resource.
        assertEquals(9, categories.getAdapter().getItemCount());
        assertTrue(AppHost.texts(categories).contains(main.getString(R.string.health_category)));
        List<String> places = AppHost.texts(popular);
        assertEquals("Mirpur Model School", places.get(0));
    }
}
