/*
 * Describes one selectable option decoded by Gson: an id, plus a name, a hint and a text that each
 * have a _bn form, along with hasText and selected flags. Every field has a setter, so a caller
 * can mark selected or fill in text on the same object after decoding.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Option {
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
     * The class does not tie text or textBn to this flag, so either can hold a value whether
     * hasText is true, false or null.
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
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("text_bn")
    @Expose
    private String textBn;
    /**
     * Boxed Boolean, so an absent selected key gives null, which is not the same as false.
     * Boolean.TRUE.equals(getSelected()) treats both null and false as not selected.
     */
    @SerializedName("selected")
    @Expose
    private Boolean selected;

    public Boolean getHasText() {
        return hasText;
    }

    public String getHint() {
        return hint;
    }

    public String getHintBn() {
        return hintBn;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public Boolean getSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }

    public String getTextBn() {
        return textBn;
    }

    public void setHasText(Boolean hasText) {
        this.hasText = hasText;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintBn(String hintBn) {
        this.hintBn = hintBn;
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

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextBn(String textBn) {
        this.textBn = textBn;
    }
}
