/*
 * Shows the user's saved places, each with its name, an icon chosen from that name, and an edit
 * button. Both constructors leave the rows in a MyPlacesListResponse: one takes it as given, and
 * the other copies MyPlaceModel titles and coordinates into new Datum entries. Tapping a row opens
 * OsmRouteActivity to route to the place when the device is online. Tapping edit opens
 * MapEditableFragment as a dialog with the place's name, its coordinates and the row position, and
 * coordinates travel as strings throughout.
 */
package demo.kolorob.kolorobdemoversion.adapter;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.OsmRouteActivity;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.MapEditableFragment;
import demo.kolorob.kolorobdemoversion.model.MyPlaceModel;
import demo.kolorob.kolorobdemoversion.model.response.MyPlacesResponse.Datum;
import demo.kolorob.kolorobdemoversion.model.response.MyPlacesResponse.MyPlacesListResponse;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import java.util.ArrayList;

public class MyPlaceListAdapter extends RecyclerView.Adapter<MyPlaceListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Filled only by the MyPlaceModel constructor. The response-based constructor leaves it empty,
     * and binding never reads it.
     */
    private ArrayList<MyPlaceModel> myPlaceList = new ArrayList<>();
    private Operations operations;
    /**
     * The source of every row: getItemCount and onBindViewHolder both read its data list.
     */
    private MyPlacesListResponse myPlacesListResponse;

    public MyPlaceListAdapter(Context context, MyPlacesListResponse myPlacesListResponse) {
        this.context = context;
        this.myPlacesListResponse = myPlacesListResponse;

        // Used only at click time, to check connectivity before routing.
        operations = new Operations(context);
    }

    public MyPlaceListAdapter(Context context, ArrayList<MyPlaceModel> myPlaceList) {
        this.context = context;
        this.myPlaceList = myPlaceList;
        // The rows are bound from myPlacesListResponse, so the places are carried into it.
        myPlacesListResponse = new MyPlacesListResponse();
        myPlacesListResponse.setData(new ArrayList<Datum>());
        for (MyPlaceModel place : myPlaceList) {
            Datum datum = new Datum();
            datum.setName(place.getTitle());
            // String.valueOf turns the coordinates into text, so a latitude of 23.75 becomes
            // "23.75", the same string form the response's Datum carries.
            datum.setLatitude(String.valueOf(place.getLat()));
            datum.setLongitude(String.valueOf(place.getLon()));
            myPlacesListResponse.getData().add(datum);
        }

        operations = new Operations(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvDateTime;
        public ImageView ivImage;
        public ImageView ivEdit;
        public CardView cardView;
        public LinearLayout mailLayout;

        public MyViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivEdit = (ImageView) view.findViewById(R.id.ivEdit);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);
            tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            cardView = (CardView) view.findViewById(R.id.cardView);
            mailLayout = (LinearLayout) view.findViewById(R.id.mailLayout);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the response's data, not myPlaceList, which is why the MyPlaceModel constructor
        // fills the response.
        return myPlacesListResponse.getData().size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Datum myPlaceModel = myPlacesListResponse.getData().get(position);

        // The title is shown in upper case, while the stored name keeps its own case for the
        // dialog bundle.
        holder.tvTitle.setText(myPlaceModel.getName().toUpperCase());

        // Matching ignores case, so "Home" and "HOME" both get the home icon. Any name outside the
        // three cases gets the generic location icon.
        switch (myPlaceModel.getName().toLowerCase()) {
            case "home":
                holder.ivImage.setImageResource(R.drawable.ic_my_place_home_orange_24dp);
                break;
            case "work":
                holder.ivImage.setImageResource(R.drawable.ic_my_place_work_orange_24dp);
                break;
            case "educational institute":
                holder.ivImage.setImageResource(R.drawable.ic_my_place_education_orange_24dp);
                break;
            default:
                holder.ivImage.setImageResource(R.drawable.ic_location);
                break;
        }

        holder.mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing needs a network connection; when offline, only a toast appears.
                if (operations.isConnected()) {
                    Intent intent = new Intent(context, OsmRouteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("target_lat", myPlaceModel.getLatitude());
                    bundle.putString("target_lon", myPlaceModel.getLongitude());
                    // The route screen receives the name already in upper case, as it appears in
                    // the row.
                    bundle.putString("sp_name", myPlaceModel.getName().toUpperCase());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires context to be an Activity, and the dialog goes through the
                // framework fragment manager.
                FragmentTransaction fragmentTransaction = ((Activity) context).getFragmentManager().beginTransaction();
                DialogFragment myFragment = new MapEditableFragment();
                Bundle bundle = new Bundle();
                bundle.putString("my_place_name", myPlaceModel.getName());
                bundle.putString("my_place_lat", myPlaceModel.getLatitude());
                bundle.putString("my_place_lon", myPlaceModel.getLongitude());
                bundle.putInt("info_edit_add", 7);
                // The dialog receives the position captured when this row was bound, along with
                // the place's name and coordinates.
                bundle.putInt("my_place_adapter_position", position);
                myFragment.setArguments(bundle);
                myFragment.setCancelable(true);
                // Any exception from show has its stack trace printed and is then swallowed, so a
                // failed show leaves the tap without effect instead of crashing.
                try {
                    myFragment.show(fragmentTransaction, "Save Your Place");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from row_my_place, and the parent supplies its layout params
        // without attaching it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_place, parent, false);
        return new MyViewHolder(itemView);
    }
}
