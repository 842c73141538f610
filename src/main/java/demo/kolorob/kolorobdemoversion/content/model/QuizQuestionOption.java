/*
 * Holds one answer choice of a quiz question, tied to its question by quizQuestionId and mapped to
 * JSON keys by Gson. Three constructors fill smaller subsets of the fields and leave the rest at
 * their defaults. participantsAns is stored as a primitive int but passed in and out as Integer.
 */
package demo.kolorob.kolorobdemoversion.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizQuestionOption {
    /**
     * participantsAns is unboxed on assignment, so passing null throws NullPointerException.
     */
    public QuizQuestionOption(int questionOptionId, int quizQuestionId, String questionOptionText, String questionOptionHint, boolean isItRightAns, Integer participantsAns) {
        this.questionOptionId = questionOptionId;
        this.quizQuestionId = quizQuestionId;
        this.questionOptionText = questionOptionText;
        this.questionOptionHint = questionOptionHint;
        this.isItRightAns = isItRightAns;
        this.participantsAns = participantsAns;

    }

    /**
     * Leaves participantsAns at 0.
     */
    public QuizQuestionOption(int questionOptionId, int quizQuestionId, String questionOptionText, String questionOptionHint, boolean isItRightAns) {
        this.questionOptionId = questionOptionId;
        this.quizQuestionId = quizQuestionId;
        this.questionOptionText = questionOptionText;
        this.questionOptionHint = questionOptionHint;
        this.isItRightAns = isItRightAns;

    }

    /**
     * Leaves questionOptionId and participantsAns at 0, so an option built here has no identity of
     * its own until setQuestionOptionId is called.
     */
    public QuizQuestionOption(int quizQuestionId, String questionOptionText, String questionOptionHint, boolean isItRightAns) {
        this.quizQuestionId = quizQuestionId;
        this.questionOptionText = questionOptionText;
        this.questionOptionHint = questionOptionHint;
        this.isItRightAns = isItRightAns;

    }

    @SerializedName("questionOptionId")
    @Expose
    private int questionOptionId;
    @SerializedName("quizQuestionId")
    @Expose
    private int quizQuestionId;
    @SerializedName("questionOptionText")
    @Expose
    private String questionOptionText;
    @SerializedName("questionOptionHint")
    @Expose
    private String questionOptionHint;
    /**
     * Read from and written to the JSON key "isRightAns", not the field name.
     */
    @SerializedName("isRightAns")
    @Expose
    private boolean isItRightAns;
    /**
     * A primitive, so an absent JSON key leaves it at 0 rather than null.
     */
    @SerializedName("participantsAns")
    @Expose
    private int participantsAns;


    public boolean getIsItRightAns() {
        return isItRightAns;
    }

    /**
     * Autoboxes the int, so the result is never null even though the type allows it.
     */
    public Integer getParticipantsAns() {
        return participantsAns;
    }

    public String getQuestionOptionHint() {
        return questionOptionHint;
    }

    public int getQuestionOptionId() {
        return questionOptionId;
    }

    public String getQuestionOptionText() {
        return questionOptionText;
    }

    public int getQuizQuestionId() {
        return quizQuestionId;
    }

    public void setIsItRightAns(boolean itRightAns) {
        isItRightAns = itRightAns;
    }

    /**
     * Unboxing a null argument throws NullPointerException.
     */
    public void setParticipantsAns(Integer participantsAns) {
        this.participantsAns = participantsAns;
    }

    public void setQuestionOptionHint(String questionOptionHint) {
        this.questionOptionHint = questionOptionHint;
    }

    public void setQuestionOptionId(int questionOptionId) {
        this.questionOptionId = questionOptionId;
    }

    public void setQuestionOptionText(String questionOptionText) {
        this.questionOptionText = questionOptionText;
    }

    public void setQuizQuestionId(int quizQuestionId) {
        this.quizQuestionId = quizQuestionId;
    }
}
