/*
 * Holds one option entry read from JSON by Gson, each field bound to a snake_case key through
 * @SerializedName, with plain getters and setters and no logic of its own. Every value is a
 * wrapper or a String, so a key missing from the JSON leaves its field null rather than false or
 * zero. Callers must check hasText, selected and id for null before unboxing them.
 */
package demo.kolorob.kolorobdemoversion.model.response.dynamic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {

    /**
     * hasText and text sit side by side, but the flag is stored as given and nothing here ties it
     * to whether text or textBn is actually filled in.
     */
    @SerializedName("has_text")
    @Expose
    private Boolean hasText;

    @SerializedName("hint")
    @Expose
    private String hint;

    @SerializedName("hint_bn")
    @Expose
    private String hintBn;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("name_bn")
    @Expose
    private String nameBn;

    @SerializedName("selected")
    @Expose
    private Boolean selected;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("text_bn")
    @Expose
    private String textBn;


    public Boolean getHasText() {
        return hasText;
    }

    public void setHasText(Boolean hasText) {
        this.hasText = hasText;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHintBn() {
        return hintBn;
    }

    public void setHintBn(String hintBn) {
        this.hintBn = hintBn;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public void setNameBn(String nameBn) {
        this.nameBn = nameBn;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextBn() {
        return textBn;
    }

    public void setTextBn(String textBn) {
        this.textBn = textBn;
    }

}
