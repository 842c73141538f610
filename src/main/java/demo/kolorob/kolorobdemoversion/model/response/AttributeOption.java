/*
 * One selectable option decoded by Gson, with an id, English and _bn names and hints, and a flag
 * for whether the option takes text. Every field has a getter and a setter.
 */
package demo.kolorob.kolorobdemoversion.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AttributeOption {
    /**
     * A Boolean wrapper: null when "has_text" is absent, and unboxing that null throws.
     */
    @SerializedName("has_text")
    @Expose
    private Boolean hasText;
    /**
     * hint and hint_bn are separate fields, and neither falls back to the other when missing.
     */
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
}
