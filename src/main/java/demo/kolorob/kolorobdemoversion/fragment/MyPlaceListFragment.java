/*
 * Shows the signed-in user's saved places in a list fetched from the server with the stored access
 * token, and lets the user open a map dialog to add another. onCreateView builds the views and
 * starts the first fetch through initialize, then wires the add button. Each successful reply
 * replaces the response object and the adapter, hides the add button once the list reaches
 * AppConstant.MY_PLACE_MAX_COUNT, and switches between the list and an empty message. Other code
 * reaches the fragment through the static instance and calls setChanged(true), and the next
 * onResume then fetches again and rechecks the add button.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.adapter.MyPlaceListAdapter;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments_editable.MapEditableFragment;
import demo.kolorob.kolorobdemoversion.model.MyPlaceModel;
import demo.kolorob.kolorobdemoversion.model.response.MyPlacesResponse.MyPlacesListResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.AppConstant;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPlaceListFragment extends BaseV4Fragment {

    private String TAG = "MyPlaceListFragment";
    private RecyclerView recyclerView;
    private TextView tvEmpty;
    private MyPlaceModel myPlaceModel;
    private View view;
    private FragmentManager fragmentManager;
    private FloatingActionButton fabAdd;
    /**
     * Set in initialize, so getInstance returns null until the first view is built. It is not
     * cleared here, so it keeps pointing at the last fragment whose view was created.
     */
    private static MyPlaceListFragment instance;
    private MyPlaceListAdapter myPlaceListAdapter;
    /**
     * Changed only through setChanged. While it is true, every resume starts a fresh fetch through
     * notifyAdapter.
     */
    private Boolean isChanged = false;
    private MyPlacesListResponse myPlacesListResponse;

    private void callMyPlacesListApi() {

        // Without a connection no request is sent, and a toast is shown only if the fragment is
        // still attached.
        if (operations.isConnected()) {
            if (isAdded()) {
                // The dialog is built only while the fragment is attached, because getResources
                // needs a host. Both callbacks still call dismissProgressDialog.
                operations.buildProgressDialog("", getResources().getString(R.string.please_wait), true);
            }
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            // Empties the previous response's item list before the request, so the old data is
            // gone even if this request fails. A successful reply replaces the whole response
            // object.
            if (myPlacesListResponse != null && myPlacesListResponse.getData() != null) {
                myPlacesListResponse.getData().clear();
            }

            Call<MyPlacesListResponse> call = apiInterface.myPlaces("Bearer " + persistData.getStringData("access_token", null));
            call.enqueue(new Callback<MyPlacesListResponse>() {
                @Override
                public void onResponse(Call<MyPlacesListResponse> call, Response<MyPlacesListResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            myPlacesListResponse = response.body();
                            // A new adapter is created for every reply instead of refreshing the
                            // old one, so a reference to the previous adapter no longer matches
                            // the list on screen.
                            myPlaceListAdapter = new MyPlaceListAdapter(BaseActivity.appContext, myPlacesListResponse);
                            recyclerView.setAdapter(myPlaceListAdapter);

                            // Only hides the button here, and showing it again is left to
                            // notifyAdapter. With a limit of 5, a reply holding 5 places hides the
                            // button.
                            if (myPlaceListAdapter.getItemCount() >= AppConstant.MY_PLACE_MAX_COUNT) {
                                fabAdd.setVisibility(View.GONE);
                            }

                            setEmptyView();
                        }
                    } else {
                        if (response.errorBody() != null) {
                            // The callback can run after the fragment has been detached, so
                            // getActivity is used only while isAdded holds.
                            if (isAdded()) {
                                Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<MyPlacesListResponse> call, Throwable t) {
                    Log.e(TAG, "error " + t.toString());
                    if (isAdded()) {
                        Toast.makeText(getActivity(), R.string.operation_failed_try_again, Toast.LENGTH_SHORT).show();
                    }

                    operations.dismissProgressDialog();
                }
            });

        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static MyPlaceListFragment getInstance() {

        return instance;
    }

    private void initialize() {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        fabAdd = (FloatingActionButton) view.findViewById(R.id.add_button);
        instance = this;
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());
        // The platform FragmentManager is used because MapEditableFragment is shown as an
        // android.app.DialogFragment.
        fragmentManager = getActivity().getFragmentManager();

        //recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        callMyPlacesListApi();

    }

    private void onClick() {

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                DialogFragment fragment = new MapEditableFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("info_edit_add", 6);
                fragment.setArguments(bundle);
                fragment.setCancelable(true);
                try {
                    // show commits a transaction and can throw once the activity state is saved.
                    // The exception is printed and the click then does nothing.
                    fragment.show(fragmentTransaction, "Save Your Place");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public Boolean isChanged() {

        return this.isChanged;
    }

    /**
     * Runs on each resume. When isChanged is set it starts a new fetch, and notifyDataSetChanged
     * acts on the current adapter before the reply arrives; the callback later installs a fresh
     * adapter. The button check then uses the current adapter's count and shows the button again
     * below the limit. With no adapter yet, the button is left as it is.
     */
    public void notifyAdapter() {

        Log.i("flag", "" + this.isChanged);
        if (this.isChanged) {
            callMyPlacesListApi();
            if (myPlaceListAdapter != null) {
                myPlaceListAdapter.notifyDataSetChanged();
            }
        }

        if (this.myPlaceListAdapter != null) {

            if (myPlaceListAdapter.getItemCount() >= AppConstant.MY_PLACE_MAX_COUNT) {
                fabAdd.setVisibility(View.GONE);
            } else {
                fabAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_place_list, container, false);

        initialize();
        onClick();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyAdapter();
    }

    public void setChanged(Boolean isChanged) {

        this.isChanged = isChanged;
    }

    /**
     * Expects myPlacesListResponse and its data list to be set, which holds when it is called from
     * onResponse after a non-null body.
     */
    public void setEmptyView() {
        if (myPlacesListResponse.getData().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(R.string.you_have_not_save_any_places);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }
}
