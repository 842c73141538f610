/*
 * Checks the jobs list and the success stories end to end under Robolectric against the backend
 * from AppHost.backend(). The jobs test waits for a first page of ten jobs, scrolls to load two
 * more, then taps a row and expects a view intent into a store page for the separate jobs app. The
 * stories test opens the explore screen's story strip, checks both titles, opens the first story
 * and compares its text, photo and view count with the backend's stored count.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

/** The job offers from the jobs API, and the success stories. */
@RunWith(RobolectricTestRunner.class)
public class JobsAndStoriesJobTest {

    @Test
    public void jobsArePagedFromTheJobsApiAndARowHandsOffToTheJobsApp() throws Exception {
        AppHost.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navJobs).performClick();
        // The activity is built from the intent that MainActivity actually started, so it gets the
        // same extras the drawer sent.
        JobListActivity jobs = Robolectric.buildActivity(JobListActivity.class, AppHost.waitForStart(JobListActivity.class)).setup().get();
        RecyclerView list = jobs.findViewById(R.id.recyclerView);
        // The first page holds ten jobs.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Idling the looper lays the rows out, so the view holder at position 0 exists.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> first = AppHost.texts(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Sales Officer", first.get(0));
        assertEquals("Sonali Traders", first.get(1));

        // Scrolling far past the end is what asks for the next page; a count of 12 means the
        // second page added two jobs.
        list.scrollBy(0, 10000);
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // After the scroll, row 0's view holder may be recycled, so the list goes back to the top
        // and lays out again before the tap.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent handOff = shadowOf(jobs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        // The row hands off to the jobs app's store page through a market URI instead of opening a
        // screen in this app.
        assertEquals("market://details?id=savethechildren.kolorob.jobs", handOff.getDataString());
    }

    @Test
    public void theExploreStripListsTheStoriesAndOneShowsItsTextImageAndViews() throws Exception {
        Backend backend = AppHost.backend();
        ExploreActivity explore = ExploreJobTest.fromHomeTile(0);
        explore.findViewById(R.id.successStoryLayout).performClick();
        RecyclerView strip = explore.findViewById(R.id.recyclerSuccessStory);
        // Waiting for laid-out children as well as the count is needed because getChildAt below
        // reads views that exist only after layout.
        AppHost.waitFor(() -> strip.getAdapter().getItemCount() == 2 && strip.getChildCount() > 0);
        assertEquals("A school for every child in Mirpur", AppHost.rowText(strip, 0, R.id.tvTitle));
        assertEquals("Health camp reached a thousand people", AppHost.rowText(strip, 1, R.id.tvTitle));
        strip.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        SuccessStoryDetailsActivity story = AppHost.open(shadowOf(explore).getNextStartedActivity());
        ImageView photo = story.findViewById(R.id.ivPhoto);
        // The photo loads asynchronously, so the text checks wait until a drawable is set.
        AppHost.waitFor(() -> photo.getDrawable() != null);

        assertEquals("A school for every child in Mirpur", ((TextView) story.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Parents found the nearest school through the app and enrolled forty children this year.",
                ((TextView) story.findViewById(R.id.tvDescription)).getText().toString());
        assertEquals("42", ((TextView) story.findViewById(R.id.tvNumberOfViews)).getText().toString());
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The stored view_count matches the 42 on screen.
        assertEquals(42, backend.store.byId("success_stories", 1).get("view_count").getAsInt());
    }
}
