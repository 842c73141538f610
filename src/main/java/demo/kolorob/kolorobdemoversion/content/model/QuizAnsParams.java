/*
 * Pairs an int item with a device_id string, both passed to the only constructor and changeable
 * afterwards through setters.
 */
package demo.kolorob.kolorobdemoversion.content.model;

public class QuizAnsParams {

    private int item;
    private String device_id;

    public QuizAnsParams(int item, String device_id) {
        this.item = item;
        this.device_id = device_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getItem() {
        return item;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
