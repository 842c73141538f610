/*
 * Edits a hospital record's service details: emergency and ambulance availability with contacts,
 * free service and financially challenged facilities with descriptions, vaccination, and a list of
 * specialties. On creation it finds the widgets, takes the record from EditInfoFragment or
 * SpInfoFragment according to the "info_edit_add" argument, and pre-fills radio groups, text
 * fields and a generated specialty checkbox list from its hospital info. Click listeners show or
 * hide each detail field as its yes/no answer changes. Submit gathers the answers into an
 * UpdateHealth and sends it through Retrofit. On success or cancel, control goes back to the same
 * fragment that supplied the record.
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
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateHealth;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.HospitalInfos;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppConstant;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthEditableFragment extends BaseFragment
{
    /**
     * Root of the inflated layout; every findViewById here searches under it, including the
     * lookups of the generated specialty checkboxes by id.
     */
    private View view;
    private RadioGroup emergencyRadioGroup;
    private RadioGroup ambulanceRadioGroup;
    private RadioGroup freeServiceRadioGroup;
    private RadioGroup challengedRadioGroup;
    private RadioGroup vaccinationRadioGroup;
    private RadioButton emergencyAvailableRadioButton;
    private RadioButton ambulanceAvailableRadioButton;
    private RadioButton emergencyNotAvailableRadioButton;
    private RadioButton ambulanceNotAvailableRadioButton;
    private EditText emergencyContactEditText;
    private EditText ambulanceContactEditText;
    private EditText freeDescriptionEditText;
    private EditText challengedEditText;
    private EditText otherSpecialtyEditText;
    private CheckBox otherSpecialtyCheckBox;
    private LinearLayout specialtiesLinearLayout;
    /**
     * Record being edited. It stays null when flag is neither 1 nor 2, and then nothing is
     * pre-filled and no specialty checkboxes are built.
     */
    private Data data;
    /**
     * Stays 0 unless the arguments carry info_edit_add. A value of 1 or 2 selects which fragment
     * supplies data and which one cancel and a successful update return to.
     */
    private int flag;
    private ImageView ivSubmitHealth, ivCancelHealth;
    /**
     * True when the stored language is "bn" in any letter case. It only chooses the label array
     * for the specialty checkboxes; submitted names stay English.
     */
    private boolean isNative = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanced)
    {
        // Inflated without attaching to container, since the returned view is added by the
        // fragment system.
        view = inflater.inflate(R.layout.content_editable_health, container, false);
        // initialize must run before onClick: it fills the widget fields and data that the
        // listeners registered there read.
        initialize();
        onClick();
        return view;
    }


    private void initialize()
    {
        emergencyRadioGroup = view.findViewById(R.id.radioGroup_hospital_emergency);
        ambulanceRadioGroup = view.findViewById(R.id.radioGroup_hospital_ambulance);
        freeServiceRadioGroup = view.findViewById(R.id.radioGroup_hospital_free);
        challengedRadioGroup = view.findViewById(R.id.radioGroup_hospital_challenged);
        vaccinationRadioGroup = view.findViewById(R.id.radioGroup_vaccination);
        emergencyAvailableRadioButton = view.findViewById(R.id.radio_emergency_yes);
        ambulanceAvailableRadioButton = view.findViewById(R.id.radio_ambulance_yes);
        emergencyNotAvailableRadioButton = view.findViewById(R.id.radio_emergency_no);
        ambulanceNotAvailableRadioButton = view.findViewById(R.id.radio_ambulance_no);
        emergencyContactEditText = view.findViewById(R.id.emergency_phone);
        ambulanceContactEditText = view.findViewById(R.id.ambulance_phone);
        freeDescriptionEditText = view.findViewById(R.id.free_description);
        challengedEditText = view.findViewById(R.id.challenged_description);
        otherSpecialtyEditText = view.findViewById(R.id.other_specialty_editText);
        otherSpecialtyCheckBox = view.findViewById(R.id.other_specialty_checkbox);
        specialtiesLinearLayout = view.findViewById(R.id.specialty_list_layout);
        ivSubmitHealth = view.findViewById(R.id.ivSubmitHospital);
        ivCancelHealth = view.findViewById(R.id.ivCancelHospital);
        // Both helpers are assigned before any listener exists, and callUpdateApi later uses them
        // for the connectivity check, the progress dialog and the access token.
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        Bundle bundle = getArguments();
        // Without arguments, flag keeps its default of 0.
        if (bundle != null) flag = bundle.getInt("info_edit_add", 0);

        if (flag == 1) data = EditInfoFragment.getInstance().getData();
        else if (flag == 2) data = SpInfoFragment.getInstance().getData();

        // Pre-filling runs before onClick attaches any listeners, so setParsedData and
        // setCheckBoxes set field visibility by hand instead of relying on the radio and checkbox
        // listeners.
        if (data != null) setParsedData();
    }

    private void onClick()
    {
        ivSubmitHealth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each answer is tri-state: it is null when its group has nothing checked, so an
                // unanswered question is sent as null rather than false. For example, a
                // vaccination group left unchecked because no value was stored gives
                // vaccinationAvailable = null.
                Boolean emergencyServiceAvailable = null;
                Boolean ambulanceServiceAvailable = null;
                Boolean freeServiceAvailable = null;
                Boolean challengedAvailable = null;
                Boolean vaccinationAvailable = null;

                // -1 is the value RadioGroup returns when no button is checked.
                if (emergencyRadioGroup.getCheckedRadioButtonId() != -1)
                {
                    if (emergencyRadioGroup.getCheckedRadioButtonId() == R.id.radio_emergency_yes)
                        emergencyServiceAvailable = true;
                    else
                    {
                        if (emergencyRadioGroup.getCheckedRadioButtonId() == R.id.radio_emergency_no)
                            emergencyServiceAvailable = false;
                    }
                }
                if (ambulanceRadioGroup.getCheckedRadioButtonId() != -1)
                {
                    if (ambulanceRadioGroup.getCheckedRadioButtonId() == R.id.radio_ambulance_yes)
                        ambulanceServiceAvailable = true;
                    else
                    {
                        if (ambulanceRadioGroup.getCheckedRadioButtonId() == R.id.radio_ambulance_no)
                            ambulanceServiceAvailable = false;
                    }
                }
                if (freeServiceRadioGroup.getCheckedRadioButtonId() != -1)
                {
                    if (freeServiceRadioGroup.getCheckedRadioButtonId() == R.id.radio_hospital_free_yes)
                        freeServiceAvailable = true;
                    else
                    {
                        if (freeServiceRadioGroup.getCheckedRadioButtonId() == R.id.radio_hospital_free_no)
                            freeServiceAvailable = false;
                    }
                }
                if (challengedRadioGroup.getCheckedRadioButtonId() != -1)
                {
                    if (challengedRadioGroup.getCheckedRadioButtonId() == R.id.radio_hospital_challenged_yes)
                        challengedAvailable = true;
                    else
                    {
                        if (challengedRadioGroup.getCheckedRadioButtonId() == R.id.radio_hospital_challenged_no)
                            challengedAvailable = false;
                    }
                }
                if (vaccinationRadioGroup.getCheckedRadioButtonId() != -1)
                {
                    if (vaccinationRadioGroup.getCheckedRadioButtonId() == R.id.radio_vaccine_yes)
                        vaccinationAvailable = true;
                    else
                    {
                        if (vaccinationRadioGroup.getCheckedRadioButtonId() == R.id.radio_vaccine_no)
                            vaccinationAvailable = false;
                    }
                }

                ArrayList<String> specialties = new ArrayList<>();

                String emergencyPhone = "";
                String ambulancePhone = "";
                String freeServiceDescription = "";
                String challengedDescription = "";
                // Text is read only when the answer is yes. A no or an unanswered question sends
                // an empty string, even if the hidden field still holds old text. Phones are
                // trimmed; descriptions are sent exactly as typed.
                if (emergencyServiceAvailable != null && emergencyServiceAvailable)
                    emergencyPhone = emergencyContactEditText.getText().toString().trim();
                if (ambulanceServiceAvailable != null && ambulanceServiceAvailable)
                    ambulancePhone = ambulanceContactEditText.getText().toString().trim();
                if (freeServiceAvailable != null && freeServiceAvailable)
                    freeServiceDescription = freeDescriptionEditText.getText().toString();
                if (challengedAvailable != null && challengedAvailable)
                    challengedDescription = challengedEditText.getText().toString();

                // setCheckBoxes gave each box the id index + 100, so index 3 is found at id 103
                // and maps to SPECIALTIES_HEALTH_EN[3]. English names are sent whichever label
                // language is shown. This lookup relies on setCheckBoxes having built one box per
                // English entry.
                for (int i = 0; i < AppConstant.SPECIALTIES_HEALTH_EN.length; i++)
                {
                    CheckBox cb = view.findViewById(i + 100);
                    if (cb.isChecked()) specialties.add(AppConstant.SPECIALTIES_HEALTH_EN[i]);
                }

                // The free-text specialty is appended after the listed ones. If the box is checked
                // with an empty field, an empty string is added.
                if (otherSpecialtyCheckBox.isChecked())
                    specialties.add(otherSpecialtyEditText.getText().toString().trim());

                // data.getId() tells the server which record the update applies to.
                UpdateHealth health = new UpdateHealth(emergencyServiceAvailable, emergencyPhone, ambulanceServiceAvailable,
                        ambulancePhone, freeServiceAvailable, freeServiceDescription, challengedAvailable,
                        challengedDescription, vaccinationAvailable, specialties, data.getId());
                HealthEditableFragment.this.callUpdateApi(health);
            }
        });

        ivCancelHealth.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Returns to whichever fragment supplied data, passing false as the second
                // argument; a successful update passes true instead. With flag 0 nothing happens.
                if (flag == 1)
                    EditInfoFragment.getInstance().callCategoryFragment(false, false);
                else if (flag == 2)
                    SpInfoFragment.getInstance().callCategoryFragment(false, false);
            }
        });

        // The emergency, ambulance, free service and challenged yes/no pairs each show their text
        // field on yes and hide it on no. Vaccination has no such field. These are click
        // listeners, so programmatic setChecked calls do not trigger them.
        emergencyAvailableRadioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                emergencyContactEditText.setVisibility(View.VISIBLE);
            }
        });

        emergencyNotAvailableRadioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                emergencyContactEditText.setVisibility(View.GONE);
            }
        });

        ambulanceAvailableRadioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ambulanceContactEditText.setVisibility(View.VISIBLE);
            }
        });

        ambulanceNotAvailableRadioButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ambulanceContactEditText.setVisibility(View.GONE);
            }
        });

        RadioButton freeServiceYes = view.findViewById(R.id.radio_hospital_free_yes);
        freeServiceYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                freeDescriptionEditText.setVisibility(View.VISIBLE);
            }
        });

        RadioButton freeServiceNo = view.findViewById(R.id.radio_hospital_free_no);
        freeServiceNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                freeDescriptionEditText.setVisibility(View.GONE);
            }
        });

        RadioButton challengedSayYes = view.findViewById(R.id.radio_hospital_challenged_yes);
        challengedSayYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                challengedEditText.setVisibility(View.VISIBLE);
            }
        });

        RadioButton challengedSayNo = view.findViewById(R.id.radio_hospital_challenged_no);
        challengedSayNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                challengedEditText.setVisibility(View.GONE);
            }
        });

        // Unlike the radio buttons, this uses a checked-change listener, so it also reacts to
        // setChecked calls made after it is attached.
        otherSpecialtyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked) otherSpecialtyEditText.setVisibility(View.VISIBLE);
                else otherSpecialtyEditText.setVisibility(View.GONE);
            }
        });

    }

    private void callUpdateApi(UpdateHealth model)
    {
        // With no connection, only a toast is shown and no request is made.
        if (operations.isConnected())
        {
            // The dialog is not cancelable; the callbacks below are what close it.
            operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);

            ApiInterface service = new ApiClient().getClient().create(ApiInterface.class);
            // The access token is read from stored preferences on each submit and prefixed with
            // "Bearer ".
            Call<MessageResponse> call = service.updateHealth("Bearer " +
                    persistData.getStringData("access_token", null), model);

            // enqueue sends the request asynchronously, and the callbacks run later, so this
            // method returns before the result arrives.
            call.enqueue(new Callback<MessageResponse>()
            {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response)
                {
                    // On a 2xx status, the server message is toasted if there is one, the dialog
                    // closes, and the screen returns to the source fragment with true.
                    if (response.isSuccessful())
                    {
                        if (response.body() != null)
                        {
                            MessageResponse mess = response.body();

                            if (mess.getMessage() != null)
                                Toast.makeText(BaseActivity.appContext, mess.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        operations.dismissProgressDialog();

                        if (flag == 1)
                            EditInfoFragment.getInstance().callCategoryFragment(false, true);
                        else if (flag == 2)
                            SpInfoFragment.getInstance().callCategoryFragment(false, true);
                    } else
                    {
                        // On an error status, the error body is read once and logged; an
                        // IOException while reading it is only printed. The dialog is dismissed
                        // after the try block in this branch.
                        if (response.errorBody() != null)
                        {
                            try
                            {
                                Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                                Log.e("update", response.errorBody().string());
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }

                            operations.dismissProgressDialog();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t)
                {
                    // Network or conversion failures only close the dialog: no message is shown
                    // and the screen stays open for another attempt.
                    operations.dismissProgressDialog();
                }
            });
        } else
            Toast.makeText(BaseActivity.appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
    }

    private void setParsedData()
    {
        if (data != null)
        {
            HospitalInfos hospitalInfos = data.getHospitalInfos();

            if (hospitalInfos != null)
            {
                // Each stored yes/no value chooses which radio button is checked and whether the
                // matching field is shown. A contact is copied only when it is non-empty, so
                // otherwise the field keeps its layout default.
                if (hospitalInfos.getEmergencyServiceAvailable())
                {
                    emergencyAvailableRadioButton.setChecked(true);
                    emergencyContactEditText.setVisibility(View.VISIBLE);

                    if (hospitalInfos.getEmergencyServiceContact() != null && hospitalInfos.getEmergencyServiceContact().length() > 0)
                        emergencyContactEditText.setText(hospitalInfos.getEmergencyServiceContact());
                } else
                {
                    emergencyNotAvailableRadioButton.setChecked(true);
                    emergencyContactEditText.setVisibility(View.GONE);
                }
                if (hospitalInfos.getAmbulanceServiceAvailable())
                {
                    ambulanceAvailableRadioButton.setChecked(true);
                    ambulanceContactEditText.setVisibility(View.VISIBLE);

                    if (hospitalInfos.getAmbulanceServiceContact() != null && hospitalInfos.getAmbulanceServiceContact().length() > 0)
                        ambulanceContactEditText.setText(hospitalInfos.getAmbulanceServiceContact());
                } else
                {
                    ambulanceNotAvailableRadioButton.setChecked(true);
                    ambulanceContactEditText.setVisibility(View.GONE);
                }

                // Both buttons of the pair are set explicitly, and the stored description is
                // copied as is.
                if (hospitalInfos.getFreeService())
                {
                    ((RadioButton) view.findViewById(R.id.radio_hospital_free_yes)).setChecked(true);
                    freeDescriptionEditText.setVisibility(View.VISIBLE);
                    freeDescriptionEditText.setText(hospitalInfos.getFreeServiceDescription());
                    ((RadioButton) view.findViewById(R.id.radio_hospital_free_no)).setChecked(false);
                } else
                {
                    ((RadioButton) view.findViewById(R.id.radio_hospital_free_no)).setChecked(true);
                    freeDescriptionEditText.setVisibility(View.GONE);
                    ((RadioButton) view.findViewById(R.id.radio_hospital_free_yes)).setChecked(false);
                }

                if (hospitalInfos.getFacilityForFinanciallyChallenged())
                {
                    ((RadioButton) view.findViewById(R.id.radio_hospital_challenged_yes)).setChecked(true);
                    challengedEditText.setVisibility(View.VISIBLE);
                    challengedEditText.setText(hospitalInfos.getFacilityForChallengedDescription());
                    ((RadioButton) view.findViewById(R.id.radio_hospital_challenged_no)).setChecked(false);
                } else
                {
                    ((RadioButton) view.findViewById(R.id.radio_hospital_challenged_no)).setChecked(true);
                    challengedEditText.setVisibility(View.GONE);
                    ((RadioButton) view.findViewById(R.id.radio_hospital_challenged_yes)).setChecked(false);
                }

                // Vaccination is stored as a string: "1" checks yes, any other non-null value
                // checks no, and null leaves the group unchecked, so submit sends null.
                if (hospitalInfos.getVaccination() != null)
                {
                    if (hospitalInfos.getVaccination().equals("1"))
                        ((RadioButton) view.findViewById(R.id.radio_vaccine_yes)).setChecked(true);
                    else
                        ((RadioButton) view.findViewById(R.id.radio_vaccine_no)).setChecked(true);
                }
            }
            // Labels come from the Bengali or English array depending on language. Ids and
            // submitted names follow the English array's index, so the two arrays have to keep the
            // same order and length.
            setCheckBoxes(specialtiesLinearLayout, isNative ? AppConstant.SPECIALTIES_HEALTH_BN
                    : AppConstant.SPECIALTIES_HEALTH_EN);

        }

    }

    private void setCheckBoxes(LinearLayout layout, String[] specialtiesName)
    {
        // Builds one checkbox per label and pre-checks those whose English name is stored. Stored
        // names that are not in the list are moved into the "other" field.
        CheckBox[] specialties = new CheckBox[specialtiesName.length];

        for (int i = 0; i < specialties.length; i++)
        {
            specialties[i] = new CheckBox(BaseActivity.appContext);
            // Ids start at 100 so that submit can find each box again from its index alone.
            specialties[i].setId(i + 100);
            specialties[i].setText(specialtiesName[i]);

            if (data.getHospitalInfos() != null && data.getHospitalInfos().getSpecialities() != null)
            {
                // Stored names are matched against the English array, which is what submit sends.
                if (data.getHospitalInfos().getSpecialities().contains(AppConstant.SPECIALTIES_HEALTH_EN[i]))
                    specialties[i].setChecked(true);

                // Wraps the English array in a list so that stored names can be tested with
                // contains.
                List<String> list = Arrays.asList(AppConstant.SPECIALTIES_HEALTH_EN);

                // Any stored specialty not in the English list is treated as "other". Each such
                // name overwrites the text field, so if there are several, only the last one is
                // shown. This inner loop repeats for every checkbox but gives the same result each
                // time.
                for (String spName : data.getHospitalInfos().getSpecialities())
                {
                    if (!list.contains(spName))
                    {
                        // The checked-change listener on this box is not attached yet during
                        // pre-fill, so the text field is made visible here directly.
                        otherSpecialtyCheckBox.setChecked(true);
                        otherSpecialtyEditText.setVisibility(View.VISIBLE);
                        otherSpecialtyEditText.setText(spName);
                    }
                }

            }
            // Every generated box gets the touch handler that hides the keyboard.
            setOnTouch(specialties[i]);
            // The box tint and the text use the primary color so the generated boxes match the
            // rest of the form.
            ViewCompat.setBackgroundTintList(specialties[i], ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
            specialties[i].setTextColor(getResources().getColor(R.color.colorPrimary));
            // Boxes are appended in array order after any children the layout already holds.
            layout.addView(specialties[i]);
        }

    }

    /**
     * Hides the soft keyboard when a specialty box is touched. Returning false leaves the touch
     * unconsumed, so the box still toggles normally.
     */
    private void setOnTouch(CheckBox cb){
        cb.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                Operations.hideKeypad(BaseActivity.appContext, HealthEditableFragment.this.view);
                return false;
            }
        });
    }
}
