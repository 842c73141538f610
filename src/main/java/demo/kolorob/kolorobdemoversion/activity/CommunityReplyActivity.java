/*
 * Shows the replies to one community comment page by page, with that comment's text above them,
 * and lets a logged-in user post a reply. initialize takes the comment id and text from the intent
 * extras, sets up the RecyclerView over replyList and loads the first page before attaching the
 * scroll listener. getReplyData sends replyList.size() as the offset, so the list length drives
 * paging; a successful page sets isLoading, and scrolling to the end clears it and fetches the
 * next page. A posted reply empties the list and reloads it from offset zero.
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
import demo.kolorob.kolorobdemoversion.adapter.CommunityReplyListAdapter;
import demo.kolorob.kolorobdemoversion.model.community_post.CommunityReplyParam;
import demo.kolorob.kolorobdemoversion.model.community_post.ReplyParam;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Reply.CommReplyListResponse;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Reply.Datum;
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
 * Relies on the inherited appContext, operations and persistData fields, which initialize assigns
 * before the first request uses them.
 */
public class CommunityReplyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommunityReplyListAdapter communityReplyListAdapter;
    /**
     * Shared with the adapter; its length is the offset for the next page, so clearing it restarts
     * paging at the first page.
     */
    private ArrayList<Datum> replyList;
    private EditText replyEditText;
    private TextView tvEmpty;
    private TextView commentTextView;
    private ImageButton sendImageButton;
    /**
     * Id of the comment whose replies are listed and answered; 0 when the extras are missing.
     */
    private int commentId;
    /**
     * Only displayed in commentTextView; defaults to an empty string when the key is absent.
     */
    private String commentText;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Set by each successful page load and cleared by the scroll listener before it asks for more,
     * so scrolling starts at most one request per loaded page.
     */
    private boolean isLoading = false;

    /**
     * The layout is set before the views are looked up, and replyList and its adapter are built
     * before getReplyData reads replyList.size().
     */
    private void initialize() {
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
        setContentView(R.layout.activity_community_reply);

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

        recyclerView = findViewById(R.id.recyclerView);
        replyEditText = findViewById(R.id.replyEditText);
        commentTextView = findViewById(R.id.commentTextView);
        tvEmpty = findViewById(R.id.tvEmpty);
        sendImageButton = findViewById(R.id.sendButton);

        Bundle bundle = getIntent().getExtras();
        // Without extras commentId stays 0 and commentTextView keeps whatever text the layout
        // gives it.
        if (bundle != null) {
            commentId = bundle.getInt("community_comment_id", 0);
            commentText = bundle.getString("community_comment_text", "");
            commentTextView.setText(commentText);
        }

        // Setting RecyclerView with LinearLayoutManager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        replyList = new ArrayList<>();
        communityReplyListAdapter = new CommunityReplyListAdapter(this, replyList);
        recyclerView.setAdapter(communityReplyListAdapter);

        // Called before the scroll listener is attached; isLoading stays false until this first
        // page answers, so scrolling in the meantime triggers nothing.
        getReplyData(commentId);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: 6 children shown, first visible position 14 and 20 items give 6 + 14 >=
                // 20, so when isLoading is set the next page is fetched.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (isLoading) {
                        if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                            // Reset before the call so repeated scroll events do not stack
                            // requests; only a successful response sets it again.
                            isLoading = false;
                            getReplyData(commentId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Needs initialize to have found sendImageButton and created persistData before the handler
     * can run.
     */
    private void onClick() {
        sendImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (persistData.getBooleanData("login_status", false)) {
                    String reply = replyEditText.getText().toString().trim();
                    // Trimmed text that ends up empty shows the comm_reply_empty toast and sends
                    // nothing.
                    if (reply.isEmpty()) {
                        Toast.makeText(CommunityReplyActivity.this, R.string.comm_reply_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        ReplyParam replyParam = new ReplyParam(commentId, reply);
                        callReplyApi(replyParam);
                    }
                } else {
                    // A user who is not logged in gets the login/registration popup instead of a
                    // request.
                    Operations.popupUserLoginRegistration(CommunityReplyActivity.this);
                }
            }
        });
    }


    /**
     * Sends the reply with the stored access token in a Bearer header while a progress dialog is
     * shown; when offline it only shows the connect_to_internet toast.
     */
    private void callReplyApi(ReplyParam replyParam) {
        if (operations.isConnected()) {
            operations.buildProgressDialog(null, getString(R.string.please_wait), false);
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            final String token = "Bearer " + persistData.getStringData("access_token", null);
            Call<MessageResponse> call = apiInterface.postCommunityReply(token, replyParam);
            call.enqueue(new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            MessageResponse messageResponse = response.body();
                            if (messageResponse.getMessage() != null) {
                                Toast.makeText(appContext, messageResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // The list is loaded again from the first page, so the new reply shows.
                            replyEditText.getText().clear();
                            replyList.clear();
                            communityReplyListAdapter.notifyDataSetChanged();
                            // Cleared so the scroll listener cannot fire while the first page
                            // reloads; the emptied list makes getReplyData ask for offset 0.
                            isLoading = false;
                            getReplyData(commentId);
                        }
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        try {
                            // The error body is read as JSON and its "message" is shown if
                            // present, else add_error. Unparsable bodies show a generic failure message.
                            JSONObject error = new JSONObject(response.errorBody().string());
                            String message = error.has("message") ? error.getString("message")
                                    : getString(R.string.add_error);
                            Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(appContext, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reached on every response except an error without a body; it closes the
                    // dialog opened before the call.
                    operations.dismissProgressDialog();
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    // The reply text is not cleared on failure, so the user can send it again.
                    Toast.makeText(CommunityReplyActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads one page of replies for the given comment, passing the current replyList size as the
     * offset, so 10 loaded replies give offset 10. The progress dialog appears only for the first
     * page. Results are appended and the adapter refreshed; an HTTP error shows the server's
     * message when its body has one.
     */
    private void getReplyData(int commentId) {
        if (operations.isConnected()) {
            if (replyList.size() == 0) {
                operations.buildProgressDialog(null, getString(R.string.please_wait), false);
            }
            ApiInterface apiInterface = new ApiClient().getClient().create(ApiInterface.class);
            CommunityReplyParam communityReplyParam = new CommunityReplyParam(commentId, replyList.size());
            Call<CommReplyListResponse> call = apiInterface.getCommunityReplyList(communityReplyParam);
            call.enqueue(new Callback<CommReplyListResponse>() {
                @Override
                public void onResponse(@NonNull Call<CommReplyListResponse> call, @NonNull Response<CommReplyListResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            CommReplyListResponse commReplyListResponse = response.body();

                            replyList.addAll(commReplyListResponse.getData());
                            // Checked after the append, so the empty label appears only when no
                            // reply has ever loaded, not because a later page came back empty.
                            if (replyList.size() == 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                tvEmpty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                communityReplyListAdapter.notifyDataSetChanged();
                            }
                            // Set even after an empty page, so reaching the end again re-requests
                            // the same offset.
                            isLoading = true;
                        }
                    } else {
                        if (response.errorBody() == null) {
                            return;
                        }
                        try {
                            // Error bodies that are not JSON are dropped silently here, while
                            // callReplyApi shows a failure toast for them.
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
                public void onFailure(@NonNull Call<CommReplyListResponse> call, @NonNull Throwable t) {
                    // isLoading stays false after a failure, so scrolling alone does not retry;
                    // posting a reply reloads the list.
                    Toast.makeText(CommunityReplyActivity.this, getString(R.string.operation_failed_try_again), Toast.LENGTH_SHORT).show();
                    operations.dismissProgressDialog();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick uses the send button that initialize finds, so initialize has to run first.
        initialize();
        onClick();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts the same as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
