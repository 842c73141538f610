/*
 * Holds one image entry from JSON: an id plus a file name and file type, all filled by Gson or the
 * setters.
 */
package demo.kolorob.kolorobdemoversion.content.model.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageInfo {
    /**
     * Boxed Integer, so getId returns null when the JSON omits "id", and callers unboxing it would
     * then throw NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("file_name")
    @Expose
    private String fileName;
    @SerializedName("file_type")
    @Expose
    private String fileType;

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public Integer getId() {
        return id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
