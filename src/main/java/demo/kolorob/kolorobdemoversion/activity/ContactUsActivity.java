/*
 * Shows a contact screen with ways to reach the organization (phone call, SMS, email, website and
 * three social links) and a feedback form. onCreate calls initialize, which binds the views,
 * creates the Operations and PersistData helpers and reads the login flag, and then onClick, which
 * attaches the listeners to those views. Tapping feedback sends logged-in users to
 * AdminReplyActivity; everyone else gets the popupFeedback dialog, whose input is validated and
 * posted through Retrofit in callAdminFeedbackApi, which on success reloads any live
 * AdminReplyActivity. Phone calls need the CALL_PHONE permission, and a grant is handled in
 * onRequestPermissionsResult.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.model.feedback_us.FeedbackModel;
import demo.kolorob.kolorobdemoversion.model.feedback_us.FeedbackResponse;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends BaseActivity {

    /**
     * Static handle to the live activity, set in initialize and cleared in onDestroy, so
     * getInstance returns null once the screen is gone.
     */
    private static ContactUsActivity instance;
    private String TAG = getClass().getSimpleName();
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private TextView tvTitle, tvAddress;
    private LinearLayout layoutFeedback, layoutCall, layoutEmail, layoutSms;
    private ImageView ivFeedback, ivTwitter, ivWeb, ivFacebook, ivInstagram, ivPhone, ivEmail;
    private Button btnCall, btnEmail;

    /**
     * Read once in initialize from the "login_status" key. It decides whether feedback opens
     * AdminReplyActivity or the popup, whether the popup is prefilled, and which API endpoint is
     * called.
     */
    private boolean loginStatus = false;
    /**
     * Written by the submit handler just before getPhoneNumberValidation runs. That method reads
     * this field instead of taking a parameter, so the assignment must come first.
     */
    private String phoneNumber;
    /**
     * Request code passed to requestPermissions in sendCall; onRequestPermissionsResult does not
     * check it.
     */
    private final int REQUEST_CODE_FOR_PHONE_CALL = 501;
    /**
     * Prefixes an 11-digit number must start with to pass getPhoneNumberValidation. They are
     * compared in array order with startsWith.
     */
    private String[] phoneOperatorCode = new String[]{"017", "013", "018", "016", "019", "014", "015", "011", "035", "036", "037", "038", "0044", "0060", "0064", "0066","096"};

    /**
     * Lets other classes reach the running contact screen; callers must handle null before the
     * first onCreate and after onDestroy.
     */
    public static ContactUsActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must run before onClick, because onClick attaches listeners to the views that
        // initialize looks up.
        initialize();
        onClick();
        setDate();
    }

    //---------------------------------- user defined method start --------------------------------------------------------

    private void initialize() {
        setContentView(R.layout.activity_contact_us);
        // Plays the slide-in-from-left enter animation. onBackPressed and the home button play the
        // matching slide-out-right exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);

        instance = this;
        // Points the shared BaseActivity context at this activity. sendCall's permission check and
        // the denial toast in onRequestPermissionsResult use it.
        appContext = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        ivFeedback = (ImageView) findViewById(R.id.ivFeedback);
        layoutFeedback = (LinearLayout) findViewById(R.id.layoutFeedback);
        layoutCall = (LinearLayout) findViewById(R.id.layoutCall);
        layoutEmail = (LinearLayout) findViewById(R.id.layoutEmail);
        layoutSms = (LinearLayout) findViewById(R.id.layoutSms);
        ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
        ivWeb = (ImageView) findViewById(R.id.ivWeb);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ivInstagram = (ImageView) findViewById(R.id.ivInstagram);
        ivEmail = (ImageView) findViewById(R.id.ivEmail);

        fab = (FloatingActionButton) findViewById(R.id.fab);

        // These inherited helper fields are used by the listeners and by callFeedbackApi, so they
        // must exist before onClick wires anything.
        operations = new Operations(ContactUsActivity.this);
        persistData = new PersistData(ContactUsActivity.this);

        tvTitle.setText(getString(R.string.contact_us));
        // Selecting the title TextView lets marquee scrolling run if the layout enables it for
        // long titles.
        tvTitle.setSelected(true);

        loginStatus = persistData.getBooleanData("login_status", false);

    }

    private void onClick() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        layoutFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag was read once in initialize, so a login made while this screen is open
                // does not change this branch until the activity is recreated.
                if (loginStatus) {
                    Intent intentAdminReply = new Intent(ContactUsActivity.this, AdminReplyActivity.class);
                    startActivity(intentAdminReply);
                } else {

                    // call feedBack popup
                    popupFeedback(ContactUsActivity.this);
                }
            }
        });

        layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through sendCall, which may ask for permission first instead of dialing
                // right away.
                sendCall("+8800000000000");
            }
        });

        layoutSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty body opens the SMS app with only the recipient filled in.
                sendSMS("+8800000000000", "");
            }
        });

        layoutEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@contact.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ContactUsActivity.this, R.string.sorry, Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;
                // Two checks pick the target. If the app is installed and getPackageInfo succeeds,
                // the app's own URI scheme is used; if that lookup throws, or the app is missing,
                // the web profile opens in a browser.
                boolean isAppInstalled = operations.appInstalledOrNot("com.twitter.android");
                if (isAppInstalled) {
                    try {
                        getPackageManager().getPackageInfo("com.twitter.android", 0);
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=example_handle"));
                        // NEW_TASK makes the Twitter app open in its own task rather than on top
                        // of this activity's stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } catch (Exception e) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.twitter.com/example_handle"));
                    }
                } else {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("http://www.twitter.com/example_handle"));
                }
                startActivity(intent);

            }
        });

        ivWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://www.organization.example"));
                startActivity(intent);

            }
        });

        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = null;
                // When the app is installed, getFacebookPageURL picks a URI that depends on the
                // app's version; otherwise a browsable web intent is used.
                boolean isAppInstalled = operations.appInstalledOrNot("com.facebook.katana");
                if (isAppInstalled) {
                    //Using name of the package.
                    facebookIntent = new Intent();
                    facebookIntent.setAction(Intent.ACTION_VIEW);
                    facebookIntent.setData(Uri.parse(getFacebookPageURL()));
                } else {
                    //Package name not found
                    facebookIntent = new Intent();
                    facebookIntent.setAction(Intent.ACTION_VIEW);
                    facebookIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    facebookIntent.setData(Uri.parse("http://www.facebook.com/example.page"));
                }
                startActivity(facebookIntent);
            }
        });

        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                boolean isAppInstalled = operations.appInstalledOrNot("com.instagram.android");
                // Both branches end up with the same web URL, set below. The installed branch only
                // leaves out the BROWSABLE category, so any handler of that link, including the
                // app, may take it.
                if (isAppInstalled) {
                    //Using name of the package.
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                } else {
                    //Package name not found
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                }
                intent.setData(Uri.parse("http://www.instagram.com/example_page"));
                startActivity(intent);
            }
        });


    }

    /**
     * Builds the link the Facebook app should open. Builds with versionCode at or above the
     * threshold get the facewebmodal scheme wrapping the web URL; lower builds get the page-id
     * scheme. If the package is not found, the plain web URL is returned, so the result is never
     * empty.
     */
    private String getFacebookPageURL() {
        String FACEBOOK_URL = "http://www.facebook.com/example.page";
        String FACEBOOK_PAGE_ID = "example.page";
        String facebookUrl = "";
        PackageManager packageManager = getPackageManager();

        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                facebookUrl = "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                facebookUrl = "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            facebookUrl = FACEBOOK_URL; //normal web url
        }
        return facebookUrl;
    }

    /**
     * Builds and shows the non-cancelable feedback dialog sized to nearly fill the screen. Submit
     * validates the input and hands a FeedbackModel to callAdminFeedbackApi; cancel and the close
     * icon just dismiss.
     */
    public void popupFeedback(Context context) {

        // This local Operations, bound to the given context, shadows the field. It owns the
        // progress dialog that callAdminFeedbackApi later dismisses.
        final Operations operations = new Operations(context);
        final Dialog openDialog = new Dialog(context);
        openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openDialog.setContentView(R.layout.popup_feedback);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Leaves a margin around the dialog: on a 1080x1920 display it becomes 1070x1840 pixels.
        int width = size.x - 10;
        int height = size.y - 80;

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes first so only width and height change.
        lp.copyFrom(openDialog.getWindow().getAttributes());
        lp.width = width;
        lp.height = height;
        openDialog.getWindow().setAttributes(lp);
        openDialog.show();
        // Back and outside taps do not close the dialog; it closes only through the cancel, close
        // or submit paths.
        openDialog.setCancelable(false);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        openDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnCancel = (Button) openDialog.findViewById(R.id.btnCancel);
        Button btnSubmit = (Button) openDialog.findViewById(R.id.btnSubmit);
        ImageView ivClose = (ImageView) openDialog.findViewById(R.id.ivClose);
        final EditText etName = (EditText) openDialog.findViewById(R.id.etName);
        final EditText etEmail = (EditText) openDialog.findViewById(R.id.etEmail);
        final EditText etMobileNumber = (EditText) openDialog.findViewById(R.id.etMobileNumber);
        final EditText etSubject = (EditText) openDialog.findViewById(R.id.etSubject);
        final EditText etMessage = (EditText) openDialog.findViewById(R.id.etMessage);

        if (loginStatus) {
            String phoneNo = persistData.getStringData("phone_no", "");
            // drop the country code prefix
            if (phoneNo.length() > 5) {
                // Drops the first three characters of a stored number longer than five characters.
                // For example, the 14-character "+8801712345678" becomes "01712345678", which
                // passes the 11-digit check below.
                phoneNo = phoneNo.substring(3);
            }
            etMobileNumber.setText(phoneNo);
            etEmail.setText(persistData.getStringData("user_email", ""));
        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Email is optional, but a non-empty value must pass Operations.isValidEmail.
                if (!etEmail.getText().toString().trim().isEmpty()) {
                    if (!Operations.isValidEmail(etEmail.getText().toString().trim())) {
                        Toast.makeText(ContactUsActivity.this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The mobile number is optional too. A non-empty value must be exactly 11
                // characters and then pass the prefix check, for example "01712345678" passes and
                // "0171234567" fails on length.
                phoneNumber = etMobileNumber.getText().toString().trim();
                if (!phoneNumber.isEmpty()) {
                    if (phoneNumber.length() != 11) {
                        Toast.makeText(ContactUsActivity.this, getString(R.string.write_11_digit_phone_number), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!getPhoneNumberValidation()) return;
                }

                // Only the message is required; an empty or whitespace-only message stops the
                // submission.
                if (etMessage.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ContactUsActivity.this, "Write your message", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Shown before the request and dismissed in callAdminFeedbackApi's callbacks or
                // its offline branch.
                operations.buildProgressDialog("", getString(R.string.please_wait), true);

                // The subject field is not sent. The model carries phone, email, message and the
                // stored location, with 0.0 when no coordinates are saved.
                FeedbackModel feedbackModel = new FeedbackModel(phoneNumber, etEmail.getText().toString().trim(),
                        etMessage.getText().toString().trim(), persistData.getDoubleData("current_lat", 0.0),
                        persistData.getDoubleData("current_lon", 0.0));

                callAdminFeedbackApi(feedbackModel, openDialog, operations);

            }

        });
    }

    /**
     * Rejects numbers that start with "8", then accepts the first operator prefix that matches.
     * For example, "88017123456" fails with the country-code toast, "01912345678" returns true,
     * and "02123456789" matches no prefix, so on the last index it shows the operator-code toast
     * and returns false. The final return true is reached only if the prefix array is empty.
     */
    private boolean getPhoneNumberValidation() {

        if (phoneNumber.startsWith("8") || phoneNumber.startsWith("88")) {
            Toast.makeText(ContactUsActivity.this, getString(R.string.write_phone_number_without_country_code), Toast.LENGTH_SHORT).show();
            return false;
        }

        for (int i = 0; i < phoneOperatorCode.length; i++) {
            if (phoneNumber.startsWith(phoneOperatorCode[i])) {
                return true;
            }
            if (i == phoneOperatorCode.length - 1) {
                Toast.makeText(ContactUsActivity.this, getString(R.string.please_write_operator_code), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the feedback through Retrofit using the bearer token saved under "access_token".
     * Logged-in users get a different endpoint from guests.
     */
    public void callAdminFeedbackApi(final FeedbackModel feedbackModel, final Dialog dialog, final Operations operations) {
        // When offline no request is made; the progress dialog is closed and the connect-to-internet toast is shown.
        if (operations.isConnected()) {

            ApiClient feedbackUsApi = new ApiClient();
            ApiInterface apiService = feedbackUsApi.getClient().create(ApiInterface.class);
            Call<MessageResponse> call;

            if (loginStatus) {
                call = apiService.adminFeedbackLoggedIn("Bearer " + persistData.getStringData("access_token", null), feedbackModel);
            } else {
                call = apiService.adminFeedback("Bearer " + persistData.getStringData("access_token", null), feedbackModel);
            }

            // Uses only fields marked with Expose and pretty-prints them, and the result is used
            // only for the log line below.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .setPrettyPrinting()
                    .create();

            Log.e("json", "JSON POST: " + gson.toJson(feedbackModel));

            // Retrofit runs the request in the background and calls these methods back on the
            // Android main thread, so the toasts and dialog calls are made there.
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {

                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            MessageResponse feedbackResponse = response.body();
                            if (feedbackResponse.getMessage() != null) {
                                Toast.makeText(ContactUsActivity.this, feedbackResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // If the reply screen is alive, its list is cleared and reloaded so
                            // the new feedback appears without reopening it.
                            if (AdminReplyActivity.getInstance() != null) {
                                AdminReplyActivity.getInstance().feedbackReplyList.clear();
                                AdminReplyActivity.getInstance().getFeedbackData();
                            }
                        }

                        operations.dismissProgressDialog();

                    } else if (response.errorBody() != null) {

                        try {
                            JSONObject jObjError = null;
                            // the error body can only be read once
                            String errorBody = response.errorBody().string();
                            jObjError = new JSONObject(errorBody);
                            Log.i("announcement_error", errorBody);
                            // getString throws if "message" is absent or the body is not JSON; the
                            // catch below then shows the generic add_error toast.
                            String errorMessage = jObjError.getString("message");
                            Toast.makeText(ContactUsActivity.this, errorMessage != null ? errorMessage : getString(R.string.add_error), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(ContactUsActivity.this, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }

                        operations.dismissProgressDialog();
                    }

                    // The feedback dialog closes after any server response, success or error. On a
                    // network failure it stays open so the user can submit again.
                    dialog.dismiss();

                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // A transport failure keeps the feedback dialog open and shows the generic
                    // error.
                    operations.dismissProgressDialog();
                    Toast.makeText(ContactUsActivity.this, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            operations.dismissProgressDialog();
            Toast.makeText(ContactUsActivity.this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the feedback to the plain feedback endpoint with no token. It uses the activity's own
     * Operations field for its progress dialog, so initialize must have run first, and it closes
     * both the progress dialog and the given dialog on every outcome.
     */
    public void callFeedbackApi(final FeedbackModel feedbackModel, final Dialog dialog) {

        GsonBuilder builder = new GsonBuilder();
        // Keeps null fields in the logged JSON, so missing values show up in the debug output.
        builder.serializeNulls();
        Gson gson = builder.create();
        String json = gson.toJson(feedbackModel);
        Log.d(TAG, "getFeedback = " + json);
        operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);

        ApiClient signupApi = new ApiClient();
        Call<FeedbackResponse> call = signupApi.getClient().create(ApiInterface.class).feedback(feedbackModel);

        call.enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                if (response.body() != null) {
                    Toast.makeText(ContactUsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else if (response.errorBody() != null) {
                    try {
                        // Operations turns the raw error body into a user-facing message.
                        operations.showMessageFromErrorResponse(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                operations.dismissProgressDialog();
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                Log.e(TAG, "error signIn" + t.toString());
                operations.dismissProgressDialog();
                dialog.dismiss();
            }
        });
    }

    /**
     * Places a direct call with ACTION_CALL. Above API 22 the CALL_PHONE permission is checked at
     * runtime; if it is missing, permission is requested and the method returns without calling,
     * and the call is made later in onRequestPermissionsResult.
     */
    public void sendCall(String phnNumber) {

        Intent intent;
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(BaseActivity.appContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {
                        Manifest.permission.CALL_PHONE
                };
                requestPermissions(PERMISSIONS, REQUEST_CODE_FOR_PHONE_CALL);
                return;
            }
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phnNumber));
            startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phnNumber));
            startActivity(intent);
        }

    }

    public void sendSMS(String phnNumber, String message) {
        // The smsto scheme opens a messaging app addressed to the number, and sms_body prefills
        // the text.
        Uri uri = Uri.parse("smsto:" + phnNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

//---------------------------------- user defined method end --------------------------------------------------------

    private void setDate() {

    }


    /**
     * Handles the answer to the CALL_PHONE request from sendCall. A grant dials the fixed contact
     * number directly instead of the number passed to sendCall, and an empty result or denial
     * shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:+8800000000000"));
            startActivity(intent);
        } else {
            Toast.makeText(BaseActivity.appContext, R.string.you_have_to_allow_this_permission, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the static still points to this activity, so a newer instance created
        // before this one is destroyed keeps its handle.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar only has the up arrow enabled in
        // initialize.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow finishes the screen with the same exit animation as the back
        // button.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
