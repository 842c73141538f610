/*
 * Holds two default avatar url strings, boy and girl, readable only through getters.
 */
package demo.kolorob.kolorobdemoversion.model;

public class AvatarDefaultUrl {
    private String boy;
    private String girl;

    public String getBoy() {
        return boy;
    }

    public String getGirl() {
        return girl;
    }
}
