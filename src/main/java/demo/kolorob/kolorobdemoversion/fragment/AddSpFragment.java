/*
 * Runs the screen for adding a new service point. It inflates a form, fills the category and
 * location spinners through ReusableApi, and collects opening hours for each weekday. getAllData
 * validates the form and addServicePoint posts the result with Retrofit. The location spinners
 * form a chain: district, then sub-district, then union or municipality, then union, then village.
 * Each selection listener saves the chosen id in PersistData and posts a delayed load of the next
 * level, and the response callbacks write lists and counts into fields that getAllData reads to
 * decide which levels are required.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.AddActivity;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.CategoryEditableFragment;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.CategoryResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.DistrictResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.SubDistrictResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.TagResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.UnionMunicipalityResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.UnionResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.VillageResponseInterface;
import demo.kolorob.kolorobdemoversion.model.Category;
import demo.kolorob.kolorobdemoversion.model.LocationItem;
import demo.kolorob.kolorobdemoversion.model.SpIntro;
import demo.kolorob.kolorobdemoversion.model.VillageItem;
import demo.kolorob.kolorobdemoversion.model.response.AddResponse;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.DistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.TagResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionMunicipalityResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionResponse;
import demo.kolorob.kolorobdemoversion.model.response.VillageListResponse;
import demo.kolorob.kolorobdemoversion.model.servicePointModels.ServicePoint;
import demo.kolorob.kolorobdemoversion.model.servicePointModels.Timing;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppConstant;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;
import demo.kolorob.kolorobdemoversion.utils.ReusableApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddSpFragment extends BaseFragment
{
    /**
     * Number of weekdays handled. Every per-day array and each day loop is indexed in step with
     * AppConstant.DAYS, so position i of each id array below must belong to the day
     * AppConstant.DAYS[i].
     */
    public static final int NUM_OF_DAYS = AppConstant.DAYS.length;
    /**
     * Static flag set true in initialize and false in onDestroy. Its current value is handed to
     * every ReusableApi load call. Because it is static, all instances of this fragment share it.
     */
    public static boolean active = false;
    /**
     * Delay in milliseconds for the Handler posts that start list loads. A posted load runs from
     * the main thread's queue after the current method or listener has returned, not inside it.
     */
    public static final int DELAY_TIME_MS = 50;
    private static final String TAG = "AddSpFragment";
    /**
     * Fragment that last ran initialize or was passed to setInstance, returned by getInstance. A
     * new instance replaces it on initialize.
     */
    private static AddSpFragment instance;
    LinearLayout referenceLayout;
    ReusableApi reusableApi;
    private String lastMunicipality;
    private String district;
    /**
     * Zilla id of the chosen district, set either by the district spinner listener or by
     * parseDistrictId. It is sent in the ServicePoint and passed to the sub-district, union and
     * village loads. It stays 0 until one of those sets it.
     */
    public int districtId;
    private String division;
    private Button saveButton;
    private Button cancelButton;
    private EditText servicePointNameEditText;
    private EditText servicePointNameBnEditText;
    private EditText emailEditText;
    private EditText websiteEditText;
    private EditText phoneEditText;
    private EditText facebookEditText;
    private EditText otherEditText;
    private LinearLayout districtLayout;
    private LinearLayout subDistrictLayout;
    private EditText policeStationEditText;
    private EditText areaEditText;
    private EditText neighborhoodEditText;
    private EditText blockEditText;
    private EditText postalCodeEditText;
    private EditText roadEditText;
    private EditText houseEditText;
    private EditText floorEditText;
    private LinearLayout villageLayout;
    private Spinner categorySpinner;
    private Spinner subCategorySpinner;
    private Spinner districtSpinner;
    private LinearLayout unionMunicipalityLayout;
    private Spinner subDistrictSpinner;
    private LinearLayout unionLayout;
    private Spinner unionMunicipalitySpinner;
    private Spinner unionSpinner;
    private Spinner villageSpinner;
    /**
     * Upazila id of the chosen sub-district, set by the sub-district spinner or by
     * parseSubDistrictId. It feeds the union, municipality and village loads and the request.
     */
    int subDistrictId;
    private Category category;
    private Category subCategory;
    private Data data;
    private boolean isDataAvailable;
    private ScrollView scrollView;
    private GeoPoint geoPoint;
    private View view;
    /**
     * Opening time per day, keyed by the day string from AppConstant.DAYS, with values in "HH:mm"
     * form. setOnCheck adds a day's entry when its checkbox is checked and removes it when
     * unchecked, and callTimePicker overwrites it.
     */
    private HashMap<String, String> openingHashMap;
    /**
     * Closing times, with the same keys, value format and lifecycle as openingHashMap.
     */
    private HashMap<String, String> closingHashMap;
    // day list
    private int[] checkBoxIds = new int[]{R.id.sunday_check, R.id.monday_check, R.id.tuesday_check, R.id.wednesday_check, R.id.thursday_check, R.id.friday_check, R.id.saturday_check};
    // time button list
    private int[] timeLinearLayoutIds = new int[]{R.id.sunday_time_layout, R.id.monday_time_layout, R.id.tuesday_time_layout, R.id.wednesday_time_layout, R.id.thursday_time_layout, R.id.friday_time_layout, R.id.saturday_time_layout};
    private int[] openingTimeImageViewIds = new int[]{R.id.sunday_opening_button, R.id.monday_opening_button, R.id.tuesday_opening_button, R.id.wednesday_opening_button, R.id.thursday_opening_button, R.id.friday_opening_button, R.id.saturday_opening_button};
    private int[] closingTimeImageViewIds = new int[]{R.id.sunday_closing_button, R.id.monday_closing_button, R.id.tuesday_closing_button, R.id.wednesday_closing_button, R.id.thursday_closing_button, R.id.friday_closing_button, R.id.saturday_closing_button};
    private int[] openingTextViewIds = new int[]{R.id.sunday_opening_text, R.id.monday_opening_text, R.id.tuesday_opening_text, R.id.wednesday_opening_text, R.id.thursday_opening_text, R.id.friday_opening_text, R.id.saturday_opening_text};
    private int[] closingTextViewIds = new int[]{R.id.sunday_closing_text, R.id.monday_closing_text, R.id.tuesday_closing_text, R.id.wednesday_closing_text, R.id.thursday_closing_text, R.id.friday_closing_text, R.id.saturday_closing_text};
    // timing widgets
    private CheckBox[] checkBoxes;
    private ImageView[] openingTimeImageViews;
    private ImageView[] closingTimeImageViews;
    private LinearLayout[] timeLinearLayouts;
    private TextView[] openTextViews;
    private TextView[] closeTextViews;
    private List<CategoryResponse> categoryResponseList;
    private List<CategoryResponse> subCategoryResponseList;
    /**
     * Starts empty and is replaced by the parseDistrictList callback. getAllData demands a
     * district only when this list is non-empty, so the district check does not apply until the
     * load has returned entries.
     */
    private List<DistrictSearchResponse> districtResponseList = new ArrayList<>();
    private List<SubDistrictListResponse> subDistrictResponseList = new ArrayList<>();
    /**
     * Replaced by the parseVillageList callback. When it holds entries, a village selection is
     * required and the selected village's name is used as the area.
     */
    private List<VillageListResponse> villageResponseList = new ArrayList<>();
    private TagResponse tagResponse;
    private List<DistrictSearchResponse> idResponse = new ArrayList<>();
    List<SubDistrictSearchResponse> subIdResponse = new ArrayList<>();
    private LocationItem districtItem;
    private CategoryEditableFragment categoryEditableFragment;
    private boolean isNative;
    private LinearLayout descriptionLayout;
    private LinearLayout locationLayout;
    /**
     * Tag categories loaded for the selected category by parseReferences. Each entry's id is also
     * the view id of its checkbox inside referenceLayout, which is how getAllData finds the
     * checked tags.
     */
    private ArrayList<Category> references;
    private Address address;
    /**
     * Ids of the previous session's location choices, read by getCacheData with 0 or null as
     * defaults. They are passed to the ReusableApi loads and used by the fallback reloads in the
     * spinner listeners.
     */
    private int lastDistrict;
    private int lastSubDistrict;


    /**
     * Built by getAllData only when every check passes. A failed later attempt does not reset it,
     * so it can still hold an earlier build.
     */
    private ServicePoint servicePoint = null;
    /**
     * Empty while no municipality is chosen. Picking a union directly in the union-or-municipality
     * spinner resets it to empty.
     */
    private String municipalityId = "";
    private LocationItem subDistrict;
    private LocationItem municipality;
    private int unionId;
    private String mouzaId;
    private LocationItem union;
    private VillageItem village;
    private String villageId;
    /**
     * Result of the last getAllData run. It is reset to true at the start and cleared by the first
     * failing check.
     */
    private boolean validInput = true;
    /**
     * Counts reported by the parseUnionMunicipalityList callback. The combined spinner lists
     * municipalities first and unions after them, and these two counts split its positions.
     */
    private int municipalityCount = 0;
    private int unionCount = 0;
    private LinearLayout areaLayout;
    private UnionMunicipalityResponse unionMunicipalityResponse;
    private UnionResponse unionResponse;
    private int lastUnion;
    private int lastVillage;
    private String lastMouza;

    /**
     * Opens a TimePickerDialog that starts at the current time. On confirmation it writes the
     * picked time, zero-padded as HH:mm, both into textView and into hashMap under requestCode,
     * the day key. For example, hour 9 and minute 5 become "09:05". The dialog is created with
     * is24HourView false, but onTimeSet still receives hourOfDay in 0 to 23, so 2 PM is stored as
     * "14:00". It also makes the day's time row visible.
     */
    private void callTimePicker(final LinearLayout layoutTime, final TextView textView, final HashMap<String, String> hashMap, final String requestCode)
    {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(BaseActivity.appContext, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute)
            {
                String strHour = Integer.toString(hourOfDay);
                String strMinute = Integer.toString(minute);
                if (strHour.length() == 1)
                {
                    strHour = "0" + strHour;
                }
                if (strMinute.length() == 1)
                {
                    strMinute = "0" + strMinute;
                }
                layoutTime.setVisibility(View.VISIBLE);
                textView.setText(String.format(Locale.getDefault(), "%s:%s",strHour,strMinute));
                hashMap.put(requestCode, strHour + ":" + strMinute);
            }
        }, hour, minute, false);
        timePickerDialog.setTitle(BaseActivity.appContext.getResources().getString(R.string.select_time));
        timePickerDialog.show();
    }

    private void cleanLocationData()
    {
        persistData.setStringData("lastDistrictId", null);
        persistData.saveIntData("lastSubDistrictId", 0);
        persistData.setStringData("lastMunicipalityId", null);
        persistData.saveIntData("lastUnionId", 0);
        persistData.saveIntData("lastVillageId", 0);
        persistData.setStringData("lastMouzaId", null);
    }

    /**
     * Reads every form field, runs the checks in a fixed order and, if all pass, builds
     * servicePoint. Results are left in validInput and servicePoint rather than returned. The
     * field checks form one else-if chain, and the timing and tag checks run only when the earlier
     * checks passed, so at most one message is shown per call.
     */
    private void getAllData()
    {
        validInput = true;
        String servicePointName = String.valueOf(servicePointNameEditText.getText()).trim();
        String servicePointNameBn = String.valueOf(servicePointNameBnEditText.getText()).trim();
        String phoneNumber = String.valueOf(phoneEditText.getText()).trim();
        String email = String.valueOf(emailEditText.getText()).trim();
        String website = String.valueOf(websiteEditText.getText()).trim();
        String facebook = String.valueOf(facebookEditText.getText()).trim();
        String otherSocial = String.valueOf(otherEditText.getText()).trim();
        String policeStation = String.valueOf(policeStationEditText.getText()).trim();

        // When villages have loaded and one is selected past the placeholder at position 0, the
        // village name becomes the area and the area text field is ignored. Otherwise the typed
        // area is used.
        String area;
        if (villageResponseList != null && villageResponseList.size() > 0 && villageSpinner.getSelectedItemPosition() >= 1)
        {
            area = village.getName();
        }
        else
        {
            area = String.valueOf(areaEditText.getText()).trim();
        }
        String neighborhood = String.valueOf(neighborhoodEditText.getText()).trim();
        String block = String.valueOf(blockEditText.getText()).trim();
        String road = String.valueOf(roadEditText.getText()).trim();
        String houseNumber = String.valueOf(houseEditText.getText()).trim();
        String floorNumber = String.valueOf(floorEditText.getText()).trim();
        String postalCode = String.valueOf(postalCodeEditText.getText()).trim();
        // geoPoint must already be set, which initialize does through setGeoPoint, because its
        // coordinates are read here without a check and turned into strings for the request.
        String strLat = String.valueOf(geoPoint.getLatitude());
        String strLon = String.valueOf(geoPoint.getLongitude());

        // The chain stops at the first failing field, so a form with several errors shows one
        // message at a time. The order is: name, Bn name, category, sub-category, the location
        // levels, area, road and email. Some branches scroll the form toward the field and set or
        // clear inline errors.
        if (servicePointName.isEmpty())
        {
            servicePointNameEditText.setError(getResources().getString(R.string.required_field));
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.name_required), Toast.LENGTH_LONG).show();
            scrollView.scrollTo(0, 0);
            validInput =false;
        }
        else if (servicePointNameBn.isEmpty())
        {
            servicePointNameEditText.setError(null);
            servicePointNameBnEditText.setError(getResources().getString(R.string.required_field));
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.bn_name_required), Toast.LENGTH_LONG).show();
            scrollView.scrollTo(0, 0);
            validInput =false;
        }
        // category not selected
        else if (categorySpinner.getSelectedItemPosition() < 1)
        {
            // Position 0 of every spinner is a placeholder, so any position below 1 counts as no
            // choice made. The same rule applies to each later spinner check.
            validInput =false;
            scrollView.scrollTo(0,subCategorySpinner.getBottom());
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.category_required_field), Toast.LENGTH_SHORT).show();
        }
        // sub category not selected
        else if (subCategorySpinner.getSelectedItemPosition() < 1)
        {
            validInput =false;
            scrollView.scrollTo(0,blockEditText.getBottom());
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.sub_category_required_field), Toast.LENGTH_SHORT).show();
        }
        // district not selected
        else if (districtResponseList.size() > 0 && districtSpinner.getSelectedItemPosition() < 1)
        {
            // Each location level is required only when its list loaded with at least one entry. A
            // region whose response has no sub-districts, unions or villages passes those checks.
            validInput =false;
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.district_required), Toast.LENGTH_SHORT).show();
        }
        // sub district not selected
        else if (subDistrictResponseList.size() > 0 &&  subDistrictSpinner.getSelectedItemPosition() < 1)
        {
            validInput =false;
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.sub_district_required), Toast.LENGTH_SHORT).show();
        }
        // union municipality not selected
        else if (unionMunicipalityResponse != null && unionMunicipalityResponse.getUnions() != null && unionMunicipalityResponse.getUnions().size() > 0 && unionMunicipalitySpinner.getSelectedItemPosition() < 1)
        {
            // This check and the next both use the combined union-or-municipality spinner. One
            // applies when the response holds unions and the other when it holds municipalities,
            // and either one needs a selection past position 0.
            validInput =false;
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.union_muni_required), Toast.LENGTH_SHORT).show();
        }
        // union muni not selected
        else if (unionMunicipalityResponse != null && unionMunicipalityResponse.getMunicipalities() != null && unionMunicipalityResponse.getMunicipalities().size() > 0 && unionMunicipalitySpinner.getSelectedItemPosition() < 1)
        {
            validInput =false;
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.union_muni_required), Toast.LENGTH_SHORT).show();
        }
        // union not selected
        else if (unionResponse != null && unionResponse.getUnions() != null && unionResponse.getUnions().size() > 0 && unionSpinner.getSelectedItemPosition() < 1)
        {
            validInput =false;
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.union_required), Toast.LENGTH_SHORT).show();
        }
        // village not selected
        else if (villageResponseList != null && villageResponseList.size() > 0 && villageSpinner.getSelectedItemPosition() < 1)
        {
            validInput =false;
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.village_required), Toast.LENGTH_SHORT).show();
        }
        // area not selected
        else if (area.isEmpty())
        {
            validInput =false;
            servicePointNameBnEditText.setError(null);
            areaEditText.setError(getResources().getString(R.string.area_required));
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.area_required), Toast.LENGTH_LONG).show();
        }
        // road not selected
        else if (road.isEmpty())
        {
            validInput =false;
            scrollView.scrollTo(0,postalCodeEditText.getBottom());
            areaEditText.setError(null);
            roadEditText.setError(getResources().getString(R.string.road_required));
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.road_required), Toast.LENGTH_LONG).show();
        }
        // invalid email
        else if (!email.isEmpty() && !isValidEmail(email))
        {
            // Email is optional. A non-empty value must pass isValidEmail, which matches it
            // against Patterns.EMAIL_ADDRESS.
            validInput =false;
            houseEditText.setError(null);
            emailEditText.setError(getResources().getString(R.string.invalid_email));
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.invalid_email), Toast.LENGTH_LONG).show();
        }

        // When valid, this holds one Timing per day in AppConstant.DAYS order. A checked day
        // carries its two times and false. An unchecked day carries empty times and true.
        List<Timing> timingList = new ArrayList<>();

        if (validInput)
        {
            // Set when at least one day is checked. With no checked day the form is rejected, even
            // though every unchecked day has already added a Timing.
            boolean flag = false;
            for (int i = 0; i < NUM_OF_DAYS; i++)
            {
                if (checkBoxes[i].isChecked())
                {
                    flag = true;
                    String changedOpeningTime = openingHashMap.get(AppConstant.DAYS[i]);
                    String changedClosingTime = closingHashMap.get(AppConstant.DAYS[i]);
                    // null means the time was not set for this day
                    if (changedOpeningTime != null && changedClosingTime != null && !changedClosingTime.equals("00:00"))
                    {
                        // Hours are compared first, and minutes matter only when the hours are
                        // equal. A closing time of "00:00" skips the comparison. For example,
                        // 22:00 to 00:00 is accepted, 09:30 to 09:15 fails on 30 > 15, and 18:00
                        // to 09:00 fails on 18 > 9.
                        if (Integer.parseInt(changedOpeningTime.split(":")[0]) > Integer.parseInt(changedClosingTime.split(":")[0]))
                        {
                            validInput = false;
                            scrollView.scrollTo(0,saveButton.getBottom());
                            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.time_invalid), Toast.LENGTH_SHORT).show();
                        }
                        else if (Integer.parseInt(changedOpeningTime.split(":")[0]) == Integer.parseInt(changedClosingTime.split(":")[0]))
                        {
                            if (Integer.parseInt(changedOpeningTime.split(":")[1]) > Integer.parseInt(changedClosingTime.split(":")[1]))
                            {
                                validInput = false;
                                scrollView.scrollTo(0,saveButton.getBottom());
                                Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.time_invalid), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    // if valid then add in list
                    if (validInput)
                    {
                        // Once one day fails, later checked days are not added. That has no effect
                        // on the request, because servicePoint is built only when validInput is
                        // still true.
                        timingList.add(new Timing(changedOpeningTime, changedClosingTime, AppConstant.DAYS[i], false));
                    }

                }
                else
                {
                    timingList.add(new Timing("", "", AppConstant.DAYS[i], true));
                }
            }

            // Reached only when all field checks passed, so the timing message never competes with
            // a field message.
            if (!flag)
            {
                validInput = false;
                Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.timing_required), Toast.LENGTH_SHORT).show();
            }
        }

        // Read again from the spinner, although the sub-category listener also sets this field.
        // The chain above guarantees a position past 0 whenever servicePoint is built.
        subCategory = (Category) subCategorySpinner.getSelectedItem();

        ArrayList<Integer> reference = new ArrayList<>();

        // references stays null until the parseReferences callback has run. In that case no tag is
        // collected and the minimum-tag check below rejects the form.
        if (references != null && references.size() > 0)
        {
            for (Category s : references)
            {
                // Each tag's category id doubles as the id of its checkbox inside the inflated
                // view. Ids with no matching checkbox are skipped.
                CheckBox checkBox = view.findViewById(s.getId());
                if (checkBox != null && checkBox.isChecked())
                {
                    reference.add(s.getId());
                }
            }
        }

        // At least one checked tag is required. The check is skipped when validation has already
        // failed, so only one message appears, and the form scrolls to the tag area.
        if (validInput && reference.size() < 1)
        {
            validInput = false;
            scrollView.scrollTo(0,referenceLayout.getTop());
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.minimum_tag), Toast.LENGTH_SHORT).show();
        }
        if (validInput)
        {
            // Assembles the request from the trimmed text fields, the coordinates, the location
            // ids held in fields set by the spinner listeners and id lookups, the timing list and
            // the checked tag ids.
            servicePoint = new ServicePoint(servicePointName, servicePointNameBn, "", strLat, strLon, floorNumber, block, houseNumber, road, area, neighborhood, policeStation, postalCode,
                    18, subCategory.getId(),
                    email, phoneNumber, website, facebook, otherSocial, districtId, subDistrictId, municipalityId, unionId, mouzaId, villageId, timingList, reference);
        }
    }

    /**
     * Loads the ids of the previous session's location choices from PersistData, where 0 or null
     * means nothing was stored. It must run before the first list loads in initialize, because
     * those loads pass these values on to ReusableApi.
     */
    private void getCacheData()
    {
        lastDistrict = persistData.getIntData("lastDistrictId", 0);
        lastSubDistrict = persistData.getIntData("lastSubDistrictId", 0);
        lastMunicipality = persistData.getStringData("lastMunicipalityId", null);
        lastUnion = persistData.getIntData("lastUnionId", 0);
        lastVillage = persistData.getIntData("lastVillageId",0);
        lastMouza = persistData.getStringData("lastMouzaId",null);
        Log.e("LAST",lastDistrict+"P"+lastSubDistrict+"P"+lastMunicipality+"P"+lastUnion+"P"+lastVillage);
    }

    /**
     * Returns the fragment last registered by initialize or setInstance, or null if neither has
     * run.
     */
    public static AddSpFragment getInstance()
    {
        return instance;
    }

    /**
     * Sets up the fragment after inflation. It registers the static instance, creates the helpers,
     * looks up every widget, applies input limits, starts the first spinner loads and builds the
     * per-day timing arrays. Most of the loads are posted through a Handler, so they start only
     * after this method returns.
     */
    private void initialize()
    {
        instance = this;
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        reusableApi = new ReusableApi(BaseActivity.appContext);
        active = true;
        String language = persistData.getStringData("language", "en");
        isNative = language.equalsIgnoreCase("bn");

        BaseActivity.appContext.setTitle(getResources().getString(R.string.title_general_info));

        setGeoPoint(AddActivity.geoPoint);

        scrollView = view.findViewById(R.id.scrollView_add);

        if (AddActivity.getData() != null)
        {
            data = AddActivity.getData();
        }

        isDataAvailable = data != null;

        locationLayout = view.findViewById(R.id.location_spinner_layout);

        districtLayout = view.findViewById(R.id.district_layout);

        subDistrictLayout = view.findViewById(R.id.sub_district_layout);

        unionMunicipalityLayout = view.findViewById(R.id.union_muni_layout);

        unionLayout = view.findViewById(R.id.union_layout);

        villageLayout = view.findViewById(R.id.village_layout);

        descriptionLayout = view.findViewById(R.id.description_layout);
        referenceLayout = view.findViewById(R.id.reference_linear_layout);

        servicePointNameEditText = view.findViewById(R.id.spName);
        // The asterisk drawable on the left marks the fields that getAllData requires: the name,
        // the Bn name, the area and the road.
        servicePointNameEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(BaseActivity.appContext, R.drawable.ic_asterisk), null, null, null);

        EditText descriptionEditText = view.findViewById(R.id.description_editText);

        servicePointNameBnEditText = view.findViewById(R.id.spNameBn);
        servicePointNameBnEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(BaseActivity.appContext, R.drawable.ic_asterisk), null, null, null);

        policeStationEditText = view.findViewById(R.id.police_station_editText);

        areaLayout = view.findViewById(R.id.area_layoout);
        areaEditText = view.findViewById(R.id.area_editText);
        areaEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(BaseActivity.appContext, R.drawable.ic_asterisk), null, null, null);

        neighborhoodEditText = view.findViewById(R.id.neighborhood_editText);

        blockEditText = view.findViewById(R.id.block_editText);

        roadEditText = view.findViewById(R.id.road_editText);
        roadEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(BaseActivity.appContext, R.drawable.ic_asterisk), null, null, null);

        houseEditText = view.findViewById(R.id.house_no_editText);

        floorEditText = view.findViewById(R.id.floor_editText);

        // One length filter, shared by six address fields, limits each one to 50 characters. The
        // postal code below gets its own limit of 4 characters.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(50);

        roadEditText.setFilters(fArray);

        houseEditText.setFilters(fArray);

        floorEditText.setFilters(fArray);

        policeStationEditText.setFilters(fArray);

        neighborhoodEditText.setFilters(fArray);

        blockEditText.setFilters(fArray);

        postalCodeEditText = view.findViewById(R.id.postal_code_editText);
        InputFilter[] postalFilter = new InputFilter[1];
        postalFilter[0] = new InputFilter.LengthFilter(4);
        postalCodeEditText.setFilters(postalFilter);

        phoneEditText = view.findViewById(R.id.phone_editText);

        emailEditText = view.findViewById(R.id.email_editText);

        websiteEditText = view.findViewById(R.id.website_editText);

        facebookEditText = view.findViewById(R.id.facebook_editText);
        otherEditText = view.findViewById(R.id.other_editText);

        saveButton = view.findViewById(R.id.btnSubmit);
        cancelButton = view.findViewById(R.id.btnCancel);

        saveButton.setVisibility(View.VISIBLE);

        categorySpinner = view.findViewById(R.id.category_spinner);

        subCategorySpinner = view.findViewById(R.id.sub_category_spinner);

        districtSpinner = view.findViewById(R.id.district_spinner);

        subDistrictSpinner = view.findViewById(R.id.sub_district_spinner);

        unionMunicipalitySpinner = view.findViewById(R.id.union_muni_spinner);

        unionSpinner = view.findViewById(R.id.union_spinner);

        villageSpinner = view.findViewById(R.id.village_spinner);

        // Must come before the parse calls below, which pass lastDistrict, lastSubDistrict,
        // lastUnion, lastMunicipality and lastVillage.
        getCacheData();
        // progress dialog
        operations.buildProgressDialog(null, BaseActivity.appContext.getResources().getString(R.string.please_wait), false);

        address = null;

        blockEditText.setText("");


        if (address != null)
        {
            if (address.getSubLocality() != null)
            {
                areaEditText.setText(address.getSubLocality());
            }
            if (address.getPostalCode() != null)
            {
                postalCodeEditText.setText(address.getPostalCode());
            }
        }

        String localityName = null;

        if (address != null)
        {
            if (address.getSubAdminArea() != null)
            {
                district = address.getSubAdminArea();
                if (district != null && district.length() > 0)
                {
                    district = district.split(" ")[0].toUpperCase();
                }
            }
            if (address.getLocality() != null)
            {
                 localityName = address.getLocality();
            }
        }

        if (district == null)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    parseDistrictList();
                }
            }, DELAY_TIME_MS);
        }

        if (district != null)
        {
            parseDistrictId(district);
        }

        // Categories and sub-categories are loaded by separate posts. The sub-category list starts
        // with parent 0 and is reloaded with the real parent when a category is picked.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                parseCategoryList();
            }
        }, DELAY_TIME_MS);

        operations.dismissProgressDialog();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                parseSubCategoryList(0);
            }
        }, DELAY_TIME_MS);

        if (localityName != null && districtId != 0)
        {
            parseSubDistrictId(districtId, localityName);
            subDistrictLayout.setVisibility(View.GONE);
        }
        else
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    parseSubDistrictList(0);
                }
            }, DELAY_TIME_MS);
        }

        // These three lower location loads run at once rather than posted, with no parent chosen
        // yet. Each one also passes the cached ids read by getCacheData.
        parseUnionMunicipalityList(0);

        parseUnionList(null);

        parseVillageList(0, null);

        districtLayout.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                parseDistrictList();
            }
        }, DELAY_TIME_MS);

        // The maps and per-day arrays are created here, before onClick attaches the listeners that
        // read them.
        openingHashMap = new HashMap<>();
        closingHashMap = new HashMap<>();

        checkBoxes = new CheckBox[NUM_OF_DAYS];
        timeLinearLayouts = new LinearLayout[NUM_OF_DAYS];
        openingTimeImageViews = new ImageView[NUM_OF_DAYS];
        closingTimeImageViews = new ImageView[NUM_OF_DAYS];
        openTextViews = new TextView[NUM_OF_DAYS];
        closeTextViews = new TextView[NUM_OF_DAYS];

        // Day i's views are looked up from the six parallel id arrays, so all of them must list
        // days in the same order as AppConstant.DAYS.
        for (int i = 0; i < NUM_OF_DAYS; i++)
        {
            checkBoxes[i] = view.findViewById(checkBoxIds[i]);
            timeLinearLayouts[i] = view.findViewById(timeLinearLayoutIds[i]);
            openingTimeImageViews[i] = view.findViewById(openingTimeImageViewIds[i]);
            closingTimeImageViews[i] = view.findViewById(closingTimeImageViewIds[i]);
            openTextViews[i] = view.findViewById(openingTextViewIds[i]);
            closeTextViews[i] = view.findViewById(closingTextViewIds[i]);
        }

        // Disables every time button until its day is checked. setOnCheck enables the buttons
        // again.
        setEnabled();
    }

    /**
     * Returns false for null or empty input. Otherwise it returns whether the whole text matches
     * Android's EMAIL_ADDRESS pattern.
     */
    public static boolean isValidEmail(CharSequence target)
    {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Attaches every listener: the per-day checkbox and time handlers, keypad hiding on spinner
     * touch, the location chain, and the save and cancel buttons. It must run after initialize,
     * because it uses the widgets and arrays created there.
     */
    private void onClick()
    {
        for (int i = 0; i < NUM_OF_DAYS; i++)
        {
            setOnTouch(checkBoxes[i]);
            setOnCheck(checkBoxes[i], openingTimeImageViews[i], closingTimeImageViews[i], timeLinearLayouts[i], openTextViews[i], closeTextViews[i], AppConstant.DAYS[i]);
            setOnClickTiming(timeLinearLayouts[i], openingTimeImageViews[i], closingTimeImageViews[i], openTextViews[i], closeTextViews[i], AppConstant.DAYS[i]);
        }

        seOnTouch(categorySpinner);

        seOnTouch(subCategorySpinner);

        seOnTouch(districtSpinner);

        seOnTouch(subDistrictSpinner);

        seOnTouch(unionMunicipalitySpinner);

        seOnTouch(unionSpinner);

        seOnTouch(villageSpinner);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> bnAdapterView, View bnView, final int i, long l)
            {
                // Only a real category, past the placeholder, saves lastCategoryId, clears the old
                // tag checkboxes and posts reloads of sub-categories and tags. Both posted
                // runnables read the category field when they run, so they load for whatever
                // category is current at that moment.
                if (i > 0)
                {
                    category = (Category) categorySpinner.getSelectedItem();
                    persistData.saveIntData("lastCategoryId", category.getId());
                    referenceLayout.removeAllViews();
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            parseSubCategoryList(category.getId());
                        }
                    }, DELAY_TIME_MS);

                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            parseReferences(category.getId());
                        }
                    }, DELAY_TIME_MS);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> bnAdapterView)
            {
                //nothing
            }
        });

        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> bnAdapterView, View bnView, int i, long l)
            {
                if (i > 0)
                {
                    // Keeps the chosen sub-category and saves its id as lastSubCategoryId.
                    // Selecting the placeholder leaves the previous value in place.
                    subCategory = (Category) bnAdapterView.getItemAtPosition(i);
                    persistData.saveIntData("lastSubCategoryId", subCategory.getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> bnAdapterView)
            {
                //nothing
            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> bnAdapterView, View bnView, int i, long l)
            {
                // Picking a district hides the union-or-municipality, union, village and area
                // rows. It saves the id in districtId and as lastDistrictId, then posts a
                // sub-district load for it. If the cast or the id read throws, the district list
                // is reloaded instead.
                if (i > 0)
                {
                    unionMunicipalityLayout.setVisibility(View.GONE);
                    unionLayout.setVisibility(View.GONE);
                    villageLayout.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.GONE);
                    try
                    {
                        districtItem = (LocationItem) districtSpinner.getSelectedItem();
                        districtId = districtItem.getId();
                        persistData.saveIntData("lastDistrictId", districtItem.getId());
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                parseSubDistrictList(districtId);
                            }
                        }, DELAY_TIME_MS);
                    }
                    catch (Exception e)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                parseDistrictList();
                            }
                        }, DELAY_TIME_MS);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> bnAdapterView)
            {
                //nothing
            }
        });

        subDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> bnAdapterView, View bnView, int i, long l)
            {
                // Picking a sub-district hides the union and village rows, saves subDistrictId and
                // lastSubDistrictId, and posts a union-or-municipality load. On an exception the
                // district list is reloaded.
                if (i > 0)
                {
                    unionLayout.setVisibility(View.GONE);
                    villageLayout.setVisibility(View.GONE);
                    try
                    {
                        subDistrict = (LocationItem) subDistrictSpinner.getSelectedItem();
                        subDistrictId = subDistrict.getId();
                        persistData.saveIntData("lastSubDistrictId", subDistrict.getId());
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                parseUnionMunicipalityList(subDistrictId);
                            }
                        }, DELAY_TIME_MS);
                    }
                    catch (Exception e)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                parseDistrictList();
                            }
                        }, DELAY_TIME_MS);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> bnAdapterView)
            {
                //nothing
            }
        });

        unionMunicipalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> bnAdapterView, View bnView, int i, long l)
            {
                // Positions past 0 split by the counts from the parseUnionMunicipalityList
                // callback. For example, with municipalityCount 2 and unionCount 3, positions 1
                // and 2 pick municipalities and positions 3 to 5 pick unions. A position beyond 5
                // does nothing.
                if (i > 0)
                {
                    // municipalities come first in the list, unions after them
                    if (i <= municipalityCount)
                    {
                        // A municipality hides the village row, stores its id as a string and
                        // persists it, and resets the saved union to 0. It then posts a union load
                        // filtered by that municipality. If reading the item fails, sub-districts
                        // are reloaded for the cached district.
                        villageLayout.setVisibility(View.GONE);
                        try
                        {
                            municipality = (LocationItem) unionMunicipalitySpinner.getSelectedItem();
                            municipalityId = Integer.toString(municipality.getId());
                            persistData.setStringData("lastMunicipalityId", municipalityId);
                            persistData.saveIntData("lastUnionId", 0);
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    parseUnionList(municipalityId);
                                }
                            }, DELAY_TIME_MS);
                        } catch (Exception e)
                        {
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    parseSubDistrictList(lastDistrict);
                                }
                            }, DELAY_TIME_MS);
                        }
                    }
                    else if (i <= municipalityCount + unionCount)
                    {
                        // A union picked here skips the separate union spinner. municipalityId and
                        // the saved municipality are cleared, and villages are loaded straight for
                        // the union with no municipality.
                        unionLayout.setVisibility(View.GONE);
                        try
                        {
                            union = (LocationItem) unionMunicipalitySpinner.getSelectedItem();
                            unionId = union.getId();
                            municipalityId = "";
                            persistData.saveIntData("lastUnionId", union.getId());
                            persistData.setStringData("lastMunicipalityId", null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    parseVillageList(unionId, null);
                                }
                            }, DELAY_TIME_MS);
                        } catch (Exception e)
                        {
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    parseSubDistrictList(lastDistrict);
                                }
                            }, DELAY_TIME_MS);
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> bnAdapterView)
            {
                //nothing
            }
        });

        unionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> bnAdapterView, View bnView, int i, long l)
            {
                if (i > 0)
                {
                    // Picks a union under a chosen municipality and posts a village load with both
                    // ids. If reading the item fails, the union-or-municipality list is reloaded
                    // for the cached sub-district.
                    areaLayout.setVisibility(View.GONE);
                    try
                    {
                        union = (LocationItem) unionSpinner.getSelectedItem();
                        unionId = union.getId();
                        persistData.saveIntData("lastUnionId", union.getId());
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                parseVillageList(unionId,municipalityId);
                            }
                        }, DELAY_TIME_MS);
                    } catch (Exception e)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                parseUnionMunicipalityList(lastSubDistrict);
                            }
                        }, DELAY_TIME_MS);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> bnAdapterView)
            {
                //nothing
            }
        });

        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> bnAdapterView, View bnView, int i, long l)
            {
                if (i > 0)
                {
                    try
                    {
                        // Stores the village id and its mouza id as strings for the request and
                        // persists both. If reading the item fails, unions are reloaded using the
                        // cached municipality.
                        village = (VillageItem) villageSpinner.getSelectedItem();
                        persistData.saveIntData("lastVillageId", village.getId());
                        villageId = Integer.toString(village.getId());
                        mouzaId = Integer.toString(village.getMouzaId());
                        persistData.setStringData("lastMouzaId",mouzaId);
                    }
                    catch (Exception e)
                    {
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                parseUnionList(lastMunicipality);
                            }
                        }, DELAY_TIME_MS);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> bnAdapterView)
            {
                //nothing
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Any exception thrown while collecting the form is shown in a message box
                    // prefixed with "general_info", and the save stops there.
                    getAllData();
                } catch (Exception e)
                {
                    operations.MessageBox(getActivity(), "general_info " + e.getMessage());
                    return;
                }
                try
                {
                    // servicePoint may still hold the build from an earlier valid attempt, so
                    // validInput is checked as well before sending.
                    if (servicePoint != null && validInput)
                    {
                        addServicePoint();
                    }
                } catch (Exception e)
                {
                    operations.MessageBox(getActivity(), "general_info " + e.getMessage());
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Operations.hideKeyboard(BaseActivity.appContext);
                // The confirmation dialog is shown only while the fragment is attached to its
                // activity.
                if (isAdded())
                {
                    showAlert();
                }
            }
        });
    }

    /**
     * Looks up a district's zilla id by its name, uppercased. On a non-empty result, the first
     * entry's id becomes districtId, a sub-district load is posted and the id is saved as
     * lastDistrictId. On an empty list the full district list is loaded instead. Non-success
     * responses and failures are only logged, and with no connection a toast is shown if the
     * fragment is attached.
     */
    private void parseDistrictId(String district)
    {
        if (operations.isConnected())
        {
            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getClient();
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            Call<List<DistrictSearchResponse>> call;

            call = apiInterface.getLocationId(district.toUpperCase());

            call.enqueue(new Callback<List<DistrictSearchResponse>>()
            {
                @Override
                public void onResponse(@NonNull Call<List<DistrictSearchResponse>> call, @NonNull Response<List<DistrictSearchResponse>> response)
                {
                    if (response.isSuccessful())
                    {
                        idResponse = response.body();
                        if (idResponse != null)
                        {
                            if (idResponse.size() > 0)
                            {
                                if (idResponse.get(0) != null)
                                {
                                    // Only the first match is used when the search returns several
                                    // districts.
                                    districtId = idResponse.get(0).getZillaid();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            parseSubDistrictList(districtId);
                                        }
                                    },DELAY_TIME_MS);
                                    persistData.saveIntData("lastDistrictId", districtId);
                                }
                            }
                            else if (idResponse.size() == 0)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseDistrictList();
                                    }
                                },DELAY_TIME_MS);
                            }
                        }
                    }
                    else if (response.errorBody() != null)
                    {
                        try
                        {
                            String string = response.errorBody().string();
                            Log.d("AddSpFragment", "district " + string);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<DistrictSearchResponse>> call, @NonNull Throwable t)
                {
                    Log.e("AddSpFragment", "error " + t.toString());
                }
            });
        }
        else
        {
            if (isAdded())
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up a sub-district's upazila id by district id and locality name. A match sets
     * subDistrictId, posts the union-or-municipality load and saves lastSubDistrictId. Unlike
     * parseDistrictId, both an empty list and a null body fall back to loading the sub-district
     * list for the district.
     */
    private void parseSubDistrictId(final int districtId, String localityName)
    {
        if (operations.isConnected())
        {
            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getClient();
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            Call<List<SubDistrictSearchResponse>> call;

            call = apiInterface.getSubLocationId(districtId, localityName);

            call.enqueue(new Callback<List<SubDistrictSearchResponse>>()
            {
                @Override
                public void onResponse(@NonNull Call<List<SubDistrictSearchResponse>> call, @NonNull Response<List<SubDistrictSearchResponse>> response)
                {
                    if (response.isSuccessful())
                    {
                        subIdResponse = response.body();
                        if (subIdResponse != null)
                        {
                            if (subIdResponse.size() > 0)
                            {
                                if (subIdResponse.get(0) != null)
                                {
                                    subDistrictId = subIdResponse.get(0).getUpazilaid();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            parseUnionMunicipalityList(subDistrictId);
                                        }
                                    },DELAY_TIME_MS);
                                    persistData.saveIntData("lastSubDistrictId", subDistrictId);
                                }
                            }
                            else if (subIdResponse.size() == 0)
                            {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseSubDistrictList(districtId);
                                    }
                                },DELAY_TIME_MS);
                            }
                        }
                        else
                        {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    parseSubDistrictList(districtId);
                                }
                            },DELAY_TIME_MS);
                        }
                    }
                    else if (response.errorBody() != null)
                    {
                        try
                        {
                            String string = response.errorBody().string();
                            Log.d("AddSpFragment", "district " + string);
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<List<SubDistrictSearchResponse>> call, @NonNull Throwable t)
                {
                    Log.e("AddSpFragment", "error " + t.toString());
                }
            });
        }
        else
        {
            if (isAdded())
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the soft keypad whenever the spinner is touched. Returning false leaves the event to
     * the spinner, so it still opens its list.
     */
    private void seOnTouch(Spinner spinner)
    {
        spinner.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Operations.hideKeypad(BaseActivity.appContext, view);
                return false;
            }
        });
    }

    /**
     * Turns off both time buttons for each day. It runs at the end of initialize, so every day
     * starts unchecked and without pickers.
     */
    private void setEnabled()
    {
        for (int i = 0; i < NUM_OF_DAYS; i++)
        {
            openingTimeImageViews[i].setEnabled(false);
            closingTimeImageViews[i].setEnabled(false);
        }
    }

    /**
     * Lets other code replace, or set to null, the shared instance that getInstance returns.
     */
    public static void setInstance(AddSpFragment instance)
    {
        AddSpFragment.instance = instance;
    }

    /**
     * Checking a day enables and lights its two time buttons, shows its time row and pre-fills its
     * times. Unchecking disables the buttons, hides the row, blanks the text and removes the day
     * from both maps, so getAllData treats it as closed. For example, with only Sunday set to
     * 09:00 and 17:00, checking Monday fills Monday with 09:00 and 17:00.
     */
    private void setOnCheck(CheckBox checkBox, final ImageView openingTimeImageView, final ImageView closingTimeImageView, final LinearLayout timeLinearLayout, final TextView openTextView, final TextView closeTextView, final String requestCode)
    {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    openingTimeImageView.setClickable(true);
                    openingTimeImageView.setEnabled(true);
                    openingTimeImageView.setImageResource(R.drawable.ic_time_on);
                    closingTimeImageView.setClickable(true);
                    closingTimeImageView.setEnabled(true);
                    closingTimeImageView.setImageResource(R.drawable.ic_time_on);
                    timeLinearLayout.setVisibility(View.VISIBLE);
                    if (openingHashMap.size() > 0)
                    {
                        // values().toArray()[0] takes whichever value the HashMap yields first.
                        // When several days hold different times, which one is copied follows
                        // HashMap iteration order, not the order in which the days were set.
                        openTextView.setText(openingHashMap.values().toArray()[0].toString());
                        openingHashMap.put(requestCode, openingHashMap.values().toArray()[0].toString());
                    }
                    else
                    {
                        openTextView.setText("00:00");
                        openingHashMap.put(requestCode, "00:00");
                        openingHashMap.put(requestCode, "00:00");
                    }
                    if (closingHashMap.size() > 0)
                    {
                        closeTextView.setText(closingHashMap.values().toArray()[0].toString());
                        closingHashMap.put(requestCode, closingHashMap.values().toArray()[0].toString());
                    }
                    else
                    {
                        // With no closing time stored for any day, the new day gets "00:00".
                        // getAllData skips the order check for that value.
                        closeTextView.setText("00:00");
                        closingHashMap.put(requestCode, "00:00");
                    }
                }
                else
                {
                    openingTimeImageView.setClickable(false);
                    openingTimeImageView.setEnabled(false);
                    openingTimeImageView.setImageResource(R.drawable.ic_access_time_black_24dp);
                    closingTimeImageView.setClickable(false);
                    closingTimeImageView.setEnabled(false);
                    closingTimeImageView.setImageResource(R.drawable.ic_access_time_black_24dp);
                    timeLinearLayout.setVisibility(View.GONE);
                    openTextView.setText("");
                    closeTextView.setText("");
                    openingHashMap.remove(requestCode);
                    closingHashMap.remove(requestCode);
                }
            }
        });
    }

    /**
     * Binds the day's two time buttons to callTimePicker, which writes to openingHashMap or
     * closingHashMap under the same day key. The buttons only react once setOnCheck has enabled
     * them.
     */
    private void setOnClickTiming(final LinearLayout layoutTime, final ImageView openingTimeImageView, final ImageView closingTimeImageView, final TextView openTextView, final TextView closeTextView, final String requestCode)
    {
        openingTimeImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callTimePicker(layoutTime, openTextView, openingHashMap, requestCode);
            }
        });

        closingTimeImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                callTimePicker(layoutTime, closeTextView, closingHashMap, requestCode);
            }
        });
    }

    /**
     * Hides the soft keypad when a day checkbox is touched. Returning false lets the checkbox
     * still toggle.
     */
    private void setOnTouch(CheckBox checkBox)
    {
        checkBox.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                Operations.hideKeypad(BaseActivity.appContext, view);
                return false;
            }
        });
    }

    /**
     * Asks for confirmation before leaving. Yes finishes the whole hosting activity, not just this
     * fragment, and No only closes the dialog.
     */
    private void showAlert()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.appContext);
        builder.setMessage(R.string.do_you_want_to_cancel_this_process);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
                BaseActivity.appContext.finish();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Posts servicePoint to the server and handles the reply. Users whose stored role contains
     * "collector" or "d_c" are sent to the temporary endpoint and see an approval notice on
     * success, while others use the regular endpoint. After a successful save, a category with
     * attributes continues in CategoryEditableFragment, and otherwise the activity finishes.
     */
    public void addServicePoint()
    {
        if (operations.isConnected())
        {
            if (isAdded())
            {
                // The progress dialog is built only while the fragment is attached. The response
                // handler dismisses it under the same condition.
                operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);
            }

            String role = persistData.getStringData("user_role", "null\u215a");
            // collectors' entries go to the temporary endpoint for admin approval
            final boolean adminApproval = role != null && (role.contains("collector") || role.contains("d_c"));
            ApiClient apiClient = new ApiClient();
            Retrofit retrofit = apiClient.getClient();
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // The stored access token is sent as a Bearer authorization value to whichever
            // endpoint was chosen.
            Call<AddResponse> call = adminApproval ? apiInterface.addServicePointTemp( "Bearer " + persistData.getStringData("access_token", null), servicePoint) :
                    apiInterface.addServicePoint("Bearer " + persistData.getStringData("access_token", null), servicePoint);

            // This Gson instance serializes only fields annotated with @Expose, and the output is
            // only logged. The request itself is sent by the call built above.
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create().toJson(servicePoint);
            Log.i("json", "JSON POST: " + json);

            call.enqueue(new Callback<AddResponse>()
            {
                @Override
                public void onResponse(@NonNull Call<AddResponse> call, @NonNull Response<AddResponse> response)
                {
                    if (response.isSuccessful())
                    {
                        if (response.body() != null)
                        {
                            Log.e("message", "Success: " + response.body().getMessage());

                            // A null success flag is treated like false and shows the generic add
                            // error.
                            if (response.body().getSuccess() != null && response.body().getSuccess())
                            {
                                if (response.body().getServiceId() != null)
                                {
                                    // spIntro keeps the new id, name and location, and the map
                                    // marker below reads it. It is set only when the server
                                    // returns an id.
                                    AddActivity.spIntro = new SpIntro(response.body().getServiceId(), servicePoint.getName(), geoPoint);
                                }
                                Operations.hideKeyboard(BaseActivity.appContext);
                                // category is the last top-level category picked in the spinner,
                                // or set through setCategory. Its attribute flag decides whether
                                // attribute entry follows.
                                if (category.getHasAttributes())
                                {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    categoryEditableFragment = new CategoryEditableFragment();
                                    Bundle bundle = new Bundle();
                                    // The new service id and the category id are handed to
                                    // CategoryEditableFragment in the bundle.
                                    bundle.putInt("service_point_id", response.body().getServiceId());
                                    bundle.putInt("category_id", category.getId());
                                    bundle.putInt("info_edit_add", 3);
                                    categoryEditableFragment.setArguments(bundle);
                                    transaction.replace(R.id.add_frame, categoryEditableFragment);
                                    fragmentManager.executePendingTransactions();
                                    transaction.commit();
                                }
                                else
                                {
                                    if (adminApproval)
                                    {
                                        Toast.makeText(BaseActivity.appContext, R.string.admin_approval, Toast.LENGTH_SHORT).show();
                                        BaseActivity.appContext.finish();
                                    }
                                    else
                                    {
                                        Toast.makeText(BaseActivity.appContext, R.string.service_added, Toast.LENGTH_SHORT).show();
                                        BaseActivity.appContext.finish();
                                        // The activity is finished first. About 500 ms later, a
                                        // marker with the category's icon is added to
                                        // MapFragment's instance, and any exception there is
                                        // ignored.
                                        new Handler().postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                int icon = operations.getLocationIcon(category.getId());
                                                try
                                                {
                                                    MapFragment.getInstance().addMarkerForAnyLocation(icon, AddActivity.spIntro, false);
                                                }
                                                catch (Exception ignored) { }
                                            }
                                        },500);
                                    }
                                }
                            }
                            else
                            {
                                Toast.makeText(BaseActivity.appContext, R.string.add_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else
                    {
                        // An error body is read as JSON with a "message" field. "token expired",
                        // in any letter case, triggers operations.backGroundLogin, and any other
                        // message is shown as a toast. A body that does not parse or has no such
                        // field shows the generic add error.
                        if (response.errorBody() != null)
                        {
                            try
                            {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String message = jObjError.getString("message");
                                if (message != null)
                                {
                                    if (message.equalsIgnoreCase("token expired"))
                                    {
                                        operations.backGroundLogin(5);
                                    }
                                    else
                                    {
                                        Toast.makeText(BaseActivity.appContext, jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Runs for every response, successful or not, but only dismisses the dialog
                    // while the fragment is attached.
                    if (isAdded())
                    {
                        operations.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AddResponse> call, @NonNull Throwable t)
                {
                    Log.e("AddSpFragment", "error " + t.toString());
                    // On a network failure the dialog is dismissed without checking isAdded, and
                    // nothing is shown to the user.
                    operations.dismissProgressDialog();
                }
            });

        }
        else
        {
            if (isAdded())
            Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    public Category getCategory()
    {
        return category;
    }

    public ServicePoint getServicePoint()
    {
        return servicePoint;
    }

    /**
     * Inflates the form into view, which initialize and every listener read. It then runs
     * initialize and onClick in that order.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_add_sp, container, false);

        initialize();

        onClick();

        return view;
    }

    /**
     * Clears the static active flag, so ReusableApi calls made after destruction receive false.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        active = false;
    }

    /**
     * Asks ReusableApi to fill categorySpinner. The callback only keeps the returned list, and
     * messages are ignored.
     */
    public void parseCategoryList()
    {
        reusableApi.parseCategoryList(categorySpinner, active, new CategoryResponseInterface()
        {
            @Override
            public void setMessage(String message)
            {
            }

            @Override
            public void setResponseList(List<CategoryResponse> categoryResponseList)
            {
                AddSpFragment.this.categoryResponseList = categoryResponseList;
            }
        }, 0);

    }

    /**
     * Fills districtSpinner and passes the cached lastDistrict. The callback replaces
     * districtResponseList, which getAllData uses to decide whether a district is required.
     */
    public void parseDistrictList()
    {
        reusableApi.parseDistrictList(districtSpinner, active, new DistrictResponseInterface()
        {
            @Override
            public void setMessage(String message)
            {
            }

            @Override
            public void setResponseList(List<DistrictSearchResponse> districtResponseList)
            {
                AddSpFragment.this.districtResponseList = districtResponseList;
            }
        }, districtLayout, lastDistrict);
    }

    /**
     * Loads the tags for a category into referenceLayout. The callback stores them in references,
     * whose ids getAllData uses to find the tag checkboxes.
     */
    public void parseReferences(int category)
    {
        reusableApi.parseReferences(category, referenceLayout, active, new TagResponseInterface()
        {
            @Override
            public void setResponseList(ArrayList<Category> responseList)
            {
                references = responseList;
            }
        }, false, null);
    }

    /**
     * Fills subCategorySpinner for parentId, which is 0 on the first load before any category is
     * chosen.
     */
    public void parseSubCategoryList(int parentId)
    {
        reusableApi.parseSubCategoryList(parentId, subCategorySpinner, active, new CategoryResponseInterface()
        {
            @Override
            public void setMessage(String message)
            {
            }

            @Override
            public void setResponseList(List<CategoryResponse> categoryResponseList)
            {
                AddSpFragment.this.subCategoryResponseList = categoryResponseList;
            }
        }, 0);
    }

    /**
     * Fills subDistrictSpinner for the given district, passing the cached lastSubDistrict. The
     * callback keeps the list that getAllData checks.
     */
    public void parseSubDistrictList(int districtId)
    {
        reusableApi.parseSubDistrictList(subDistrictSpinner, active, new SubDistrictResponseInterface()
        {
            @Override
            public void setMessage(String message)
            {
                // nothing
            }

            @Override
            public void setResponseList(List<SubDistrictListResponse> subDistrictResponseList)
            {
                AddSpFragment.this.subDistrictResponseList = subDistrictResponseList;
            }
        }, subDistrictLayout, districtId, lastSubDistrict);
    }

    /**
     * Fills unionSpinner for the current districtId, subDistrictId and the given municipality id,
     * which is null on the first load. The response object is kept in unionResponse for the union
     * check in getAllData.
     */
    public void parseUnionList(String municipalityId)
    {
        reusableApi.parseUnionList(unionSpinner, active, new UnionResponseInterface()
        {
            @Override
            public void setMessage(String message)
            {
                // nothing
            }

            @Override
            public void setResponseList(UnionResponse unionResponse)
            {
                AddSpFragment.this.unionResponse = unionResponse;
            }
        }, unionLayout, districtId, subDistrictId, municipalityId, lastUnion);
    }

    /**
     * Fills the combined union-or-municipality spinner. Besides the response, the callback reports
     * how many municipalities and unions the spinner holds, and the listener uses these counts to
     * tell the two kinds of entry apart.
     */
    public void parseUnionMunicipalityList(int subDistrictId)
    {
        reusableApi.parseUnionMunicipalityList(unionMunicipalitySpinner, active, new UnionMunicipalityResponseInterface()
        {
            @Override
            public void setMessage(String message)
            {
                // nothing
            }

            @Override
            public void setMunicipalityCount(int count)
            {
                municipalityCount = count;
            }

            @Override
            public void setResponseList(UnionMunicipalityResponse unionMunicipalityResponse)
            {
                AddSpFragment.this.unionMunicipalityResponse = unionMunicipalityResponse;
            }

            @Override
            public void setUnionCount(int count)
            {
                unionCount = count;
            }
        }, unionMunicipalityLayout, districtId, subDistrictId, lastUnion, lastMunicipality);
    }

    /**
     * Fills villageSpinner and also passes the area row. Besides the list that getAllData uses to
     * choose between village name and typed area, the callback may set mouzaId and villageId
     * directly.
     */
    public void parseVillageList(int unionId, String municipalityId)
    {
        reusableApi.parseVillageList(villageSpinner, active, new VillageResponseInterface()
        {
            @Override
            public void setMessage(String message)
            {
                // nothing
            }

            @Override
            public void setMouzaId(String mouzaId)
            {
                AddSpFragment.this.mouzaId = mouzaId;
            }

            @Override
            public void setResponseList(List<VillageListResponse> villageResponseList)
            {
                AddSpFragment.this.villageResponseList = villageResponseList;
            }

            @Override
            public void setVillageId(String villageId)
            {
                AddSpFragment.this.villageId = villageId;
            }
        }, villageLayout, areaLayout, districtId, subDistrictId, unionId, municipalityId, lastVillage);
    }

    /**
     * Replaces the category that addServicePoint reads after a save. The category spinner listener
     * overwrites it on each new pick.
     */
    public void setCategory(Category category)
    {
        this.category = category;
    }

    /**
     * Sets the location whose coordinates getAllData puts into the request and addServicePoint
     * puts into spIntro. initialize sets it from AddActivity.geoPoint.
     */
    public void setGeoPoint(GeoPoint geoPoint)
    {
        this.geoPoint = geoPoint;
    }
}
