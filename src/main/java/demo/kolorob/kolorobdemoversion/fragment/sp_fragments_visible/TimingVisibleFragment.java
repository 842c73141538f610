/*
 * Shows a service point's opening hours as one row per weekday, read-only, with an edit icon that
 * reopens the timing editor. onCreateView inflates the layout. initialize then reads the
 * "info_edit_add" argument to pick the data source and the edit permission, and setLayout fills
 * dayTimingLayout through makeDayTimingLayout. onClick is wired last because it needs ivEdit from
 * initialize. The flag field is shared by initialize and the click handler, so both talk to the
 * same source fragment.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.utils.AppConstant;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class TimingVisibleFragment extends BaseFragment {
    private View view;
    private LinearLayout dayTimingLayout;
    private ImageView ivEdit;
    /**
     * Source selector from the "info_edit_add" argument: 1 uses EditInfoFragment and 2 uses
     * SpInfoFragment. Any other value leaves data null and hides the edit icon.
     */
    private int flag;
    private Data data;
    private boolean isNative;
    public TimingVisibleFragment() {
        Log.i("Fragment", "timing visible");
    }
    private void initialize(){
        // operations and persistData are inherited fields, rebuilt from the application context
        // every time the view is created.
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        // True when the stored "language" value is "bn", ignoring case; when nothing is stored the
        // default is "en", so this is false.
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("info_edit_add", 0);
        }
        boolean hasAccess = false;

        // 1: opened from the edit screen, 2: opened from the service point info screen
        if (flag == 1){
            data = EditInfoFragment.getInstance().getData();
            hasAccess = true;
        }
        else if (flag == 2){
            data = SpInfoFragment.getInstance().getData();
            hasAccess = SpInfoFragment.getInstance().getPermission();
        }
        // Views are looked up here, so initialize must run only after view has been inflated in
        // onCreateView.
        dayTimingLayout = (LinearLayout) view.findViewById(R.id.dayTimingLayout);
        ivEdit = (ImageView) view.findViewById(R.id.edit_timing_imageView);
        ivEdit.setVisibility(hasAccess ? View.VISIBLE : View.GONE);

        // setLayout reads data and dayTimingLayout, so it must come after both are assigned above.
        setLayout();
    }
    public Data getData(){
        return this.data;
    }
    /**
     * Only replaces the field; rows are drawn from data only inside initialize, so a later call
     * does not redraw them.
     */
    public void setData(Data data){
        this.data = data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_visible_timing, container, false);
        initialize();
        // Registered after initialize because ivEdit is null until initialize finds it.
        onClick();
        return view;
    }
    private void onClick(){
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the edit request to the same fragment the data came from; with any other
                // flag the tap does nothing.
                if (flag == 1)
                    EditInfoFragment.getInstance().callTimingFragment(true, false);
                else if(flag == 2)
                    SpInfoFragment.getInstance().callTimingFragment(true, false);
            }
        });
    }
    private void setLayout() {
        if (data != null){
            Log.e("data", "not null");
            if (data.getTimingInfo() != null && data.getTimingInfo().size() > 0){
                // Clears old rows before rebuilding. When the timing list is null or empty this
                // block is skipped and the layout keeps whatever it held.
                dayTimingLayout.removeAllViews();
                // The outer loop over AppConstant.DAYS fixes the row order to that array. Entries
                // whose day matches no DAYS entry are never shown, and two entries for the same
                // day give two rows.
                for (int j = 0; j < AppConstant.DAYS.length; j++){
                    for (int i = 0; i < data.getTimingInfo().size(); i++){
                        if (data.getTimingInfo().get(i).getDay().equalsIgnoreCase(AppConstant.DAYS[j])){
                            String td1 = data.getTimingInfo().get(i).getStartTime();
                            String tv1 = data.getTimingInfo().get(i).getEndTime();
                            String timing;
                            if (td1 != null && tv1 != null) {
                                // Converts a 24-hour "HH:MM..." start time to 12-hour text from
                                // its first five characters. "00:30:00" gives "12:30 AM",
                                // "09:15:00" gives "09:15 AM", "12:45:00" gives "12:45 PM", and
                                // "14:05:00" becomes 2 and is padded to "02:05 PM".
                                String arr[] = td1.split(":");
                                int f = Integer.parseInt(arr[0]);

                                String md;

                                if (f == 0) {
                                    md = 12+td1.substring(2, 5)+" AM";
                                } else {
                                    if (f < 12) {
                                        md = td1.substring(0, 5) + " AM";
                                    } else {
                                        if (f != 12)
                                            f = f - 12;
                                        if (f < 10) {
                                            md = "0" + f + td1.substring(arr[0].length(), 5) + " PM";
                                        } else {
                                            md = f + td1.substring(arr[0].length(), 5) + " PM";
                                        }
                                    }
                                }

                                // Same conversion for the end time, for example "23:00:00" becomes
                                // 11 and gives "11:00 PM".
                                String arr1[] = tv1.split(":");
                                int g = Integer.parseInt(arr1[0]);

                                String dd;

                                if (g == 0) {
                                    dd = 12+tv1.substring(2, 5)+" AM";
                                } else {
                                    if (g < 12) {
                                        dd = tv1.substring(0, 5) + " AM";

                                    } else {
                                        if (g != 12)
                                            g = g - 12;
                                        if (g < 10){
                                            dd = "0" + g + tv1.substring(arr1[0].length(), 5) + " PM";
                                        } else {
                                            dd = g + tv1.substring(arr1[0].length(), 5) + " PM";
                                        }
                                    }
                                }

                                // When both start and end equal the ZeroTime resource, the row
                                // shows the open_all_time text instead of a range.
                                if (td1.equals(getResources().getString(R.string.ZeroTime)) && tv1.equals(getString(R.string.ZeroTime))){
                                    timing = getResources().getString(R.string.open_all_time);

                                }else {
                                    timing = md + " - " + dd;
                                }
                                makeDayTimingLayout(data.getTimingInfo().get(i).getDay() + " : ", timing, data.getTimingInfo().get(i).getOffday());
                            } else {
                                // If either time is null, the raw values are joined by " - "
                                // without any 12-hour conversion.
                                timing = td1 + " - " + tv1;
                                makeDayTimingLayout(data.getTimingInfo().get(i).getDay() + " : ", timing, data.getTimingInfo().get(i).getOffday());
                            }
                        }
                    }
                }
            }
        } else {
            Log.e("data", "null");
        }
    }
    private void setTimingText(TextView textView, String timingTxt){
    }
    /**
     * Inflates one day_timing_layout row without a parent and appends it, so rows appear in call
     * order. An off day shows the off_day string in place of the timing text.
     */
    private void makeDayTimingLayout(String day, String timing, boolean offDay) {
        LayoutInflater vi = (LayoutInflater) BaseActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.day_timing_layout, null);

        TextView tvDayName = (TextView) view.findViewById(R.id.tvDayName);
        TextView tvTiming = (TextView) view.findViewById(R.id.tvTiming);
        tvDayName.setText(day);
        if (!offDay)
            tvTiming.setText(timing);
        else
            tvTiming.setText(R.string.off_day);

        dayTimingLayout.addView(view);
    }
}
