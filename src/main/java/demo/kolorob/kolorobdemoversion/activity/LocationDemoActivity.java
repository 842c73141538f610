/*
 * Drives a chain of location spinners (district, sub-district, a combined municipality and union
 * list, union, village). Each pick above the village level loads the next level's list through
 * DemoApi. initialize finds the views, reads the ids saved earlier, and queues the first loads on
 * the main thread. onClick then attaches listeners that save each chosen id to PersistData, hide
 * the lower layouts and post the next load. The chosen ids live in fields that the parse methods
 * pass to DemoApi, together with the saved ids read at startup. Two Retrofit lookups turn a
 * district name, or a sub-district id and key, into an id and continue the chain from there.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.DistrictResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.SubDistrictResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.UnionMunicipalityResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.UnionResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.VillageResponseInterface;
import demo.kolorob.kolorobdemoversion.model.LocationItem;
import demo.kolorob.kolorobdemoversion.model.VillageItem;
import demo.kolorob.kolorobdemoversion.model.response.DistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionMunicipalityResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionResponse;
import demo.kolorob.kolorobdemoversion.model.response.VillageListResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.DemoApi;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationDemoActivity extends BaseActivity{
    /**
     * Delay in milliseconds for every posted load. These Handlers are built on the main thread, so
     * work posted from initialize runs only after onCreate returns, by which time onClick has
     * attached the listeners.
     */
    public static final int DELAY_TIME_MS = 50;
    private static final String TAG = "AddSpFragment";
    /**
     * Static, so all instances of this activity share it. It is set true in initialize and handed
     * to every DemoApi list call below.
     */
    public static boolean active;
    private EditText areaEditText;
    private LinearLayout areaLayout;
    private List<DistrictSearchResponse> districtResponseList = new ArrayList<>();
    private List<SubDistrictListResponse> subDistrictResponseList = new ArrayList<>();
    private List<VillageListResponse> villageResponseList = new ArrayList<>();
    private LinearLayout districtLayout;
    private LinearLayout subDistrictLayout;
    private LinearLayout unionLayout;
    private LinearLayout villageLayout;
    private LinearLayout descriptionLayout;
    private Spinner districtSpinner;
    private Spinner subDistrictSpinner;
    private Spinner unionSpinner;
    private Spinner villageSpinner;
    private  int count_category=0;
    private  int count_sub_category=0;
    private int count_sub_district=0;
    private  int count_references=0;

    /**
     * Set by the district listener or by parseDistrictId. The municipality and union, union and
     * village loads read this field.
     */
    public int districtId;
    private LocationItem districtItem;
    private String district;
    private LocationItem subDistrict;
    /**
     * Set by the sub-district listener or by parseSubDistrictId. parseUnionList and
     * parseVillageList pass this field to DemoApi.
     */
    int subDistrictId;
    private LocationItem union;
    private int unionId;
    private VillageItem village;
    private String villageId;
    private String mouzaId;
    private String division;
    /**
     * Holds the last body from parseDistrictId. Each successful response replaces it, even when
     * that body is null.
     */
    private List<DistrictSearchResponse> idResponse=new ArrayList<>();
    List<SubDistrictSearchResponse> subIdResponse=new ArrayList<>();
    /**
     * An empty string stands for no municipality. It starts as "" and is reset to "" when a union
     * is picked from the combined list, so village loads for such a union get an empty
     * municipality id.
     */
    private String municipalityId="";
    private Spinner unionMunicipalitySpinner;
    private LocationItem municipality;
    /**
     * These are read once in getCacheData. The listeners save new ids to PersistData but never
     * update these fields, so the fallback loads and the DemoApi calls keep using the startup
     * values.
     */
    private int lastDistrict;
    private int lastSubDistrict;
    private String lastMunicipality;
    private int lastUnion;
    private int lastVillage;
    private String lastMouza;
    private UnionMunicipalityResponse unionMunicipalityResponse;
    private UnionResponse unionResponse;
    private LinearLayout unionMunicipalityLayout;

    private boolean validInput = true;
    /**
     * Counts the municipalities at the head of the combined spinner, as reported through
     * setMunicipalityCount. It stays 0 until that callback runs, and while it is 0 every position
     * above 0 is treated as a union.
     */
    private int municipalityCount = 0;
    private int unionCount = 0;
    /**
     * True when the saved "language" equals "bn" in any case. The default "en" makes it false.
     */
    private boolean isNative;
    private boolean isDataAvailable;

    DemoApi demoApi;

    /**
     * Int ids default to 0 and string ids to null when nothing was saved yet, so 0 and null both
     * mean no earlier choice.
     */
    private void getCacheData() {
        lastDistrict = persistData.getIntData("lastDistrictId", 0);
        lastSubDistrict = persistData.getIntData("lastSubDistrictId", 0);
        lastMunicipality = persistData.getStringData("lastMunicipalityId", null);
        lastUnion = persistData.getIntData("lastUnionId", 0);
        lastVillage = persistData.getIntData("lastVillageId", 0);
        lastMouza = persistData.getStringData("lastMouzaId", null);
        Log.e("LAST", lastDistrict + "P" + lastSubDistrict + "P" + lastMunicipality + "P"+lastUnion+"P"+lastVillage);
    }

    /**
     * This must run after setContentView, because every findViewById here reads that layout.
     * getCacheData runs before any load is queued, so the cached ids handed to DemoApi are already
     * set.
     */
    private void initialize() {
        appContext = this;
        operations = new Operations(this);
        persistData = new PersistData(appContext);
        demoApi = new DemoApi(appContext);

        active=true;
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        appContext.setTitle(getResources().getString(R.string.title_general_info));
        districtLayout=findViewById(R.id.district_layout);
        subDistrictLayout=findViewById(R.id.sub_district_layout);
        unionMunicipalityLayout = findViewById(R.id.union_muni_layout);
        unionLayout=findViewById(R.id.union_layout);
        villageLayout=findViewById(R.id.village_layout);
        areaLayout = findViewById(R.id.area_layoout);
        areaEditText = findViewById(R.id.area_editText);
        areaEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(appContext, R.drawable.ic_asterisk), null, null, null);

        districtSpinner=findViewById(R.id.district_spinner);
        subDistrictSpinner=findViewById(R.id.sub_district_spinner);
        unionMunicipalitySpinner = findViewById(R.id.union_muni_spinner);
        unionSpinner =findViewById(R.id.union_spinner);
        villageSpinner =findViewById(R.id.village_spinner);
        getCacheData();

        // With no district name the district list is loaded. With a name, parseDistrictId resolves
        // it to an id and queues the sub-district load itself.
        if(district==null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    parseDistrictList();
                }
            },DELAY_TIME_MS);
        }
        if(district!=null)
            parseDistrictId(district);


        // The first sub-district load uses district id 0, since no district is known yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseSubDistrictList(0);
            }
        },DELAY_TIME_MS);

        // These three calls run at once, inside initialize, before any queued load. They start the
        // lower levels with id 0, a null municipality and union 0.
        parseUnionMunicipalityList(0);
        parseUnionList(null);
        parseVillageList(0,null);

        districtLayout.setVisibility(View.VISIBLE);

        // When district is null this queues a second district load, after the sub-district load
        // posted above. Posts with the same delay run in the order they were posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseDistrictList();
            }
        }, DELAY_TIME_MS);
    }

    /**
     * Each listener ignores position 0 and hides the layouts below it. It then saves the picked id
     * and, above the village level, posts the next level's load. If reading the selected item
     * throws, for example a ClassCastException or a null item, it posts a reload of the same or a
     * higher level instead.
     */
    private void onClick(){
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // A new district leaves the lower choices stale, so those layouts are hidden.
                    // The sub-district layout is left as it is, and its list is reloaded below.
                    unionMunicipalityLayout.setVisibility(View.GONE);
                    unionLayout.setVisibility(View.GONE);
                    villageLayout.setVisibility(View.GONE);
                    areaLayout.setVisibility(View.GONE);

                    try {
                        districtItem = (LocationItem) districtSpinner.getSelectedItem();
                        districtId = districtItem.getId();
                        // The id is saved at once, before the load is queued, so it is stored
                        // whatever the load later does.
                        persistData.saveIntData("lastDistrictId", districtItem.getId());

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                parseSubDistrictList(districtId);
                            }
                        }, DELAY_TIME_MS);
                    } catch (Exception e) {
                        // An exception from the cast or from getId lands here and reloads the
                        // district list.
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // Only the union and village layouts are hidden here. The combined
                    // municipality and union layout stays visible while its list reloads for this
                    // sub-district.
                    unionLayout.setVisibility(View.GONE);
                    villageLayout.setVisibility(View.GONE);

                    try {
                        subDistrict = (LocationItem) subDistrictSpinner.getSelectedItem();
                        subDistrictId = subDistrict.getId();
                        persistData.saveIntData("lastSubDistrictId", subDistrict.getId());

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads the subDistrictId field when it runs, 50 ms
                                // later, not the value it had at posting time.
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // Municipalities are listed first, unions after them
                    if (i <= municipalityCount) {
                        // For example, with municipalityCount 2, positions 1 and 2 take this
                        // branch and position 3 is the first union. After a municipality is
                        // picked, the separate union spinner lists the unions inside it.
                        villageLayout.setVisibility(View.GONE);

                        try {
                            municipality = (LocationItem) unionMunicipalitySpinner.getSelectedItem();
                            municipalityId = Integer.toString(municipality.getId());
                            persistData.setStringData("lastMunicipalityId", municipalityId);

                            // The saved union belonged to the old choice, so it is cleared to 0,
                            // the same value getCacheData gives when nothing was saved.
                            persistData.saveIntData("lastUnionId", 0);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    parseUnionList(municipalityId);
                                }
                            }, DELAY_TIME_MS);
                        } catch (Exception e) {
                            // The fallback reloads sub-districts for lastDistrict from startup,
                            // not for the current districtId.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    parseSubDistrictList(lastDistrict);
                                }
                            }, DELAY_TIME_MS);
                        }
                    } else {
                        // A union picked here goes straight to its villages, so the separate union
                        // spinner is hidden.
                        unionLayout.setVisibility(View.GONE);

                        try {
                            union = (LocationItem) unionMunicipalitySpinner.getSelectedItem();
                            unionId = union.getId();
                            persistData.saveIntData("lastUnionId", union.getId());

                            // Stored as null so getCacheData reads it back as null, the same as
                            // never saved. A union of this list lies in no municipality.
                            persistData.setStringData("lastMunicipalityId", null);
                            municipalityId = "";
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // municipalityId was set to "" just above, so villages are
                                    // loaded for the union alone.
                                    parseVillageList(unionId, municipalityId);
                                }
                            }, DELAY_TIME_MS);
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // Only the area layout is hidden. The village layout stays visible while its
                    // list reloads for this union.
                    areaLayout.setVisibility(View.GONE);

                    try {
                        union = (LocationItem) unionSpinner.getSelectedItem();
                        unionId = union.getId();
                        persistData.saveIntData("lastUnionId", union.getId());

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // municipalityId still holds the municipality picked in the
                                // combined spinner, so the village load is given both the union
                                // and that municipality.
                                parseVillageList(unionId, municipalityId);
                            }
                        }, DELAY_TIME_MS);
                    } catch (Exception e) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    try {
                        // Village entries are VillageItem rather than LocationItem, and each also
                        // gives a mouza id.
                        village = (VillageItem) villageSpinner.getSelectedItem();
                        persistData.saveIntData("lastVillageId", village.getId());

                        // Both ids are kept in fields as strings. Only the mouza id is saved as a
                        // string; the village id was saved as an int above.
                        villageId = Integer.toString(village.getId());
                        mouzaId = Integer.toString(village.getMouzaId());

                        persistData.setStringData("lastMouzaId", mouzaId);
                    } catch (Exception e) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The fallback reloads unions for the municipality saved at
                                // startup, which may be null.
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
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_demo);
        // onClick must follow initialize, because it attaches listeners to the spinners that
        // initialize finds.
        initialize();
        onClick();
    }

    /**
     * The callback keeps the returned list in districtResponseList and ignores messages.
     * lastDistrict is the cached id read at startup.
     */
    public void parseDistrictList() {
        demoApi.parseDistrictList(districtSpinner, active, new DistrictResponseInterface() {
            @Override
            public void setResponseList(List<DistrictSearchResponse> list) {
                districtResponseList = list;
            }

            @Override
            public void setMessage(String message) {

            }
        }, districtLayout, lastDistrict);
    }

    /**
     * The districtId parameter shadows the field, so the id passed in, such as 0 at startup, is
     * what reaches DemoApi. The list and message callbacks here do nothing.
     */
    public void parseSubDistrictList(int districtId) {
        demoApi.parseSubDistrictList(subDistrictSpinner, active, new SubDistrictResponseInterface() {
            @Override
            public void setResponseList(List<SubDistrictListResponse> list) {
            }

            @Override
            public void setMessage(String message) {

            }
        }, subDistrictLayout, districtId, lastSubDistrict);
    }

    /**
     * District and sub-district come from the fields, but the municipality comes from the
     * parameter. It is null at startup and a numeric string after a municipality pick. The
     * response is kept in unionResponse.
     */
    public void parseUnionList(String municipalityId) {
        demoApi.parseUnionList(unionSpinner, active, new UnionResponseInterface() {
            @Override
            public void setResponseList(UnionResponse response) {
                unionResponse = response;
            }

            @Override
            public void setMessage(String message) {

            }
        }, unionLayout, districtId, subDistrictId, municipalityId, lastUnion);
    }

    /**
     * The subDistrictId parameter shadows the field for this call. DemoApi reports how many
     * municipalities and unions the combined list holds, and the combined listener uses
     * municipalityCount to tell the two kinds apart.
     */
    public void parseUnionMunicipalityList(int subDistrictId) {
        demoApi.parseUnionMunicipalityList(unionMunicipalitySpinner, active, new UnionMunicipalityResponseInterface() {
            @Override
            public void setResponseList(UnionMunicipalityResponse response) {
                unionMunicipalityResponse = response;
            }

            @Override
            public void setMunicipalityCount(int municipality) {
                municipalityCount = municipality;
            }

            @Override
            public void setUnionCount(int union) {
                unionCount = union;
            }

            @Override
            public void setMessage(String message) {

            }
        }, unionMunicipalityLayout, districtId, subDistrictId, lastUnion, lastMunicipality);
    }

    /**
     * Both parameters shadow the fields of the same name, while district and sub-district come
     * from the fields. Besides the list, DemoApi can report a village id and a mouza id, which
     * overwrite the ones the village listener set. The village and area layouts are both passed
     * in.
     */
    public void parseVillageList(int unionId, String municipalityId) {
        demoApi.parseVillageList(villageSpinner, active, new VillageResponseInterface() {
            @Override
            public void setResponseList(List<VillageListResponse> list) {
                villageResponseList = list;
            }

            @Override
            public void setVillageId(String code) {
                villageId = code;
            }

            @Override
            public void setMouzaId(String mouzaId) {
                // The parameter hides the field, so the field is reached through
                // LocationDemoActivity.this.
                LocationDemoActivity.this.mouzaId = mouzaId;
            }

            @Override
            public void setMessage(String message) {

            }
        }, villageLayout, areaLayout, districtId, subDistrictId, unionId, municipalityId, lastVillage);
    }

    /**
     * Resolves a district name to an id with an asynchronous Retrofit call. On Android, Retrofit
     * delivers the callback on the main thread, where the next load is posted. When offline, only
     * a toast is shown.
     */
    private void parseDistrictId(final String district) {
        if (operations.isConnected()) {
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            // The name is sent upper-cased.
            final Call<List<DistrictSearchResponse>> call = apiInterface.getLocationId(district.toUpperCase());
            Log.e("dist",district.toUpperCase());
            call.enqueue(new Callback<List<DistrictSearchResponse>>() {
                @Override
                public void onResponse(Call<List<DistrictSearchResponse>> call, Response<List<DistrictSearchResponse>> response) {
                    if (response.isSuccessful()) {
                        // Only the first match is used. With three results, only element 0
                        // supplies the zillaid.
                        idResponse = response.body();
                        if(idResponse!=null) {
                            if (idResponse.size() > 0) {
                                Log.e("dist-id",idResponse.toString());
                                if(idResponse.get(0)!=null) {
                                    districtId = idResponse.get(0).getZillaid();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            parseSubDistrictList(districtId);
                                        }
                                    }, DELAY_TIME_MS);
                                    persistData.saveIntData("lastDistrictId", districtId);
                                }
                            } else if (idResponse.size() == 0) {
                                // An empty result falls back to loading the full district list.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseDistrictList();
                                    }
                                },DELAY_TIME_MS);
                            }
                        }
                    } else if (response.errorBody() != null) {
                        // string() reads the error body and may throw an IOException, which is
                        // only printed.
                        try {
                            Log.d(TAG, "district " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<DistrictSearchResponse>> call, Throwable t) {
                    // Network failures are only logged, and no fallback load is queued.
                    Log.e(TAG, "error " + t.toString());
                }
            });
        } else
            Toast.makeText(appContext, getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }
    /**
     * Follows the same flow as parseDistrictId one level down. The id and key are sent as given,
     * and the first match's upazilaid becomes subDistrictId and is saved. The combined
     * municipality and union list is then loaded for it.
     */
    private void parseSubDistrictId(final int id,String key) {
        if (operations.isConnected()) {
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            final Call<List<SubDistrictSearchResponse>> call = apiInterface.getSubLocationId(id,key);
            call.enqueue(new Callback<List<SubDistrictSearchResponse>>() {
                @Override
                public void onResponse(Call<List<SubDistrictSearchResponse>> call, Response<List<SubDistrictSearchResponse>> response) {
                    if (response.isSuccessful()) {
                        subIdResponse = response.body();
                        if(subIdResponse!=null) {
                            if (subIdResponse.size() > 0) {
                                if (subIdResponse.get(0) != null) {
                                    subDistrictId = subIdResponse.get(0).getUpazilaid();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            parseUnionMunicipalityList(subDistrictId);
                                        }
                                    }, DELAY_TIME_MS);
                                    persistData.saveIntData("lastSubDistrictId", subDistrictId);
                                }
                            } else if (subIdResponse.size() == 0) {
                                // With no match, the sub-district list for the given district id
                                // is loaded instead.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        parseSubDistrictList(id);
                                    }
                                },DELAY_TIME_MS);
                            }
                        }
                    } else if (response.errorBody() != null) {
                        try {
                            Log.d(TAG, "district " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<SubDistrictSearchResponse>> call, Throwable t) {
                    Log.e(TAG, "error " + t.toString());
                }
            });
        } else
            Toast.makeText(appContext, getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }
}
