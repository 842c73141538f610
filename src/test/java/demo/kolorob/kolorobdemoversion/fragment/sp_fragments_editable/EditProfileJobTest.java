/*
 * Exercises the editable sections of a service point's profile against the stubbed Backend. Each
 * test signs in, opens a section's form through its edit icon, changes fields and submits. It then
 * waits until both the section's shown texts and the backend store reflect the change. The helpers
 * poll for asynchronously loaded views: edit waits for a form to attach and choose waits for
 * spinner entries. all collects the shown views of one type. Results are read from the store
 * tables the app writes to, such as service_points, school_infos, hospital_infos, sp_images,
 * service_point_edits and service_points_temp.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SPActivity;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.LocationItem;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/**
 * Editing a service point's profile, section by section: the owner of point 13 from the
 * dashboard; volunteers on points with no owner (applied), collectors (kept for approval) and
 * collectors on the points they queued (applied to the queued point).
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

    /**
     * Looked up afresh on every call, because the section frames are filled and refilled while the
     * tests poll them.
     */
    private static View frame(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * Used both inside waits and in assertions, so it always reads the frame as it is at that
     * moment.
     */
    private static List<String> texts(Activity screen, int frame) {
        return AppHost.texts(frame(screen, frame));
    }

    /** Waits until a section's form is in its frame. */
    private static View edit(Activity screen, int frame, int editIcon, int formView) throws InterruptedException {
        // Clicking the icon loads the form asynchronously, so the helper polls until the form's
        // known view is inside the frame. It returns the frame rather than the form view, so
        // callers can search the whole section.
        frame(screen, frame).findViewById(editIcon).performClick();
        AppHost.waitFor(() -> frame(screen, frame).findViewById(formView) != null);
        return frame(screen, frame);
    }

    /**
     * The location spinners hold LocationItem entries; the cast would fail on any other adapter.
     */
    private static String name(Spinner spinner, int position) {
        return ((LocationItem) spinner.getItemAtPosition(position)).getName();
    }

    /** Picks the entry of a location spinner by its name once the spinner lists it. */
    private static void choose(Spinner spinner, String name) throws InterruptedException {
        // A spinner's entries arrive only after the level above it is picked, so the helper first
        // waits until the name is listed.
        AppHost.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) if (name.equals(name(spinner, i))) return true;
            return false;
        });
        // When names repeat, the last match is the one selected.
        for (int i = 0; i < spinner.getCount(); i++) if (name.equals(name(spinner, i))) spinner.setSelection(i);
        // setSelection is applied later, so the helper waits until the selected item really
        // carries the name.
        AppHost.waitFor(() -> spinner.getSelectedItem() != null && name.equals(((LocationItem) spinner.getSelectedItem()).getName()));
    }

    @Test
    public void theOwnerEditsTheProfileFromTheDashboardAndSeesEachValueAgain() throws Exception {
        Backend backend = AppHost.backend();
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000081", "secret81");
        dashboard.findViewById(R.id.info_card).performClick();
        // The address frame gaining children is the sign that the profile has loaded before any
        // edit icon is touched.
        AppHost.waitFor(() -> frame(dashboard, R.id.address_frame) != null && ((ViewGroup) frame(dashboard, R.id.address_frame)).getChildCount() > 0);

        View basic = edit(dashboard, R.id.basic_frame, R.id.edit_basic_imageView, R.id.description_editText);
        // The form builds some views with plain numeric ids. Waiting until id 1 is a ticked
        // CheckBox ensures the stored values are in place before the description is replaced.
        AppHost.waitFor(() -> basic.findViewById(1) instanceof CheckBox && ((CheckBox) basic.findViewById(1)).isChecked());
        ((EditText) basic.findViewById(R.id.description_editText)).setText("Classes one to twelve.");
        basic.findViewById(R.id.ivSubmit).performClick();
        AppHost.waitFor(() -> texts(dashboard, R.id.basic_frame).contains("Classes one to twelve."));

        View contact = edit(dashboard, R.id.contact_frame, R.id.edit_contact_imageView, R.id.phone_editText);
        ((EditText) contact.findViewById(R.id.phone_editText)).setText("01711000131");
        contact.findViewById(R.id.ivSubmitContact).performClick();
        AppHost.waitFor(() -> texts(dashboard, R.id.contact_frame).contains("01711000131"));

        // Every open day off, then Friday ticked with no time given: open all day.
        View timing = edit(dashboard, R.id.timing_frame, R.id.edit_timing_imageView, R.id.saturday_check);
        // Unticks the six other days; Friday alone is then ticked, with no time given.
        for (int day : new int[]{R.id.sunday_check, R.id.monday_check, R.id.tuesday_check, R.id.wednesday_check, R.id.thursday_check,
                R.id.saturday_check}) ((CheckBox) timing.findViewById(day)).setChecked(false);
        ((CheckBox) timing.findViewById(R.id.friday_check)).setChecked(true);
        timing.findViewById(R.id.ivSubmitTiming).performClick();
        AppHost.waitFor(() -> {
            List<String> shown = texts(dashboard, R.id.timing_frame);
            // The frame lists each day label followed by its value, so a day's value is read at
            // the index right after its label.
            return shown.contains("Saturday : ") && shown.get(shown.indexOf("Saturday : ") + 1).equals(dashboard.getString(R.string.off_day));
        });
        List<String> days = texts(dashboard, R.id.timing_frame);
        assertEquals(dashboard.getString(R.string.open_all_time), days.get(days.indexOf("Friday : ") + 1));

        View school = edit(dashboard, R.id.additional_frame, R.id.edit_school_imageView, R.id.no_of_students);
        ((EditText) school.findViewById(R.id.no_of_students)).setText("700");
        school.findViewById(R.id.ivSubmitSchool).performClick();
        AppHost.waitFor(() -> texts(dashboard, R.id.additional_frame).contains("700"));

        // Adds an owner-defined entry through a popup: a key, then one value row.
        frame(dashboard, R.id.dynamic_additional_frame).findViewById(R.id.ivAddKeyValue).performClick();
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.etUserInput)).setText("Canteen");
        popup.getContentView().findViewById(R.id.ivAddQuestionOption).performClick();
        ViewGroup values = popup.getContentView().findViewById(R.id.layoutDynamicView);
        // The value row is added asynchronously, so the test waits for it before typing.
        AppHost.waitFor(() -> values.getChildCount() > 0);
        ((EditText) values.getChildAt(0).findViewById(R.id.etQuestionOption)).setText("Lunch is served");
        popup.getContentView().findViewById(R.id.btnSubmit).performClick();
        // Submitting asks for confirmation, which is answered with the positive button.
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> texts(dashboard, R.id.dynamic_additional_frame).containsAll(List.of("Canteen : ", "Lunch is served")));

        // Id 1 in this frame opens the existing entry. The wait passes only once a popup other
        // than the earlier one is the latest.
        frame(dashboard, R.id.dynamic_additional_frame).findViewById(1).performClick();
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != popup);
        PopupWindow change = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup shown = change.getContentView().findViewById(R.id.layoutDynamicView);
        assertEquals("Bus service", ((EditText) change.getContentView().findViewById(R.id.etUserInput)).getText().toString());
        ((EditText) shown.getChildAt(0).findViewById(R.id.etQuestionOption)).setText("Three buses");
        change.getContentView().findViewById(R.id.btnSubmit).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> texts(dashboard, R.id.dynamic_additional_frame).contains("Three buses"));

        JsonObject point = backend.store.byId("service_points", 13);
        assertEquals("Classes one to twelve.", point.get("description").getAsString());
        assertEquals("01711000131", point.get("phone").getAsString());
        assertEquals(700, backend.store.where("school_infos", s -> s.get("service_point_id").getAsInt() == 13).get(0).get("no_of_students").getAsInt());
        // Two owner-defined entries are stored: the existing "Bus service" one and the new
        // "Canteen".
        assertEquals(2, point.getAsJsonArray("owner_defined").size());
    }

    /**
     * The owner's own information: a value kept after an earlier one is deleted is sent with its
     * own id, and a save that cannot reach the server is told and gives the section back.
     */
    @Test
    public void theOwnersInformationKeepsEachValuesIdAndAFailedSaveIsTold() throws Exception {
        Backend backend = AppHost.backend();
        SPActivity dashboard = AppHost.openMyServicePoint("+8801711000081", "secret81");
        dashboard.findViewById(R.id.info_card).performClick();
        AppHost.waitFor(() -> frame(dashboard, R.id.dynamic_additional_frame) != null
                && frame(dashboard, R.id.dynamic_additional_frame).findViewById(1) != null);
        frame(dashboard, R.id.dynamic_additional_frame).findViewById(1).performClick();
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View change = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup values = change.findViewById(R.id.layoutDynamicView);
        // A second value row is added and filled, and then the first row is deleted.
        change.findViewById(R.id.ivAddQuestionOption).performClick();
        ((EditText) values.getChildAt(1).findViewById(R.id.etQuestionOption)).setText("Air-conditioned");
        values.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        change.findViewById(R.id.btnSubmit).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> texts(dashboard, R.id.dynamic_additional_frame).contains("Air-conditioned"));
        JsonObject kept = backend.store.byId("service_points", 13).getAsJsonArray("owner_defined").get(0).getAsJsonObject()
                .getAsJsonArray("values").get(0).getAsJsonObject();
        // The value left at position 0 must not carry id 1.
        assertNotEquals(1, kept.get("id").getAsInt());

        // Binding and closing a server socket yields a local port with nothing listening. The
        // app.server property is pointed there before AppUrl.urlControllerSecure() runs, and the
        // next save is expected to fail.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("app.server", "http://127.0.0.1:" + closed.getLocalPort());
        AppUrl.urlControllerSecure();
        frame(dashboard, R.id.dynamic_additional_frame).findViewById(R.id.ivAddKeyValue).performClick();
        // Waits for a popup whose content is a different view from the edit popup used above.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != change);
        View add = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) add.findViewById(R.id.etUserInput)).setText("Canteen");
        add.findViewById(R.id.ivAddQuestionOption).performClick();
        ((EditText) ((ViewGroup) add.findViewById(R.id.layoutDynamicView)).getChildAt(0).findViewById(R.id.etQuestionOption)).setText("Lunch");
        add.findViewById(R.id.btnSubmit).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // A failed save must show the add_error toast and put the add icon back in the frame.
        AppHost.waitFor(() -> dashboard.getString(R.string.add_error).equals(ShadowToast.getTextOfLatestToast())
                && frame(dashboard, R.id.dynamic_additional_frame).findViewById(R.id.ivAddKeyValue) != null);
        // The store still holds only one owner-defined entry, so nothing from the failed save
        // reached it.
        assertEquals(1, backend.store.byId("service_points", 13).getAsJsonArray("owner_defined").size());
    }

    @Test
    public void theOwnerMovesThePointOnTheMap() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000081", "secret81");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        // The device position is placed before the map opens, so the GPS button has a fix to move
        // the point to.
        AppHost.placeDevice(25.0300, 91.7900);
        detail.findViewById(R.id.edit_location_button).performClick();
        AppHost.waitFor(() -> MapEditableFragment.instance != null && MapEditableFragment.instance.getView() != null);
        View map = MapEditableFragment.instance.getView();
        map.findViewById(R.id.gps_button).performClick();
        // A wait that is met at once, used only to let pending work run before the submit.
        AppHost.waitFor(() -> true);
        map.findViewById(R.id.ivSubmitMap).performClick();
        // The threshold sits 0.005 below the placed 25.0300, so it passes only once the new
        // position is stored.
        AppHost.waitFor(() -> backend.store.byId("service_points", 13).get("latitude").getAsDouble() > 25.025);
        // The longitude must match the placed 91.79 to within 0.001.
        assertEquals(91.79, backend.store.byId("service_points", 13).get("longitude").getAsDouble(), 0.001);
    }

    /**
     * Savar has a municipality and a union outside it: the union stands after the municipality in
     * the one list, and picking it loads its villages. The point's place in the location tree is
     * not given yet, so the form starts from the district.
     */
    @Test
    public void anAddressInAUnionListedAfterAMunicipalityIsSaved() throws Exception {
        Backend backend = AppHost.backend();
        for (String level : new String[]{"zillaid", "upazilaid", "unionid"}) backend.store.byId("service_points", 13).remove(level);
        AppHost.signIn("+8801711000081", "secret81");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        View address = edit(detail, R.id.address_frame, R.id.edit_imageView, R.id.district_spinner);
        // The order matters: each spinner's entries load only after the level above it is chosen.
        choose(address.findViewById(R.id.district_spinner), "Dhaka");
        choose(address.findViewById(R.id.sub_district_spinner), "Savar");
        choose(address.findViewById(R.id.union_muni_spinner), "Ashulia");
        choose(address.findViewById(R.id.village_spinner), "Baipail");
        ((EditText) address.findViewById(R.id.road_editText)).setText("4");
        address.findViewById(R.id.ivSubmit).performClick();
        // has() is checked first because the field was removed above, and get() on a missing
        // member returns null.
        AppHost.waitFor(() -> backend.store.byId("service_points", 13).has("unionid")
                && backend.store.byId("service_points", 13).get("unionid").getAsInt() == 121);

        JsonObject point = backend.store.byId("service_points", 13);
        assertEquals("1211", point.get("villageid").getAsString());
        // The stored address joins village, union, sub-district and district with a comma and a
        // space.
        assertEquals("Baipail, Ashulia, Savar, Dhaka", point.get("address").getAsString());
        // The shown texts are joined so that the address also matches when it sits inside a longer
        // text.
        AppHost.waitFor(() -> String.join("|", texts(detail, R.id.address_frame)).contains("Baipail, Ashulia, Savar, Dhaka"));
    }

    /** Point 13 gets three photos on the server, seeded_1.png to seeded_3.png. */
    private static void seedPhotos(Backend backend) {
        for (int i = 1; i <= 3; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("service_point_id", 13);
            image.addProperty("image", "seeded_" + i + ".png");
            // The store gives each inserted row its own id.
            backend.store.insert("sp_images", image);
        }
    }

    @Test
    public void theOwnerAddsPhotosUpToFiveAndDeletesOneFromItsFullScreenPopup() throws Exception {
        Backend backend = AppHost.backend();
        seedPhotos(backend);
        AppHost.signIn("+8801711000081", "secret81");
        // Both permissions are granted before the screen opens, so adding a photo does not stop at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        View photos = frame(detail, R.id.photo_frame);
        RecyclerView strip = photos.findViewById(R.id.recyclerViewPhoto);
        assertEquals(3, strip.getAdapter().getItemCount());
        for (int added = 1; added <= 2; added++) {
            photos.findViewById(R.id.ivPhotoAdd).performClick();
            AppHost.pickPicture(detail);
            // The count is copied into a final local so the lambda can capture it: 4 after the
            // first add and 5 after the second.
            final int count = 3 + added;
            AppHost.waitFor(() -> backend.store.where("sp_images", i -> i.get("service_point_id").getAsInt() == 13).size() == count);
        }
        assertEquals(5, strip.getAdapter().getItemCount());
        // A sixth add is refused with the max_photos_num toast, so five is the limit.
        photos.findViewById(R.id.ivPhotoAdd).performClick();
        assertEquals(detail.getString(R.string.max_photos_num), ShadowToast.getTextOfLatestToast());

        // The first strip item is scrolled into view so it has a view holder to click.
        strip.scrollToPosition(0);
        AppHost.waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainLayout).performClick();
        // The full-screen popup's delete asks for confirmation. After it, the strip drops to 4 and
        // seeded_1.png, shown at position 0, is gone from the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDelete).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> strip.getAdapter().getItemCount() == 4);
        assertTrue(backend.store.where("sp_images", i -> i.get("image").getAsString().equals("seeded_1.png")).isEmpty());
    }

    @Test
    public void theOwnerDeletesThePhotoShownAfterPagingInItsPopup() throws Exception {
        Backend backend = AppHost.backend();
        seedPhotos(backend);
        AppHost.signIn("+8801711000081", "secret81");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        RecyclerView strip = frame(detail, R.id.photo_frame).findViewById(R.id.recyclerViewPhoto);
        AppHost.waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainLayout).performClick();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        // Paging once moves the popup to the second photo, so the delete removes seeded_2.png.
        // seeded_1.png stays, and the popup closes.
        popup.findViewById(R.id.btnNext).performClick();
        popup.findViewById(R.id.ivDelete).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> strip.getAdapter().getItemCount() == 2);
        assertTrue(backend.store.where("sp_images", i -> i.get("image").getAsString().equals("seeded_2.png")).isEmpty());
        assertEquals(1, backend.store.where("sp_images", i -> i.get("image").getAsString().equals("seeded_1.png")).size());
        assertFalse(popup.isShowing());
    }

    /** A day saved with only an opening time is kept as such when the owner saves the timings. */
    @Test
    public void theOwnerSavesTimingsWhereADayHasNoClosingTime() throws Exception {
        Backend backend = AppHost.backend();
        JsonObject sunday = backend.store.byId("service_points", 13).getAsJsonArray("timing_info").get(0).getAsJsonObject();
        // The first timing entry keeps its opening time but gets a JSON null closing time.
        sunday.add("end_time", com.google.gson.JsonNull.INSTANCE);
        AppHost.signIn("+8801711000081", "secret81");
        SpDetailActivity detail = AppHost.openPoint(13, "Surma Valley Academy");
        View timing = edit(detail, R.id.timing_frame, R.id.edit_timing_imageView, R.id.monday_check);
        ((CheckBox) timing.findViewById(R.id.monday_check)).setChecked(false);
        timing.findViewById(R.id.ivSubmitTiming).performClick();
        // The second timing entry turning into an off day is the sign that the save reached the
        // store.
        AppHost.waitFor(() -> backend.store.byId("service_points", 13).getAsJsonArray("timing_info").get(1).getAsJsonObject().get("offday").getAsBoolean());
        JsonObject saved = backend.store.byId("service_points", 13).getAsJsonArray("timing_info").get(0).getAsJsonObject();
        // The first entry keeps its start, and its end stays JSON null instead of being filled
        // with a time.
        assertEquals("08:00:00", saved.get("start_time").getAsString());
        assertTrue(saved.get("end_time").isJsonNull());
    }

    /** A volunteer answers the category questions of a point with no owner; they apply at once. */
    @Test
    public void aVolunteerAnswersTheCategoryQuestionsOfAPointWithNoOwner() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000002", "secret2");
        SpDetailActivity detail = AppHost.openPoint(1, "Mirpur Model School");
        View category = edit(detail, R.id.additional_frame, R.id.ivEdit, R.id.ivSubmit);
        // Waits until exactly one RadioGroup is shown, then picks its second button.
        AppHost.waitFor(() -> all(category, android.widget.RadioGroup.class).size() == 1);
        ((android.widget.RadioButton) all(category, android.widget.RadioGroup.class).get(0).getChildAt(1)).performClick();
        List<CheckBox> facilities = all(category, CheckBox.class);
        facilities.get(0).setChecked(true);
        facilities.get(1).setChecked(true);
        all(category, EditText.class).get(0).setText("January");
        category.findViewById(R.id.ivSubmit).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // The two ticked facilities are shown joined by a comma and a space, and three attributes
        // are stored for point 1.
        AppHost.waitFor(() -> texts(detail, R.id.additional_frame).containsAll(List.of("English", "Library, Playground", "January")));
        assertEquals(3, backend.store.byId("service_points", 1).getAsJsonArray("attributes").size());
    }

    /**
     * Walks the tree depth-first, taking the view itself before its children, and keeps only views
     * whose isShown() is true. Because isShown() also checks ancestors, nothing inside a hidden
     * group is taken.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new java.util.ArrayList<>();
        if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        return found;
    }

    /** A volunteer's changes to a point with no owner apply at once: the hospital's details. */
    @Test
    public void aVolunteersChangeToAHospitalAppliesAtOnce() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000002", "secret2");
        SpDetailActivity detail = AppHost.openPoint(9, "Chattogram City Hospital");
        View health = edit(detail, R.id.additional_frame, R.id.edit_hospital_imageView, R.id.ivSubmitHospital);
        health.findViewById(R.id.radio_ambulance_yes).performClick();
        health.findViewById(R.id.radio_vaccine_yes).performClick();
        ((EditText) health.findViewById(R.id.ambulance_phone)).setText("01711000199");
        health.findViewById(R.id.ivSubmitHospital).performClick();
        // The row is fetched before the save, and the wait below polls this same object, so it
        // relies on the store updating the row in place.
        JsonObject info = backend.store.where("hospital_infos", h -> h.get("service_point_id").getAsInt() == 9).get(0);
        // the form shows the number as typed: the change is in once the server has it
        AppHost.waitFor(() -> info.has("updated_at"));
        assertTrue(info.get("ambulance_service_available").getAsBoolean());
        // The specialities stay as seeded, and vaccination is stored as the string "1".
        assertEquals("[\"Medicine\"]", info.get("specialities").toString());
        assertEquals("1", info.get("vaccination").getAsString());
        detail.finish();

        // A different account opening the point sees the vaccine value as "Yes", so the change is
        // live for others.
        AppHost.signIn("+8801711000001", "secret1");
        SpDetailActivity visitor = AppHost.openPoint(9, "Chattogram City Hospital");
        AppHost.waitFor(() -> visitor.findViewById(R.id.tvVaccine) != null);
        assertEquals("Yes", ((TextView) visitor.findViewById(R.id.tvVaccine)).getText().toString());
    }

    /** In Bangla the hospital's specialities are ticked under their Bangla names and kept on saving. */
    @Test
    public void aHospitalsSpecialitiesAreTickedAndKeptWhenTheAppIsInBangla() throws Exception {
        Backend backend = AppHost.backend();
        JsonObject info = backend.store.where("hospital_infos", h -> h.get("service_point_id").getAsInt() == 9).get(0);
        // Dental is added to the seeded specialities, and the language is set to "bn" before
        // sign-in, so the form is built in Bangla.
        info.getAsJsonArray("specialities").add("Dental");
        new demo.kolorob.kolorobdemoversion.utils.PersistData(RuntimeEnvironment.getApplication()).setStringData("language", "bn");
        AppHost.signIn("+8801711000002", "secret2");
        SpDetailActivity detail = AppHost.openPoint(9, "Chattogram City Hospital");
        View health = edit(detail, R.id.additional_frame, R.id.edit_hospital_imageView, R.id.ivSubmitHospital);
        // Speciality checkboxes get numeric ids starting at 100; 103 appearing means the list has
        // been built.
        AppHost.waitFor(() -> health.findViewById(103) instanceof CheckBox);
        assertTrue(((CheckBox) health.findViewById(100)).isChecked());
        assertTrue(((CheckBox) health.findViewById(103)).isChecked());
        health.findViewById(R.id.ivSubmitHospital).performClick();
        AppHost.waitFor(() -> info.has("updated_at"));
        // Saving keeps both specialities, in their stored order and under their English names.
        assertEquals("[\"Medicine\",\"Dental\"]", info.get("specialities").toString());
    }

    /** A collector's change to a live point waits for approval; on a point the collector queued it applies. */
    @Test
    public void aCollectorsChangeWaitsForApprovalAndOnAQueuedPointApplies() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000003", "secret3");
        SpDetailActivity detail = AppHost.openPoint(1, "Mirpur Model School");
        View contact = edit(detail, R.id.contact_frame, R.id.edit_contact_imageView, R.id.phone_editText);
        ((EditText) contact.findViewById(R.id.phone_editText)).setText("01711000111");
        contact.findViewById(R.id.ivSubmitContact).performClick();
        // The collector's edit goes to service_point_edits, tagged with its section and the new
        // values.
        AppHost.waitFor(() -> !backend.store.table("service_point_edits").isEmpty());
        JsonObject pending = backend.store.table("service_point_edits").get(0);
        assertEquals("contact", pending.get("section").getAsString());
        assertEquals("01711000111", pending.getAsJsonObject("values").get("phone").getAsString());
        // The live point's phone is left unchanged until the edit is approved.
        assertEquals("01711000001", backend.store.byId("service_points", 1).get("phone").getAsString());
        detail.finish();

        // A queued point is made from a copy of point 2. The copy has no id so the insert assigns
        // one, and it is marked as added by user 3 and pending.
        JsonObject queued = backend.store.byId("service_points", 2).deepCopy();
        queued.remove("id");
        queued.addProperty("name", "Pallabi Night Clinic");
        queued.addProperty("added_by", 3);
        queued.addProperty("status", "pending");
        int queuedId = backend.store.insert("service_points_temp", queued).get("id").getAsInt();
        Intent fromQueue = new Intent(RuntimeEnvironment.getApplication(), SpDetailActivity.class);
        fromQueue.putExtra("service_point_name", "Pallabi Night Clinic");
        // The temp_sp extra opens the detail screen on the queued row instead of a live point.
        fromQueue.putExtra("temp_sp", true);
        fromQueue.putExtra("service_point_id", queuedId);
        SpDetailActivity queuedDetail = AppHost.open(fromQueue);
        AppHost.waitFor(() -> frame(queuedDetail, R.id.contact_frame) != null && ((ViewGroup) frame(queuedDetail, R.id.contact_frame)).getChildCount() > 0);
        View queuedContact = edit(queuedDetail, R.id.contact_frame, R.id.edit_contact_imageView, R.id.phone_editText);
        ((EditText) queuedContact.findViewById(R.id.phone_editText)).setText("01711000222");
        queuedContact.findViewById(R.id.ivSubmitContact).performClick();
        // The phone change lands directly on the queued row, while live point 2 keeps its phone.
        AppHost.waitFor(() -> "01711000222".equals(backend.store.byId("service_points_temp", queuedId).get("phone").getAsString()));
        assertEquals("01711000002", backend.store.byId("service_points", 2).get("phone").getAsString());
        queuedDetail.finish();

        // Reopening with the same intent shows the new phone, so it is read back from the queued
        // row.
        SpDetailActivity reopened = AppHost.open(fromQueue);
        AppHost.waitFor(() -> frame(reopened, R.id.contact_frame) != null && texts(reopened, R.id.contact_frame).contains("01711000222"));
    }
}
