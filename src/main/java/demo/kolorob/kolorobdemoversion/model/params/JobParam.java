/*
 * Bundles a job value with paging settings, a page size and an offset, serialized as "Job",
 * "PageSize" and "Offset", with a getter and setter for each.
 */
package demo.kolorob.kolorobdemoversion.model.params;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobParam {

    @SerializedName("Job")
    @Expose
    private Integer job;
    @SerializedName("PageSize")
    @Expose
    private Integer pageSize;
    @SerializedName("Offset")
    @Expose
    private Integer offset;

    /**
     * All three values are boxed Integers taken in the order job, page size, offset, and any of
     * them may be null.
     */
    public JobParam(Integer job, Integer pageSize, Integer offset) {
        this.job = job;
        this.pageSize = pageSize;
        this.offset = offset;
    }

    public Integer getJob() {
        return job;
    }

    public Integer getOffset() {
        return offset;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setJob(Integer job) {
        this.job = job;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
