/*
 * Wrapper for a reply list: Gson reads the JSON array under "data" into ReplyListData items.
 */
package demo.kolorob.kolorobdemoversion.model.reply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReplyListResponse{

	/**
	 * Stays null, not an empty list, when "data" is absent.
	 */
	@SerializedName("data")
	@Expose
	private List<ReplyListData> data = null;

	public List<ReplyListData> getData() {
		return data;
	}

	public void setData(List<ReplyListData> data) {
		this.data = data;
	}
}
