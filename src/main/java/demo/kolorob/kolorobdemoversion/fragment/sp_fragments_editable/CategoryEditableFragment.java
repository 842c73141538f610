/*
 * Builds an editable form from a service point's category questions fetched from the server, then
 * collects the answers and submits them. onCreateView calls initialize to read the bundle
 * arguments, wires the submit and cancel icons, and calls getInfoLevelData. The response to that
 * call fills questionList and triggers makeInfoQuestion, which adds one card per question.
 * makeInfoQuestion appends each widget it creates to a per-type list and advances a per-type
 * index, then resets the indexes so that dataRetrieve can walk the same lists in the same question
 * order on submit. Extra free text for options is kept in textList, keyed by option id, and is
 * written by setUserInputText and read by getInputText. On submit, infoOperation builds ansList,
 * publishDialog asks for confirmation, and callSubmitApi picks an endpoint from flag, ownership,
 * the stored user role and the temporary-edit flag.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.AddActivity;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.MapFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.AddSPCategoryData;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Datum;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Attribute;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.InsertDataParms;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.Option;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Params;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.TextDataModel;
import demo.kolorob.kolorobdemoversion.model.QuestionOptionLayoutModel;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form's widgets live in per-type lists whose order follows questionList. The per-type index
 * counters are shared by makeInfoQuestion and dataRetrieve, and each of those passes resets them
 * to zero when it ends.
 */
public class CategoryEditableFragment extends BaseFragment {

    /**
     * Most log calls use this tag; a few use literal tags such as "temp", "json" and "category"
     * instead.
     */
    private String TAG = "AddSPDynamicInputActivity";

    /**
     * Read and written only through getAttributeList and setAttributeList; nothing in this class
     * builds the form from it.
     */
    private List<demo.kolorob.kolorobdemoversion.model.response.Attribute> attributeList;

    /**
     * Container in the inflated layout that receives one CardView per question, or the
     * no-questions message.
     */
    private LinearLayout linearLayout;

    /**
     * ivCancel opens showAlert; ivSubmit starts infoOperation once the user is logged in (wired in
     * onClick).
     */
    private ImageView ivCancel;
    private ImageView ivSubmit;

    /**
     * Service point taken from EditInfoFragment (flag 1) or SpInfoFragment (flag 2); it stays null
     * for flag 3, and publishDialog reads its owner only in the flag 2 branch.
     */
    private Data data;
    //ArrayList for user input data
    private ArrayList<TextDataModel> textList;
    //ArrayList for store all TextViews
    private ArrayList<TextView> textViewList = new ArrayList<>();
    //ArrayList for store all EditTexts
    private ArrayList<EditText> editTextList = new ArrayList<>();
    //ArrayList for store all EditTexts
    private ArrayList<EditText> othersEditTextList = new ArrayList<>();
    //ArrayList for store all EditTexts
    private ArrayList<EditText> multipleEditTextList = new ArrayList<>();
    //ArrayList for store all Buttons
    private ArrayList<Button> buttonList = new ArrayList<>();
    //ArrayList for store all Spinners
    private ArrayList<Spinner> spinnerList = new ArrayList<>();
    //ArrayList for store all CheckBoxes
    private ArrayList<CheckBox> checkBoxList = new ArrayList<>();
    //ArrayList for store all RadioButtons
    private ArrayList<RadioButton> radioGroupButtonList = new ArrayList<>();
    //ArrayList for store all RadioGroup
    private ArrayList<RadioGroup> radioGroupList = new ArrayList<>();
    //ArrayList for store all RatingBars
    private ArrayList<RatingBar> ratingBarList = new ArrayList<>();
    //ArrayList for store all date Buttons
    private ArrayList<Button> dateList = new ArrayList<>();
    //ArrayList for store all time Buttons
    private ArrayList<Button> timeList = new ArrayList<>();
    //ArrayList for store all date Buttons of date-time questions
    private ArrayList<Button> dateTimeList1 = new ArrayList<>();
    //ArrayList for store all time Buttons of date-time questions
    private ArrayList<Button> dateTimeList2 = new ArrayList<>();

    /**
     * Answers built by dataRetrieve, one Attribute per TEXT, MULTIPLE CHOICE or SINGLE CHOICE
     * question; infoOperation recreates it before each submit and callSubmitApi sends it.
     */
    private ArrayList<Attribute> ansList;

    private ArrayList<QuestionOptionLayoutModel> questionOptionLayoutList;
    /**
     * imageViewList, relativeLayoutList and etQuestionOptionList are parallel: entry i in each
     * belongs to the same option row of the open input popup. inputDialog recreates all three, so
     * they only ever describe the most recently opened popup.
     */
    private ArrayList<ImageView> imageViewList;
    private ArrayList<RelativeLayout> relativeLayoutList;
    private ArrayList<EditText> etQuestionOptionList;

    /**
     * Number of rows currently in the three parallel option lists. makeQuestionOptionLayout uses
     * it as the index of the row it has just added, and each delete decrements it.
     */
    private int count;
    //CheckBox index
    private int checkBoxIndex = 0;
    //RadioButton index
    private int radioButtonIndex = 0;
    //RadioGroup index
    private int radioGroupIndex = 0;
    //Spinner index
    private int spinnerIndex = 0;
    //EditText index
    private int editTextIndex = 0;
    //RatingBar index
    private int ratingBarIndex = 0;
    //Date index
    private int dateIndex = 0;
    //Time index
    private int timeIndex = 0;
    //DateTime index
    private int dateTimeIndex = 0;
    //Questions index
    private int questionIndex = 0;

    /**
     * Questions from the server response, in display order. It is null until getInfoLevelData
     * succeeds, and infoOperation returns early while it is null.
     */
    private ArrayList<Datum> questionList;

    //Number of questions processed while collecting answers
    private int processedCount = 0;
    /**
     * dataRetrieve sets this for each question it handles, false when that question's answer is
     * empty. Each question overwrites it, so after a pass it holds the result of the last TEXT or
     * choice question.
     */
    private boolean willSubmit = true;
    /**
     * Latest summary TextView produced for a single-choice question, by either inputDialog or
     * setRadioButtonOtherData.
     */
    private TextView textView = null;

    private int listPosition;

    /**
     * flag comes from the "info_edit_add" argument. With 1 or 2 the service point comes from
     * EditInfoFragment or SpInfoFragment; with 3 the ids come from the bundle. Any other value
     * leaves spId and category at 0.
     */
    private int flag, surveyId = 0, category = 0, spId = 0;
    /**
     * Root view inflated in onCreateView. initialize and the single-choice click listeners look
     * widgets up in it, so it must be set before either of them runs.
     */
    private View view;
    private Toolbar toolbar;
    /**
     * True when the stored "language" preference, which defaults to "en", equals "bn" ignoring
     * case. It selects getNameBn and getHintBn over the default texts everywhere.
     */
    private boolean isBn;
    /**
     * Id sent in place of spId when a non-collector loads the questions of a temporary edit (see
     * getInfoLevelData).
     */
    private int tempId;
    /**
     * Read from the "temp_sp" argument; it chooses between temporary and regular endpoints in both
     * getInfoLevelData and callSubmitApi.
     */
    private boolean isTemporaryEdit;

