/*
 * Pairs a service id with an item number, both set through the constructor. Both are primitive
 * int, so neither can be null, and no Gson annotations are attached.
 */
package demo.kolorob.kolorobdemoversion.model.feedback;

public class FeedbackParams {
    private int serviceId;
    private int item;

    public FeedbackParams(int serviceId, int item) {
        this.serviceId = serviceId;
        this.item = item;
    }

    public int getItem() {
        return item;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }
}
