/*
 * Fills Android spinners and a checkbox list with category, reference and location data fetched
 * asynchronously through Retrofit, and reports each reply to a caller-supplied listener interface.
 * Each public parse method first puts a placeholder row at index 0 of a fresh adapter, then
 * enqueues a request whose callback appends the server rows, chooses a preset selection if one
 * matches, refreshes the adapter and hands the reply to the listener. The location methods form a
 * chain (district, sub-district, union or union/municipality, village) in which the caller passes
 * ids chosen higher up into the next call, and several skip the request when that parent id is 0.
 * Every method checks connectivity first and shows a toast instead of calling when offline.
 * Failure counters and listener references are instance fields, so they are shared by all calls of
 * one kind made on the same instance.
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

/**
 * Holds one set of listeners and failure counters per instance, so calls of the same kind made on
 * one instance share that state.
 */
public class ReusableApi {

    /**
     * Only the sub-district, union and union/municipality callbacks log under this tag; the other
     * methods pass their own literal tags.
     */
    private final String TAG = "API";

    /**
     * Failure counters, one per request kind; each onFailure increments its own counter, and
     * nothing in this class resets them, so the retry budget is spent across every call of that
     * kind made on this instance.
     */
    private int count_category = 0;
    private int count_sub_category = 0;
    private int count_references = 0;
    private int count_district = 0;
    private int count_sub_district = 0;
    private int count_union_municipality = 0;
    private int count_union = 0;
    private int count_village = 0;
    /**
     * Static and therefore shared by every instance; with 5, a counter reaching 1 to 4 allows a
     * retry and reaching 5 stops them, so at most four retries per request kind for the life of
     * the instance.
     */
    private static int MAX_TRY = 5;
    /**
     * Each parse method overwrites its field before enqueuing, and the callbacks read the field
     * when the reply arrives, so a reply goes to whichever listener was registered last for that
     * kind (the union/municipality callback re-assigns its field first to avoid this).
     */
    private CategoryResponseInterface categoryResponseListener = null,
            subCategoryResponseListener = null;
    private TagResponseInterface referenceResponseListener = null;
    private DistrictResponseInterface districtResponseListener = null;
    private SubDistrictResponseInterface subDistrictResponseListener = null;
    private UnionMunicipalityResponseInterface unionMunicipalityResponseListener = null;
    private UnionResponseInterface unionResponseListener = null;
    private VillageResponseInterface villageResponseListener = null;
    private CountryResponseInterface countryResponseListener = null;
    private Context context;
    private Operations operation;
    private PersistData persistData;
    /**
     * Picks the *Bn name getters in every callback when true; it is read once in the constructor,
     * so a later change of the stored language does not affect an existing instance.
     */
    private boolean isNative;

    /**
     * Reads the "language" preference with "en" as the default, so the *Bn names are used only
     * when the stored value equals "bn" ignoring case.
     */
    public ReusableApi(Context context) {
        this.context = context;
        operation = new Operations(context);
        persistData = new PersistData(context);
        isNative = persistData.getStringData("language","en").equalsIgnoreCase("bn");
    }

