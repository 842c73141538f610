/*
 * Lists the service points a user follows. Tapping a row opens SpDetailActivity, and each row
 * offers an unfollow button. Unfollowing first asks for confirmation in an AlertDialog, then
 * unfollowServicePointApi sends the service point id with the stored bearer token. On a successful
 * response with a body, it removes the row from the shared list, rebinds, and asks
 * FollowListFragment's singleton to refresh its empty view. The most recently constructed adapter
 * is reachable through the static getInstance.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.fragment.FollowListFragment;
import demo.kolorob.kolorobdemoversion.model.params.FollowServicePoint;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.model.response.Following;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowListAdapter extends RecyclerView.Adapter<FollowListAdapter.MyViewHolder> {

    private String TAG = FollowListAdapter.class.getSimpleName();

    private Context context;
    private Operations operations;
    private PersistData persistData;
    /**
     * Replaced in the constructor by the caller's list object, so removals after unfollowing also
     * change the caller's list.
     */
    private ArrayList<Following> followList = new ArrayList<>();

    public FollowListAdapter(Context context, ArrayList<Following> followList) {
        this.context = context;
        this.followList=followList;

        operations = new Operations(context);
        persistData=new PersistData(context);
        // Each new adapter overwrites the static reference. getInstance returns null until one is
        // constructed.
        instance = this;
    }

    private static FollowListAdapter instance;

    public static FollowListAdapter getInstance() {
        return instance;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImage;
        public TextView tvTitle,tvSubTitle,tvDateTime;
        public CardView cardView;
        public Button btnUnfollow;
        public LinearLayout layoutMain;

        public MyViewHolder(View view) {
            super(view);

            ivImage=(ImageView) view.findViewById(R.id.ivImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDateTime=(TextView) view.findViewById(R.id.tvDateTime);
            cardView = (CardView) view.findViewById(R.id.cardView);
            btnUnfollow=(Button)view.findViewById(R.id.btnUnfollow);
            layoutMain=(LinearLayout)view.findViewById(R.id.layoutMain);
        }
    }


    @Override
    public int getItemCount() {
        return followList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Following following = followList.get(position);

        holder.tvTitle.setText(following.getServicePoint().getName());
        holder.tvSubTitle.setText(following.getServicePoint().getAddress());
        holder.tvDateTime.setText(following.getCreatedAt());

        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SpDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("service_point_id", following.getServicePointId());
                bundle.putString("service_point_name", following.getServicePoint().getName());
                // Passes the position captured at bind time, so the detail screen can refer back
                // to this row.
                bundle.putInt("following_position", position);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

        holder.btnUnfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfollowDialog(following,position);
            }
        });
    }

    /**
     * Yes dismisses the dialog and then starts the network call. No only dismisses.
     */
    private void unfollowDialog(final Following following, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.app_name)
                .setMessage(R.string.want_to_unfollow)
                .setPositiveButton(
                        R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                unfollowServicePointApi(following,position);
                            }
                        })
                .setNegativeButton(
                        R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                            }
                        })
                .setIcon(R.drawable.kolorob_logo);

        Dialog alertDialog = builder.create();
        // The animation style is set on the attributes taken before show, and those attributes are
        // written back after show.
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.windowAnimations = R.style.DialogAnimation;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public FollowListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_follow, parent, false);

        return new MyViewHolder(itemView);
    }

    public void unfollowServicePointApi(final Following following, final int position){

        // The progress dialog stays up until a callback dismisses it. Both onResponse and
        // onFailure do so.
        operations.buildProgressDialog("", context.getString(R.string.please_wait),true);

        Call<ChangeResponse> call = new ApiClient().getClient().create(ApiInterface.class).unfollowServicePoint("Bearer " + persistData.getStringData("access_token",null),new FollowServicePoint(following.getServicePointId()));
        Log.d(TAG,"params " + following.getServicePointId());

        call.enqueue(new Callback<ChangeResponse>() {
            @Override
            public void onResponse(Call<ChangeResponse> call, Response<ChangeResponse> response) {
                if (response.isSuccessful())
                {
                    if(response.body()!=null){
                        // Removes by the position captured when the row was bound.
                        // notifyDataSetChanged then rebinds every row, so later rows capture
                        // positions shifted down by one, e.g. row 3 becomes 2.
                        followList.remove(position);
                        notifyDataSetChanged();

                        Toast.makeText(context,response.body().getMessage(),Toast.LENGTH_SHORT).show();
                        // Lets the fragment show its empty view once the last followed service
                        // point has been removed.
                        FollowListFragment.getInstance().setEmptyView();

                    }
                }
                else{
                    // A failed response shows the generic retry message only when an error body is
                    // present. In every case the list is left unchanged.
                    if(response.errorBody()!=null){
                        Toast.makeText(context,R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                    }
                }
                operations.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ChangeResponse> call, Throwable t) {
                Log.e(TAG,"error " + t.toString());
                Toast.makeText(context,R.string.operation_failed_try_again,Toast.LENGTH_SHORT).show();
                operations.dismissProgressDialog();
            }
        });

    }

}
