/*
 * Drives the add-service-point screen and the dynamic attribute form as a signed-in user would,
 * then checks what reached the backend's tables and what the app shows afterwards. The helpers
 * pick spinner entries by label once they have loaded and collect the visible views of a type.
 * They chain the steps in order: open the form at a fixed map position, fill it, answer the
 * category's questions, confirm. Each test starts its own backend through AppHost and signs in,
 * and the account decides whether a point lands in service_points or waits in service_points_temp.
 * The static map position on AddActivity is cleared after every test.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.Category;
import demo.kolorob.kolorobdemoversion.model.LocationItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Adding a service point from the map, with its category's questions; the dynamic attribute form. */
@RunWith(RobolectricTestRunner.class)
public class AddServicePointJobTest {

    /**
     * Spinner entries are either Category, shown by title, or LocationItem, shown by name; any
     * other item type fails the cast here.
     */
    private static String label(Object item) {
        return item instanceof Category ? ((Category) item).getTitle() : ((LocationItem) item).getName();
    }

    /** Picks a spinner entry by its name once the spinner lists it. */
    private static void choose(Activity screen, int spinnerId, String name) throws InterruptedException {
        Spinner spinner = screen.findViewById(spinnerId);
        // Spinner contents arrive asynchronously, so this first waits until some entry carries the
        // name; selecting earlier would find nothing to select.
        AppHost.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) if (name.equals(label(spinner.getItemAtPosition(i)))) return true;
            return false;
        });
        // There is no break, so if two entries share the name, the last one ends up selected.
        for (int i = 0; i < spinner.getCount(); i++) if (name.equals(label(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
        // Waits until the spinner reports the entry as selected, so the next choose on a dependent
        // spinner starts from a settled choice.
        AppHost.waitFor(() -> spinner.getSelectedItem() != null && name.equals(label(spinner.getSelectedItem())));
    }

    /**
     * Depth-first walk that collects every view of the type for which isShown holds (the view and
     * all its ancestors visible), in layout order. Callers rely on that order when they use
     * get(0). The same list is filled and returned, so each call needs a fresh one.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    /** The add screen as the map's "add" button opens it at the map's centre. */
    private static AddActivity openAddForm() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddActivity.class);
        intent.putExtra("add_edit", "add");
        // The position travels as string extras, not doubles.
        intent.putExtra("latitude", "23.8561");
        intent.putExtra("longitude", "90.2650");
        AddActivity add = AppHost.open(intent);
        // Ready once the category spinner holds more than one entry; a count of 0 or 1 keeps
        // waiting.
        AppHost.waitFor(() -> add.findViewById(R.id.category_spinner) != null && ((Spinner) add.findViewById(R.id.category_spinner)).getCount() > 1);
        return add;
    }

    /** A pharmacy in Savar (Health has a single reference), in Ashulia, listed after Savar's municipality. */
    private static void fillForm(AddActivity add, String name) throws InterruptedException {
        // Name, category, reference and location are set first; road, phone and an opening day
        // follow below.
        choosePharmacyInBaipail(add, name);
        ((EditText) add.findViewById(R.id.road_editText)).setText("9");
        ((EditText) add.findViewById(R.id.phone_editText)).setText("01711000777");
        ((CheckBox) add.findViewById(R.id.sunday_check)).setChecked(true);
        // Health's reference area must list exactly one item, Emergency service.
        assertEquals(List.of("Emergency service"), AppHost.texts(add.findViewById(R.id.reference_linear_layout)));
        // Submitting a complete form leads to the category's questions in add_frame, which
        // answerQuestions continues from.
        add.findViewById(R.id.btnSubmit).performClick();
    }

    /** Names the pharmacy, ticks its reference and places it in Baipail village, Ashulia, Savar. */
    private static void choosePharmacyInBaipail(AddActivity add, String name) throws InterruptedException {
        ((EditText) add.findViewById(R.id.spName)).setText(name);
        ((EditText) add.findViewById(R.id.spNameBn)).setText("আশুলিয়া ফার্মেসি");
        // Sub-category entries depend on the chosen category, so this order matters.
        choose(add, R.id.category_spinner, "Health");
        choose(add, R.id.sub_category_spinner, "Pharmacy");
        // The reference checkbox is added at runtime under view id 3, so the test waits for it
        // before ticking; the stored point later carries tags [3].
        AppHost.waitFor(() -> add.findViewById(3) instanceof CheckBox);
        ((CheckBox) add.findViewById(3)).setChecked(true);
        // Location is chosen top-down: district, sub-district, union, village. The stored address
        // later reads them back in reverse, village first.
        choose(add, R.id.district_spinner, "Dhaka");
        choose(add, R.id.sub_district_spinner, "Savar");
        choose(add, R.id.union_muni_spinner, "Ashulia");
        choose(add, R.id.village_spinner, "Baipail");
    }

    /** Answers the category's questions (Health: doctors on duty, beds) and submits them. */
    private static void answerQuestions(AddActivity add) throws InterruptedException {
        // The questions appear inside add_frame after submit; a visible RadioGroup shows they are
        // laid out.
        AppHost.waitFor(() -> !all(add.findViewById(R.id.add_frame), RadioGroup.class, new ArrayList<>()).isEmpty());
        View form = add.findViewById(R.id.add_frame);
        // The first visible text field is the doctors-on-duty question, stored later as
        // attributes[0].text.
        all(form, EditText.class, new ArrayList<>()).get(0).setText("Two doctors");
        ((RadioButton) all(form, RadioGroup.class, new ArrayList<>()).get(0).getChildAt(0)).performClick();
        // Sending the answers raises a confirmation dialog, which the positive button accepts.
        form.findViewById(R.id.ivSubmit).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** The map centres on the last point added while the app runs; each test is a fresh run of the app. */
    @After
    public void leaveTheApp() {
        // geoPoint is static, so without this reset the next test's map would centre on this
        // test's point.
        AddActivity.geoPoint = null;
    }

    @Test
    public void aVolunteersNewPointKeepsItsAnswersAndIsFoundBySearch() throws Exception {
        Backend backend = AppHost.backend();
        // This account's point is published straight to service_points with the service_added
        // toast; added_by 2 below is its id.
        AppHost.signIn("+8801711000002", "secret2");
        AddActivity add = openAddForm();
        fillForm(add, "Ashulia Kids Pharmacy");
        answerQuestions(add);
        // The add screen finishes once the point is saved, and the toast is read only after that.
        AppHost.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.service_added), ShadowToast.getTextOfLatestToast());

        JsonObject point = backend.store.where("service_points", p -> p.get("name").getAsString().equals("Ashulia Kids Pharmacy")).get(0);
        // Category, sub-category, tags and union are stored as ids. The address joins village,
        // union, sub-district and district in that order, e.g. Baipail, Ashulia, Savar, Dhaka.
        assertEquals(2, point.get("category_id").getAsInt());
        assertEquals(202, point.get("sub_category").getAsInt());
        assertEquals("[3]", point.get("tags").toString());
        assertEquals(121, point.get("unionid").getAsInt());
        assertEquals("Baipail, Ashulia, Savar, Dhaka", point.get("address").getAsString());
        assertEquals(2, point.get("added_by").getAsInt());
        // Attribute order follows question order: index 0 holds the free-text answer, and index 1
        // the radio answer whose first option, Up to 20, was clicked.
        assertEquals("Two doctors", point.getAsJsonArray("attributes").get(0).getAsJsonObject().get("text").getAsString());
        assertEquals("Up to 20", point.getAsJsonArray("attributes").get(1).getAsJsonObject().getAsJsonArray("options")
                .get(0).getAsJsonObject().get("name").getAsString());

        // Search from a newly launched main screen must list the new point, not just store it.
        MainActivity main = AppHost.launch();
        main.findViewById(R.id.tvSearch).performClick();
        // The search fragment and its view are created after the click; both must exist before its
        // RecyclerView can be looked up.
        AppHost.waitFor(() -> main.getFragmentManager().findFragmentByTag("search") != null
                && main.getFragmentManager().findFragmentByTag("search").getView() != null);
        ((EditText) main.findViewById(R.id.etSearchMain)).setText("Kids Pharmacy");
        RecyclerView results = main.getFragmentManager().findFragmentByTag("search").getView().findViewById(R.id.recyclerView);
        // Typing the substring Kids Pharmacy is enough for the results to contain the full name.
        AppHost.waitFor(() -> AppHost.texts(results).contains("Ashulia Kids Pharmacy"));
    }

    @Test
    public void aCollectorsNewPointWaitsInTheQueueWithItsAnswers() throws Exception {
        Backend backend = AppHost.backend();
        // This account's additions go to service_points_temp with status pending and the
        // admin_approval toast.
        AppHost.signIn("+8801711000003", "secret3");
        AddActivity add = openAddForm();
        fillForm(add, "Ashulia Night Pharmacy");
        answerQuestions(add);
        AppHost.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.admin_approval), ShadowToast.getTextOfLatestToast());

        JsonObject queued = backend.store.where("service_points_temp", p -> p.get("name").getAsString().equals("Ashulia Night Pharmacy")).get(0);
        assertEquals("pending", queued.get("status").getAsString());
        assertEquals("Two doctors", queued.getAsJsonArray("attributes").get(0).getAsJsonObject().get("text").getAsString());
        // The queued point is absent from service_points, so it was not published as well.
        assertTrue(backend.store.where("service_points", p -> p.get("name").getAsString().equals("Ashulia Night Pharmacy")).isEmpty());
    }

    /** The form asks for each required field in turn and sends nothing until all are given. */
    @Test
    public void theAddFormRefusesMissingRequiredFields() throws Exception {
        Backend backend = AppHost.backend();
        AppHost.signIn("+8801711000002", "secret2");
        AddActivity add = openAddForm();
        // Row count before any save; it must be unchanged at the end.
        int points = backend.store.table("service_points").size();
        View save = add.findViewById(R.id.btnSubmit);

        // Each click reports only the first missing field, in a fixed order: name, Bengali name,
        // category, sub-category, district, road, timing, then a reference tag.
        save.performClick();
        assertEquals(add.getString(R.string.name_required), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.spName)).setText("Ashulia Kids Pharmacy");
        save.performClick();
        assertEquals(add.getString(R.string.bn_name_required), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.spNameBn)).setText("আশুলিয়া ফার্মেসি");
        save.performClick();
        assertEquals(add.getString(R.string.category_required_field), ShadowToast.getTextOfLatestToast());
        choose(add, R.id.category_spinner, "Health");
        save.performClick();
        assertEquals(add.getString(R.string.sub_category_required_field), ShadowToast.getTextOfLatestToast());
        choose(add, R.id.sub_category_spinner, "Pharmacy");
        save.performClick();
        assertEquals(add.getString(R.string.district_required), ShadowToast.getTextOfLatestToast());
        // The full chain down to a village is chosen here, after which road is the next field
        // asked for.
        choose(add, R.id.district_spinner, "Dhaka");
        choose(add, R.id.sub_district_spinner, "Mirpur");
        choose(add, R.id.union_muni_spinner, "Mirpur Union");
        choose(add, R.id.village_spinner, "Pallabi");
        save.performClick();
        assertEquals(add.getString(R.string.road_required), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.road_editText)).setText("9");
        save.performClick();
        assertEquals(add.getString(R.string.timing_required), ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.sunday_check)).setChecked(true);
        save.performClick();
        // No reference checkbox was ticked, so the last refusal is the minimum-tag rule.
        assertEquals(add.getString(R.string.minimum_tag), ShadowToast.getTextOfLatestToast());
        AppHost.waitFor(() -> true);
        // Equal counts show that none of the eight refused saves created a point.
        assertEquals(points, backend.store.table("service_points").size());
    }

    @Test
    public void switchingFromAVillageToAUnionWithoutVillagesAsksForTheArea() throws Exception {
        Backend backend = AppHost.backend();
        // A union under sub-district 12 with no villages. Finding it in the list shown after
        // choosing Savar ties that id to Savar.
        JsonObject union = new JsonObject();
        union.addProperty("sub_district_id", 12);
        union.addProperty("name", "Dhamsona");
        union.addProperty("name_bn", "ধামসোনা");
        backend.store.insert("unions", union);
        AppHost.signIn("+8801711000002", "secret2");
        AddActivity add = openAddForm();
        int points = backend.store.table("service_points").size();
        // Starting from Baipail means the village spinner holds a value before the switch.
        choosePharmacyInBaipail(add, "Dhamsona Pharmacy");
        choose(add, R.id.union_muni_spinner, "Dhamsona");
        // Switching to the village-less union reveals the area field, which is left empty.
        AppHost.waitFor(() -> add.findViewById(R.id.area_layoout).isShown());
        ((EditText) add.findViewById(R.id.road_editText)).setText("9");
        ((CheckBox) add.findViewById(R.id.sunday_check)).setChecked(true);
        add.findViewById(R.id.btnSubmit).performClick();

        // With road and timing given, the empty area is what blocks the save.
        assertEquals(add.getString(R.string.area_required), ShadowToast.getTextOfLatestToast());
        AppHost.waitFor(() -> true);
        // The count is unchanged, so the refused save sent nothing.
        assertEquals(points, backend.store.table("service_points").size());
    }

    @Test
    public void theDynamicAttributeFormSendsItsAnswersForItsPoint() throws Exception {
        Backend backend = AppHost.backend();
        // This account's main screen leads to the dynamic form, whose answers are written onto the
        // existing point 26580.
        AppHost.signIn("+8801711000003", "secret3");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navAddSpForm).performClick();
        // The form is started from main, so its intent is taken from the started-activity queue
        // and opened through AppHost.
        AddSPDynamicInputActivity form = AppHost.open(shadowOf(main).getNextStartedActivity());
        View questions = form.findViewById(R.id.linearLayout);
        // Questions arrive asynchronously; a visible RadioGroup shows the form is built.
        AppHost.waitFor(() -> !all(questions, RadioGroup.class, new ArrayList<>()).isEmpty());
        assertTrue(AppHost.texts(questions).containsAll(List.of("Working area", "Target group", "Registration")));

        all(questions, EditText.class, new ArrayList<>()).get(0).setText("Khadimnagar");
        List<CheckBox> groups = all(questions, CheckBox.class, new ArrayList<>());
        // Ticking two checkboxes yields two entries in attributes[1].options.
        groups.get(0).setChecked(true);
        groups.get(1).setChecked(true);
        ((RadioButton) all(questions, RadioGroup.class, new ArrayList<>()).get(0).getChildAt(0)).performClick();
        form.findViewById(R.id.ivSubmit).performClick();
        AppHost.answerDialog(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(form::isFinishing);

        JsonObject point = backend.store.byId("service_points", 26580);
        assertEquals("Khadimnagar", point.getAsJsonArray("attributes").get(0).getAsJsonObject().get("text").getAsString());
        assertEquals(2, point.getAsJsonArray("attributes").get(1).getAsJsonObject().getAsJsonArray("options").size());
        assertEquals("Registered", point.getAsJsonArray("attributes").get(2).getAsJsonObject().getAsJsonArray("options")
                .get(0).getAsJsonObject().get("name").getAsString());

        // Reopening the form must show the saved answers filled in: the text field and the second
        // checkbox.
        main.findViewById(R.id.navAddSpForm).performClick();
        AddSPDynamicInputActivity again = AppHost.open(shadowOf(main).getNextStartedActivity());
        View shown = again.findViewById(R.id.linearLayout);
        AppHost.waitFor(() -> !all(shown, RadioGroup.class, new ArrayList<>()).isEmpty());
        assertEquals("Khadimnagar", all(shown, EditText.class, new ArrayList<>()).get(0).getText().toString());
        assertTrue(all(shown, CheckBox.class, new ArrayList<>()).get(1).isChecked());
    }
}
