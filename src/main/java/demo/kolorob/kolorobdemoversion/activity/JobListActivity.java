/*
 * Shows a list of jobs fetched page by page from a jobs API and appends each new page when the
 * user scrolls to the end. onCreate calls initialize, which sets up the views, binds the adapter
 * to jobList, adds the scroll listener and requests the first page. Each successful response is
 * appended to jobList, and setSetData then refreshes the adapter and re-arms isLoading.
 * setEmptyView switches between the list and a "no job" message. A "more" button opens a separate
 * jobs app or its store page, and a static instance exposes the running activity to other classes.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.JobListAdapter;
import demo.kolorob.kolorobdemoversion.google_analytics.AnalyticsApplication;
import demo.kolorob.kolorobdemoversion.model.params.JobParam;
import demo.kolorob.kolorobdemoversion.model.response.JobListResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobListActivity extends BaseActivity{

    /**
     * Set in initialize. onDestroy clears it only if it still points to this activity, so an older
     * instance being destroyed cannot clear a newer one.
     */
    private static JobListActivity instance;
    private String TAG=getClass().getSimpleName();
    private TextView tvEmpty;
    /**
     * Shared with jobListAdapter; responses append to it. Its size is sent with each request, so
     * it grows as pages arrive.
     */
    public ArrayList<JobListResponse> jobList;
    public JobListAdapter jobListAdapter;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private Button moreButton;
    private RecyclerView recyclerView;
    private String listFlag;
    /**
     * jobId starts at 1 and is sent as the first JobParam value in every request.
     */
    private int categoryId,jobId=1;
    /**
     * The three counters are refreshed by the scroll listener. listSize (10) is sent as the second
     * JobParam value.
     */
    private int visibleItemCount,totalItemCount,pastVisiblesItems,listSize=10;
    private boolean isLoading=false;
    private String categoryName;

    public static JobListActivity getInstance(){
        return instance;
    }

    /**
     * Requests a page with JobParam(jobId, listSize, jobList.size()). The third value is 0 for the
     * first call and 10 after a first page of 10 rows.
     */
    private void getListData(){
        ApiInterface restService=new ApiClient().getClientWithURL("http://jobs-api.example/api/JobsAPI/")
                .create((ApiInterface.class));
        Call<List<JobListResponse>> signInService=restService.getJobList(new JobParam(jobId,listSize,jobList.size()));
        signInService.enqueue(new Callback<List<JobListResponse>>(){
            @Override
            public void onFailure(Call<List<JobListResponse>> call,Throwable t){
                Log.e(TAG,"error signIn"+t.toString());
                operations.dismissProgressDialog();
                isLoading=true;
                // The "no job" text appears only if nothing has loaded yet; rows from earlier
                // pages stay visible.
                setEmptyView();
            }

            @Override
            public void onResponse(Call<List<JobListResponse>> call,Response<List<JobListResponse>> response){
                if(response.isSuccessful()){
                    // notify the adapter that data has been changed in the underlying data set
                    if(response.body()!=null){
                        // This null-keeping Gson is used only to log the response body.
                        GsonBuilder builder=new GsonBuilder();
                        builder.serializeNulls();
                        Gson gson=builder.create();
                        String getJobListResponse=gson.toJson(response.body());
                        Log.d(TAG,"getJobListResponse = "+getJobListResponse);

                        // Rows are appended rather than replacing the list, so pages build up in
                        // the adapter's list.
                        for(JobListResponse jobListResponse : response.body()){
                            jobList.add(jobListResponse);
                        }
                        setSetData();
                    }

                }else{
                    if(response.errorBody()!=null){
                    }
                    // isLoading is not reset on this path, so after an HTTP error the scroll
                    // listener makes no further request.
                    setEmptyView();
                }
                // Runs after both the success and error branches, closing the dialog opened in
                // initialize.
                operations.dismissProgressDialog();
            }
        });
    }

    private void initialize(){
        FirebaseAnalytics firebaseAnalytics=FirebaseAnalytics.getInstance(this);
        Bundle bundle=new Bundle();
        bundle.putInt("Screen ID",7);
        firebaseAnalytics.logEvent("Jobs_activity",bundle);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application=new AnalyticsApplication(this);
        Tracker tracker=application.getDefaultTracker();
        tracker.setScreenName("Jobs_activity");
        application.trackScreenView("Jobs_activity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The layout is set here rather than in onCreate; it must come before the findViewById
        // calls below.
        setContentView(R.layout.activity_job_list);
        overridePendingTransition(R.anim.slide_in_left,R.anim.stay);
        instance=this;
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fab=findViewById(R.id.fab);
        recyclerView=findViewById(R.id.recyclerView);
        tvEmpty=findViewById(R.id.tvEmpty);
        operations=new Operations(this);
        persistData=new PersistData(this);

        final LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        moreButton=findViewById(R.id.btnMoreJobs);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        jobList=new ArrayList<>();
        jobListAdapter=new JobListAdapter(this,jobList);
        recyclerView.setAdapter(jobListAdapter);

        // Shown before the first request; it is closed by either callback of getListData.
        operations.buildProgressDialog("",getResources().getString(R.string.please_wait), true);

        // isLoading acts as "a further page may be requested": set true after a page arrives and
        // false just before the next call. A single scroll past the end therefore fires one
        // request. After a failure it is set true again, so a later scroll retries the page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx,int dy){
                // Only downward scrolls are checked. The end counts as reached when the first
                // visible position plus the visible child count is at least the item count: first
                // position 5 with 5 children and 10 items triggers a request.
                if(dy>0){
                    visibleItemCount=layoutManager.getChildCount();
                    totalItemCount=layoutManager.getItemCount();
                    pastVisiblesItems=layoutManager.findFirstVisibleItemPosition();
                    if(isLoading){
                        if((visibleItemCount+pastVisiblesItems)>=totalItemCount){
                            // handle what to do when scrolling is done here
                            isLoading=false;
                            getListData();
                        }

                    }
                }
            }
        });

        // isLoading is still false here, so scrolling cannot start a second request until this
        // first one succeeds.
        getListData();

    }

    private void onClick(){
        fab.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                Snackbar.make(view,"Replace with your own action",Snackbar.LENGTH_LONG).setAction("Action",null).show();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Opens the jobs app or its store page, then closes this screen.
                openApp("savethechildren.kolorob.jobs");
                finish();
            }
        });
    }

    /**
     * Refreshes the adapter after rows were appended, allows the next scroll-triggered page, and
     * updates the empty view.
     */
    private void setSetData(){
        jobListAdapter.notifyDataSetChanged();
        isLoading=true;
        setEmptyView();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.stay,R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initialize();
        onClick();
    }

    @Override
    protected void onDestroy(){
        if(instance==this){
            instance=null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id=item.getItemId();

        if(id==android.R.id.home){
            finish();
            overridePendingTransition(R.anim.stay,R.anim.slide_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A package counts as installed when getPackageInfo finds it; NameNotFoundException means it
     * does not.
     */
    public boolean isAppInstalled(String packageName){
        PackageManager pm=getPackageManager();
        boolean installed;
        try{
            pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            installed=true;
        }catch(PackageManager.NameNotFoundException e){
            installed=false;
        }
        return installed;
    }

    /**
     * If the package is installed, it is started through its launch intent. Otherwise the market:
     * link is tried, and if no activity handles it, the web store page opens instead; the "App not
     * installed" toast shows in either fallback.
     */
    public void openApp(String packagename){
        if(isAppInstalled(packagename)){
            PackageManager manager=getPackageManager();
            Intent i=manager.getLaunchIntentForPackage(packagename);
            startActivity(i);
        }else{
            try{
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+packagename)));
            }catch(ActivityNotFoundException anfe){
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="+packagename)));
            }
            Toast.makeText(JobListActivity.this,"App not installed",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty jobList hides the RecyclerView and shows the "no job" text; otherwise the list is
     * shown and the text hidden.
     */
    public void setEmptyView(){
        if(jobList.size()==0){
            // Empty view
            recyclerView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getResources().getString(R.string.no_job));
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
        }
    }

}
