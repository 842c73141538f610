/*
 * Holds the current and the new password for a password change, sent as "old_password" and
 * "new_password"; both are set only in the constructor.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePassword {

    @SerializedName("old_password")
    @Expose
    private String oldPassword;
    @SerializedName("new_password")
    @Expose
    private String newPassword;

    public ChangePassword(String oldPassword,String newPassword) {
        this.oldPassword=oldPassword;
        this.newPassword=newPassword;
    }
}
