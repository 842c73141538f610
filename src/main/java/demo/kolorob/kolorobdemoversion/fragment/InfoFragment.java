/*
 * Shows the signed-in user's profile from values saved in PersistData and lets the user change
 * name, phone number, email or password, upload a profile photo, and refresh volunteer points or a
 * temporary token. onCreateView inflates the layout, looks up views and wires the buttons, and
 * onResume fills them through setProfileData. Every edit opens one dialog that first asks for the
 * stored password and only then shows the fields for the chosen mode. Each server call sends the
 * saved access token as a Bearer header, runs asynchronously through Retrofit, and on success
 * writes the new values back to PersistData so the next setProfileData call shows them.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.model.params.ChangeNameAndEmail;
import demo.kolorob.kolorobdemoversion.model.params.ChangePassword;
import demo.kolorob.kolorobdemoversion.model.refresh.RefreshTokenPointParams;
import demo.kolorob.kolorobdemoversion.model.refresh.ResponseRefreshTokenPoints;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.model.response.ImageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.CameraOperation;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InfoFragment extends BaseV4Fragment {
    /**
     * Static handle to the most recent fragment, set in initialize; getInstance returns null until
     * a view has been created once.
     */
    private static InfoFragment instance;
    private String TAG = InfoFragment.class.getSimpleName();
    private TextView tvName, tvPhoneNumber, tvEmail, tvGender, tvDateOfBirth, tvReferralCode, tvTemporaryToken, tvVolunteerScore;
    private View view;
    private Button btnNameChange, btnPhoneNumberChange, btnEmailChange, btnSignOut, btnChangePassword, btnRefreshPoint, btnRefreshToken;
    private ImageView ivChangePhoto, ivCopyCode;
    private CircleImageView civProfilePicture;
    private Dialog changeDialog;
    /**
     * Public scratch values filled by the submit handler of the change dialog; phoneNumber holds
     * the number after any leading zero is removed.
     */
    public String phoneNumber, password, confirmPassword, volunteerScore;
    private RelativeLayout layoutName, layoutPhoneNumber, layoutEmail, layoutGender, layoutDateOfBirth, layoutReferralCode, layoutTemporaryToken, volunteerScoreLayout;

    /**
     * Built in initialize from the host activity and used by both photo click listeners to start
     * the permission and capture flow.
     */
    private CameraOperation cameraOperation;
    public final int imageCaptureId = 0;

    /**
     * Must run after the layout is inflated in onCreateView, because every lookup reads from view;
     * it also publishes this fragment as the static instance.
     */
    private void initialize() {
        instance = this;
        layoutReferralCode = view.findViewById(R.id.layoutReferralCode);
        layoutTemporaryToken = view.findViewById(R.id.layoutTemporaryToken);
        volunteerScoreLayout = view.findViewById(R.id.layoutVolunteerScore);

        tvName = view.findViewById(R.id.tvName);
        tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvGender = view.findViewById(R.id.tvGender);
        tvDateOfBirth = view.findViewById(R.id.tvDateOfBirth);
        tvReferralCode = view.findViewById(R.id.tvReferralCode);
        tvTemporaryToken = view.findViewById(R.id.tvTemporaryToken);
        tvVolunteerScore = view.findViewById(R.id.tvVolunteerScore);

        btnNameChange = view.findViewById(R.id.btnNameChange);
        btnPhoneNumberChange = view.findViewById(R.id.btnPhoneNumberChange);
        btnEmailChange = view.findViewById(R.id.btnEmailChange);
        btnChangePassword = view.findViewById(R.id.btnChangePassword);
        btnRefreshPoint = view.findViewById(R.id.btnRefreshPoint);
        btnRefreshToken = view.findViewById(R.id.btnRefreshToken);
        btnSignOut = view.findViewById(R.id.btnSignOut);
        ivChangePhoto = view.findViewById(R.id.ivChangePhoto);
        ivCopyCode = view.findViewById(R.id.ivCopyCode);
        civProfilePicture = view.findViewById(R.id.ivProfilePicture);
        // persistData and operations are created here, so setProfileData and the network calls can
        // only run after initialize.
        persistData = new PersistData(getActivity());
        operations = new Operations(getActivity());
        cameraOperation = new CameraOperation(getActivity());
    }

    /**
     * Wires every button and image; the numeric codes passed to changeDialog choose its mode: 2001
     * name, 2002 phone, 2003 change email, 2004 add email, 2005 password.
     */
    private void onClick() {
        btnNameChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDialog(2001);
            }
        });

        btnPhoneNumberChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDialog(2002);
            }
        });

        btnEmailChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set by setProfileData, "change" when an email is saved and "add"
                // when it is empty, so the label alone picks between mode 2003 and mode 2004.
                if (btnEmailChange.getText().toString().equals(getResources().getString(R.string.change)))
                    changeDialog(2003);
                else
                    changeDialog(2004);

            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDialog(2005);
            }
        });
        btnRefreshPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callRefreshPointOrToken("points");
            }
        });
        btnRefreshToken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callRefreshPointOrToken("token");
            }
        });

        ivChangePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The photo icon and the profile picture start the same capture flow with the same
                // tag and request code, so a change to one should be matched in the other.
                cameraOperation.marshmallowPermissions("TAG_PROFILE_PIC", 5);
            }
        });

        civProfilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraOperation.marshmallowPermissions("TAG_PROFILE_PIC", 5);
            }
        });

        ivCopyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed referral code, not a value rebuilt from storage, so it
                // matches what setProfileData last wrote.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("referral code", tvReferralCode.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        });

        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-out goes through MainActivity and does nothing when no MainActivity
                // instance is registered.
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().logout(getActivity());
                }
            }
        });


    }


    /**
     * Builds a new non-cancelable dialog on each call and keeps it in changeDialog. It works in
     * two steps: btnOk checks the typed password against the stored one, then hides itself and
     * shows btnSubmit together with the fields for btnPress; btnSubmit validates those fields and
     * starts the matching request.
     */
    private void changeDialog(final int btnPress) {

        changeDialog = new Dialog(getActivity());
        changeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        changeDialog.setContentView(R.layout.popup_edit_profile);
        // Not cancelable by back press or outside touch, so btnCancel or a successful submit are
        // the ways to close it.
        changeDialog.setCancelable(false);
        changeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvTitle, tvHintText;
        final EditText etPassword, etChangeText, etChangeText2, etPasswordChange, etPasswordAgain;
        Button btnOk, btnCancel, btnSubmit;
        TextInputLayout tiLPassword;
        LinearLayout llChangePassword;
        tvTitle = changeDialog.findViewById(R.id.tvTitle);
        tvHintText = changeDialog.findViewById(R.id.tvHintText);
        etPassword = changeDialog.findViewById(R.id.etPassword);
        etChangeText = changeDialog.findViewById(R.id.etChangeText);
        etChangeText2 = changeDialog.findViewById(R.id.etChangeText2);
        etPasswordChange = changeDialog.findViewById(R.id.etPasswordChange);
        etPasswordAgain = changeDialog.findViewById(R.id.etPasswordAgain);
        btnOk = changeDialog.findViewById(R.id.btnOk);
        btnCancel = changeDialog.findViewById(R.id.btnCancel);
        btnSubmit = changeDialog.findViewById(R.id.btnSubmit);
        tiLPassword = changeDialog.findViewById(R.id.tiLPassword);
        llChangePassword = changeDialog.findViewById(R.id.llChangePassword);

        // Every mode starts with only the password field and the Ok button visible; the edit
        // fields appear after the password matches.
        llChangePassword.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        etChangeText.setVisibility(View.GONE);
        etChangeText2.setVisibility(View.GONE);

        tvHintText.setText(R.string.write_password);

        // Each mode sets only its title here; mode 2005 also changes the hint to ask for the old
        // password. An unknown code leaves the default title from the layout.
        if (btnPress == 2001) {
            tvTitle.setText(getResources().getString(R.string.change_name));
            // names may contain only letters, dots, hyphens and spaces
            InputFilter filter = new InputFilter() {
                // Returning "" drops the whole inserted chunk if any character fails, and
                // returning null keeps the input as typed. For example, pasting "Ann-Marie" is
                // kept, while pasting "Ann2" inserts nothing, not "Ann".
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    for (int i = start; i < end; i++) {
                        // Allows any Unicode letter plus dot, hyphen and space; the empty
                        // if-branch just moves on to the next character.
                        if (Character.isLetter(source.charAt(i)) || ".- ".contains("" + source.charAt(i))) {
                        } else {
                            return "";
                        }
                    }
                    return null;
                }
            };
            etChangeText.setFilters(new InputFilter[]{filter});
            etChangeText2.setFilters(new InputFilter[]{filter});
        } else if (btnPress == 2002) {
            tvTitle.setText(getResources().getString(R.string.change_phone_pumber));
        } else if (btnPress == 2003) {
            tvTitle.setText(getResources().getString(R.string.change_email));
        } else if (btnPress == 2005) {
            tvTitle.setText(getResources().getString(R.string.change_password));
            tvHintText.setText(getResources().getString(R.string.write_old_password));
        } else if(btnPress == 2004){
            tvTitle.setText(getResources().getString(R.string.add_email));
        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDialog.dismiss();
            }
        });

        // Step one: an empty entry only shows a toast, a wrong one clears the field and shows an
        // error, and a match with the stored password moves the dialog to the edit step for the
        // current mode.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both the empty check and the comparison trim the typed text first, so
                // surrounding spaces are ignored.
                if (etPassword.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.password_empty), Toast.LENGTH_SHORT).show();
                    return;
                } else if (etPassword.getText().toString().trim().equals(persistData.getStringData("password", ""))) {
                    // Swaps Ok for Submit and hides the password box, so the password is checked
                    // once for each dialog.
                    btnOk.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    tiLPassword.setVisibility(View.GONE);
                    etChangeText.requestFocus();

                    if (btnPress == 2001) {
                        tvHintText.setText(R.string.write_new_name);
                        etChangeText.setVisibility(View.VISIBLE);
                        etChangeText2.setVisibility(View.VISIBLE);
                        etChangeText.setHint(R.string.your_first_name);
                        etChangeText2.setHint(R.string.your_last_name);
                        etChangeText.requestFocus();
                    } else if (btnPress == 2002) {
                        // With no SIM country ISO, the hint asks for a number with its country
                        // code, because the country prefix used at submit cannot be taken from the
                        // SIM.
                        if (operations.getSimCountryIso() == null || operations.getSimCountryIso().equalsIgnoreCase("")) {
                            tvHintText.setText(R.string.write_new_phone_number_with_country_code);
                        } else {
                            tvHintText.setText(R.string.write_new_phone_number);
                        }

                        etChangeText.setInputType(InputType.TYPE_CLASS_PHONE);
                        etChangeText.setVisibility(View.VISIBLE);
                        etChangeText.requestFocus();
                    } else if (btnPress == 2003 || btnPress == 2004) {
                        tvHintText.setText(R.string.write_new_email);
                        etChangeText.setVisibility(View.VISIBLE);
                        etChangeText.requestFocus();
                    } else if (btnPress == 2005) {
                        tvHintText.setText(R.string.write_new_password);
                        llChangePassword.setVisibility(View.VISIBLE);
                        etPasswordChange.requestFocus();
                    }


                } else {

                    etPassword.getText().clear();
                    tvHintText.setText(R.string.error_incorrect_password);
                    Toast.makeText(getActivity(), R.string.error_incorrect_password, Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Step two: validates the fields of the chosen mode and starts the request. Any failed
        // check returns before the final dismiss, so the dialog stays open for correction.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A name change sends both new names with the stored email, so the request always
                // carries all three fields.
                if (btnPress == 2001) {
                    if (etChangeText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), R.string.empty_message, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (etChangeText2.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), R.string.empty_message, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    changeNameAndEmail(etChangeText.getText().toString().trim(), etChangeText2.getText().toString().trim(), persistData.getStringData("user_email", ""));

                } else if (btnPress == 2002) {

                    // For example, "0123" is sent as "123", with the country prefix passed
                    // separately below.
                    phoneNumber = etChangeText.getText().toString().trim();

                    if (phoneNumber.startsWith("0"))
                        phoneNumber = phoneNumber.substring(1);

                    operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
                    // This progress dialog is closed on a fixed 2000 ms timer, not by the
                    // verification result.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            operations.dismissProgressDialog();
                        }
                    }, 2000);
                    // Verification is handed to Operations with the 2002 code, "+" followed by the
                    // country zip code, and the SIM country ISO; the profile is not updated here.
                    operations.verifyPhoneNumber(2002,phoneNumber, "+" + operations.getCountryZipCode(),operations.getSimCountryIso(),getActivity());

                } else if (btnPress == 2003 || btnPress == 2004) {

                    if (etChangeText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), R.string.empty_message, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!Operations.isValidEmail(etChangeText.getText().toString().trim())) {
                        Toast.makeText(getActivity(), R.string.invalid_email, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Email changes reuse the stored first and last names so only the email
                    // differs in the request.
                    changeNameAndEmail(persistData.getStringData("user_first_name", ""), persistData.getStringData("user_last_name", ""), etChangeText.getText().toString().trim());

                } else if (btnPress == 2005) {
                    // Passwords are not trimmed. The checks run in order: new password empty,
                    // confirmation empty, mismatch (which clears both fields), then the length
                    // check.
                    password = etPasswordChange.getText().toString();
                    confirmPassword = etPasswordAgain.getText().toString();

                    if (password.isEmpty()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.write_password), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (confirmPassword.isEmpty()) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.confirm_password_is_empty), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!confirmPassword.equals(password)) {

                        etPasswordChange.getText().clear();
                        etPasswordAgain.getText().clear();

                        Toast.makeText(getActivity(), getResources().getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For example, "abc12" has 5 characters and is rejected, while "abc123" is
                    // accepted.
                    if (password.length() < 6) {
                        Toast.makeText(getActivity(), R.string.password_must_be_at_least_6_characters, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    changePasswordApi(confirmPassword);
                }

                // Reached only when the chosen mode passed its checks; the dialog closes while the
                // request is still running.
                changeDialog.dismiss();
            }
        });


        changeDialog.show();

    }

    /**
     * Asks whether to cancel; yes closes both the alert and the dialog f, and no closes only the
     * alert.
     */
    private void showAlert(final Dialog f) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(R.string.do_you_want_to_cancel_this_process);
        alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                f.dismiss();
            }

        });
        alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();
            }

        });

        alert.show();
    }

    /**
     * Refreshes one value on the server: "points" updates the volunteer score and any other value
     * is handled as a token request. Shows a connection toast and makes no call when offline.
     */
    public void callRefreshPointOrToken(final String what) {
        if (operations.isConnected()) {

            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            // The same RefreshTokenPointParams is built again just for the log line below, so the
            // logged JSON matches what is sent.
            Call<ResponseRefreshTokenPoints> call = new ApiClient().getClient().create(ApiInterface.class).refreshPointOrToken("Bearer " + persistData.getStringData("access_token", null), new RefreshTokenPointParams(what));
            Log.e("json", "JSON POST: " + new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create().toJson(new RefreshTokenPointParams(what)));
            call.enqueue(new Callback<ResponseRefreshTokenPoints>() {
                @Override
                public void onResponse(Call<ResponseRefreshTokenPoints> call, Response<ResponseRefreshTokenPoints> response) {
                    if (response.body() != null) {
                        // Only an exact, case-insensitive "points" takes this branch; the points
                        // value is shown but not saved here.
                        if (what.equalsIgnoreCase("points")) {
                            tvVolunteerScore.setText(String.valueOf(response.body().getPoints()));
                        } else {
                            // A user_id that is empty or not a number leaves collectorId at 0, so
                            // the token still gets a prefix, "0".
                            int collectorId = 0;
                            String collectId = persistData.getStringData("user_id", "");
                            if (!collectId.equalsIgnoreCase("")) {
                                try {
                                    collectorId = Integer.parseInt(collectId);

                                } catch (Exception e) {

                                }

                            }
                            // For example, user id 255 and token "abc" give "ksa.ff-abc", since
                            // the id is written in hex.
                            String fullTemporaryToken = "ksa".concat(".").concat(Integer.toHexString(collectorId).concat("-").concat(response.body().getToken()));

                            tvTemporaryToken.setText(fullTemporaryToken);
                            // Only the bare token is saved; setProfileData rebuilds the prefixed
                            // form from it and the user id.
                            operations.saveTemporaryToken(response.body().getToken());
                        }

                    } else if (response.errorBody() != null) {

                        // Shows the "message" field of the JSON error body; an unreadable body or
                        // a missing key falls to the catch, which shows the generic error.
                        try {
                            String errorString = response.errorBody().string();
                            JSONObject jObjError = new JSONObject(errorString);
                            Log.i("announcement_error", errorString);
                            Toast.makeText(getActivity(), jObjError.getString("message") != null ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after either branch, including a response with neither a body nor an
                    // error body.
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<ResponseRefreshTokenPoints> call, Throwable t) {

                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(getActivity(), getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends first name, last name and email together; callers fill the fields that are not being
     * changed from storage. On success the values sent, not the server's reply, are saved and the
     * screen and the navigation header are refreshed.
     */
    public void changeNameAndEmail(final String firstName, final String lastName, final String email) {
        operations.buildProgressDialog("", getActivity().getString(R.string.please_wait), true);
        // Declared final so the callback can save the same values it sent.
        final ChangeNameAndEmail params = new ChangeNameAndEmail(firstName, lastName, email);
        Call<ChangeResponse> changeResponseCall = new ApiClient().getClient().create(ApiInterface.class).
                changeNameAndEmail("Bearer " + persistData.getStringData("access_token", null), params);

        //for printing json string after serialize empty variable
        GsonBuilder builder = new GsonBuilder();
        // serializeNulls keeps null fields in the logged JSON, so an empty field can be seen in
        // the log.
        builder.serializeNulls();
        Gson gson = builder.create();
        String myParam = gson.toJson(params);
        Log.d(TAG, "getChangeNameAndEmailParams = " + myParam);

        changeResponseCall.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                // A successful HTTP status with a null body shows nothing and saves nothing, but
                // the progress dialog is still closed below.
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Keys written here are the ones setProfileData and the other submit modes
                        // read, so the dialog and the display stay in step.
                        persistData.setStringData("user_first_name", params.getFirst_name());
                        persistData.setStringData("user_last_name", params.getLast_name());
                        persistData.setStringData("user_email", params.getEmail());
                        // user_name is rebuilt as "first last"; for example "Ann" and "Lee" are
                        // stored as "Ann Lee".
                        persistData.setStringData("user_name", params.getFirst_name() + " " + params.getLast_name());

                        // Refreshes the labels, which also resets the email button text if an
                        // email was first added.
                        setProfileData();

                        if (MainActivity.getInstance() != null) {
                            MainActivity.getInstance().setNavImageText();
                        }
                    }


                } else if (response.errorBody() != null) {

                    try {
                        Log.d(TAG, "response.errorBody()" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();

            }
        });
    }

    /**
     * Sends the stored old password with the new one. Any response with a body counts as success
     * and becomes the new stored password, which the next dialog checks against.
     */
    public void changePasswordApi(String confirmPassword) {
        operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);
        // Read from storage, not from the dialog, because the dialog already matched the typed
        // password against this stored value.
        String oldPassword = persistData.getStringData("password", "");
        Call<ChangeResponse> call = new ApiClient().getClient().create(ApiInterface.class).changePassword("Bearer " + persistData.getStringData("access_token", null), new ChangePassword(oldPassword, confirmPassword));

        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                if (response.body() != null) {
                    Log.d(TAG, "change password " + response.body().getMessage());
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    // Later password checks in changeDialog compare against this saved value.
                    persistData.setStringData("password", confirmPassword);
                    // Refreshes through the static instance, not through this, so it goes to the
                    // most recently created fragment.
                    InfoFragment.getInstance().setProfileData();

                } else if (response.errorBody() != null) {

                    try {
                        Log.e(TAG, "error body" + response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();

            }
        });

    }

    /**
     * Returns the fragment last set in initialize, or null before any view was created.
     */
    public static InfoFragment getInstance() {
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view must exist before initialize runs, because initialize looks up every child
        // through it.
        view = inflater.inflate(R.layout.fragment_info, container, false);

        initialize();
        onClick();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from storage each time the fragment resumes, so changes saved elsewhere appear
        // on return.
        setProfileData();

    }

    /**
     * Starts the upload first, then after 300 ms shows the local file directly, so the picture
     * appears without waiting for the server.
     */
    public void setPhoto(String photo) {
        final String photoPath = photo;
        Log.i("prof_pic", "block 3");
        callPhotoUploadApi(photoPath);
        // Decodes the file at full size on the main thread and shows it even if the upload later
        // fails.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                civProfilePicture.setVisibility(View.VISIBLE);
                civProfilePicture.setImageBitmap(BitmapFactory.decodeFile(photoPath));
            }
        }, 300);

        Log.i("prof_pic", "block 2");
    }

    /**
     * Fills every label from PersistData and shows the referral, score and token rows only for
     * matching roles. Also sets the email button text, which later chooses between change and add
     * email.
     */
    public void setProfileData() {

        // Falls back to "A" when no name is stored.
        String userName = persistData.getStringData("user_name", "A");
        int collectorId = 0;
        // Same parsing as the token refresh: an empty or non-numeric user_id gives 0.
        String collectId = persistData.getStringData("user_id", "");
        if (!collectId.equalsIgnoreCase("")) {
            try {
                collectorId = Integer.parseInt(collectId);

            } catch (Exception e) {
            }

        }
        // Holds a relative path from the upload response; a null value shows the default account
        // icon.
        String userProfilePicUrl = persistData.getStringData("user_profile_pic_url", null);
        if (userName != null) {
            tvName.setText(userName);
        }
        if (userProfilePicUrl != null) {
            // Uses the "large/" size folder under the image base URL; for example a stored "p.jpg"
            // loads BASE_URL_IMAGE + "large/p.jpg".
            String url = AppUrl.BASE_URL_IMAGE + "large/" + userProfilePicUrl;
            Picasso.with(getActivity()).load(url).into(civProfilePicture);
        } else {
            civProfilePicture.setImageResource(R.drawable.ic_account_circle_orange_24dp);
        }
        tvPhoneNumber.setText(persistData.getStringData("phone_no", ""));

        String email = persistData.getStringData("user_email", "");
        // An empty email shows a prompt and labels the button "add", which makes its click open
        // mode 2004.
        if (email.length() != 0) {
            tvEmail.setText(email);
            btnEmailChange.setText(R.string.change);
        } else {
            tvEmail.setText(R.string.no_email_please_add_email);
            btnEmailChange.setText(R.string.add);
        }
        tvGender.setText(persistData.getStringData("gender", ""));
        tvDateOfBirth.setText(persistData.getStringData("birth_day", ""));

        String role = persistData.getStringData("user_role", "null\u215a");

        // The role is matched by substring, so any stored role containing "volunteer", "collector"
        // or "d_c" reveals the referral code and score rows.
        if (role != null && (role.contains("volunteer") || role.contains("collector") || role.contains("d_c"))) {

            layoutReferralCode.setVisibility(View.VISIBLE);
            // For example, user id 26 gives "ksa.1a"; a missing id gives "ksa.0".
            String referralCode = "ksa".concat(".").concat(Integer.toHexString(collectorId));
            tvReferralCode.setText(referralCode);

            volunteerScoreLayout.setVisibility(View.VISIBLE);
            // Shows the stored score, not the server value; a refresh through "points" changes
            // only the label until this runs again.
            int volunteerScore = persistData.getIntData("user_volunteer_score", 0);
            tvVolunteerScore.setText(String.format(Locale.getDefault(), "%d", volunteerScore));


            // For volunteer roles the token text is rebuilt from the saved bare token and the user
            // id, in the same form as the token refresh, while its row is set to GONE.
            if (role.contains("volunteer")) {

                layoutTemporaryToken.setVisibility(View.GONE);
                String temporaryToken = persistData.getStringData("temporary_token", "");
                String fullTemporaryToken = "ksa".concat(".").concat(Integer.toHexString(collectorId).concat("-").concat(temporaryToken));
                tvTemporaryToken.setText(fullTemporaryToken);

            }

        }
    }

    private void callPhotoUploadApi(String photoPath) {
        // A one-element array so the anonymous callback can assign the returned picture path.
        final String[] url = {null};
        Log.i("prof_pic", "block 1");
        File file = new File(photoPath);
        // The request body is built before the connection check, so the file path is read even
        // when no call is made.
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", file.getName(), reqFile);

        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            Call<ImageResponse> call = new ApiClient().getClient().create(ApiInterface.class).uploadProfilePicture("Bearer " + persistData.getStringData("access_token", null), body);

            Log.i("img", photoPath);
            call.enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            ImageResponse imageResponse = response.body();
                            // The returned picture path is saved below as user_profile_pic_url,
                            // which setProfileData turns into a full image URL.
                            url[0] = imageResponse.getPicture();
                            ImageResponse body = response.body();
                            if (body.getMessage() != null) {
                                Toast.makeText(BaseActivity.appContext, body.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            // A null picture path is saved as well; setProfileData then shows the
                            // default icon.
                            persistData.setStringData("user_profile_pic_url", url[0]);
                            // Calls MainActivity through its static instance with no null check,
                            // unlike the sign-out listener.
                            MainActivity.getInstance().setFlagInfoFragment(true);

                        }
                    } else {
                        // With neither a successful status nor an error body, the callback returns
                        // here before the progress dialog line below.
                        if (response.errorBody() == null) {
                            return;
                        }
                        try {
                            // Shows the "message" field of the JSON error; parse failures or a
                            // missing key fall to the catch and show the generic error.
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            Toast.makeText(BaseActivity.appContext, (jObjError.getString("message") != null) ? jObjError.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    operations.dismissProgressDialog();

                }


                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    t.printStackTrace();
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();

        }

    }
}
