/*
 * Collects a volunteer access request form, checks it in a fixed order, and posts it with the
 * stored access token. initialize binds the views and length limits. onClick wires submit, cancel
 * and the remaining-character counter. validateInput builds RequestParams only when every check
 * passes and hands it to callRequestApi, which closes the screen on success and shows the server's
 * message on an error reply. Back and cancel both ask for confirmation before closing.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.params.RequestParams;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class VolunteerRequestActivity extends BaseActivity {

    /**
     * Form fields read by validateInput. The reason and address fields are limited to 250
     * characters and the education field to 100.
     */
    private EditText reasonEditText, educationLevelEditText,
            emailEditText, referralCodeEditText, addressEditText;
    private RadioGroup experienceRadioGroup;
    private TextView counterTextView;
    private Button submitButton, cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_request);

        //  Instantiate toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //  initialize all view
        initialize();
        onClick();
    }

    private void initialize() {
        //  get the context of this activity
        appContext = VolunteerRequestActivity.this;

        //  to access the objects of Operations class
        operations = new Operations(this);

        //  to access the objects of PersistData class
        persistData = new PersistData(this);

        //  EditText initialization
        emailEditText = findViewById(R.id.email_editText);
        addressEditText = findViewById(R.id.full_address_editText);
        educationLevelEditText = findViewById(R.id.last_education_editText);
        reasonEditText = findViewById(R.id.reason_voluntary_editText);
        referralCodeEditText = findViewById(R.id.etReferralCode);

        //  RadioGroup initialization
        experienceRadioGroup = findViewById(R.id.radioGroup_voluntary_experience);

        //  Button initialization
        submitButton = findViewById(R.id.btnSubmit);
        cancelButton = findViewById(R.id.btnCancel);

        //  TextView initialization
        counterTextView = findViewById(R.id.count_reason_en);

        //  character limit validation
        InputFilter filter[] = new InputFilter[1];
        // One filter array is shared by the reason and address fields, so both stop accepting
        // input at 250 characters.
        filter[0] = new InputFilter.LengthFilter(250);
        reasonEditText.setFilters(filter);
        addressEditText.setFilters(filter);

        // A new array is built for the 100 limit, so the reason and address fields keep their 250
        // limit.
        filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(100);
        educationLevelEditText.setFilters(filter);

    }

    private void onClick() {

        //  validate all input data
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });

        //  show alert for cancel volunteer request
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert();
            }
        });

        //  show remaining character count for reason EditText
        reasonEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Remaining characters out of 250. Example: 40 typed gives "210" followed by the
                // count label. The counter is first set on the first edit.
                int wordCount = 250 - charSequence.length();
                // The length filter already caps input at 250, so the count normally stays at or
                // above zero. This check keeps a negative value from being shown.
                if (wordCount >= 0) {
                    counterTextView.setText(String.format(Locale.getDefault(), "%d %s", wordCount, getString(R.string.count_text)));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * @param emailEditText text
     * @return boolean value (true/false)
     */
    private static boolean isValidEmail(CharSequence emailEditText) {
        // True only for non-empty text that fully matches Android's EMAIL_ADDRESS pattern.
        return !TextUtils.isEmpty(emailEditText) && Patterns.EMAIL_ADDRESS.matcher(emailEditText).matches();
    }

    /**
     * request parameters validation
     */
    private void validateInput() {
        // Starts true and becomes false on any failed check. The request is sent only if it is
        // still true at the end.
        boolean isValid = true;
        String email = String.valueOf(emailEditText.getText()).trim();
        String address = String.valueOf(addressEditText.getText()).trim();
        String lastEducation = String.valueOf(educationLevelEditText.getText()).trim();
        String reason = String.valueOf(reasonEditText.getText()).trim();
        String referralCode = String.valueOf(referralCodeEditText.getText()).trim();
        Boolean volunteerExperience = null;

        // Only the first failing required check is reported, in this order: reason, experience,
        // education, address, email. Example: with both reason and email empty, only the reason
        // error is shown.
        if (reason.isEmpty()) {
            reasonEditText.setError(getResources().getString(R.string.required_field));
            Toast.makeText(appContext, getResources().getString(R.string.all_required), Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (experienceRadioGroup.getCheckedRadioButtonId() == -1) {
            Toast.makeText(appContext, R.string.exp_required, Toast.LENGTH_SHORT).show();
            isValid = false;
        } else if (lastEducation.isEmpty()) {
            educationLevelEditText.setError(getResources().getString(R.string.required_field));
            Toast.makeText(appContext, getResources().getString(R.string.all_required), Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (address.isEmpty()) {
            addressEditText.setError(getResources().getString(R.string.required_field));
            Toast.makeText(appContext, getResources().getString(R.string.all_required), Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (email.isEmpty()) {
            emailEditText.setError(getResources().getString(R.string.required_field));
            Toast.makeText(appContext, getResources().getString(R.string.email_required), Toast.LENGTH_LONG).show();
            isValid = false;
        } else if (!isValidEmail(email)) {
            emailEditText.setError(getResources().getString(R.string.invalid_email));
            Toast.makeText(appContext, getResources().getString(R.string.invalid_email), Toast.LENGTH_LONG).show();
            isValid = false;
        }

        //  referral token validation
        if (!referralCode.isEmpty() && !referralCode.startsWith("ksa")) {
            Toast.makeText(this, R.string.wrong_referral_code, Toast.LENGTH_SHORT).show();
            referralCodeEditText.setText("");
            isValid = false;
        }


        //  get experience value
        if (experienceRadioGroup.getCheckedRadioButtonId() != -1) {
            if (experienceRadioGroup.getCheckedRadioButtonId() == R.id.radio_voluntary_exp_yes) {
                volunteerExperience = true;
            } else if (experienceRadioGroup.getCheckedRadioButtonId() == R.id.radio_voluntary_exp_no) {
                volunteerExperience = false;
            }
        }

        //  call request api
        if (isValid) {
            // The referral code is sent as typed after trimming, and may be an empty string.
            callRequestApi(new RequestParams(reason, volunteerExperience, lastEducation, address, email, referralCode));
        }

    }

    private void callRequestApi(RequestParams requestParams) {

        //  check internet connection at first
        if (operations.isConnected()) {
            //  show progress dialog in loading condition
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait),
                    false);

            //  creating an instance of the ApiClient class
            ApiClient apiClient = new ApiClient();
            final Retrofit adapter = apiClient.getClient();
            final ApiInterface apiInterface = adapter.create(ApiInterface.class);

            //  Making the network request
            retrofit2.Call<MessageResponse> call = apiInterface.
                    requestForVolunteerAccess("Bearer " +
                            persistData.getStringData("access_token", null), requestParams);

            call.enqueue(new retrofit2.Callback<MessageResponse>() {
                @Override
                public void onResponse(retrofit2.Call<MessageResponse> call, Response<MessageResponse> response) {

                    //  check weather the response is success or not
                    if (response.isSuccessful()) {
                        MessageResponse messageResponse;
                        if (response.body() != null) {
                            messageResponse = response.body();
                            // Shows the server's message only when one is present. The dialog is
                            // dismissed and the screen closed either way.
                            if (messageResponse != null && messageResponse.getMessage() != null) {
                                Toast.makeText(appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        operations.dismissProgressDialog();
                        // A successful submission closes the form and returns to the screen that
                        // opened it.
                        finish();
                    } else {
                        if (response.errorBody() != null) {
                            try {
                                // The error body is read as JSON and its "message" value is shown.
                                // A missing key, unreadable body or invalid JSON falls through to
                                // the catch and shows the generic add_error text.
                                JSONObject errorObject = new JSONObject(response.errorBody().string());
                                String errorMessage = errorObject.getString("message");
                                Toast.makeText(appContext, errorMessage != null ? errorObject.getString("message") :
                                        getString(R.string.add_error), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                            }
                            // The dialog is dismissed only when an error body is present. The form
                            // stays open so the user can correct it and resubmit.
                            operations.dismissProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<MessageResponse> call, Throwable t) {
                    //  dismiss progress dialog on error
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(appContext, getString(R.string.connect_to_internet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the cancel button instead of closing at once.
        showAlert();
    }


    /**
     * Yes dismisses the dialog and closes the activity held in appContext. No only dismisses the
     * dialog and keeps the form.
     */
    private void showAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext);
        alertDialog.setMessage(R.string.do_you_want_to_cancel_this_process);
        alertDialog.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            appContext.finish();
        });

        alertDialog.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());

        alertDialog.show();
    }
}
