/*
 * Shows a hospital's details as read-only rows: specialties, emergency and ambulance availability
 * with their contacts, free services, help for the financially challenged, and vaccination.
 * initialize picks the data and edit permission from the "info_edit_add" argument, binds the views
 * and fills the rows through setLayout only when data exists. onClick then points the edit icon at
 * the parent's category editor. setLayout uses setText overloads chosen by argument type: a String
 * row, a List joined into one line, and a Boolean shown as Yes, No or a replacement message.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible;

import android.os.Bundle;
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
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.List;

public class HealthVisibleFragment extends BaseFragment {
    private View view;
    private ImageView ivEdit;
    /**
     * Selects the data source read from the arguments: 1 is the edit screen, 2 is the info screen,
     * and any other value means no data.
     */
    private int flag;
    private Data data;

    /**
     * Each row container pairs with the TextView of the matching name below and is hidden when its
     * value is missing.
     */
    private LinearLayout specialtiesLayout, emergencyServiceAvailableLayout, emergencyServiceContactLayout,
            ambulanceServiceAvailableLayout, ambulanceServiceContactLayout, freeServiceHospitalLayout,
            freeServiceTextHospitalLayout, facilityForFinanciallyChallengedHospitalLayout, vaccineLayout;

    private TextView tvSpecialties, tvEmergencyServiceAvailable, tvEmergencyServiceContact,
            tvAmbulanceServiceAvailable, tvAmbulanceServiceContact, tvFreeHospitalService,
            tvFreeHospitalTextService, tvFacilityForFinanciallyChallengedHospital, tvVaccine;

    private void initialize() {
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);

        Bundle args = getArguments();

        if (args != null) {
            flag = args.getInt("info_edit_add", 0);
        }

        // permission stays false unless a branch sets it. Flag 0 leaves data null, hides the edit
        // icon and skips setLayout.
        boolean permission = false;
        if (flag == 1) {
            data = EditInfoFragment.getInstance().getData();
            permission = true;
        } else if (flag == 2) {
            data = SpInfoFragment.getInstance().getData();
            permission = SpInfoFragment.getInstance().getPermission();
        }

        tvSpecialties = view.findViewById(R.id.tvSpecialties);
        tvEmergencyServiceAvailable = view.findViewById(R.id.tvEmergencyServiceAvailable);
        tvEmergencyServiceContact = view.findViewById(R.id.tvEmergencyServiceContact);
        tvAmbulanceServiceAvailable = view.findViewById(R.id.tvAmbulanceServiceAvailable);
        tvAmbulanceServiceContact = view.findViewById(R.id.tvAmbulanceServiceContact);
        tvFreeHospitalService = view.findViewById(R.id.tvFreeHospitalService);
        tvFreeHospitalTextService = view.findViewById(R.id.tvFreeHospitalTextService);
        tvFacilityForFinanciallyChallengedHospital = view.findViewById(R.id.tvFacilityForFinanciallyChallengedHospital);
        tvVaccine = view.findViewById(R.id.tvVaccine);

        specialtiesLayout = view.findViewById(R.id.specialtiesLayout);
        emergencyServiceAvailableLayout = view.findViewById(R.id.emergencyServiceAvailableLayout);
        emergencyServiceContactLayout = view.findViewById(R.id.emergencyServiceContactLayout);
        ambulanceServiceAvailableLayout = view.findViewById(R.id.ambulanceServiceAvailableLayout);
        ambulanceServiceContactLayout = view.findViewById(R.id.ambulanceServiceContactLayout);
        freeServiceHospitalLayout = view.findViewById(R.id.freeServiceHospitalLayout);
        freeServiceTextHospitalLayout = view.findViewById(R.id.freeServiceTextHospitalLayout);
        facilityForFinanciallyChallengedHospitalLayout = view.findViewById(R.id.facilityForFinanciallyChallengedHospitalLayout);
        vaccineLayout = view.findViewById(R.id.vaccineLayout);

        ivEdit = view.findViewById(R.id.edit_hospital_imageView);

        ivEdit.setVisibility(permission ? View.VISIBLE : View.GONE);

        // setLayout reads data without a null check of its own, so this guard must stay in place.
        if (data != null)
            setLayout();

    }

    private void onClick() {
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flag 1 and flag 2 route the tap to the matching parent's category editor; any
                // other flag makes the tap do nothing.
                if (flag == 1) {
                    EditInfoFragment.getInstance().callCategoryFragment(true, false);
                } else if (flag == 2) {
                    SpInfoFragment.getInstance().callCategoryFragment(true, false);
                }
            }
        });
    }

    private void setLayout() {
        // Without hospital info every row below keeps the visibility set in the layout file.
        if (data.getHospitalInfos() != null) {
            setText(data.getHospitalInfos().getSpecialities(), specialtiesLayout, tvSpecialties);
            // Availability flags show "Yes" or "No". Each contact number has its own row, which is
            // hidden on its own when the number is empty.
            setText(data.getHospitalInfos().getEmergencyServiceAvailable(), null, emergencyServiceAvailableLayout, tvEmergencyServiceAvailable);
            setText(data.getHospitalInfos().getEmergencyServiceContact(), emergencyServiceContactLayout, tvEmergencyServiceContact);
            setText(data.getHospitalInfos().getAmbulanceServiceAvailable(), null, ambulanceServiceAvailableLayout, tvAmbulanceServiceAvailable);
            setText(data.getHospitalInfos().getAmbulanceServiceContact(), ambulanceServiceContactLayout, tvAmbulanceServiceContact);

            setText(data.getHospitalInfos().getFreeService(), null, freeServiceHospitalLayout, tvFreeHospitalService);
            setText(data.getHospitalInfos().getFreeServiceDescription(), freeServiceTextHospitalLayout, tvFreeHospitalTextService);

            // Here the message is the description: a true flag shows the description instead of
            // "Yes" when one exists, while false still shows "No" even if a description is
            // present.
            setText(data.getHospitalInfos().getFacilityForFinanciallyChallenged(),
                    data.getHospitalInfos().getFacilityForChallengedDescription(), facilityForFinanciallyChallengedHospitalLayout, tvFacilityForFinanciallyChallengedHospital);

            // Vaccination arrives as text: null hides the row, "1" shows "Yes", and any other
            // value, such as "0", shows "No".
            String vaccine = data.getHospitalInfos().getVaccination();
            setText(data.getHospitalInfos().getVaccination() != null ? vaccine.equals("1") : null, null, vaccineLayout, tvVaccine);
        }
    }

    private void setText(String string, LinearLayout linearLayout, TextView textView) {
        if (string != null && string.length() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(string);
        } else linearLayout.setVisibility(View.GONE);
    }

    /**
     * Joins the items with ", ", so ["Cardiology", "ENT"] becomes "Cardiology, ENT"; a null or
     * empty list hides the row.
     */
    private void setText(List<String> strings, LinearLayout linearLayout, TextView textView) {
        if (strings != null && strings.size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            String name = "";
            for (int facility = 0; facility < strings.size(); ++facility) {
                if (facility != (strings.size() - 1)) {
                    name = name.concat(strings.get(facility)).concat(", ");
                } else {
                    name = name.concat(strings.get(facility));
                }
            }
            textView.setText(name);
        } else linearLayout.setVisibility(View.GONE);
    }

    /**
     * Three states: null hides the row; true shows the message, or "Yes" when the message is null;
     * false always shows "No".
     */
    private void setText(Boolean status, String message, LinearLayout linearLayout, TextView textView) {
        if (status != null) {
            linearLayout.setVisibility(View.VISIBLE);
            if (status) {
                if (message != null) {
                    textView.setText(message);
                } else {
                    textView.setText("Yes");
                }
            } else textView.setText("No");
        } else linearLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to the container by the
        // fragment machinery.
        view = inflater.inflate(R.layout.content_visible_health, container, false);
        initialize();
        onClick();

        return view;
    }
}
