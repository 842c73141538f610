/*
 * Drives the cascading location picker under Robolectric: each spinner's choice loads the next
 * list, every list starts with a placeholder, and the final choice is written to PersistData and
 * restored when the picker opens again. The helpers pick by entry name and wait for asynchronous
 * loads, so tests never depend on list positions. A before/after pair switches Robolectric
 * spinners to report selections on layout for these tests only. The second test also checks
 * switching from a municipality to a union, and the offline case.
 */
package demo.kolorob.kolorobdemoversion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import demo.kolorob.kolorobdemoversion.AppHost;
import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.LocationItem;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The location picker: district, sub-district, union or municipality, union, village; the choice kept. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickerJobTest {

    /** A selection made in code is reported once, when the spinner lays out, as on a phone. */
    @Before
    public void phoneSpinners() {
        // Set before each test so the real selection behaviour applies while the activity is
        // built.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinners() {
        // Cleared after each test so tests in other classes keep the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void cascadeDownToAVillageIsSavedAndRestoredNextTime() throws Exception {
        AppHost.backend();
        LocationDemoActivity picker = openPicker();
        pick(picker, R.id.district_spinner, "Dhaka");
        pick(picker, R.id.sub_district_spinner, "Savar");
        AppHost.waitFor(() -> items(picker, R.id.union_muni_spinner).size() > 1);
        // The placeholder heads the list, followed by one municipality and one union for the
        // chosen sub-district.
        assertEquals(List.of("Select union / municipality", "Savar Paurashava", "Ashulia"), items(picker, R.id.union_muni_spinner));
        pick(picker, R.id.union_muni_spinner, "Savar Paurashava");
        pick(picker, R.id.union_spinner, "Savar Ward 1");
        pick(picker, R.id.village_spinner, "Majidpur");

        PersistData saved = new PersistData(picker);
        // District, sub-district, union and village ids are kept as ints: 1, 12, 122 and 1221 for
        // this path.
        assertEquals(List.of(1, 12, 122, 1221), List.of(saved.getIntData("lastDistrictId", 0), saved.getIntData("lastSubDistrictId", 0),
                saved.getIntData("lastUnionId", 0), saved.getIntData("lastVillageId", 0)));
        // The municipality and mouza ids are kept as strings, not ints.
        assertEquals("12", saved.getStringData("lastMunicipalityId", null));
        assertEquals("57", saved.getStringData("lastMouzaId", null));

        LocationDemoActivity again = openPicker();
        // Waiting on the village, the last spinner, means every spinner before it has been
        // restored in turn.
        AppHost.waitFor(() -> "Majidpur".equals(selected(again, R.id.village_spinner)));
        assertEquals(List.of("Dhaka", "Savar", "Savar Paurashava", "Savar Ward 1"), List.of(selected(again, R.id.district_spinner),
                selected(again, R.id.sub_district_spinner), selected(again, R.id.union_muni_spinner), selected(again, R.id.union_spinner)));
    }

    @Test
    public void placeholdersLeadEachListAndAUnionAfterAMunicipalityListsOnlyItsVillages() throws Exception {
        AppHost.backend();
        MainActivity main = AppHost.launch();
        LocationDemoActivity picker = openPickerFrom(main);
        // The district list fills in asynchronously; a size above 1 means more than the
        // placeholder arrived.
        AppHost.waitFor(() -> items(picker, R.id.district_spinner).size() > 1);
        assertEquals(List.of("Select district", "Dhaka", "Chattogram", "Sylhet"), items(picker, R.id.district_spinner));
        assertEquals(List.of("Select sub-district"), items(picker, R.id.sub_district_spinner));
        pick(picker, R.id.district_spinner, "Dhaka");
        pick(picker, R.id.sub_district_spinner, "Savar");
        Spinner mixed = picker.findViewById(R.id.union_muni_spinner);
        AppHost.waitFor(() -> mixed.getAdapter().getCount() > 1);
        // The placeholder row is disabled, so it cannot be picked as a real choice.
        assertFalse(((BaseAdapter) mixed.getAdapter()).isEnabled(0));

        pick(picker, R.id.union_muni_spinner, "Savar Paurashava");
        // Switching from the municipality to a union reloads the villages; only those of the union
        // are listed, and the village row stays visible.
        pick(picker, R.id.union_muni_spinner, "Ashulia");
        AppHost.waitFor(() -> items(picker, R.id.village_spinner).size() > 1);
        assertEquals(List.of("Select village", "Baipail"), items(picker, R.id.village_spinner));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.village_layout).getVisibility());
        // The union id is saved as 121 and the municipality id saved earlier in this run is gone.
        assertEquals(121, new PersistData(picker).getIntData("lastUnionId", 0));
        assertEquals(null, new PersistData(picker).getStringData("lastMunicipalityId", null));

        // With the device offline, the new picker shows the connect-to-internet toast and its
        // district list holds only the placeholder.
        AppHost.offline();
        LocationDemoActivity offline = openPickerFrom(main);
        AppHost.waitFor(() -> picker.getString(R.string.connect_to_internet).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Select district"), items(offline, R.id.district_spinner));
    }

    /** Opens the app and picks the location demo in its drawer. */
    private static LocationDemoActivity openPicker() throws InterruptedException {
        return openPickerFrom(AppHost.launch());
    }

    private static LocationDemoActivity openPickerFrom(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.navLocationDemo).performClick();
        return AppHost.open(shadowOf(main).getNextStartedActivity());
    }

    /** Waits for the spinner to hold the named entry, then picks it as the user does. */
    private static void pick(LocationDemoActivity picker, int spinnerId, String name) throws InterruptedException {
        // Entries arrive asynchronously, so the name is awaited before its index is taken; indexOf
        // would return -1 otherwise.
        AppHost.waitFor(() -> items(picker, spinnerId).contains(name));
        Spinner spinner = picker.findViewById(spinnerId);
        spinner.setSelection(items(picker, spinnerId).indexOf(name));
        // With real spinner selection, the choice is reported only after layout, so the helper
        // waits until the spinner reports it.
        AppHost.waitFor(() -> name.equals(selected(picker, spinnerId)));
    }

    private static List<String> items(LocationDemoActivity picker, int spinnerId) {
        Spinner spinner = picker.findViewById(spinnerId);
        List<String> names = new ArrayList<>();
        // Every adapter entry is cast to LocationItem, so an entry of any other type throws.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) names.add(((LocationItem) spinner.getAdapter().getItem(i)).getName());
        return names;
    }

    private static String selected(LocationDemoActivity picker, int spinnerId) {
        Object item = ((Spinner) picker.findViewById(spinnerId)).getSelectedItem();
        // Null covers both no selection and a selected item that is not a LocationItem.
        return item instanceof LocationItem ? ((LocationItem) item).getName() : null;
    }
}
