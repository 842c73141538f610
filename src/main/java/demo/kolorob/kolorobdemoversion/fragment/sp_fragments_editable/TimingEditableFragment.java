/*
 * Lets a user edit a service point's weekly opening hours, one row per day with a checkbox,
 * opening and closing time pickers and text labels. The fragment reads the existing data from
 * EditInfoFragment or SpInfoFragment, chosen by the "info_edit_add" argument, and fills the rows
 * before any listeners are attached. The two maps keyed by day name hold the chosen times and are
 * shared by the checkbox listeners, the time picker callback and the submit handler. On submit,
 * the code validates each checked day and builds one Timing per day, and callUpdateApi picks an
 * endpoint from the user's role and the temporary flag. After a successful update it hands control
 * back to the parent fragment.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateTiming;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.model.response.TimingInfo;
import demo.kolorob.kolorobdemoversion.model.servicePointModels.Timing;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppConstant;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The seven-element id arrays below are parallel: index i of each, together with
 * AppConstant.DAYS[i], describes the same weekday row, and every loop walks them from 0 to
 * NUM_OF_DAYS.
 */
public class TimingEditableFragment extends BaseFragment {


    /**
     * Sizes every view array and bounds every day loop, so it must not exceed the seven ids each
     * id array holds.
     */
    public static final int NUM_OF_DAYS = AppConstant.DAYS.length;
    private CheckBox[] checkBoxes;
    private int[] checkBoxIds = {R.id.sunday_check, R.id.monday_check, R.id.tuesday_check, R.id.wednesday_check, R.id.thursday_check,
            R.id.friday_check, R.id.saturday_check};

    private LinearLayout[] timeLinearLayouts;

    private int[] timeLinearLayoutIds = {R.id.sunday_time_layout, R.id.monday_time_layout, R.id.tuesday_time_layout, R.id.wednesday_time_layout,
            R.id.thursday_time_layout, R.id.friday_time_layout, R.id.saturday_time_layout};

    private ImageView[] openingTimeImageViews;
    private int[] openingTimeImageViewIds = {R.id.sunday_opening_button, R.id.monday_opening_button, R.id.tuesday_opening_button, R.id.wednesday_opening_button,
            R.id.thursday_opening_button, R.id.friday_opening_button, R.id.saturday_opening_button};

    private ImageView[] closingTimeImageViews;

    private int[] closingTimeImageViewIds = {R.id.sunday_closing_button, R.id.monday_closing_button, R.id.tuesday_closing_button, R.id.wednesday_closing_button,
            R.id.thursday_closing_button, R.id.friday_closing_button, R.id.saturday_closing_button};


    private TextView[] openTextViews;

    private int[] openingTextViewIds = {R.id.sunday_opening_text, R.id.monday_opening_text, R.id.tuesday_opening_text,
            R.id.wednesday_opening_text, R.id.thursday_opening_text, R.id.friday_opening_text, R.id.saturday_opening_text};

    private TextView[] closeTextViews;

    private int[] closingTextViewIds = {R.id.sunday_closing_text, R.id.monday_closing_text, R.id.tuesday_closing_text,
            R.id.wednesday_closing_text, R.id.thursday_closing_text, R.id.friday_closing_text, R.id.saturday_closing_text};

    /**
     * Map a day name to an "HH:mm" string. A key is present only while that day is checked, or
     * after a time was picked or loaded for it, and the submit handler reads times from here
     * rather than from the text views.
     */
    private HashMap<String, String> openingHashMap, closingHashMap;

    private ImageView ivSubmitTiming, ivCancelTiming;
    /**
     * Service point being edited, taken from the parent fragment's getData(). It stays null unless
     * flag is 1 or 2.
     */
    private Data data;
    private View view;
    /**
     * Set from the "info_edit_add" argument and 0 when it is absent. A value of 1 means
     * EditInfoFragment is the parent and the user is treated as admin, 2 means SpInfoFragment is
     * the parent, and 3 forces non-admin.
     */
    private int flag;
    public TimingEditableFragment() {
        // Required empty public constructor
        Log.i("Fragment","timing editable");
    }

    /**
     * Read from the "temp_sp" argument. It selects the UpdateTiming constructor and, for
     * collectors, which of the two temp endpoints is called.
     */
    private boolean isTemporary;

