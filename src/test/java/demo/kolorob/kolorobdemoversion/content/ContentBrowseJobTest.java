/*
 * Drives the home screen end to end under Robolectric. A backend, a device location and a
 * media-store provider with one video row are set up first. MainActivity is then built, and the
 * test polls with AppHost.waitFor until the latest grid and the category tabs fill. Selecting a
 * category tab replaces the ContentFragment instance, and scrolling its list pulls a second page.
 * The test then checks that the banner pager turns by itself and that the campaign list shows one
 * item. The provider is registered before the activity is built, because setup() runs the
 * activity's creation at once.
 */
package demo.kolorob.kolorobdemoversion.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.content.fragment.ContentFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Browsing content on the home screen: the latest grid, the category tabs and their pages, banners, campaigns. */
@RunWith(RobolectricTestRunner.class)
public class ContentBrowseJobTest {

    /** The device's media store, holding one recorded video. */
    public static class DeviceVideos extends ContentProvider {
        /**
         * Returning true reports the provider as ready; it has no state to set up.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order. Each query gets a new cursor with
         * the same single row of title and file path, so repeated queries return the same row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{"Health camp", "/sdcard/DCIM/health-camp.mp4"});
            return cursor;
        }
        /**
         * Type lookups and writes return null or zero and change nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void homeShowsLatestContentCategoryPagesBannersAndCampaigns() throws Exception {
        // Started before the activity so the loads made during setup reach it.
        AppHost.backend();
        // Places the device at a fixed latitude and longitude before the app starts.
        AppHost.placeDevice(23.8230, 90.3650);
        // Registers DeviceVideos under the media store authority, so MediaStore content queries in
        // this test are answered by it.
        Robolectric.setupContentProvider(DeviceVideos.class, MediaStore.AUTHORITY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        TabLayout tabs = main.findViewById(R.id.tabLayoutCategory);
        // Both lists fill asynchronously, so polling on both avoids asserting against an empty
        // grid or tab strip.
        AppHost.waitFor(() -> latest.getChildCount() > 0 && tabs.getTabCount() > 0);
        // Counted through the adapter rather than the child views, so rows not yet laid out still
        // count.
        assertEquals(6, latest.getAdapter().getItemCount());
        List<String> shown = AppHost.texts(latest);
        assertEquals("Hand washing", shown.get(1));
        assertTrue(shown.contains("1200 views"));
        // Tab 0 is left unchecked; indexes 1 and 2 hold the two named categories.
        assertEquals("Health", tabs.getTabAt(1).getText().toString());
        assertEquals("Education", tabs.getTabAt(2).getText().toString());

        // The Health tab lists that category, a page of six, and the next page on scrolling to the end.
        ContentFragment all = ContentFragment.getInstance();
        // Selecting a tab swaps in a new ContentFragment. The wait compares against the instance
        // kept above and also needs a full first page of six.
        tabs.getTabAt(1).select();
        AppHost.waitFor(() -> ContentFragment.getInstance() != all && ContentFragment.getInstance().list.size() == 6);
        RecyclerView category = ContentFragment.getInstance().getView().findViewById(R.id.recyclerView);
        // Scrolling far past the end asks for the next page; the category holds eight items, so
        // the second page adds two.
        category.scrollBy(0, 100000);
        AppHost.waitFor(() -> category.getAdapter().getItemCount() == 8);
        // A second scroll to the end must not add items. The always-true wait only yields once so
        // that any further load could land before the count is checked again at eight.
        category.scrollBy(0, 100000);
        AppHost.waitFor(() -> true);
        assertEquals(8, category.getAdapter().getItemCount());

        ViewPager banners = main.findViewById(R.id.frameLayoutBanner).findViewById(R.id.viewPager);
        assertEquals(8, banners.getAdapter().getCount());
        // The pager reaching item 1 without a swipe shows that the banners advance by themselves.
        AppHost.waitFor(() -> banners.getCurrentItem() == 1);

        RecyclerView campaigns = main.findViewById(R.id.frameLayoutCampaign).findViewById(R.id.recyclerView);
        // Looked up inside its own frame, because the id recyclerView is shared by several layouts
        // on this screen.
        AppHost.waitFor(() -> campaigns.getChildCount() == 1);
        assertEquals("Health camp", AppHost.texts(campaigns).get(0));
    }
}
