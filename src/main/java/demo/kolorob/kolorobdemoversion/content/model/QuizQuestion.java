/*
 * Holds one quiz question as Gson reads it from or writes it to JSON, with its ordered list of
 * QuizQuestionOption answers. Each field is bound to a JSON key by @SerializedName. When Gson
 * builds an object through the empty constructor, every value, has_options included, comes
 * straight from the JSON. The two full constructors instead derive has_options from the field
 * type. The second one also parses duration from text.
 */
package demo.kolorob.kolorobdemoversion.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuizQuestion {
    @SerializedName("questionId")
    @Expose
    private int questionId;
    @SerializedName("quizId")
    @Expose
    private int quizId;
    @SerializedName("questionText")
    @Expose
    private String questionText;
    @SerializedName("questionFieldType")
    @Expose
    private String questionFieldType;
    @SerializedName("questionOtherEditTextField")
    @Expose
    private boolean questionOtherEditTextField;
    @SerializedName("isAnsRequired")
    @Expose
    private boolean isAnsRequired;
    /**
     * Records whether the question offers choices. The constructors derive it from
     * questionFieldType, while Gson and setHas_options set it directly, so it can disagree with
     * the field type.
     */
    @SerializedName("has_options")
    @Expose
    private boolean has_options;
    @SerializedName("marks")
    @Expose
    private String marks;
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * The JSON key is "questionOptions". The list is kept by reference, not copied, and stays null
     * if the key is absent.
     */
    @SerializedName("questionOptions")
    @Expose
    private ArrayList<QuizQuestionOption> quizQuestionOptionList;


    /**
     * Takes the list object as given, so later changes to it through the caller's reference show
     * here too.
     */
    public QuizQuestion(int questionId, int quizId, String questionText, String questionFieldType, boolean questionOtherEditTextField, boolean isAnsRequired, String marks, int duration, ArrayList<QuizQuestionOption> quizQuestionOptionList) {
        this.questionId = questionId;
        this.quizId = quizId;
        this.questionText = questionText;
        this.questionFieldType = questionFieldType;
        this.questionOtherEditTextField = questionOtherEditTextField;
        this.isAnsRequired = isAnsRequired;
        // Only a free-text field type means no options. For example, "radio" gives true,
        // "EDITTEXT" or "editText" gives false, and "edit_text" gives true because the second test
        // is case-sensitive. A null type fails both tests, so it also gives true.
        this.has_options = !"editText".equalsIgnoreCase(questionFieldType) && !"EDIT_TEXT".equals(questionFieldType);
        this.marks = marks;
        this.duration = duration;
        this.quizQuestionOptionList = quizQuestionOptionList;

    }

    /**
     * questionId is not set here and stays 0 until setQuestionId is called.
     */
    public QuizQuestion(int quizId, String questionText, String questionFieldType, boolean questionOtherEditTextField, boolean isAnsRequired, String marks, String duration, ArrayList<QuizQuestionOption> quizQuestionOptionList) {
        this.quizId = quizId;
        this.questionText = questionText;
        this.questionFieldType = questionFieldType;
        this.questionOtherEditTextField = questionOtherEditTextField;
        this.isAnsRequired = isAnsRequired;
        this.has_options = !"editText".equalsIgnoreCase(questionFieldType) && !"EDIT_TEXT".equals(questionFieldType);
        this.marks = marks;
        // Integer.parseInt throws NumberFormatException for null or non-numeric text; for example,
        // "30" becomes 30.
        this.duration = Integer.parseInt(duration);
        this.quizQuestionOptionList = quizQuestionOptionList;

    }

    /**
     * Gson uses this constructor, so no field is derived and has_options stays false unless the
     * JSON or a setter sets it.
     */
    public QuizQuestion() {


    }


    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Integer getDuration() {
        return duration;
    }

    public String getMarks() {
        return marks;
    }

    public String getQuestionFieldType() {
        return questionFieldType;
    }

    public int getQuestionId() {
        return questionId;
    }

    public ArrayList<QuizQuestionOption> getQuestionOptionList() {
        return quizQuestionOptionList;
    }

    public String getQuestionText() {
        return questionText;
    }

    public int getQuizId() {
        return quizId;
    }

    public boolean isAnsRequired() {
        return isAnsRequired;
    }

    public boolean isHas_options() {
        return has_options;
    }

    public boolean isQuestionOtherEditTextField() {
        return questionOtherEditTextField;
    }

    public void setAnsRequired(boolean ansRequired) {
        isAnsRequired = ansRequired;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Parses like the constructor and throws NumberFormatException on text that is not an integer.
     */
    public void setDuration(String duration) {
        this.duration = Integer.parseInt(duration);
    }

    public void setHas_options(boolean has_options) {
        this.has_options = has_options;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setQuestionFieldType(String questionFieldType) {
        this.questionFieldType = questionFieldType;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setQuestionOtherEditTextField(boolean questionOtherEditTextField) {
        this.questionOtherEditTextField = questionOtherEditTextField;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public void setQuizQuestionOptionList(ArrayList<QuizQuestionOption> quizQuestionOptionList) {
        this.quizQuestionOptionList = quizQuestionOptionList;
    }
}
