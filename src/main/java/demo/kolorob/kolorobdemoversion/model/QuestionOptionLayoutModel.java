/*
 * Groups an integer id with three Android views (a RelativeLayout, an EditText and an ImageView)
 * so code can keep and look them up as one unit. All four are set once in the constructor, and
 * there are no setters.
 */
package demo.kolorob.kolorobdemoversion.model;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class QuestionOptionLayoutModel {

    private int id;
    private RelativeLayout relativeLayout;
    private EditText editText;
    private ImageView imageView;

    /**
     * Only references to the views are stored, so changes made through the getters affect the live
     * views on screen.
     */
    public QuestionOptionLayoutModel (int id, RelativeLayout relativeLayout, EditText editText, ImageView imageView){
        this.id = id;
        this.relativeLayout = relativeLayout;
        this.editText = editText;
        this.imageView = imageView;
    }

    public EditText getEditText() {
        return editText;
    }

    public int getId() {
        return id;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public RelativeLayout getRelativeLayout() {
        return relativeLayout;
    }
}
