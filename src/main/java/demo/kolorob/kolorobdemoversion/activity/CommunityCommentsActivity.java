/*
 * Shows the comments of one community post page by page and lets a logged-in user add a comment.
 * initialize reads the post id and list position from the intent extras, wires a RecyclerView over
 * commentList and loads the first page. getCommentData asks the server for the next batch starting
 * at commentList.size(), so the list length is the paging cursor. The scroll listener and
 * isLoading work together: a successful page sets the flag, and scrolling to the end clears it and
 * requests the next page. After a comment is posted, the list is emptied and reloaded from offset
 * zero.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.adapter.CommunityCommentListAdapter;
import demo.kolorob.kolorobdemoversion.model.community_post.CommentListParam;
import demo.kolorob.kolorobdemoversion.model.community_post.CommentParam;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment.CommentListResponse;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment.Datum;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiClient;
import demo.kolorob.kolorobdemoversion.retrofit_rest.ApiInterface;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the inherited appContext, operations and persistData fields, which initialize assigns
 * before the first network call reads them.
 */
public class CommunityCommentsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommunityCommentListAdapter commentListAdapter;
    /**
     * Shared with the adapter, and its size is the offset for the next page request, so clearing
     * it restarts paging at the first page.
     */
    private ArrayList<Datum> commentList;
    private EditText commentEditText;
    private ImageButton sendImageButton;
    /**
     * Post id sent with every comment request and every new comment; it comes from the intent
     * extras and stays 0 without them.
     */
    private int postId;
    private TextView tvEmpty;
    /**
     * Position of the post in the calling list, taken from the extras and handed back to
     * CommunityActivity after a successful post.
     */
    private int position;

    /**
     * Refreshed from the layout manager on each downward scroll to test whether the last loaded
     * item has come into view.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Set after each page arrives successfully and cleared by the scroll listener before it asks
     * for more, so scrolling starts at most one request per loaded page.
     */
    private boolean isLoading = false;

    /**
     * The layout is set before any findViewById, and commentList and the adapter are created
     * before getCommentData runs, because that method reads commentList.size().
     */
    private void initialize() {
        // Slide-up transition
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        setContentView(R.layout.activity_community_post_comments);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);


        // Get Context
        appContext = this;

        // Initializing Classes
        operations = new Operations(this);
        persistData = new PersistData(this);


        tvEmpty = findViewById(R.id.tvEmpty);
        recyclerView = findViewById(R.id.recyclerView);
        commentEditText = findViewById(R.id.commentEditText);
        sendImageButton = findViewById(R.id.sendButton);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys give 0 for both values, the same as having no extras at all.
            postId = bundle.getInt("community_post_id", 0);
            position = bundle.getInt("community_comment_position", 0);
        }

        // Setting RecyclerView with LinearLayoutManager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        commentList = new ArrayList<>();
        commentListAdapter = new CommunityCommentListAdapter(this, commentList);
        recyclerView.setAdapter(commentListAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. Example: 5 children on screen, first visible
                // position 15 and 20 items give 5 + 15 >= 20, so the next page is requested.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Cleared before the request so further scroll events during the same
                            // fling do not start duplicate requests; only a successful response
                            // sets it again.
                            isLoading = false;
                            getCommentData();
                        }
                    }
                }
            }
        });

        // Getting Comment Data
        getCommentData();
    }

    /**
     * Attaches the send handler; it needs initialize to have run first so sendImageButton and
     * persistData exist.
     */
    private void onClick() {
        sendImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in gets the login/registration popup and nothing is
                // sent.
                if (persistData.getBooleanData("login_status", false)) {
                    String comment = commentEditText.getText().toString().trim();
                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // shows the comment_required toast.
                    if (comment.isEmpty()) {
                        Toast.makeText(CommunityCommentsActivity.this, R.string.comment_required, Toast.LENGTH_SHORT).show();
                    } else {
                        CommentParam commentParam = new CommentParam(postId, comment);
                        callCommentApi(commentParam);
                    }
                } else {
                    Operations.popupUserLoginRegistration(CommunityCommentsActivity.this);
                }
            }
        });
    }


    /**
     * Posts the comment with the stored access token in a Bearer header while a progress dialog is
     * shown; when offline only the connect_to_internet toast appears and nothing is sent.
     */
    private void callCommentApi(CommentParam commentParam) {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getString(R.string.please_wait), false);
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            final String token = "Bearer " + persistData.getStringData("access_token", null);
            Call<MessageResponse> call = apiInterface.postComment(token, commentParam);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null) {
                                Toast.makeText(appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // Passes the position received in the extras to the CommunityActivity
                            // instance's incrementComment before the local list is reloaded.
                            CommunityActivity.getInstance().incrementComment(position);
                            // The list is loaded again from the first page, so the new comment shows.
                            commentEditText.getText().clear();
                            commentList.clear();
                            commentListAdapter.notifyDataSetChanged();
                            // Cleared so a scroll during the reload cannot start a second request;
                            // with the list now empty, getCommentData asks for offset 0.
                            isLoading = false;
                            getCommentData();
                        }
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        try {
                            // The error body is read as JSON and its "message" is shown if
                            // present, else add_error. Unparsable bodies also show add_error.
                            JSONObject error = new JSONObject(response.errorBody().string());
                            String message = error.has("message") ? error.getString("message")
                                    : getString(R.string.add_error);
                            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {
                            Toast.makeText(appContext, getString(R.string.add_error), Toast.LENGTH_LONG).show();
                        }
                    }
                    // Reached on every response except an error that has no body; it closes the
                    // dialog opened above.
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // Network and conversion failures land here; the typed text is not cleared, so
                    // the user can send it again.
                    Toast.makeText(CommunityCommentsActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests one page of comments for postId, using the current list size as the offset: with 20
     * comments loaded, the request carries 20. The progress dialog is only shown for the first
     * page, so later pages load while the user keeps scrolling. Each response is appended to the
     * existing items rather than replacing them.
     */
    private void getCommentData() {
        if (operations.isConnected()) {
            if (commentList.size() == 0) {
                operations.buildProgressDialog(null, getResources().getString(R.string.please_wait), false);
            }
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            CommentListParam commentListParam = new CommentListParam(postId, commentList.size());
            Call<CommentListResponse> call = apiInterface.getCommentList(commentListParam);
            call.enqueue(new Callback<CommentListResponse>() {
                @Override
                public void onResponse(@NonNull Call<CommentListResponse> call, @NonNull Response<CommentListResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            CommentListResponse commentListResponse = response.body();

                            commentList.addAll(commentListResponse.getData());
                            // Tested after the append, so an empty later page leaves the already
                            // loaded comments visible; the empty label shows only when nothing has
                            // loaded at all.
                            if (commentList.size() == 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                tvEmpty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                commentListAdapter.notifyDataSetChanged();
                            }
                            // Set even when the page was empty, so reaching the end again repeats
                            // the request with the same offset.
                            isLoading = true;
                        }
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        try {
                            // An error body that is not JSON throws and is dropped silently here,
                            // whereas callCommentApi shows add_error in that case.
                            JSONObject error = new JSONObject(response.errorBody().string());
                            String message = error.has("message") ? error.getString("message")
                                    : getString(R.string.add_error);
                            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        } catch (Exception ignored) {
                        }
                    }
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(@NonNull Call<CommentListResponse> call, @NonNull Throwable t) {
                    // isLoading is not set on failure, so scrolling alone does not retry; the list
                    // is fetched again only after a comment is posted.
                    Toast.makeText(CommunityCommentsActivity.this, getResources().getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(appContext, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize must come first because onClick attaches its listener to the button that
        // initialize looks up.
        initialize();
        onClick();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
