/*
 * Shows a form for editing a service point's phone, email, website, Facebook and other
 * social-media contact fields, prefilled from a Data record that the parent screen provides. The
 * parent is chosen by the "info_edit_add" argument: 1 means EditInfoFragment and 2 means
 * SpInfoFragment. On submit it checks the email, builds an UpdateContact, and sends it to one of
 * three Retrofit endpoints based on ownership, the stored user role and the "temp_sp" argument.
 * After a successful save or a cancel, it calls back into the same parent to switch the contact
 * view.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateContact;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactEditableFragment extends BaseFragment
{
    /**
     * Root layout from onCreateView; initialize() and every view lookup depend on it being set
     * first.
     */
    private View view;
    private EditText phoneEditText;
    private EditText emailEditText;
    private EditText websiteEditText;
    private EditText facebookEditText;
    private EditText otherEditText;

    private ImageView ivSubmitContact, ivCancelContact;

    private boolean isMobile = false;
    private boolean isTnt = false;
    private String subPhone = "";

    /**
     * Record being edited, taken from the parent singleton; it stays null unless flag is 1 or 2.
     */
    private Data data;
    /**
     * Selects the parent screen; it drives the data source, the ownership rule and which fragment
     * is refreshed afterwards.
     */
    private int flag;
    /**
     * Marks a temporary service point, which changes both the UpdateContact constructor and the
     * collector endpoint.
     */
    private boolean isTemporary = false;

    /**
     * Shows a progress dialog and sends the update asynchronously; with no connection it shows
     * only a toast and sends nothing.
     */
    private void callUpdateApi(UpdateContact param, boolean isOwner, boolean isCollector)
    {
        if(operations.isConnected())
        {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);

            // Gson here only produces the log line below, and serializeNulls keeps null fields
            // visible in it.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gson = gsonBuilder.create();

            Log.i("json", " param: " + gson.toJson(param));

            ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
            Call<MessageResponse> call;
            String ACCESS_TOKEN = persistData.getStringData("access_token",null);

            // Endpoint order: owners always use updateContact. A collector gets updateContactTemp,
            // or updateContactTempQueue when the record is temporary. Anyone else also falls back
            // to updateContact.
            if(isOwner) call = apiService.updateContact("Bearer " + ACCESS_TOKEN, param);
            else if(isCollector && !isTemporary) call = apiService.updateContactTemp("Bearer " + ACCESS_TOKEN, param);
            else if(isCollector && isTemporary) call = apiService.updateContactTempQueue("Bearer " + ACCESS_TOKEN, param);
            else call = apiService.updateContact("Bearer " + ACCESS_TOKEN, param);

            call.enqueue(new Callback<MessageResponse>()
            {
                @Override
                public void onResponse(Call<MessageResponse> call1, Response<MessageResponse> response)
                {
                    if (response.isSuccessful())
                    {
                        if(response.body() != null)
                        {
                            MessageResponse responseObject = response.body();
                            if(responseObject.getMessage() != null) Toast.makeText(BaseActivity.appContext, responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        operations.dismissProgressDialog();

                        // After a successful save, the parent reloads its contact view.
                        // SpInfoFragment receives false as the second argument for collectors and
                        // true otherwise.
                        if(flag == 1) EditInfoFragment.getInstance().callContactFragment(false, true);
                        else if(flag == 2) SpInfoFragment.getInstance().callContactFragment(false, (isCollector) ? false : true);

                    }
                    else if (response.errorBody() != null)
                    {
                        try
                        {
                            // The server's error JSON is read for a "message" key; if the key is
                            // missing, getString throws and the catch shows the generic add_error
                            // text.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(BaseActivity.appContext, (jObjError.getString("message") != null) ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call1, Throwable t)
                {
                    // A network failure closes the dialog without showing the user any message.
                    operations.dismissProgressDialog();
                }
            });
        }
        else
        {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after the view is inflated, because it looks up views and then fills them through
     * setParsedData.
     */
    private void initialize()
    {
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // The default 0 matches neither parent, so data stays null and submit does nothing.
            flag = bundle.getInt("info_edit_add",0);
            isTemporary = bundle.getBoolean("temp_sp", false);
        }

        if(this.flag == 1) data = EditInfoFragment.getInstance().getData();
        else if(this.flag == 2) data = SpInfoFragment.getInstance().getData();

        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);

        phoneEditText = (EditText) view.findViewById(R.id.phone_editText);
        emailEditText = (EditText) view.findViewById(R.id.email_editText);
        websiteEditText = (EditText) view.findViewById(R.id.website_editText);
        facebookEditText = (EditText) view.findViewById(R.id.facebook_editText);
        otherEditText = (EditText) view.findViewById(R.id.other_editText);

        ivSubmitContact = (ImageView) view.findViewById(R.id.ivSubmitContact);
        ivCancelContact = (ImageView) view.findViewById(R.id.ivCancelContact);

        setParsedData();
    }

    /**
     * Null or empty input returns false before the Android email pattern is applied.
     */
    public static boolean isValidEmail(CharSequence target)
    {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void onClick()
    {
        ivSubmitContact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                boolean shouldGo = true;
                // String.valueOf turns the Editable into text; trimming means a field holding only
                // spaces is sent as an empty string.
                String email = String.valueOf(emailEditText.getText()).trim();
                String website = String.valueOf(websiteEditText.getText()).trim();
                String facebook = String.valueOf(facebookEditText.getText()).trim();
                String otherSocialMedia = String.valueOf(otherEditText.getText()).trim();

                String phone = String.valueOf(phoneEditText.getText()).trim();

                // An empty email is allowed; only a non-empty, malformed value blocks the submit
                // and puts an error on the field.
                if(!email.isEmpty() && !isValidEmail(email))
                {
                    emailEditText.setError(getResources().getString(R.string.invalid_email));
                    shouldGo = false;
                }

                // With no record loaded there is no id to update, so the click is silently
                // ignored.
                if(shouldGo && data != null)
                {
                    UpdateContact param;
                    // Temporary records use the seven-argument constructor, passing null as the
                    // final value.
                    if(!isTemporary) param = new UpdateContact(phone, email, website, facebook, otherSocialMedia, data.getId());
                    else param = new UpdateContact(phone, email, website, facebook, otherSocialMedia, data.getId(), null);

                    // For flag 2, ownership compares the owner's id as a string with the stored
                    // "user_id". For example, an owner id of 42 matches only a stored "42". A
                    // missing owner or id counts as not owner, and flag 3 or any other value also
                    // gives false.
                    boolean isOwner = ((flag == 1) ? true
                            : (flag == 2) ? (data.getOwner() != null
                            && data.getOwner().getId() != null
                            && data.getOwner().getId().toString()
                            .equals(persistData.getStringData("user_id", null)))
                            : (flag == 3) ? false
                            : false);

                    boolean isCollector;
                    // The role is matched by substring, so a role such as "data_collector" or
                    // anything containing "d_c" counts as a collector.
                    String role = persistData.getStringData("user_role", "null\u215a");

                    if(role != null)
                    {
                        if(role.contains("collector") || role.contains("d_c")) isCollector = true;
                        else isCollector = false;
                    }
                    else isCollector = false;

                    callUpdateApi(param, isOwner, isCollector);
                }
            }
        });

        // Cancel returns to the parent with both flags false and sends nothing to the server.
        ivCancelContact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(flag == 1) EditInfoFragment.getInstance().callContactFragment(false, false);
                else if(flag == 2) SpInfoFragment.getInstance().callContactFragment(false, false);
            }
        });
    }

    /**
     * Copies the record's fields into the inputs. The phone is applied only when it is present and
     * not the placeholder, so the field otherwise keeps its layout default.
     */
    private void setParsedData()
    {
        if(data != null)
        {
            emailEditText.setText(data.getEmail());

            websiteEditText.setText(data.getWebsite());
            facebookEditText.setText(data.getFacebook());
            otherEditText.setText(data.getOtherSocialMediaLink());

            // "0" stands for no phone number
            if (data.getPhone() != null && !data.getPhone().equals("0"))
            {
                phoneEditText.setText(data.getPhone());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view must be inflated before initialize() and onClick(), because both read or attach
        // listeners to its children.
        view = inflater.inflate(R.layout.content_editable_contact, container, false);
        initialize();
        onClick();
        return view;
    }
}
