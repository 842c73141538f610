/*
 * Holds one photo by id, URL, base64 text, local image path and title, plus a flag for newly
 * added. Three constructors fill different subsets, and setters let every field change afterwards.
 */
package demo.kolorob.kolorobdemoversion.model;

public class PhotoModel {
    private Integer id;
    private String url;
    private String base64String;
    private String imagePath;
    private String title;
    /**
     * Boxed Boolean. Every constructor sets it from a primitive, so it stays non-null until
     * setNewlyAdded(null) is called; after that, unboxing getNewlyAdded throws
     * NullPointerException.
     */
    private Boolean newlyAdded;


    public PhotoModel(Integer id,String url, String base64String, String imagePath,String title,boolean newlyAdded) {
        this.id=id;
        this.url = url;
        this.base64String = base64String;
        this.imagePath = imagePath;
        this.title=title;
        this.newlyAdded=newlyAdded;
    }
    /**
     * Like the first constructor but without title, which stays null.
     */
    public PhotoModel(Integer id,String url, String base64String, String imagePath,boolean newlyAdded) {
        this.id=id;
        this.url = url;
        this.base64String = base64String;
        this.imagePath = imagePath;
        this.newlyAdded=newlyAdded;
    }

    /**
     * Takes imagePath before url, the reverse of the other constructors. Both are strings, so
     * swapped arguments compile silently; base64String and title stay null.
     */
    public PhotoModel(Integer id,String imagePath,String url,boolean newlyAdded) {
        this.id=id;
        this.url = url;
        this.imagePath = imagePath;
        this.newlyAdded=newlyAdded;
    }

    public String getBase64String() {
        return base64String;
    }

    public Integer getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Boolean getNewlyAdded() {
        return newlyAdded;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setBase64String(String base64String) {
        this.base64String = base64String;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setNewlyAdded(Boolean newlyAdded) {
        this.newlyAdded = newlyAdded;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
