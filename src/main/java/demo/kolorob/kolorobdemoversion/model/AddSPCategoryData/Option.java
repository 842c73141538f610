/*
 * Response-side choice inside Datum.options, with name, name_bn, a has_text flag, hint, hint_bn
 * and text. It also has a selected flag that setters can change after parsing. Unlike
 * InsertParms.Option it maps hint fields and has no text_bn.
 */
package demo.kolorob.kolorobdemoversion.model.AddSPCategoryData;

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
     * Boxed and null when the key is absent, so unboxing getHasText() in a condition throws a
     * NullPointerException on such input.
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
    /**
     * A primitive that reads false when "selected" is absent; setSelected lets a tick be kept on
     * the object itself.
     */
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameBn() {
        return nameBn;
    }

    public Boolean getHasText() {
        return hasText;
    }

    public String getHint() {
        return hint;
    }

    public String getHintBn() {
        return hintBn;
    }

    public String getText() {
        return text;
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

    public void setHasText(Boolean hasText) {
        this.hasText = hasText;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHintBn(String hintBn) {
        this.hintBn = hintBn;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
