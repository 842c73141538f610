/*
 * Shows an editable form for a service point's basic details (name and Bn name, descriptions,
 * sub-category and reference tags) and sends the changes to the server. onCreateView inflates the
 * layout, then initialize reads the caller flag and the temp flag from the arguments, takes the
 * Data record from EditInfoFragment or SpInfoFragment, binds the views and fills them through
 * setParsedData. setParsedData posts delayed loads of the sub-category spinner and the reference
 * checkboxes through ReusableApi. onClick wires the listeners: submit validates the form, collects
 * the checked references, works out ownership and role, and callUpdateApi picks an endpoint. On
 * success the calling fragment is told to show its basic view again.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.CategoryResponseInterface;
import demo.kolorob.kolorobdemoversion.interfaces.reusable_api_interface.TagResponseInterface;
import demo.kolorob.kolorobdemoversion.model.Category;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateBasic;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;
import demo.kolorob.kolorobdemoversion.utils.ReusableApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BasicEditableFragment extends BaseFragment {

    /**
     * Delay in milliseconds before setParsedData runs the sub-category and reference loads, so the
     * loads start after the form fields have been filled.
     */
    public static final int DELAY_TIME_MS = 50;
    /**
     * Record being edited, taken from EditInfoFragment when flag is 1 or SpInfoFragment when flag
     * is 2; for any other flag it stays null and setParsedData is skipped.
     */
    private Data data;
    /**
     * active is passed to every ReusableApi load and set to false in onDestroy; isNative is true
     * when the persisted language is "bn".
     */
    private boolean active, isNative;
    private EditText servicePointNameEditText, servicePointNameBnEditText;
    private EditText descriptionEditText, descriptionBnEditText;
    private TextView tvCountDescription, tvCountBnDescription;
    private LinearLayout descriptionLayout, descriptionBnLayout;
    private LinearLayout subCategoryLayout;
    private ImageView ivSubmit, ivCancel;
    private Spinner subCategorySpinner;
    private View view;
    /**
     * Set by the spinner listener only for positions above 0; submit reads the spinner's selected
     * item again before building the request.
     */
    private Category subCategory;
    private List<CategoryResponse> subCategoryResponseList = new ArrayList<>();
    /**
     * lastCategory decides which sub-categories and references are loaded; lastSubCategory is the
     * record's current sub-category id, passed on to the sub-category load.
     */
    private int lastCategory, lastSubCategory;
    private ReusableApi reusableApi;
    /**
     * Caller code from the "info_edit_add" argument, 0 when absent: 1 means EditInfoFragment and 2
     * means SpInfoFragment. It picks the data source, the default ownership, and which fragment is
     * refreshed on cancel or success.
     */
    private int flag;

    /**
     * The isOwner field decides whether the description fields are shown and edited. isTemporary
     * comes from "temp_sp" and selects the shorter UpdateBasic constructor and, for collectors,
     * the queue endpoint.
     */
    private boolean isOwner = false, isTemporary = false;

    private LinearLayout referenceLinearLayout;
    /**
     * Tag categories delivered by ReusableApi; each category id is also the view id of its
     * checkbox, which is how submit finds the boxes.
     */
    private ArrayList<Category> references;


    /**
     * Endpoint choice: an owner gets updateBasic. A non-owner CM/collector gets updateBasicTemp
     * for a normal record and updateBasicTempQueue for a temporary one. Everyone else gets
     * updateBasic. Example: isOwner false, isCMOrCollector true, isTemporary true leads to
     * updateBasicTempQueue. Without a connection only a toast is shown and no dialog opens.
     */
    private void callUpdateApi(UpdateBasic updateBasic, boolean isOwner, boolean isCMOrCollector) {

        if (operations.isConnected()) {
            // The progress dialog opened here is closed in the success, error-body and failure
            // paths of the callback below.
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);

            ApiInterface apiService =
                    new ApiClient().getClient().create(ApiInterface.class);

            Call<MessageResponse> call = null;
            // This null-serializing Gson is used only to log the request body, so fields that are
            // null show up explicitly in the log.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();

            Log.i("json", " param: " + gson.toJson(updateBasic));

            // The access token is read from persisted storage on each call and sent as a Bearer
            // header.
            String accessToken = persistData.getStringData("access_token", null);
            if (isOwner) {
                call = apiService.updateBasic("Bearer " + accessToken, updateBasic);

            } else {
                if (isCMOrCollector && !isTemporary) {

                    call = apiService.updateBasicTemp("Bearer " + accessToken, updateBasic);
                } else if (isCMOrCollector && isTemporary) {

                    call = apiService.updateBasicTempQueue("Bearer " + accessToken, updateBasic);
                } else {
                    call = apiService.updateBasic("Bearer " + accessToken, updateBasic);
                }
            }


            // Retrofit runs the request in the background and, on Android, delivers both callbacks
            // on the main thread, so the toasts and fragment calls below touch the UI safely.
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null)
                                Toast.makeText(BaseActivity.appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();

                        // After success, flag 1 reloads EditInfoFragment's basic view with (false,
                        // true). Flag 2, or any temporary record, reloads SpInfoFragment with a
                        // second argument that is true only when the user is not a CM/collector.
                        if (flag == 1) {
                            EditInfoFragment.getInstance().callBasicFragment(false, true);
                        } else if (flag == 2 || isTemporary) {
                            SpInfoFragment.getInstance().callBasicFragment(false, !isCMOrCollector);
                        }

                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is read as JSON and its "message" is shown.
                                // getString throws when the key is missing or the body is not
                                // JSON, and that falls into the catch, which shows the generic
                                // add_error text instead.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                String message = jsonObject.getString("message") != null ? jsonObject.getString("message") : getString(R.string.add_error);
                                Toast.makeText(BaseActivity.appContext, message, Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                            }//try

                            operations.dismissProgressDialog();
                        }// if errorBody() not null
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {

                    // A network failure only closes the dialog; no message is shown to the user.
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after view is inflated, because every findViewById below goes through the view
     * field; onCreateView keeps that order.
     */
    private void initialize() {

        Bundle bundle = getArguments();
        if (bundle != null) {

            flag = bundle.getInt("info_edit_add", 0);

            isTemporary = bundle.getBoolean("temp_sp", false);

        }
        // Flag 1 always treats the user as owner; flag 2 asks SpInfoFragment whether extra editing
        // is allowed. Other flags leave isOwner false.
        if (flag == 1) {

            data = EditInfoFragment.getInstance().getData();
            // is Owner condition
            isOwner = true;
        } else if (flag == 2) { // call from service point fragment

            data = SpInfoFragment.getInstance().getData();
            isOwner = SpInfoFragment.getInstance().getEditPermissionAdditional();
        }

        // These helpers must exist before setParsedData and the listeners use them.
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        reusableApi = new ReusableApi(BaseActivity.appContext);
        active = true;

        String language = persistData.getStringData("language", "en");
        isNative = language.equalsIgnoreCase("bn");

        descriptionLayout = view.findViewById(R.id.description_layout);
        descriptionBnLayout = view.findViewById(R.id.description_bn_layout);

        referenceLinearLayout = view.findViewById(R.id.reference_linear_layout);

        subCategoryLayout = view.findViewById(R.id.sub_category_layout);


        servicePointNameEditText = view.findViewById(R.id.spName);
        // The asterisk drawn at the left of both name fields marks them as required, matching the
        // submit checks on name and Bn name.
        servicePointNameEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(BaseActivity.appContext, R.drawable.ic_asterisk), null, null, null);
        servicePointNameBnEditText = view.findViewById(R.id.spNameBn);
        servicePointNameBnEditText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(BaseActivity.appContext, R.drawable.ic_asterisk), null, null, null);

        descriptionEditText = view.findViewById(R.id.description_editText);
        descriptionBnEditText = view.findViewById(R.id.description_bn_editText);

        tvCountDescription = view.findViewById(R.id.count_description_en);
        tvCountBnDescription = view.findViewById(R.id.count_description_bn);


        // For non-owners both description layouts are hidden, and submit sends the record's stored
        // descriptions unchanged.
        if (!isOwner) {

            descriptionLayout.setVisibility(View.GONE);
            descriptionBnLayout.setVisibility(View.GONE);
        }

        subCategorySpinner = view.findViewById(R.id.sub_category_spinner);


        ivSubmit = view.findViewById(R.id.ivSubmit);
        ivCancel = view.findViewById(R.id.ivCancel);

        // Filling the form needs every view bound first, so it comes last.
        if (data != null)
            setParsedData();


    }

    /**
     * Sets up the listeners of the form controls
     */
    private void onClick() {

        // Touching the spinner hides the soft keyboard before the dropdown opens.
        seOnTouch(subCategorySpinner);

        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 is ignored here, in line with submit, which treats positions below 1
                // as no sub-category chosen.
                if (position > 0) {

                    subCategory = (Category) parent.getItemAtPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });



        // Cancel returns to the calling fragment with (false, false) and sends nothing; for flags
        // other than 1 and 2 it does nothing.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flag == 1) {
                    EditInfoFragment.getInstance().callBasicFragment(false, false);
                } else if (flag == 2) {
                    SpInfoFragment.getInstance().callBasicFragment(false, false);
                }
            }
        });


        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Defaults to the record's current sub-category id; this value is kept when the
                // record has rating criteria.
                int editSubCategoryId = data.getSubCategoryDetails().getId();

                String name = servicePointNameEditText.getText().toString().trim();
                String nameBn = servicePointNameBnEditText.getText().toString().trim();
                String description = data.getDescription();
                String descriptionBn = data.getDescriptionBn();


                // Only owners send the typed descriptions; everyone else resends the values
                // already stored on the record.
                if (isOwner) {
                    description = descriptionEditText.getText().toString().trim();
                    descriptionBn = descriptionBnEditText.getText().toString().trim();
                }
                boolean valid = true;


                // Name, Bn name and sub-category form one else-if chain, so only the first failure
                // among them gets a toast. The reference check further down runs on its own, so
                // two toasts can appear.
                if (name.isEmpty()) {
                    servicePointNameEditText.setError(getResources().getString(R.string.required_field));
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.name_required), Toast.LENGTH_LONG).show();
                    valid = false;
                } else if (nameBn.isEmpty()) {
                    servicePointNameBnEditText.setError(getResources().getString(R.string.required_field));
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.bn_name_required), Toast.LENGTH_LONG).show();
                    valid = false;
                }

                else if (data.getRatingCriteria() != null ? (data.getRatingCriteria().size() <= 0 && subCategorySpinner.getSelectedItemPosition() < 1) :
                        subCategorySpinner.getSelectedItemPosition() < 1) {

                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.sub_category_required_field), Toast.LENGTH_SHORT).show();
                    valid = false;
                }


                // get subCategory ID
                if (!(data.getRatingCriteria() != null && data.getRatingCriteria().size() > 0)) {

                    subCategory = (Category) subCategorySpinner.getSelectedItem();
                    if (subCategory != null)
                        editSubCategoryId = subCategory.getId();

                }


                ArrayList<Integer> selectedReferences = new ArrayList<>();

                if (references != null && references.size() > 0) {

                    // Each reference's checkbox is looked up by its category id; ids with no
                    // matching view are skipped, and checked ones are collected in list order.
                    for (Category category : references) {

                        if (view.findViewById(category.getId()) != null) {
                            CheckBox checkBox = view.findViewById(category.getId());

                            if (checkBox.isChecked()) {
                                Log.e("REFERENCES", category.getTitle());
                                selectedReferences.add(category.getId());
                            }
                        }
                    }
                }

                // At least one reference must be checked, independent of the other checks.
                if (selectedReferences.size() < 1) {
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.minimum_tag), Toast.LENGTH_SHORT).show();
                    valid = false;
                }

                if (valid) {

                    UpdateBasic updateBasic = null;
                    try {
                        // Temporary records use the constructor without descriptions; others also
                        // send both descriptions.
                        updateBasic = isTemporary ? new UpdateBasic(name, nameBn, editSubCategoryId, selectedReferences, data.getId()) :
                                new UpdateBasic(name, nameBn, description, descriptionBn, editSubCategoryId, selectedReferences, data.getId());
                    } catch (Exception e) {
                    }
                    // This local ownership value, not the field, goes to callUpdateApi. Flag 3
                    // gives false, flag 1 gives true, and flag 2 gives true only when the owner's
                    // id as a string equals the persisted "user_id". Any other flag gives false.
                    boolean isOwner = false;

                    if (flag == 3) {
                        // no further operation
                        isOwner = false;
                    } else if (flag == 1) {  // Edit/Add call

                        isOwner = true;
                    } else if (flag == 2) {  // ServicePoint Fragment Call

                        String userId = persistData.getStringData("user_id", null);
                        if (data.getOwner() != null && data.getOwner().getId() != null && data.getOwner().getId().toString().equals(userId)) {
                            isOwner = true;
                        }

                    }
                    // A role containing "collector" or "d_c" marks the user as CM/collector, which
                    // steers the endpoint choice in callUpdateApi.
                    String role = persistData.getStringData("user_role", "null\u215a");
                    boolean isCMOrCollector = false;
                    if (role != null) {

                        if (role.contains("collector")) {
                            isCMOrCollector = true;
                        } else if (role.contains("d_c")) {
                            isCMOrCollector = true;
                        }
                    }


                    callUpdateApi(updateBasic, isOwner, isCMOrCollector);

                }
            }
        });

        // The counters are attached only for owners, since the description fields are hidden for
        // everyone else.
        if (isOwner) {
            descriptionEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Remaining characters are 500 minus the length, so 120 typed characters show
                    // 380. A negative count is not shown, and the counter keeps its last value.
                    int n = 500 - s.length();
                    if (n >= 0) {
                        tvCountDescription.setText(String.format(Locale.getDefault(), "%d %s", n, getString(R.string.count_text)));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            descriptionBnEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same 500-character countdown for the Bn description, written into its own
                    // counter.
                    int n = 500 - s.length();
                    if (n >= 0) {
                        tvCountBnDescription.setText(String.format(Locale.getDefault(), "%d %s", n, getString(R.string.count_text)));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


    }

    /**
     * Returns false so the touch still reaches the spinner and opens it; the only extra effect is
     * hiding the keyboard.
     */
    private void seOnTouch(final Spinner spinner) {

        spinner.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                Operations.hideKeypad(BaseActivity.appContext, view);
                return false;
            }
        });
    }

    /**
     * Same keyboard-hiding touch handling, for a checkbox; returning false keeps the normal check
     * toggle.
     */
    private void setOnTouch(final CheckBox cb) {

        cb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                Operations.hideKeypad(BaseActivity.appContext, view);
                return false;
            }
        });
    }

    /**
     * The sub-category row is hidden when the record has rating criteria, since submit then keeps
     * the record's sub-category.
     */
    private void setParsedData() {

        if (data.getRatingCriteria() != null && data.getRatingCriteria().size() > 0) {

            subCategoryLayout.setVisibility(View.GONE);
        } else {

            subCategoryLayout.setVisibility(View.VISIBLE);
        }


        servicePointNameEditText.setText(data.getName());
        servicePointNameBnEditText.setText(data.getNameBn());

        if (isOwner) {

            descriptionEditText.setText(data.getDescription());
            descriptionBnEditText.setText(data.getDescriptionBn());


            // The initial counts use the text just set, so a stored description of 480 characters
            // starts at 20.
            tvCountDescription.setText(String.format(Locale.getDefault(), "%d %s", 500 - descriptionEditText.getText().length(), getString(R.string.count_text)));
            tvCountBnDescription.setText(String.format(Locale.getDefault(), "%d %s", 500 - descriptionBnEditText.getText().length(), getString(R.string.count_text)));
            // One LengthFilter array is shared by both description fields and stops input beyond
            // 500 characters.
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(500);
            descriptionEditText.setFilters(fArray);
            descriptionBnEditText.setFilters(fArray);
        }


        lastCategory = data.getCategoryId();
        // getSubCategoryDetails must return a non-null value here, and submit relies on it too.
        lastSubCategory = data.getSubCategoryDetails().getId();
        Log.e("sub", "cat 1 " + lastCategory +
                " " + lastSubCategory);

        // For a normal record the sub-category list loads only when rating criteria is non-null
        // and empty; a null criteria list skips it. A temporary record always loads it.
        if (!isTemporary) {
            if (data.getRatingCriteria() != null && data.getRatingCriteria().size() < 1) {

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        parseSubCategoryList(lastCategory);
                    }

                }, DELAY_TIME_MS);
            }

        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    parseSubCategoryList(lastCategory);
                }

            }, DELAY_TIME_MS);
        }


        // References load for every record, after the same delay, using the record's category.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                parseReferences(lastCategory);
            }
        }, DELAY_TIME_MS);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.content_editable_basic, container, false);

        initialize();
        onClick();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Loads started after this point receive active as false.
        active = false;

    }

    public void parseReferences(int categoryId) {

        // ReusableApi builds the reference checkboxes inside referenceLinearLayout and is given
        // the record's existing tags. The returned list is stored for submit to match checkboxes
        // by id.
        reusableApi.parseReferences(categoryId, referenceLinearLayout, active, new TagResponseInterface() {
            @Override
            public void setResponseList(ArrayList<Category> responseList) {
                BasicEditableFragment.this.references = responseList;
            }
        }, true, data.getTags());

    }

    public void parseSubCategoryList(int categoryId) {
        Log.e("sub", "cat " + categoryId +
                " " + lastSubCategory);

        // ReusableApi fills subCategorySpinner for the category and is given lastSubCategory; the
        // returned list replaces subCategoryResponseList.
        reusableApi.parseSubCategoryList(categoryId, subCategorySpinner, active, new CategoryResponseInterface() {
            @Override
            public void setMessage(String message) {
            }

            @Override
            public void setResponseList(List<CategoryResponse> responseList) {
                BasicEditableFragment.this.subCategoryResponseList = responseList;

            }
        }, lastSubCategory);

    }

}
