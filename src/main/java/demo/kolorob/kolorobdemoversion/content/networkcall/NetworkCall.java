/*
 * Wraps each content, watch-later and quiz endpoint of a Retrofit service in a method that
 * enqueues the request asynchronously and reports the outcome to a NetworkListener. The
 * constructor builds the service from ContentApiClient and creates a PersistData store. The
 * watch-later calls, quiz submission and the quiz answer list read the stored access_token from
 * that store on every call and send it with a Bearer prefix. Every callback follows one pattern. A
 * successful response with a body is logged and passed to onSuccess. An unsuccessful response with
 * an error body goes to onFailure with the HTTP message. Transport errors go to onFailure
 * unchanged.
 */
package demo.kolorob.kolorobdemoversion.content.networkcall;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import demo.kolorob.kolorobdemoversion.content.model.QuizAnsParams;
import demo.kolorob.kolorobdemoversion.content.model.QuizInfo;
import demo.kolorob.kolorobdemoversion.content.model.SubmittedData;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentData;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentDetails;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentParams;
import demo.kolorob.kolorobdemoversion.content.model.contentcategory.CategoryData;
import demo.kolorob.kolorobdemoversion.content.model.quiz.AnsData;
import demo.kolorob.kolorobdemoversion.content.model.quiz.AnsDataParams;
import demo.kolorob.kolorobdemoversion.content.model.quiz.QuizData;
import demo.kolorob.kolorobdemoversion.content.model.quiz.QuizInfoData;
import demo.kolorob.kolorobdemoversion.content.model.quiz.QuizParams;
import demo.kolorob.kolorobdemoversion.content.model.watchlater.WatchLaterListParams;
import demo.kolorob.kolorobdemoversion.content.model.watchlater.WatchLaterParams;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkCall {

    /**
     * Simple name of the runtime class, used as the tag for every Log.d and printModel call below;
     * a subclass would log under its own name.
     */
    private final String TAG = NetworkCall.this.getClass().getSimpleName();
    /**
     * Built once in the constructor and shared by all request methods below.
     */
    private ContentApiInterface apiInterface;
    /**
     * Held only so a Toast can be shown from the error-body catch blocks.
     */
    private Context context;
    public static final boolean isDemoData = false;
    /**
     * Read on each authenticated request rather than caching the token in a field here.
     */
    private PersistData persistData;

    /**
     * Creates the Retrofit service from the client returned by ContentApiClient.getClient() and a
     * PersistData over the same context; no request is sent until one of the methods below is
     * called.
     */
    public NetworkCall(Context context) {
        this.context = context;
        apiInterface = ContentApiClient.getClient().create(ContentApiInterface.class);
        persistData = new PersistData(context);
    }

    //Category API
    public void getContentCategoryList(final NetworkListener<CategoryData> callBack) {
        // enqueue returns at once and the request runs asynchronously, so results arrive later
        // through callBack rather than as a return value. Retrofit then calls exactly one of
        // onResponse or onFailure below.
        apiInterface.getCategories().enqueue(new Callback<CategoryData>() {
            @Override
            public void onResponse(Call<CategoryData> call, Response<CategoryData> response) {
                // isSuccessful is true only for HTTP codes from 200 to 299, so a reply such as 404
                // or 500 takes the else branch even though it reached onResponse.
                if (response.isSuccessful()) {
                    // A 2xx reply with no content, such as 204, leaves body() null; in that case
                    // neither onSuccess nor onFailure is called for this request.
                    if (response.body() != null) {
                        CommonOperations.printModel(TAG, "Category", response.body());
                        // On Android, Retrofit delivers callbacks on the main thread, so the
                        // listener may touch views directly here.
                        callBack.onSuccess(response.body());
                    }
                } else {
                    // If the error body is null, no listener method is called for this reply.
                    if (response.errorBody() != null) {
                        // The listener gets only the HTTP reason phrase from response.message(),
                        // for example Not Found for a 404. It is notified before the error body is
                        // parsed, so the server's own JSON message reaches only the log.
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            // string() consumes the error body stream, so it can be read only once
                            // per response.
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            // A body like {"message":"Invalid id"} logs onFailure: Invalid id. A
                            // body without a message key, or one that is not JSON, makes getString
                            // or the JSONObject constructor throw, which goes to the catch below.
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            // Reached only when the error body cannot be read or parsed; onFailure
                            // has already been sent to the listener by then.
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryData> call, Throwable t) {
                // No HTTP reply exists here, as with a network or response conversion error, so
                // the Throwable is logged and passed to the listener unchanged.
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Category Wise Content List API
    public void getCategoryWiseContentList(ContentParams contentParams, final NetworkListener<ContentData> callBack) {
        // Logs the request model before sending, so the log shows what was sent even if the call
        // fails.
        CommonOperations.printModel(TAG, "CategoryWiseContentParams", contentParams);
        // Same callback handling as getContentCategoryList; only the endpoint, the request model
        // and the log label differ.
        apiInterface.getCategoryWiseContentListApi(contentParams).enqueue(new Callback<ContentData>() {
            @Override
            public void onResponse(Call<ContentData> call, Response<ContentData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        CommonOperations.printModel(TAG, "CategoryWiseContent", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    // An unsuccessful reply without an error body ends here silently, as in the
                    // category call.
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentData> call, Throwable t) {
                // The listener receives the raw Throwable, so its message may be null for some
                // exceptions; the log line then reads onFailure: null.
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Get Filter Wise Video List API
    public void getFilterWiseVideoList(ContentParams contentParams, final NetworkListener<ContentData> callBack) {
        // Takes the same ContentParams model as the category-wise list but sends it to a separate
        // endpoint.
        CommonOperations.printModel(TAG, "getFilterWiseVideoLParams", contentParams);
        apiInterface.getFilterWiseVideoListApi(contentParams).enqueue(new Callback<ContentData>() {
            @Override
            public void onResponse(Call<ContentData> call, Response<ContentData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Logged under the same CategoryWiseContent label as
                        // getCategoryWiseContentList, so the two responses look alike in the log.
                        CommonOperations.printModel(TAG, "CategoryWiseContent", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentData> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Home Page Content List API
    public void getHomeContentList(final NetworkListener<ContentData> callBack) {
        // No request model is built or logged here; the service method takes no arguments.
        apiInterface.getHomeContentListApi().enqueue(new Callback<ContentData>() {
            @Override
            public void onResponse(Call<ContentData> call, Response<ContentData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only successful bodies are logged for this call, since nothing is logged
                        // before sending.
                        CommonOperations.printModel(TAG, "homeContent", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentData> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Remove Watch Later API
    public void removeWatchLater(int videoId, final NetworkListener<MessageResponse> callBack) {
        // This WatchLaterParams is built only for the log; another with the same videoId is built
        // for the request on the next line.
        CommonOperations.printModel(TAG, "WatchLaterParams ", new WatchLaterParams(videoId));
        // The first argument is the text Bearer, a space and the stored access_token. If
        // getStringData returns its null default, Java string concatenation yields Bearer null.
        apiInterface.removeWatchLater("Bearer " + persistData.getStringData("access_token", null), new WatchLaterParams(videoId)).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Shares the WatchLater log label with watchLater, so removals and
                        // additions look alike in the log.
                        CommonOperations.printModel(TAG, "WatchLater", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        // A rejected token reply, such as 401, arrives here as an HTTP error, not
                        // through onFailure(Call, Throwable).
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Watch Later API
    public void watchLater(int videoId, final NetworkListener<MessageResponse> callBack) {
        CommonOperations.printModel(TAG, "WatchLaterParams ", new WatchLaterParams(videoId));
        // Mirrors removeWatchLater, with the same token and params; only the service method
        // differs.
        apiInterface.watchLater("Bearer " + persistData.getStringData("access_token", null), new WatchLaterParams(videoId)).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        CommonOperations.printModel(TAG, "WatchLater", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Watch Later List API
    public void getWatchLaterList(WatchLaterListParams watchLaterListParams, final NetworkListener<ContentData> callBack) {
        CommonOperations.printModel(TAG, "WatchLaterListParams", watchLaterListParams);
        // Authenticated like the watch-later calls, and it returns the same ContentData model as
        // the public content lists, so one listener type can serve both.
        apiInterface.getWatchLaterListApi("Bearer " + persistData.getStringData("access_token", null), watchLaterListParams).enqueue(new Callback<ContentData>() {
            @Override
            public void onResponse(Call<ContentData> call, Response<ContentData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The list body goes to the listener as delivered, with no filtering or
                        // paging applied here.
                        CommonOperations.printModel(TAG, "WatchLaterList", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentData> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Content Details API
    public void getContentDetails(int videoId, final NetworkListener<ContentDetails> callBack) {
        // The videoId goes straight to the service method with no parameter model, so nothing is
        // logged before sending.
        apiInterface.getContentDetails(videoId).enqueue(new Callback<ContentDetails>() {
            @Override
            public void onResponse(Call<ContentDetails> call, Response<ContentDetails> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Logged under the Ans label that getAnsData also uses.
                        CommonOperations.printModel(TAG, "Ans", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentDetails> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //QuizAns API
    public void submitQuizAns(QuizInfo quizInfoParams, final NetworkListener<MessageResponse> callBack) {
        CommonOperations.printModel(TAG, "QuizSubmitParams ", quizInfoParams);
        // Sends the whole QuizInfo model together with the stored token; the reply is parsed as a
        // MessageResponse.
        apiInterface.submitQuizAnsApi("Bearer " + persistData.getStringData("access_token", null), quizInfoParams).enqueue(new Callback<MessageResponse>() {
            @Override
            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        CommonOperations.printModel(TAG, "QuizSubmit", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        // The listener is notified before the error body is read, matching every
                        // other method here.
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //QuizAns API
    public void getAnsData(AnsDataParams ansParams, final NetworkListener<AnsData> callBack) {
        CommonOperations.printModel(TAG, "AnsParams ", ansParams);
        // Unlike submitQuizAns, this request carries no access token.
        apiInterface.getAnsData(ansParams).enqueue(new Callback<AnsData>() {
            @Override
            public void onResponse(Call<AnsData> call, Response<AnsData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        CommonOperations.printModel(TAG, "Ans", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AnsData> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Quiz List API
    public void getQuizList(QuizParams quizParams, final NetworkListener<QuizData> callBack) {
        CommonOperations.printModel(TAG, "getQuizParams", quizParams);
        // Sent without a token, like the content list requests.
        apiInterface.getQuizListApi(quizParams).enqueue(new Callback<QuizData>() {
            @Override
            public void onResponse(Call<QuizData> call, Response<QuizData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        CommonOperations.printModel(TAG, "getQuiz", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QuizData> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //QuizAnsList API
    public void getQuizAnsList(QuizAnsParams quizAnsListParams, final NetworkListener<ArrayList<SubmittedData>> callBack) {
        CommonOperations.printModel(TAG, "QuizAnsListParams ", quizAnsListParams);
        // The reply body is converted to an ArrayList<SubmittedData>. A body that converts to an
        // empty list is still non-null, so it goes to onSuccess rather than being treated as a
        // failure.
        apiInterface.getQuizAnsListApi("Bearer " + persistData.getStringData("access_token", null), quizAnsListParams).enqueue(new Callback<ArrayList<SubmittedData>>() {
            @Override
            public void onResponse(Call<ArrayList<SubmittedData>> call, Response<ArrayList<SubmittedData>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The whole list is logged in one printModel call under the QuizAnsList
                        // label.
                        CommonOperations.printModel(TAG, "QuizAnsList", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SubmittedData>> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

    //Quiz Details API
    public void getQuizDetails(int quizId, final NetworkListener<QuizInfoData> callBack) {
        // Takes the quiz id directly, like getContentDetails, with no parameter model and no
        // token.
        apiInterface.getQuizDetails(quizId).enqueue(new Callback<QuizInfoData>() {
            @Override
            public void onResponse(Call<QuizInfoData> call, Response<QuizInfoData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Uses its own QuizDetails log label, unlike getContentDetails, which
                        // shares the Ans label.
                        CommonOperations.printModel(TAG, "QuizDetails", response.body());
                        callBack.onSuccess(response.body());
                    }
                } else {
                    if (response.errorBody() != null) {
                        callBack.onFailure(new Throwable(response.message()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            Log.d(TAG, "onFailure: " + (jsonObject.getString("message") != null ? jsonObject.getString("message") : "Unknown Error"));
                        } catch (Exception exception) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QuizInfoData> call, Throwable t) {
                // A transport failure produces a single listener call here, as in every method
                // above.
                Log.d(TAG, "onFailure: " + t.getMessage());
                callBack.onFailure(t);
            }
        });
    }

}
