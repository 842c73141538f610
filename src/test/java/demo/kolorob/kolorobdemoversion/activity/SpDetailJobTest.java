/*
 * Covers a service point's detail screen: what the info tab shows, the intents its call, email and
 * direction rows start, and pull-to-refresh. It also covers follow and unfollow against the
 * followed list, claiming a point with no owner, deleting a point as a volunteer or a data
 * collector, and owner-only controls. Each test seeds or edits the stub backend's store, signs in
 * as a given user and opens a point through AppHost, then checks views, toasts and store rows.
 * menu idles the main looper first, so the toolbar items reflect the signed-in user.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.FollowListFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/**
 * A service point's detail screen: its info tab, follow, and the owner's and volunteers' actions.
 * Point 13 (seed-servicepoint.json) is a school owned by Salma (user 81); point 1 has no owner.
 */
@RunWith(RobolectricTestRunner.class)
public class SpDetailJobTest {

    /**
     * Runs pending main-thread work so menu items shown or hidden after loading are in their final
     * state.
     */
    private static Menu menu(SpDetailActivity detail) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Collects every text under the window's decor view, including text inside the tab fragments.
     */
    private static List<String> shown(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void detailFromHomeShowsEverySectionHandsOnItsIntentsAndReloads() throws Exception {
        Backend backend = AppHost.backend();
        // The device sits at latitude 25.0210, the value the direction intent later carries as
        // target_lat.
        AppHost.placeDevice(25.0210, 91.7830);
        MainActivity main = AppHost.launch();
        RecyclerView popular = main.findViewById(R.id.recyclerViewForRecommendation);
        AppHost.waitFor(() -> popular.getChildCount() > 0);
        // Opens the first recommended point on the home screen, then builds the detail screen from
        // the intent that click started.
        popular.getChildAt(0).findViewById(R.id.mailLayout).performClick();
        SpDetailActivity detail = AppHost.open(shadowOf(main).getNextStartedActivity());
        // Waits for the later sections, the bus and library entries, before reading all texts.
        AppHost.waitFor(() -> shown(detail).contains("Two buses") && shown(detail).contains("Library"));

        List<String> texts = shown(detail);
        assertEquals("Surma Valley Academy", ((TextView) detail.findViewById(R.id.tvSpTitle)).getText().toString());
        assertTrue(texts.containsAll(List.of("Info", "Survey", "Feedback", "Government approved", "[4.0 from 12 feedback]",
                "Surma Valley Academy teaches classes one to ten.", "Sunday : ", "08:00 AM - 02:00 PM", "Friday : ",
                detail.getString(R.string.off_day), "01711000013", "academy@service.example",
                "Government", "Morning", "640", "Primary stipend", "Bus service : ",
                "House no.: 7, Road no.: 3, Shahporan, Khadimnagar, Sylhet Sadar, Sylhet")));
        // The announcement preview shows only the start of the text, followed by two dots.
        assertTrue(texts.contains("Notice 12: classes start at e.."));

        // CALL_PHONE is granted so the phone row starts ACTION_CALL directly with the point's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.phoneLayout).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01711000013", call.getDataString());
        detail.findViewById(R.id.emailLayout).performClick();
        // The email row starts an intent that wraps the mail intent in EXTRA_INTENT; the address
        // is the mailto URI's scheme-specific part.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("academy@service.example", mail.getData().getSchemeSpecificPart());
        detail.findViewById(R.id.directionLayout).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(OsmRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("25.0210", route.getStringExtra("target_lat"));

        backend.store.byId("service_points", 13).addProperty("phone", "01711999013");
        // Changing the phone in the store and pulling to refresh shows that the screen fetches
        // again; a single "Government approved" proves the reload replaces sections rather than
        // adding them twice.
        AppHost.pull(detail.findViewById(R.id.swipeRefresh));
        AppHost.waitFor(() -> shown(detail).contains("01711999013"));
        assertEquals(1, Collections.frequency(shown(detail), "Government approved"));
    }

    @Test
    public void followAndUnfollowAreReflectedInTheFollowedList() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        // Seeds follows of points 13 and 1 for user 1, on consecutive days, so the followed list
        // starts with two entries.
        for (int point : new int[]{13, 1}) {
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", 1);
            follow.addProperty("service_point_id", point);
            follow.addProperty("created_at", point == 13 ? "2026-03-01 08:00:00" : "2026-03-02 08:00:00");
            backend.store.insert("follows", follow);
        }
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((ViewPager) profile.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView followed = FollowListFragment.getInstance().getView().findViewById(R.id.recyclerView);
        AppHost.waitFor(() -> followed.getAdapter().getItemCount() == 2);

        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        TextView state = detail.findViewById(R.id.tvUnfollowFollow);
        assertEquals(detail.getString(R.string.Unfollow), state.getText().toString());
        // Unfollow asks for confirmation; after it the label reads Follow, the list keeps one
        // entry (point 1) and the store loses the row.
        detail.findViewById(R.id.followUnfollowLayout).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> state.getText().toString().equals(detail.getString(R.string.Follow)) && followed.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(followed).contains("Mirpur Model School"));
        assertFalse(backend.store.table("follows").stream().anyMatch(f -> f.get("user_id").getAsInt() == 1 && f.get("service_point_id").getAsInt() == 13));

        // Following again brings back two entries and the Unfollow label.
        detail.findViewById(R.id.followUnfollowLayout).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> followed.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(followed).contains("Surma Valley Academy"));
        assertEquals(detail.getString(R.string.Unfollow), state.getText().toString());
    }