    /*************************************************************************
     * Initialize
     * ***********************************************************************/
    private void initialize() {
        // Must run after view is inflated, because every lookup here goes through it. It also
        // creates operations and persistData, which every later network and preference call uses.
        toolbar = view.findViewById(R.id.toolbar);
        linearLayout = view.findViewById(R.id.linearLayout);
        ivCancel = view.findViewById(R.id.ivCancel);
        ivSubmit = view.findViewById(R.id.ivSubmit);

        //Instantiating ProgressDialog
        operations = new Operations(BaseActivity.appContext);

        //Initializing PersistData to store data in preference variable
        persistData = new PersistData(BaseActivity.appContext);

        String userLang = persistData.getStringData("language", "en");
        isBn=userLang.equalsIgnoreCase("bn");


        //Getting data from bundle
        Bundle bundle = getArguments();
        // Without arguments flag stays 0, so no case below runs and spId and category remain 0.
        // showAlert then only closes its dialog on "yes", and callSubmitApi takes its non-flag-3
        // path.
        if (bundle != null) {
        flag = bundle.getInt("info_edit_add", 0);

        isTemporaryEdit = bundle.getBoolean("temp_sp", false);
        tempId = bundle.getInt("temp_sp_id", 0);

            // For flags 1 and 2 the ids come from the service point held by that host fragment's
            // instance; for flag 3 they come from the bundle.
            switch (flag) {
                case 1:

                    data = EditInfoFragment.getInstance().getData();
                    spId = data.getId();
                    category = data.getCategoryId();
                    break;
                case 2:
                    data = SpInfoFragment.getInstance().getData();
                    spId = data.getId();
                    category = data.getCategoryId();
                    break;
                case 3:
                    // A missing key gives 0 for either id.
                    spId = bundle.getInt("service_point_id", 0);
                    category = bundle.getInt("category_id", 0);
                    break;
            }
        }

        Log.e("category",category+" ");
    }

    /**
     * Adds one CheckBox per option of datum to the given layout and returns the boxes in option
     * order, so index i matches datum.getOptions().get(i). The first box gets 40 above and the
     * last gets 40 below; with three options the margins are (40,40,40,0), (40,5,40,0) and
     * (40,5,40,40). With a single option the i == 0 branch wins, so that box gets no bottom
     * margin.
     */
    private ArrayList<CheckBox> makeCheckBox(Datum datum, boolean isBn, LinearLayout linearLayout) {
        ArrayList<CheckBox> checkBoxListDummy = new ArrayList<>();
        int index = 0;


        for (int i = 0; i < datum.getOptions().size(); i++) {


            CheckBox checkBox = new CheckBox(BaseActivity.appContext);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            if (i == 0) {
                params.setMargins(40, 40, 40, 0);

            } else if (i == datum.getOptions().size() - 1) {
                params.setMargins(40, 5, 40, 40);

            } else {
                params.setMargins(40, 5, 40, 0);
            }


            checkBoxListDummy.add(checkBox);
            (checkBoxListDummy.get(index)).setLayoutParams(params);
            (checkBoxListDummy.get(index)).setTextColor(getResources().getColor(R.color.colorPrimary));


            // Each box is added to the layout passed in, not to the form, so these boxes never
            // enter checkBoxList.
            linearLayout.addView(checkBoxListDummy.get(index));

            demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Option option = datum.getOptions().get(i);

            String hint = isBn ? option.getHintBn() : option.getHint();
            checkBoxListDummy.get(index).setText(String.format("%s%s", isBn ? datum.getOptions().get(i).getNameBn() : datum.getOptions().get(i).getName(), ""));

            datum.getOptions().get(i).getHasText().booleanValue();

            checkBoxListDummy.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            index++;
        }


        return checkBoxListDummy;
    }

    /**
     * Shows a dialog sized close to the screen that lists the spinner question's options as
     * checkboxes. On submit it appends a line "selectedItem - a, b", built from the checked boxes
     * in option order, to questionLayout. isBn, datum, selectedItem and questionLayout shape the
     * result. Each submit adds a new line and keeps the earlier ones.
     */
    private void ngoOptionDialog(boolean isBn, Datum datum, String selectedItem, int pos, ArrayList<String> spinnerOption, LinearLayout questionLayout, ArrayAdapter<String> arrayAdapter) {
        final Dialog dialog = new Dialog(BaseActivity.appContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_ngo_option);
        WindowManager wm = (WindowManager) BaseActivity.appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }
        // Dialog size is the display size minus a small border; a 1080 x 1920 display gives 1070 x
        // 1840.
        int width = size.x - 10;
        int height = size.y - 80;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = width;
        lp.height = height;

        dialog.getWindow().setAttributes(lp);

