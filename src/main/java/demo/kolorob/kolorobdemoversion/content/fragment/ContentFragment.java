/*
 * Shows a category's content, fetched page by page from the network, with the category id taken
 * from the fragment arguments. onCreate reads the arguments. onCreateView then runs initialize,
 * which sets up a vertical list, adds an endless-scroll listener and requests the first page, and
 * after that onClick wires pull-to-refresh. Each response appends its items to list and redraws.
 * Reaching the bottom while isLoading is set requests the next page, using the current item count
 * as the offset. A refresh clears everything and starts again from offset 0.
 */
package demo.kolorob.kolorobdemoversion.content.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.adapter.ContentListAdapter;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.model.VideoItem;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentData;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentParams;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

public class ContentFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();
    private View view;
    private static ContentFragment instance;
    private RecyclerView recyclerView;
    private TextView tvEmptyMessage;

    /**
     * Holds every page received so far. Its size is the offset of the next page request, and only
     * a refresh clears it.
     */
    public ArrayList<ContentInfo> list;
    public static ArrayList<VideoItem> videoList;
    public ContentListAdapter contentListAdapter;
    private FloatingActionButton fab;


    private SwipeRefreshLayout swipeRefresh;
    private MenuItem cancel;
    private MenuItem search;
    private PersistData persistData;
    private CommonOperations commonOperations;

    private int gridNumber = 1;
    private int listStyle;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    /**
     * False until the first response arrives, so no scroll paging happens before then.
     */
    private boolean isLoading = false;

    private EditText etSearch;
    private Spinner spinner;
    private TextView tvTitle;
    private NetworkCall networkCall;

    private String title;
    /**
     * Category id sent with every request; it stays 0 when the fragment has no arguments.
     */
    private int id;


    private void emptyMessage() {
        if (list.isEmpty()) {
            tvEmptyMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEmptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }




    public static ContentFragment getInstance(){
        return instance;
    }

    private void initialize() {
        instance = this;


        list = new ArrayList<>();
        videoList = new ArrayList<>();


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        tvEmptyMessage = (TextView) view.findViewById(R.id.tvEmptyMessage);
        swipeRefresh =  view.findViewById(R.id.swipeRefresh);
        tvTitle = view.findViewById(R.id.tvTitle);
        etSearch = view.findViewById(R.id.etSearch);
        spinner = view.findViewById(R.id.spinner);


        persistData = new PersistData(getActivity());
        commonOperations = new CommonOperations(getActivity());
        networkCall = new NetworkCall(getActivity());

        gridNumber = 1;

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());



        // Writes style 2 before reading the key back, so listStyle here comes from storage.
        // setAdapter reads the same key later.
        persistData.saveIntData("LIST_STYLE",2);
        listStyle = persistData.getIntData("LIST_STYLE",1);

        // Created once over list. Responses append to list and call notifyDataSetChanged instead
        // of building a new adapter.
        contentListAdapter = new ContentListAdapter(getActivity(), list,listStyle);
        recyclerView.setAdapter(contentListAdapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and a dy of 0 are ignored, so paging only triggers when moving
                // toward the end.
                if(dy > 0) //check for scroll down
                {
                    // The cast also holds after setAdapter, because GridLayoutManager extends
                    // LinearLayoutManager.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    Log.i("queue_pending", "listener3 " + visibleItemCount +" " + totalItemCount +" " + pastVisiblesItems);
                    Log.i("queue_pending", "" + isLoading);
                    // onSuccess sets isLoading and this block clears it before requesting, so at
                    // most one next-page request is pending. A failed request sets it again, so a
                    // later scroll requests the page once more.
                    if (isLoading)
                    {
                        // True when the last visible row reaches the end. With 10 items, the first
                        // visible at 6 and 4 rows shown, 6 + 4 >= 10, so the next page is
                        // requested at offset 10.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            isLoading = false;

                            getList(list.size());
                        }
                    }
                }
            }
        });

        // Requests the first page; the scroll listener only asks for more after this response sets
        // isLoading.
        getList(0);









    }




    public static ContentFragment newInstance(Double param1, Double param2, String param3, int param4) {
        ContentFragment fragment = new ContentFragment();
        // Arguments are attached only for a non-zero category id. Otherwise onCreate finds none,
        // so id stays 0 and title stays null.
        if (param4 != 0) {
            Bundle args = new Bundle();
            args.putDouble("current_lat", param1);
            args.putDouble("current_lon", param2);
            args.putString("CATEGORY_ID_NAME", param3);
            args.putInt("category_id", param4);
            fragment.setArguments(args);
        }


        return fragment;
    }

    private void onClick(){
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Stays hidden through the delay and until a response calls emptyMessage.
                recyclerView.setVisibility(View.GONE);

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);


                        videoList.clear();
                        // Both are cleared so the reload starts empty and offset 0 matches the
                        // list size.
                        list.clear();

                        getList(0);

                        // Stopped once the request is issued; the list itself reappears in the
                        // response callback.
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }

                    }
                }, 200);


            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    public void getList(int offset) {

        // The offset counts the items already held: 0 for the first page, then list.size() for
        // each later page.
        ContentParams requestBody = new ContentParams(id,offset);
        networkCall.getCategoryWiseContentList(requestBody, new NetworkListener<ContentData>() {
            @Override
            public void onSuccess(ContentData contentData) {
                isLoading = true;
                // Items go after those already held, and the redraw and empty check both see the
                // grown list.
                list.addAll(contentData.getList());
                contentListAdapter.notifyDataSetChanged();
                emptyMessage();
            }

            @Override
            public void onFailure(Throwable error) {
                // Also re-enables paging so that a later scroll retries. The list is left as it
                // is, so the empty message appears only if nothing was loaded earlier.
                isLoading = true;
                emptyMessage();
            }
        });


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("CATEGORY_ID_NAME");
            // getInt returns 0 when the key is missing.
            id = getArguments().getInt("category_id");

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_content_list, container, false);


        initialize();
        onClick();


        return view;
    }

    public void setAdapter() {
        // Installs a one-column GridLayoutManager and a new adapter over the same list. Later
        // responses notify whichever adapter the field holds at that moment.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), gridNumber));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        listStyle = persistData.getIntData("LIST_STYLE",1);

        contentListAdapter = new ContentListAdapter(getActivity(), list,listStyle);
        contentListAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(contentListAdapter);

        emptyMessage();
    }
}
