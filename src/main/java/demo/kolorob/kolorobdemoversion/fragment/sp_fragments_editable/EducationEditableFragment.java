/*
 * Builds an editable form for a school's education details, fills it from previously loaded data,
 * and sends the edited values to the server as an update. The layout is inflated, then radio
 * buttons and checkboxes are created in code from paired English and Bengali option arrays, each
 * given an id of offset times 100 plus its index. The same ids are used to restore saved values
 * and to read the user's choices back on submit. Whether the form returns to the edit screen or to
 * the info screen is decided by the "info_edit_add" argument, for both cancel and a successful
 * update.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.Facility;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateEducation;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.model.response.SchoolFacility;
import demo.kolorob.kolorobdemoversion.model.response.SchoolInfos;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppConstant;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form state lives in the view fields set by initialize, so initialize must run before onClick
 * wires the listeners.
 */
public class EducationEditableFragment extends BaseFragment {
    private EditText noOfStudentsEditText, noOfTeachersEditText, avgStudentEditText,
            freeServiceEditText, otherStipendEditText;
    private RadioGroup eduTypeRadioGroup, shiftRadioGroup, freeRadioGroup, facilityForChallengedRadioGroup;
    private CheckBox otherStipendCheckBox;
    private ImageView ivSubmitSchool, ivCancelSchool;
    private LinearLayout facilitiesLinearLayout, stipendsLinearLayout;
    private View view;
    /**
     * True when the stored language is Bengali. This changes only the labels shown; submitted
     * values always come from the English arrays.
     */
    private boolean isNative = false;
    /**
     * Id bases for the generated buttons: types use 100+, shifts 200+, stipends 300+, facilities
     * 400+. Ids stay distinct only while every option array has fewer than 100 entries.
     */
    private int typeOffset = 1, shiftOffset = 2, stipendOffset = 3, facilitiesOffset = 4;
    /**
     * Facilities loaded with the existing record, kept so that submit can send back the ids of
     * facilities that were already saved.
     */
    private List<SchoolFacility> schoolFacilities;
    private Data data;
    /**
     * Set from the "info_edit_add" argument: 1 means the data came from EditInfoFragment and 2
     * from SpInfoFragment. It stays 0 when no arguments were passed, and then data stays null.
     */
    private int flag;
    private RadioButton freeRadioButton, freeNotRadioButton;

