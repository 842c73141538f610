package demo.kolorob.kolorobdemoversion.content.model;

/**
 * A video on the device: its title and file path.
 */
public class VideoItem {
    private String title;
    private String path;

    public VideoItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
