/*
 * Shows a quiz one question at a time. Each question gets its own card and countdown, and at the
 * end the answers are scored, stored locally and sent to the server. The questions come from a
 * network fetch by the ID extra or, when that is 0, from the static
 * QuizListAdapter.quizInfoStatic. getSurveyData renews the per-question widget lists and builds
 * each card through dynamicQuestionView. A button press or an expired timer calls nextQuestion,
 * which first reads the still-shown widgets through dataRetrieve and then builds the next card.
 * After the last question, surveySubmitOperation reads the final answers, submits them and opens
 * the result dialog; the widget index counters are shared between building and reading and must be
 * 0 before each read.
 */
package demo.kolorob.kolorobdemoversion.content.activity.quiz;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.content.adapter.QuizListAdapter;
import demo.kolorob.kolorobdemoversion.content.adapter.ResultAnsAdapter;
import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestion;
import demo.kolorob.kolorobdemoversion.content.model.QuizQuestionOption;
import demo.kolorob.kolorobdemoversion.content.model.SubmittedData;
import demo.kolorob.kolorobdemoversion.content.model.quiz.QuizInfoData;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.database.DatabaseManager;
import demo.kolorob.kolorobdemoversion.model.QuestionOptionLayoutModel;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class QuizParticipationActivity extends BaseActivity {

    /**
     * Log tag taken from the runtime class name, so it follows any subclass.
     */
    private final String TAG = this.getClass().getSimpleName();
    private FloatingActionButton fab;
    
    private DatabaseManager databaseManager;
    private NetworkCall networkCall;
    private String title;
    private String category;
    /**
     * Set by dataRetrieve for the question just read: false when an edit field was empty or no
     * choice was selected, true once a filled field or selected option is read.
     */
    private boolean willSubmit = true;
    private boolean loginStatus;
    private int count;
    /**
     * Cursors into the per-question widget lists. dynamicQuestionView advances them while adding
     * widgets and dataRetrieve advances them again while reading, so both depend on
     * resetIndexValue putting them back to 0 in between.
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
     * Index into quizQuestionList of the card on screen; once it reaches the list size,
     * nextQuestion submits instead of building another card.
     */
    private int currentQuestion = 0;
    private LinearLayout linearLayout;
    private Button btnSubmit;
    private Button btnPublish;
    private TextView tvTitle,tvObjective,tvQuizInfo;
    private TextView tvSurveyName;
    private TextView tvSurveyReason;
    /**
     * Index of the next question dataRetrieve reads. After nextQuestion increments
     * currentQuestion, this trails it by one and so points at the card still on screen: on the
     * first press currentQuestion becomes 1 while question 0 is read.
     */
    private int retrieveIndex = 0;
    /**
     * Quiz id sent with the answers; starts from the survey_id extra.
     */
    private int quizId = 0;
    private int servicePointId = 0;
    private int listPosition = 0;
    /**
     * Set in initialize to the latest created activity; it is also the Context for the no-question
     * toasts.
     */
    private static QuizParticipationActivity instance;
    private String questionFieldType;
    private ArrayList<ImageView> imageViewList = new ArrayList<>();
    private ArrayList<RelativeLayout> relativeLayoutList = new ArrayList<>();
    private ArrayList<EditText> etQuestionOptionList = new ArrayList<>();
    /**
     * From the IS_ALREADY_SUBMITTED extra; together with flag 3 it hides the header row of each
     * card.
     */
    private Boolean isAlreadySubmitted=false ;
    private ImageView ivSubmit;

    //others Edit field
    private ArrayList<EditText> othersEditTextList;
    private ArrayList<EditText> editTextList;
    private ArrayList<Button> buttonList;
    private ArrayList<Spinner> spinnerList;
    private ArrayList<CheckBox> checkBoxList;
    private ArrayList<RadioButton> radioGroupButtonList;
    private ArrayList<RadioGroup> radioGroupList;
    private ArrayList<RatingBar> ratingBarList;
    private ArrayList<Button> dateList;
    private ArrayList<Button> timeList;
    private ArrayList<Button> dateTimeList1;
    private ArrayList<Button> dateTimeList2;
    /**
     * Answers holding only the chosen or typed options; result() scores from this list and
     * submitData only logs it.
     */
    private ArrayList<QuizQuestion> ansList;
    /**
     * Answers holding every option of choice questions with a trailing 1 or 0 selected flag; this
     * list is stored, sent and shown in the result dialog.
     */
    private ArrayList<QuizQuestion> ansListNew;
    private ArrayList<QuestionOptionLayoutModel> questionOptionLayoutList = new ArrayList<>();
    private ArrayList<ImageView> ivEditList;
    private ArrayList<ImageView> ivDeleteList;
    private Boolean isOnline;
    private ImageView ivCancel;
    /**
     * From the ID extra; a non-zero value means the quiz is fetched by id instead of taken from
     * QuizListAdapter.quizInfoStatic.
     */
    private int id=0;
    private ArrayList<QuizQuestion> quizQuestionList;
    /**
     * One question TextView per shown question. newArrayList never clears it, so the entry at
     * index currentQuestion is the one just added for the current card.
     */
    private ArrayList<TextView> textViewList;
    /**
     * The single running question timer; a new one cancels the old, and onDestroy and the final
     * submit cancel it too.
     */
    private CountDownTimer countDownTimer;
    private int flag;
    private String quitReason;
    private ArcProgress timeProgress;
    private TextView tvQuestionNumber ;
    private String quizImageUrl;
    
    /**
     * Reads the answers from the widgets of the card still on screen for question retrieveIndex
     * and appends one entry to ansList and one to ansListNew. The widget lists hold only that
     * card's inputs and the counters start at 0, so indexing from 0 finds them.
     */
    private void dataRetrieve() {
        // Equal to the size means every question has been read, so a repeated call adds nothing.
        if (retrieveIndex == quizQuestionList.size())
            return;
        QuizQuestion model = quizQuestionList.get(retrieveIndex);
        // Text answers: each option of the question maps to one EditText, read in the order they
        // were added.
        if (model.getQuestionFieldType().equals("EDIT_TEXT")) {

            ArrayList<QuizQuestionOption> tempList = new ArrayList<>();
            QuizQuestion quizQuestion;
            for (int i = 0; i < model.getQuestionOptionList().size(); i++) {

                // An empty field clears willSubmit, and the break leaves the remaining fields of
                // this question unread, so tempList holds only the fields before it.
                if (editTextList.get(editTextIndex).getText().toString().trim().isEmpty()) {
                    editTextList.get(editTextIndex).setError(getString(R.string.text_is_empty_survey));
                    willSubmit = false;
                    break;
                } else {
                    willSubmit = true;
                }

                // The typed text replaces the option text, and the right-answer flag is copied
                // unchanged from the model option.
                tempList.add(new QuizQuestionOption(
                        model.getQuestionOptionList().get(i).getQuestionOptionId(),
                        model.getQuestionOptionList().get(i).getQuizQuestionId(),
                        editTextList.get(editTextIndex).getText().toString().trim(),
                        "",
                        model.getQuestionOptionList().get(i).getIsItRightAns()

                ));

                editTextIndex++;
            }

            // The same object goes into both answer lists, since a text question has no unselected
            // options to record.
            quizQuestion=new QuizQuestion(model.getQuestionId(),
                    model.getQuizId(),
                    model.getQuestionText(),
                    "editText",
                    false,
                    false,
                    "",0,
                    tempList

            ) ;

            ansList.add(quizQuestion);

            ansListNew.add(quizQuestion);

        }
        // Multiple choice: tempList keeps only checked options for scoring, while tempList2 keeps
        // every option with a trailing 1 for checked or 0 for unchecked. With options A, B and C
        // and only B checked, tempList is [B] and tempList2 is [A:0, B:1, C:0].
        if (model.getQuestionFieldType().equals("multiple")) {
            ArrayList<QuizQuestionOption> tempList = new ArrayList<>();
            ArrayList<QuizQuestionOption> tempList2 = new ArrayList<>();
            QuizQuestionOption quizQuestionOption2 = null;

            for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                QuizQuestionOption quizQuestionOption=null;
                if (checkBoxList.get(
                        checkBoxIndex

                ).isChecked()) {
                    // The stored text is the checkbox label, which includes any bracketed hint
                    // added in dynamicQuestionView.
                    quizQuestionOption = new QuizQuestionOption(
                            model.getQuestionOptionList().get(i).getQuestionOptionId(),
                            model.getQuestionOptionList().get(i).getQuizQuestionId(),
                            checkBoxList.get(checkBoxIndex).getText().toString().trim(),
                            "",
                            model.getQuestionOptionList().get(i).getIsItRightAns()

                    ) ;
                    quizQuestionOption2 = new QuizQuestionOption(
                            model.getQuestionOptionList().get(i).getQuestionOptionId(),
                            model.getQuestionOptionList().get(i).getQuizQuestionId(),
                            checkBoxList.get(checkBoxIndex).getText().toString().trim(),
                            "",
                            model.getQuestionOptionList().get(i).getIsItRightAns(),
                            1

                    );


                }else {
                    quizQuestionOption2 = new QuizQuestionOption(
                            model.getQuestionOptionList().get(i).getQuestionOptionId(),
                            model.getQuestionOptionList().get(i).getQuizQuestionId(),
                            checkBoxList.get(checkBoxIndex).getText().toString().trim(),
                            "",
                            model.getQuestionOptionList().get(i).getIsItRightAns() ,
                            0

                    ) ;

                }


                if (quizQuestionOption != null) {
                    tempList.add(quizQuestionOption);
                }
                tempList2.add(quizQuestionOption2);
                checkBoxIndex++;
            }

            // No box checked leaves tempList empty and clears willSubmit; the question is still
            // added with an empty option list.
            if (tempList.size() == 0) {
                willSubmit = false;
            } else {
                willSubmit = true;
            }

            QuizQuestion quizQuestion = new QuizQuestion(model.getQuestionId(),
                    model.getQuizId(),
                    model.getQuestionText(),
                    "checkBox",
                    false,
                    false,
                    "",0,
                    tempList

            ) ;
            QuizQuestion  quizQuestion2 = new QuizQuestion(model.getQuestionId(),
                    model.getQuizId(),
                    model.getQuestionText(),
                    "checkBox",
                    false,
                    false,
                    "",0,
                    tempList2

            ) ;

            ansList.add(quizQuestion);
            ansListNew.add(quizQuestion2);

        }
        // Single choice: the checked radio button's position in its group picks the matching model
        // option.
        if (model.getQuestionFieldType().equals("single")) {
            ArrayList<QuizQuestionOption> tempList = new ArrayList<>();
            ArrayList<QuizQuestionOption> tempList2 = new ArrayList<>();
            QuizQuestion quizQuestion;
            // getCheckedRadioButtonId returns -1 when nothing is selected, and the selectedId
            // guard below then keeps a chosen entry out of both lists.
            int selectedId = radioGroupList.get(radioGroupIndex).getCheckedRadioButtonId();
            View radioButton = radioGroupList.get(radioGroupIndex).findViewById(selectedId);
            // The position among the group's children matches the option order because
            // dynamicQuestionView adds one button per option in list order.
            int idx = radioGroupList.get(radioGroupIndex).indexOfChild(radioButton);

            for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                if (i==idx) {

                    if(selectedId>-1) {
                        RadioButton selectedRadioButton = radioGroupList.get(radioGroupIndex).findViewById(selectedId);
                        // The selected text comes from the radio label, so it includes any
                        // bracketed hint, while unselected options below use the plain model
                        // option text.
                        String selectedtext = selectedRadioButton.getText().toString();
                        QuizQuestionOption quizQuestionOption = new QuizQuestionOption(
                                model.getQuestionOptionList().get(idx).getQuestionOptionId(),
                                model.getQuestionOptionList().get(idx).getQuizQuestionId(),
                                selectedtext,
                                "",
                                model.getQuestionOptionList().get(idx).getIsItRightAns()
                        ) ;
                        QuizQuestionOption quizQuestionOption2 = new QuizQuestionOption(
                                model.getQuestionOptionList().get(idx).getQuestionOptionId(),
                                model.getQuestionOptionList().get(idx).getQuizQuestionId(),
                                selectedtext,
                                "",
                                model.getQuestionOptionList().get(idx).getIsItRightAns()
                                , 1
                        ) ;

                        tempList.add(quizQuestionOption);
                        tempList2.add(quizQuestionOption2);

                    }
                } else {
                    QuizQuestionOption quizQuestionOption2 = new QuizQuestionOption(
                            model.getQuestionOptionList().get(i).getQuestionOptionId(),
                            model.getQuestionOptionList().get(i).getQuizQuestionId(),
                            model.getQuestionOptionList().get(i).getQuestionOptionText(),
                            "",
                            model.getQuestionOptionList().get(i).getIsItRightAns(),
                            0
                    );
                    tempList2.add(quizQuestionOption2);
                }

            }
                // As with checkboxes, no selection clears willSubmit. Both entries use checkBox as
                // their field type string.
                if (tempList.size() == 0) {
                    willSubmit = false;
                } else {
                    willSubmit = true;
                }

                quizQuestion= new QuizQuestion(model.getQuestionId(),
                                            model.getQuizId(),
                                            model.getQuestionText(),
                                            "checkBox",
                                            false,
                                            false,
                                            "",0,
                                            tempList

                        ) ;
                QuizQuestion quizQuestion2= new QuizQuestion(model.getQuestionId(),
                        model.getQuizId(),
                        model.getQuestionText(),
                        "checkBox",
                        false,
                        false,
                        "",0,
                        tempList2

                ) ;
                ansList.add(quizQuestion);
                ansListNew.add(quizQuestion2);


        }

        // Advanced for every question type, including types no branch handles, so the reads stay
        // aligned with the card order.
        retrieveIndex++;

    }


    /**
     * Builds the card for the current question into linearLayout: a right-aligned header row, the
     * question number and text, then one input per option chosen by field type. Each input is
     * appended to its widget list at the counter's position, and resetIndexValue at the end zeroes
     * the counters so dataRetrieve can read the same lists from 0.
     */
    private void dynamicQuestionView(){

        btnSubmit.setVisibility(View.VISIBLE);

        final QuizQuestion model = quizQuestionList.get(currentQuestion);

        Context context = QuizParticipationActivity.this;
        final CardView cardView = new CardView(context);
        LinearLayout.LayoutParams cardLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams headerTextParams;
        int question_no = currentQuestion;
        int lastQuestionIdx = quizQuestionList.size()-1;

        // setMargins takes raw pixels, so these and the margins below are not scaled by screen
        // density.
        int left = 15, top = 40, right = 15, bottom = 40;
        cardLayoutParams.setMargins(left, top, right, bottom);  // modify margin left, top, right, bottom

        cardView.setLayoutParams(cardLayoutParams);
        final LinearLayout cardLinearLayout = new LinearLayout(context);
        cardLinearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tvQuestionNo = new TextView(context);
        ImageView ivEdit = new ImageView(context);
        ImageView ivDelete = new ImageView(context);
        headerTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerTextParams.setMargins(10, 50, 10, 0);
        tvQuestionNo.setLayoutParams(headerTextParams);
        LinearLayout horizantalLinearLayout = new LinearLayout(context);
        horizantalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizantalLinearLayout.setGravity(Gravity.RIGHT);
        ivDelete.setPadding(8,8,8,8);
        ivEdit.setPadding(8,8,8,8);
        cardLinearLayout.addView(horizantalLinearLayout);
        ivEdit.setImageResource(R.drawable.ic_edit);
        ivDelete.setImageResource(R.drawable.ic_delete_orange);
        cardLinearLayout.addView(tvQuestionNo);
        // Shown 1-based: currentQuestion 0 reads as question 1, formatted by
        // Operations.getBanglaNumber.
        tvQuestionNo.setText(getString(R.string.question_number)+ " "+ Operations.getBanglaNumber(currentQuestion+1));
        tvQuestionNo.setGravity(Gravity.CENTER);

        // The header row is hidden when the quiz was already submitted or flag is 3.
        if (isAlreadySubmitted || flag==3){
            horizantalLinearLayout.setVisibility(View.GONE);
        }

        tvQuestionNo.setTextColor(getResources().getColor(R.color.colorPrimary));

        TextView tvQuestion= new TextView(context);
        textViewList.add(tvQuestion);
        headerTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerTextParams.setMargins(10, 50, 10, 0);
        // get(currentQuestion) is the TextView added just above, as long as exactly one is added
        // per question in order.
        textViewList.get(currentQuestion).setLayoutParams(headerTextParams);
        cardLinearLayout.addView(textViewList.get(currentQuestion));
       textViewList.get(currentQuestion).setText(model.getQuestionText());
        textViewList.get(currentQuestion).setGravity(Gravity.CENTER);
        textViewList.get(currentQuestion).setTextColor(getResources().getColor(R.color.black));




        // EDIT_TEXT is matched ignoring case, while multiple and single must match exactly. Any
        // other type never attaches the card, so nothing is shown for it.
        if (model.getQuestionFieldType().equalsIgnoreCase("EDIT_TEXT")) {
            for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                EditText editText = new EditText(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only the last field gets a bottom margin, so stacked fields are separated by a
                // single 40 px top margin.
                if((model.getQuestionOptionList().size()-1) == i)
                    layoutParams.setMargins(40, 40, 40, 40);
                else
                    layoutParams.setMargins(40, 40, 40, 0);
                editText.setLayoutParams(layoutParams);
                editTextList.add(editText);
                cardLinearLayout.addView(editTextList.get(editTextIndex));
                editTextList.get(editTextIndex).setHint(getString(R.string.write_here));
                editTextIndex++;
            }
            cardView.addView(cardLinearLayout);
            linearLayout.addView(cardView);
        }else if (model.getQuestionFieldType().equals("multiple")) {

            int bottom1=0, top1=40;
            for (int i = 0; i < model.getQuestionOptionList().size(); i++) {
                CheckBox checkBox = new CheckBox(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first option gets a 40 px top margin, later ones 5 px, and the last also a
                // 40 px bottom margin. A single option takes the first branch, so it gets no
                // bottom margin.
                if(i == 0)
                    layoutParams.setMargins(40, top1, 40, 0);
                else if (i == model.getQuestionOptionList().size()-1)
                    layoutParams.setMargins(40, 5, 40, 40);
                else
                    layoutParams.setMargins(40, 5, 40, bottom1);

                checkBoxList.add(checkBox);
                checkBoxList.get(checkBoxIndex).setLayoutParams(layoutParams);
                checkBoxList.get(checkBoxIndex).setTextColor(getResources().getColor(R.color.colorPrimary));
                cardLinearLayout.addView(checkBoxList.get(checkBoxIndex));

                // A non-empty hint is appended in brackets: text Rice with hint cooked becomes
                // Rice [cooked]. A null hint becomes empty.
                String questionOptionHint = model.getQuestionOptionList().get(i).getQuestionOptionHint();
                if (questionOptionHint!=null) {
                    if (!questionOptionHint.equalsIgnoreCase(""))
                        questionOptionHint = " [" + questionOptionHint + "]";
                }else
                    questionOptionHint = "";

                checkBoxList.get(checkBoxIndex).setText(model.getQuestionOptionList().get(i).getQuestionOptionText() +
                        questionOptionHint);
                checkBoxIndex++;
            }
            // An Others field is created and listed for every choice question, but it is put in
            // the card only when the question asks for it.
            EditText editTextOthers = new EditText(context);
            LinearLayout.LayoutParams layoutParamsForOtherEditText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsForOtherEditText.setMargins(40, 40, 40, 40);
            editTextOthers.setLayoutParams(layoutParamsForOtherEditText);
            othersEditTextList.add(editTextOthers);
            if (model.isQuestionOtherEditTextField()) {
                cardLinearLayout.addView(editTextOthers);
                editTextOthers.setHint("Others");
            }
            cardView.addView(cardLinearLayout);
            linearLayout.addView(cardView);
        }else if (model.getQuestionFieldType().equals("single")) {
            // All radio buttons of the question share one RadioGroup, so only one can be checked.
            RadioGroup radioGroup = new RadioGroup(context);
            LinearLayout.LayoutParams radioGroupLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioGroupLayoutParams.setMargins(40, 40, 40, 40);
            radioGroup.setLayoutParams(radioGroupLayoutParams);

            for (int i = 0; i < model.getQuestionOptionList().size(); i++) {

                RadioButton radioButton = new RadioButton(context);
                radioGroupButtonList.add(radioButton);
                radioGroup.addView(radioGroupButtonList.get(radioButtonIndex));
                String questionOptionHint = model.getQuestionOptionList().get(i).getQuestionOptionHint();

                if (questionOptionHint!=null) {
                    if (!questionOptionHint.equalsIgnoreCase(""))
                        questionOptionHint = " [" + questionOptionHint + "]";
                }else
                    questionOptionHint = "";

                radioGroupButtonList.get(radioButtonIndex).setText(String.format("%s%s",
                        model.getQuestionOptionList().get(i).getQuestionOptionText(),
                        questionOptionHint));
                radioGroupButtonList.get(radioButtonIndex).setTextColor(getResources().getColor(R.color.colorPrimary));

                radioButtonIndex++;
            }
            // One group per question, stored at radioGroupIndex so dataRetrieve finds it at index
            // 0.
            radioGroupList.add(radioGroup);
            cardLinearLayout.addView(radioGroupList.get(radioGroupIndex));
            radioGroupIndex++;
            EditText editTextOthers = new EditText(context);
            LinearLayout.LayoutParams layoutParamsForOtherEditText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsForOtherEditText.setMargins(40, 40, 40, 40);
            editTextOthers.setLayoutParams(layoutParamsForOtherEditText);
            othersEditTextList.add(editTextOthers);
            if (model.isQuestionOtherEditTextField()) {
                cardLinearLayout.addView(editTextOthers);
                editTextOthers.setHint("Others");
            }

            cardView.addView(cardLinearLayout);
            linearLayout.addView(cardView);
        }

        // Counters go back to 0 so the next dataRetrieve walks the lists from the start.
        resetIndexValue();

    }

    /**
     * Returns the activity set by the latest initialize call, or null before any activity has been
     * created.
     */
    public static QuizParticipationActivity getInstance() {
        return instance;
    }

    /**
     * Fetches the quiz by id. Success passes its QuizInfo to setDetailsData, and failure passes
     * null so the no-question state is shown.
     */
    private void getQuizDetails() {
        networkCall.getQuizDetails(id,

                        new NetworkListener<QuizInfoData>() {
                            @Override
                            public void onFailure(Throwable t) {
                                setDetailsData(null);
                            }

                            @Override
                            public void onSuccess(QuizInfoData quizInfoData) {
                                setDetailsData(quizInfoData.getQuizInfo());
                            }
                        });
    }
    /**
     * Shows the card for currentQuestion: clears the old card, restarts the timer, and labels the
     * button with the submit text on the last question and the next text otherwise.
     */
    private void getSurveyData() {
        linearLayout.removeAllViews();
        // Renewing the lists before dynamicQuestionView is what lets dataRetrieve index this
        // card's widgets from 0.
        newArrayList();

        showLayout(linearLayout);

        dynamicQuestionView();
        quizTimer();
        if (currentQuestion == quizQuestionList.size()-1) {
            btnSubmit.setText(R.string.submit_quiz);

        }
        else
            btnSubmit.setText(getString(R.string.next));
        setQuestionNumber();
    }


    /**
     * Slides the layout down by its own height over 500 ms; fillAfter keeps it at the end
     * position.
     */
    private void hideLayout(final LinearLayout linearLayout) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, linearLayout.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        linearLayout.startAnimation(animate);
    }

    /**
     * Sets up the toolbar and views and reads the launch extras. It then either starts a fetch by
     * id or loads the quiz from QuizListAdapter.quizInfoStatic and shows the first question.
     */
    private void initialize() {
        setContentView(R.layout.activity_quiz_participation);
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fab =  (FloatingActionButton) findViewById(R.id.fab);
        // Assigned before any toast on the paths below uses instance as its Context.
        instance = QuizParticipationActivity.this;
tvTitle = findViewById(R.id.tvTitle);
        linearLayout = findViewById(R.id.questionLayout);
        btnSubmit = findViewById(R.id.btnSubmit);
        tvObjective = findViewById(R.id.tvObjective);
        tvQuizInfo = findViewById(R.id.tvQuizInfo);
        timeProgress = (ArcProgress) findViewById(R.id.progressTime);
        tvQuestionNumber = findViewById(R.id.tvQuestionNumber);
        tvTitle.setSelected(true);

        persistData = new PersistData(QuizParticipationActivity.this);
        operations = new Operations(QuizParticipationActivity.this);
        loginStatus = persistData.getBooleanData("login_status",false);
       textViewList = new ArrayList<>();
        databaseManager = new DatabaseManager(QuizParticipationActivity.this);
        networkCall = new NetworkCall(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            quizId = bundle.getInt("survey_id",0);
            servicePointId = bundle.getInt("service_point_id",0);
            listPosition = bundle.getInt("LIST_POSITION",0);
            isAlreadySubmitted = bundle.getBoolean("IS_ALREADY_SUBMITTED",false);
            isOnline = bundle.getBoolean("onlineStatus",false);
            flag = bundle.getInt("flag",0);
            quitReason = bundle.getString("SURVEY_REASON","");
            title = bundle.getString("survey_name","");
            id = bundle.getInt("ID",0);
            category = bundle.getString("CATEGORY","");

        }
        // With a non-zero ID, the question UI is set up later in setDetailsData once the network
        // call returns.
        if (id!=0)
            getQuizDetails();
        else {
            tvTitle.setText(title);
            tvObjective.setText(quitReason);
            // The static quiz must be set before this activity starts with ID 0; if it is null,
            // getQuizImageUrl throws a NullPointerException.
            QuizInfo quizInfo = QuizListAdapter.quizInfoStatic;
            quizImageUrl = quizInfo.getQuizImageUrl();
            quizQuestionList= quizInfo.getQuizQuestionList();
            tvQuizInfo.setText(getString(R.string.total_question_with_colon)
                    + Operations.getBanglaNumber(String.valueOf(quizQuestionList.size()))
                    + getString(R.string.duration_with_colon)+ Operations.getBanglaNumber(quizInfo.getTimeDuration())
            + getString(R.string.total_marks_with_colon)+ Operations.getBanglaNumber(quizInfo.getTotalMarks()));

            ansList = new ArrayList<>();
            ansListNew = new ArrayList<>();
            textViewList = new ArrayList<>();
            // An empty quiz hides the button, summary, counter and timer and shows a toast instead
            // of starting.
            if (quizQuestionList.size()!=0)
                getSurveyData();
            else {
                btnSubmit.setVisibility(View.GONE);
                tvQuizInfo.setVisibility(View.GONE);
                tvQuestionNumber.setVisibility(View.GONE);
                timeProgress.setVisibility(View.GONE);
                Toast.makeText(instance, R.string.no_question, Toast.LENGTH_LONG).show();
            }
        }


    }


    /**
     * Fresh lists for every card; textViewList, ansList and ansListNew are kept across cards.
     */
    private void newArrayList() {
        editTextList = new ArrayList<>();
        othersEditTextList = new ArrayList<>();
        buttonList = new ArrayList<>();
        spinnerList = new ArrayList<>();
        checkBoxList = new ArrayList<>();
        radioGroupButtonList =  new ArrayList<>();
        radioGroupList =  new ArrayList<>();
        ratingBarList =  new ArrayList<>();
        dateList =  new ArrayList<>();
        timeList =  new ArrayList<>();
        dateTimeList1 =  new ArrayList<>();
        dateTimeList2 =  new ArrayList<>();
        ivEditList = new ArrayList<>();
        ivDeleteList = new ArrayList<>();

    }

    /**
     * Advances one question. Past the last one it submits and stops the timer; otherwise it reads
     * the answers of the card still shown before replacing it. The read must come before
     * getSurveyData, which removes those widgets and renews the lists. With 3 questions, a press
     * on the third card makes currentQuestion 3 and submits.
     */
    private void nextQuestion(){
        currentQuestion++;
        if (currentQuestion>=quizQuestionList.size()) {
            surveySubmitOperation();
            if (countDownTimer!=null)
                countDownTimer.cancel();
        }
        else {
            dataRetrieve();
            getSurveyData();
        }
    }
    private void onClick(){

        // The floating button only shows a placeholder snackbar.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // The same button acts as Next and Submit; nextQuestion decides which by position.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               nextQuestion();
            }
        });
    }


    /**
     * Starts a countdown for the current question, treating its duration as minutes. A duration of
     * 2 gives 120000 ms, a max of 120 and progress counting down once per second.
     */
    private void quizTimer() {


        int defaultTime=60*1000;
        try{
           // Any exception while reading the duration keeps the 60 second default.
           defaultTime = quizQuestionList.get(currentQuestion).getDuration()*60*1000;

        }catch (Exception ignored){}

        timeProgress.setBottomText(getString(R.string.timer));
        timeProgress.setFinishedStrokeColor(getResources().getColor(R.color.blue));
        timeProgress.setUnfinishedStrokeColor(getResources().getColor(R.color.gray));

        // Cancelling first keeps a single timer; otherwise an older timer's onFinish would also
        // advance the quiz.
        if (countDownTimer!=null)
            countDownTimer.cancel();
        final int maxSeconds = defaultTime/1000;
        countDownTimer = new CountDownTimer(defaultTime,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timeProgress.setMax(maxSeconds);
                // Progress is the whole seconds left, so the arc shrinks from maxSeconds toward 0.
                timeProgress.setProgress(new Long((millisUntilFinished)/1000).intValue());
            }

            @Override
            public void onFinish() {
                // On expiry the arc is filled, turned red and labelled, then the quiz moves on
                // exactly as if the button had been pressed.
                timeProgress.setProgress(maxSeconds);
                timeProgress.setFinishedStrokeColor(getResources().getColor(R.color.red));
                timeProgress.setBottomText(getString(R.string.time_up));
                nextQuestion();
            }
        }.start();

    }



    /**
     * Puts every widget index counter back to 0, which both building and reading a card rely on.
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
    }


    /**
     * Counts right answers. For each quiz question, every ansList entry with the same id adds one
     * if any of its options is flagged right, so for a checkbox question one checked right option
     * is enough. With 3 questions, one right pick, one wrong pick and one blank, it returns 1.
     */
    private int result(){
        int rightAnswer = 0;
        for (QuizQuestion model : quizQuestionList) {
            for (QuizQuestion model2 : ansList) {
                if (model2.getQuestionId()==model.getQuestionId()) {
                    for (QuizQuestionOption quizQuestionOption : model2.getQuestionOptionList()) {
                        if (quizQuestionOption.getIsItRightAns()) {
                            rightAnswer++;
                            // The break stops after the first right option, so each entry adds at
                            // most one.
                            break;
                        }
                    }
                }
            }
        }
        return rightAnswer;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();

        onClick();

    }


    /**
     * Loads a fetched quiz into the screen and starts the first question. A null quiz, a null
     * question list or an empty list instead hides the quiz controls and shows a no-question
     * toast.
     */
    private void setDetailsData(QuizInfo quizInfo) {
        if (quizInfo!=null){
            // The quiz fetched by ID is the one submitted at the end.
            quizId = quizInfo.getQuizId();
            quizImageUrl = quizInfo.getQuizImageUrl();
            quizQuestionList = quizInfo.getQuizQuestionList();
            if (quizQuestionList!=null){
                tvTitle.setText(quizInfo.getQuizTitle());
                tvObjective.setText(quizInfo.getQuizObjective());
                tvQuizInfo.setText(getString(R.string.total_question_with_colon)
                        + Operations.getBanglaNumber(String.valueOf(quizQuestionList.size()))
                        + getString(R.string.duration_with_colon)+ Operations.getBanglaNumber(quizInfo.getTimeDuration())
                        + getString(R.string.total_marks_with_colon)+ Operations.getBanglaNumber(quizInfo.getTotalMarks()));

                // On the fetch path the answer lists are first created here, since initialize only
                // creates them on the static-quiz path.
                ansList = new ArrayList<>();
                ansListNew = new ArrayList<>();
                textViewList = new ArrayList<>();
                if (quizQuestionList.size()!=0)
                    getSurveyData();
                else {
                    btnSubmit.setVisibility(View.GONE);
                    tvQuizInfo.setVisibility(View.GONE);
                    tvQuestionNumber.setVisibility(View.GONE);
                    timeProgress.setVisibility(View.GONE);
                    Toast.makeText(instance, R.string.no_question, Toast.LENGTH_LONG).show();
                }
            } else {
                btnSubmit.setVisibility(View.GONE);
                tvQuizInfo.setVisibility(View.GONE);
                tvQuestionNumber.setVisibility(View.GONE);
                timeProgress.setVisibility(View.GONE);
                Toast.makeText(instance, R.string.no_question, Toast.LENGTH_LONG).show();
            }

        }else{
            btnSubmit.setVisibility(View.GONE);
            tvQuizInfo.setVisibility(View.GONE);
            tvQuestionNumber.setVisibility(View.GONE);
            timeProgress.setVisibility(View.GONE);
            Toast.makeText(instance, R.string.no_question, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Plays the slide-out transition after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.stay,R.anim.slide_out_right);

    }


    /**
     * Returns true without adding items, so the options menu has no entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Cancelling stops onFinish from calling nextQuestion after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer!=null)
            countDownTimer.cancel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the field id and holds only the menu item id.
        int id = item.getItemId();
        // The toolbar up arrow closes the screen with the same transition as back.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay,R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Shows the position as current over total, for example 2 / 5 on the second of five questions,
     * formatted by Operations.getBanglaNumber.
     */
    private void setQuestionNumber() {

        tvQuestionNumber.setText(Operations.getBanglaNumber(currentQuestion+1)+" / "+Operations.getBanglaNumber(quizQuestionList.size()));
    }


    /**
     * Opens a near full-screen result dialog. It holds the per-question answers from ansListNew in
     * a horizontal list, the score, a percentage, and a message band chosen from that percentage.
     * The OK button is how the dialog closes when isCancelable is false.
     */
    public void showResultDialog(String msg, boolean isCancelable) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_show_result);
        dialog.setCancelable(isCancelable);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Screen size minus 10 px in width and 80 px in height; a 1080 x 1920 display gives 1070 x
        // 1840.
        int dialogWindowWidth = (size.x-10);
        int dialogWindowHeight = (size.y-80);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowHeight;
        layoutParams.windowAnimations = R.style.DialogAnimationDownToUp;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button btnOk = dialog.findViewById(R.id.btnOk);
        final TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        final TextView tvSubtitle = dialog.findViewById(R.id.tvSubtitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        TextView tvScore = dialog.findViewById(R.id.tvScore);
        TextView tvPercentage = dialog.findViewById(R.id.tvPercentage);
        ImageView ivEmogi = dialog.findViewById(R.id.ivEmogi);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        // A one-span GridLayoutManager turned horizontal lays the answers out in a single
        // scrolling row.
        LinearLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ResultAnsAdapter resultAnsAdapter = new ResultAnsAdapter(this,ansListNew);
        recyclerView.setAdapter(resultAnsAdapter);
        recyclerView.setHasFixedSize(true);
        // setJustificationMode exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tvTitle.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }

        //calculate results
        int result = result();
        int totalAns = quizQuestionList.size();
        // Integer division rounds down: 2 right out of 3 gives 66, which falls in the 60 to 79
        // band.
        int percent = result*100/totalAns;

        // Bands are exactly 100, 80 to 99, 60 to 79, 40 to 59, and everything below 40.
        if (percent ==100){
            tvSubtitle.setText(R.string.very_excellent_work);
            tvMessage.setText(R.string.you_did_a_tremendous_job_carry_on);
        } else if (percent >=80 && percent <100) {
            tvSubtitle.setText(R.string.excellent_work);
            tvMessage.setText(R.string.you_did_a_good_job_carry_on);

        } else if (percent >=60 && percent <80) {
            tvSubtitle.setText(R.string.good_work);
            tvMessage.setText(R.string.need_to_develop);
        } else if (percent >=40 && percent <60) {
            tvSubtitle.setText(R.string.sorry_with_);
            tvMessage.setText(R.string.need_more_development);
        } else {
            tvSubtitle.setText(R.string.sorry_this_is_not_your_day);
            tvMessage.setText(R.string.need_more_development);
        }

        tvScore.setText(Operations.getBanglaNumber(result)+getString(R.string.correct_ans_from)
                + Operations.getBanglaNumber(totalAns)+getString(R.string.question_with));
        tvPercentage.setText(Operations.getBanglaNumber(percent)+getString(R.string.marks_with_percent));
        // OK closes the dialog and the activity together.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
              finish();
            }
        });
        dialog.show();
    }


    /**
     * Slides the layout in from its own width to its place over 500 ms. Before the first layout
     * pass the width is 0, so the first card shown from onCreate appears without movement.
     */
    private void showLayout(final LinearLayout linearLayout) {

        TranslateAnimation animate = new TranslateAnimation(linearLayout.getWidth(),0,0,0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        linearLayout.startAnimation(animate);
    }

    /**
     * Reads the last card's answers, stores and sends them, then shows the score. dataRetrieve
     * must run first so that submitData and result include the final question.
     */
    public void surveySubmitOperation() {
        dataRetrieve();
        submitData();
        showResultDialog("",false);
        resetIndexValue();
    }

    /**
     * Serialises two payloads. The chosen-only ansList version is only logged, while the full
     * ansListNew version with device info is saved locally as a QUIZ record and sent with
     * submitQuizAns.
     */
    private void submitData() {
        QuizInfo quizInfo = new QuizInfo(quizId, servicePointId, ansList);
        Gson finalGson = (new GsonBuilder()).create();
        String submitDataJsonString = finalGson.toJson(quizInfo);
        Log.d(TAG, "getQuizAns = "+submitDataJsonString);

        QuizInfo quizInfoNew = new QuizInfo(quizId, servicePointId, ansListNew, operations.getDeviceInfo());
        Gson finalGson1 = (new GsonBuilder()).create();
        String submitDataJsonString1 = finalGson1.toJson(quizInfoNew);
        Log.d(TAG, "getQuizAnsNew = "+submitDataJsonString1);

        //save user Data
        SubmittedData submittedData = new SubmittedData();
        submittedData.setUserId(persistData.getStringData("user_id",""));
        submittedData.setDeviceId(operations.getDeviceInfo().getAndroid_device_id());
        submittedData.setJsonData(submitDataJsonString1);
        // Saved with status 0 before the upload, so the record exists even if the network call
        // fails; the success handler below does not change it.
        submittedData.setSubmittedStatus(0);
        submittedData.setSaveDate(operations.getTodayDate());
        submittedData.setSubmitDate(operations.getTodayDate());
        submittedData.setDataType("QUIZ");
        submittedData.setTitle(title);
        submittedData.setSubtitle(quitReason);
        submittedData.setUpLoadedDate(operations.getTodayDate());
        submittedData.setNumberOfParticipant(0);
        submittedData.setImageUrl(quizImageUrl);
        databaseManager.insertSubmittedData(submittedData);

        NetworkCall networkCall = new NetworkCall(this);
        // Failure is ignored. On success the server message is shown as a toast and
        // Operations.subscribeToTopic is called with kolorob_quiz.
        networkCall.submitQuizAns(quizInfoNew, new NetworkListener<MessageResponse>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onSuccess(MessageResponse messageResponse) {
                Toast.makeText(QuizParticipationActivity.this, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                Operations.subscribeToTopic("kolorob_quiz");
            }
        });


    }
}
