/*
 * Collects and checks a registration form, then drives a two-step server exchange. signUp
 * validates the fields in a fixed order, reports the first failure with a toast and, if all pass,
 * asks checkPhoneAvailability whether the number is free. A free number goes to
 * startPhoneVerification, and callSignUpApi, invoked from outside once verification returns, posts
 * the form. The form values live in public fields between these steps, so callSignUpApi sends
 * exactly what signUp last stored. The country spinner is built from the country_code.json asset
 * with a placeholder at position 0, and setCountry keeps countryCode and countryName in step with
 * the selection.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SignUpActivity;
import demo.kolorob.kolorobdemoversion.model.CountryInfo;
import demo.kolorob.kolorobdemoversion.model.params.PhoneParam;
import demo.kolorob.kolorobdemoversion.model.params.SignUp;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.model.response.SignUpResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Registration, page 1 of SignUpActivity (page 0 in FF_ADD_USER_KEY mode). The form takes first
 * and last name, country code and phone, password twice, gender, date of birth and an optional
 * referral code. The phone is first checked with checkPhoneAvailability (success means the number
 * is still free), then verified by Account Kit with request 101; SignUpActivity compares the
 * verified number with phoneNumber and calls callSignUpApi. A successful registration signs the
 * user in as SignInFragment does and opens MainActivity. In FF_ADD_USER_KEY mode (a collector adds
 * another user) the new account is not signed in: the server's message is shown and the activity
 * closes.
 */
public class SignUpFragment extends BaseV4Fragment {

    private final String TAG = "SignUpFragment";

    private View view;
    private EditText etFirstName, etLastName, etMobileNumber, etPassword, etConfirmPassword, etReferralCode;
    private Spinner spinnerCountryCode;
    private RadioGroup rgGender;
    private TextView tvBirthday, tvLinkSignIn;
    private Button btnSignUp;
    private ArrayAdapter adapter;
    /**
     * Set in initialize, so getInstance returns null until a view of this fragment has been
     * created, and afterwards returns the most recently initialized one.
     */
    private static SignUpFragment instance;

    /**
     * Spinner entries: index 0 is the placeholder, and index p is countryInfoList[p - 1] shown as
     * name(dial_code).
     */
    public ArrayList<String> countryList;
    /**
     * Filled by getCountryNameCode in the same order as countryList after its placeholder, and
     * cleared there first so a rebuilt view does not duplicate entries.
     */
    public ArrayList<CountryInfo> countryInfoList = new ArrayList<>();

    /**
     * Dial code of the selected country, e.g. "+880"; "" while "Select Country" is selected.
     */
    public String countryCode = "";
    /**
     * Sent to the server as the country in callSignUpApi; empty while the placeholder is selected.
     */
    private String countryName = "";
    /**
     * The entered number without a leading 0 and without the country code. SignUpActivity compares
     * the verified number with "+" + calling code + this.
     */
    public String phoneNumber;
    /**
     * signUp fills the names, phone, passwords and referral code from the form: names and referral
     * code are trimmed, passwords are kept as typed. gender and birthday are set only by their
     * listeners and start empty, so an untouched gender fails validation and an untouched birthday
     * is sent as "".
     */
    public String firstName, lastName, password, confirmPassword, gender = "", birthday = "", referralCode;
    /**
     * True only when the arguments carry FF_ADD_USER_KEY with that same word as value, compared
     * ignoring case; callSignUpApi uses it to decide whether the new account is signed in here.
     */
    private boolean isFfAddUser = false;
    /**
     * Keeps broadcastSMSRegister from running more than once when the user retries sign-up from
     * this fragment.
     */
    private boolean smsReceiverRegistered = false;

    public SignUpFragment() {
        // Required empty public constructor
    }

