/*
 * Holds one integer item value, fixed at construction; no getter exposes it.
 */
package demo.kolorob.kolorobdemoversion.content.model.watchlater;

public class WatchLaterListParams {
    private int item;

    public WatchLaterListParams(int item) {
        this.item = item;
    }
}
