/*
 * Checks what each share target receives for content shared from a row's menu or from the player,
 * using Robolectric to capture the intents that activities start. Both pick helpers tap through to
 * the share dialog, click one target's icon and return the next started intent. install makes the
 * package manager answer text shares with a given app. That turns the LinkedIn target from a web
 * address into a direct send to the app. The Facebook tests call facebookReady after launching and
 * before sharing, and both expect the SDK's own activity to open its web feed dialog.
 */
package demo.kolorob.kolorobdemoversion.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.facebook.internal.NativeProtocol;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.content.activity.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Sharing the video being watched, or content from its row, to other apps, and reporting content. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

    /** Puts an app that takes shared text on the device. */
    private static void install(String packageName) {
        // The intent matches what a text share resolves against: ACTION_SEND with type text/plain.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = packageName;
        // The package and class name give the resolved entry a component. The LinkedIn check later
        // reads that package back from the started intent.
        app.activityInfo.name = packageName + ".ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(share, app);
    }

    private static Intent pick(PlayerActivity player, int app) {
        // Here the player's own share control opens the share dialog, not a row's menu.
        player.findViewById(R.id.layoutShare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(app).performClick();
        // getNextStartedActivity hands back started intents in order, and null once none is left.
        // The image test's assertNotNull relies on that null when the share started nothing.
        return shadowOf(player).getNextStartedActivity();
    }

    /** Shares a list's row through its menu to the app. */
    private static Intent pick(Activity host, View row, int app) {
        row.findViewById(R.id.ivMenu).performClick();
        AppHost.pickFromPopupMenu("Share");
        ShadowDialog.getLatestDialog().findViewById(app).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * The device creates the manifest's providers at start (Robolectric leaves that out); the
     * Facebook SDK's one initializes it. INTERNET is granted at install.
     */
    private static void facebookReady() {
        // resolveContentProvider returns the manifest's entry for that authority, and create
        // passes it to the provider as the system would when the app starts.
        Robolectric.buildContentProvider(FacebookInitProvider.class).create(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveContentProvider("demo.kolorob.kolorobdemoversion.FacebookInitProvider", 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * Row shares run before any app is installed. LinkedIn is installed before the player opens,
     * so that target is checked both ways.
     */
    @Test
    public void theVideoGoesToTwitterLinkedInAndOtherAppsWithItsLinkAndReportIsAnswered() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = AppHost.launch();
        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        // Rows are looked up only once six are attached, because row searches only the children
        // currently laid out.
        AppHost.waitFor(() -> latest.getChildCount() == 6);
        // From a row's menu, the row never opened: the document's address goes with its title.
        String document = backend.url() + "/storage/documents/vaccine-schedule.pdf";
        assertEquals("Vaccine schedule\n" + document,
                pick(main, WatchLaterJobTest.row(latest, "Vaccine schedule"), R.id.ivOthersShare).getStringExtra(Intent.EXTRA_TEXT));
        // Twitter's web intent gets the title and address together, URL-encoded as UTF-8 with the
        // newline included, in its text parameter.
        assertEquals("https://twitter.com/intent/tweet?text=" + java.net.URLEncoder.encode("Vaccine schedule\n" + document, "UTF-8"),
                pick(main, WatchLaterJobTest.row(latest, "Vaccine schedule"), R.id.ivTwitterShare).getDataString());
        // LinkedIn's web share takes the address alone, unencoded and without the title.
        assertEquals("https://www.linkedin.com/sharing/share-offsite/?url=" + document,
                pick(main, WatchLaterJobTest.row(latest, "Vaccine schedule"), R.id.ivLinkedInShare).getDataString());

        // From this point an installed LinkedIn app takes text shares, so its target sends to the
        // app directly instead of opening a web page.
        install("com.linkedin.android");
        WatchLaterJobTest.row(latest, "Hand washing").findViewById(R.id.linearLayout).performClick();
        PlayerActivity player = AppHost.open(shadowOf(main).getNextStartedActivity());
        String link = backend.url() + "/storage/videos/hand-washing.mp4";
        // The player's list of the other videos shares them with their addresses too.
        View next = AppHost.boundRow(player.findViewById(R.id.recyclerView), 1);
        assertEquals("Safe cooking\n" + backend.url() + "/storage/videos/safe-cooking.mp4",
                pick(player, next, R.id.ivOthersShare).getStringExtra(Intent.EXTRA_TEXT));

        // Sharing to other apps is a plain text send that carries both the title and the video
        // address.
        Intent others = pick(player, R.id.ivOthersShare);
        assertEquals(Intent.ACTION_SEND, others.getAction());
        assertEquals("text/plain", others.getType());
        assertEquals("Hand washing\n" + link, others.getStringExtra(Intent.EXTRA_TEXT));

        // No Twitter app here: its web page takes the text.
        Intent twitter = pick(player, R.id.ivTwitterShare);
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://twitter.com/intent/tweet?text=" + java.net.URLEncoder.encode("Hand washing\n" + link, "UTF-8"),
                twitter.getDataString());
        // The toast reports the missing app even though the web page still opens.
        assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());

        Intent linkedIn = pick(player, R.id.ivLinkedInShare);
        assertEquals(Intent.ACTION_SEND, linkedIn.getAction());
        // With the app installed, the intent names its package, and EXTRA_TEXT carries the title
        // alone, without the address.
        assertEquals("com.linkedin.android", linkedIn.getComponent().getPackageName());
        assertEquals("Hand washing", linkedIn.getStringExtra(Intent.EXTRA_TEXT));

        WatchLaterJobTest.row(latest, "Vaccine schedule").findViewById(R.id.ivMenu).performClick();
        AppHost.pickFromPopupMenu("Report");
        // Report shows only a toast with its own title; no other effect is checked.
        assertEquals("Report", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theVideoGoesToFacebooksWebShareWithItsLinkWhenNoFacebookApp() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = AppHost.launch();
        // Set up after launch and before any Facebook share, so the SDK is initialized and allowed
        // network access when the share runs.
        facebookReady();
        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        AppHost.waitFor(() -> latest.getChildCount() == 6);
        WatchLaterJobTest.row(latest, "Hand washing").findViewById(R.id.linearLayout).performClick();
        PlayerActivity player = AppHost.open(shadowOf(main).getNextStartedActivity());

        // No Facebook app here: the SDK's own activity opens its feed dialog with the link.
        Intent facebook = pick(player, R.id.ivFacebookShare);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The SDK nests the dialog's action and parameters as bundles under its protocol extras.
        // The link carries the video address and the quote carries the title.
        Bundle feed = facebook.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
        assertEquals("feed", feed.getString(NativeProtocol.WEB_DIALOG_ACTION));
        Bundle params = feed.getBundle(NativeProtocol.WEB_DIALOG_PARAMS);
        assertEquals(backend.url() + "/storage/videos/hand-washing.mp4", params.getString("link"));
        assertEquals("Hand washing", params.getString("quote"));
    }

    @Test
    public void anImageFromItsRowGoesToFacebooksWebShareWithItsLink() throws Exception {
        Backend backend = AppHost.backend();
        MainActivity main = AppHost.launch();
        facebookReady();
        RecyclerView latest = main.findViewById(R.id.recyclerViewHomeContent);
        AppHost.waitFor(() -> latest.getChildCount() == 6);
        AppHost.forgetStartedScreens();

        Intent facebook = pick(main, WatchLaterJobTest.row(latest, "Clean water"), R.id.ivFacebookShare);
        // A null here means the share started nothing at all.
        assertNotNull("nothing was shared", facebook);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        Bundle params = facebook.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS).getBundle(NativeProtocol.WEB_DIALOG_PARAMS);
        // For an image row, the link is the stored image file's address rather than a video's.
        assertEquals(backend.url() + "/storage/images/clean-water-1.png", params.getString("link"));
        assertEquals("Clean water", params.getString("quote"));
    }
}