    //get the index of the spinner according to the object id
    private int getSpinnerIndex(CategoryListAdapter adapter, int id){
        //check the class -> parseCategoryList
        //since we've added a content message at [0] index, here we'll compare the requested data with [x, 1]
        if (id==0) return 0;
        int selectedIndex=0;
        // Starts at 1 to skip the placeholder and stops at the first match; with rows
        // [placeholder, id 4, id 9] and id 9 the result is 2, while an absent id such as 5 leaves
        // the result at 0, which selects the placeholder.
        for (int x=1;x<adapter.getCount();x++){
            if (((Category)adapter.getItem(x)).getId()==id){
                selectedIndex = x;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * Same search as the adapter overload but over a raw list, returning the first position after
     * 0 whose id matches, or 0 when id is 0 or nothing matches.
     */
    private int getSpinnerIndex(ArrayList<Category> list, int id){
        //check the class -> parseCategoryList
        //since we've added a content message at [0] index, here we'll compare the requested data with [x, 1]
        if (id==0) return 0;
        int selectedIndex=0;
        for (int x=1;x<list.size();x++){
            if ((list.get(x)).getId()==id){
                selectedIndex = x;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * Location counterpart of getSpinnerIndex: id 0 selects the placeholder, otherwise the first
     * LocationItem after index 0 with that id, or 0 when none has it.
     */
    private int getSpinnerIndexLocation(LocationItemListAdapter adapter, int id){
        //check the class -> parseCategoryList
        //since we've added a content message at [0] index, here we'll compare the requested data with [x, 1]
        if (id==0) return 0;
        int selectedIndex=0;
        for (int x=1;x<adapter.getCount();x++){
            if (((LocationItem)adapter.getItem(x)).getId()==id){
                selectedIndex = x;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * Takes the id as text; null returns 0 without scanning, as the int overload does for 0.
     */
    private int getSpinnerIndexLocation(LocationItemListAdapter adapter, String commaSeparatedId){
        //check the class -> parseCategoryList
        //since we've added a content message at [0] index, here we'll compare the requested data with [x, 1]
        if (commaSeparatedId==null) return 0;
        int selectedIndex=0;
        for (int x=1;x<adapter.getCount();x++){
            // The whole string is parsed as one int on every pass, so it must hold a single
            // decimal number; anything else makes Integer.parseInt throw NumberFormatException,
            // which this method does not catch.
            if (((LocationItem)adapter.getItem(x)).getId()==Integer.parseInt(commaSeparatedId)){
                selectedIndex = x;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * List-based twin of the int adapter overload; returns 0 for id 0, for an empty or
     * placeholder-only list, and for an id that is not present.
     */
    private int getSpinnerIndexLocation(ArrayList<LocationItem> list, int id){
        //check the class -> parseCategoryList
        //since we've added a content message at [0] index, here we'll compare the requested data with [x, 1]
        if (id==0) return 0;
        int selectedIndex=0;
        for (int x=1;x<list.size();x++){
            if ((list.get(x)).getId()==id){
                selectedIndex = x;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * List-based twin of the String adapter overload; null returns 0, and a non-numeric string
     * throws NumberFormatException on the first comparison.
     */
    private int getSpinnerIndexLocation(ArrayList<LocationItem> list, String commaSeparatedId){
        //check the class -> parseCategoryList
        //since we've added a content message at [0] index, here we'll compare the requested data with [x, 1]
        if (commaSeparatedId==null) return 0;
        int selectedIndex=0;
        for (int x=1;x<list.size();x++){
            if ((list.get(x)).getId()==Integer.parseInt(commaSeparatedId)){
                selectedIndex = x;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * Appends one tinted CheckBox per category to the layout without clearing it first, so the
     * caller empties the layout when a fresh set is needed; when hasTags is true, boxes whose
     * category id appears in tags start checked.
     */
    private void setCheckBoxes(ArrayList<Category> categories, LinearLayout layout, boolean hasTags, List<Tag> tags){
        for (Category item : categories){
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(item.getTitle());
            // The view id is the category id, which ties each box back to the category it was
            // built from.
            checkBox.setId(item.getId());
            // The tint goes through ViewCompat for all API levels, and is set again directly on
            // API 21 and above where View has setBackgroundTintList itself.
            ViewCompat.setBackgroundTintList(checkBox, ColorStateList
                    .valueOf(context.getResources().getColor(R.color.colorPrimary)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                checkBox.setBackgroundTintList(ColorStateList
                        .valueOf(context.getResources().getColor(R.color.colorPrimary)));
            checkBox.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            layout.addView(checkBox);

            //if data initialization is needed
            if (hasTags){
                // Tag ids are boxed, hence intValue(); with tags holding ids 3 and 7, the box for
                // category 7 is checked and the loop stops at the first match.
                for (Tag tag : tags){
                    if (item.getId()==tag.getId().intValue()){
                        checkBox.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces the spinner's adapter with a new one holding only the "select category" row, then
     * fills it from getCategories; presetCatId is the category id to select once the list arrives,
     * with 0 keeping the placeholder.
     */
    public void parseCategoryList(final Spinner categorySpinner,
                                  final boolean shouldTryOnClick,
                                  final CategoryResponseInterface responseInterface,
                                  final int presetCatId){
        // Stored in the field rather than used directly, so onResponse reports to whatever
        // listener this instance holds at reply time.
        categoryResponseListener = responseInterface;
        final ArrayList<Category> list = new ArrayList<>();
        // Id 0 marks the placeholder; getSpinnerIndex returns 0 for id 0 and never compares real
        // rows against index 0.
        list.add(new Category(0,context.getResources().getString(R.string.select_category),false));
        final CategoryListAdapter listAdapter = new CategoryListAdapter(context,list);
        categorySpinner.setAdapter(listAdapter);
        // When offline nothing is requested and the listener is not called; the spinner keeps only
        // the placeholder and a toast is shown.
        if (operation.isConnected()) {
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            final Call<List<CategoryResponse>> categoryResponseCall = apiInterface.getCategories();
            // The callback appends to the same list the adapter wraps, so adding rows and then
            // calling notifyDataSetChanged is what makes them appear in the spinner.
            categoryResponseCall.enqueue(new Callback<List<CategoryResponse>>() {
                @Override
                public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {
                    ArrayList<Category> categoryList = new ArrayList<>();
                    if (response.isSuccessful()){
                        if (response.body()!=null){
                            String cat="";
                            List<CategoryResponse> categories = response.body();
                            // An empty body list skips filling and preset selection but still
                            // falls through to the notify and listener calls below, so the
                            // listener receives "Success" with an empty list.
                            if (categories.size()>0){
                                for (CategoryResponse cr : categories){
                                    // Each row keeps the server id and hasAttributes flag; only
                                    // the displayed title switches between the *Bn name and the
                                    // default name.
                                    cat = (isNative) ? cr.getNameBn() : cr.getName();
                                    list.add(new Category(cr.getId(), cat, cr.getHasAttributes()));
                                }
                                if (listAdapter!=null && categories!=null && listAdapter.getCount() > 1 && categories.size()>0){
                                    // With rows [placeholder, 12, 15] and presetCatId 15 this
                                    // returns 2 and the spinner shows the second server row; an
                                    // unknown preset returns 0 and the placeholder stays shown.
                                    int selectedCategory = getSpinnerIndex(listAdapter, presetCatId);
                                    if (listAdapter.getCount()>= selectedCategory){
                                        try {
                                            // The index comes from scanning this adapter, so it
                                            // lies between 0 and count minus one; an
                                            // ArrayIndexOutOfBoundsException from the spinner
                                            // falls back to the placeholder.
                                            categorySpinner.setSelection(selectedCategory);
                                        }catch (ArrayIndexOutOfBoundsException e){
                                            categorySpinner.setSelection(0);
                                        }
                                    }
                                }
                            }
                            // Called after the rows are appended and the selection set, so the
                            // spinner redraws with the full list.
                            listAdapter.notifyDataSetChanged();
                            // The listener gets the message first and then the raw
                            // CategoryResponse list, not the Category rows built for the adapter.
                            categoryResponseListener.setMessage("Success");
                            categoryResponseListener.setResponseList(categories);
                        }
                    }else if (response.errorBody()!=null){
                        try {
                            // Unsuccessful replies with an error body report "Error" before
                            // logging; reading the body can throw, which is caught together with
                            // anything the listener throws.
                            categoryResponseListener.setMessage("Error");
                            Log.d("", "category " + response.errorBody().string());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                    Log.e("", "error " + t.toString());
                    // onFailure covers transport failures only, never HTTP error codes, and it
                    // does not notify the listener.
                    count_category++;
                    if (count_category<MAX_TRY){
                        // Retries only when the caller asked for them and this instance's category
                        // counter is still under MAX_TRY.
                        if (shouldTryOnClick) retry();
                    }
                }

                private void retry(){
                    // A Retrofit Call runs once, so retry clones the original request and enqueues
                    // the clone with this same callback, which lets a failed retry come back
                    // through onFailure and count again.
                    Call<List<CategoryResponse>> call1 = categoryResponseCall.clone();
                    call1.enqueue(this);
                }
            });
        }else
            Toast.makeText(context, context.getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks up the server id of the country whose two-letter code equals CODE ignoring case, and
     * passes it to the listener's setCountry.
     */
    public void parseCountryId(final String CODE, CountryResponseInterface responseInterface){
        countryResponseListener = responseInterface;
        if (operation.isConnected()) {
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<List<CountryResponse>> weatherResponseCall = apiInterface.getCountryId();
            weatherResponseCall.enqueue(new Callback<List<CountryResponse>>() {
                @Override
                public void onResponse(Call<List<CountryResponse>> call, Response<List<CountryResponse>> response) {
                    ArrayList<Category> categoryList = new ArrayList<>();
                    if (response.isSuccessful()){
                        if (response.body()!=null){
                            List<CountryResponse> countries = response.body();
                            if (countries!=null && countries.size()>0){
                                for (CountryResponse country : countries){
                                    // Only the first matching country is reported; if none
                                    // matches, if the list is empty, or if the reply is
                                    // unsuccessful, setCountry is never called.
                                    if (country.getCode2().equalsIgnoreCase(CODE)) {
                                        countryResponseListener.setCountry(country.getId());
                                        break;
                                    }
                                }
                            }
                        }
                    }else if (response.errorBody()!=null){
                        try {
                            Log.d("API", "country " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<CountryResponse>> call, Throwable t) {
                    // This request has no retry path and no failure counter; a transport failure
                    // is only logged.
                    Log.e("API", "error " + t.toString());
                }
            });
        }else
            Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the district spinner from getDistricts and selects presetSelectedDataId when it
     * matches a district id; no parent id is needed, so the request is sent whenever the device is
     * online.
     */
    public void parseDistrictList(final Spinner districtSpinner,
                                  final boolean shouldTryOnClick,
                                  final DistrictResponseInterface responseInterface, final LinearLayout layout, final int presetSelectedDataId){
        districtResponseListener = responseInterface;
        // The layout is made visible before the connectivity check, so it shows even when offline
        // and holding only the placeholder.
        layout.setVisibility(View.VISIBLE);
        final ArrayList<LocationItem> districtList = new ArrayList<>();
        districtList.add(new LocationItem(0,context.getResources().getString(R.string.select_district_)));
        final LocationItemListAdapter districtAdapter = new LocationItemListAdapter(context, districtList);
        districtSpinner.setAdapter(districtAdapter);
        if (operation.isConnected()) {
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<List<DistrictSearchResponse>> call = apiInterface.getDistricts();
            call.enqueue(new Callback<List<DistrictSearchResponse>>() {
                @Override
                public void onResponse(Call<List<DistrictSearchResponse>> call, Response<List<DistrictSearchResponse>> response) {
                    ArrayList<LocationItem> categoryList = new ArrayList<>();
                    if (response.isSuccessful()){
                        if (response.body()!=null){
                            String district="";
                            List<DistrictSearchResponse> searchResponses = response.body();
                            if (searchResponses.size()>0){
                                for (DistrictSearchResponse district_dt : searchResponses){
                                    // Each row pairs the district id with the *Bn or default name,
                                    // depending on isNative.
                                    district = (isNative) ? district_dt.getZillanamebn() : district_dt.getZillaname();
                                    districtList.add(new LocationItem(district_dt.getZillaid(), district));
                                }
                                if (districtAdapter!=null && searchResponses!=null
                                        && districtAdapter.getCount() > 1 && searchResponses.size()>0){
                                    // Matches the preset against district ids; 0 or an unknown id
                                    // leaves the placeholder selected.
                                    int selectedCategory = getSpinnerIndexLocation(districtAdapter, presetSelectedDataId);
                                    if (districtAdapter.getCount()>= selectedCategory){
                                        try {
                                            districtSpinner.setSelection(selectedCategory);
                                        }catch (ArrayIndexOutOfBoundsException e){
                                            districtSpinner.setSelection(0);
                                        }
                                    }
                                }
                            }
                            districtAdapter.notifyDataSetChanged();
                            // The listener receives the raw DistrictSearchResponse list, including
                            // an empty one, after the adapter is refreshed.
                            districtResponseListener.setResponseList(searchResponses);
                        }
                    }else if (response.errorBody()!=null){
                        try {
                            Log.d("", "district " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<List<DistrictSearchResponse>> call, Throwable t) {
                    Log.e("", "error " + t.toString());
                    // Uses the district counter, shared with every other parseDistrictList call on
                    // this instance.
                    count_district++;
                    if (count_district<MAX_TRY){
                        if (shouldTryOnClick) retry();
                    }
                }

                private void retry(){
                    Call<List<DistrictSearchResponse>> call1 = call.clone();
                    call1.enqueue(this);
                }
            });
        }else
            Toast.makeText(context, context.getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests the references for catId and shows each as a checkbox in layout; when
     * initializedByTags is true, boxes whose id is in tagArrayList start checked.
     */
    public void parseReferences(int catId, final LinearLayout layout,
                                                final boolean shouldTryOnClick,
                                                final TagResponseInterface responseInterface, final boolean initializedByTags, final List<Tag> tagArrayList){
        referenceResponseListener=responseInterface;
        layout.setVisibility(View.VISIBLE);

        if (operation.isConnected()) {
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            Call<TagResponse> call = apiInterface.getReferences(catId);
            // Built once per call and captured by the callback; onResponse runs at most once per
            // enqueued call, so the list holds just this reply's entries.
            final ArrayList<Category> referenceList = new ArrayList<>();
            call.enqueue(new Callback<TagResponse>() {
                @Override
                public void onResponse(Call<TagResponse> call, Response<TagResponse> response) {
                    if (response.isSuccessful()){
                        if (response.body()!=null){
                            TagResponse tagResponse = response.body();
                            List<Datum> data = tagResponse.getData();
                            // The layout shows this reply's references only, however often
                            // the load was started.
                            layout.removeAllViews();
                            if (data.size()>0){
                                String cat="";
                                for (Datum res : data){
                                    cat = (isNative) ? res.getNameBn() : res.getName();
                                    // References use the two-argument Category constructor,
                                    // keeping only the id and the chosen name.
                                    referenceList.add(new Category(res.getId(), cat));
                                }
                                // Runs only for a non-empty reply; with no data the layout stays
                                // empty after removeAllViews.
                                setCheckBoxes(referenceList, layout, initializedByTags, tagArrayList);
                            }
                            // Reached for empty data too, so the listener then receives an empty
                            // list.
                            referenceResponseListener.setResponseList(referenceList);
                        }
                    }else if (response.errorBody()!=null){
                        try {
                            Log.d("REF", "references " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<TagResponse> call, Throwable t) {
                    Log.e("API", "error " + t.toString());
                    count_references++;
                    if (count_references<MAX_TRY) {
                        if (shouldTryOnClick) retry();
                    }
                }

                private void retry(){
                    Call<TagResponse> call1 = call.clone();
                    call1.enqueue(this);
                }
            });
        }else
            Toast.makeText(context, context.getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the sub-category spinner for parentCategoryId and selects presetCatId when it matches
     * a returned id.
     */
    public void parseSubCategoryList(int parentCategoryId,
                                     final Spinner categorySpinner,
                                     final boolean shouldTryOnClick,
                                     final CategoryResponseInterface responseInterface,
                                     final int presetCatId){
        subCategoryResponseListener = responseInterface;
        final ArrayList<Category> categoryList = new ArrayList<>();
        categoryList.add(new Category(0,context.getResources().getString(R.string.select_sub_category),false));
        final CategoryListAdapter categoryListAdapter = new CategoryListAdapter(context,categoryList);
        categorySpinner.setAdapter(categoryListAdapter);
        // A parent id of 0 leaves the new adapter with only the placeholder and returns without a
        // request, a toast or a listener call.
        if (parentCategoryId!=0){
            if (operation.isConnected()) {
                ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
                Call<List<CategoryResponse>> call = apiInterface.getSubCategories(parentCategoryId);
                call.enqueue(new Callback<List<CategoryResponse>>() {
                    @Override
                    public void onResponse(Call<List<CategoryResponse>> call, Response<List<CategoryResponse>> response) {
                        ArrayList<Category> parsedList = new ArrayList<>();
                        if (response.isSuccessful()){
                            if (response.body()!=null){
                                String cat = "";
                                List<CategoryResponse> categories = response.body();
                                if (categories.size()>0){
                                    for (CategoryResponse cr : categories){
                                        cat = (isNative) ? cr.getNameBn() : cr.getName();
                                        // Rows use the two-argument Category constructor, so no
                                        // hasAttributes flag is carried here, unlike the top-level
                                        // category list.
                                        categoryList.add(new Category(cr.getId(), cat));
                                    }
                                    if (categoryListAdapter!=null && categories!=null && categoryListAdapter.getCount()>1 && categories.size()>0){
                                        int selectedCategory = getSpinnerIndex(categoryListAdapter, presetCatId);
                                        if (categoryListAdapter.getCount()>= selectedCategory){
                                            try {
                                                categorySpinner.setSelection(selectedCategory);
                                            }catch (ArrayIndexOutOfBoundsException e){
                                                categorySpinner.setSelection(0);
                                            }
                                        }
                                    }
                                }
                                categoryListAdapter.notifyDataSetChanged();
                                // Only the raw list is passed on; unlike parseCategoryList no
                                // message is sent.
                                subCategoryResponseListener.setResponseList(categories);
                            }
                        }else if (response.errorBody()!=null){
                            try {
                                Log.d("", "sub-category " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<List<CategoryResponse>> call, Throwable t) {
                        Log.e("", "error " + t.toString());
                        count_sub_category++;
                        if (count_sub_category<MAX_TRY) {
                            if (shouldTryOnClick) retry();
                        }
                    }

                    private void retry(){
                        Call<List<CategoryResponse>> call1 = call.clone();
                        call1.enqueue(this);
                    }
                });
            }else
                Toast.makeText(context, context.getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the sub-district spinner for districtId and selects presetSubDistrictId when it
     * matches a returned id.
     */
    public void parseSubDistrictList(final Spinner spinnerSubDistrict,
                                     final boolean shouldTryOnClick,
                                     final SubDistrictResponseInterface responseInterface, final LinearLayout layout, final int districtId, final int presetSubDistrictId){
        subDistrictResponseListener = responseInterface;
        layout.setVisibility(View.VISIBLE);
        final ArrayList<LocationItem> subDistrictList = new ArrayList<>();
        subDistrictList.add(new LocationItem(0,context.getString(R.string.select_sub_district)));
        final LocationItemListAdapter subDistrictAdapter = new LocationItemListAdapter(context, subDistrictList);
        spinnerSubDistrict.setAdapter(subDistrictAdapter);
        // With districtId 0 the layout is still made visible above but holds only the placeholder,
        // and no request or listener call follows.
        if (districtId!=0) {
            if (operation.isConnected()) {
                ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
                Call<List<SubDistrictListResponse>> call = apiInterface.getSubDistricts(districtId);
                call.enqueue(new Callback<List<SubDistrictListResponse>>() {
                    @Override
                    public void onResponse(Call<List<SubDistrictListResponse>> call, Response<List<SubDistrictListResponse>> response) {
                        List<SubDistrictListResponse> subDistricts = response.body();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                List<SubDistrictListResponse> responses = response.body();
                                if (responses.size() > 0) {
                                    String subDistrict = "";
                                    for (SubDistrictListResponse subDistrictResponse : responses) {
                                        subDistrict = (isNative) ? subDistrictResponse.getUpazilanamebn() : subDistrictResponse.getUpazilaname();
                                        // Rows pair the returned id with the *Bn or default name.
                                        subDistrictList.add(new LocationItem(subDistrictResponse.getUpazilaid(), subDistrict));
                                    }
                                    if (subDistrictAdapter!=null && responses!=null
                                            && subDistrictAdapter.getCount() > 1 && responses.size()>0){
                                        int selectedCategory = getSpinnerIndexLocation(subDistrictAdapter, presetSubDistrictId);
                                        if (subDistrictAdapter.getCount()>= selectedCategory){
                                            try {
                                                spinnerSubDistrict.setSelection(selectedCategory);
                                            }catch (ArrayIndexOutOfBoundsException e){
                                                spinnerSubDistrict.setSelection(0);
                                            }
                                        }
                                    }
                                }
                                subDistrictAdapter.notifyDataSetChanged();
                                // The listener receives the raw SubDistrictListResponse list,
                                // empty or not, after the adapter refresh.
                                subDistrictResponseListener.setResponseList(responses);
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                Log.e(TAG, "sub-district" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<SubDistrictListResponse>> call, Throwable t) {
                        Log.e(TAG, "error " + t.toString());
                        count_sub_district++;
                        if (count_sub_district<MAX_TRY) {
                            if (shouldTryOnClick) retry();
                        }
                    }

                    private void retry(){
                        Call<List<SubDistrictListResponse>> call1 = call.clone();
                        call1.enqueue(this);
                    }
                });
            }else
                Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the union spinner from getUnions using the district and sub-district ids and a search
     * text, and selects presetUnionId when it matches.
     */
    public void parseUnionList(final Spinner spinnerUnion,
                               final boolean shouldTryOnClick,
                               final UnionResponseInterface responseInterface, final LinearLayout layout, final int districtId, final int subDistrictId,final String query, final int presetUnionId){
        unionResponseListener = responseInterface;
        layout.setVisibility(View.VISIBLE);
        final ArrayList<LocationItem> unionList = new ArrayList<>();
        unionList.add(new LocationItem(0,context.getString(R.string.select_union)));
        final LocationItemListAdapter unionAdapter = new LocationItemListAdapter(context, unionList);
        spinnerUnion.setAdapter(unionAdapter);
        // No parent id is checked here, so the request goes out even when districtId or
        // subDistrictId is 0.
        if (operation.isConnected()) {
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            // A null query is sent as an empty string.
            Call<UnionResponse> call = apiInterface.getUnions(districtId, subDistrictId, (query==null) ? "" : query);
            call.enqueue(new Callback<UnionResponse>() {
                @Override
                public void onResponse(Call<UnionResponse> call, Response<UnionResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            UnionResponse unionResponse = response.body();
                            List<Union> unions = unionResponse.getUnions();
                            // A null union list skips both filling and hiding, so the layout stays
                            // visible while the listener still receives the whole response below.
                            if (unions != null){
                                if (unions.size() > 0){
                                    String union = "";
                                    for (Union u : unions) {
                                        union = (isNative) ? u.getUnionnamebn() : u.getUnionname();
                                        unionList.add(new LocationItem(u.getUnionid(), union));
                                    }
                                    if (unionAdapter!=null && unionResponse!=null
                                            && unionAdapter.getCount() > 1 && unions.size()>0){
                                        int selectedUnion = getSpinnerIndexLocation(unionAdapter, presetUnionId);
                                        if (unionAdapter.getCount()>= selectedUnion){
                                            try {
                                                spinnerUnion.setSelection(selectedUnion);
                                            }catch (ArrayIndexOutOfBoundsException e){
                                                spinnerUnion.setSelection(0);
                                            }
                                        }
                                    }
                                }else {
                                    // An empty union list hides the whole layout, undoing the
                                    // setVisibility(VISIBLE) done before the request.
                                    layout.setVisibility(View.GONE);
                                }
                            }
                            unionAdapter.notifyDataSetChanged();
                            // The listener receives the full UnionResponse object, not just the
                            // union list.
                            unionResponseListener.setResponseList(unionResponse);
                        }
                    } else if (response.errorBody() != null) {
                        try {
                            Log.d(TAG, "union " + response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onFailure(Call<UnionResponse> call, Throwable t) {
                    Log.e(TAG, "error " + t.toString());
                    count_union++;
                    if (count_union<MAX_TRY) {
                        if (shouldTryOnClick) retry();
                    }
                }

                private void retry(){
                    Call<UnionResponse> call1 = call.clone();
                    call1.enqueue(this);
                }
            });
        }else
            Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills one spinner with municipalities followed by unions for the given sub-district; a
     * non-null presetDataMuniId selects a municipality by id, otherwise a non-zero unionId selects
     * a union.
     */
    public void parseUnionMunicipalityList(final Spinner spinnerUnionMunicipality,
                                           final boolean shouldTryOnClick,
                                           final UnionMunicipalityResponseInterface responseInterface, final LinearLayout layout, final int districtId, final int subDistrictId,
                                           final int unionId, final String presetDataMuniId){
        unionMunicipalityResponseListener = responseInterface;
        layout.setVisibility(View.VISIBLE);
        final ArrayList<LocationItem> unionMunicipalityList = new ArrayList<>();
        unionMunicipalityList.add(new LocationItem(0,context.getString(R.string.select_uni_muni)));
        final LocationItemListAdapter unionMunicipalityAdapter = new LocationItemListAdapter(context, unionMunicipalityList);
        spinnerUnionMunicipality.setAdapter(unionMunicipalityAdapter);
        // With subDistrictId 0 only the placeholder is shown and no request, toast or listener
        // call follows, though the layout has already been made visible.
        if (subDistrictId!=0) {
            if (operation.isConnected()) {
                ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
                Call<UnionMunicipalityResponse> call = apiInterface.getUnionMunicipality(districtId, subDistrictId);
                call.enqueue(new Callback<UnionMunicipalityResponse>() {
                    @Override
                    public void onResponse(Call<UnionMunicipalityResponse> call, Response<UnionMunicipalityResponse> response) {
                        // Re-binds the field to the listener captured with this call, so this
                        // reply goes to this call's listener even if another call replaced the
                        // field while the request was pending.
                        unionMunicipalityResponseListener = responseInterface;
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                UnionMunicipalityResponse unionMunicipalityResponse = response.body();
                                List<Municipality> municipalities = unionMunicipalityResponse.getMunicipalities();
                                if (municipalities!=null){
                                    // The listener learns how many municipalities there are, 0
                                    // included, while a null list skips this call altogether.
                                    int municipalityCount = municipalities.size();
                                    unionMunicipalityResponseListener.setMunicipalityCount(municipalityCount);
                                    if (municipalityCount > 0) {
                                        String municipality = "";
                                        for (Municipality mun : municipalities) {
                                            // Falls back to the default name when the *Bn name is
                                            // null, so a row never shows a null title in that
                                            // case.
                                            municipality = (isNative && mun.getMunicipalitynamebn() != null) ? mun.getMunicipalitynamebn() : mun.getMunicipalityname();
                                            unionMunicipalityList.add(new LocationItem(mun.getMunicipalityid(), municipality));
                                        }
                                        // The preset search runs before unions are appended, so it
                                        // can only land on the placeholder or a municipality row.
                                        if (presetDataMuniId!=null && unionMunicipalityAdapter!=null && unionMunicipalityResponse!=null
                                                && unionMunicipalityAdapter.getCount() > 1 && municipalityCount>0){
                                            int selectedCategory = getSpinnerIndexLocation(unionMunicipalityAdapter, presetDataMuniId);
                                            if (unionMunicipalityAdapter.getCount()>= selectedCategory){
                                                try {
                                                    spinnerUnionMunicipality.setSelection(selectedCategory);
                                                }catch (ArrayIndexOutOfBoundsException e){
                                                    spinnerUnionMunicipality.setSelection(0);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Unions are appended after the municipalities in the same list;
                                // with municipalities 10 and 11 and unions 20, 21, 22 the rows are
                                // [placeholder, 10, 11, 20, 21, 22].
                                List<Union> unions = unionMunicipalityResponse.getUnions();
                                if (unions!=null){
                                    int unionCount = unions.size();
                                    unionMunicipalityResponseListener.setUnionCount(unionCount);
                                    if (unionCount > 0) {
                                        String union = "";
                                        for (Union u : unions) {
                                            union = (isNative && u.getUnionnamebn()!=null) ? u.getUnionnamebn() : u.getUnionname();
                                            unionMunicipalityList.add(new LocationItem(u.getUnionid(), union));
                                        }
                                        // Runs only when no municipality preset was given; in the
                                        // example above unionId 21 selects index 4, while
                                        // presetDataMuniId "11" would select index 2 in the
                                        // earlier block.
                                        if (presetDataMuniId==null && unionId!=0 && unionMunicipalityAdapter!=null && unionMunicipalityResponse!=null
                                                && unionMunicipalityAdapter.getCount() > 1 && unionCount>0){
                                            // This scan covers the municipality rows too, so if a
                                            // municipality shares the union's id the earlier
                                            // municipality row is the one selected.
                                            int selectedCategory = getSpinnerIndexLocation(unionMunicipalityAdapter, unionId);
                                            if (unionMunicipalityAdapter.getCount()>= selectedCategory){
                                                try {
                                                    spinnerUnionMunicipality.setSelection(selectedCategory);
                                                }catch (ArrayIndexOutOfBoundsException e){
                                                    spinnerUnionMunicipality.setSelection(0);
                                                }
                                            }
                                        }
                                    }
                                }
                                unionMunicipalityAdapter.notifyDataSetChanged();
                                // The listener receives the whole combined response after both
                                // counts have been reported.
                                unionMunicipalityResponseListener.setResponseList(unionMunicipalityResponse);
                            }
                        } else if (response.errorBody() != null) {
                            try {
                                Log.d(TAG, "union municipality" + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<UnionMunicipalityResponse> call, Throwable t) {
                        Log.e(TAG, "error " + t.toString());
                        count_union_municipality++;
                        if (count_union_municipality<MAX_TRY) {
                            if (shouldTryOnClick) retry();
                        }
                    }

                    private void retry(){
                        Call<UnionMunicipalityResponse> call1 = call.clone();
                        call1.enqueue(this);
                    }
                });
            }
            else
                Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the village spinner with VillageItem rows for unionId, selects presetVillageId when it
     * matches, and toggles between the village layout and the no-villages layout depending on
     * whether any villages came back.
     */
    public void parseVillageList(final Spinner spinnerVillage,
                                 final boolean shouldTryOnClick,
                                 final VillageResponseInterface responseInterface, final LinearLayout villageLayout,
                                 final LinearLayout noVillagesLayout,final int districtId, final int subDistrictId,
                                 final int unionId, final String query, final int presetVillageId){
        Log.e("geo-d", unionId + " "+ query);
        villageResponseListener = responseInterface;
        final ArrayList<LocationItem> villageList = new ArrayList<>();
        // The placeholder is a VillageItem with village id 0 and mouza id 0, so every row in this
        // adapter is a VillageItem.
        villageList.add(new VillageItem(0,context.getResources().getString(R.string.select_village),0));
        final LocationItemListAdapter villageAdapter = new LocationItemListAdapter(context, villageList);
        spinnerVillage.setAdapter(villageAdapter);
        // With unionId 0 only the placeholder is shown, neither layout is touched, and no request,
        // toast or listener call follows.
        if (unionId!=0) {
            if (operation.isConnected()) {
                ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
                Log.i("village params", districtId+" "+subDistrictId+" "+query+" "+unionId);
                // A null query is sent as an empty string.
                Call<List<VillageListResponse>> call = apiInterface.getVillages(districtId, subDistrictId, unionId, (query==null) ? "" : query);
                call.enqueue(new Callback<List<VillageListResponse>>() {
                    @Override
                    public void onResponse(Call<List<VillageListResponse>> call, Response<List<VillageListResponse>> response) {
                        ArrayList<Category> categoryList = new ArrayList<>();
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                String village = "";
                                List<VillageListResponse> villageListResponses = response.body();
                                Log.i("village", villageListResponses.size()+"");
                                // A non-empty list shows the village layout and hides the
                                // no-villages layout; an empty list does the reverse in the else
                                // branch.
                                if (villageListResponses.size()>0){
                                    villageLayout.setVisibility(View.VISIBLE);
                                    noVillagesLayout.setVisibility(View.GONE);
                                    for (VillageListResponse villageListResponse : villageListResponses){
                                        // Uses the *Bn name only when isNative is set and that
                                        // name is non-null, otherwise the default name, and trims
                                        // it before display.
                                        village = (isNative && villageListResponse.getVillagenamebn()!=null) ? villageListResponse.getVillagenamebn() : villageListResponse.getVillagename();
                                        // Each row also carries the village's mouza id alongside
                                        // its id and name.
                                        villageList.add(new VillageItem(villageListResponse.getVillageid(), village.trim(), villageListResponse.getMouzaid()));
                                    }
                                    if (villageAdapter!=null && villageListResponses!=null && villageAdapter.getCount() > 1
                                            && villageListResponses.size()>0){
                                        // Only the village id is matched; 0 or an unknown preset
                                        // leaves the placeholder selected.
                                        int selectedId = getSpinnerIndexLocation(villageAdapter, presetVillageId);
                                        if (villageAdapter.getCount()>= selectedId){
                                            try {
                                                spinnerVillage.setSelection(selectedId);
                                            }catch (ArrayIndexOutOfBoundsException e){
                                                spinnerVillage.setSelection(0);
                                            }
                                        }
                                    }
                                    // The refresh sits inside the non-empty branch; an empty reply
                                    // leaves the adapter as it was, with only the placeholder.
                                    villageAdapter.notifyDataSetChanged();
                                }else {
                                    noVillagesLayout.setVisibility(View.VISIBLE);
                                    villageLayout.setVisibility(View.GONE);
                                    // Clears both the village and mouza ids on the listener when
                                    // the union has no villages.
                                    villageResponseListener.setVillageId(null);
                                    villageResponseListener.setMouzaId(null);
                                }
                                // Runs for empty and non-empty lists alike, after the layout
                                // toggling.
                                villageResponseListener.setResponseList(villageListResponses);
                            }
                        }else if (response.errorBody()!=null){
                            try {
                                Log.d("API", "union " + response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<VillageListResponse>> call, Throwable t) {
                        Log.e("API", "error " + t.toString());
                        count_village++;
                        // Village failures use their own counter; once it reaches MAX_TRY on this
                        // instance no further village retries are made.
                        if (count_village<MAX_TRY) {
                            if (shouldTryOnClick) retry();
                        }
                    }

                    private void retry(){
                        Call<List<VillageListResponse>> call1 = call.clone();
                        call1.enqueue(this);
                    }
                });
            }else
                Toast.makeText(context, context.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
