/*
 * Shows a school's details as read-only rows: type, shifts, student and teacher counts, average
 * class size, stipend, free services, help for the financially challenged and a facilities list.
 * initialize picks the data and edit permission from the "info_edit_add" argument, binds the views
 * and calls setLayout only when data exists; onClick then points the edit icon at the parent's
 * category editor. setLayout sends each value to the setText overload that matches its Java type:
 * Integer counts, String text, Boolean flags shown as Yes or No, and a String form that only sets
 * visibility. Type, shift, stipend and facility names first pass through operations.getTranslation
 * with paired English and Bangla constant sets.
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
import demo.kolorob.kolorobdemoversion.utils.AppConstant;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.Locale;

public class EducationVisibleFragment extends BaseFragment {
    private View view;
    private ImageView ivEdit;
    /**
     * Selects the data source read from the arguments: 1 is the edit screen, 2 is the info screen,
     * and any other value means no data.
     */
    private int flag;
    private Data data;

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
        } else if (flag == 2){
            data = SpInfoFragment.getInstance().getData();
            permission = SpInfoFragment.getInstance().getPermission();
        }

        educationTypeLayout = view.findViewById(R.id.educationTypeLayout);
        shiftsLayout = view.findViewById(R.id.shiftsLayout);
        noOfStudentsLayout = view.findViewById(R.id.noOfStudentsLayout);
        noOfStudentsLayout = view.findViewById(R.id.noOfStudentsLayout);
        noOfTeachersLayout = view.findViewById(R.id.noOfTeachersLayout);
        avgStudentOfClassLayout = view.findViewById(R.id.avgStudentOfClassLayout);
        stipendLayout = view.findViewById(R.id.stipendLayout);
        freeServiceLayout = view.findViewById(R.id.freeServiceLayout);
        freeServicesLayout = view.findViewById(R.id.freeServicesLayout);
        facilityForFinanciallyChallengedLayout = view.findViewById(R.id.facilityForFinanciallyChallengedLayout);
        schoolFacilitiesLayout = view.findViewById(R.id.schoolFacilitiesLayout);

        tvEducationType = view.findViewById(R.id.tvEducationType);
        tvShifts = view.findViewById(R.id.tvShifts);
        tvNoOfStudents = view.findViewById(R.id.tvNoOfStudents);
        tvNoOfTeachers = view.findViewById(R.id.tvNoOfTeachers);
        tvAvgStudentOfClass = view.findViewById(R.id.tvAvgStudentOfClass);
        tvStipend = view.findViewById(R.id.tvStipend);
        tvFreeService = view.findViewById(R.id.tvFreeService);
        tvFreeServices = view.findViewById(R.id.tvFreeServices);
        tvFacilityForFinanciallyChallenged = view.findViewById(R.id.tvFacilityForFinanciallyChallenged);
        tvSchoolFacilities = view.findViewById(R.id.tvSchoolFacilities);

        ivEdit = view.findViewById(R.id.edit_school_imageView);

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

    /**
     * Each row container pairs with the TextView of the matching name below; setText shows or
     * hides the container according to the value.
     */
    private LinearLayout educationTypeLayout, shiftsLayout, noOfStudentsLayout,
            noOfTeachersLayout, avgStudentOfClassLayout, stipendLayout,
            freeServiceLayout, freeServicesLayout, facilityForFinanciallyChallengedLayout,
            schoolFacilitiesLayout;

    private TextView tvEducationType, tvShifts, tvNoOfStudents,
            tvNoOfTeachers, tvAvgStudentOfClass, tvStipend,
            tvFreeService, tvFreeServices, tvFacilityForFinanciallyChallenged,
            tvSchoolFacilities;

    private void setLayout() {
        // Without school info these rows are not touched and keep the visibility set in the layout
        // file. The facilities list is handled separately below.
        if (data.getSchoolInfos() != null) {
            setText(operations.getTranslation(data.getSchoolInfos().getEducationType(), AppConstant.EDU_TYPE_EN, AppConstant.EDU_TYPE_BN), educationTypeLayout, tvEducationType);
            setText(operations.getTranslation(data.getSchoolInfos().getShifts(), AppConstant.SHIFT_EN, AppConstant.SHIFT_BN), shiftsLayout, tvShifts);
            setText(data.getSchoolInfos().getNoOfStudents(), noOfStudentsLayout, tvNoOfStudents);
            setText(data.getSchoolInfos().getNoOfTeachers(), noOfTeachersLayout, tvNoOfTeachers);
            setText(data.getSchoolInfos().getAvgClassSize(), avgStudentOfClassLayout, tvAvgStudentOfClass);
            // Unlike the two translations above, this one uses a four-argument getTranslation with
            // true as the last argument; its result goes through the same empty-string check.
            setText(operations.getTranslation(data.getSchoolInfos().getStypend(), AppConstant.STIPENDS_EN, AppConstant.STIPENDS_BN, true), stipendLayout, tvStipend);

            // A null message makes true show "Yes" and false show "No"; a null flag hides the row.
            setText(data.getSchoolInfos().getFreeService(), null, freeServiceLayout, tvFreeService);
            setText(data.getSchoolInfos().getFreeServiceDescription(), freeServicesLayout, tvFreeServices);

            setText(data.getSchoolInfos().getFacilityForFinanciallyChallenged(), null, facilityForFinanciallyChallengedLayout, tvFacilityForFinanciallyChallenged);
        }
        if (data.getSchoolFacilities() != null) {
            if (data.getSchoolFacilities().size() > 0) {
                schoolFacilitiesLayout.setVisibility(View.VISIBLE);
                String name = "";
                // Appends ", " after every translated name except the last, so facilities A, B and
                // C give "A, B, C".
                for (int facility = 0; facility < data.getSchoolFacilities().size(); ++facility) {
                    if (facility != (data.getSchoolFacilities().size() - 1)) {
                        name = name + operations.getTranslation(data.getSchoolFacilities().get(facility).getFacilityName(), AppConstant.FACILITIES_EN, AppConstant.FACILITIES_BN) + ", ";
                    } else {
                        name = name + operations.getTranslation(data.getSchoolFacilities().get(facility).getFacilityName(), AppConstant.FACILITIES_EN, AppConstant.FACILITIES_BN);
                    }
                    // Each pass checks the row's visibility against the partial string, and the
                    // last pass, with the full list, decides it.
                    setText(name, schoolFacilitiesLayout);
                }
                // The TextView gets the joined string once, after the loop has finished.
                tvSchoolFacilities.setText(name);
            } else {
                // An empty list hides the row, while a null list leaves it as the layout file sets
                // it.
                schoolFacilitiesLayout.setVisibility(View.GONE);
            }

        }
    }

    private void setText(Integer number, LinearLayout linearLayout, TextView textView) {
        if (number != null && (!String.valueOf(number).equals("null"))) {
            linearLayout.setVisibility(View.VISIBLE);
            // %d with the default locale formats the count in that locale's digits, so the same
            // number can look different across device languages.
            textView.setText(String.format(Locale.getDefault(), "%d", number));
        } else linearLayout.setVisibility(View.GONE);
    }

    /**
     * Sets only the visibility; the caller fills in the text itself.
     */
    private void setText(String string, LinearLayout linearLayout) {
        if (string != null && string.length() > 0)
            linearLayout.setVisibility(View.VISIBLE);
        else linearLayout.setVisibility(View.GONE);
    }


    /**
     * Only null and empty hide the row, so unlike the contact screen a value of "0" is shown here.
     */
    private void setText(String string, LinearLayout linearLayout, TextView textView) {
        if (string != null && string.length() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(string);
        } else linearLayout.setVisibility(View.GONE);
    }

    /**
     * Three states: null hides the row; true shows the message, or "Yes" when the message is null;
     * false always shows "No" and ignores the message.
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
        view = inflater.inflate(R.layout.content_visible_education, container, false);

        initialize();
        onClick();

        return view;
    }
}
