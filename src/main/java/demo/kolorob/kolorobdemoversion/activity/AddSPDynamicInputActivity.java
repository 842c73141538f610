/*
 * Builds a question form at run time from data fetched from the server, collects the answers and
 * posts them back. onCreate sets up the screen, wires the toolbar icons and starts the fetch; the
 * fetch callback stores the question list, and makeInfoQuestion turns each question into a card
 * whose widgets are appended to per-type lists. The question order and the per-type index counters
 * are the state that links building and reading: makeInfoQuestion advances the counters,
 * resetIndexValue zeroes them, and dataRetrieve walks the same questions again with the same
 * counters to find each question's widgets. Free text typed for individual options is kept by
 * option id in textList. Submitting checks the login flag, rebuilds ansList, asks for confirmation
 * and then sends the answers.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.google_analytics.AnalyticsApplication;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.AddSPCategoryData;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Datum;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.InsertDataParms;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Option;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Params;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.TextDataModel;
import demo.kolorob.kolorobdemoversion.model.QuestionOptionLayoutModel;
import demo.kolorob.kolorobdemoversion.model.response.Attribute;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Widgets are reached by their position in creation-ordered lists, not by view ids, so building
 * and reading the form must visit questions in the same order.
 */
public class AddSPDynamicInputActivity extends BaseActivity {
    private String TAG = "AddSPDynamicInputActivity";
    /**
     * Title views, one per question, addressed with questionIndex while the form is built.
     */
    private ArrayList<TextView> textViewList = new ArrayList<>();
    private ArrayList<EditText> editTextList = new ArrayList<>();
    /**
     * Holds exactly one "Others" field per question once makeInfoQuestion finishes, so its index
     * equals the question's position; a field is put on screen only when the question asks for it.
     */
    private ArrayList<EditText> othersEditTextList = new ArrayList<>();
    private ArrayList<EditText> multipleEditTextList = new ArrayList<>();
    private ArrayList<Button> buttonList = new ArrayList<>();
    private ArrayList<Spinner> spinnerList = new ArrayList<>();
    /**
     * All MULTIPLE CHOICE checkboxes of all questions in one flat list; each question's boxes are
     * contiguous and in option order, which dataRetrieve relies on.
     */
    private ArrayList<CheckBox> checkBoxList = new ArrayList<>();
    /**
     * Flat list of every SINGLE CHOICE radio button across questions, in option order.
     */
    private ArrayList<RadioButton> radioGroupButtonList = new ArrayList<>();
    /**
     * One RadioGroup per SINGLE CHOICE question, in question order; dataRetrieve reads the checked
     * button from here.
     */
    private ArrayList<RadioGroup> radioGroupList = new ArrayList<>();
    private ArrayList<RatingBar> ratingBarList = new ArrayList<>();
    /**
     * Date buttons for datePicker questions; their text holds the picked date.
     */
    private ArrayList<Button> dateList = new ArrayList<>();
    private ArrayList<Button> timeList = new ArrayList<>();
    /**
     * dateTimePicker questions get one date button here and one time button in dateTimeList2, both
     * at the same dateTimeIndex.
     */
    private ArrayList<Button> dateTimeList1 = new ArrayList<>();
    private ArrayList<Button> dateTimeList2 = new ArrayList<>();
    /**
     * Per-type cursors into the lists above: makeInfoQuestion advances them while creating widgets
     * and dataRetrieve advances them again while reading, so both must start from zero, which
     * resetIndexValue ensures.
     */
    private int checkBoxIndex = 0;
    private int radioButtonIndex = 0;
    private int radioGroupIndex = 0;
    private int spinnerIndex = 0;
    private int editTextIndex = 0;
    private int ratingBarIndex = 0;
    private int dateIndex = 0;
    private int timeIndex = 0;
    private int dateTimeIndex = 0;
    /**
     * Position of the question being built; it indexes textViewList and othersEditTextList.
     */
    private int questionIndex = 0;
    private int dataIndex = 0;
    /**
     * spId is sent in both the fetch parameters and the insert body; category goes only into the
     * fetch parameters.
     */
    private int spId = 26580;
    private int category = 299010;
    /**
     * Set by dataRetrieve for each TEXT, MULTIPLE CHOICE and SINGLE CHOICE question, so after a
     * pass it reflects the last of those questions read.
     */
    private boolean willSubmit = true;
    private Toolbar toolbar;
    private LinearLayout linearLayout;
    private ImageView ivCancel, ivSubmit;
    private FloatingActionButton fab;
    /**
     * Stays null until the fetch succeeds with a body; infoOperation refuses to submit while it is
     * null.
     */
    private ArrayList<Datum> questionList;
    private List<Attribute> Attributes;
    /**
     * Option id to free text pairs, filled by setUserInputText and read by getInputText; created
     * anew in makeInfoQuestion, so those methods depend on it having run.
     */
    private ArrayList<TextDataModel> textList;
    /**
     * Answers sent to the server, rebuilt from scratch by each infoOperation call.
     */
    private ArrayList<demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Attribute> ansList;
    /**
     * Parallel lists for the option rows of the currently open popup: the delete icon, row layout
     * and EditText of a row share the same index.
     */
    private ArrayList<QuestionOptionLayoutModel> questionOptionLayoutList;
    private ArrayList<QuestionOptionLayoutModel> questionOptionLayoutListADI;
    private ArrayList<ImageView> imageViewList;
    private ArrayList<RelativeLayout> relativeLayoutList;
    private ArrayList<EditText> etQuestionOptionList;
    private ArrayList<EditText> etValueListAdditionalInfo;
    private ArrayList<ImageView> imageViewListAdditionalInfo;
    private ArrayList<RelativeLayout> relativeLayoutListAdditionalInfo;
    /**
     * count equals the number of rows in the current option popup; it must match the parallel list
     * sizes because new rows are read back with get(count).
     */
    private int count, countAdditionalInfo;
    /**
     * Chooses the *Bn name and hint getters over the plain ones everywhere in the form.
     */
    private boolean isBn;
    private int listPosition;
    private int surveyId;



    /**
     * The order is required: initialize sets the content view and finds the views that onClick
     * attaches listeners to, and creates persistData, which getInfoLevelData reads for the token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        onClick();
        getInfoLevelData();
    }

    private void initialize() {
        appContext = this;

        /*-------------------------------------------
        ---------------- Firebase Analytics --------
        --------------------------------------------*/
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt("Screen ID", 17);
        firebaseAnalytics.logEvent("Add_SP_Dynamic_Input_Activity", bundle);

