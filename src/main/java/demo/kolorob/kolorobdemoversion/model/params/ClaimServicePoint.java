/*
 * Pairs a service point id, keyed "serviceId", with a referral code, keyed "referral_code"; both
 * are fixed at construction and have no accessors.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimServicePoint {
    @SerializedName("serviceId")
    @Expose
    private Integer servicePointId;

    @SerializedName("referral_code")
    @Expose
    private String code;

    public ClaimServicePoint(Integer servicePointId, String code) {
        this.servicePointId = servicePointId;
        this.code = code;
    }
}