    public static SignUpFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // initialize must run before onClick, because the listeners are attached to the views it
        // looks up.
        initialize();
        onClick();
        return view;
    }

    private void initialize() {
        etFirstName = view.findViewById(R.id.etFirstName);
        etLastName = view.findViewById(R.id.etLastName);
        spinnerCountryCode = view.findViewById(R.id.spinnerCountryCode);
        etMobileNumber = view.findViewById(R.id.etMobileNumber);
        etPassword = view.findViewById(R.id.etPassword);
        etConfirmPassword = view.findViewById(R.id.etConfirmPassword);
        rgGender = view.findViewById(R.id.rgGender);
        tvBirthday = view.findViewById(R.id.tvBirthday);
        etReferralCode = view.findViewById(R.id.etReferralCode);
        btnSignUp = view.findViewById(R.id.btnSignUp);
        tvLinkSignIn = view.findViewById(R.id.tvLinkSignIn);

        // Created here because getIsoPosition, called further down, reads the SIM country through
        // operations.
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());

        instance = this;

        // Without arguments the fragment stays in normal sign-up mode.
        if (getArguments() != null) {
            isFfAddUser = "FF_ADD_USER_KEY".equalsIgnoreCase(getArguments().getString("FF_ADD_USER_KEY", ""));
        }
        // A collector adding a user has no sign-in page to go to.
        tvLinkSignIn.setVisibility(isFfAddUser ? View.GONE : View.VISIBLE);

        countryList = new ArrayList<>();
        // Replaces the list just created; the call also refills countryInfoList, which
        // getIsoPosition and setCountry index into.
        countryList = getCountryNameCode();

        adapter = new ArrayAdapter(getActivity(), R.layout.spinner_layout, countryList);
        spinnerCountryCode.setAdapter(adapter);

        // Preselects the country whose code matches the SIM. setCountry is called directly as
        // well, so countryCode is set even though the spinner listener is only attached later in
        // onClick.
        int isoPosition = getIsoPosition();
        spinnerCountryCode.setSelection(isoPosition);
        setCountry(isoPosition);
    }

    /**
     * Builds labels as name followed by the dial code in parentheses. If reading or parsing the
     * asset throws, the exception is swallowed and the list keeps the placeholder plus any entries
     * added before the failure, which on an unreadable file is just the placeholder.
     */
    public ArrayList<String> getCountryNameCode() {
        ArrayList<String> countryNameCode = new ArrayList<>();
        countryNameCode.add(getString(R.string.select_country));
        countryInfoList.clear();
        try {
            String jsonString = getAssetJSONFileString("country_code.json");
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CountryInfo countryInfo = new CountryInfo();
                // optString yields "" for a missing key, so these three fields are never null.
                countryInfo.setName(jsonObject.optString("name"));
                countryInfo.setCode(jsonObject.optString("code"));
                countryInfo.setDial_code(jsonObject.optString("dial_code"));
                countryInfoList.add(countryInfo);
                String country_name_code = jsonObject.getString("name") + "(" + jsonObject.getString("dial_code") + ")";
                countryNameCode.add(country_name_code);
            }
        } catch (Exception ignored) {

        }
        return countryNameCode;
    }

    /**
     * Reads the whole asset into one byte array and decodes it with the platform default charset.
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
     * Returns the first country whose code equals the SIM country ISO ignoring case, shifted by
     * one for the placeholder. A match at list index 17 gives position 18; no match or an empty
     * list gives 0, the placeholder.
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

    /**
     * Spinner position 0 is "Select Country"; position p is countryInfoList[p - 1].
     */
    private void setCountry(int position) {
        // Both fields are reset first, so choosing the placeholder clears an earlier choice and
        // signUp then rejects the form.
        countryCode = "";
        countryName = "";
        // The bounds check keeps a position past the end of countryInfoList from throwing; such a
        // position also leaves the fields empty.
        if (position != 0 && position - 1 < countryInfoList.size()) {
            countryCode = countryInfoList.get(position - 1).getDial_code();
            countryName = countryInfoList.get(position - 1).getName();
        }
    }

    private void onClick() {
        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                setCountry(position);
            }

            // With nothing selected the last country stays in countryCode.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // These lowercase words are the values sent to the server. Any other id, including
                // -1 after the group is cleared, resets gender so signUp rejects the form.
                if (checkedId == R.id.rbMale) {
                    gender = "male";
                } else if (checkedId == R.id.rbFemale) {
                    gender = "female";
                } else if (checkedId == R.id.rbOther) {
                    gender = "other";
                } else {
                    gender = "";
                }
            }
        });

        tvBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });

        tvLinkSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewPager is a static field of SignUpActivity and may be null. The link is
                // hidden in FF_ADD_USER_KEY mode, so this runs only in normal mode.
                if (SignUpActivity.viewPager != null) {
                    SignUpActivity.viewPager.setCurrentItem(0);
                }
            }
        });
    }

    /**
     * Dates up to today; the chosen date is kept as yyyy-MM-dd, e.g. 1990-03-07.
     */
    private void showBirthdayPicker() {
        final Calendar calendar = Calendar.getInstance();
        // Without a saved birthday the picker opens on today's day and month eighteen years back.
        int year = calendar.get(Calendar.YEAR) - 18;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // A saved birthday reopens the picker on that date. For example, 1990-03-07 splits into
        // 1990, 3 - 1 = 2 and 7, because DatePicker months start at 0. Only onDateSet writes
        // birthday, always in this format.
        if (!birthday.isEmpty()) {
            try {
                String[] parts = birthday.split("-");
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]) - 1;
                day = Integer.parseInt(parts[2]);
            } catch (Exception ignored) {
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                // m is 0-based, hence m + 1; Locale.ENGLISH keeps ASCII digits whatever the device
                // language.
                birthday = String.format(Locale.ENGLISH, "%04d-%02d-%02d", y, m + 1, d);
                tvBirthday.setText(birthday);
            }
        }, year, month, day);
        // Future dates cannot be picked; there is no lower limit here.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Checks the form, then the phone number's availability. Verification and registration follow
     * from there.
     */
    private void signUp() {
        // Kept in fields because callSignUpApi, called later from SignUpActivity, builds its
        // request from them.
        firstName = etFirstName.getText().toString().trim();
        lastName = etLastName.getText().toString().trim();
        phoneNumber = etMobileNumber.getText().toString().trim();
        // Passwords are not trimmed, so spaces count toward the length check and the match.
        password = etPassword.getText().toString();
        confirmPassword = etConfirmPassword.getText().toString();
        referralCode = etReferralCode.getText().toString().trim();

        // The checks run in this order and only the first failure is reported; nothing is sent
        // until all pass.
        if (firstName.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.name_is_empty), Toast.LENGTH_SHORT).show();
        } else if (!firstName.matches("[\\p{L} .\\-]+") || (!lastName.isEmpty() && !lastName.matches("[\\p{L} .\\-]+"))) {
            Toast.makeText(getActivity(), getResources().getString(R.string.write_name), Toast.LENGTH_SHORT).show();
        } else if (countryCode == null || countryCode.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.select_country_code), Toast.LENGTH_SHORT).show();
        } else if (phoneNumber.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.write_phone_number), Toast.LENGTH_SHORT).show();
        } else if (!phoneNumber.matches("[0-9]{6,15}")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.invalid_number), Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.write_password), Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(getActivity(), R.string.password_must_be_at_least_6_characters, Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.confirm_password_is_empty), Toast.LENGTH_SHORT).show();
        } else if (!confirmPassword.equals(password)) {
            etPassword.getText().clear();
            etConfirmPassword.getText().clear();
            Toast.makeText(getActivity(), getResources().getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
        } else if (gender.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
        } else if (!referralCode.isEmpty() && !referralCode.startsWith("ksa")) {
            etReferralCode.setText("");
            Toast.makeText(getActivity(), R.string.wrong_referral_code, Toast.LENGTH_SHORT).show();
        } else {
            // Only one leading 0 is removed, e.g. 0171 becomes 171. phoneNumber keeps this form
            // for SignUpActivity's comparison and for callSignUpApi.
            if (phoneNumber.startsWith("0")) {
                phoneNumber = phoneNumber.substring(1);
            }
            checkPhoneAvailability(phoneNumber, countryCode);
        }
    }

    /**
     * success true means no account uses the number yet (SignInFragment's forgot-password reads
     * the same reply the other way round). A free number goes on to verification with request 101.
     */
    private void checkPhoneAvailability(final String signUpPhone, final String countryCodeParam) {
        // When offline, nothing is sent and no progress dialog is opened.
        if (!operations.isConnected()) {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);

        Retrofit retrofit = new ApiClient().getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        // Dial code and local number are joined without a separator, e.g. +880 and 171 give
        // +880171.
        Call<ChangeResponse> call = apiInterface.checkPhoneAvailability(new PhoneParam(countryCodeParam + signUpPhone));
        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                // The dialog is dismissed whatever the outcome; the callback then stops if the
                // fragment has lost its activity, since the toasts and the next dialog need it.
                operations.dismissProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                // A successful reply with a null body ends here without any message.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            startPhoneVerification(signUpPhone, countryCodeParam);
                        } else {
                            // The server's message is preferred; a null or empty one falls back to
                            // the phone_already_registered text.
                            String message = response.body().getMessage();
                            Toast.makeText(getActivity(), message != null && !message.isEmpty() ? message
                                    : getString(R.string.phone_already_registered), Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (response.errorBody() != null) {
                    String errorResponse = "";
                    try {
                        errorResponse = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "check phone " + errorResponse);
                    // Non-2xx replies pass the raw error body, or "" if it could not be read, to
                    // showMessageFromErrorResponse.
                    operations.showMessageFromErrorResponse(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable throwable) {
                Log.e(TAG, "error " + throwable.toString());
                operations.dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The result comes back to SignUpActivity.onActivityResult as request 101 (any purpose other
     * than "ForgetPassword").
     */
    private void startPhoneVerification(String signUpPhone, String countryCodeParam) {
        // If SignUpActivity has no instance, nothing is registered and the flag stays false, so a
        // later attempt tries again.
        if (!smsReceiverRegistered && SignUpActivity.getInstance() != null) {
            SignUpActivity.getInstance().broadcastSMSRegister();
            smsReceiverRegistered = true;
        }
        operations.mobileNumberVerificationDialog(signUpPhone, countryCodeParam, "SignUp");
    }

    /**
     * Registers the verified number. Called by SignUpActivity after Account Kit confirmed it.
     */
    public void callSignUpApi() {
        if (!operations.isConnected()) {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);

        Retrofit retrofit = new ApiClient().getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        // Built from the fields signUp stored, with the leading 0 already removed, so this is the
        // same number that was checked.
        final String fullPhone = countryCode + phoneNumber;
        // Both password fields go to the server, with the birthday and referral code sent as ""
        // when none was given.
        final SignUp signUp = new SignUp(firstName, lastName, password, confirmPassword, gender, fullPhone,
                birthday, countryName, "1", referralCode);
        Log.d(TAG, "sign up request");

        Call<SignUpResponse> call = apiInterface.signUp(signUp);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                operations.dismissProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    SignUpResponse body = response.body();
                    // Boolean.TRUE.equals treats a null success flag as failure without unboxing
                    // it.
                    if (body != null && Boolean.TRUE.equals(body.getSuccess())) {
                        if (isFfAddUser) {
                            // The collector stays signed in; the new user signs in on their own device.
                            Toast.makeText(getActivity(), body.getMessage() != null ? body.getMessage()
                                    : getString(R.string.data_saved), Toast.LENGTH_LONG).show();
                            // Closing the activity returns to whatever opened it; nothing is
                            // written to PersistData in this mode.
                            getActivity().finish();
                            return;
                        }
                        // access_token must be stored before sendDeviceToken runs at the end of
                        // this block.
                        persistData.saveBooleanData("login_status", true);
                        persistData.setStringData("password", password);
                        // Stored with the dial code, in the same form that was sent to the server.
                        persistData.setStringData("phone_no", fullPhone);
                        persistData.setStringData("access_token", body.getAccessToken());
                        operations.saveUserInfo(body.getUser());
                        operations.saveRoleInfo(body.getRole());
                        operations.saveTemporaryToken(body.getTemporaryToken());
                        operations.generalSurveyPermission(body.getGeneralSurveyPermission());
                        sendDeviceToken();

                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // CLEAR_TASK with NEW_TASK removes the sign-up screens from the back
                        // stack, so Back from MainActivity does not return to the form.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (body != null) {
                        Toast.makeText(getActivity(), body.getMessage() != null ? body.getMessage()
                                : getString(R.string.operation_failed_try_again), Toast.LENGTH_LONG).show();
                    }
                } else if (response.errorBody() != null) {
                    String errorResponse = "";
                    try {
                        errorResponse = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "sign up " + errorResponse);
                    operations.showMessageFromErrorResponse(errorResponse);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable throwable) {
                Log.e(TAG, "error " + throwable.toString());
                operations.dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * As after login: the device token goes to the server with the access token just saved.
     */
    private void sendDeviceToken() {
        // If no device token has been stored yet, nothing is sent.
        String deviceToken = persistData.getStringData("device_token", null);
        if (deviceToken != null) {
            operations.sendTokenToServer(deviceToken);
        }
    }
}
