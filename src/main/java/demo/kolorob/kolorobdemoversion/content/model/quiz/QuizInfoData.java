/*
 * Wraps the quiz_questions/{id} response, where a single QuizInfo sits under key data; getQuizInfo
 * returns null when that key is absent.
 */
package demo.kolorob.kolorobdemoversion.content.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;

public class QuizInfoData {
    @SerializedName("data")
    @Expose
    private QuizInfo quizInfo;

    public QuizInfo getQuizInfo() {
        return quizInfo;
    }

    public void setQuizInfo(QuizInfo quizInfo) {
        this.quizInfo = quizInfo;
    }
}
