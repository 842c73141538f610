/*
 * Shows success stories as a list of titled rows with optional images and can fill itself from the
 * server. getSuccessStoryList appends the server's stories to the same list object passed to the
 * constructor, so the caller's list grows too, and a second call adds the stories again. Each
 * row's title is taken in Bangla or English according to the language read once at construction.
 * Tapping a row opens the story's detail screen by its id.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SuccessStoryDetailsActivity;
import demo.kolorob.kolorobdemoversion.model.response.SuccessStoryModel;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SuccessStoryListAdapter extends RecyclerView.Adapter<SuccessStoryListAdapter.MyViewHolder> {

    private String TAG = getClass().getSimpleName();
    /**
     * Shared by reference with the caller and appended to by getSuccessStoryList.
     */
    private ArrayList<SuccessStoryModel> successStoryList = new ArrayList<>();
    private Context context;
    private Operations operations;
    private PersistData persistData;
    /**
     * True when the stored "language" value is "bn" ignoring case; it is read once, so a later
     * language change needs a new adapter.
     */
    private boolean isBnMood;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView tvTitle;
        public LinearLayout layoutMain;
        public ImageView ivPhoto;

        public MyViewHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.cardView);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            layoutMain = (LinearLayout) view.findViewById(R.id.layoutMain);
            ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        }
    }


    public SuccessStoryListAdapter(Context context, ArrayList<SuccessStoryModel> successStoryList) {
        this.context = context;
        this.successStoryList = successStoryList;
        operations = new Operations(context);
        persistData = new PersistData(context);
        isBnMood = persistData.getStringData("language", "en").equalsIgnoreCase("bn");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_success_story_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return successStoryList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final SuccessStoryModel successStory = successStoryList.get(position);

        // Without an image the view turns INVISIBLE rather than GONE, so the row keeps its image
        // space and titles stay aligned.
        if (successStory.getImage() != null) {
            holder.ivPhoto.setVisibility(View.VISIBLE);
            String url = AppUrl.BASE_URL_IMAGE + "medium/" + successStory.getImage();
            Picasso.with(context)
                    .load(url)
                    .into(holder.ivPhoto);
            Log.d(TAG, "url = " + url);

        } else {
            holder.ivPhoto.setVisibility(View.INVISIBLE);
        }

        // Expects every story to carry a non-null title object holding both language variants.
        holder.tvTitle.setText(isBnMood ? successStory.getTitle().getBn() : successStory.getTitle().getEn());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The detail screen gets only the story id under "id" and loads the rest itself.
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                intent = new Intent(context, SuccessStoryDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", successStory.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fills the list with the server's success stories and shows them.
     */
    public void getSuccessStoryList() {
        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers the
        // callbacks on the main thread, which is why the adapter can be notified directly inside
        // them.
        new ApiClient().getClient().create(ApiInterface.class).getSuccessStoryList().enqueue(new Callback<List<SuccessStoryModel>>() {
            @Override
            public void onResponse(Call<List<SuccessStoryModel>> call, Response<List<SuccessStoryModel>> response) {
                // A non-success status or an empty body leaves the list as it was, with no message
                // to the user.
                if (response.isSuccessful() && response.body() != null) {
                    successStoryList.addAll(response.body());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<SuccessStoryModel>> call, Throwable t) {
                // A network or parsing failure is only logged, and the list keeps whatever it
                // already held.
                Log.e(TAG, "error " + t.toString());
            }
        });
    }
    
}
