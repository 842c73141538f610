/*
 * Robolectric test of a signed-in user's service-point lists on ProfileActivity. The test opens
 * the profile from the drawer and finds the approved and pending tab fragments by class. It waits
 * until each list holds one row, then checks that tapping a row starts SpDetailActivity with the
 * point's id and a temp_sp flag that separates approved points from pending ones.
 */
package demo.kolorob.kolorobdemoversion.fragment.VolunteerSpList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.ProfileActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueJobTest {

    /**
     * Finds the tab by fragment class among those attached, and throws AssertionError if it is
     * absent. Assumes the fragment's view already exists.
     */
    private static RecyclerView listOf(ProfileActivity profile, Class<? extends Fragment> tab) {
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) return fragment.getView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no " + tab.getSimpleName() + " tab");
    }

    @Test
    public void collectorSeesApprovedAndPendingPointsAndOpensEach() throws Exception {
        AppHost.backend();
        // Signs in as the account whose points the two lists show and opens the profile from the
        // drawer.
        ProfileActivity profile = AppHost.fromDrawer("+8801711000003", "secret3", R.id.navProfile);
        RecyclerView approved = listOf(profile, ApprovedSpListFragment.class);
        RecyclerView pending = listOf(profile, PendingSpListFragment.class);
        // The two adapters load separately, so a single wait covers both counts.
        AppHost.waitFor(() -> approved.getAdapter().getItemCount() == 1 && pending.getAdapter().getItemCount() == 1);

        assertEquals("Savar Community Bank", AppHost.rowText(approved, 0, R.id.tvTitle));
        // An approved point's status column shows the add_request string.
        assertEquals(profile.getString(R.string.add_request), AppHost.rowText(approved, 0, R.id.tvStatus));
        assertEquals("Mirpur Diagnostic Corner", AppHost.rowText(pending, 0, R.id.tvTitle));

        AppHost.boundRow(approved, 0).findViewById(R.id.linearLayout).performClick();
        // getNextStartedActivity consumes the queued Intent, so the later call returns the pending
        // row's Intent.
        Intent live = shadowOf(profile).getNextStartedActivity();
        assertEquals(SpDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(6, live.getIntExtra("service_point_id", 0));
        // A default of true makes a missing extra fail. Approved points must carry temp_sp=false.
        assertTrue(!live.getBooleanExtra("temp_sp", true));
        AppHost.boundRow(pending, 0).findViewById(R.id.linearLayout).performClick();
        Intent queued = shadowOf(profile).getNextStartedActivity();
        assertEquals(8801, queued.getIntExtra("service_point_id", 0));
        // A default of false makes a missing extra fail. Pending points must carry temp_sp=true.
        assertTrue(queued.getBooleanExtra("temp_sp", false));
    }
}
