/*
 * Lists campaign entries built from the VideoItems that CommonOperations.getVideoList returns.
 * onCreateView runs initialize, onClick and getList in that order. getList turns each video into a
 * CampaignInfo, and setAdapter shows them in a one-column grid, or shows an empty message when
 * there are none. Both lists are static, so every instance shares them, and initialize replaces
 * them each time a view is created. Pull-to-refresh clears the video cache so that the next
 * getList loads it again.
 */
package demo.kolorob.kolorobdemoversion.content.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.adapter.CampaignListAdapter;
import demo.kolorob.kolorobdemoversion.content.model.CampaignInfo;
import demo.kolorob.kolorobdemoversion.content.model.VideoItem;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class CampaignFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String TAG = getClass().getSimpleName();
    private View view;
    private static CampaignFragment instance;
    private RecyclerView recyclerView;
    private TextView tvEmptyMessage;

    /**
     * Public and static: all instances share one list, and initialize reallocates it on every view
     * creation.
     */
    public static ArrayList<CampaignInfo> list;
    /**
     * Cache of source videos. getList loads it only when it is empty, so clearing it forces a
     * reload.
     */
    public static ArrayList<VideoItem> videoList;
    public CampaignListAdapter campaignListAdapter;
    private FloatingActionButton fab;


    private SwipeRefreshLayout swipeRefresh;
    private MenuItem cancel;
    private MenuItem search;
    private PersistData persistData;
    /**
     * Column count for the GridLayoutManager; 1 gives a plain vertical list.
     */
    private int gridNumber = 1;
    private int listStyle;

    private CommonOperations commonOperations;


    /**
     * Runs after each adapter rebuild. It is the only step that makes the list visible again after
     * a refresh hides it.
     */
    private void emptyMessage() {
        if (list.isEmpty()) {
            tvEmptyMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEmptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    public static CampaignFragment getInstance(){
        return instance;
    }

    /**
     * Must run before onClick and getList, which use the views, lists and persistData set up here.
     */
    private void initialize() {
        instance = this;


        list = new ArrayList<>();
        videoList = new ArrayList<>();



        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmptyMessage = (TextView) view.findViewById(R.id.tvEmptyMessage);
        swipeRefresh =  view.findViewById(R.id.swipeRefresh);
        persistData = new PersistData(getActivity());
        commonOperations = new CommonOperations(getActivity());






    }

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CampaignFragment.
     */
    public static CampaignFragment newInstance(String param1, String param2) {
        CampaignFragment fragment = new CampaignFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void onClick(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Hidden at once so that old entries are not seen during the 200 ms delay;
                // emptyMessage shows it again.
                recyclerView.setVisibility(View.GONE);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);


                        // Clearing the cache makes getList call getVideoList again instead of
                        // reusing the old items.
                        videoList.clear();
                        getList();

                        // getList has already rebuilt the list synchronously in this runnable, so
                        // the spinner can stop here.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }

                    }
                }, 200);


            }
        });

    }

    public void getList() {
        // A non-empty videoList is reused as it is, so repeated calls produce the same entries.
        if (videoList!=null && videoList.size()==0){
            videoList = CommonOperations.getVideoList(getActivity());
        }

        // Cleared first so that each call rebuilds the entries rather than appending duplicates.
        list.clear();

        for (VideoItem videoItem : videoList){
            // Each video gives one entry: its title, its path as the image, and a remote path and
            // id that are the same for every entry.
            CampaignInfo info = new CampaignInfo();
            info.setCampaignTitle(videoItem.getTitle());
            info.setCampaignImageUrl(videoItem.getPath());
            info.setCampaignRemotePath("https://www.radiantmediaplayer.com/media/big-buck-bunny-360p.mp4");
            info.setCampaignId("123");
            list.add(info);

        }

        setAdapter();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_campaign, container, false);


        initialize();
        onClick();

        getList();


        return view;
    }

    public void setAdapter() {
        // Every call creates a new layout manager and adapter, so the view is redrawn from the
        // current contents of list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridNumber));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        listStyle = persistData.getIntData("LIST_STYLE",1);

        campaignListAdapter = new CampaignListAdapter(getActivity(), list);
        campaignListAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(campaignListAdapter);

        emptyMessage();
    }
}
