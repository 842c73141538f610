/*
 * Request body for getQuizListApi; Gson sends its private item field.
 */
package demo.kolorob.kolorobdemoversion.content.model.quiz;

public class QuizParams {

    private int item;
    public QuizParams(int item){
        this.item = item;
    }
}
