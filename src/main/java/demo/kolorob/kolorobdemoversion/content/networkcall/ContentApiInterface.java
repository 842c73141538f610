/*
 * Declares the HTTP endpoints of the content API for Retrofit, which turns each method into a Call
 * against the base URL of the Retrofit instance that created it. The paths are relative, so this
 * interface works with any instance from ContentApiClient. Request bodies are serialized and
 * responses parsed by that instance's Gson converter. Methods with an Authorization parameter send
 * the given string unchanged as that header's value.
 */
package demo.kolorob.kolorobdemoversion.content.networkcall;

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
import demo.kolorob.kolorobdemoversion.model.params.Login;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.model.response.LocationNameResponse;
import demo.kolorob.kolorobdemoversion.model.response.LoginResponse;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ContentApiInterface {

    /**
     * There is no leading slash, so the path is appended to the base URL's own path rather than
     * replacing it. For example, a base URL ending in api/ yields api/post_categories.
     */
    @GET("post_categories")
    Call<CategoryData> getCategories();

    /**
     * Uses the same contents path as getCategoryWiseContentListApi; the two differ by GET with no
     * body versus POST with a ContentParams body.
     */
    @GET("contents")
    @Headers("Accept: application/json")
    Call<ContentData> getHomeContentListApi();

    /**
     * The int is written into the path, so an id of 42 requests content/42.
     */
    @GET("content/{id}")
    Call<ContentDetails> getContentDetails(@Path("id") int id);

    /**
     * Integer lets a null be passed, but Retrofit rejects a null path value when the call is
     * built.
     */
    @GET("sub_category/{id}")
    Call<List<CategoryResponse>> getSubCategories(@Path("id") Integer id);

    @Headers("Accept: application/json")
    @POST("contents")
    Call<ContentData> getCategoryWiseContentListApi(@Body ContentParams params);

    /**
     * The server gets the caller's token through the Authorization header and the list options
     * through the JSON body.
     */
    @Headers("Accept: application/json")
    @POST("watch_later/list")
    Call<ContentData> getWatchLaterListApi(@Header("Authorization") String authorization, @Body WatchLaterListParams params);

    @Headers("Accept: application/json")
    @POST("recent_videos")
    Call<ContentData> getFilterWiseVideoListApi(@Body ContentParams params);

    @Headers("Accept: application/json")
    @POST("quizes")
    Call<QuizData> getQuizListApi(@Body QuizParams params);

    @Headers("Accept: application/json")
    @POST("attended_quiz")
    Call<AnsData> getAnsData(@Body AnsDataParams params);

    /**
     * The response is a bare JSON array, parsed straight into an ArrayList with no data wrapper,
     * unlike QuizData.
     */
    @Headers("Accept: application/json")
    @POST("submitted_quiz")
    Call<ArrayList<SubmittedData>> getQuizAnsListApi(@Header("Authorization") String authorization, @Body QuizAnsParams params);

    @Headers("Accept: application/json")
    @POST("watch_later")
    Call<MessageResponse> watchLater(@Header("Authorization") String authorization, @Body WatchLaterParams params);

    @Headers("Accept: application/json")
    @POST("remove_watch_later")
    Call<MessageResponse> removeWatchLater(@Header("Authorization") String authorization, @Body WatchLaterParams params);

    /**
     * The QuizInfo model itself is the request body, so all of its fields, null ones included, go
     * into the JSON.
     */
    @Headers("Accept: application/json")
    @POST("quiz_submission")
    Call<MessageResponse> submitQuizAnsApi(@Header("Authorization") String authorization, @Body QuizInfo params);

    @Headers("Accept: application/json")
    @POST("login")
    Call<LoginResponse> login(@Body Login login);

    /**
     * Its response is wrapped under data and unpacked through QuizInfoData.getQuizInfo.
     */
    @GET("quiz_questions/{id}")
    Call<QuizInfoData> getQuizDetails(@Path("id") int id);

    /**
     * The three query values are URL-encoded and appended after search; any passed as null is left
     * out of the URL.
     */
    @GET("search?")
    Call<SearchResult> search(@Query("search") String search, @Query("latitude") String latitude, @Query("longitude") String longitude);

    @GET
    Call<LocationNameResponse> getLocationName(@Url String url);
}