    /**
     * Opens a picker preset to the current time and, on confirm, writes the chosen time both to
     * the given label and to the given map under the given day, so the label and the submitted
     * value stay equal.
     */
    private void callTimePicker(final LinearLayout linearLayout, final TextView TV, final HashMap<String, String> hashMap, final String day) {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // The final false requests a 12-hour display, but onTimeSet still receives the hour as 0
        // to 23, so stored values are 24-hour.
        TimePickerDialog tpd = new TimePickerDialog(BaseActivity.appContext, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Pads each part to two digits, for example hour 9 and minute 5 become "09" and
                // "05", giving "09:05"; the submit check later splits this on ':'.
                String H = Integer.toString(hour);
                String M = Integer.toString(minute);
                if (H.length() == 1) {
                    H = "0" + H;
                }
                if (M.length() == 1) {
                    M = "0" + M;
                }
                // Shows the row again in case it was hidden, so a picked time is always visible.
                linearLayout.setVisibility(View.VISIBLE);

                TV.setText(String.format(Locale.getDefault(), "%s:%s", H, M));

                hashMap.put(day, H.concat(":").concat(M));
            }
        }, hour, minute, false);
        tpd.setTitle(getString(R.string.select_time));
        tpd.show();
    }

    /*
     * Update timing of service point
     * Steps
     * 1- call retrofit end point
     * 2- pass parameter and header token
     * 3- handling request success or failure
     * 4- dismiss progress dialog
     * */
    private void callUpdateApi(UpdateTiming updateTiming, boolean isAdmin, boolean isCollectorOrDC) {

        // Without a connection only a toast is shown and no request or progress dialog is created.
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiClient apiClient = new ApiClient();
            ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);

            // The stored token is sent as a "Bearer" Authorization value on whichever endpoint is
            // chosen below.
            String accessToken = persistData.getStringData("access_token", null);

            Call<MessageResponse> call;
            // Admins use updateTiming; collectors or d_c users use updateTimingTemp for a normal
            // point and updateTimingTempQueue for a temporary one; every other user falls back to
            // updateTiming.
            if (isAdmin) {
                call = apiInterface.updateTiming("Bearer " + accessToken, updateTiming);
            } else if (isCollectorOrDC && !isTemporary) {
                call = apiInterface.updateTimingTemp("Bearer " + accessToken, updateTiming);
            } else if (isCollectorOrDC && isTemporary) {
                call = apiInterface.updateTimingTempQueue("Bearer " + accessToken, updateTiming);
            } else {
                call = apiInterface.updateTiming("Bearer " + accessToken, updateTiming);
            }

            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    // Toasts the server message when present, then closes the dialog before
                    // navigating so the dialog does not outlive the fragment.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null) {
                                Toast.makeText(BaseActivity.appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        operations.dismissProgressDialog();
                        // Hands control back to whichever parent opened this screen. Flag 3 or 0
                        // stays on this screen.
                        if (flag == 1) {
                            EditInfoFragment.getInstance().callTimingFragment(false, true);
                        } else if (flag == 2) {
                            SpInfoFragment.getInstance().callTimingFragment(false, !isCollectorOrDC);
                        }
                    } else if (response.errorBody() != null) {
                        //convert error body into a json object
                        JSONObject messageObject;
                        // The error body is expected to be JSON with a "message" key. A non-JSON
                        // body or a missing key throws, which lands in the catch and shows the
                        // generic add_error text.
                        try {
                            messageObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(BaseActivity.appContext, messageObject.getString("message") != null ?
                                    messageObject.getString("message") : getString(R.string.add_error), Toast.LENGTH_LONG).show();

                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                        operations.dismissProgressDialog();

                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // A network failure only closes the progress dialog, so the user stays on the
                    // form with the entered times intact.
                    operations.dismissProgressDialog();
                }
            });

        } else
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();


    }

    /*
     * Initialize views and arrays
     * Steps
     * 1-Initialize arrays
     * 2-find views
     * 3-set parsed data
     * */

    private void initialize() {
        // These helpers are created here because callUpdateApi and the submit handler use them
        // later.
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);

        // Arguments are optional. Without them flag stays 0 and isTemporary false, so no data is
        // loaded and neither parent is called on cancel.
        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("info_edit_add", 0);
            isTemporary = bundle.getBoolean("temp_sp", false);
        }

        // Takes the data from the parent's shared instance rather than from the arguments.
        if (flag == 1) {
            data = EditInfoFragment.getInstance().getData();
        } else if (flag == 2) {
            data = SpInfoFragment.getInstance().getData();
        }
        ivSubmitTiming = view.findViewById(R.id.ivSubmitTiming);
        ivCancelTiming = view.findViewById(R.id.ivCancelTiming);

        openingHashMap = new HashMap<>();

        closingHashMap = new HashMap<>();

        checkBoxes = new CheckBox[NUM_OF_DAYS];

        timeLinearLayouts = new LinearLayout[NUM_OF_DAYS];

        openingTimeImageViews = new ImageView[NUM_OF_DAYS];

        closingTimeImageViews = new ImageView[NUM_OF_DAYS];

        openTextViews = new TextView[NUM_OF_DAYS];

        closeTextViews = new TextView[NUM_OF_DAYS];

        // Binds each weekday's six views by index, so the id arrays must stay in the same day
        // order as AppConstant.DAYS.
        for (int index = 0; index < NUM_OF_DAYS; index++) {
            checkBoxes[index] = view.findViewById(checkBoxIds[index]);
            timeLinearLayouts[index] = view.findViewById(timeLinearLayoutIds[index]);
            openingTimeImageViews[index] = view.findViewById(openingTimeImageViewIds[index]);
            closingTimeImageViews[index] = view.findViewById(closingTimeImageViewIds[index]);
            openTextViews[index] = view.findViewById(openingTextViewIds[index]);
            closeTextViews[index] = view.findViewById(closingTextViewIds[index]);

        }

        // Pre-filling runs only when timing entries exist. Otherwise every row keeps its layout
        // defaults and both maps stay empty.
        if (data != null && data.getTimingInfo() != null && data.getTimingInfo().size() > 0) {
            setParsedData();
        }

    }

    /**
     * Must run after initialize, since it reads the view arrays filled there and attaches
     * listeners only after setParsedData has set the checkboxes.
     */
    private void onClick() {
        for (int index = 0; index < NUM_OF_DAYS; index++) {
            setOnTouch(checkBoxes[index]);
            // Wires each day's checkbox and its two time buttons with that day's views and name
            // from AppConstant.DAYS at the same index.
            setOnCheck(checkBoxes[index], openingTimeImageViews[index], closingTimeImageViews[index], timeLinearLayouts[index],
                    openTextViews[index], closeTextViews[index], AppConstant.DAYS[index]);
            setOnClickTiming(timeLinearLayouts[index], openingTimeImageViews[index], closingTimeImageViews[index], openTextViews[index], closeTextViews[index],
                    AppConstant.DAYS[index]);
        }

        ivSubmitTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds exactly one Timing per day: checked days carry their times and unchecked
                // days are sent as off days with empty times.
                ArrayList<Timing> timingArrayList = new ArrayList<>();
                boolean isChecked = false, validTime = true;
                for (int index = 0; index < NUM_OF_DAYS; index++) {
                    // A checked day whose times were never set gets null from the maps and is sent
                    // with null times unless validation fails.
                    if (checkBoxes[index].isChecked()) {
                        isChecked = true;
                        String openTime = openingHashMap.get(AppConstant.DAYS[index]);
                        String closeTime = closingHashMap.get(AppConstant.DAYS[index]);

                        // Trims to "HH:mm", for example "09:30:00" becomes "09:30", because loaded
                        // server values may carry seconds.
                        if (openTime != null && openTime.length() > 5)
                            openTime = openTime.substring(0, 5);

                        if (closeTime != null && closeTime.length() > 5)
                            closeTime = closeTime.substring(0, 5);
                        //close time is not mandatory
                        if (openTime != null && closeTime != null && !closeTime.isEmpty() && !closeTime.equals("00:00")) {
                            // Reached only when both times exist and the close time is neither
                            // empty nor "00:00", so an unset close time skips the order check.
                            Toast toast;
                            // Compares hours first and minutes only on equal hours. For example
                            // 09:30 to 09:15 has equal hours and 30 is greater than 15, so it is
                            // invalid, while 08:50 to 09:10 passes.
                            if (Integer.parseInt(openTime.split(":")[0]) > Integer.parseInt(closeTime.split(":")[0])) {
                                toast = Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.time_invalid), Toast.LENGTH_SHORT);
                                toast.show();
                                validTime = false;
                            } else if (Integer.parseInt(openTime.split(":")[0]) == Integer.parseInt(closeTime.split(":")[0])) {
                                if (Integer.parseInt(openTime.split(":")[1]) > Integer.parseInt(closeTime.split(":")[1])) {
                                    toast = Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.time_invalid), Toast.LENGTH_LONG);
                                    toast.show();
                                    validTime = false;
                                }
                            }
                        }
                        // Once validTime turns false it stays false, so no later day is added and
                        // no request is sent.
                        if (validTime) {
                            timingArrayList.add(new Timing(openTime, closeTime, AppConstant.DAYS[index], false));
                        }
                    } else {
                        // Unchecked days pass true as the final flag, where checked days pass
                        // false.
                        timingArrayList.add(new Timing("", "", AppConstant.DAYS[index], true));
                    }

                }

                // At least one day must be checked; otherwise the request is blocked with the
                // timing_required message.
                if (!isChecked) {
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.timing_required), Toast.LENGTH_SHORT).show();
                    validTime = false;
                }
                if (validTime) {
                    for (Timing timing : timingArrayList) {
                        Log.e("Time", timing.getDay() + " " + timing.getStartTime() + " " + timing.getEndTime() + " " + timing.getOffday());
                    }
                    UpdateTiming updateTiming;
                    // A temporary point uses the three-argument constructor with null as its third
                    // argument.
                    if(!isTemporary)
                        updateTiming = new UpdateTiming(timingArrayList, data.getId());
                    else
                        updateTiming = new UpdateTiming(timingArrayList, data.getId(), null);
                    // Admin status decides the endpoint in callUpdateApi: flag 1 is always admin,
                    // flag 2 is admin only when the point's owner id matches the stored user_id,
                    // and flag 3 is never admin.
                    boolean isAdmin = false;
                    if (flag == 3) {
                        isAdmin = false;
                    } else if (flag == 1) {
                        isAdmin = true;
                    } else if (flag == 2) {
                        //the owner of the service point is treated as admin
                        String userId = persistData.getStringData("user_id", null);
                        // Compares as strings, so the owner id's toString must exactly equal the
                        // stored "user_id" value.
                        if (data.getOwner() != null && data.getOwner().getId() != null &&
                                data.getOwner().getId().toString().equals(userId))
                            isAdmin = true;
                    }
                    // Substring matching means any role containing "collector" or "d_c" counts as
                    // a collector or d_c user.
                    String userRole = persistData.getStringData("user_role", "null\u215a");
                    boolean isCollectorOrDC = false;
                    if(userRole != null) {
                        if (userRole.contains("collector") || userRole.contains("d_c"))
                            isCollectorOrDC = true;
                    }
                    callUpdateApi(updateTiming, isAdmin, isCollectorOrDC);
                }

            }
        });

        // Cancel returns to the parent without a request; the false second argument differs from
        // the success path.
        ivCancelTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 1) {
                    EditInfoFragment.getInstance().callTimingFragment(false, false);
                } else if (flag == 2) {
                    SpInfoFragment.getInstance().callTimingFragment(false, false);
                }
            }
        });

    }

    /**
     * Toggling a day enables or disables its time buttons, shows or hides its row and adds or
     * removes its entries in both maps.
     */
    private void setOnCheck(final CheckBox checkBox, final ImageView openingImage, final ImageView closingImage, final LinearLayout linearLayout,
                            final TextView openingTV, final TextView closingTV, final String day) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A newly checked day copies the first value the map's iteration yields, so it
                // starts with a time already set on some other day. If the map is empty it starts
                // at "00:00", which the submit check treats as no close time.
                if (b) {

                    openingImage.setClickable(true);
                    openingImage.setEnabled(true);
                    openingImage.setImageResource(R.drawable.ic_time_on);

                    closingImage.setClickable(true);
                    closingImage.setEnabled(true);
                    closingImage.setImageResource(R.drawable.ic_time_on);

                    linearLayout.setVisibility(View.VISIBLE);
                    if (openingHashMap.size() > 0) {
                        openingTV.setText(openingHashMap.values().toArray()[0].toString());

                        openingHashMap.put(day, openingHashMap.values().toArray()[0].toString());

                    } else {
                        openingTV.setText("00:00");
                        openingHashMap.put(day, "00:00");
                    }
                    if (closingHashMap.size() > 0) {
                        closingTV.setText(closingHashMap.values().toArray()[0].toString());
                        closingHashMap.put(day, closingHashMap.values().toArray()[0].toString());
                    } else {
                        closingTV.setText("00:00");
                        closingHashMap.put(day, "00:00");
                    }

                } else {
                    // Unchecking clears the labels and removes the day from both maps, so
                    // re-checking later starts from another day's time again.
                    openingImage.setClickable(false);
                    openingImage.setEnabled(false);
                    openingImage.setImageResource(R.drawable.ic_access_time_black_24dp);

                    closingImage.setClickable(false);
                    closingImage.setEnabled(false);
                    closingImage.setImageResource(R.drawable.ic_access_time_black_24dp);

                    linearLayout.setVisibility(View.GONE);
                    openingTV.setText("");
                    closingTV.setText("");
                    openingHashMap.remove(day);
                    closingHashMap.remove(day);
                }
            }
        });
    }

    /**
     * The opening button writes to openingHashMap and the closing button to closingHashMap, both
     * keyed by the same day name.
     */
    private void setOnClickTiming(final LinearLayout linearLayout, ImageView openingImage, ImageView closingImage, final TextView openingTV,
                                  final TextView closingTV, final String day) {
        openingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTimePicker(linearLayout, openingTV, openingHashMap, day);
            }
        });

        closingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTimePicker(linearLayout, closingTV, closingHashMap, day);
            }
        });
    }

    /**
     * Hides the soft keyboard using the fragment's root view whenever a checkbox is touched.
     */
    private void setOnTouch(CheckBox checkBox) {
        checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Operations.hideKeypad(BaseActivity.appContext, view);
                // Returning false leaves the touch unconsumed, so the checkbox still toggles
                // normally.
                return false;
            }
        });
    }

    /**
     * For each weekday, a linear search finds the first timing entry whose day matches
     * case-insensitively, and -1 marks a day with no entry.
     */
    private void setParsedData() {

        for (int dayIndex = 0; dayIndex < NUM_OF_DAYS; dayIndex++) {
            int timingIndex = -1;
            for (int index = 0; index < data.getTimingInfo().size(); index++) {
                if (data.getTimingInfo().get(index).getDay().equalsIgnoreCase(AppConstant.DAYS[dayIndex])) {
                    timingIndex = index;
                    break;
                }
            }
            // A day with no matching entry (-1) keeps its layout defaults.
            setTimingAtIndex(dayIndex, timingIndex);
        }
    }

    /**
     * Sets views and maps directly because the checkbox listeners are not yet attached when this
     * runs, so setChecked here does not trigger setOnCheck.
     */
    private void setTimingAtIndex(int dayIndex, int timingIndex) {
        if (timingIndex > -1) {
            TimingInfo timingInfo = data.getTimingInfo().get(timingIndex);
            // An off day is shown unchecked with a hidden row and is left out of both maps.
            if (timingInfo.getOffday()) {
                checkBoxes[dayIndex].setChecked(false);

                openingTimeImageViews[dayIndex].setEnabled(false);
                closingTimeImageViews[dayIndex].setEnabled(false);
                timeLinearLayouts[dayIndex].setVisibility(View.GONE);

            } else {
                // An open day is shown checked with the server's start and end times in both the
                // labels and the maps, so an unchanged submit resends them, trimmed to five
                // characters.
                checkBoxes[dayIndex].setChecked(true);

                openingTimeImageViews[dayIndex].setEnabled(true);
                closingTimeImageViews[dayIndex].setEnabled(true);

                openingTimeImageViews[dayIndex].setImageResource(R.drawable.ic_time_on);
                closingTimeImageViews[dayIndex].setImageResource(R.drawable.ic_time_on);

                timeLinearLayouts[dayIndex].setVisibility(View.VISIBLE);

                openTextViews[dayIndex].setText(timingInfo.getStartTime());

                closeTextViews[dayIndex].setText(timingInfo.getEndTime());

                openingHashMap.put(AppConstant.DAYS[dayIndex], timingInfo.getStartTime());
                closingHashMap.put(AppConstant.DAYS[dayIndex], timingInfo.getEndTime());

            }
        }
    }

    /**
     * Inflates the layout, then loads data and views before attaching listeners; the reverse order
     * would let pre-filling fire the checkbox listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.content_editable_timing, container, false);

        initialize();

        onClick();

        return view;
    }

}