        dialog.show();
        // The dialog cannot be closed by back or an outside touch, so only Cancel or Submit closes
        // it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));




        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        TextView tvHintText = (TextView) dialog.findViewById(R.id.tvHintText);
        EditText etUserInput = (EditText) dialog.findViewById(R.id.etUserInput);
        LinearLayout questionLayoutDialog = dialog.findViewById(R.id.layoutDynamicView);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);

        // These boxes live inside the dialog's layoutDynamicView, separate from the form, so
        // dataRetrieve does not read them.
        ArrayList<CheckBox> checkBoxArrayList=makeCheckBox(datum,isBn,questionLayoutDialog);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextView tvChoose = new TextView(BaseActivity.appContext);

                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                parms.setMargins(40, 40, 40, 40);
                tvChoose.setLayoutParams(parms);

                int count=0;
                String str = "";

                // Joins checked labels with ", ", and count leaves the separator off the first
                // one; checking "A" and "C" gives "A, C". With nothing checked, str stays empty
                // and the line reads "selectedItem - ".
                for(int i=0;i<checkBoxArrayList.size();i++){
                     if(checkBoxArrayList.get(i).isChecked()){
                         if(count==0){
                             str=checkBoxArrayList.get(i).getText().toString().trim();
                         }else if(count>0){
                             str=str+", "+checkBoxArrayList.get(i).getText().toString().trim();
                         }
                         count++;
                     }
                }

                tvChoose.setTextColor(Color.BLACK);
                tvChoose.setText(String.format("%s - %s",selectedItem, str));
                questionLayout.addView(tvChoose);

                dialog.dismiss();
            }
        });


        dialog.show();
    }


    private TextView inputDialog(int id, LinearLayout questionLayout, String hint, String demo, RadioButton radioButton) {

        View dialogView = BaseActivity.appContext.getLayoutInflater().inflate(R.layout.popup_add_sp_user_input, null);
        final PopupWindow popup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);


        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAtLocation(dialogView, Gravity.CENTER, 0, 0);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
        TextView tvHintText = (TextView) dialogView.findViewById(R.id.tvHintText);
        EditText etUserInput = (EditText) dialogView.findViewById(R.id.etUserInput);
        Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancel);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.btnSubmit);

        LinearLayout layoutDynamicView = (LinearLayout) dialogView.findViewById(R.id.layoutDynamicView);
        ImageView ivAddQuestionOption = (ImageView) dialogView.findViewById(R.id.ivAddQuestionOption);

        ScrollView scrollview = (ScrollView) dialogView.findViewById(R.id.scrollview);

        // Every row added later also receives this same hint.
        etUserInput.setHint(hint);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // The uncheck is posted to this thread's Looper to run 50 ms later, after the
                // popup has been dismissed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButton.setChecked(false);
                    }
                }, 50);
            }
        });

        // Created before any submit so the caller gets a reference now; its layout parameters,
        // text and parent are set only on submit.
        TextView tvChoose = new TextView(BaseActivity.appContext);
        tvChoose.setTextColor(Color.BLACK);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Rejects a submit when no option row exists, for example after every row was
                // deleted, and shows make_option.
                if (etQuestionOptionList == null) {
                    Toast.makeText(BaseActivity.appContext, R.string.make_option, Toast.LENGTH_SHORT).show();
                    return;
                }


                if (etQuestionOptionList.size() < 1) {
                    Toast.makeText(BaseActivity.appContext, R.string.make_option, Toast.LENGTH_SHORT).show();
                    return;
                }

                String str = "";

                String options = "";


                for (int i = 0; i < etQuestionOptionList.size(); i++) {

                    if ((etQuestionOptionList.get(i)).getText().toString().trim().isEmpty()) {
                        Toast.makeText(BaseActivity.appContext, R.string.empty_option, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (i == 0) {
                        str = "\u25CF " + (etQuestionOptionList.get(i)).getText().toString().trim();
                        options = (etQuestionOptionList.get(i)).getText().toString().trim();
                    } else if (i == etQuestionOptionList.size() - 1) {
                        str = str + " \u25CF " + (etQuestionOptionList.get(i)).getText().toString().trim() + ".";
                        options = options + "\u215A" + (etQuestionOptionList.get(i)).getText().toString().trim();

                    } else {
                        str = str + " \u25CF " + (etQuestionOptionList.get(i)).getText().toString().trim();
                        options = options + "\u215A" + (etQuestionOptionList.get(i)).getText().toString().trim();
                    }
                }

                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                parms.setMargins(40, 40, 40, 40);
                tvChoose.setLayoutParams(parms);

                tvChoose.setText(str);
                questionLayout.addView(tvChoose);
                // Stores the joined options under the option id, replacing any earlier value;
                // dataRetrieve later reads them through getInputText.
                setUserInputText(id, options);

                Log.e(TAG, "textData " + options);
                popup.dismiss();
                // Checks the radio button again 200 ms later, after the popup is gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioButton.setChecked(true);
                    }
                }, 200);
            }
        });

        // Adds a blank row and scrolls. The scroll is posted to the ScrollView, so it runs after
        // this click handler has returned.
        ivAddQuestionOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeQuestionOptionLayout(layoutDynamicView, hint, "");

                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        int bottom = scrollview.getBottom();
                        scrollview.scrollTo(0, bottom);
                    }
                });


            }
        });

        // The row lists and count are reset here, after the listeners are set but before the first
        // row is made, because performClick below adds rows into these lists synchronously.
        // Opening a new popup therefore drops the rows of any earlier popup from these lists.
        questionOptionLayoutList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        relativeLayoutList = new ArrayList<>();
        etQuestionOptionList = new ArrayList<>();

        count = 0;


        if (demo == null || demo.equalsIgnoreCase("")) {
            // performClick runs the add-row listener at once, giving one empty row to type into.
            ivAddQuestionOption.performClick();
        } else {
            String ansList[] = demo.split("\u215A");

            for (int i = 0; i < ansList.length; i++) {
                makeQuestionOptionLayout(layoutDynamicView, hint, ansList[i]);
            }
        }


        return tvChoose;
    }


    /**
     * Inflates one editable option row, pre-filled with demo when demo is non-empty, and appends
     * it to layoutDynamicView and to the three parallel lists. count must equal the size of the
     * lists on entry, because get(count) is expected to return the entry just added.
     */
    private void makeQuestionOptionLayout(LinearLayout layoutDynamicView, String hint, String demo) {
        LayoutInflater inflater = (LayoutInflater) BaseActivity.appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View questionOptionLayout = inflater.inflate(R.layout.question_option, null);

        RelativeLayout relativeLayout = (RelativeLayout) questionOptionLayout.findViewById(R.id.relativeLayout);
        EditText etQuestionOption = (EditText) questionOptionLayout.findViewById(R.id.etQuestionOption);
        ImageView ivDelete = (ImageView) questionOptionLayout.findViewById(R.id.ivDelete);

        etQuestionOption.setHint(hint);

        if (demo != null && !demo.equalsIgnoreCase("")) {
            etQuestionOption.setText(demo);
        }


        imageViewList.add(ivDelete);
        relativeLayoutList.add(relativeLayout);
        etQuestionOptionList.add(etQuestionOption);


        // The delete handler finds its row with indexOf on the clicked icon rather than a captured
        // index, because earlier deletes shift positions. With rows 0, 1 and 2, deleting row 0
        // moves the old row 2 to index 1, so a captured 2 would be out of range.
        imageViewList.get(count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView imageView = (ImageView) view;
                int pos = imageViewList.indexOf(imageView);

                // Removes the row's children and then the row itself from the popup, then removes
                // the matching entries from all three lists so they stay parallel. count drops by
                // one so it keeps matching their size.
                relativeLayoutList.get(pos).removeView(etQuestionOptionList.get(pos));
                relativeLayoutList.get(pos).removeView(imageViewList.get(pos));
                layoutDynamicView.removeView(relativeLayoutList.get(pos));


                relativeLayoutList.remove(pos);
                etQuestionOptionList.remove(pos);
                imageViewList.remove(pos);
                count--;

            }
        });

        etQuestionOption.requestFocus();


        layoutDynamicView.addView(relativeLayoutList.get(count));
        count = count + 1;
    }

    /**
     * Handles rows the same way as makeQuestionOptionLayout, but uses the multiple-choice row
     * layout and a fixed hint with no pre-fill. It shares the same lists and count, so rows from
     * either method are indexed together.
     */
    private void makeNgoMultipleChoiceLayout(LinearLayout layoutDynamicView) {
        LayoutInflater inflater = (LayoutInflater) BaseActivity.appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View questionOptionLayout = inflater.inflate(R.layout.question_option_multiple_choice, null);

        RelativeLayout relativeLayout = (RelativeLayout) questionOptionLayout.findViewById(R.id.relativeLayout);
        EditText etQuestionOption = (EditText) questionOptionLayout.findViewById(R.id.etQuestionOption);
        ImageView ivDelete = (ImageView) questionOptionLayout.findViewById(R.id.ivDelete);

        etQuestionOption.setHint(R.string.write_your_option_here);

        imageViewList.add(ivDelete);
        relativeLayoutList.add(relativeLayout);
        etQuestionOptionList.add(etQuestionOption);

        imageViewList.get(count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView imageView = (ImageView) view;
                int pos = imageViewList.indexOf(imageView);

                relativeLayoutList.get(pos).removeView(etQuestionOptionList.get(pos));
                relativeLayoutList.get(pos).removeView(imageViewList.get(pos));
                layoutDynamicView.removeView(relativeLayoutList.get(pos));


                relativeLayoutList.remove(pos);
                etQuestionOptionList.remove(pos);
                imageViewList.remove(pos);
                count--;

            }
        });

        etQuestionOption.requestFocus();


        layoutDynamicView.addView(relativeLayoutList.get(count));
        count = count + 1;
    }

    /*************************************************************************
     * Prepare Data which user input for Insert Data
     * ***********************************************************************/
    private void dataRetrieve() {


        // Reads the form back into ansList. It walks questionList in the order makeInfoQuestion
        // built it and advances the same per-type indexes, which must be zero on entry. Only TEXT,
        // MULTIPLE CHOICE and SINGLE CHOICE answers are collected; TEXT is matched ignoring case,
        // the two choice types exactly.
        for (Datum q : questionList) {


            if (q.getType().equalsIgnoreCase("TEXT")) {
                ArrayList<Option> optionList = new ArrayList<>();

                // Each TEXT question owns exactly one EditText in editTextList, so this loop runs
                // once and editTextIndex advances by one.
                for (int i = 0; i < 1; i++) {
                    if (editTextList.get(editTextIndex).getText().toString().trim().isEmpty()) {
                        willSubmit = false;
                    } else {
                        willSubmit = true;
                    }

                    // The trimmed text goes both into this Option and, below, into the Attribute
                    // for the question.
                    Option optionModel = new Option(0, q.getName(), q.getNameBn(), true, editTextList.get(editTextIndex).getText().toString().trim(), "");
                    optionList.add(optionModel);
                    editTextIndex++;
                }

                Attribute subTextModel = new Attribute(q.getId(), q.getName(), q.getNameBn(), editTextList.get(editTextIndex - 1).getText().toString().trim(), "", "TEXT", optionList);
                ansList.add(subTextModel);
            }


            if (q.getType().equals("MULTIPLE CHOICE")) {
                ArrayList<Option> optionList = new ArrayList<>();

                // Each option of the question has one checkbox, in option order, so checkBoxIndex
                // advances once per option whether or not the box is checked. A checked option
                // carries its extra text from textList; unchecked options are left out of
                // optionList.
                for (int i = 0; i < q.getOptions().size(); i++) {
                    Option optionModel=null;

                    if (checkBoxList.get(checkBoxIndex).isChecked()) {
                        optionModel = new Option(q.getOptions().get(i).getId(), q.getOptions().get(i).getName(), q.getOptions().get(i).getNameBn(), q.getOptions().get(i).getHasText(), getInputText(q.getOptions().get(i).getId()), "");
                    }

                    if (optionModel!=null){
                        optionList.add(optionModel);
                    }

                    checkBoxIndex++;
                }

                // An empty optionList, meaning nothing checked, sets willSubmit false for this
                // question.
                if (optionList.size()==0){
                    willSubmit = false;
                }else{
                    willSubmit = true;
                }

                Attribute subTextModel = new Attribute(q.getId(), q.getName(), q.getNameBn(), "MULTIPLE CHOICE", optionList);
                ansList.add(subTextModel);


            }

            if (q.getType().equals("SINGLE CHOICE")) {
                ArrayList<Option> optionList = new ArrayList<>();

                // getCheckedRadioButtonId returns -1 when nothing is chosen. RadioGroup gives a
                // generated id to each child added without one, which lets the id lookups here
                // work.
                int selectedId = radioGroupList.get(radioGroupIndex).getCheckedRadioButtonId();
                View radioButton = radioGroupList.get(radioGroupIndex).findViewById(selectedId);
                // Buttons were added in option order, so the checked button's child index is also
                // its option index; checking the third button gives itemId 2 and option 2.
                int itemId = radioGroupList.get(radioGroupIndex).indexOfChild(radioButton);


                if (selectedId > -1) {
                    RadioButton radioButton1 = (RadioButton) radioGroupList.get(radioGroupIndex).findViewById(selectedId);
                    String name = radioButton1.getText().toString();

                    Option optionModel = new Option(q.getOptions().get(itemId).getId(), q.getOptions().get(itemId).getName(), q.getOptions().get(itemId).getNameBn(), q.getOptions().get(itemId).getHasText(), getInputText(q.getOptions().get(itemId).getId()), "");
                    optionList.add(optionModel);

                }


                if (optionList.size() == 0) {
                    willSubmit = false;
                } else {
                    willSubmit = true;
                }

                Attribute subTextModel = new Attribute(q.getId(), q.getName(), q.getNameBn(), "SINGLE CHOICE", optionList);
                ansList.add(subTextModel);
                // radioGroupIndex advances only for single-choice questions, matching the one
                // RadioGroup each such question created.
                radioGroupIndex++;

            }


            //Set processed count
            processedCount = processedCount + 1;

        }
    }

    /**
     * Linear search of textList for the option id. It returns the first stored text, or "" when
     * the option has no entry, such as a checked option that needs no extra text.
     */
    private String getInputText(int id){
        String test;
        for (int j = 0; j < textList.size(); j++) {
            if (id == textList.get(j).getId()) {
                test = textList.get(j).getText();
                return test;
            }
        }

        return "";

    }

    /*************************************************************************
     * DatePicker for Choosing Date
     * ***********************************************************************/
    private void datePick(Button button) {

        // Opens a date picker preset to today and writes the chosen date into button as
        // dd-MM-yyyy, so a single-digit day or month gets a leading zero. The picker's zero-based
        // month is passed straight to Calendar.MONTH, which is also zero-based.
        final Calendar myCalendar = Calendar.getInstance();

        // date picker dialog
        DatePickerDialog datePicker = new DatePickerDialog(BaseActivity.appContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "dd-MM-yyyy";
                DateFormat sdf = new SimpleDateFormat(myFormat);
                button.setText(sdf.format(myCalendar.getTime()));

            }

        },
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));

        datePicker.show();
    }

    /*************************************************************************
     * TimePicker for Choosing Time
     * ***********************************************************************/
    private void timePick(Button button) {

        // Opens a 24-hour time picker preset to the current time and writes HH:mm into button,
        // padding values under 10; 9:05 shows "09:05" and 14:30 shows "14:30".
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(BaseActivity.appContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                String hr = String.valueOf(hour);
                String min = String.valueOf(minute);
                if (hour < 10) {
                    hr = "0" + hour;
                }
                if (minute < 10) {
                    min = "0" + minute;
                }

                button.setText(String.format("%s:%s", hr, min));
            }
        }, hour, minute, true);//Yes 24 hour time
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /*************************************************************************
     * Set Data to ViewComponent
     * ***********************************************************************/
    private void setInfoData() {


    }






    /*************************************************************************
     * Make/Set dynamic question into linear layout
     * ***********************************************************************/
    private void makeInfoQuestion() {
        // Builds one card per question inside linearLayout and starts a new, empty textList. Each
        // created widget is appended to its per-type list as its index advances. Each handled type
        // appends exactly one entry to othersEditTextList, so for those questions
        // othersEditTextList.get(questionIndex) is that question's own field.
        textList = new ArrayList<>();

        // A null or empty list shows the no_ques message and leaves every widget list empty.
        if (questionList == null) {
            TextView textView = new TextView(BaseActivity.appContext);
            textView.setText(R.string.no_ques);
            textView.setTextSize(14);
            linearLayout.addView(textView);

            return;
        }

        if (questionList.size() <= 0) {
            TextView textView = new TextView(BaseActivity.appContext);
            textView.setText(R.string.no_ques);
            textView.setTextSize(14);
            linearLayout.addView(textView);

            return;
        }


        for (final Datum q : questionList) {

//Card for label and input component  Layout parms
            CardView card = new CardView(BaseActivity.appContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            // Only the last card gets a 40 bottom margin; the other cards are spaced by the next
            // card's 40 top margin.
            if (questionIndex == questionList.size() - 1) {
                params.setMargins(15, 40, 15, 40);
            } else {
                params.setMargins(15, 40, 15, 0);
            }

            card.setLayoutParams(params);

//Inner Linear Layout for two component inside card linear layout Layout parms
            LinearLayout linearLayoutInner = new LinearLayout(BaseActivity.appContext);
            linearLayoutInner.setOrientation(LinearLayout.VERTICAL);


            //Add Text View for showing question label
            TextView textView = new TextView(BaseActivity.appContext);

            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            parms.setMargins(10, 50, 10, 0);
            textView.setLayoutParams(parms);

            linearLayoutInner.addView(textView);

            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.colorPrimary));


            TextView textView2 = new TextView(BaseActivity.appContext);


            LinearLayout.LayoutParams parmsML = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            parmsML.setMargins(10, 50, 10, 0);
            // textViewList gets one label per question, so questionIndex indexes it directly.
            textViewList.add(textView2);
            (textViewList.get(questionIndex)).setLayoutParams(parmsML);
            linearLayoutInner.addView(textViewList.get(questionIndex));

            if (isBn) {
                (textViewList.get(questionIndex)).setText(q.getNameBn());

            } else {
                (textViewList.get(questionIndex)).setText(q.getName());

            }

            (textViewList.get(questionIndex)).setGravity(Gravity.CENTER);
            (textViewList.get(questionIndex)).setTextColor(getResources().getColor(R.color.black));


            // A TEXT question gets one EditText pre-filled with q.getText(). Its bottom margin is
            // 40 only when the question has exactly one option, because the loop's single i is 0.
            if (q.getType().equalsIgnoreCase("TEXT")) {

                for (int i = 0; i < 1; i++) {

                    EditText editText1 = new EditText(BaseActivity.appContext);
                    LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    if (q.getOptions().size() - 1 == i) {
                        parm.setMargins(40, 40, 40, 40);

                    } else {
                        parm.setMargins(40, 40, 40, 0);
                    }


                    editText1.setLayoutParams(parm);
                    editTextList.add(editText1);
                    linearLayoutInner.addView(editTextList.get(editTextIndex));
                    editTextList.get(editTextIndex).setText(q.getText());

                    editTextIndex++;
                }

                EditText editText1 = new EditText(BaseActivity.appContext);
                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                parm.setMargins(40, 40, 40, 40);

                editText1.setLayoutParams(parm);
                othersEditTextList.add(editText1);

                // The "Others" field is always created and listed, but shown only when the
                // question asks for it. Listing it regardless keeps othersEditTextList aligned
                // with questionIndex.
                if (q.isQuestionOtherEditTextField()) {
                    linearLayoutInner.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }

                // Card and inner layout are attached only inside the branch for a recognised type,
                // so a question of any other type gets no card on screen.
                card.addView(linearLayoutInner);
                linearLayout.addView(card);
            }


            //Make spinner layout
            if (q.getType().equals("spinner")) {

                Spinner spinner = new Spinner(BaseActivity.appContext);

                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                parm.setMargins(40, 40, 40, 40);
                spinner.setLayoutParams(parm);

                // Each spinner's id is set to its own position in spinnerList.
                spinnerList.add(spinner);
                (spinnerList.get(spinnerIndex)).setId(spinnerIndex);
                linearLayoutInner.addView(spinnerList.get(spinnerIndex));

                spinner.setBackgroundResource(R.drawable.dynamic_spinner_border);


                //Get ngo option in Arraylist format
                ArrayList<String> spinnerOption = new ArrayList<>();
                for (int i = 0; i < q.getOptions().size(); i++) {


                    spinnerOption.add(isBn ? q.getOptions().get(i).getNameBn() : q.getOptions().get(i).getName());

                }

                // Adapter items follow option order, so a spinner position selects the same option
                // in q.getOptions().
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(BaseActivity.appContext, android.R.layout.simple_list_item_1, spinnerOption);
                (spinnerList.get(spinnerIndex)).setAdapter(arrayAdapter);

                EditText editText1 = new EditText(BaseActivity.appContext);

                LinearLayout.LayoutParams parm2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                parm2.setMargins(40, 40, 40, 0);
                editText1.setLayoutParams(parm2);

                othersEditTextList.add(editText1);

                if (q.isQuestionOtherEditTextField()) {
                    linearLayoutInner.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }

                LinearLayout llspace = new LinearLayout(BaseActivity.appContext);

                // Picking an option with hasText opens ngoOptionDialog, and its summary line is
                // appended to this card. dataRetrieve does not read spinner answers.
                spinnerList.get(spinnerIndex).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        Spinner spinner = (Spinner) parent;
                        int pos = spinnerList.indexOf(spinner);
                        int vId = spinner.getId();

                        boolean hasText = q.getOptions().get(position).getHasText();
                        String selectedItem = isBn ? q.getOptions().get(position).getNameBn() : q.getOptions().get(position).getName();

                        if (hasText) {
                            ngoOptionDialog(isBn, q, selectedItem, position, spinnerOption, linearLayoutInner, arrayAdapter);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                card.addView(linearLayoutInner);

                linearLayout.addView(card);
                linearLayout.addView(llspace);
                spinnerIndex++;

            }

            //Make Multiple choice layout
            if (q.getType().equals("MULTIPLE CHOICE")) {

                // Each option gets one CheckBox appended to checkBoxList and its own EditText for
                // extra text, which is used only when the option has hasText.
                for (int i = 0; i < q.getOptions().size(); i++) {

                    CheckBox checkBox = new CheckBox(BaseActivity.appContext);


                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    if (i == 0) {
                        params1.setMargins(40, 40, 40, 0);

                    } else if (i == q.getOptions().size() - 1) {
                        params1.setMargins(40, 5, 40, 40);

                    } else {
                        params1.setMargins(40, 5, 40, 0);
                    }


                    checkBoxList.add(checkBox);
                    (checkBoxList.get(checkBoxIndex)).setLayoutParams(params1);
                    (checkBoxList.get(checkBoxIndex)).setTextColor(getResources().getColor(R.color.colorPrimary));


                    linearLayoutInner.addView(checkBoxList.get(checkBoxIndex));

                    demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Option option = q.getOptions().get(i);

                    String hint = isBn ? option.getHintBn() : option.getHint();
                    checkBoxList.get(checkBoxIndex).setText(isBn ? q.getOptions().get(i).getNameBn() : q.getOptions().get(i).getName());

                    boolean hasText = q.getOptions().get(i).getHasText();
                    int id = q.getOptions().get(i).getId();

                    EditText user_input = new EditText(BaseActivity.appContext);
                    // Checking a hasText option shows its EditText under the boxes and records
                    // typing in textList under the option id. Unchecking removes the field and
                    // clears it; clearing fires onTextChanged with empty text, so the stored value
                    // becomes "".
                    checkBoxList.get(checkBoxIndex).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            CheckBox checkBox = (CheckBox) view;

                            if (checkBox.isChecked()) {
                                if (hasText) {
                                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                                    params2.setMargins(40, 40, 40, 40);
                                    user_input.setHint(hint);
                                    user_input.setLayoutParams(params2);
                                    linearLayoutInner.addView(user_input);

                                    user_input.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                            // Each change is stored under the option id; an empty
                                            // text is stored as "".
                                            if (!charSequence.toString().equalsIgnoreCase("")) {

                                                setUserInputText(id, charSequence.toString().trim());
                                            } else {
                                                setUserInputText(id, "");
                                            }

                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {

                                        }
                                    });

                                }


                            } else {
                                if (hasText) {
                                    linearLayoutInner.removeView(user_input);
                                    user_input.getText().clear();
                                }
                            }
                        }
                    });


                    // For a pre-selected option, performClick checks the box and runs the
                    // listener, which shows the field for hasText options. setText then fires the
                    // watcher, which stores the server's text in textList.
                    if (q.getOptions().get(i).isSelected()) {
                        checkBoxList.get(checkBoxIndex).performClick();
                        user_input.setText(q.getOptions().get(i).getText());
                    }


                    checkBoxIndex++;


                }


                // pos starts at this question's first checkbox, since checkBoxIndex has already
                // moved past its options. Four boxes from earlier questions and three here leave
                // checkBoxIndex at 7, so pos starts at 4. A box already checked by performClick
                // stays checked under setChecked(true).
                int pos = checkBoxIndex - q.getOptions().size();

                for (int i = 0; i < q.getOptions().size(); i++) {

                    if (q.getOptions().get(i).isSelected()) {
                        checkBoxList.get(pos).setChecked(q.getOptions().get(i).isSelected());


                    }
                    pos++;
                }


                EditText editText = new EditText(BaseActivity.appContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams);

                othersEditTextList.add(editText);

                if (q.isQuestionOtherEditTextField()) {
                    linearLayoutInner.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                card.addView(linearLayoutInner);
                linearLayout.addView(card);
            }

            //Make Single choice radiogroup layout
            if (q.getType().equals("SINGLE CHOICE")) {

                // summaryView is a one-element array so the click listeners, which can only
                // capture effectively final locals, can replace the card's current summary view.
                RadioGroup rbGroup = new RadioGroup(BaseActivity.appContext);
                final TextView[] summaryView = new TextView[1];

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params2.setMargins(40, 40, 40, 40);
                rbGroup.setLayoutParams(params2);


                // Buttons are added in option order with no explicit id, and dataRetrieve depends
                // on that order.
                for (int i = 0; i < q.getOptions().size(); i++) {
                    RadioButton radioButton = new RadioButton(BaseActivity.appContext);
                    radioGroupButtonList.add(radioButton);
                    rbGroup.addView(radioGroupButtonList.get(radioButtonIndex));

                    demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Option option = q.getOptions().get(i);

                    String hint = isBn ? option.getHintBn() : option.getHint();
                    (radioGroupButtonList.get(radioButtonIndex)).setText(isBn ? q.getOptions().get(i).getNameBn() : q.getOptions().get(i).getName());
                    (radioGroupButtonList.get(radioButtonIndex)).setTextColor(getResources().getColor(R.color.colorPrimary));


                    boolean hasText = q.getOptions().get(i).getHasText();
                    int id = q.getOptions().get(i).getId();
                    String text = q.getOptions().get(i).getText();

                    (radioGroupButtonList.get(radioButtonIndex)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // On each click the previous summary is removed from this card. A
                            // hasText option then opens inputDialog pre-filled from the option's
                            // text, and the returned view becomes the new summary. The radio
                            // button is found in the fragment's root view by the checked id.
                            int checkId = rbGroup.getCheckedRadioButtonId();


                            if (checkId != -1) {

                                // summaryView holds this question's summary view. It is removed
                                // from this question's layout before a new one is made. Clicking
                                // an option without extra text only removes it.
                                if (summaryView[0] != null) {
                                    linearLayoutInner.removeView(summaryView[0]);
                                }

                                if (hasText) {

                                    RadioButton radioButton = (RadioButton) CategoryEditableFragment.this.view.findViewById(checkId);
                                    CategoryEditableFragment.this.textView = summaryView[0] = inputDialog(id, linearLayoutInner, hint, text, radioButton);
                                }
                            }
                        }
                    });

                    radioButtonIndex++;

                }
                (radioGroupList).add(rbGroup);
                // radioGroupList and radioGroupIndex advance together, one group per single-choice
                // question.
                linearLayoutInner.addView(radioGroupList.get(radioGroupIndex));
                radioGroupIndex++;


                // pos walks this question's radio buttons from the first one it added; five
                // earlier buttons and two here give pos 5 and 6. A pre-selected option is checked,
                // and its stored text is shown and saved through setRadioButtonOtherData whether
                // or not it has hasText. setChecked does not fire the click listener, so
                // inputDialog does not open here.
                int pos = radioButtonIndex - q.getOptions().size();
                for (int i = 0; i < q.getOptions().size(); i++) {

                    if (q.getOptions().get(i).isSelected()) {
                        radioGroupButtonList.get(pos).setChecked(q.getOptions().get(i).isSelected());




                        CategoryEditableFragment.this.textView = summaryView[0] = setRadioButtonOtherData(q.getOptions().get(i).getId(), linearLayoutInner, q.getOptions().get(i).getText());

                    }
                    pos++;
                }

                EditText editText = new EditText(BaseActivity.appContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams);

                othersEditTextList.add(editText);


                if (q.isQuestionOtherEditTextField()) {
                    linearLayoutInner.addView(othersEditTextList.get(questionIndex));

                    othersEditTextList.get(questionIndex).setHint("Others");

                }


               card.addView(linearLayoutInner);
                linearLayout.addView(card);

            }

            //Make starRating layout
            if (q.getType().equals("starRating")) {
                // Five whole stars starting at 0. The change listener is empty and dataRetrieve
                // does not read ratings.
                RatingBar ratingBar = new RatingBar(BaseActivity.appContext);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params2.setMargins(40, 40, 40, 40);
                ratingBar.setLayoutParams(params2);
                ratingBar.setStepSize(1);
                ratingBar.setMax(5);
                ratingBar.setRating(0);
                ratingBar.setNumStars(5);

                ratingBarList.add(ratingBar);
                linearLayoutInner.addView((ratingBarList.get(ratingBarIndex)));


                (ratingBarList.get(ratingBarIndex)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar rating, float rate, boolean user) {

                    }
                });
                ratingBarIndex++;


                EditText editText = new EditText(BaseActivity.appContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams);

                othersEditTextList.add(editText);

                if (q.isQuestionOtherEditTextField()) {
                    linearLayoutInner.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                card.addView(linearLayoutInner);
                linearLayout.addView(card);

            }

            //Make DateChooser layout
            if (q.getType().equals("datePicker")) {

                Button button = new Button(BaseActivity.appContext);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params2.setMargins(40, 40, 40, 40);
                button.setLayoutParams(params2);
                button.setHint("Get Date");

                button.setBackgroundResource(R.drawable.border);
                button.setGravity(Gravity.CENTER);

                dateList.add(button);
                linearLayoutInner.addView(dateList.get(dateIndex));

                // The handler finds its own button with indexOf and passes it to datePick, so the
                // chosen date is written into the button that was tapped.
                dateList.get(dateIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Button button = (Button) view;
                        int id = dateList.indexOf(button);
                        datePick(dateList.get(id));

                    }
                });
                dateIndex++;


                EditText editText = new EditText(BaseActivity.appContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams);

                othersEditTextList.add(editText);
                if (q.isQuestionOtherEditTextField()) {
                    linearLayoutInner.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                card.addView(linearLayoutInner);
                linearLayout.addView(card);
            }

            //Make TimeChooser layout
            if (q.getType().equals("timePicker")) {
                Button button = new Button(BaseActivity.appContext);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params2.setMargins(40, 40, 40, 40);
                button.setLayoutParams(params2);
                button.setHint("Get Time");

                button.setBackgroundResource(R.drawable.border);

                button.setGravity(Gravity.CENTER);

                timeList.add(button);
                linearLayoutInner.addView(timeList.get(timeIndex));

                // Same lookup as the date buttons, feeding timePick.
                timeList.get(timeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Button button = (Button) view;
                        int id = timeList.indexOf(button);
                        timePick(timeList.get(id));

                    }
                });
                timeIndex++;

                EditText editText = new EditText(BaseActivity.appContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams);

                othersEditTextList.add(editText);
                if (q.isQuestionOtherEditTextField()) {
                    linearLayoutInner.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                card.addView(linearLayoutInner);
                linearLayout.addView(card);

            }

            //Make DateTimeChooser layout
            if (q.getType().equals("dateTimePicker")) {
                // A dateTimePicker question gets a date button and a time button stored at the
                // same index in dateTimeList1 and dateTimeList2.
                Button button = new Button(BaseActivity.appContext);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params2.setMargins(40, 40, 40, 0);
                button.setLayoutParams(params2);
                button.setHint("Get Date");

                button.setBackgroundResource(R.drawable.border);
                button.setGravity(Gravity.CENTER);

                dateTimeList1.add(button);
                linearLayoutInner.addView(dateTimeList1.get(dateTimeIndex));

                dateTimeList1.get(dateTimeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Button button = (Button) view;
                        int id = dateTimeList1.indexOf(button);

                        datePick(dateTimeList1.get(id));
                    }
                });


                Button button2 = new Button(BaseActivity.appContext);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params3.setMargins(40, 40, 40, 40);
                button2.setLayoutParams(params3);
                button2.setHint("Get Time");
                button2.setBackgroundResource(R.drawable.border);
                button2.setGravity(Gravity.CENTER);
                dateTimeList2.add(button2);
                linearLayoutInner.addView(dateTimeList2.get(dateTimeIndex));


                dateTimeList2.get(dateTimeIndex).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Button button = (Button) view;
                        int id = dateTimeList2.indexOf(button);

                        timePick(dateTimeList2.get(id));
                    }
                });
                dateTimeIndex++;

                EditText editText = new EditText(BaseActivity.appContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                layoutParams.setMargins(40, 40, 40, 40);
                editText.setLayoutParams(layoutParams);

                othersEditTextList.add(editText);

                if (q.isQuestionOtherEditTextField()) {
                    linearLayoutInner.addView(othersEditTextList.get(questionIndex));
                    othersEditTextList.get(questionIndex).setHint("Others");
                }


                card.addView(linearLayoutInner);
                linearLayout.addView(card);
            }


            // questionIndex advances for every question, including those whose type produced no
            // card.
            questionIndex = questionIndex + 1;
        }
        // The indexes go back to zero so that dataRetrieve can walk the lists from the start.
        resetIndexValue();
    }


    /*************************************************************************
     * Set All Index variable to default
     * ***********************************************************************/
    private void resetIndexValue() {
        //CheckBox index
        checkBoxIndex = 0;
        //RadioButton index
        radioButtonIndex = 0;
        //RadioGroup index
        radioGroupIndex = 0;
        //Spinner index
        spinnerIndex = 0;
        //EditText index
        editTextIndex = 0;
        //RatingBar index
        ratingBarIndex = 0;
        //Date index
        dateIndex = 0;
        //Time index
        timeIndex = 0;
        //DateTime index
        dateTimeIndex = 0;
        //Questions index
        questionIndex = 0;
        // Also clears processedCount, the question counter that dataRetrieve advances once per
        // question.
        processedCount = 0;
    }



    private TextView setRadioButtonOtherData(int id, LinearLayout questionLayout, String text) {
        final TextView tvChoose = new TextView(BaseActivity.appContext);
        tvChoose.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        parms.setMargins(40, 40, 40, 40);
        tvChoose.setLayoutParams(parms);

        setUserInputText(id, text);

        String str = Operations.separatorConverter(text, "\u25CF ");
        tvChoose.setText(str);
        questionLayout.addView(tvChoose);

        return tvChoose;
    }

    //Method for set or update user input data into textlist
    final void setUserInputText(int id, String str) {

        // Inserts or updates by option id: the first entry with the same id is overwritten,
        // otherwise a new TextDataModel is appended. (12,"x") followed by (12,"y") leaves one
        // entry holding "y", and (13,"z") then adds a second. textList must already exist, which
        // makeInfoQuestion ensures.
        boolean temp = true;
        for (int j = 0; j < textList.size(); j++) {
            if (id == textList.get(j).getId()) {
                temp = false;
                (textList.get(j)).setText(str);
                break;
            }


        }
        if (temp) {
            TextDataModel textDataModel = new TextDataModel(id, str);
            textList.add(textDataModel);

        }
    }

    /*************************************************************************
     * Create alert dialog for cancel event in ImageView
     * ***********************************************************************/
    private void showAlert() {
        // Asks before leaving. On "yes", flag 1 or 2 hands control back to the host fragment
        // through callCategoryFragment(false, false), flag 3 finishes the activity, and any other
        // flag only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.appContext);
        builder.setMessage(R.string.do_you_want_to_cancel_this_process);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                switch (flag) {
                    case 1:
                        EditInfoFragment.getInstance().callCategoryFragment(false, false);
                        break;
                    case 2:
                        SpInfoFragment.getInstance().callCategoryFragment(false, false);
                        break;
                    case 3:
                        BaseActivity.appContext.finish();
                        break;
                }
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /*************************************************************************
     * Show data
     * ***********************************************************************/
    private void showData() {
        // Logs the answers as JSON with Gson's defaults, which leave out null fields;
        // callSubmitApi logs them again with nulls included.
        InsertDataParms insertDataParms = new InsertDataParms(spId, ansList);
        Gson gson = new GsonBuilder().create();
        String data = gson.toJson(insertDataParms);
        Log.e(TAG, "getInsertData = " + data);
    }

    /*************************************************************************
     * Prepare data for insert data and call Insert API Service
     * ***********************************************************************/
    public void infoOperation() {
        // Order matters: dataRetrieve needs the indexes at zero and a fresh ansList. publishDialog
        // only shows the dialog and returns, and resetIndexValue runs right away so the next
        // submit starts from zero again. The later API call uses ansList, not the indexes.
        if (questionList == null) {
            return;
        }
        ansList = new ArrayList<>();


        dataRetrieve();
        showData();
        publishDialog();
        resetIndexValue();
    }

    /*************************************************************************
     * Create alert dialog and confirm user to publish or not survey's
     * property via API call
     * ***********************************************************************/
    private void publishDialog() {

        // Confirms the submit and works out ownership. Flag 1 counts as owner; flag 2 counts only
        // when the service point's owner id, as a string, equals the stored "user_id" (owner 42
        // and stored "42" match); flag 3 never counts.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.appContext);

        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.do_you_want_to_add_this_information))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        boolean isOwner = false;

                        switch (flag) {
                            case 1:
                                isOwner = true;
                                break;
                            case 2:

                                String userId = persistData.getStringData("user_id", null);
                                if (data.getOwner() != null && (data.getOwner().getId() != null)
                                        && (data.getOwner().getId().toString().equals(userId))) {
                                    isOwner = true;

                                }
                                break;
                            case 3:
                                isOwner = false;
                                break;
                        }


                        String userRole = persistData.getStringData("user_role", "null\u215a");
                        boolean isCollector = false;

                        if (userRole != null) {
                            // Here any role string containing "collector" or "d_c" counts as a
                            // collector, with no check for "volunteer".
                            if (userRole.contains("collector") || userRole.contains("d_c")) {
                                isCollector = true;
                            }
                        }
                        callSubmitApi(isOwner, isCollector);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.kolorob_logo);

        Dialog dialog = builder.create();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.DialogAnimation;

        dialog.show();

        dialog.getWindow().setAttributes(params);
    }

    /*************************************************************************
     * API Service Call
     * via edit or add
     * ***********************************************************************/
    public void callSubmitApi(boolean updated, boolean collector) {
        // Picks the endpoint; each call gets a "Bearer " token header and the answers for spId.
        // Flag 3 uses addAttributesTemp for collectors and updateAttributes otherwise. Other flags
        // use updateAttributes for owners; collectors get updateAttributesTemp, or
        // updateAttributesTempQueue when editing a temporary entry; anyone else gets
        // updateAttributes. Flag 2 with a non-owner collector and isTemporaryEdit false gives
        // updateAttributesTemp.
        operations.buildProgressDialog("", getString(R.string.please_wait), true);
        InsertDataParms insertDataParms = new InsertDataParms(spId, ansList);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();
        String data = gson.toJson(insertDataParms);
        Log.e(TAG, "getInsertResponse = " + data);


        // This second log includes only fields marked with Gson's @Expose, pretty-printed.
        Gson gson1 = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().create();
        Log.e("json","JSON POST: "+ gson1.toJson(new InsertDataParms(spId, ansList)));

        ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
        String accessToken = persistData.getStringData("access_token", null);

        Call<MessageResponse> call;

        if (flag == 3) {
            if (collector) {
                call = apiService.addAttributesTemp("Bearer " + accessToken, new InsertDataParms(spId, ansList));

            } else {
                call = apiService.updateAttributes("Bearer " + accessToken, new InsertDataParms(spId, ansList));

            }
        } else {
            if (updated) {
                call = apiService.updateAttributes("Bearer " + accessToken, new InsertDataParms(spId, ansList));

            } else {
                if (collector && !isTemporaryEdit) {
                    call = apiService.updateAttributesTemp("Bearer " + accessToken, new InsertDataParms(spId, ansList));

                } else if (collector && isTemporaryEdit) {
                    call = apiService.updateAttributesTempQueue("Bearer " + accessToken, new InsertDataParms(spId, ansList, null));

                } else {
                    call = apiService.updateAttributes("Bearer " + accessToken, new InsertDataParms(spId, ansList));

                }
            }
        }


        // The response arrives asynchronously. On success with a body, flags 1 and 2 toast the
        // server message and return to the host fragment (flag 2 passes !collector), and flag 3
        // finishes the activity. The progress dialog is dismissed after every onResponse path,
        // including a successful response with no body.
        call.enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        switch (flag) {
                            case 1:
                                Log.e("temp", "block 4");
                                Toast.makeText(BaseActivity.appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                EditInfoFragment.getInstance().callCategoryFragment(false, true);
                                break;
                            case 2:
                                Log.e("temp", "block 5");
                                Toast.makeText(BaseActivity.appContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                SpInfoFragment.getInstance().callCategoryFragment(false, !collector);
                                break;
                            case 3:
                                Log.e("temp", "block 3");
                                if (collector) {
                                    Toast.makeText(BaseActivity.appContext, R.string.admin_approval, Toast.LENGTH_SHORT).show();
                                    BaseActivity.appContext.finish();

                                } else {
                                    Toast.makeText(BaseActivity.appContext, R.string.service_added, Toast.LENGTH_SHORT).show();

                                    BaseActivity.appContext.finish();

                                    // A flag 3 non-collector gets a map marker for the new service
                                    // point 500 ms after the activity finishes, with its icon
                                    // chosen from category; any exception raised there is ignored.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            int icon = operations.getLocationIcon(category);

                                            try {
                                                MapFragment.getInstance().addMarkerForAnyLocation(icon, AddActivity.spIntro, false);
                                            } catch (Exception ignored) {

                                            }

                                        }
                                    }, 500);
                                }
                                break;
                        }

                    }
                } else if (response.errorBody() != null) {
                        Log.e("temp", "block 6");
                        try {
                            // getString throws when "message" is missing, so a body without it and
                            // a body that cannot be parsed both reach the catch and show
                            // add_error.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Toast.makeText(BaseActivity.appContext, (jsonObject.getString("message") != null ? jsonObject.getString("message") : getString(R.string.add_error)), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(BaseActivity.appContext, getString(R.string.add_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                operations.dismissProgressDialog();

            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                // On a network-level failure the user sees a toast and the progress dialog closes;
                // ansList is kept as it was.
                Log.e(TAG, "error " + t.toString());
                Log.e("temp", "block 7");
                Toast.makeText(BaseActivity.appContext, R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });
    }


    /**
     * Submit needs the stored "login_status" to be true; otherwise it shows the login/registration
     * popup and collects nothing.
     */
    private void onClick() {
        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (persistData.getBooleanData("login_status", false)) {
                    infoOperation();
                } else {
                    Operations.popupUserLoginRegistration(BaseActivity.appContext);
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert();
            }
        });
    }







    /**
     * Loads the category's questions only when online. Collectors use getAddSpCategoryDataTemp
     * with spId; others use getAddSpCategoryData, or the temporary endpoint with tempId when
     * isTemporaryEdit is set. Offline, it shows a toast and the form stays empty.
     */
    private void getInfoLevelData(boolean isCollector) {
        if (operations.isConnected()) {
            operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);
            ApiInterface apiService = new ApiClient().getClient().create(ApiInterface.class);
            String accessToken = persistData.getStringData("access_token", null);

            Call<AddSPCategoryData> call;

            if(isCollector){
                call = apiService.getAddSpCategoryDataTemp("Bearer " + accessToken, new Params(category, spId));
            }else if(!isTemporaryEdit){call = apiService.getAddSpCategoryData("Bearer " + accessToken, new Params(category, spId));
            }else{
                call = apiService.getAddSpCategoryDataTemp("Bearer " + accessToken, new Params(category, tempId));
            }
            Log.i("temp", spId+" "+tempId);

            call.enqueue(new Callback<AddSPCategoryData>() {
                @Override
                public void onResponse(Call<AddSPCategoryData> call, Response<AddSPCategoryData> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.serializeNulls();
                            Gson gson = gsonBuilder.create();
                            String data = gson.toJson(response.body());
                            Log.e(TAG, "getAddSpResponse = " + data);

                            // questionList must be set before makeInfoQuestion, which reads it. An
                            // error body only dismisses the progress dialog and leaves the form
                            // empty.
                            questionList=response.body().getData();
                            operations.dismissProgressDialog();
                            makeInfoQuestion();

                        }
                    } else if (response.errorBody() != null) {
                        operations.dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<AddSPCategoryData> call, Throwable throwable) {
                    Log.e(TAG, "error " + throwable.toString());
                    operations.dismissProgressDialog();
                }
            });

            // Runs right after the call is enqueued, before any response arrives.
            setInfoData();

        } else {

            Toast.makeText(BaseActivity.appContext, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();

        }
    }

    public List<demo.kolorob.kolorobdemoversion.model.response.Attribute> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<demo.kolorob.kolorobdemoversion.model.response.Attribute> attributeList) {
        this.attributeList = attributeList;
    }

    /**
     * initialize must run before onClick and getInfoLevelData, because it creates persistData and
     * reads flag. The load is treated as a collector's only for flag 3 with a role containing
     * "collector" or "d_c" and not "volunteer"; a role "volunteer,collector" is therefore not
     * treated as a collector here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_editable_category, container, false);
        initialize();
        onClick();

        String userRole = persistData.getStringData("user_role", "null\u215a");

        Log.i("temp", Boolean.toString((flag == 3)));
        Log.i("temp", Boolean.toString((userRole.contains("collector")||userRole.contains("d_c"))));
        Log.i("temp", Boolean.toString( (!userRole.contains("volunteer"))));

        getInfoLevelData(((flag == 3) && ((userRole.contains("collector")||userRole.contains("d_c")) && (!userRole.contains("volunteer")))));
        return view;
    }
}
