/*
 * Attribute description decoded by Gson. It carries English and _bn pairs for name and text, a
 * type string and a nested list of Option entries, and each field has a plain getter and setter.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Attribute {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_bn")
    @Expose
    private String nameBn;
    /**
     * The "= null" initializer changes nothing: the list stays null until JSON supplies "options"
     * or setOptions is called. getOptions returns that same reference, so callers must null-check
     * it, and any edits they make reach this object.
     */
    @SerializedName("options")
    @Expose
    private List<Option> options = null;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("text_bn")
    @Expose
    private String textBn;
    /**
     * The type arrives as a free string; nothing here limits its values.
     */
    @SerializedName("type")
    @Expose
    private String type;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getText() {
        return text;
    }

    public String getTextBn() {
        return textBn;
    }

    public String getType() {
        return type;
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

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextBn(String textBn) {
        this.textBn = textBn;
    }

    public void setType(String type) {
        this.type = type;
    }

}
