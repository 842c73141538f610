/*
 * Fills Android spinners and checkbox groups with location and category choices fetched through
 * Retrofit, and passes the parsed results to caller-supplied listener interfaces. Each public
 * parse method follows the same path: store the listener in a field, put a one-item placeholder
 * list into a new adapter, check connectivity, then enqueue an asynchronous request. The callback
 * appends the server items to that same list, preselects a given id through a getSpinnerIndex
 * helper, and notifies the adapter and listener. Failed requests are retried by cloning the call,
 * bounded by per-method counters held on the instance. Display names switch to the Bengali fields
 * when the stored language is "bn".
 */
package demo.kolorob.kolorobdemoversion.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.CategoryListAdapter;
import demo.kolorob.kolorobdemoversion.adapter.LocationItemListAdapter;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.CategoryResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.CountryResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.DistrictResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.SubDistrictResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.TagResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.UnionMunicipalityResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.UnionResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.VillageResponseInterface;
import demo.kolorob.kolorobdemoversion.model.Category;
import demo.kolorob.kolorobdemoversion.model.LocationItem;
import demo.kolorob.kolorobdemoversion.model.VillageItem;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.model.response.CountryResponse;
import demo.kolorob.kolorobdemoversion.model.response.Datum;
import demo.kolorob.kolorobdemoversion.model.response.DistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.Municipality;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictListResponse;
import demo.kolorob.kolorobdemoversion.model.response.Tag;
import demo.kolorob.kolorobdemoversion.model.response.TagResponse;
import demo.kolorob.kolorobdemoversion.model.response.Union;
import demo.kolorob.kolorobdemoversion.model.response.UnionMunicipalityResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionResponse;
import demo.kolorob.kolorobdemoversion.model.response.VillageListResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DemoApi {

    /**
     * Log tag used by some callbacks; others log under "API" or an empty tag directly.
     */
    private final String TAG = "API";
    private Context context;
    /**
     * Upper bound shared by all retry counters: with 5, a request gets its first attempt plus at
     * most four clones, because a failure only retries while the incremented counter is still
     * below 5.
     */
    private static int MAX_TRY = 5;
    /**
     * One failure counter per request kind, started at zero when the instance is created and never
     * reset. They are shared by every call of the matching method on this instance, so failures
     * from earlier calls use up the retries of later ones.
     */
    private int count_category=0,count_sub_category=0,count_references=0,count_district=0,count_sub_district=0,count_union_municipality=0,count_union=0,count_village=0;
    /**
     * Only its isConnected() answer is used here, to decide between sending a request and showing
     * the connect-to-internet toast.
     */
    private Operations operation;
    /**
     * Listener fields are set at the start of each parse method and read when the response
     * arrives. If the same method is called twice before the first response, the first response is
     * delivered to the second caller's listener; the union-municipality callback is the one
     * exception.
     */
    private CategoryResponseInterface categoryResponseListener = null,subCategoryResponseListener=null;
    private TagResponseInterface referenceResponseListener= null;
    private DistrictResponseInterface districtResponseListener=null;
    private SubDistrictResponseInterface subDistrictResponseListener=null;
    private UnionMunicipalityResponseInterface unionMunicipalityResponseListener=null;
    private UnionResponseInterface unionResponseListener=null;
    private VillageResponseInterface villageResponseListener=null;
    private CountryResponseInterface countryResponseListener=null;
    /**
     * Read once in the constructor for the "language" preference; nothing else uses it.
     */
    private PersistData persistData;
    /**
     * True when the stored language is "bn", ignoring case, and fixed for the life of this
     * instance. Changing the language preference therefore needs a new DemoApi before names switch
     * between the Bengali and default getters.
     */
    private boolean isNative;

    /**
     * Sets up the connectivity helper and preference store and reads the language once. "en" is
     * the default when no language is stored, which makes isNative false.
     */
    public DemoApi(Context context) {
        this.context = context;
        operation = new Operations(context);
        persistData = new PersistData(context);
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
    }

    /**
     * Fetches all districts with no filter and offers them in spinnerDivision after a "select
     * district" placeholder at position 0. district_id is the id to preselect, and 0 keeps the
     * placeholder selected. The listener gets the raw response list, or an empty list on an HTTP
     * error or a missing body. It is not called when the request fails or the device is offline.
     */
    public void parseDistrictList(Spinner spinnerDivision, final boolean withCache, DistrictResponseInterface responseInterface, LinearLayout districtLayout, int district_id) {

        this.districtResponseListener = responseInterface;
        // The layout is shown before the request, so it stays visible with only the placeholder
        // when offline or when the request fails.
        districtLayout.setVisibility(View.VISIBLE);
        ArrayList<LocationItem> items = new ArrayList<>();
        // Position 0 always holds id 0, which is why the index helpers start searching at 1 and
        // treat id 0 as "no selection".
        items.add(new LocationItem(0, context.getResources().getString(R.string.select_district_)));
        final LocationItemListAdapter divisionAdapter = new LocationItemListAdapter(context, items);
        // The spinner gets the adapter at once, so the user sees the placeholder while the request
        // is in flight.
        spinnerDivision.setAdapter(divisionAdapter);

        // Offline, no request is made and the listener is never called. The caller only sees the
        // placeholder spinner and a toast.
        if (operation.isConnected()) {
            ApiClient client = new ApiClient();
            // A new ApiClient and service proxy are built on every call; nothing is cached on the
            // instance.
            ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
            final Call<List<DistrictSearchResponse>> call;

            call = apiInterface.getDistricts();
            // Retrofit delivers these callbacks on the Android main thread, which is why the
            // callback can change the spinner and adapter directly.
            call.enqueue(new Callback<List<DistrictSearchResponse>>() {
                @Override
                public void onResponse(Call<List<DistrictSearchResponse>> call, Response<List<DistrictSearchResponse>> response) {
                    // The empty-list default is what the listener receives when the response is
                    // unsuccessful or has no body, so it never gets null here.
                    List<DistrictSearchResponse> districtSearchResponses = new ArrayList<>();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            districtSearchResponses = response.body();
                            if (districtSearchResponses.size() > 0) {
                                for (DistrictSearchResponse d : districtSearchResponses) {
                                    String name;
                                    // Bengali names come from the *bn getters when isNative is
                                    // set; there is no fallback if that field is null.
                                    if (isNative)
                                        name = d.getZillanamebn();
                                    else
                                        name = d.getZillaname();

                                    // The callback appends to the same list object given to the
                                    // adapter, so the new rows appear after position 0. For
                                    // example, two districts with ids 12 and 15 give the positions
                                    // [placeholder 0, id 12, id 15].
                                    items.add(new LocationItem(d.getZillaid(), name));
                                }
                                // After the loop the count is at least 2, so a non-empty response
                                // always reaches the preselection step. The extra checks only
                                // guard the empty case.
                                if (divisionAdapter != null && districtSearchResponses != null && divisionAdapter.getCount() > 1 && districtSearchResponses.size() > 0) {
                                    // With the rows [0, 12, 15] and district_id 15 the index is 2.
                                    // An id that is absent, or 0, gives 0, which leaves the
                                    // placeholder selected.
                                    int index = getSpinnerIndexLocation(divisionAdapter, district_id);
                                    if (divisionAdapter.getCount() >= index) {
                                        try {
                                            // If setSelection throws for a position it cannot
                                            // reach, the catch falls back to the placeholder at
                                            // position 0.
                                            spinnerDivision.setSelection(index);
                                        } catch (ArrayIndexOutOfBoundsException e) {
                                            spinnerDivision.setSelection(0);
                                        }
                                    }
                                }
                            }
                            // Runs whenever a body arrived, even an empty one, so the spinner
                            // redraws after the appended rows.
                            divisionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An unsuccessful response only logs its error body; the listener below
                        // still gets the empty list.
                        if (response.errorBody() != null) {
                            try {
                                Log.d("", "district " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Called for every HTTP response, successful or not, through the field, so it
                    // reaches whichever listener the latest parseDistrictList call stored.
                    districtResponseListener.setResponseList(districtSearchResponses);
                }

                @Override
                public void onFailure(Call<List<DistrictSearchResponse>> call, Throwable t) {
                    Log.e("", "error " + t.toString());
                    // Only transport failures count here, not HTTP error responses. When withCache
                    // is false, no retry happens at all.
                    count_district++;
                    if (count_district < MAX_TRY && withCache)
                        retry();

                }

                // A Retrofit Call can be executed only once, so retrying enqueues a clone with
                // this same callback. Both its counting and its onResponse handling then apply to
                // the retry.
                private void retry() {
                    Call<List<DistrictSearchResponse>> clone = call.clone();
                    clone.enqueue(this);
                }
            });
        } else {
            // The toast uses the same connect-to-internet string in every parse method.
            Toast.makeText(context, context.getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up a country id by matching countryCode3 against each response entry's getCode2(),
     * ignoring case, and reports only the first match through setCountry. The listener is not
     * called when nothing matches, the response fails, or the device is offline. There is no
     * retry.
     */
    public void parseCountryId(String countryCode3, CountryResponseInterface countryResponseListener) {

        this.countryResponseListener = countryResponseListener;
        if (operation.isConnected()) {
            ApiClient client = new ApiClient();
            ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
            Call<List<CountryResponse>> call;

            // The request takes no argument; the whole list is fetched and filtered here on the
            // client.
            call = apiInterface.getCountryId();
            call.enqueue(new Callback<List<CountryResponse>>() {
                @Override
                public void onResponse(Call<List<CountryResponse>> call, Response<List<CountryResponse>> response) {
                    List<CountryResponse> countryResponse = new ArrayList<>();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            countryResponse = response.body();
                            // A match stops the loop, so at most one setCountry call happens per
                            // response.
                            if (countryResponse != null && countryResponse.size() > 0) {
                                for (CountryResponse c : countryResponse) {
                                    // getCode2() is called on every entry before the match, so
                                    // each entry needs a non-null code for the comparison.
                                    if (c.getCode2().equalsIgnoreCase(countryCode3)) {
                                        DemoApi.this.countryResponseListener.setCountry(c.getId());
                                        break;
                                    }
                                }
                            }
                        } else if (response.errorBody() != null) {
                            // This logging sits inside the successful branch, so it only runs for
                            // a successful response without a body. An unsuccessful response ends
                            // the callback with nothing logged.
                            try {
                                Log.d(TAG, "country " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<CountryResponse>> call, Throwable t) {
                    Log.e(TAG, "error " + t.toString());
                }
            });
        } else {
            Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the reference items of category_id, shows them as checkboxes in referenceLayout, and
     * hands the parsed list to the listener. When isEdit is true, boxes whose id appears in tags
     * start checked. The listener gets an empty list after an HTTP error. It is not called when
     * the request fails or the device is offline.
     */
    public void parseReferences(int category_id, final LinearLayout referenceLayout, final boolean withCache, TagResponseInterface responseInterface, final boolean isEdit, final List<Tag> tags) {

        this.referenceResponseListener = responseInterface;
        // The layout is shown before the request; checkboxes are only added once a non-empty
        // response arrives.
        referenceLayout.setVisibility(View.VISIBLE);

        if (operation.isConnected()) {
            ApiClient client = new ApiClient();
            ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
            final Call<TagResponse> call;

            call = apiInterface.getReferences(category_id);
            // Created once per call, outside the callback, so a cloned retry adds to this same
            // list. Only responses that reach onResponse fill it.
            final ArrayList<Category> references = new ArrayList<>();
            call.enqueue(new Callback<TagResponse>() {
                @Override
                public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            List<Datum> referenceInfo = response.body().getData();
                            // An empty data list skips setCheckBoxes, so no boxes are added, and
                            // the listener then receives the empty list.
                            if (referenceInfo.size() > 0) {
                                for (Datum d : referenceInfo) {
                                    String name;
                                    if (isNative)
                                        name = d.getNameBn();
                                    else
                                        name = d.getName();
                                    references.add(new Category(d.getId(), name));
                                }
                                // The boxes are built from the localized names collected above,
                                // and their ids are the server ids.
                                setCheckBoxes(references, referenceLayout, isEdit, tags);
                            }
                        }
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                Log.d("REF", "references " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The listener gets the same Category objects that the checkboxes were built
                    // from.
                    referenceResponseListener.setResponseList(references);
                }

                @Override
                public void onFailure(Call<TagResponse> call, Throwable t) {
                    Log.e(TAG, "error " + t.toString());
                    count_references++;
                    if (count_references < MAX_TRY && withCache)
                        retry();
                }

                private void retry() {
                    Call<TagResponse> clone = call.clone();
                    clone.enqueue(this);
                }
            });
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one CheckBox to layout for each item, in list order. It only appends, so calling it
     * again adds a second set beside any earlier one. When isEdit is false, tags is never read and
     * may be null.
     */
    private void setCheckBoxes(List<Category> referenceItems, LinearLayout layout, boolean isEdit, List<Tag> tags) {
        for (Category r : referenceItems) {

            CheckBox rb = new CheckBox(context);
            rb.setText(r.getTitle());
            // The view id is the item's server id, so callers can map a checked box back to its
            // category by getId().
            rb.setId(r.getId());
            // The primary colour is applied as the background tint twice: through ViewCompat for
            // every API level, and again directly on Lollipop (API 21) and later, where
            // View.setBackgroundTintList exists.
            ViewCompat.setBackgroundTintList(rb, ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rb.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
            }
            rb.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            layout.addView(rb);
            // Preselection scans tags for each box and stops at the first id match. With n items
            // and m tags this is at most n*m comparisons.
            if (isEdit) {
                for (Tag ref : tags) {
                    if (r.getId() == ref.getId()) {
                        rb.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fetches all top-level categories into spinnerCategory after a "select category" placeholder,
     * and preselects category_id when it is non-zero and present. Names always come from
     * getName(), whatever isNative says. The listener first gets a message string and then the
     * list, on every HTTP response, but not when the request fails or the device is offline.
     */
    public void parseCategoryList(final Spinner spinnerCategory, final boolean withCache, final CategoryResponseInterface responseInterface, final int category_id) {

        this.categoryResponseListener = responseInterface;

        ArrayList<Category> items = new ArrayList<>();
        // The third argument is false for the placeholder and is taken from getHasAttributes() for
        // the server rows.
        items.add(new Category(0, context.getResources().getString(R.string.select_category), false));
        final CategoryListAdapter categoryAdapter = new CategoryListAdapter(context, items);
        spinnerCategory.setAdapter(categoryAdapter);

        if (operation.isConnected()) {
            ApiClient client = new ApiClient();
            ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
            final Call<List<CategoryResponse>> call;

            call = apiInterface.getCategories();
            call.enqueue(new Callback<List<CategoryResponse>>() {
                @Override
                public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {
                    // Empty by default, so the listener receives an empty list rather than null
                    // after an HTTP error or when there is no body.
                    List<CategoryResponse> categoryResponse = new ArrayList<>();
                    String message;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            categoryResponse = response.body();
                            if (categoryResponse.size() > 0) {
                                for (CategoryResponse c : categoryResponse) {
                                    String name;
                                    // Unlike the other parse methods, this one ignores the
                                    // language setting.
                                    name = c.getName();

                                    items.add(new Category(c.getId(), name, c.getHasAttributes()));
                                }
                                // The same guard as in the other methods: a non-empty response
                                // always passes, because the placeholder makes the count exceed 1.
                                if (categoryAdapter != null && categoryResponse != null && categoryAdapter.getCount() > 1 && categoryResponse.size() > 0) {
                                    // This uses the adapter overload of getSpinnerIndex. For
                                    // example, with the rows [0, 3, 7] and category_id 7 the
                                    // result is 2.
                                    int index = getSpinnerIndex(categoryAdapter, category_id);
                                    if (categoryAdapter.getCount() >= index) {
                                        try {
                                            spinnerCategory.setSelection(index);
                                        } catch (ArrayIndexOutOfBoundsException e) {
                                            spinnerCategory.setSelection(0);
                                        }
                                    }
                                }
                            }
                            categoryAdapter.notifyDataSetChanged();
                        } else if (response.errorBody() != null) {
                            try {
                                Log.d("", "category " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // "Success" depends only on isSuccessful(): a successful response with no
                        // body still reports "Success" together with an empty list.
                        message = "Success";
                    } else {
                        message = "Error";
                    }
                    // setMessage is always called before setResponseList, so a listener can read
                    // the status while it handles the list.
                    categoryResponseListener.setMessage(message);
                    categoryResponseListener.setResponseList(categoryResponse);
                }

                @Override
                public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                    Log.e("", "error " + t.toString());
                    count_category++;
                    if (count_category < MAX_TRY && withCache)
                        retry();

                }

                private void retry() {
                    Call<List<CategoryResponse>> clone = call.clone();
                    clone.enqueue(this);
                }
            });
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Fetches the sub-categories of category_id into spinnerSubCategory and preselects
     * sub_category_id. When category_id is 0, the spinner is reset to its placeholder only, with
     * no request and no listener call. That is how choosing the parent's placeholder clears the
     * child.
     */
    public void parseSubCategoryList(int category_id, final Spinner spinnerSubCategory, final boolean withCache, final CategoryResponseInterface responseInterface, final int sub_category_id) {

        this.subCategoryResponseListener = responseInterface;

        ArrayList<Category> items = new ArrayList<>();
        items.add(new Category(0, context.getResources().getString(R.string.select_sub_category), false));
        final CategoryListAdapter subCategoryAdapter = new CategoryListAdapter(context, items);
        spinnerSubCategory.setAdapter(subCategoryAdapter);
        // The adapter reset above runs before this guard, so an earlier sub-category list is
        // always cleared, even when no new request follows.
        if (category_id != 0) {
            if (operation.isConnected()) {
                ApiClient client = new ApiClient();
                ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
                final Call<List<CategoryResponse>> call;

                call = apiInterface.getSubCategories(category_id);
                call.enqueue(new Callback<List<CategoryResponse>>() {
                    @Override
                    public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {
                        List<CategoryResponse> subCategoryResponse = new ArrayList<>();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                subCategoryResponse = response.body();
                                if (subCategoryResponse.size() > 0) {
                                    for (CategoryResponse s : subCategoryResponse) {
                                        String name;
                                        if (isNative)
                                            name = s.getNameBn();
                                        else
                                            name = s.getName();

                                        items.add(new Category(s.getId(), name));
                                    }
                                    if (subCategoryAdapter != null && subCategoryResponse != null && subCategoryAdapter.getCount() > 1 && subCategoryResponse.size() > 0) {
                                        int index = getSpinnerIndex(subCategoryAdapter, sub_category_id);
                                        if (subCategoryAdapter.getCount() >= index) {
                                            try {
                                                spinnerSubCategory.setSelection(index);
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                spinnerSubCategory.setSelection(0);
                                            }
                                        }
                                    }
                                }

                                subCategoryAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    Log.d("", "sub-category " + response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        subCategoryResponseListener.setResponseList(subCategoryResponse);
                    }

                    @Override
                    public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                        Log.e("", "error " + t.toString());
                        count_sub_category++;
                        if (count_sub_category < MAX_TRY && withCache)
                            retry();

                    }

                    private void retry() {
                        Call<List<CategoryResponse>> clone = call.clone();
                        clone.enqueue(this);
                    }
                });
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the sub-districts of district_id into spinnerSubDistrict and preselects
     * subDistrict_id. A district_id of 0 only resets the spinner to its placeholder. The listener
     * is called only for successful responses, and receives null when the body is missing. Nothing
     * is reported for HTTP errors, failed requests or offline devices.
     */
    public void parseSubDistrictList(final Spinner spinnerSubDistrict, final boolean withCache, SubDistrictResponseInterface responseInterface, LinearLayout subDistrictLayout, int district_id, int subDistrict_id) {

        this.subDistrictResponseListener = responseInterface;
        subDistrictLayout.setVisibility(View.VISIBLE);

        ArrayList<LocationItem> items = new ArrayList<>();
        items.add(new LocationItem(0, context.getString(R.string.select_sub_district)));
        final LocationItemListAdapter subDistrictAdapter = new LocationItemListAdapter(context, items);
        spinnerSubDistrict.setAdapter(subDistrictAdapter);

        // The layout was made visible above, even when district_id is 0 and no request follows.
        if (district_id != 0) {
            if (operation.isConnected()) {
                ApiClient client = new ApiClient();
                ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
                final Call<List<SubDistrictListResponse>> call;

                call = apiInterface.getSubDistricts(district_id);
                call.enqueue(new Callback<List<SubDistrictListResponse>>() {
                    @Override
                    public void onResponse(Call<List<SubDistrictListResponse>> call, Response<List<SubDistrictListResponse>> response) {
                        // Starts as the raw body, so a successful response without a body passes
                        // null to the listener, not an empty list.
                        List<SubDistrictListResponse> subDistrictResponse = response.body();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                subDistrictResponse = response.body();
                                if (subDistrictResponse.size() > 0) {
                                    for (SubDistrictListResponse s : subDistrictResponse) {
                                        String name;
                                        if (isNative)
                                            name = s.getUpazilanamebn();
                                        else
                                            name = s.getUpazilaname();

                                        items.add(new LocationItem(s.getUpazilaid(), name));
                                    }
                                    if (subDistrictAdapter != null && subDistrictResponse != null && subDistrictAdapter.getCount() > 1 && subDistrictResponse.size() > 0) {
                                        int index = getSpinnerIndexLocation(subDistrictAdapter, subDistrict_id);
                                        if (subDistrictAdapter.getCount() >= index) {
                                            try {
                                                spinnerSubDistrict.setSelection(index);
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                spinnerSubDistrict.setSelection(0);
                                            }
                                        }
                                    }
                                }

                                // When the body is present it runs even with zero sub-districts,
                                // leaving only the placeholder.
                                subDistrictAdapter.notifyDataSetChanged();
                            } else if (response.errorBody() != null) {
                                try {
                                    Log.e("API", "sub-district" + response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Inside the isSuccessful() branch, so an unsuccessful response skips
                            // the listener entirely.
                            subDistrictResponseListener.setResponseList(subDistrictResponse);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SubDistrictListResponse>> call, Throwable t) {
                        Log.e("API", "error " + t.toString());
                        count_sub_district++;
                        if (count_sub_district < MAX_TRY && withCache)
                            retry();

                    }

                    private void retry() {
                        Call<List<SubDistrictListResponse>> clone = call.clone();
                        clone.enqueue(this);
                    }
                });
            } else {
                Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches unions for the given district and sub-district, optionally filtered by unionName,
     * into spinnerUnion, and preselects union_id. There is no guard on zero ids, so the request is
     * always sent when online. The listener is called only for successful responses, with the
     * whole UnionResponse, or null when there is no body.
     */
    public void parseUnionList(final Spinner spinnerUnion, final boolean withCache, UnionResponseInterface responseInterface, LinearLayout unionLayout, int district_id, int subDistrict_id, String unionName, int union_id) {

        this.unionResponseListener = responseInterface;
        unionLayout.setVisibility(View.VISIBLE);

        ArrayList<LocationItem> items = new ArrayList<>();
        items.add(new LocationItem(0, context.getString(R.string.select_union)));
        final LocationItemListAdapter unionAdapter = new LocationItemListAdapter(context, items);
        spinnerUnion.setAdapter(unionAdapter);

        if (operation.isConnected()) {
            ApiClient client = new ApiClient();
            ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
            final Call<UnionResponse> call;

            // A null unionName is sent as the empty string, so the request always carries that
            // parameter.
            call = apiInterface.getUnions(district_id, subDistrict_id, unionName == null ? "" : unionName);
            call.enqueue(new Callback<UnionResponse>() {
                @Override
                public void onResponse(Call<UnionResponse> call, Response<UnionResponse> response) {
                    UnionResponse unionResponse = null;
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            unionResponse = response.body();
                            // The unions sit inside a wrapper object here, unlike the district and
                            // sub-district endpoints, which return plain lists.
                            List<Union> unionList = unionResponse.getUnions();
                            if (unionList != null) {
                                if (unionList.size() > 0) {
                                    for (Union u : unionList) {
                                        String name;
                                        if (isNative)
                                            name = u.getUnionnamebn();
                                        else
                                            name = u.getUnionname();

                                        items.add(new LocationItem(u.getUnionid(), name));
                                    }
                                    // Position lookup works as in the other methods. With the rows
                                    // [0, 41, 44] and union_id 41 the index is 1.
                                    if (unionAdapter != null && unionResponse != null && unionAdapter.getCount() > 1 && unionList.size() > 0) {
                                        int index = getSpinnerIndexLocation(unionAdapter, union_id);
                                        if (unionAdapter.getCount() >= index) {
                                            try {
                                                spinnerUnion.setSelection(index);
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                spinnerUnion.setSelection(0);
                                            }
                                        }
                                    }
                                } else {
                                    // An empty union list hides the whole union layout. A null
                                    // list leaves the layout visible and skips
                                    // notifyDataSetChanged.
                                    unionLayout.setVisibility(View.GONE);
                                }

                                unionAdapter.notifyDataSetChanged();
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                Log.d("API", "union " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Inside the isSuccessful() branch, so an unsuccessful response reaches no
                        // listener. The error-body logging above only runs when a successful
                        // response has no body.
                        unionResponseListener.setResponseList(unionResponse);
                    }
                }

                @Override
                public void onFailure(Call<UnionResponse> call, Throwable t) {
                    Log.e("API", "error " + t.toString());
                    count_union++;
                    if (count_union < MAX_TRY && withCache)
                        retry();

                }

                private void retry() {
                    Call<UnionResponse> clone = call.clone();
                    clone.enqueue(this);
                }
            });
        } else {
            Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills one spinner with the municipalities and then the unions of a sub-district, in that
     * order, after a single placeholder, and reports each group's size to the listener.
     * municipality_id takes precedence for preselection; union_id is used only when
     * municipality_id is null. A subDistrict_id of 0 only resets the spinner. Unlike the methods
     * above, HTTP errors still reach setResponseList, with null.
     */
    public void parseUnionMunicipalityList(final Spinner spinnerUnionMunicipality, final boolean withCache, UnionMunicipalityResponseInterface responseInterface, LinearLayout unionMunicipalityLayout, int district_id, int subDistrict_id, int union_id, String municipality_id) {

        this.unionMunicipalityResponseListener = responseInterface;
        unionMunicipalityLayout.setVisibility(View.VISIBLE);

        ArrayList<LocationItem> items = new ArrayList<>();
        items.add(new LocationItem(0, context.getString(R.string.select_uni_muni)));
        final LocationItemListAdapter unionMunicipalityAdapter = new LocationItemListAdapter(context, items);
        spinnerUnionMunicipality.setAdapter(unionMunicipalityAdapter);

        // Only subDistrict_id is checked; a zero district_id is still sent with the request.
        if (subDistrict_id != 0) {
            if (operation.isConnected()) {
                ApiClient client = new ApiClient();
                ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
                final Call<UnionMunicipalityResponse> call;

                // union_id and municipality_id are not sent; they are only used to preselect a row
                // in the combined list.
                call = apiInterface.getUnionMunicipality(district_id, subDistrict_id);
                call.enqueue(new Callback<UnionMunicipalityResponse>() {
                    @Override
                    public void onResponse(Call<UnionMunicipalityResponse> call, Response<UnionMunicipalityResponse> response) {
                        // answer to the listener of this request, even if another request replaced it meanwhile
                        unionMunicipalityResponseListener = responseInterface;
                        UnionMunicipalityResponse unionMunicipalityResponse = null;
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                unionMunicipalityResponse = response.body();
                                // Municipalities are added before unions. With 2 municipalities
                                // and 3 unions, positions 1-2 hold municipalities and positions
                                // 3-5 hold unions.
                                List<Municipality> municipalities = unionMunicipalityResponse.getMunicipalities();
                                if (municipalities != null) {
                                    int count = municipalities.size();
                                    // The count is reported only when the list is non-null, so a
                                    // listener may get no setMunicipalityCount call at all, as
                                    // opposed to a call with 0.
                                    unionMunicipalityResponseListener.setMunicipalityCount(count);
                                    if (count > 0) {
                                        for (Municipality m : municipalities) {
                                            String name;
                                            if (isNative) {
                                                // In Bengali mode a missing Bengali name falls back
                                                // to the default name, unlike the district,
                                                // sub-district and union methods.
                                                if (m.getMunicipalitynamebn() != null)
                                                    name = m.getMunicipalitynamebn();
                                                else
                                                    name = m.getMunicipalityname();
                                            } else
                                                name = m.getMunicipalityname();

                                            items.add(new LocationItem(m.getMunicipalityid(), name));
                                        }
                                        // municipality_id is a numeric string. The String overload
                                        // parses it with Integer.parseInt for each row compared,
                                        // so a non-numeric value throws NumberFormatException
                                        // inside the callback.
                                        if (municipality_id != null) {
                                            if (unionMunicipalityAdapter != null && unionMunicipalityResponse != null && unionMunicipalityAdapter.getCount() > 1 && count > 0) {
                                                int index = getSpinnerIndexLocation(unionMunicipalityAdapter, municipality_id);
                                                if (unionMunicipalityAdapter.getCount() >= index) {
                                                    try {
                                                        spinnerUnionMunicipality.setSelection(index);
                                                    } catch (ArrayIndexOutOfBoundsException e) {
                                                        spinnerUnionMunicipality.setSelection(0);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                                // Unions are read from the same wrapper and appended after the
                                // municipalities, whether or not the municipality list was
                                // present.
                                List<Union> unions = unionMunicipalityResponse.getUnions();
                                if (unions != null) {
                                    int count = unions.size();
                                    // As with municipalities, setUnionCount is skipped when the
                                    // union list is null.
                                    unionMunicipalityResponseListener.setUnionCount(count);
                                    if (count > 0) {
                                        for (Union u : unions) {
                                            String name;
                                            if (isNative) {
                                                if (u.getUnionnamebn() != null)
                                                    name = u.getUnionnamebn();
                                                else
                                                    name = u.getUnionname();
                                            } else
                                                name = u.getUnionname();

                                            items.add(new LocationItem(u.getUnionid(), name));
                                        }
                                        // Runs after all unions are added. The search covers the
                                        // whole combined list from position 1 and stops at the
                                        // first row whose id equals union_id. A municipality row
                                        // is also a LocationItem, so it takes part in the
                                        // comparison.
                                        if (municipality_id == null && union_id != 0) {
                                            if (unionMunicipalityAdapter != null && unionMunicipalityResponse != null && unionMunicipalityAdapter.getCount() > 1 && count > 0) {
                                                int index = getSpinnerIndexLocation(unionMunicipalityAdapter, union_id);
                                                if (unionMunicipalityAdapter.getCount() >= index) {
                                                    try {
                                                        spinnerUnionMunicipality.setSelection(index);
                                                    } catch (ArrayIndexOutOfBoundsException e) {
                                                        spinnerUnionMunicipality.setSelection(0);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Runs for any successful response with a body, even when both
                                // groups are empty or null.
                                unionMunicipalityAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    Log.d("API", "union municipality" + response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Called for every HTTP response. It passes the body on success, and null
                        // on an HTTP error or a missing body. Failed requests and offline devices
                        // still get no call.
                        unionMunicipalityResponseListener.setResponseList(unionMunicipalityResponse);
                    }

                    @Override
                    public void onFailure(Call<UnionMunicipalityResponse> call, Throwable t) {
                        Log.e("API", "error " + t.toString());
                        count_union_municipality++;
                        if (count_union_municipality < MAX_TRY && withCache)
                            retry();

                    }

                    private void retry() {
                        Call<UnionMunicipalityResponse> clone = call.clone();
                        clone.enqueue(this);
                    }
                });
            } else {
                Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches villages for the given district, sub-district and union, and optionally a
     * municipality, into spinnerVillage, and preselects village_id. It switches between
     * villageLayout and emptyLayout depending on whether any village came back. A union_id of 0
     * only resets the spinner and changes neither layout. The listener is called only for
     * successful responses.
     */
    public void parseVillageList(final Spinner spinnerVillage, final boolean withCache, VillageResponseInterface responseInterface, final LinearLayout villageLayout, final LinearLayout emptyLayout, int district_id, int subDistrict_id, int union_id, String municipality_id, int village_id) {

        // The values are logged at error level under "geo-d" on every call, before the guard
        // below.
        Log.e("geo-d", union_id + " " + municipality_id);
        this.villageResponseListener = responseInterface;

        ArrayList<LocationItem> items = new ArrayList<>();
        // VillageItem extends the row with a third value, the mouza id, which is 0 for the
        // placeholder and stored for each village below.
        items.add(new VillageItem(0, context.getResources().getString(R.string.select_village), 0));
        final LocationItemListAdapter villageAdapter = new LocationItemListAdapter(context, items);
        spinnerVillage.setAdapter(villageAdapter);

        // The village layouts are only changed inside the callback, so they keep their previous
        // visibility until a successful response arrives.
        if (union_id != 0) {
            if (operation.isConnected()) {
                ApiClient client = new ApiClient();
                ApiInterface apiInterface = client.getClient().create(ApiInterface.class);
                final Call<List<VillageListResponse>> call;

                // A null municipality_id is sent as the empty string, the same way parseUnionList
                // handles a null unionName.
                call = apiInterface.getVillages(district_id, subDistrict_id, union_id, municipality_id == null ? "" : municipality_id);
                call.enqueue(new Callback<List<VillageListResponse>>() {
                    @Override
                    public void onResponse(Call<List<VillageListResponse>> call, Response<List<VillageListResponse>> response) {
                        List<VillageListResponse> villageResponse = new ArrayList<>();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                villageResponse = response.body();
                                // Only a non-empty list shows villageLayout and hides emptyLayout;
                                // the two layouts are always set as a pair.
                                if (villageResponse.size() > 0) {
                                    villageLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    for (VillageListResponse v : villageResponse) {
                                        String name;
                                        if (isNative) {
                                            if (v.getVillagenamebn() != null)
                                                name = v.getVillagenamebn();
                                            else
                                                name = v.getVillagename();
                                        } else
                                            name = v.getVillagename();

                                        // The name is trimmed before it is shown, and the mouza id
                                        // travels with the row, so a caller reading the selected
                                        // item can get both ids.
                                        items.add(new VillageItem(v.getVillageid(), name.trim(), v.getMouzaid()));
                                    }
                                    if (villageAdapter != null && villageResponse != null && villageAdapter.getCount() > 1 && villageResponse.size() > 0) {
                                        int index = getSpinnerIndexLocation(villageAdapter, village_id);
                                        if (villageAdapter.getCount() >= index) {
                                            try {
                                                spinnerVillage.setSelection(index);
                                            } catch (ArrayIndexOutOfBoundsException e) {
                                                spinnerVillage.setSelection(0);
                                            }
                                        }
                                    }
                                    villageAdapter.notifyDataSetChanged();
                                } else {
                                    // With zero villages the empty-state layout replaces the
                                    // spinner and the adapter is not notified, so it keeps only
                                    // the placeholder row.
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    villageLayout.setVisibility(View.GONE);

                                    // Both ids are cleared before setResponseList is called with
                                    // the empty list, so the listener sees the cleared selection
                                    // first.
                                    villageResponseListener.setVillageId(null);
                                    villageResponseListener.setMouzaId(null);
                                }
                            } else {
                                if (response.errorBody() != null) {
                                    try {
                                        Log.d("API", "union " + response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Inside the isSuccessful() branch, so an unsuccessful response leaves
                            // the listener without a call. The error-body logging above only runs
                            // when a successful response has no body.
                            villageResponseListener.setResponseList(villageResponse);
                        }

                    }

                    @Override
                    public void onFailure(Call<List<VillageListResponse>> call, Throwable t) {
                        Log.e("API", "error " + t.toString());
                        count_village++;
                        // Same bound as the other methods: counting failures on this instance, the
                        // fifth one stops retrying.
                        if (count_village < MAX_TRY && withCache) {
                            retry();
                        }
                    }

                    private void retry() {
                        Call<List<VillageListResponse>> clone = call.clone();
                        clone.enqueue(this);
                    }
                });
            } else {
                Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the adapter position of the Category whose getId() equals location_id, searching
     * from position 1 past the placeholder. 0 stands for "no selection" and "not found" alike. For
     * example, with the rows [0, 3, 7], id 7 gives 2 and id 9 gives 0. The result is always below
     * getCount().
     */
    private int getSpinnerIndex(CategoryListAdapter categoryListAdapter, int location_id) {
        int index = 0;
        if (location_id == 0) {
            index = 0;
        } else {
            for (int i = 1; i < categoryListAdapter.getCount(); i++) {
                Category l = (Category) categoryListAdapter.getItem(i);
                if (l.getId() == location_id) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns the same result as the adapter overload, but searches a plain list, skipping
     * position 0 by the same rule.
     */
    private int getSpinnerIndex(List<Category> categoryListAdapter, int location_id) {
        int index = 0;
        if (location_id == 0) {
            index = 0;
        } else {
            for (int i = 1; i < categoryListAdapter.size(); i++) {
                Category l = categoryListAdapter.get(i);
                if (l.getId() == location_id) {
                    index = i;
                    break;
                }
            }
        }
        return  index;
    }

    /**
     * Location counterpart of getSpinnerIndex. It casts each adapter item to LocationItem and
     * returns the position of the first id match from position 1 onward, or 0 for id 0 or no
     * match. VillageItem rows are searched the same way.
     */
    private int getSpinnerIndexLocation(LocationItemListAdapter categoryListAdapter, int location_id) {
        int index = 0;
        if (location_id == 0) {
            index = 0;
        } else {
            for (int i = 1; i < categoryListAdapter.getCount(); i++) {
                LocationItem l = (LocationItem) categoryListAdapter.getItem(i);
                if (l.getId() == location_id) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Treats null, rather than 0, as "no selection". A numeric string is compared by value, so "0"
     * is not a shortcut and simply matches nothing past the placeholder, giving 0.
     */
    private int getSpinnerIndexLocation(LocationItemListAdapter categoryListAdapter, String location_id) {
        int index = 0;
        if (location_id == null) {
            index = 0;
        } else {
            for (int i = 1; i < categoryListAdapter.getCount(); i++) {
                LocationItem l = (LocationItem) categoryListAdapter.getItem(i);
                // Parsing happens inside the loop, once per row compared. An empty or non-numeric
                // string throws NumberFormatException, but only when there is at least one row
                // beyond the placeholder.
                if (l.getId() == Integer.parseInt(location_id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Returns the same result as the adapter overload with an int id, over a plain list of
     * LocationItem, starting at position 1.
     */
    private int getSpinnerIndexLocation(List<LocationItem> categoryListAdapter, int location_id) {
        int index = 0;
        if (location_id == 0) {
            index = 0;
        } else {
            for (int i = 1; i < categoryListAdapter.size(); i++) {
                LocationItem l = categoryListAdapter.get(i);
                if (l.getId() == location_id) {
                    index = i;
                    break;
                }
            }
        }
        return  index;
    }

    /**
     * Plain-list form of the String overload: null gives 0, and every row compared parses
     * location_id again, with the same NumberFormatException when the string is not numeric.
     */
    private int getSpinnerIndexLocation(List<LocationItem> categoryListAdapter, String location_id) {
        int index = 0;
        if (location_id == null) {
            index = 0;
        } else {
            for (int i = 1; i < categoryListAdapter.size(); i++) {
                LocationItem l = categoryListAdapter.get(i);
                if (l.getId() == Integer.parseInt(location_id)) {
                    index = i;
                    break;
                }
            }
        }
        return  index;
    }
}
