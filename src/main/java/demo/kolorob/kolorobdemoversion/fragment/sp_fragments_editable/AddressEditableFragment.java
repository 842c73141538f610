/*
 * Edits a service provider's address through cascading location spinners (district, sub-district,
 * union-or-municipality, union, village) plus free-text fields, and submits the result over
 * Retrofit. The record to edit comes from EditInfoFragment or SpInfoFragment, depending on the
 * "info_edit_add" argument. Each spinner selection posts a short delayed call that loads the next
 * level through ReusableApi, whose callbacks store the returned lists and counts in fields. The
 * submit handler validates against those fields before building an UpdateAddress. callUpdateApi
 * then picks one of three endpoints from ownership, role and the temporary flag, and hands control
 * back to the parent fragment on success.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.DistrictResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.SubDistrictResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.UnionMunicipalityResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.UnionResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.VillageResponseInterface;
import demo.kolorob.kolorobdemoversion.model.LocationItem;
import demo.kolorob.kolorobdemoversion.model.VillageItem;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateAddress;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.DistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionMunicipalityResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionResponse;
import demo.kolorob.kolorobdemoversion.model.response.VillageListResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;
import demo.kolorob.kolorobdemoversion.utils.ReusableApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressEditableFragment extends BaseFragment {
    private View view;
    private boolean isNative;
    /**
     * Set from the "info_edit_add" argument: 1 takes data from EditInfoFragment, 2 from
     * SpInfoFragment, and any other value leaves data null. It also decides which parent the
     * cancel and success paths return to, and how forUpdate is computed on submit.
     */
    private int flag;
    /**
     * Set from the "temp_sp" argument; it selects the UpdateAddress constructor with an extra
     * trailing null and, for collectors, the queue endpoint in callUpdateApi.
     */
    private boolean isTemporary;
    private Data data;

    private ImageView ivSubmit, ivCancel;


    private int country = 18; // fixed country id

    private LinearLayout
            countryLayout,
            districtLayout, subDistrictLayout,
            unionMunicipalityLayout, unionLayout, villageLayout, areaLayout;

    /**
     * Replaced by the ReusableApi callbacks; submit validation only demands a selection at a level
     * whose list or response is non-empty, so a level with no data is skipped.
     */
    private List<DistrictSearchResponse> districtResponseList = new ArrayList<>();
    private List<SubDistrictListResponse> subDistrictResponseList = new ArrayList<>();
    private UnionMunicipalityResponse unionMunicipalityResponse;
    private UnionResponse unionResponse;
    private List<VillageListResponse> villageResponseList = new ArrayList<>();
    private List<DistrictSearchResponse> idResponse = new ArrayList<>();
    private List<SubDistrictSearchResponse> subIdResponse = new ArrayList<>();

    private Spinner
            districtSpinner, subDistrictSpinner, unionMunicipalitySpinner, unionSpinner, villageSpinner;

    private EditText
            areaEditText, policeStationEditText, neighborhoodEditText, blockEditText,
            roadEditText, houseEditText, floorEditText, postalCodeEditText;

    /**
     * municipalityId starts as "", becomes the chosen municipality's id string, and is set to null
     * when a union is picked directly in the union/municipality spinner; it is sent as-is in
     * UpdateAddress.
     */
    private String district, division, mouzaId, municipalityId = "", villageId;
    private LocationItem districtItem, municipality, subDistrict, union;
    private VillageItem village;
    public int districtId;
    private int subDistrictId, unionId;

    /**
     * Values from the existing record that are passed to ReusableApi as the entries to preselect;
     * null Integer ids become 0 in setParsedData, while the municipality and mouza strings stay
     * null.
     */
    private Integer lastDistrict, lastSubDistrict, lastUnion, lastVillage;
    private String lastMouza, lastMunicipality;

    private boolean validInput = true;

    /**
     * Split the union/municipality spinner: positions 1..municipalityCount are municipalities, the
     * next unionCount positions are unions; both are set by the parseUnionMunicipalityList
     * callbacks.
     */
    private int municipalityCount = 0, unionCount = 0;
    /**
     * Delay used for every posted loader call, so loading starts after the current listener or
     * layout pass has returned.
     */
    public static final int DELAY_TIME_MS = 50;
    /**
     * Static, so it is shared by all instances; true from initialize until onDestroy, and passed
     * to most ReusableApi calls.
     */
    public static boolean active = false;

    ReusableApi reusableApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_editable_address, container, false);

        initialize();
        onClick();

        return view;
    }


    /**
     * Reads the arguments and data first and binds every view before setParsedData runs at the
     * end, because setParsedData writes into the edit texts and schedules spinner loads.
     */
    private void initialize() {
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        reusableApi = new ReusableApi(BaseActivity.appContext);
        active = true;
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("info_edit_add", 0);
            isTemporary = bundle.getBoolean("temp_sp", false);
        }
        if (flag == 1) {
            data = EditInfoFragment.getInstance().getData();
        } else if (flag == 2) {
            data = SpInfoFragment.getInstance().getData();
        }

        countryLayout = view.findViewById(R.id.country_layout);
        districtLayout = view.findViewById(R.id.district_layout);
        subDistrictLayout = view.findViewById(R.id.sub_district_layout);
        unionMunicipalityLayout = view.findViewById(R.id.union_muni_layout);
        unionLayout = view.findViewById(R.id.union_layout);
        villageLayout = view.findViewById(R.id.village_layout);
        policeStationEditText = view.findViewById(R.id.police_station_editText);
        areaLayout = view.findViewById(R.id.area_layoout);


        areaEditText = view.findViewById(R.id.area_editText);
        // The asterisk drawables mark area and road, the two text fields that submit validation
        // requires.
        areaEditText.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(BaseActivity.appContext, R.drawable.ic_asterisk), null, null, null);

        neighborhoodEditText = view.findViewById(R.id.neighborhood_editText);
        blockEditText = view.findViewById(R.id.block_editText);
        roadEditText = view.findViewById(R.id.road_editText);
        roadEditText.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(BaseActivity.appContext, R.drawable.ic_asterisk), null, null, null);

        houseEditText = view.findViewById(R.id.house_no_editText);
        floorEditText = view.findViewById(R.id.floor_editText);

        // One filter array is shared by six fields, each capped at 50 characters; the postal code
        // gets its own 4-character cap below.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(50);
        roadEditText.setFilters(FilterArray);
        houseEditText.setFilters(FilterArray);
        floorEditText.setFilters(FilterArray);
        policeStationEditText.setFilters(FilterArray);
        neighborhoodEditText.setFilters(FilterArray);
        blockEditText.setFilters(FilterArray);

        postalCodeEditText = view.findViewById(R.id.postal_code_editText);
        InputFilter[] FilterArray2 = new InputFilter[1];
        FilterArray2[0] = new InputFilter.LengthFilter(4);
        postalCodeEditText.setFilters(FilterArray2);

        districtSpinner = view.findViewById(R.id.district_spinner);
        subDistrictSpinner = view.findViewById(R.id.sub_district_spinner);
        unionMunicipalitySpinner = view.findViewById(R.id.union_muni_spinner);
        unionSpinner = view.findViewById(R.id.union_spinner);
        villageSpinner = view.findViewById(R.id.village_spinner);

        ivSubmit = view.findViewById(R.id.ivSubmit);
        ivCancel = view.findViewById(R.id.ivCancel);

        // Without data, no preselection values are set and no loads are scheduled from here.
        if (data != null) {
            setParsedData();
        }
    }


    /**
     * Each spinner listener ignores position 0 (validation also treats a position below 1 as no
     * selection). On a real choice it hides the deeper layouts, stores the item and its id, and
     * posts the loader for the next level. If reading the item throws, it reloads a parent level
     * instead.
     */
    private void onClick() {
        // Every spinner hides the soft keyboard when touched, before it opens.
        seOnTouch(districtSpinner);
        seOnTouch(subDistrictSpinner);
        seOnTouch(unionMunicipalitySpinner);
        seOnTouch(unionSpinner);
        seOnTouch(villageSpinner);

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                // Choosing a district hides every lower level, including the area field, so stale
                // union or village choices are not shown until the new sub-district list arrives.
                if (position > 0) {
                    unionMunicipalityLayout.setVisibility(View.GONE);
                    unionLayout.setVisibility(View.GONE);
                    villageLayout.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.GONE);
                    try {
                        // The cast expects LocationItem; any exception here, such as a wrong item
                        // type, drops to the catch and reloads the district list.
                        districtItem = (LocationItem) districtSpinner.getSelectedItem();
                        districtId = districtItem.getId();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the districtId field when the runnable runs, 50 ms later,
                                // not at the moment of selection.
                                parseSubDistrictList(districtId);
                            }
                        }, DELAY_TIME_MS);
                    } catch (Exception e) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parseDistrictList();
                            }
                        }, DELAY_TIME_MS);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        subDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                // Only union and village are hidden here; the union/municipality layout is handed
                // to the loader that follows.
                if (position > 0) {
                    unionLayout.setVisibility(View.GONE);
                    villageLayout.setVisibility(View.GONE);
                    try {
                        subDistrict = (LocationItem) subDistrictSpinner.getSelectedItem();
                        subDistrictId = subDistrict.getId();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parseUnionMunicipalityList(subDistrictId);
                            }
                        }, DELAY_TIME_MS);
                    } catch (Exception e) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parseDistrictList();
                            }
                        }, DELAY_TIME_MS);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        unionMunicipalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                if (position > 0) {
                    // Example: with municipalityCount 2 and unionCount 3, positions 1–2 are
                    // municipalities and load the union list, positions 3–5 are unions and load
                    // villages directly, and position 6 or more is ignored by the return below.
                    if (position <= municipalityCount) { /// presence of municipality
                        villageLayout.setVisibility(View.GONE);
                        try {
                            municipality = (LocationItem) unionMunicipalitySpinner.getSelectedItem();
                            try {
                                // Stored as a string because parseUnionList and UpdateAddress take
                                // the municipality id as a String.
                                municipalityId = Integer.toString(municipality.getId());
                            } catch (ClassCastException c) {
                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    parseUnionList(municipalityId);
                                }
                            }, DELAY_TIME_MS);
                        } catch (Exception e) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Fallback reloads this level from the original record's
                                    // district, not from the currently selected one.
                                    parseSubDistrictList(lastDistrict);
                                }
                            }, DELAY_TIME_MS);
                        }
                    } else {  /// presence of union
                        // Positions past both counts match neither group, so nothing is loaded or
                        // stored.
                        if (position > municipalityCount + unionCount) return;
                        unionLayout.setVisibility(View.GONE);
                        try {
                            union = (LocationItem) unionMunicipalitySpinner.getSelectedItem();
                            unionId = union.getId();

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Null is passed because this union hangs directly under the
                                    // sub-district with no municipality.
                                    parseVillageList(unionId, null);
                                }
                            }, DELAY_TIME_MS);
                            // Cleared after posting, so the submitted address carries no
                            // municipality once a union is chosen directly.
                            municipalityId = null;
                        } catch (Exception e) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    parseSubDistrictList(lastDistrict);
                                }
                            }, DELAY_TIME_MS);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        unionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                if (position > 0) {
                    areaLayout.setVisibility(View.GONE);
                    try {
                        union = (LocationItem) unionSpinner.getSelectedItem();
                        unionId = union.getId();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Passes the current municipalityId: the municipality string after
                                // a municipality choice, or null if a direct union was chosen
                                // earlier.
                                parseVillageList(unionId, municipalityId);
                            }
                        }, DELAY_TIME_MS);
                    } catch (Exception e) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Fallback reloads the union/municipality level from the original
                                // record's sub-district.
                                parseUnionMunicipalityList(lastSubDistrict);
                            }
                        }, DELAY_TIME_MS);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        villageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Village is the last level, so it loads nothing and only records the village and
                // mouza ids that UpdateAddress sends.
                if (position > 0) {
                    try {
                        village = (VillageItem) villageSpinner.getSelectedItem();
                        villageId = Integer.toString(village.getId());
                        mouzaId = Integer.toString(village.getMouzaId());
                        Log.e("village-mouza", villageId + " , " + mouzaId);

                    } catch (Exception e) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Fallback reloads the union list for the original record's
                                // municipality, which may be null.
                                parseUnionList(lastMunicipality);
                            }
                        }, DELAY_TIME_MS);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset on each tap, because the field keeps the previous attempt's result.
                validInput = true;
                String policeStation = String.valueOf(policeStationEditText.getText()).trim();

                String area;
                // With villages loaded and one selected, the area is the village name and the
                // typed area text is ignored; otherwise the typed text is used.
                if (villageResponseList != null && villageResponseList.size() > 0 &&
                        villageSpinner.getSelectedItemPosition() >= 1) {
                    area = village.getName();
                } else {
                    area = String.valueOf(areaEditText.getText()).trim();
                }

                String neighborhood = String.valueOf(neighborhoodEditText.getText()).trim();
                String block = String.valueOf(blockEditText.getText()).trim();
                String road = String.valueOf(roadEditText.getText()).trim();
                String house = String.valueOf(houseEditText.getText()).trim();
                String floor = String.valueOf(floorEditText.getText()).trim();
                String postalCode = String.valueOf(postalCodeEditText.getText()).trim();
                // An empty postal code field falls back to the record's stored postal code, so
                // clearing the field does not clear the value.
                if (postalCode.isEmpty() && data.getPostalCode() != null)
                    postalCode = data.getPostalCode().toString();

                // Checks run in order and stop at the first failure, so only one message appears
                // per tap. A level only blocks submission if it has data and its spinner is still
                // at position 0.
                if (districtResponseList.size() > 0 && districtSpinner.getSelectedItemPosition() < 1) { /// select district
                    validInput = false;
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.district_required), Toast.LENGTH_SHORT).show();
                }
                /// select upazila or thana or subDistrict
                else if (subDistrictResponseList.size() > 0 && subDistrictSpinner.getSelectedItemPosition() < 1) {
                    validInput = false;
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.sub_district_required), Toast.LENGTH_SHORT).show();
                } else if (unionMunicipalityResponse != null && unionMunicipalityResponse.getUnions() != null &&
                        unionMunicipalityResponse.getUnions().size() > 0 && unionMunicipalitySpinner.getSelectedItemPosition() < 1) {
                    validInput = false;
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.union_muni_required), Toast.LENGTH_SHORT).show();
                } else if (unionMunicipalityResponse != null && unionMunicipalityResponse.getMunicipalities() != null &&
                        unionMunicipalityResponse.getMunicipalities().size() > 0 && unionMunicipalitySpinner.getSelectedItemPosition() < 1) {
                    validInput = false;
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.union_muni_required), Toast.LENGTH_SHORT).show();
                } else if (unionResponse != null && unionResponse.getUnions() != null &&
                        unionResponse.getUnions().size() > 0 && unionSpinner.getSelectedItemPosition() < 1) { /// select union
                    validInput = false;
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.union_required), Toast.LENGTH_SHORT).show();
                } else if (villageResponseList != null && villageResponseList.size() > 0 &&
                        villageSpinner.getSelectedItemPosition() < 1) { /// select mouza or village
                    validInput = false;
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.village_required), Toast.LENGTH_SHORT).show();
                } else if (area.isEmpty()) { /// type area
                    validInput = false;
                    areaEditText.setError(getResources().getString(R.string.area_required));
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.area_required), Toast.LENGTH_LONG).show();
                } else if (road.isEmpty()) { /// type road
                    validInput = false;
                    roadEditText.setError(getResources().getString(R.string.road_required));
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.road_required), Toast.LENGTH_LONG).show();
                }

                if (validInput) {
                    UpdateAddress param;
                    // Both constructors receive the same values; the temporary one takes one extra
                    // trailing argument, passed as null.
                    if (isTemporary) {
                        param = new UpdateAddress(
                                floor,
                                block,
                                house,
                                road,
                                neighborhood,
                                area,
                                policeStation,
                                postalCode,
                                country,
                                districtId,
                                subDistrictId,
                                municipalityId,
                                unionId,
                                mouzaId,
                                villageId,
                                data.getId(),
                                null
                        );
                    } else {
                        param = new UpdateAddress(
                                floor,
                                block,
                                house,
                                road,
                                neighborhood,
                                area,
                                policeStation,
                                postalCode,
                                country,
                                districtId,
                                subDistrictId,
                                municipalityId,
                                unionId,
                                mouzaId,
                                villageId,
                                data.getId()
                        );
                    }

                    boolean forUpdate = false;
                    // flag 1 always updates directly. flag 2 does so only when the record's owner
                    // id, as a string, equals the stored "user_id"; otherwise forUpdate stays
                    // false.
                    switch (flag) {
                        case 1:
                            forUpdate = true;
                            break;
                        case 2: /// only the owner updates directly
                            String userId = persistData.getStringData("user_id", null);
                            if (data.getOwner() != null && data.getOwner().getId() != null &&
                                    (data.getOwner().getId().toString()).equals(userId)) {
                                forUpdate = true;
                            }
                            break;
                    }

                    // Falls back to a fixed default string when no role is stored; the null check
                    // below covers a stored null.
                    String role = persistData.getStringData("user_role", "null\u215a");
                    boolean isCollector = false;
                    // Any role containing "collector" or "d_c" counts as a collector. Example: the
                    // role "d_c" yields isCollector = true.
                    if (role != null && (role.contains("collector") || role.contains("d_c"))) {
                        isCollector = true;
                    }
                    callUpdateApi(param, forUpdate, isCollector);
                }
            }
        });


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the parent without sending anything; callAddressFragment gets false,
                // false here, while the success path passes true (or !isCollector) as the second
                // argument.
                if (flag == 1) {
                    EditInfoFragment.getInstance().callAddressFragment(false, false);
                } else if (flag == 2) {
                    SpInfoFragment.getInstance().callAddressFragment(false, false);
                }
            }
        });
    }


    /**
     * The listener returns false, so the touch still reaches the spinner after the keypad is
     * hidden.
     */
    private void seOnTouch(Spinner spinner) {
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Operations.hideKeypad(BaseActivity.appContext, view);
                return false;
            }
        });
    }


    /**
     * Schedules the district and sub-district loads at 50 ms and the union/municipality load at
     * 100 ms, each with the record's ids. Union and village are not loaded here; they follow from
     * the spinner listeners once preselected items fire.
     */
    private void setParsedData() {

        // Null ids become 0, so the posted loaders below always get an int and
        // parseSubDistrictList(lastDistrict) cannot fail on unboxing.
        lastDistrict = data.getZillaid() == null ? 0 : data.getZillaid();
        lastSubDistrict = data.getUpazilaid() == null ? 0 : data.getUpazilaid();
        lastMunicipality = data.getMunicipalityid() == null ? null : Integer.toString(data.getMunicipalityid());
        lastUnion = data.getUnionid() == null ? 0 : data.getUnionid();

        lastMouza = data.getMouzaid() == null ? null : Integer.toString(data.getMouzaid());
        lastVillage = data.getVillageid() == null ? 0 : data.getVillageid();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseDistrictList();
            }
        }, DELAY_TIME_MS);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseSubDistrictList(lastDistrict);
            }
        }, DELAY_TIME_MS);

        // Posted at twice the delay so it runs after the two loads above have started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseUnionMunicipalityList(lastSubDistrict);
            }
        }, 2 * DELAY_TIME_MS);

        // Text fields are filled right away; only the spinners wait on network loads.
        floorEditText.setText(data.getUnit());
        areaEditText.setText(data.getAreaName());

        neighborhoodEditText.setText(data.getNeighbourhood());
        roadEditText.setText(data.getRoadNo());
        houseEditText.setText(data.getHouseNo());
        policeStationEditText.setText(data.getPoliceStation());
        blockEditText.setText(data.getBlock());
        if (data.getPostalCode() != null) {
            postalCodeEditText.setText(String.valueOf(data.getPostalCode()));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loaders run after this point receive false through the shared static flag.
        active = false;
    }

    /**
     * The callback keeps the returned list for submit validation; lastDistrict is the entry to
     * preselect.
     */
    public void parseDistrictList() {
        reusableApi.parseDistrictList(districtSpinner, active, new DistrictResponseInterface() {
            @Override
            public void setResponseList(List<DistrictSearchResponse> responseList) {
                districtResponseList = responseList;
            }

            @Override
            public void setMessage(String s) {

            }
        }, districtLayout, lastDistrict);
    }

    public void parseSubDistrictList(int districtId) {
        // Passes true instead of the active flag used by the other loaders.
        reusableApi.parseSubDistrictList(subDistrictSpinner, true, new SubDistrictResponseInterface() {
            @Override
            public void setResponseList(List<SubDistrictListResponse> responseList) {
                subDistrictResponseList = responseList;
            }

            @Override
            public void setMessage(String message) {

            }
        }, subDistrictLayout, districtId, lastSubDistrict);
    }

    public void parseUnionMunicipalityList(int subDistrictId) {
        // The callbacks store the response for validation and the two counts that split spinner
        // positions between municipalities and unions; the current districtId field is passed
        // alongside the sub-district.
        reusableApi.parseUnionMunicipalityList(unionMunicipalitySpinner, active, new UnionMunicipalityResponseInterface() {
            @Override
            public void setMessage(String message) {

            }

            @Override
            public void setMunicipalityCount(int count) {
                municipalityCount = count;
            }

            @Override
            public void setResponseList(UnionMunicipalityResponse responseList) {
                unionMunicipalityResponse = responseList;
            }

            @Override
            public void setUnionCount(int count) {
                unionCount = count;
            }
        }, unionMunicipalityLayout, districtId, subDistrictId, lastUnion, lastMunicipality);
    }

    public void parseUnionList(String municipalityId) {
        // The callback stores the union response that submit validation checks; lastUnion is the
        // entry to preselect.
        reusableApi.parseUnionList(unionSpinner, active, new UnionResponseInterface() {
            @Override
            public void setMessage(String message) {

            }

            @Override
            public void setResponseList(UnionResponse responseList) {
                unionResponse = responseList;
            }
        }, unionLayout, districtId, subDistrictId, municipalityId, lastUnion);
    }

    public void parseVillageList(int unionId, String municipalityId) {
        // Besides the list, the callbacks can overwrite mouzaId and villageId with strings from
        // ReusableApi, replacing values set by the village spinner listener.
        reusableApi.parseVillageList(villageSpinner, active, new VillageResponseInterface() {
            @Override
            public void setResponseList(  List<VillageListResponse> responseList) {
                villageResponseList = responseList;
            }

            @Override
            public void setMouzaId(String s) {
                mouzaId = s;
            }

            @Override
            public void setVillageId(String s) {
                villageId = s;
            }

            @Override
            public void setMessage(String message) {

            }
        }, villageLayout, areaLayout, districtId, subDistrictId, unionId, municipalityId, lastVillage);
    }


    /**
     * Nothing is sent without a connection; a toast is shown instead. Otherwise a progress dialog
     * opens, and it is dismissed on success, on an error body, and on failure.
     */
    private void callUpdateApi(UpdateAddress param, final boolean forUpdate, final boolean isCollector) {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);

            // Only fields marked with Gson's Expose annotation appear in this logged JSON.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();
            Log.i("village json", "JSON POST: " + gson.toJson(param));
            String token = persistData.getStringData("access_token", null);
            Call<MessageResponse> call;
            // Endpoint choice: a direct update wins first; collectors who cannot update directly
            // go to the temp endpoint, or the temp queue endpoint when isTemporary is set;
            // everyone else also uses updateAddress.
            if (forUpdate) {
                call = apiInterface.updateAddress("Bearer " + token, param);
            } else if (isCollector && !isTemporary) {
                call = apiInterface.updateAddressTemp("Bearer " + token, param);
            } else if (isCollector && isTemporary) {
                call = apiInterface.updateAddressTempQueue("Bearer " + token, param);
            } else {
                call = apiInterface.updateAddress("Bearer " + token, param);
            }

            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    // The server message is shown only if the body and its message are non-null;
                    // the dialog is dismissed either way before returning to the parent.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse data = response.body();
                            if (data.getMessage() != null) {
                                Toast.makeText(BaseActivity.appContext, data.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        operations.dismissProgressDialog();

                        if (flag == 1) {
                            EditInfoFragment.getInstance().callAddressFragment(false, true);
                        } else if (flag == 2) {
                            // For flag 2 the second argument is true only for non-collectors; flag
                            // 1 always passes true.
                            SpInfoFragment.getInstance().callAddressFragment(false, !isCollector);
                        }
                    } else if (response.errorBody() != null) {
                        try {
                            // getString throws when "message" is absent, which lands in the catch
                            // and shows the generic add_error text.
                            JSONObject errorJson = new JSONObject(response.errorBody().string());
                            Toast.makeText(BaseActivity.appContext,
                                    errorJson.getString("message") != null ?
                                            errorJson.getString("message") :
                                            BaseActivity.appContext.getString(R.string.add_error),
                                    Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, BaseActivity.appContext.getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // A transport failure only closes the dialog; no message is shown and the form
                    // stays open.
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

}