    /**
     * Looks up every view and helper, chooses the data source from the arguments, builds the
     * option buttons in the chosen language, and fills them in when data exists. The buttons must
     * be created before setParsedData, which finds them by id.
     */
    private void initialize() {
        noOfStudentsEditText = view.findViewById(R.id.no_of_students);
        noOfTeachersEditText = view.findViewById(R.id.no_of_teachers);
        avgStudentEditText = view.findViewById(R.id.avg_class_size);
        freeServiceEditText = view.findViewById(R.id.free_service_text);
        otherStipendEditText = view.findViewById(R.id.other_stipend_text);
        eduTypeRadioGroup = view.findViewById(R.id.radioGroup_edu_type);
        shiftRadioGroup = view.findViewById(R.id.radioGroup_edu_shift);
        freeRadioGroup = view.findViewById(R.id.radioGroup_school_free);
        facilityForChallengedRadioGroup = view.findViewById(R.id.radioGroup_school_challenged);
        otherStipendCheckBox = view.findViewById(R.id.other_stipend_checkbox);
        facilitiesLinearLayout = view.findViewById(R.id.facilities_linear_layout);
        stipendsLinearLayout = view.findViewById(R.id.stipends_linear_layout);
        ivSubmitSchool = (ImageView) view.findViewById(R.id.ivSubmitSchool);
        ivCancelSchool = (ImageView) view.findViewById(R.id.ivCancelSchool);
        freeRadioButton = view.findViewById(R.id.radio_school_free_yes);
        freeNotRadioButton = view.findViewById(R.id.radio_school_free_no);
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);

        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getInt("info_edit_add", 0);
        }

        if (flag == 1) {
            data = EditInfoFragment.getInstance().getData();
        } else if (flag == 2) {
            data = SpInfoFragment.getInstance().getData();
        }

        // Language is read from the "language" preference, which defaults to "en", so only "bn"
        // (case-insensitive) gives Bengali labels.
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        createRadioButton(eduTypeRadioGroup, isNative ? AppConstant.EDU_TYPE_BN : AppConstant.EDU_TYPE_EN, typeOffset);
        createRadioButton(shiftRadioGroup, isNative ? AppConstant.SHIFT_BN : AppConstant.SHIFT_EN, shiftOffset);
        setOptions(AppConstant.FACILITIES_EN, AppConstant.FACILITIES_BN, facilitiesLinearLayout, facilitiesOffset);
        setOptions(AppConstant.STIPENDS_EN, AppConstant.STIPENDS_BN, stipendsLinearLayout, stipendOffset);

        // Restoring saved values happens only once the dynamic buttons exist, because
        // setParsedData checks them by their generated ids.
        if (data != null) {
            setParsedData();
        }
    }

    /**
     * Adds one radio button per label to the group. Because each button's id encodes its position,
     * the checked id can later be turned back into an array index.
     */
    private void createRadioButton(RadioGroup radioGroup, String[] texts, int offset) {
        int length = texts.length;
        RadioButton[] radioButtons = new RadioButton[length];
        for (int i = 0; i < length; i++) {
            radioButtons[i] = new RadioButton(BaseActivity.appContext);
            radioButtons[i].setText(texts[i].trim());
            // Example: the second shift label, with shiftOffset 2 and i = 1, gets id 201.
            radioButtons[i].setId(offset * 100 + i);
            radioButtons[i].setTextColor(getResources().getColor(R.color.colorPrimary));
            radioGroup.addView(radioButtons[i]);
        }
    }

    /**
     * Adds one checkbox per option in the chosen language to the layout. The English and Bengali
     * arrays are expected to line up by index, since the id only records the position.
     */
    private void setOptions(String[] optionsEn, String[] optionsBn, LinearLayout linearLayout, int offset) {
        String[] options = isNative ? optionsBn : optionsEn;
        int i = 0;
        for (String name : options) {
            CheckBox checkBox = new CheckBox(BaseActivity.appContext);

            checkBox.setText(name);
            // The post-increment gives the first option offset*100 and each later one the next id,
            // so facility index 3 becomes id 403.
            checkBox.setId(offset * 100 + i++);
            setOnTouch(checkBox);
            ViewCompat.setBackgroundTintList(checkBox, ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            checkBox.setTextColor(getResources().getColor(R.color.colorPrimary));
            linearLayout.addView(checkBox);
        }
    }

    /**
     * Copies the saved school record into the form. Each stored text value is matched first
     * against the English options and then against the Bengali ones, and the resulting index
     * selects the button with id offset*100 + index. Values that match neither array are left
     * unselected, except stipends.
     */
    private void setParsedData() {
        if (data != null) {
            SchoolInfos schoolInfos = data.getSchoolInfos();
            if (schoolInfos != null) {
                // The description box is shown only for free service, and stays hidden otherwise,
                // to match the free radio buttons' click listeners.
                if (schoolInfos.getFreeService()) {
                    ((RadioButton) view.findViewById(R.id.radio_school_free_yes)).setChecked(true);
                    freeServiceEditText.setVisibility(View.VISIBLE);
                    if (schoolInfos.getFreeServiceDescription() != null) {
                        freeServiceEditText.setText(schoolInfos.getFreeServiceDescription());
                    }
                } else {
                    ((RadioButton) view.findViewById(R.id.radio_school_free_no)).setChecked(true);
                    freeServiceEditText.setVisibility(View.GONE);
                }

                if (schoolInfos.getFacilityForFinanciallyChallenged()) {
                    ((RadioButton) view.findViewById(R.id.radio_school_challenged_yes)).setChecked(true);
                } else {
                    ((RadioButton) view.findViewById(R.id.radio_school_challenged_no)).setChecked(true);
                }

                // Counts are written with an English locale so the digits are Latin, even when the
                // app shows Bengali labels.
                if (schoolInfos.getNoOfStudents() != null)
                    noOfStudentsEditText.setText(String.format(Locale.ENGLISH, "%d", schoolInfos.getNoOfStudents()));
                if (schoolInfos.getNoOfTeachers() != null)
                    noOfTeachersEditText.setText(String.format(Locale.ENGLISH, "%d", schoolInfos.getNoOfTeachers()));
                if (schoolInfos.getAvgClassSize() != null)
                    avgStudentEditText.setText(String.format(Locale.ENGLISH, "%d", schoolInfos.getAvgClassSize()));

                if (schoolInfos.getEducationType() != null) {
                    int index = operations.getOptionIndex(AppConstant.EDU_TYPE_EN, schoolInfos.getEducationType());
                    if (index < 0) {
                        index = operations.getOptionIndex(AppConstant.EDU_TYPE_BN, schoolInfos.getEducationType());
                    }
                    // An index of -1 means the stored type is in neither language's list, so no
                    // type button is checked.
                    if (index > -1) {
                        ((RadioButton) view.findViewById(typeOffset * 100 + index)).setChecked(true);
                    }
                }

                if (schoolInfos.getShifts() != null) {
                    int index = operations.getOptionIndex(AppConstant.SHIFT_EN, schoolInfos.getShifts());
                    if (index < 0) {
                        index = operations.getOptionIndex(AppConstant.SHIFT_BN, schoolInfos.getShifts());
                    }
                    if (index > -1) {
                        ((RadioButton) view.findViewById(shiftOffset * 100 + index)).setChecked(true);
                    }
                }
                // Kept in the field so submit can reuse existing facility ids. Each saved facility
                // checks its matching box, and unknown names are skipped.
                schoolFacilities = data.getSchoolFacilities();
                if (schoolFacilities != null && schoolFacilities.size() > 0) {
                    for (SchoolFacility facility : schoolFacilities) {
                        int index = operations.getOptionIndex(AppConstant.FACILITIES_EN, facility.getFacilityName());
                        if (index < 0) {
                            index = operations.getOptionIndex(AppConstant.FACILITIES_BN, facility.getFacilityName());
                        }
                        if (index > -1) {
                            CheckBox checkBox = view.findViewById(facilitiesOffset * 100 + index);
                            checkBox.setChecked(true);
                        }
                    }
                }

                // Stipends are stored as one comma-separated string and split on commas. Each
                // piece is matched against the known options.
                if (schoolInfos.getStypend() != null && schoolInfos.getStypend().length() > 0) {
                    String[] stypenArray = schoolInfos.getStypend().split(",");
                    String oS = "";
                    for (String stypen : stypenArray) {
                        int index = operations.getOptionIndex(AppConstant.STIPENDS_EN, stypen);
                        if (index < 0) {
                            index = operations.getOptionIndex(AppConstant.STIPENDS_BN, stypen);
                        }

                        // A piece found in neither list is kept as free text. Unknown pieces are
                        // joined with commas, and the "other" box is checked with its text shown.
                        // For example, "X,Y" with neither one known gives the other text "X,Y".
                        if (index < 0) {
                            oS = oS.isEmpty() ? stypen : oS.concat(",").concat(stypen);
                            otherStipendCheckBox.setChecked(true);
                            otherStipendEditText.setVisibility(View.VISIBLE);
                            otherStipendEditText.setText(oS);
                        }

                        if (index > -1) {
                            CheckBox checkBox = view.findViewById(stipendOffset * 100 + index);
                            checkBox.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Wires the submit, cancel, free-service and other-stipend listeners. It relies on the views
     * and on the data that initialize has set up.
     */
    private void onClick() {
        ivSubmitSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four radio groups are checked in order. Only the first unanswered one raises
                // a toast, and any missing choice stops the update.
                boolean nextToSubmit = true;
                if (!(eduTypeRadioGroup.getCheckedRadioButtonId() != -1)) {
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.edu_type_required_field), Toast.LENGTH_SHORT).show();
                    nextToSubmit = false;
                } else if (!(shiftRadioGroup.getCheckedRadioButtonId() != -1)) {
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.shift_required_field), Toast.LENGTH_SHORT).show();
                    nextToSubmit = false;
                } else if (!(freeRadioGroup.getCheckedRadioButtonId() != -1)) {
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.free_service_required_field), Toast.LENGTH_SHORT).show();
                    nextToSubmit = false;
                } else if (!(facilityForChallengedRadioGroup.getCheckedRadioButtonId() != -1)) {
                    Toast.makeText(BaseActivity.appContext, getResources().getString(R.string.facility_challenged_students_required_field), Toast.LENGTH_SHORT).show();
                    nextToSubmit = false;
                }

                if (nextToSubmit) {
                    // The checked id is turned back into an index by modulo. With typeOffset 1, id
                    // 102 % 100 = 2. With shiftOffset 2, id 201 % 200 = 1. The label is always
                    // taken from the English array, whatever language is on screen.
                    String educationType = eduTypeRadioGroup.getCheckedRadioButtonId() != -1 ? AppConstant.EDU_TYPE_EN[eduTypeRadioGroup.getCheckedRadioButtonId() % (100 * typeOffset)].trim() : null;
                    String eduShift = shiftRadioGroup.getCheckedRadioButtonId() != -1 ? AppConstant.SHIFT_EN[shiftRadioGroup.getCheckedRadioButtonId() % (100 * shiftOffset)].trim() : null;
                    String noStudents = noOfStudentsEditText.getText().toString().trim();
                    String noTeachers = noOfTeachersEditText.getText().toString().trim();
                    String avgClasses = avgStudentEditText.getText().toString().trim();
                    // Free service is true only when the checked button is the "yes" button from
                    // the layout.
                    boolean freeService = freeRadioGroup.getCheckedRadioButtonId() != -1 && freeRadioGroup.getCheckedRadioButtonId() == R.id.radio_school_free_yes;
                    boolean facilityForFinanciallyChallenged = facilityForChallengedRadioGroup.getCheckedRadioButtonId() != -1 && facilityForChallengedRadioGroup.getCheckedRadioButtonId() == R.id.radio_school_challenged_yes;

                    StringBuilder stringBuilder = new StringBuilder();
                    // Every checked stipend is appended in English followed by ", ". For example,
                    // checking options 0 and 2 builds "S0, S2, ".
                    for (int i = 0; i < AppConstant.STIPENDS_EN.length; i++) {
                        CheckBox checkBox = view.findViewById(100 * stipendOffset + i);
                        boolean isChecked = checkBox.isChecked();
                        if (isChecked) {
                            stringBuilder.append(AppConstant.STIPENDS_EN[i]).append(", ");
                        }
                    }

                    // Free text is added only when the "other" box is checked and the text is not
                    // blank. It is appended after the known stipends without its own trailing
                    // separator.
                    String otherStipendValue = otherStipendEditText.getText().toString().trim();
                    if (otherStipendCheckBox.isChecked() && !otherStipendValue.isEmpty()) {
                        stringBuilder.append(otherStipendValue);
                    }

                    // Blank out a trailing separator comma
                    char[] chars = stringBuilder.toString().toCharArray();
                    // With "S0, S2, " the second-to-last character is the comma, so it becomes a
                    // space. When the other text was appended last, that position holds the text's
                    // own character and normally nothing changes.
                    if (chars.length > 1 && chars[stringBuilder.length() - 2] == ',') {
                        chars[stringBuilder.length() - 2] = ' ';
                    }

                    // Trimming removes the blanked separator, so "S0, S2  " becomes "S0, S2". With
                    // nothing selected the result is an empty string.
                    stringBuilder = new StringBuilder(new String(chars).trim());
                    ArrayList<Facility> facilities = new ArrayList<>();

                    // Each checked facility is sent with the English label. When a previously
                    // saved facility has the same name, ignoring case, its stored name and id are
                    // sent instead, so the server can recognise the existing entry. Otherwise it
                    // is sent with a name only.
                    for (int j = 0; j < AppConstant.FACILITIES_EN.length; j++) {
                        CheckBox checkBox = view.findViewById(100 * facilitiesOffset + j);
                        boolean isChecked = checkBox.isChecked();
                        if (isChecked) {
                            if (schoolFacilities != null) {
                                if (schoolFacilities.size() > 0) {
                                    int index = getPreviousIndex(AppConstant.FACILITIES_EN[j], schoolFacilities);
                                    if (index > -1) {
                                        facilities.add(new Facility(schoolFacilities.get(index).getFacilityName(), schoolFacilities.get(index).getId()));
                                    } else {
                                        facilities.add(new Facility(AppConstant.FACILITIES_EN[j]));
                                    }
                                } else {
                                    facilities.add(new Facility(AppConstant.FACILITIES_EN[j]));
                                }
                            } else {
                                facilities.add(new Facility(AppConstant.FACILITIES_EN[j]));
                            }
                        }
                    }

                    // The description is sent only when free service is "yes". Otherwise null is
                    // sent, even if text is still in the box.
                    String freeServiceDescription = freeService ? freeServiceEditText.getText().toString().trim() : null;
                    // The update carries the id of the record being edited, taken from the loaded
                    // data.
                    UpdateEducation education = new UpdateEducation(educationType, eduShift, noStudents, noTeachers, avgClasses, stringBuilder.toString(), freeService, freeServiceDescription, facilityForFinanciallyChallenged, facilities, data.getId());

                    callUpdateApi(education);
                }
            }
        });

        // Returns to whichever screen supplied the data. The second argument is false here and
        // true after a successful update.
        ivCancelSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    EditInfoFragment.getInstance().callCategoryFragment(false, false);
                } else if (flag == 2) {
                    SpInfoFragment.getInstance().callCategoryFragment(false, false);
                }
            }
        });

        // These two listeners keep the description box visible only while "yes" is selected,
        // matching how setParsedData shows it.
        freeRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeServiceEditText.setVisibility(View.VISIBLE);
            }
        });

        freeNotRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeServiceEditText.setVisibility(View.GONE);
            }
        });

        // The other-stipend text box follows the checkbox state, whether it is changed by the user
        // or by setParsedData.
        otherStipendCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                otherStipendEditText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Returns the position of the first saved facility whose name equals the given name, ignoring
     * case, or -1 when there is none or the list is empty.
     */
    private int getPreviousIndex(String facilityName, List<SchoolFacility> facilities) {
        for (int i = 0; i < facilities.size(); i++) {
            if (facilities.get(i).getFacilityName().equalsIgnoreCase(facilityName)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Inflates the form and then runs initialize before onClick, because the listeners use the
     * views and the data that initialize sets.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.content_editable_education, container, false);

        initialize();
        onClick();

        return view;
    }

    /**
     * Hides the soft keyboard when a generated checkbox is touched.
     */
    private void setOnTouch(final CheckBox checkBox) {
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
     * Sends the update only when a connection exists, showing a progress dialog until a response
     * or failure arrives. Without a connection it shows a toast and sends nothing.
     */
    private void callUpdateApi(UpdateEducation updateEducation) {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
            // The request is authorised with a bearer token read from the persisted "access_token"
            // value.
            Call<MessageResponse> call = apiService.updateEducation("Bearer " + persistData.getStringData("access_token", null), updateEducation);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    // On success, any server message is shown as a toast, the dialog is closed,
                    // and the screen that supplied the data is shown again with true as the second
                    // argument.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null) {
                                Toast.makeText(BaseActivity.appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        operations.dismissProgressDialog();
                        if (flag == 1) {
                            EditInfoFragment.getInstance().callCategoryFragment(false, true);
                        } else if (flag == 2) {
                            SpInfoFragment.getInstance().callCategoryFragment(false, true);
                        }
                    } else {
                        // On an error response with a body, a generic error toast is shown, the
                        // body is logged under the "update" tag, and the dialog is closed. Reading
                        // the body can throw IOException, which is only printed.
                        if (response.errorBody() != null) {
                            try {
                                Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                                Log.e("update", response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            operations.dismissProgressDialog();
                        }
                    }
                }

                // On a network failure the dialog is closed and the form stays open.
                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }
}
