package demo.kolorob.kolorobdemoversion.model.AddSPCategoryData;

/**
 * Text typed for one option, kept by option id.
 */
public class TextDataModel {
    private int id;
    private String text;

    public TextDataModel(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
