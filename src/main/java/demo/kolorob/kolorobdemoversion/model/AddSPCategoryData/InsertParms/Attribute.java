/*
 * Request-side attribute that Gson writes into an insert payload. It has no getters, and its
 * values are set only through the two constructors. Its options are InsertParms.Option, which is a
 * different class from the response-side AddSPCategoryData.Option.
 */
package demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One answered attribute question; type is "TEXT", "MULTIPLE CHOICE" or "SINGLE CHOICE".
 */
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
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("text_bn")
    @Expose
    private String textBn;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("options")
    @Expose
    private ArrayList<Option> options = null;

    /**
     * Leaves text and textBn null; with default Gson settings, null fields are left out of the
     * JSON.
     */
    public Attribute(Integer id, String name, String nameBn, String type, ArrayList<Option> options) {
        this.id = id;
        this.name = name;
        this.nameBn = nameBn;
        this.type = type;
        this.options = options;
    }

    public Attribute(Integer id, String name, String nameBn, String text, String textBn, String type, ArrayList<Option> options) {
        this.id = id;
        this.name = name;
        this.nameBn = nameBn;
        this.text = text;
        this.textBn = textBn;
        this.type = type;
        this.options = options;
    }
}
