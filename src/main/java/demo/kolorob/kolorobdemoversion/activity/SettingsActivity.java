/*
 * Shows the settings screen where the user sees and changes the language, the notification tone,
 * the data collection mode and the push notification switch, keeping each value in PersistData
 * under a string key. onCreate runs initialize before onClick, because initialize sets the layout,
 * creates operations and persistData and finds the views that the listeners then use. The tone
 * picker is started with request code 999, and onActivityResult stores "tone_uri" and
 * "tone_title", which initialize and showChangeToneDialog read back later. Leaving through back or
 * the home button restarts MainActivity in a fresh task when "is_language_changed" was set at
 * creation, and clears that flag.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class SettingsActivity extends BaseActivity {

    private Toolbar toolbar;
    private Button btnLanguageChange, btnToneChange, btnDataCollectionModeChange;

    private LinearLayout layoutToneChange, layoutTonePushNotification;

    private TextView tvLanguageChange, tvLanguageStatus, tvToneStatus,tvPushNotificationStatus;
    private TextView tvDataCollectionModeChange;
    private TextView tvDataCollectionModeStatus;
    private Switch switchPushNotification;

    /**
     * Resource URI of the bundled raw sound "kolorob", built in initialize. It is the fallback
     * stored tone and the picker's default entry.
     */
    private String defaultUri;
    /**
     * Read once in initialize from "login_status". It decides whether the tone row is shown.
     */
    private boolean loginStatus;
    /**
     * Value of "is_language_changed" as it was when the screen was created. The back and home
     * paths use it to decide whether to restart MainActivity.
     */
    private boolean isLanguageChanged;

    /**
     * Must run before onClick: it assigns every view field plus operations and persistData, which
     * the listeners dereference.
     */
    private void initialize() {
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs the screen to Firebase and, through the inherited tracker and analyticsApplication,
        // to the analytics tracker as well.
        Bundle params = new Bundle();
        params.putInt("Screen ID", 12);
        mFirebaseAnalytics.logEvent("Settings", params);


        tracker.setScreenName("Settings");
        analyticsApplication.trackScreenView("Settings");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The layout must be set before the findViewById calls below, otherwise they find nothing.
        setContentView(R.layout.activity_settings);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);

        //Settings Toolbar
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar-backed bar after the setSupportActionBar
        // call above.
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getResources().getString(R.string.action_settings));
        // operations and persistData are not declared here, so they come from BaseActivity. Every
        // handler in this class relies on these two instances.
        operations = new Operations(this);
        persistData = new PersistData(this);

        loginStatus = persistData.getBooleanData("login_status",false);
        isLanguageChanged = persistData.getBooleanData("is_language_changed",false);

        tvLanguageChange = (TextView) findViewById(R.id.tvLanguageChange);
        tvDataCollectionModeChange = (TextView) findViewById(R.id.tvDataCollectionModeChange);
        tvLanguageStatus = (TextView) findViewById(R.id.tvLanguageStatus);
        tvToneStatus = (TextView) findViewById(R.id.tvToneStatus);
        tvDataCollectionModeStatus = (TextView) findViewById(R.id.tvDataCollectionModeStatus);
        tvPushNotificationStatus = (TextView) findViewById(R.id.tvPushNotificationStatus);

        btnLanguageChange = (Button) findViewById(R.id.btnLanguageChange);
        btnToneChange = (Button) findViewById(R.id.btnToneChange);
        btnDataCollectionModeChange = (Button) findViewById(R.id.btnDataCollectionModeChange);
        layoutToneChange = (LinearLayout) findViewById(R.id.layoutToneChange);
        layoutTonePushNotification = (LinearLayout) findViewById(R.id.layoutTonePushNotification);


        tvLanguageChange.setText(getResources().getString(R.string.language_setting));
        tvDataCollectionModeChange.setText(getResources().getString(R.string.data_collection_mode_setting));

        switchPushNotification = (Switch) findViewById(R.id.on_off_switch);

        // A missing key counts as "On", so notifications show as enabled until the user turns them
        // off. setChecked runs before onClick attaches the listener, so it writes nothing back.
        if(persistData.getStringData("push_notification_status", "On").equalsIgnoreCase("On")){
            switchPushNotification.setChecked(true);
            tvPushNotificationStatus.setText("On".toUpperCase());
        }else {
            switchPushNotification.setChecked(false);
            tvPushNotificationStatus.setText("Off".toUpperCase());
        }

        tvLanguageStatus.setText(getResources().getString(R.string.language_status));

        // Shows the title saved by onActivityResult, or the default_tone string if no tone was
        // ever picked.
        tvToneStatus.setText(persistData.getStringData("tone_title", getString(R.string.default_tone)));
        btnLanguageChange.setText(getResources().getString(R.string.change));
        btnDataCollectionModeChange.setText(getResources().getString(R.string.change));
        defaultUri = new StringBuilder().append("android.resource://").append(getPackageName()).append("/").append("raw").append("/").append("kolorob").toString();
        // Only logged-in users get the tone row; the push notification row is shown in either
        // case.
        if (loginStatus) {
            layoutToneChange.setVisibility(View.VISIBLE);
        } else {
            layoutToneChange.setVisibility(View.GONE);
        }
        layoutTonePushNotification.setVisibility(View.VISIBLE);
    }


    /**
     * Wires the buttons and the switch. It relies on the fields that initialize has already
     * filled.
     */
    private void onClick() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button only shows a snackbar with fixed text and an action that
                // does nothing.
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        btnLanguageChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language choice is delegated to Operations, not to showChangeLangDialog in
                // this class.
                operations.selectLanguageDialog();
            }
        });

        btnToneChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeToneDialog();
            }
        });

        btnDataCollectionModeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeDataCollectionModeDialog();
            }
        });

        // Stores "On" or "Off" in exactly the casing that initialize compares against, and shows
        // it upper-cased. For example, unchecking stores "Off" and the label shows "OFF".
        switchPushNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String status;
                if(isChecked){
                    status = "On";
                    persistData.setStringData("push_notification_status",status);
                }else{
                    status = "Off";
                    persistData.setStringData("push_notification_status",status);
                }
                tvPushNotificationStatus.setText(status.toUpperCase());
            }
        });
    }

    /**
     * Opens the system ringtone picker for notification sounds, offering both a silent entry and a
     * default entry. The choice comes back to onActivityResult under request code 999.
     */
    private void showChangeToneDialog() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.select_tone_for_chat));
        // "tone_uri" may hold the literal "Silent" written by onActivityResult. That value is
        // passed as a null URI so the silent entry is preselected.
        String toneUri = persistData.getStringData("tone_uri", defaultUri);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, "Silent".equals(toneUri) ? null : Uri.parse(toneUri));
        // The picker's "default" entry points at the bundled sound rather than the system default.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Uri.parse(defaultUri));
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);    //TYPE_ALL, TYPE_RINGTONE, TYPE_NOTIFICATION
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        // This request code must match the check in onActivityResult.
        startActivityForResult(intent, 999);
    }

    /**
     * Variant of the picker with no silent entry and no preselected or custom default URI. It
     * shares request code 999, so its result is handled the same way.
     */
    private void showChangeToneDialog2() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for NotificationModel:");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a confirmed result from the tone picker; a cancel leaves the stored tone
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            String title;
            // A null picked URI means the silent entry was chosen. The literal "Silent" is then
            // stored as both the URI and the title, and showChangeToneDialog maps it back to a
            // null URI.
            if (data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null) {
                String pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString();
                // The title shown to the user is resolved from the picked sound through
                // RingtoneManager.
                title = RingtoneManager.getRingtone(this, Uri.parse(pickedUri)).getTitle(this);
                persistData.setStringData("tone_uri", pickedUri);
            } else {
                title = "Silent";
                persistData.setStringData("tone_uri", "Silent");
            }
            // Persisting the title lets initialize show it on later visits.
            persistData.setStringData("tone_title", title);
            tvToneStatus.setText(title);

        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. If the language flag was set, the flag is cleared and
        // MainActivity is started with NEW_TASK and CLEAR_TASK, which drops the whole back stack
        // so the screens are rebuilt.
        super.onBackPressed();
        if (isLanguageChanged) {
            persistData.saveBooleanData("is_language_changed", false);
            Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: listeners can only be attached after initialize has created the views
        // and helpers.
        initialize();
        onClick();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear; the up arrow is still
        // handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks Operations to dismiss its progress dialog as the activity goes away.
        operations.dismissProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow mirrors onBackPressed. It calls finish only when no restart is needed;
        // otherwise CLEAR_TASK removes this activity together with its task.
        if (id == android.R.id.home) {
            if (isLanguageChanged) {
                persistData.saveBooleanData("is_language_changed", false);
                Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                finish();
            }
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds and shows a dialog around a spinner from data_collection_mode_dialog, with Change and
     * Cancel buttons. The Change handler reads the spinner position.
     */
    public void showChangeDataCollectionModeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        int layout = R.layout.data_collection_mode_dialog;
        // Inflated with no parent because the AlertDialog provides the container.
        View dialogView = inflater.inflate(layout, null);
        builder.setView(dialogView);
        final Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner1);

        builder.setTitle(getResources().getString(R.string.data_collection_mode_dialog_title));
        builder.setMessage(getResources().getString(R.string.data_collection_mode_dialog_message));

        builder.setPositiveButton(getResources().getString(R.string.change), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                spinner.getSelectedItemPosition();

            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Language dialog: spinner position 1 stores "bn" under "language", and any other position
     * stores "en". Either way, Operations.selectLanguage is then called.
     */
    public void showChangeLangDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        int layout = R.layout.language_dialog;
        View dialogView = inflater.inflate(layout, null);
        builder.setView(dialogView);
        final Spinner spinner = (Spinner) dialogView.findViewById(R.id.spinner1);

        builder.setTitle(getResources().getString(R.string.lang_dialog_title));
        builder.setMessage(getResources().getString(R.string.lang_dialog_message));

        builder.setPositiveButton(getResources().getString(R.string.change), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                int selectedLanguage = spinner.getSelectedItemPosition();
                String language;

                switch (selectedLanguage) {
                    case 1: {
                        language = "bn";
                        persistData.setStringData("language", language);
                        break;
                    }
                    // Any other position falls back to English
                    default: {
                        language = "en";
                        persistData.setStringData("language", language);
                        break;
                    }
                }
                // Runs only after "language" has been written in either branch.
                operations.selectLanguage();
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