        /*-------------------------------------------
        ---------------- Google Analytics ---------
        --------------------------------------------*/

        // Obtain the Tracker instance.
        AnalyticsApplication application = new AnalyticsApplication(this);
        Tracker mTracker = application.getDefaultTracker();

        mTracker.setScreenName("Add_SP_Dynamic_Input_Activity");
        application.trackScreenView("Add_SP_Dynamic_Input_Activity");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        // Must precede every findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_add_spdynamic_input);

        toolbar = findViewById(R.id.toolbar);
        // The enter animation slides this screen in while the previous one stays.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle("Input SP Dynamic");

        linearLayout = findViewById(R.id.linearLayout);
        ivCancel = findViewById(R.id.ivCancel);
        ivSubmit = findViewById(R.id.ivSubmit);
        fab = findViewById(R.id.fab);

        operations = new Operations(this);
        persistData = new PersistData(this);
        // The default "En" makes isBn false; only a stored value equal to "BN" in any case turns
        // it on.
        String language = persistData.getStringData("language", "En");
        isBn = language.equalsIgnoreCase("BN");

    }

    /**
     * Opens a full-screen popup where the user types one or more option texts for the radio
     * button's option; on Submit the joined text is stored under optionId and shown under the
     * question, and the returned TextView is the one that later receives it.
     */
    private TextView inputDialog(int optionId,  LinearLayout linearLayout, String hint, String text, RadioButton radioButton) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_add_sp_user_input, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popupWindow.setOutsideTouchable(true);
        // The popup is built non-focusable and switched to focusable here so its EditTexts can
        // take keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is shown before its rows are built; rows added below appear in it straight
        // away.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        TextView tvTitle = popupView.findViewById(R.id.tvTitle);
        TextView tvHintText = popupView.findViewById(R.id.tvHintText);
        EditText etUserInput = popupView.findViewById(R.id.etUserInput);
        Button btnCancel = popupView.findViewById(R.id.btnCancel);
        Button btnSubmit = popupView.findViewById(R.id.btnSubmit);
        LinearLayout layoutDynamicView = popupView.findViewById(R.id.layoutDynamicView);
        ImageView ivAddQuestionOption = popupView.findViewById(R.id.ivAddQuestionOption);
        ScrollView scrollview = popupView.findViewById(R.id.scrollview);

        etUserInput.setHint(hint);

        // Cancel closes the popup and, after a 50 ms delay, unchecks the radio button, so an
        // option that needs text is not left selected without it.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButton.setChecked(false);
                    }
                }, 50);

            }
        });


        // Created now but empty and detached; it is only filled and added to the question layout
        // on Submit, while the caller keeps the reference at once.
        TextView tv = new TextView(this);
        tv.setTextColor(android.graphics.Color.BLACK);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit needs at least one option row; with none it only shows a toast and keeps
                // the popup open.
                if (etQuestionOptionList == null) {
                    Toast.makeText(AddSPDynamicInputActivity.this, R.string.make_option, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (etQuestionOptionList.size() < 1) {
                        Toast.makeText(AddSPDynamicInputActivity.this, R.string.make_option, Toast.LENGTH_SHORT).show();
                        return;
                    }

                }

                // Options are shown as a bullet list and stored joined by \u215A
                String textData = "";
                String serverText = "";
                for (int x = 0; x < etQuestionOptionList.size(); x++) {
                    boolean isOptionEmpty = etQuestionOptionList.get(x).getText().toString().trim().isEmpty();
                    if (isOptionEmpty) {
                        Toast.makeText(AddSPDynamicInputActivity.this, "Option Empty", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The first-row test comes before the last-row test, so a one-row list is
                    // handled as the first row.
                    if (x == 0) {
                        textData = "\u25CF " + etQuestionOptionList.get(x).getText().toString().trim();
                        serverText = etQuestionOptionList.get(x).getText().toString().trim();
                    } else if (x == etQuestionOptionList.size() - 1) {
                        textData += " \u25CF " + etQuestionOptionList.get(x).getText().toString().trim() + ".";
                        serverText += "\u215A" + etQuestionOptionList.get(x).getText().toString().trim();
                    } else {
                        textData += " \u25CF " + etQuestionOptionList.get(x).getText().toString().trim();
                        serverText += "\u215A" + etQuestionOptionList.get(x).getText().toString().trim();
                    }

                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(40, 40, 40, 40);

                tv.setLayoutParams(layoutParams);

                tv.setText(textData);
                // This linearLayout is the question layout passed in, not the activity's form
                // layout.
                linearLayout.addView(tv);

                // The server form of the text is what gets stored; the bullet form is for display
                // only.
                setUserInputText(optionId, serverText);
                Log.i(TAG, "textData "+serverText);
                popupWindow.dismiss();
                // After submit the radio button is checked again after a 200 ms delay so it ends
                // selected once the popup is gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButton.setChecked(true);
                    }
                }, 200);

            }
        });


        // Each tap adds a new empty row and scrolls so the new row is visible.
        ivAddQuestionOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeQuestionOptionLayout(layoutDynamicView, hint, "");
                // Posted so the scroll runs after the new row has been laid out and the bottom
                // position includes it.
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.scrollTo(0, scrollview.getBottom());
                    }
                });
            }
        });


        // Every popup opening discards the rows of any earlier popup and restarts count at 0, so
        // the lists describe only this popup.
        questionOptionLayoutList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        relativeLayoutList = new ArrayList<>();
        etQuestionOptionList = new ArrayList<>();
        count = 0;
        if (!(text == null)) {
            if (text.equalsIgnoreCase("")) {
                ivAddQuestionOption.performClick();
            } else {
                String[] split = text.split("\u215A");
                for (int x = 0; x < split.length; x++) {
                    makeQuestionOptionLayout(layoutDynamicView, hint, split[x]);
                }
            }
        } else {
            ivAddQuestionOption.performClick();
        }

        return tv;
    }

    /**
     * Inflates one option row, registers its delete icon, layout and EditText at index count in
     * the three parallel lists, and adds it to the popup's layout; savedText pre-fills the row
     * when non-empty.
     */
    private void makeQuestionOptionLayout(LinearLayout linearLayout, String hint, String savedText) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.question_option, null);
        RelativeLayout optionITemLayout = view.findViewById(R.id.relativeLayout);
        EditText etQuestionOptions = view.findViewById(R.id.etQuestionOption);
        ImageView imageViewDelete = view.findViewById(R.id.ivDelete);

        etQuestionOptions.setHint(hint);
        if (!(savedText == null)) {
            if (!savedText.equalsIgnoreCase("")) {
                etQuestionOptions.setText(savedText);
            }
        }

        imageViewList.add(imageViewDelete);
        relativeLayoutList.add(optionITemLayout);
        etQuestionOptionList.add(etQuestionOptions);

        // count equals the old list size here, so get(count) is the icon just appended.
        imageViewList.get(count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView btnDel = (ImageView) view;

                // The position is looked up at click time because earlier deletions shift indices:
                // with rows 0, 1, 2, deleting row 0 moves the old row 2 to index 1.
                int delItm = imageViewList.indexOf(btnDel);
                relativeLayoutList.get(delItm).removeView(etQuestionOptionList.get(delItm));
                relativeLayoutList.get(delItm).removeView(imageViewList.get(delItm));
                // The row's children are detached first, then the row itself is removed from the
                // popup's layout.
                linearLayout.removeView(relativeLayoutList.get(delItm));

                relativeLayoutList.remove(delItm);
                etQuestionOptionList.remove(delItm);
                imageViewList.remove(delItm);
                // Keeps count equal to the list sizes so the next added row is read back at the
                // right index.
                count--;
            }
        });

        // Focus moves to the new row so the user can type into it directly.
        etQuestionOptions.requestFocus();

        linearLayout.addView(relativeLayoutList.get(count));
        count++;
    }


    /**
     * Same row mechanics as makeQuestionOptionLayout, with a fixed hint resource and a different
     * row layout; it shares the same parallel lists and count.
     */
    private void makeNgoMultipleChoiceLayout(LinearLayout linearLayout) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.question_option_multiple_choice, null);
        RelativeLayout optionITemLayout = view.findViewById(R.id.relativeLayout);
        EditText etQuestionOptions = view.findViewById(R.id.etQuestionOption);
        ImageView imageViewDelete = view.findViewById(R.id.ivDelete);

        etQuestionOptions.setHint(R.string.write_your_option_here);

        imageViewList.add(imageViewDelete);
        relativeLayoutList.add(optionITemLayout);
        etQuestionOptionList.add(etQuestionOptions);

        imageViewList.get(count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView btnDel = (ImageView) view;

                int delItm = imageViewList.indexOf(btnDel);
                relativeLayoutList.get(delItm).removeView(etQuestionOptionList.get(delItm));
                relativeLayoutList.get(delItm).removeView(imageViewList.get(delItm));
                linearLayout.removeView(relativeLayoutList.get(delItm));

                relativeLayoutList.remove(delItm);
                etQuestionOptionList.remove(delItm);
                imageViewList.remove(delItm);
                count--;
            }
        });

        etQuestionOptions.requestFocus();

        linearLayout.addView(relativeLayoutList.get(count));
        count++;
    }

    /**
     * Opens a near full-screen dialog listing datum's options as checkboxes; Submit appends a line
     * "questionText - checked names" to textLayout under the spinner's card. hasBnValue is passed
     * to makeCheckBox as its isBn flag.
     */
    private void ngoOptionDialog(boolean hasBnValue, Datum datum, String questionText, int position, ArrayList<String> hintList, LinearLayout textLayout, ArrayAdapter<String> arrayAdapter) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_ngo_option);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }
        // The dialog is sized from the display: on a 1080 by 1920 screen it becomes 1070 by 1840
        // pixels.
        int width = size.x - 10;
        int height = size.y - 80;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starting from the window's current attributes keeps everything but the width and height
        // unchanged.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);

        dialog.show();
        // Back and outside touches do not close the dialog; only Cancel and Submit do.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvHintText = dialog.findViewById(R.id.tvHintText);
        EditText etUserInput = dialog.findViewById(R.id.etUserInput);
        LinearLayout linearLayout = dialog.findViewById(R.id.layoutDynamicView);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);

        // The returned list is in option order and is read when Submit is pressed.
        ArrayList<CheckBox> checkBoxArrayList = makeCheckBox(datum, hasBnValue, linearLayout);


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Each Submit adds a new line; earlier lines stay in textLayout.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tv = new TextView(AddSPDynamicInputActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(40, 40, 40, 40);
                tv.setLayoutParams(layoutParams);

                // Checked names are joined with ", ": with A, B, C and A and C checked, the line
                // reads "question - A, C"; with nothing checked it reads "question - ".
                int isSelectedOption = 0;
                String textData = "";
                for (int r = 0; r < checkBoxArrayList.size(); r++) {
                    if (checkBoxArrayList.get(r).isChecked()) {
                        if (isSelectedOption == 0) {
                            textData = checkBoxArrayList.get(r).getText().toString().trim();
                        } else if (isSelectedOption > 0) {
                            textData += ", " + checkBoxArrayList.get(r).getText().toString().trim();

                        }

                        isSelectedOption++;
                    }
                }

                tv.setTextColor(android.graphics.Color.BLACK);
                tv.setText(questionText + " - " + textData);
                textLayout.addView(tv);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Creates one checkbox per option of datum, adds each to linearLayout and returns them in
     * option order; the isBn parameter shadows the field.
     */
    private ArrayList<CheckBox> makeCheckBox(Datum datum, boolean isBn, LinearLayout linearLayout) {
        ArrayList<CheckBox> checkBoxArrayList = new ArrayList<CheckBox>();
        // This local count always equals x, so get(count) is the checkbox just added.
        int count = 0;
        for (int x = 0; x < datum.getOptions().size(); x++) {
            CheckBox checkBox = new CheckBox(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first box gets a 40 top margin and the last a 40 bottom margin; with a single
            // option only the first branch runs, so its bottom margin stays 0.
            if (x == 0) {
                layoutParams.setMargins(40, 40, 40, 0);
            } else if (x == datum.getOptions().size() - 1) {
                layoutParams.setMargins(40, 5, 40, 40);
            } else {
                layoutParams.setMargins(40, 5, 40, 0);

            }

            checkBoxArrayList.add(checkBox);

            checkBoxArrayList.get(count).setLayoutParams(layoutParams);

            checkBoxArrayList.get(count).setTextColor(getResources().getColor(R.color.colorPrimary));
            String hint = "";

            linearLayout.addView(checkBoxArrayList.get(count));

            demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Option option = datum.getOptions().get(x);
            if (isBn) {
                hint = option.getHintBn();
            } else {
                hint = option.getHint();
            }

            // Formatting with an empty second argument leaves the option name unchanged.
            checkBoxArrayList.get(count).setText(String.format("%s%s", isBn ? datum.getOptions().get(x).getNameBn() : datum.getOptions().get(x).getName(), ""));


            boolean isHaveText = datum.getOptions().get(x).getHasText();

            checkBoxArrayList.get(count).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            count++;

        }

        return checkBoxArrayList;
    }

    /**
     * Requests the question definitions for category and spId with the stored bearer token; a
     * successful reply with a body builds the form.
     */
    private void getInfoLevelData() {
        ApiClient apiClient = new ApiClient();
        ApiInterface apiInterface = apiClient.getClient().create(ApiInterface.class);

        Call<AddSPCategoryData> call = apiInterface.getAddSpCategoryData("Bearer " + persistData.getStringData("access_token", null),
                new Params(category, spId));

        // The request runs asynchronously; Retrofit delivers callbacks on the Android main thread,
        // which makeInfoQuestion needs because it creates views.
        call.enqueue(new Callback<AddSPCategoryData>() {


            @Override
            public void onResponse(Call<AddSPCategoryData> call, Response<AddSPCategoryData> response) {

                if (response.isSuccessful()) {
                    // A successful reply with no body leaves questionList null and the form empty.
                    if (response.body() != null) {
                        // The whole reply is logged as JSON with null fields included.
                        GsonBuilder builder = new GsonBuilder();
                        builder.serializeNulls();
                        Gson gst = builder.create();
                        String res = gst.toJson(response.body());
                        Log.d(TAG, "getAddSpResponse = " + res);

                        // questionList must be set before makeInfoQuestion, which iterates it.
                        questionList = response.body().getData();
                        makeInfoQuestion();
                    }
                } else {
                    response.errorBody();
                    // A non-success status shows a toast and leaves questionList null, so
                    // submitting is refused later.
                    Toast.makeText(AddSPDynamicInputActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<AddSPCategoryData> call, Throwable t) {
                // On a network failure the form stays empty and questionList stays null.
                Log.e(TAG, "error " + t.toString());
                operations.dismissProgressDialog();
            }
        });
        // Runs right after the request is queued, before any reply has arrived.
        setInfoData();
    }

    /**
     * Builds one card per question in server order, dispatching on datum.getType(); each matching
     * branch appends its widgets to the per-type lists and adds the card to the form. Counters are
     * reset at the end so dataRetrieve can replay them.
     */
    private void makeInfoQuestion() {
        int questionSize = questionList.size();
        // With 5 questions lastIndex is 4, and only the card at questionIndex 4 gets the 40 bottom
        // margin.
        int lastIndex = questionSize - 1;
        // A fresh list, so answers recorded while the form is built start from empty.
        textList = new ArrayList<>();

        for (Datum datum : questionList) {

            CardView cardView = new CardView(this);

            LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (questionIndex == lastIndex) {
                cardViewParams.setMargins(15, 40, 15, 40);

            } else {
                cardViewParams.setMargins(15, 40, 15, 0);
            }
            cardView.setLayoutParams(cardViewParams);


            LinearLayout questionLayout = new LinearLayout(this);
            questionLayout.setOrientation(LinearLayout.VERTICAL);

            // An empty spacer view above the title.
            TextView textViewSpace = new TextView(this);
            LinearLayout.LayoutParams layoutParamsSpace = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsSpace.setMargins(10, 50, 10, 0);
            textViewSpace.setLayoutParams(layoutParamsSpace);
            questionLayout.addView(textViewSpace);

            textViewSpace.setGravity(Gravity.CENTER);
            textViewSpace.setTextColor(getResources().getColor(R.color.colorPrimary));


            TextView tvQuestionName = new TextView(this);
            textViewList.add(tvQuestionName);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 50, 10, 0);
            textViewList.get(questionIndex).setLayoutParams(layoutParams);


            questionLayout.addView(textViewList.get(questionIndex));

            if (isBn) {
                textViewList.get(questionIndex).setText(datum.getNameBn());
            } else {
                textViewList.get(questionIndex).setText(datum.getName());
            }
            textViewList.get(questionIndex).setGravity(Gravity.CENTER);
            textViewList.get(questionIndex).setTextColor(getResources().getColor(R.color.black));


            // Only TEXT is matched case-insensitively; every other type string must match exactly.
            if (datum.getType().equalsIgnoreCase("TEXT")) {
                // Runs once; the margin test gives a 40 bottom margin only when the question has
                // exactly one option, so that getOptions().size() - 1 equals 0.
                for (int x = 0; x < 1; x++) {
                    EditText editText = new EditText(this);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (datum.getOptions().size() - 1 == x) {
                        layoutParams2.setMargins(40, 40, 40, 40);
                    } else {
                        layoutParams2.setMargins(40, 40, 40, 0);
                    }

                    editText.setLayoutParams(layoutParams2);

                    editTextList.add(editText);
                    questionLayout.addView(editTextList.get(editTextIndex));

                    // The field is pre-filled with the question's stored text.
                    editTextList.get(editTextIndex).setText(datum.getText());


                    editTextIndex++;
                }
                // Each branch creates its "Others" field even when it is not shown, to keep one
                // field per question.
                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams layoutParamsothersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsothersEditText.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(layoutParamsothersEditText);
                othersEditTextList.add(othersEditText);

                if (datum.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");

                }


                cardView.addView(questionLayout);
                linearLayout.addView(cardView);

            }


            // A spinner question shows option names; choosing an option whose getHasText is true
            // opens ngoOptionDialog, and its answers are written into textLayout below the card.
            if (datum.getType().equals("spinner")) {
                Spinner spinner = new Spinner(this);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(40, 40, 40, 40);
                spinner.setLayoutParams(layoutParams2);


                spinnerList.add(spinner);
                // Spinner ids are the spinner's position among spinners: 0, 1, 2 and so on.
                spinnerList.get(spinnerIndex).setId(spinnerIndex);


                questionLayout.addView(spinnerList.get(spinnerIndex));
                spinner.setBackgroundResource(R.drawable.dynamic_spinner_border);

                final ArrayList<String> hintList = new ArrayList<>();
                for (int i = 0; i < datum.getOptions().size(); i++) {
                    hintList.add(isBn ? datum.getOptions().get(i).getNameBn() :
                            datum.getOptions().get(i).getName());
                }

                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                        (this, android.R.layout.simple_list_item_1, hintList);
                spinnerList.get(spinnerIndex).setAdapter(spinnerArrayAdapter);

                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams layoutParamsothersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsothersEditText.setMargins(40, 40, 40, 0);
                othersEditText.setLayoutParams(layoutParamsothersEditText);
                othersEditTextList.add(othersEditText);


                if (datum.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                // Holds answer lines from ngoOptionDialog; it is added to the form after the card,
                // so the lines appear under it.
                LinearLayout textLayout = new LinearLayout(this);

                spinnerList.get(spinnerIndex).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                        Spinner spinnerChoice = (Spinner) adapterView;
                        int index = spinnerList.indexOf(spinnerChoice);
                        int clickedId = spinnerChoice.getId();
                        String getNgoText = "";

                        // The option's getHasText flag decides whether the dialog opens.
                        boolean hasBnValue = datum.getOptions().get(position).getHasText();
                        if (isBn) {
                            getNgoText = datum.getOptions().get(position).getNameBn();
                        } else {
                            getNgoText = datum.getOptions().get(position).getName();
                        }

                        if (hasBnValue) {
                            ngoOptionDialog(isBn, datum, getNgoText, position, hintList, textLayout, spinnerArrayAdapter);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });


                cardView.addView(questionLayout);
                linearLayout.addView(cardView);
                linearLayout.addView(textLayout);

                spinnerIndex++;

            }


            // A MULTIPLE CHOICE question gets one checkbox per option; checking an option with
            // text shows an EditText whose contents are stored under the option id in textList.
            if (datum.getType().equals("MULTIPLE CHOICE")) {
                for (int x = 0; x < datum.getOptions().size(); x++) {
                    CheckBox checkBox = new CheckBox(this);

                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (x == 0) {
                        layoutParams1.setMargins(40, 40, 40, 0);
                    } else if (x == datum.getOptions().size() - 1) {
                        layoutParams1.setMargins(40, 5, 40, 40);
                    } else {
                        layoutParams1.setMargins(40, 5, 40, 0);

                    }

                    checkBoxList.add(checkBox);

                    checkBoxList.get(checkBoxIndex).setLayoutParams(layoutParams1);

                    checkBoxList.get(checkBoxIndex).setTextColor(getResources().getColor(R.color.colorPrimary));

                    questionLayout.addView(checkBoxList.get(checkBoxIndex));

                    // The hint and the flags below are copied into finals so each click listener
                    // uses the values of its own option.
                    String hint = isBn ? datum.getOptions().get(x).getHintBn() : datum.getOptions().get(x).getHint();
                    checkBoxList.get(checkBoxIndex).setText(isBn ? datum.getOptions().get(x).getNameBn() : datum.getOptions().get(x).getName());

                    boolean isHaveText = datum.getOptions().get(x).getHasText();

                    boolean hasText = isHaveText;
                    int optionId = datum.getOptions().get(x).getId();

                    // One EditText per option, created up front but put on screen only while its
                    // box is checked.
                    EditText optionEditText = new EditText(this);

                    checkBoxList.get(checkBoxIndex).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            CheckBox cbChekBox = (CheckBox) view;

                            boolean isHaveText = hasText;

                            // The listener runs after the click has already toggled the box, so
                            // isChecked is the new state.
                            if (cbChekBox.isChecked()) {

                                if (isHaveText) {
                                    LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layoutParams11.setMargins(40, 40, 40, 40);

                                    optionEditText.setHint(hint);
                                    optionEditText.setLayoutParams(layoutParams11);

                                    questionLayout.addView(optionEditText);

                                    // Every edit is written straight into textList, so
                                    // getInputText later sees the latest text without reading the
                                    // view.
                                    optionEditText.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                            // Empty text is recorded as "". The stored value is
                                            // trimmed.
                                            if (!charSequence.toString().equalsIgnoreCase("")) {
                                                setUserInputText(optionId, charSequence.toString().trim());
                                            } else {
                                                setUserInputText(optionId, "");
                                            }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {

                                        }
                                    });
                                }

                            } else {
                                // Clearing the text fires the watcher with an empty value, which
                                // stores "" for this option.
                                if (isHaveText) {
                                    questionLayout.removeView(optionEditText);
                                    optionEditText.getText().clear();
                                }
                            }

                        }
                    });


                    // performClick toggles the box on and runs its listener, which adds the
                    // EditText; setText then triggers the watcher and stores the saved text in
                    // textList.
                    boolean isSelected = datum.getOptions().get(x).isSelected();
                    if (isSelected) {
                        checkBoxList.get(checkBoxIndex).performClick();
                        optionEditText.setText(datum.getOptions().get(x).getText());
                    }


                    checkBoxIndex++;
                }
                // Start of this question's boxes in the flat list: if earlier questions made 3
                // boxes and this one has 4, checkBoxIndex is now 7 and newCheckBoxId starts at 3.
                int newCheckBoxId = checkBoxIndex - datum.getOptions().size();
                for (int x = 0; x < datum.getOptions().size(); x++) {
                    boolean isSelected = datum.getOptions().get(x).isSelected();
                    if (isSelected) {
                        checkBoxList.get(newCheckBoxId).setChecked(datum.getOptions().get(x).isSelected());
                    }
                    newCheckBoxId++;
                }

                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams layoutParamsothersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsothersEditText.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(layoutParamsothersEditText);
                othersEditTextList.add(othersEditText);


                if (datum.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                cardView.addView(questionLayout);
                linearLayout.addView(cardView);

            }

            // A SINGLE CHOICE question gets a RadioGroup; picking an option with text opens
            // inputDialog, and its summary appears under the group.
            if (datum.getType().equals("SINGLE CHOICE")) {

                RadioGroup radioGroup = new RadioGroup(this);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(40, 40, 40, 40);
                radioGroup.setLayoutParams(layoutParams1);

                for (int x = 0; x < datum.getOptions().size(); x++) {

                    RadioButton radioButton = new RadioButton(this);


                    // Buttons are added to the group in option order, so a child's index in the
                    // group equals its option index.
                    radioGroupButtonList.add(radioButton);

                    radioGroup.addView(radioGroupButtonList.get(radioButtonIndex));


                    String hint = isBn ? datum.getOptions().get(x).getHintBn() : datum.getOptions().get(x).getHint();
                    radioGroupButtonList.get(radioButtonIndex).setText(isBn ? datum.getOptions().get(x).getNameBn() : datum.getOptions().get(x).getName());
                    radioGroupButtonList.get(radioButtonIndex).setTextColor(getResources().getColor(R.color.colorPrimary));

                    boolean isHaveText = datum.getOptions().get(x).getHasText();
                    int optionId = datum.getOptions().get(x).getId();
                    String optionValue = datum.getOptions().get(x).getText();

                    final boolean hasText = isHaveText;

                    RadioGroup finalRadioGroup = radioGroup;
                    radioGroupButtonList.get(radioButtonIndex).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // This local shadows the field and holds the checked button's view id,
                            // not a list position.
                            int radioButtonIndex = finalRadioGroup.getCheckedRadioButtonId();

                            // -1 means no button is checked.
                            if (radioButtonIndex != -1) {
                                // The summary stored in the shared textView field is removed
                                // before a new one can be made.
                                if (textView != null) {
                                    questionLayout.removeView(textView);
                                }
                                int radioButtonId = radioButtonIndex;
                                if (hasText) {
                                    // RadioGroup gives each child added without an id a generated
                                    // one, so the checked id finds the clicked button.
                                    RadioButton clickedRadioBtn = findViewById(radioButtonId);
                                    textView = inputDialog(optionId, questionLayout, hint, optionValue, clickedRadioBtn);
                                }
                            }

                        }
                    });

                    radioButtonIndex++;
                }


                // The group is added below the title only after all its buttons exist.
                radioGroupList.add(radioGroup);
                questionLayout.addView(radioGroupList.get(radioGroupIndex));
                radioGroupIndex++;

                // First button of this question in the flat list, counted back from the running
                // total just as for checkboxes.
                int rbId = radioButtonIndex - datum.getOptions().size();
                for (int x = 0; x < datum.getOptions().size(); x++) {
                    boolean isSelected = datum.getOptions().get(x).isSelected();
                    if (isSelected) {

                        // setChecked does not run the click listener, so no popup opens;
                        // setRadioButtonOtherData records the saved text and shows it instead.
                        radioGroupButtonList.get(rbId).setChecked(datum.getOptions().get(x).isSelected());
                        textView = setRadioButtonOtherData(datum.getOptions().get(x).getId(), questionLayout, datum.getOptions().get(x).getText());
                    }
                    rbId++;
                }

                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams layoutParamsothersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsothersEditText.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(layoutParamsothersEditText);
                othersEditTextList.add(othersEditText);


                if (datum.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                cardView.addView(questionLayout);
                linearLayout.addView(cardView);

            }


            // A star rating with five whole-star steps, starting at 0.
            if (datum.getType().equals("starRating")) {
                RatingBar ratingBar = new RatingBar(this);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(40, 40, 40, 40);
                ratingBar.setLayoutParams(layoutParams2);
                ratingBar.setStepSize((float) 1.00);
                ratingBar.setMax(5);
                ratingBar.setRating(0);

                ratingBar.setNumStars(5);
                ratingBarList.add(ratingBar);

                questionLayout.addView(ratingBarList.get(ratingBarIndex));
                ratingBarList.get(ratingBarIndex).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {


                    }
                });

                ratingBarIndex++;

                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams layoutParamsothersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsothersEditText.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(layoutParamsothersEditText);
                othersEditTextList.add(othersEditText);


                if (datum.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                cardView.addView(questionLayout);
                linearLayout.addView(cardView);

            }


            // A single button opens a date picker and shows the picked date as its text.
            if (datum.getType().equals("datePicker")) {
                Button btnDate = new Button(this);

                LinearLayout.LayoutParams layoutParamsDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsDate.setMargins(40, 40, 40, 40);
                btnDate.setLayoutParams(layoutParamsDate);
                btnDate.setHint("Get Date");
                btnDate.setBackgroundResource(R.drawable.border);
                btnDate.setGravity(Gravity.CENTER);

                dateList.add(btnDate);
                questionLayout.addView(dateList.get(dateIndex));

                dateList.get(dateIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Button clickedBtn = (Button) view;
                        // The button's current position is looked up, and datePick writes into
                        // that same button.
                        int i = dateList.indexOf(clickedBtn);
                        datePick(dateList.get(i));
                    }
                });
                dateIndex++;

                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams layoutParamsothersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsothersEditText.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(layoutParamsothersEditText);
                othersEditTextList.add(othersEditText);


                if (datum.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                cardView.addView(questionLayout);
                linearLayout.addView(cardView);

            }

            // A single button opens a time picker and shows the picked time as its text.
            if (datum.getType().equals("timePicker")) {
                Button btnTime = new Button(this);

                LinearLayout.LayoutParams layoutParamsDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsDate.setMargins(40, 40, 40, 40);
                btnTime.setLayoutParams(layoutParamsDate);
                btnTime.setHint("Get Time");
                btnTime.setBackgroundResource(R.drawable.border);
                btnTime.setGravity(Gravity.CENTER);

                timeList.add(btnTime);
                questionLayout.addView(timeList.get(timeIndex));

                timeList.get(timeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Button clickedBtn = (Button) view;
                        int i = timeList.indexOf(clickedBtn);
                        timePick(timeList.get(i));
                    }
                });
                timeIndex++;

                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams layoutParamsothersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsothersEditText.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(layoutParamsothersEditText);
                othersEditTextList.add(othersEditText);


                if (datum.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                cardView.addView(questionLayout);
                linearLayout.addView(cardView);

            }


            // A date button and a time button stacked; the date button has no bottom margin so the
            // time button sits right under it.
            if (datum.getType().equals("dateTimePicker")) {
                Button btnDate = new Button(this);

                LinearLayout.LayoutParams layoutParamsDate = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsDate.setMargins(40, 40, 40, 0);
                btnDate.setLayoutParams(layoutParamsDate);
                btnDate.setHint("Get Date");
                btnDate.setBackgroundResource(R.drawable.border);
                btnDate.setGravity(Gravity.CENTER);

                dateTimeList1.add(btnDate);
                questionLayout.addView(dateTimeList1.get(dateTimeIndex));

                dateTimeList1.get(dateTimeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Button clickedBtn = (Button) view;
                        int i = dateTimeList1.indexOf(clickedBtn);
                        datePick(dateTimeList1.get(i));
                    }
                });


                Button btnTime = new Button(this);

                LinearLayout.LayoutParams layoutParamsTime = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTime.setMargins(40, 40, 40, 40);
                btnTime.setLayoutParams(layoutParamsTime);
                btnTime.setHint("Get Time");
                btnTime.setBackgroundResource(R.drawable.border);
                btnTime.setGravity(Gravity.CENTER);

                dateTimeList2.add(btnTime);
                questionLayout.addView(dateTimeList2.get(dateTimeIndex));

                dateTimeList2.get(dateTimeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Button clickedBtn = (Button) view;
                        int i = dateTimeList2.indexOf(clickedBtn);
                        timePick(dateTimeList2.get(i));
                    }
                });
                dateTimeIndex++;

                EditText othersEditText = new EditText(this);
                LinearLayout.LayoutParams layoutParamsothersEditText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsothersEditText.setMargins(40, 40, 40, 40);
                othersEditText.setLayoutParams(layoutParamsothersEditText);
                othersEditTextList.add(othersEditText);


                if (datum.isQuestionOtherEditTextField()) {
                    questionLayout.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                cardView.addView(questionLayout);
                linearLayout.addView(cardView);

            }

            // A type that matches no branch adds no card and no widgets, but still gets a
            // placeholder "Others" field here so later questions keep index equal to position.
            if (othersEditTextList.size() == questionIndex) {
                othersEditTextList.add(new EditText(this));
            }
            questionIndex++;

        }

        // Both dataRetrieve and the next build start their counters from zero after this.
        resetIndexValue();
    }

    private void setInfoData() {
    }

    /**
     * Zeroes every cursor so the next walk over questionList starts at the first widget of each
     * type.
     */
    private void resetIndexValue() {
        checkBoxIndex = 0;
        radioButtonIndex = 0;
        radioGroupIndex = 0;
        spinnerIndex = 0;
        editTextIndex = 0;
        ratingBarIndex = 0;
        dateIndex = 0;
        timeIndex = 0;
        dateTimeIndex = 0;
        questionIndex = 0;
        dataIndex = 0;
    }


    /**
     * Wires the toolbar icons: submit runs infoOperation only when the stored login flag is true,
     * otherwise the login and registration popup is shown.
     */
    private void onClick() {
        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (persistData.getBooleanData("login_status", false)) {
                    infoOperation();
                } else {
                    Operations.popupUserLoginRegistration(AddSPDynamicInputActivity.this);
                }
            }
        });

        // Cancel closes the screen with the slide-out animation.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    /**
     * Records text as the free text for optionId, then shows the result of
     * Operations.separatorConverter with a bullet prefix in a new view added to linearLayout, and
     * returns that view.
     */
    private TextView setRadioButtonOtherData(int optionId, LinearLayout linearLayout, String text) {
        TextView tv = new TextView(this);
        tv.setTextColor(android.graphics.Color.BLACK);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(40, 40, 40, 40);
        tv.setLayoutParams(layoutParams);

        setUserInputText(optionId, text);
        tv.setText(Operations.separatorConverter(text, "● "));

        linearLayout.addView(tv);
        return tv;
    }

    /**
     * Reads answers back from the widgets and appends one Attribute per TEXT, MULTIPLE CHOICE or
     * SINGLE CHOICE question to ansList; spinner, rating, date and time questions add nothing. It
     * needs the counters at zero and ansList created, and must walk questions in the order
     * makeInfoQuestion used.
     */
    private void dataRetrieve() {
        for (Datum datum : questionList) {


            if (datum.getType().equalsIgnoreCase("TEXT")) {
                ArrayList<Option> optionArrayList = new ArrayList<>();

                for (int x = 0; x < 1; x++) {
                    // An empty answer marks the field with an error message but is still added to
                    // the answers.
                    if (editTextList.get(editTextIndex).getText().toString().trim().isEmpty()) {
                        editTextList.get(editTextIndex).setError(getString(R.string.text_is_empty_survey));
                        willSubmit = false;
                    } else {
                        willSubmit = true;
                    }

                    // The single text answer is sent as an option with id 0, carrying the
                    // question's names and the trimmed text.
                    optionArrayList.add(new Option(0, datum.getName(), datum.getNameBn(), true, editTextList.get(editTextIndex).getText().toString().trim(),""));

                    editTextIndex++;
                }


                demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Attribute ent = new demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Attribute(
                        datum.getId(),
                        datum.getName(),
                        datum.getNameBn(),
                        "TEXT",
                        optionArrayList
                );

                ansList.add(ent);
            }

            if (datum.getType().equals("MULTIPLE CHOICE")) {
                ArrayList<Option> ngoOptionArrayList = new ArrayList<>();
                for (int x = 0; x < datum.getOptions().size(); x++) {
                    Option enr = null;
                    // Only checked boxes produce options; their text comes from textList, "" when
                    // none was typed.
                    if (checkBoxList.get(checkBoxIndex).isChecked()) {
                        enr = new Option(
                                datum.getOptions().get(x).getId(),
                                datum.getOptions().get(x).getName(),
                                datum.getOptions().get(x).getNameBn(),
                                datum.getOptions().get(x).getHasText(),
                                getInputText(datum.getOptions().get(x).getId()),""
                        );

                    }
                    if (enr != null) {
                        ngoOptionArrayList.add(enr);
                    }


                    checkBoxIndex++;
                }
                // A question with no box checked sets willSubmit to false.
                if (ngoOptionArrayList.size() == 0) {
                    willSubmit = false;
                } else {
                    willSubmit = true;
                }


                demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Attribute ent = new demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Attribute(
                        datum.getId(),
                        datum.getName(),
                        datum.getNameBn(),
                        "MULTIPLE CHOICE",
                        ngoOptionArrayList
                );

                ansList.add(ent);

            }


            if (datum.getType().equals("SINGLE CHOICE")) {
                ArrayList<Option> optionArrayList = new ArrayList<>();
                int selectedId = radioGroupList.get(radioGroupIndex).getCheckedRadioButtonId();
                View radioButton = radioGroupList.get(radioGroupIndex).findViewById(selectedId);
                // The checked button's child position picks the option: with the third button
                // checked, idx is 2 and option 2 is used.
                int idx = radioGroupList.get(radioGroupIndex).indexOfChild(radioButton);

                // With nothing checked selectedId is -1 and no option is added, so the question is
                // sent with an empty option list.
                if (selectedId > -1) {
                    String str = ((RadioButton) radioGroupList.get(radioGroupIndex).findViewById(selectedId)).getText().toString();
                    optionArrayList.add(new Option(datum.getOptions().get(idx).getId(), datum.getOptions().get(idx).getName(), datum.getOptions().get(idx).getNameBn(), datum.getOptions().get(idx).getHasText(), getInputText(datum.getOptions().get(idx).getId()),""));

                }
                if (optionArrayList.size() == 0) {
                    willSubmit = false;
                } else {
                    willSubmit = true;
                }


                demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Attribute enn = new demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Attribute(
                        datum.getId(),
                        datum.getName(),
                        datum.getNameBn(),
                        "SINGLE CHOICE",
                        optionArrayList
                );

                ansList.add(enn);

                radioGroupIndex++;

            }

            dataIndex++;
        }

    }


    /**
     * Returns the text of the first entry whose id matches, or "" when the option has none
     * recorded.
     */
    private String getInputText(int optionId) {
        String inputText = "";
        for (int x = 0; x < textList.size(); x++) {
            if (optionId == textList.get(x).getId()) {
                inputText = textList.get(x).getText();
                break;
            }
        }
        return inputText;
    }

    /**
     * Logs the insert body as JSON; this Gson omits null fields, unlike the one in surveySubmit.
     */
    private void showData() {

        InsertDataParms model = new InsertDataParms(spId, ansList);

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        String gsonString = gson.toJson(model);
        Log.d(TAG, "getInsertData = " + gsonString);
    }

    /**
     * Opens a date picker preset to today and writes the picked date into btnDate as dd-MM-yyyy.
     */
    private void datePick(Button btnDate) {
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // DatePicker months are zero-based like Calendar.MONTH, so the value is set
                // without adjustment: day 7 with month index 2 formats as "07-03-" followed by the
                // year.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                btnDate.setText(sdf.format(myCalendar.getTime()));
            }

        };
        new DatePickerDialog(AddSPDynamicInputActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Opens a 24-hour time picker preset to the current time and writes the choice into btnTime as
     * HH:mm.
     */
    private void timePick(Button btnTime) {
        // Get Current Time
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog;
        timePickerDialog = new TimePickerDialog(AddSPDynamicInputActivity.this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        String minuteString = String.valueOf(minute);

                        String hourString = String.valueOf(hourOfDay);


                        // Values below 10 get a leading zero: hour 9 and minute 5 give "09:05",
                        // while 14 and 30 give "14:30".
                        if (hourOfDay < 10) {

                            hourString = "0" + hourOfDay;

                        }

                        if (minute < 10) {

                            minuteString = "0" + minute;

                        }


                        btnTime.setText(hourString + ":" + minuteString);
                    }
                }, mHour, mMinute, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Asks for confirmation; only the Yes button calls surveySubmit, No just closes the dialog.
     */
    private void publishDialog() {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        String str = getString(R.string.do_you_want_to_add_this_information);
        ab.setTitle(R.string.app_name).setMessage(str).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                surveySubmit();
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setIcon(R.drawable.kolorob_logo);
        AlertDialog alertDialog = ab.create();

        // The window animation is set on the attributes and applied again after show.
        WindowManager.LayoutParams wl = alertDialog.getWindow().getAttributes();
        wl.windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(wl);
    }

    /**
     * The summary view of the most recently touched SINGLE CHOICE answer, shared by all such
     * questions.
     */
    private TextView textView = null;

    /**
     * Inserts or updates the text for an option id: an existing entry is overwritten, otherwise a
     * new one is appended, so each id appears at most once.
     */
    final void setUserInputText(int id, String text) {
        boolean flag = true;
        for (int x = 0; x < textList.size(); x++) {
            if (id == textList.get(x).getId()) {
                textList.get(x).setText(text);
                flag = false;
                break;
            }
        }
        if (flag) {
            textList.add(new TextDataModel(id, text));
        }
    }

    public List<Attribute> getAttributes() {
        return Attributes;
    }

    /**
     * Sends spId and ansList with the stored bearer token behind a progress dialog; a successful
     * reply with a body shows the server's message and closes the screen.
     */
    public void surveySubmit() {
        operations.buildProgressDialog("", getString(R.string.please_wait), true);


        InsertDataParms model = new InsertDataParms(spId, ansList);

        GsonBuilder builder = new GsonBuilder();
        // Unlike showData, this log keeps null fields.
        builder.serializeNulls();
        Gson gson = builder.create();
        String gsonString = gson.toJson(model);
        Log.d(TAG, "getInsertResponse = " + gsonString);


        ApiClient client = new ApiClient();
        ApiInterface service = client.getClient().create(ApiInterface.class);

        Call<ChangeResponse> call = service.surveySubmit("Bearer " + persistData.getStringData("access_token", null),
                model);
        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // finish runs only when the reply is successful and has a body.
                        Toast.makeText(AddSPDynamicInputActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    if (response.errorBody() != null) {
                        Toast.makeText(AddSPDynamicInputActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                    }
                }
                // The progress dialog is dismissed on every reply and on failure.
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                Log.e(TAG, "error " + t.toString());
                Toast.makeText(AddSPDynamicInputActivity.this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();

                operations.dismissProgressDialog();
            }
        });
    }

    public void setAttributes(List<Attribute> data) {
        Attributes = data;
    }


    /**
     * No items are added, so the toolbar shows only the home button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The home button closes the screen with the same slide-out as Cancel.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Back adds the slide-out animation to the normal close.
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    /**
     * Rebuilds the answers and asks for confirmation; the dialog does not block, so
     * resetIndexValue runs before the user answers, which is fine because surveySubmit reads only
     * ansList.
     */
    public void infoOperation() {
        if (questionList == null) {
            Toast.makeText(this, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new list each time, so repeated submit taps do not duplicate answers.
        ansList = new ArrayList<>();
        dataRetrieve();
        showData();
        publishDialog();
        resetIndexValue();
    }
}
