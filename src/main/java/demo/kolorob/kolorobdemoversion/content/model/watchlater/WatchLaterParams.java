/*
 * Holds one content id, fixed at construction; no getter exposes the field.
 */
package demo.kolorob.kolorobdemoversion.content.model.watchlater;

public class WatchLaterParams {
    private int content_id;

    public WatchLaterParams(int content_id) {
        this.content_id = content_id;
    }
}