    @Test
    public void aSignedInUserClaimsAPointWithNoOwnerOnce() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        SpDetailActivity detail = AppHost.openPoint(1, "Mirpur Model School");
        // Claims twice with the same referral code, waiting each time for one more toast than
        // before, so the second answer is read on its own.
        for (int attempt = 0; attempt < 2; attempt++) {
            menu(detail).performIdentifierAction(R.id.action_claim_service_point, 0);
            // the code of Karima (user 2), a volunteer, as her profile shows it
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etReferralCode)).setText("ksa.2");
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
            // A final copy of the loop counter, since the lambda cannot capture a changing
            // variable.
            final int sent = attempt;
            AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.shownToastCount() > sent);
        }
        // The second claim is refused, and the store still holds exactly one claim for user 1,
        // point 1 and that code.
        assertEquals("You have already claimed this service point.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.store.where("claims", c -> c.get("service_point_id").getAsInt() == 1
                && c.get("user_id").getAsInt() == 1 && c.get("referral_code").getAsString().equals("ksa.2")).size());
    }

    @Test
    public void aVolunteerDeletesAPointAndADataCollectorsDeleteWaitsForApproval() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000002", "secret2");
        SpDetailActivity detail = AppHost.openPoint(3, "National Zoo Park");
        // User 2 deletes point 3 outright: the point stays in the store with enabled set to false.
        menu(detail).performIdentifierAction(R.id.action_delete_this_service_point, 0);
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> !backend.store.byId("service_points", 3).get("enabled").getAsBoolean());
        detail.finish();

        // User 82's delete of point 4 is only filed as a disable edit; the point itself stays
        // enabled.
        AppHost.signIn("+8801711000082", "secret82");
        SpDetailActivity other = AppHost.openPoint(4, "Mirpur Union Office");
        menu(other).performIdentifierAction(R.id.action_delete_this_service_point, 0);
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> !backend.store.table("service_point_edits").isEmpty());
        assertEquals("disable", backend.store.table("service_point_edits").get(0).get("section").getAsString());
        assertTrue(backend.store.byId("service_points", 4).get("enabled").getAsBoolean());
    }

    @Test
    public void theOwnerChangesTheLogoWithACroppedPictureFromTheGallery() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000081", "secret81");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        detail.findViewById(R.id.fabLogoChange).performClick();
        // pickPicture completes the gallery and crop screens for the logo change.
        AppHost.pickPicture(detail);

        // The logo field is JSON null until the upload lands, then holds a file name whose file is
        // stored under images/medium.
        AppHost.waitFor(() -> !backend.store.byId("service_points", 13).get("logo").isJsonNull());
        String logo = backend.store.byId("service_points", 13).get("logo").getAsString();
        assertTrue(backend.store.files.containsKey("images/medium/" + logo));
        AppHost.waitFor(() -> "Logo updated.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Only the owner changes the logo and owner-defined details; only points with no owner are claimed. */
    @Test
    public void ownerOnlyActionsAreHiddenFromOthers() throws Exception {
        AppHost.backend();
        AppHost.signIn("+8801711000001", "secret1");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        SpInfoFragment info = SpInfoFragment.getInstance();
        // User 1 does not own point 13, so logo, location and key-value edits are hidden, and
        // neither claim nor delete is offered.
        assertEquals(View.GONE, detail.findViewById(R.id.fabLogoChange).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.edit_location_button).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ivAddKeyValue).getVisibility());
        assertFalse(menu(detail).findItem(R.id.action_claim_service_point).isVisible());
        assertFalse(menu(detail).findItem(R.id.action_delete_this_service_point).isVisible());
        assertFalse(info.getPermission());
        detail.finish();

        AppHost.signIn("+8801711000081", "secret81");
        SpDetailActivity own = AppHost.openPoint(13, "Surma Valley Academy");
        assertEquals(View.VISIBLE, own.findViewById(R.id.fabLogoChange).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.edit_location_button).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.ivAddKeyValue).getVisibility());
        // The owner sees the edit controls, but claim stays hidden because the point already has
        // an owner.
        assertFalse(menu(own).findItem(R.id.action_claim_service_point).isVisible());
    }
}
