/*
 * Request-side option placed in InsertParms.Attribute.options. It has no getters, and its six
 * values are set only through the constructor.
 */
package demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms;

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
     * Boxed, so passing null leaves has_text out of the JSON under Gson's default null handling.
     */
    @SerializedName("has_text")
    @Expose
    private Boolean hasText;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("text_bn")
    @Expose
    private String textBn;

    public Option(Integer id, String name, String nameBn, Boolean hasText, String text, String textBn) {
        this.id = id;
        this.name = name;
        this.nameBn = nameBn;
        this.hasText = hasText;
        this.text = text;
        this.textBn = textBn;
    }
}
