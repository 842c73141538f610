/*
 * Runs a sign-in screen that reads a country dial code, phone number and password, posts them to
 * the login endpoint and, on success, stores the session and opens MainActivity as a fresh task.
 * The country spinner is filled from a JSON asset. That builds two parallel lists: countryInfoList
 * holds the parsed entries and countryList holds display labels with a "Select Country" header at
 * index 0, so spinner position p maps to countryInfoList index p - 1. A forget-password dialog
 * runs in two modes chosen by a key. Mode 2006 asks for a phone number and checks it with the
 * server. Mode 2007 takes a new password and calls forgetPasswordApi. The static instance set in
 * initialize lets the dialog, and other code, reach this fragment's country list.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SignUpActivity;
import demo.kolorob.kolorobdemoversion.model.CountryInfo;
import demo.kolorob.kolorobdemoversion.model.params.Login;
import demo.kolorob.kolorobdemoversion.model.params.PhoneParam;
import demo.kolorob.kolorobdemoversion.model.params.TokenParam;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.model.response.LoginResponse;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SignInFragment extends BaseV4Fragment {

    /**
     * Log tag for this class's own messages; the "testing" lines use a separate tag.
     */
    private final String TAG = "SignInFragment";

    private View view;
    private Spinner spinnerCountryCode;
    private EditText etMobileNumber;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvLinkSignup;
    private TextView tvForgetPassword;
    /**
     * Dial code picked in the main spinner; stays empty while the header row is selected, and
     * login refuses to proceed in that case.
     */
    public String countryCode;
    /**
     * Shared by login and the forget-password dialog; the dialog's OK handler overwrites it, and
     * checkPhoneAvailability reads it back when starting verification.
     */
    public String phoneNumber;
    public String password;
    public String confirmPassword;
    private ArrayAdapter adapter;
    public Dialog forgetPasswordDialog;
    /**
     * Set each time initialize runs, so it points at the most recently created view of this
     * fragment; the forget-password dialog reads countryList through it.
     */
    private static SignInFragment instance;
    public ArrayList<String> countryList;
    /**
     * Appended to by getCountryNameCode and never cleared here, so its order must match
     * countryList minus the header row.
     */
    public ArrayList<CountryInfo> countryInfoList = new ArrayList<>();

    /**
     * Spinner position chosen in the forget-password dialog; 0 means the header row, so no country
     * was chosen.
     */
    private int spinnerPositionFromDialog;
    private String countryCodeFromDialog;
    private String countryIsoFromDialog;

    public SignInFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // initialize must run first because onClick attaches listeners to the views it looks up.
        initialize();
        onClick();
        return view;
    }

    private void initialize() {
        spinnerCountryCode = view.findViewById(R.id.spinnerCountryCode);
        etMobileNumber = view.findViewById(R.id.etMobileNumber);
        etPassword = view.findViewById(R.id.etPassword);
        btnLogin = view.findViewById(R.id.btnLogin);
        tvLinkSignup = view.findViewById(R.id.tvLinkSignup);
        tvForgetPassword = view.findViewById(R.id.tvForgetPassword);

        // Both helpers are created here and used by every later network and storage step, so
        // nothing may call them before onCreateView.
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());

        instance = this;
        countryList = new ArrayList<>();
        countryList = getCountryNameCode();

        // The adapter shows countryList as-is, so position 0 is the "Select Country" header.
        adapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout, countryList);
        spinnerCountryCode.setAdapter(adapter);

        // Preselects the country matching the SIM, or the header when none matches.
        int isoPosition = getIsoPosition();
        spinnerCountryCode.setSelection(isoPosition);
    }

    public static SignInFragment getInstance() {
        return instance;
    }

    /**
     * Builds the display labels as "name(dial_code)" after a fixed header and fills
     * countryInfoList alongside them. Any read or parse failure is swallowed, so the result keeps
     * the header plus whatever entries were added before the failure.
     */
    public ArrayList<String> getCountryNameCode() {
        ArrayList<String> countryNameCode = new ArrayList<>();
        countryNameCode.add("Select Country");
        try {
            String jsonString = getAssetJSONFileString("country_code.json");
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CountryInfo countryInfo = new CountryInfo();
                countryInfo.setName(jsonObject.optString("name"));
                countryInfo.setCode(jsonObject.optString("code"));
                countryInfo.setDial_code(jsonObject.optString("dial_code"));
                countryInfoList.add(countryInfo);
                // getString, unlike the optString calls above, throws when a key is missing, and
                // the catch below then stops the loop.
                String country_name_code = jsonObject.getString("name") + "(" + jsonObject.getString("dial_code") + ")";
                countryNameCode.add(country_name_code);
            }
        } catch (Exception ignored) {

        }
        return countryNameCode;
    }

    /**
     * Reads a whole asset file into a string decoded with the platform default charset. The buffer
     * is sized from available() and filled by a single read call.
     */
    public String getAssetJSONFileString(String fileName) throws IOException {
        AssetManager manager = getActivity().getAssets();
        InputStream file = manager.open(fileName);
        byte[] formArray = new byte[file.available()];
        file.read(formArray);
        file.close();

        return new String(formArray);
    }

    /**
     * Finds the spinner position of the SIM's country by comparing ISO codes case-insensitively.
     * If the match is at list index 0, the result is 1 because of the header row. If nothing
     * matches, including when the SIM ISO is null, the result is 0.
     */
    private int getIsoPosition() {
        int position = 0;
        for (int k = 0; k < countryInfoList.size(); k++) {
            String countryISO = countryInfoList.get(k).getCode();
            if (countryISO.equalsIgnoreCase(operations.getSimCountryIso())) {
                position = k + 1;
                break;
            }
        }
        return position;
    }

    private void onClick() {
        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // Reset on every selection so that choosing the header row clears a previously
                // chosen code.
                countryCode = "";
                if (position != 0) {
                    // Position minus one skips the header row; for example, position 3 reads
                    // countryInfoList entry 2.
                    countryCode = countryInfoList.get(position - 1).getDial_code();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

         tvLinkSignup.setOnClickListener( new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Switches the enclosing SignUpActivity's static pager to page 1.
                 SignUpActivity.viewPager.setCurrentItem(1);
             }
         });

        tvForgetPassword.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialog in phone-entry mode with no verified phone, so no mismatch text
                // is shown.
                forgetPasswordDialog(2006, "");
            }
        });
    }

    /**
     * Validates the inputs in order (country, phone, password) and shows a toast for the first one
     * missing; otherwise it sends the login request asynchronously.
     */
    private void login() {

        Log.i("testing", "block 23");
        phoneNumber = etMobileNumber.getText().toString();
        password = etPassword.getText().toString();


        if (countryCode.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.select_country_code), Toast.LENGTH_SHORT).show();
        } else if (phoneNumber.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.write_phone_number), Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.write_password), Toast.LENGTH_SHORT).show();
        } else {
            // Drops one leading zero before the dial code is prepended; for example, "+44" with
            // "07000" becomes "+447000".
            if (phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1);

            }

            // The progress dialog opened here is closed in both the response and failure
            // callbacks.
            operations.buildProgressDialog("",
                    getResources().getString(R.string.please_wait),
                    true);

            Retrofit retrofit = new ApiClient().getClient();
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            // The full international number is the login identifier, and the same string is stored
            // as phone_no on success.
            final Login login = new Login(countryCode + phoneNumber, password);
            final Call<LoginResponse> call = apiInterface.login(login);

            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response.isSuccessful()) {
                        Log.i("testing", "block 24");
                        if (response.body() != null) {
                            // A successful HTTP response whose body reports failure does nothing
                            // visible apart from closing the progress dialog.
                            if (response.body().getSuccess()) {

                                Log.i("testing", "block 25");
                                persistData.saveBooleanData("login_status", true);
                                persistData.setStringData("password", password);
                                persistData.setStringData("phone_no", countryCode + phoneNumber);
                                persistData.setStringData("access_token", response.body().getAccessToken());
                                // The access token is read back from storage, and the device token
                                // is only sent when both tokens are present.
                                String accessToken = persistData.getStringData("access_token", null);
                                String deviceToken = persistData.getStringData("device_token", null);
                                if (accessToken != null && deviceToken != null) {
                                    operations.sendTokenToServer(deviceToken);
                                }
                                // The user, role, services, temporary token and survey permission
                                // from the response are all saved before MainActivity starts.
                                operations.saveUserInfo(response.body().getUser());
                                operations.saveRoleInfo(response.body().getRole());
                                operations.saveServiceInfo(response.body().getServices());
                                operations.saveTemporaryToken(response.body().getTemporaryToken());
                                operations.generalSurveyPermission(response.body().getGeneralSurveyPermission());
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes the sign-in screens from the
                                // back stack, so Back cannot return to them.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    } else if (response.errorBody() != null) {
                        Log.i("testing", "block 26");
                        // On an HTTP error both fields are cleared, and the error body text is
                        // passed to operations for display.
                        etMobileNumber.getText().clear();
                        etPassword.getText().clear();

                        String errorResponse = "";

                        try {
                            errorResponse = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        operations.showMessageFromErrorResponse(errorResponse);
                        Log.d(TAG, "login " + errorResponse);
                    }
                    // Runs on every path of onResponse, including after startActivity.
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable throwable) {
                    Log.i("testing", "block 27");
                    Log.e(TAG, "error " + throwable.toString());
                    operations.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Posts the device token with platform "android", authorized by a Bearer header built from the
     * stored access token. Without a connection it only shows a toast.
     */
    private void sendTokenToServer(String deviceToken) {
        Log.i("testing", "block 22");
        if (operations.isConnected()) {
            final Retrofit retrofit = new ApiClient().getClient();
            final ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            final TokenParam tokenParam = new TokenParam(deviceToken, "android");
            Call<MessageResponse> call = apiInterface.sendDeviceToken("Bearer " + persistData.getStringData("access_token", null), tokenParam);

            // Serializes the parameter only for the log line; only fields marked @Expose are
            // included.
            Gson gsonBuilder = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();
            String jsonString = gsonBuilder.toJson(tokenParam);
            Log.i("device1", "JSON POST: " + jsonString);

            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {

                    if (!response.isSuccessful() && response.errorBody() != null) {
                        try {
                            new JSONObject(response.errorBody().string());
                        } catch (Exception ignored) {

                        }
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {

                }
            });
        } else {

            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

     /**
      * Asks the server about the number formed from the dial code and the phone number. If the
      * body reports success, a wrong-number toast is shown and the dialog stays open. Otherwise
      * the dialog closes and operations starts mobile verification for ForgetPassword. The
      * progress dialog is closed on every path that has a body or an error body, and on failure.
      */
     private void checkPhoneAvailability(String signUpPhone, String countryCodeParam) {
         String phone_no = signUpPhone;
         Log.i("phone", phone_no);
         if (operations.isConnected()) {
             operations.buildProgressDialog(
                     null,
                     getResources().getString(R.string.please_wait),
                     false);

             Retrofit retrofit = new ApiClient().getClient();
             ApiInterface apiInterface = retrofit.create(ApiInterface.class);


             // The dial code is concatenated without a separator, so callers must supply it with
             // its leading "+".
             Call<ChangeResponse> call = apiInterface.checkPhoneAvailability(new PhoneParam(countryCodeParam + phone_no));

             call.enqueue(new Callback<ChangeResponse>() {
                 @Override
                 public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                     if (response.isSuccessful()) {
                         if (response.body() != null) {
                             operations.dismissProgressDialog();
                             if (response.body().isSuccess()) {
                                 Toast.makeText(getActivity(), getString(R.string.wrong_phone_number_please_insert_correct_phone_number), Toast.LENGTH_LONG).show();
                             } else {
                                 forgetPasswordDialog.dismiss();
                                 // Passes the phoneNumber field, which the OK handler set to the
                                 // same value that was given to this method.
                                 operations.mobileNumberVerificationDialog(phoneNumber, countryCodeParam, "ForgetPassword");
                             }

                         }
                     } else if (response.errorBody() != null) {
                         operations.dismissProgressDialog();
                     }
                 }

                 @Override
                 public void onFailure(Call<ChangeResponse> call, Throwable throwable) {
                     operations.dismissProgressDialog();

                 }
             });
         } else {
             Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
         }
    }

    /**
     * Sends the phone and new password as a Login body. On success it shows the server message,
     * reopens SignUpActivity with "signin_signup" set to "sign_in" and finishes the current
     * activity. An error body or a network failure shows a retry toast.
     */
    public void forgetPasswordApi(final String phone_no, final String confirmPassword) {

        operations.buildProgressDialog("",
                getResources().getString(R.string.please_wait),
                true);

        Retrofit retrofit = new ApiClient().getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ChangeResponse> call = apiInterface.forgetPassword(new Login(phone_no, confirmPassword));

        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.d(TAG, "forget password " + response.body().getMessage());
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(getActivity(), SignUpActivity.class);
                        intent.putExtra("signin_signup", "sign_in");
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else if (response.errorBody() != null) {
                    Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable throwable) {
                Log.e(TAG, "error " + throwable.toString());
                Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }

    /**
     * Builds the forget-password dialog. Key 2006 shows phone entry, plus a mismatch note when
     * verifiedPhone is non-empty. Key 2007 shows the new-password fields for verifiedPhone. Any
     * other key leaves the default layout with only the phone field.
     */
    public void forgetPasswordDialog(int key, final String verifiedPhone) {

        forgetPasswordDialog = new Dialog(getActivity());
        forgetPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        forgetPasswordDialog.setContentView(R.layout.popup_forget_password);
        // Non-cancelable, so Back and outside taps do not close it; it closes through btnCancel's
        // alert or through code calling dismiss.
        forgetPasswordDialog.setCancelable(false);
        forgetPasswordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = forgetPasswordDialog.findViewById(R.id.tvTitle);
        TextView tvHintText = forgetPasswordDialog.findViewById(R.id.tvHintText);
        TextView tvShowPhoneNumber = forgetPasswordDialog.findViewById(R.id.tvShowPhoneNumber);
        final EditText etPhoneNumber = forgetPasswordDialog.findViewById(R.id.etPhoneNumber);
        final EditText etChangeText = forgetPasswordDialog.findViewById(R.id.etChangeText);
        final EditText etPasswordChange = forgetPasswordDialog.findViewById(R.id.etPasswordChange);
        final EditText etPasswordAgain = forgetPasswordDialog.findViewById(R.id.etPasswordAgain);
        Button btnOk = forgetPasswordDialog.findViewById(R.id.btnOk);
        Button btnCancel = forgetPasswordDialog.findViewById(R.id.btnCancel);
        Button btnSubmit = forgetPasswordDialog.findViewById(R.id.btnSubmit);
        CardView cardViewPhone = forgetPasswordDialog.findViewById(R.id.cardViewPhone);
        final Spinner spinnerCountryCode = forgetPasswordDialog.findViewById(R.id.spinnerCountryCode);
        LinearLayout llChangeText = forgetPasswordDialog.findViewById(R.id.llChangePassword);
        // The password section and Submit start hidden and are shown only in mode 2007.
        llChangeText.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        etChangeText.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.forget_password_title));

        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                spinnerPositionFromDialog = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A non-empty SIM country ISO hides the spinner, and the dial code later comes from
        // operations.getCountryZipCode(). A null or empty ISO shows the spinner, filled with the
        // shared instance's country labels.
        if (operations.getSimCountryIso() != null) {
            if (!operations.getSimCountryIso().equalsIgnoreCase("")) {
                spinnerCountryCode.setVisibility(View.GONE);
            } else {

                spinnerCountryCode.setVisibility(View.VISIBLE);
                ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout, getInstance().countryList);
                spinnerCountryCode.setAdapter(adapter);
            }
        }else {
            spinnerCountryCode.setVisibility(View.VISIBLE);
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout, getInstance().countryList);
            spinnerCountryCode.setAdapter(adapter);
        }



        if (key == 2006) {
            tvHintText.setText(getResources().getString(R.string.write_phone_number));
            if (!verifiedPhone.equals("")) {
                tvShowPhoneNumber.setVisibility(View.VISIBLE);
                // Shows the SIM-derived dial code with the current phoneNumber field next to the
                // verified number.
                tvShowPhoneNumber.setText("Your input phone number is +" + operations.getCountryZipCode() + phoneNumber +
                        " but your verified phone number is " + verifiedPhone + "!!! Please make sure.");
            }
        }else if(key == 2007){
            // Mode 2007 hides phone entry, OK and the spinner, and shows the password fields and
            // Submit for the already verified phone.
            cardViewPhone.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
            spinnerCountryCode.setVisibility(View.GONE);
            tvHintText.setText(R.string.write_new_password);
            llChangeText.setVisibility(View.VISIBLE);
            tvHintText.setText(R.string.write_new_password);
            llChangeText.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            tvShowPhoneNumber.setVisibility(View.VISIBLE);
            tvShowPhoneNumber.setText( "Your phone number " + verifiedPhone );
            etPasswordChange.requestFocus();
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss directly; it hands the dialog to operations.showAlert.
                operations.showAlert(forgetPasswordDialog);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed and stored in the shared field, which checkPhoneAvailability and the
                // mismatch text later read.
                phoneNumber = etPhoneNumber.getText().toString().trim();


                if (phoneNumber.isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.empty_message), Toast.LENGTH_SHORT).show();
                } else if (key == 2006) {

                    // As in login, one leading zero is removed before the number is checked.
                    if (phoneNumber.startsWith("0"))
                        phoneNumber = phoneNumber.substring(1);

                    if (operations.getSimCountryIso() != null) {
                        if (!operations.getSimCountryIso().equalsIgnoreCase("")) {
                            // With a SIM ISO, the "+" is added here because getCountryZipCode's
                            // value is used without one.
                            checkPhoneAvailability(phoneNumber, "+" + operations.getCountryZipCode());
                        } else {

                            // Without a SIM ISO, a country must be picked in the dialog spinner;
                            // position minus one indexes countryInfoList past the header.
                            if (spinnerPositionFromDialog != 0) {
                                countryCodeFromDialog = countryInfoList.get(spinnerPositionFromDialog - 1).getDial_code();
                                countryIsoFromDialog = countryInfoList.get(spinnerPositionFromDialog - 1).getCode();
                                checkPhoneAvailability(phoneNumber, countryCodeFromDialog);
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.select_country_code), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if (spinnerPositionFromDialog != 0) {
                            countryCodeFromDialog = countryInfoList.get(spinnerPositionFromDialog - 1).getDial_code();
                            countryIsoFromDialog = countryInfoList.get(spinnerPositionFromDialog - 1).getCode();
                            checkPhoneAvailability(phoneNumber, countryCodeFromDialog);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.select_country_code), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

        btnSubmit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (key == 2007) {

                    // The checks run in order: empty password, empty confirmation, then equality,
                    // and length is tested only after the two values match.
                    password = etPasswordChange.getText().toString();
                    confirmPassword = etPasswordAgain.getText().toString();

                    if (password.isEmpty()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.write_password), Toast.LENGTH_SHORT).show();
                    } else if (confirmPassword.isEmpty()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.confirm_password_is_empty), Toast.LENGTH_SHORT).show();
                    } else if (confirmPassword.equals(password)) {

                        // At least six characters are required; for example, "abc12" typed twice
                        // matches but is rejected for being 5 long.
                        if (password.length() >= 6) {
                            // The dialog is closed before the request, so a failure only shows a
                            // toast and the user must reopen it.
                            forgetPasswordDialog.dismiss();
                            forgetPasswordApi(verifiedPhone, confirmPassword);
                        } else {
                            Toast.makeText(getActivity(), R.string.password_must_be_at_least_6_characters, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // On mismatch both fields are cleared so the user retypes both.
                        etPasswordChange.getText().clear();
                        etPasswordAgain.getText().clear();
                        Toast.makeText(getActivity(), getResources().getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        forgetPasswordDialog.show();

    }
}
