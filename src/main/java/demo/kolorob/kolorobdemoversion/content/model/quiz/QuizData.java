/*
 * Wraps the quizes response: Gson reads the JSON array under key data into list, which stays null
 * when the response has no such key.
 */
package demo.kolorob.kolorobdemoversion.content.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;

import java.util.ArrayList;

public class QuizData {
    @SerializedName("data")
    @Expose
    private ArrayList<QuizInfo> list = null;

    public ArrayList<QuizInfo> getList() {
        return list;
    }

    public void setList(ArrayList<QuizInfo> list) {
        this.list = list;
    }
}
