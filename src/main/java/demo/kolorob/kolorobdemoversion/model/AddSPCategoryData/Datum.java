/*
 * Gson-mapped item with an id, name and name_bn, a type string, text, a flag and a list of Option
 * choices. Setters let an instance be changed in place after parsing.
 */
package demo.kolorob.kolorobdemoversion.model.AddSPCategoryData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {
    /**
     * Integer rather than int, so a missing "id" reads as null, not 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("text")
    @Expose
    private String text;
    /**
     * A primitive boolean, so a missing key reads as false, while the boxed fields stay null.
     */
    @SerializedName("question_other_edit_text_field")
    @Expose
    private boolean questionOtherEditTextField;
    /**
     * Left null when the JSON has no "options", so check it before iterating.
     */
    @SerializedName("options")
    @Expose
    private List<Option> options = null;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public boolean isQuestionOtherEditTextField() {
        return questionOtherEditTextField;
    }

    public void setQuestionOtherEditTextField(boolean questionOtherEditTextField) {
        this.questionOtherEditTextField = questionOtherEditTextField;
    }
}
