/*
 * Declares every HTTP call the app makes as a Retrofit method returning Call, which does nothing
 * until the caller executes or enqueues it; a Call object runs once, so a retry needs clone().
 * Request models such as LikeParam or FeedbackModel go into the request body through @Body via the
 * Retrofit's converter, and replies are parsed into the matching response model. Most endpoints
 * are POSTs with a body even when they only read data, while the GETs pass their inputs in the
 * path or the query string. Uploads use @Multipart, pairing a file part with plain form fields.
 */
package demo.kolorob.kolorobdemoversion.retrofit_rest;

import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.AddSPCategoryData;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.InsertParms.InsertDataParms;
import demo.kolorob.kolorobdemoversion.model.AddSPCategoryData.Params;
import demo.kolorob.kolorobdemoversion.model.DeviceInfo;
import demo.kolorob.kolorobdemoversion.model.NominatimResponse;
import demo.kolorob.kolorobdemoversion.model.Success;
import demo.kolorob.kolorobdemoversion.model.SurveyData;
import demo.kolorob.kolorobdemoversion.model.SurveyModel;
import demo.kolorob.kolorobdemoversion.model.additional_info.AdditionalInfo;
import demo.kolorob.kolorobdemoversion.model.admin_feedback_reply.AdminFeedbackParams;
import demo.kolorob.kolorobdemoversion.model.admin_feedback_reply.UserFeedbacks;
import demo.kolorob.kolorobdemoversion.model.community_post.CommentListParam;
import demo.kolorob.kolorobdemoversion.model.community_post.CommentParam;
import demo.kolorob.kolorobdemoversion.model.community_post.CommunityPostDetailsParam;
import demo.kolorob.kolorobdemoversion.model.community_post.CommunityReplyParam;
import demo.kolorob.kolorobdemoversion.model.community_post.LikeParam;
import demo.kolorob.kolorobdemoversion.model.community_post.ReplyParam;
import demo.kolorob.kolorobdemoversion.model.dashboard.DashboardResponse;
import demo.kolorob.kolorobdemoversion.model.feedback.Feedback;
import demo.kolorob.kolorobdemoversion.model.feedback.FeedbackParams;
import demo.kolorob.kolorobdemoversion.model.feedback_us.FeedbackModel;
import demo.kolorob.kolorobdemoversion.model.feedback_us.FeedbackResponse;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.GeneralSurveyParams;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.ServicePointIdParams;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.StatusChangeModel;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.SurveyParams;
import demo.kolorob.kolorobdemoversion.model.generalsurvey.UnregisteredUserSurveyModel;
import demo.kolorob.kolorobdemoversion.model.params.AddFeedback;
import demo.kolorob.kolorobdemoversion.model.params.AddPlaceParam;
import demo.kolorob.kolorobdemoversion.model.params.AddReply;
import demo.kolorob.kolorobdemoversion.model.params.AnnouncementDeleteParam;
import demo.kolorob.kolorobdemoversion.model.params.AnnouncementParam;
import demo.kolorob.kolorobdemoversion.model.params.ChangeNameAndEmail;
import demo.kolorob.kolorobdemoversion.model.params.ChangePassword;
import demo.kolorob.kolorobdemoversion.model.params.ClaimServicePoint;
import demo.kolorob.kolorobdemoversion.model.params.CommunityPost;
import demo.kolorob.kolorobdemoversion.model.params.CommunityPostOwner;
import demo.kolorob.kolorobdemoversion.model.params.FollowServicePoint;
import demo.kolorob.kolorobdemoversion.model.params.FollowingParams;
import demo.kolorob.kolorobdemoversion.model.params.ImageId;
import demo.kolorob.kolorobdemoversion.model.params.ItemNumber;
import demo.kolorob.kolorobdemoversion.model.params.JobParam;
import demo.kolorob.kolorobdemoversion.model.params.Login;
import demo.kolorob.kolorobdemoversion.model.params.SignUp;
import demo.kolorob.kolorobdemoversion.model.params.NearbyPlace;
import demo.kolorob.kolorobdemoversion.model.params.PhoneParam;
import demo.kolorob.kolorobdemoversion.model.params.PopularPlacesParam;
import demo.kolorob.kolorobdemoversion.model.params.RequestParams;
import demo.kolorob.kolorobdemoversion.model.params.ServicePointId;
import demo.kolorob.kolorobdemoversion.model.params.SpId;
import demo.kolorob.kolorobdemoversion.model.params.SuccessStoryParams;
import demo.kolorob.kolorobdemoversion.model.params.TokenParam;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateAdditional;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateAddress;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateBasic;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateContact;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateEducation;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateHealth;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateLocation;
import demo.kolorob.kolorobdemoversion.model.params.UpdateParams.UpdateTiming;
import demo.kolorob.kolorobdemoversion.model.refresh.RefreshTokenPointParams;
import demo.kolorob.kolorobdemoversion.model.refresh.ResponseRefreshTokenPoints;
import demo.kolorob.kolorobdemoversion.model.reply.AddReplyResponse;
import demo.kolorob.kolorobdemoversion.model.reply.ReplyListResponse;
import demo.kolorob.kolorobdemoversion.model.reply.ReplyParams;
import demo.kolorob.kolorobdemoversion.model.response.AddFeedbackResponse;
import demo.kolorob.kolorobdemoversion.model.response.AddResponse;
import demo.kolorob.kolorobdemoversion.model.response.AnnouncementParams;
import demo.kolorob.kolorobdemoversion.model.response.CategoryResponse;
import demo.kolorob.kolorobdemoversion.model.response.ChangeResponse;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Comment.CommentListResponse;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.CommunityPostResponse;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Details.CommunityPostDetailsResponse;
import demo.kolorob.kolorobdemoversion.model.response.CommunityPost.Reply.CommReplyListResponse;
import demo.kolorob.kolorobdemoversion.model.response.CountryResponse;
import demo.kolorob.kolorobdemoversion.model.response.DistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.Following;
import demo.kolorob.kolorobdemoversion.model.response.ImageResponse;
import demo.kolorob.kolorobdemoversion.model.response.JobListResponse;
import demo.kolorob.kolorobdemoversion.model.response.LoginResponse;
import demo.kolorob.kolorobdemoversion.model.response.SignUpResponse;
import demo.kolorob.kolorobdemoversion.model.response.MessageResponse;
import demo.kolorob.kolorobdemoversion.model.response.MyPlacesResponse.MyPlacesListResponse;
import demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage.AnnouncementResponse;
import demo.kolorob.kolorobdemoversion.model.response.NotificationResponsePackage.NotificationListResponse;
import demo.kolorob.kolorobdemoversion.model.response.QueueListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SearchResult;
import demo.kolorob.kolorobdemoversion.model.response.SpDetailResponse;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictListResponse;
import demo.kolorob.kolorobdemoversion.model.response.SubDistrictSearchResponse;
import demo.kolorob.kolorobdemoversion.model.response.SuccessStoryDetails;
import demo.kolorob.kolorobdemoversion.model.response.SuccessStoryModel;
import demo.kolorob.kolorobdemoversion.model.response.TagResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionMunicipalityResponse;
import demo.kolorob.kolorobdemoversion.model.response.UnionResponse;
import demo.kolorob.kolorobdemoversion.model.response.VillageListResponse;
import demo.kolorob.kolorobdemoversion.model.servicePointModels.ServicePoint;
import demo.kolorob.kolorobdemoversion.model.survey_report.Data;
import demo.kolorob.kolorobdemoversion.model.survey_report.SurveyReportParams;
import demo.kolorob.kolorobdemoversion.model.volunteer_leaderboard.VolunteerLeaderboardResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's API. Paths resolve against the base URL of the Retrofit that creates the interface:
 * AppUrl.BASE_URL for all but getJobList (the jobs API) and searchLocationNominatim (the place
 * search host), whose callers build the client on those hosts. Methods taking an Authorization
 * header expect "Bearer " followed by the access token.
 */
public interface ApiInterface {

    // ---------------------------------------------------------------- account

    @Headers("Accept: application/json")
    @POST("login")
    Call<LoginResponse> login(@Body Login login);

    /**
     * Sends no Authorization header; the body is the SignUp model and the reply a SignUpResponse
     * rather than login's LoginResponse.
     */
    @Headers("Accept: application/json")
    @POST("register")
    Call<SignUpResponse> signUp(@Body SignUp signUp);

    /**
     * Reuses the Login body type that login sends, and carries no Authorization header.
     */
    @Headers("Accept: application/json")
    @POST("forget_password")
    Call<ChangeResponse> forgetPassword(@Body Login login);

    /**
     * Checks a phone number without a token, sent in a PhoneParam body; the answer comes back as a
     * ChangeResponse.
     */
    @Headers("Accept: application/json")
    @POST("check_phone")
    Call<ChangeResponse> checkPhoneAvailability(@Body PhoneParam phoneParam);

    /**
     * Authenticated; ChangeResponse is also the reply type of forgetPassword,
     * checkPhoneAvailability and changeNameAndEmail.
     */
    @Headers("Accept: application/json")
    @POST("change_password")
    Call<ChangeResponse> changePassword(@Header("Authorization") String authorization, @Body ChangePassword changePassword);

    /**
     * The body comes from ChangeNameAndEmail, whose constructor takes first name, last name and
     * email together.
     */
    @Headers("Accept: application/json")
    @POST("change_name_email")
    Call<ChangeResponse> changeNameAndEmail(@Header("Authorization") String authorization, @Body ChangeNameAndEmail params);

    /**
     * Sends the current token in the header with RefreshTokenPointParams; the reply is parsed as
     * ResponseRefreshTokenPoints.
     */
    @Headers("Accept: application/json")
    @POST("refresh")
    Call<ResponseRefreshTokenPoints> refreshPointOrToken(@Header("Authorization") String authorization, @Body RefreshTokenPointParams params);

    /**
     * Sends a device token in a TokenParam body, under the caller's Authorization header.
     */
    @Headers("Accept: application/json")
    @POST("device_token")
    Call<MessageResponse> sendDeviceToken(@Header("Authorization") String authorization, @Body TokenParam tokenParam);

    /**
     * No Authorization header; the reply type is Success rather than MessageResponse.
     */
    @Headers("Accept: application/json")
    @POST("device_info")
    Call<Success> submitDeviceInfo(@Body DeviceInfo deviceInfo);

    @Multipart
    @Headers("Accept: application/json")
    @POST("profile_picture")
    Call<ImageResponse> uploadProfilePicture(@Header("Authorization") String authorization, @Part MultipartBody.Part photo);

    /**
     * Authenticated; the RequestParams body carries the request and a MessageResponse comes back.
     */
    @Headers("Accept: application/json")
    @POST("volunteer_request")
    Call<MessageResponse> requestForVolunteerAccess(@Header("Authorization") String authorization, @Body RequestParams requestParams);

    /**
     * Sends neither an Accept header nor a token; the ItemNumber body goes to the leaderboard path
     * and the reply is parsed as VolunteerLeaderboardResponse.
     */
    @POST("volunteer_leaderboard")
    Call<VolunteerLeaderboardResponse> getVolunteerList(@Body ItemNumber itemNumber);

    // ---------------------------------------------------------------- categories and locations

    @GET("categories")
    Call<List<CategoryResponse>> getCategories();

    /**
     * {id} is filled from categoryId, so getSubCategories(5) requests sub_category/5 relative to
     * the base URL.
     */
    @GET("sub_category/{id}")
    Call<List<CategoryResponse>> getSubCategories(@Path("id") int categoryId);

    /**
     * Same path form as getSubCategories, e.g. references/7 for categoryId 7, answered by a
     * TagResponse whose entries have an id and two names.
     */
    @GET("references/{id}")
    Call<TagResponse> getReferences(@Path("id") int categoryId);

    /**
     * The reply is a bare JSON array, parsed as List<CountryResponse>.
     */
    @GET("countries")
    Call<List<CountryResponse>> getCountryId();

    /**
     * Full district list; getLocationId returns the same DistrictSearchResponse type filtered by
     * name.
     */
    @GET("districts")
    Call<List<DistrictSearchResponse>> getDistricts();

    /**
     * district_id goes into the path, e.g. sub_districts/3 for districtId 3.
     */
    @GET("sub_districts/{district_id}")
    Call<List<SubDistrictListResponse>> getSubDistricts(@Path("district_id") int districtId);

    /**
     * The int ids are always sent; municipalityId is a String, and Retrofit leaves a null query
     * value out, so getUnions(3, 21, null) requests unions?district_id=3&sub_district_id=21.
     */
    @GET("unions")
    Call<UnionResponse> getUnions(@Query("district_id") int districtId, @Query("sub_district_id") int subDistrictId,
                                  @Query("municipality_id") String municipalityId);

    /**
     * Both ids are primitives and always appear, e.g.
     * union_municipality?district_id=3&sub_district_id=21 for (3, 21).
     */
    @GET("union_municipality")
    Call<UnionMunicipalityResponse> getUnionMunicipality(@Query("district_id") int districtId, @Query("sub_district_id") int subDistrictId);

    /**
     * The three int ids are always sent; municipalityId is dropped from the query when null, as in
     * getUnions.
     */
    @GET("villages")
    Call<List<VillageListResponse>> getVillages(@Query("district_id") int districtId, @Query("sub_district_id") int subDistrictId,
                                                @Query("union_id") int unionId, @Query("municipality_id") String municipalityId);

    /**
     * Retrofit URL-encodes the name before appending it as the name query parameter.
     */
    @GET("district_search")
    Call<List<DistrictSearchResponse>> getLocationId(@Query("name") String districtName);

    /**
     * Narrows a name search to one district: district_id is always sent, while name is left out if
     * null.
     */
    @GET("sub_district_search")
    Call<List<SubDistrictSearchResponse>> getSubLocationId(@Query("district_id") int districtId, @Query("name") String name);

    // ---------------------------------------------------------------- search and places

    @GET("search?")
    Call<SearchResult> search(@Query("search") String search, @Query("latitude") String latitude, @Query("longitude") String longitude);

    /**
     * Overload on the same path, picked by argument types: it sends search and item instead of
     * coordinates, e.g. search("school", 2) sends search=school and item=2.
     */
    @GET("search?")
    Call<SearchResult> search(@Query("search") String search, @Query("item") int item);

    /**
     * latitude and longitude are boxed Doubles, so passing null omits them, while item, an int, is
     * always sent; category and search are dropped when null.
     */
    @GET("explore")
    Call<SearchResult> explore(@Query("category") String category, @Query("latitude") Double latitude, @Query("longitude") Double longitude,
                               @Query("item") int item, @Query("search") String search);

    /**
     * Takes the coordinates as a NearbyPlace body rather than as query parameters like explore; no
     * token is sent.
     */
    @Headers("Accept: application/json")
    @POST("nearby_places")
    Call<SearchListResponse> getNearbyPlace(@Body NearbyPlace nearbyPlace);

    /**
     * The coordinates go as strings here, with item in the same body.
     */
    @Headers("Accept: application/json")
    @POST("popular_places")
    Call<SearchListResponse> popularPlaces(@Body PopularPlacesParam params);

    /**
     * Place-name search on the place-search host (the caller's client has that base URL).
     */
    @GET("nominatim/v1/search.php")
    Call<List<NominatimResponse>> searchLocationNominatim(@Query("key") String key, @Query("format") String format,
                                                          @Query("q") String query, @Query("countrycodes") String countryCodes);

    /**
     * GET with only the token; the saved places come back under "data" in MyPlacesListResponse.
     */
    @Headers("Accept: application/json")
    @GET("my_places")
    Call<MyPlacesListResponse> myPlaces(@Header("Authorization") String authorization);

    /**
     * Same my_places path as myPlaces but POST, so the HTTP method alone picks listing or adding.
     */
    @Headers("Accept: application/json")
    @POST("my_places")
    Call<MessageResponse> addMyPlace(@Header("Authorization") String authorization, @Body AddPlaceParam addPlaceParam);

    // ---------------------------------------------------------------- service points

    /**
     * url is relative to the base URL, e.g. "service/12".
     */
    @Headers("Accept: application/json")
    @GET
    Call<SpDetailResponse> getSpDetail(@Header("Authorization") String authorization, @Url String url);

    /**
     * Returns the same SpDetailResponse as getSpDetail, but names the service point in an SpId
     * body instead of in the URL.
     */
    @Headers("Accept: application/json")
    @POST("queue/details")
    Call<SpDetailResponse> getQueueListDetails(@Header("Authorization") String authorization, @Body SpId spId);

    /**
     * ItemNumber in the body; the pending and approved lists share the QueueListResponse reply
     * type.
     */
    @Headers("Accept: application/json")
    @POST("queue/pending")
    Call<QueueListResponse> getPendingQueueList(@Header("Authorization") String authorization, @Body ItemNumber itemNumber);

    /**
     * Identical signature to getPendingQueueList; only the path differs.
     */
    @Headers("Accept: application/json")
    @POST("queue/approved")
    Call<QueueListResponse> getApprovedQueueList(@Header("Authorization") String authorization, @Body ItemNumber itemNumber);

    /**
     * Posts the whole ServicePoint model; the AddResponse reply carries success, message and
     * service_id.
     */
    @Headers("Accept: application/json")
    @POST("service")
    Call<AddResponse> addServicePoint(@Header("Authorization") String authorization, @Body ServicePoint servicePoint);

    /**
     * Same body and reply as addServicePoint; only the /temp path differs.
     */
    @Headers("Accept: application/json")
    @POST("service/temp")
    Call<AddResponse> addServicePointTemp(@Header("Authorization") String authorization, @Body ServicePoint servicePoint);

    /**
     * Authenticated; ClaimServicePoint body, ChangeResponse reply.
     */
    @Headers("Accept: application/json")
    @POST("service/claim")
    Call<ChangeResponse> claimServicePoint(@Header("Authorization") String authorization, @Body ClaimServicePoint claimServicePoint);

    /**
     * Identifies the point with SpId, the same body type getQueueListDetails uses.
     */
    @Headers("Accept: application/json")
    @POST("service/disable")
    Call<MessageResponse> disableServicePoint(@Header("Authorization") String authorization, @Body SpId spId);

    /**
     * The /temp counterpart of disableServicePoint, with the same SpId body.
     */
    @Headers("Accept: application/json")
    @POST("service/temp/disable")
    Call<MessageResponse> disableServicePointTemp(@Header("Authorization") String authorization, @Body SpId spId);

    /**
     * follow and unfollow take the same FollowServicePoint body, so only the path decides the
     * action.
     */
    @Headers("Accept: application/json")
    @POST("follow")
    Call<ChangeResponse> followServicePoint(@Header("Authorization") String authorization, @Body FollowServicePoint followServicePoint);

    /**
     * Mirror of followServicePoint on the unfollow path.
     */
    @Headers("Accept: application/json")
    @POST("unfollow")
    Call<ChangeResponse> unfollowServicePoint(@Header("Authorization") String authorization, @Body FollowServicePoint followServicePoint);

    /**
     * The reply is a bare JSON array parsed as ArrayList<Following>; FollowingParams sends the
     * item number.
     */
    @Headers("Accept: application/json")
    @POST("following")
    Call<ArrayList<Following>> getFollowingList(@Header("Authorization") String authorization, @Body FollowingParams params);

    /**
     * ServicePointId body, the same type getSurveyListForSP and getSurveyListForUser take.
     */
    @Headers("Accept: application/json")
    @POST("dashboard")
    Call<DashboardResponse> getDashboardData(@Header("Authorization") String authorization, @Body ServicePointId servicePointId);

    /**
     * The basic, address, contact, location and timing updates each come in three paths, the plain
     * one, /temp and /temp_queue, all with the same body type and a MessageResponse reply.
     */
    @Headers("Accept: application/json")
    @POST("update/basic")
    Call<MessageResponse> updateBasic(@Header("Authorization") String authorization, @Body UpdateBasic updateBasic);

    /**
     * Same UpdateBasic body as updateBasic, sent to the /temp path.
     */
    @Headers("Accept: application/json")
    @POST("update/basic/temp")
    Call<MessageResponse> updateBasicTemp(@Header("Authorization") String authorization, @Body UpdateBasic updateBasic);

    /**
     * Same UpdateBasic body again, sent to /temp_queue.
     */
    @Headers("Accept: application/json")
    @POST("update/basic/temp_queue")
    Call<MessageResponse> updateBasicTempQueue(@Header("Authorization") String authorization, @Body UpdateBasic updateBasic);

    /**
     * Plain path of the address group, with an UpdateAddress body.
     */
    @Headers("Accept: application/json")
    @POST("update/address")
    Call<MessageResponse> updateAddress(@Header("Authorization") String authorization, @Body UpdateAddress updateAddress);

    /**
     * The /temp variant of updateAddress.
     */
    @Headers("Accept: application/json")
    @POST("update/address/temp")
    Call<MessageResponse> updateAddressTemp(@Header("Authorization") String authorization, @Body UpdateAddress updateAddress);

    /**
     * The /temp_queue variant of updateAddress.
     */
    @Headers("Accept: application/json")
    @POST("update/address/temp_queue")
    Call<MessageResponse> updateAddressTempQueue(@Header("Authorization") String authorization, @Body UpdateAddress updateAddress);

    /**
     * Plain path of the contact group, with an UpdateContact body.
     */
    @Headers("Accept: application/json")
    @POST("update/contact")
    Call<MessageResponse> updateContact(@Header("Authorization") String authorization, @Body UpdateContact updateContact);

    /**
     * The /temp variant of updateContact.
     */
    @Headers("Accept: application/json")
    @POST("update/contact/temp")
    Call<MessageResponse> updateContactTemp(@Header("Authorization") String authorization, @Body UpdateContact updateContact);

    /**
     * The /temp_queue variant of updateContact.
     */
    @Headers("Accept: application/json")
    @POST("update/contact/temp_queue")
    Call<MessageResponse> updateContactTempQueue(@Header("Authorization") String authorization, @Body UpdateContact updateContact);

    /**
     * Plain path of the location group, with an UpdateLocation body.
     */
    @Headers("Accept: application/json")
    @POST("update/location")
    Call<MessageResponse> updateLocation(@Header("Authorization") String authorization, @Body UpdateLocation updateLocation);

    /**
     * The /temp variant of updateLocation.
     */
    @Headers("Accept: application/json")
    @POST("update/location/temp")
    Call<MessageResponse> updateLocationTemp(@Header("Authorization") String authorization, @Body UpdateLocation updateLocation);

    /**
     * The /temp_queue variant of updateLocation.
     */
    @Headers("Accept: application/json")
    @POST("update/location/temp_queue")
    Call<MessageResponse> updateLocationTempQueue(@Header("Authorization") String authorization, @Body UpdateLocation updateLocation);

    /**
     * Plain path of the timing group, with an UpdateTiming body.
     */
    @Headers("Accept: application/json")
    @POST("update/timing")
    Call<MessageResponse> updateTiming(@Header("Authorization") String authorization, @Body UpdateTiming updateTiming);

    /**
     * The /temp variant of updateTiming.
     */
    @Headers("Accept: application/json")
    @POST("update/timing/temp")
    Call<MessageResponse> updateTimingTemp(@Header("Authorization") String authorization, @Body UpdateTiming updateTiming);

    /**
     * The /temp_queue variant of updateTiming.
     */
    @Headers("Accept: application/json")
    @POST("update/timing/temp_queue")
    Call<MessageResponse> updateTimingTempQueue(@Header("Authorization") String authorization, @Body UpdateTiming updateTiming);

    /**
     * Unlike the groups above, education has only the plain path.
     */
    @Headers("Accept: application/json")
    @POST("update/education")
    Call<MessageResponse> updateEducation(@Header("Authorization") String authorization, @Body UpdateEducation updateEducation);

    /**
     * Health, too, has only the plain path.
     */
    @Headers("Accept: application/json")
    @POST("update/health")
    Call<MessageResponse> updateHealth(@Header("Authorization") String authorization, @Body UpdateHealth updateHealth);

    /**
     * POST although it fetches data: the Params body selects the attribute questions returned in
     * AddSPCategoryData.
     */
    @Headers("Accept: application/json")
    @POST("attributes/questions")
    Call<AddSPCategoryData> getAddSpCategoryData(@Header("Authorization") String authorization, @Body Params params);

    /**
     * The /temp variant, with the same Params body and reply.
     */
    @Headers("Accept: application/json")
    @POST("attributes/questions/temp")
    Call<AddSPCategoryData> getAddSpCategoryDataTemp(@Header("Authorization") String authorization, @Body Params params);

    /**
     * Sends answers as InsertDataParms, the body type also taken by updateAttributes, its /temp
     * and /temp_queue variants, and one surveySubmit overload.
     */
    @Headers("Accept: application/json")
    @POST("attributes/temp/add")
    Call<MessageResponse> addAttributesTemp(@Header("Authorization") String authorization, @Body InsertDataParms params);

    /**
     * Plain attributes path with the InsertDataParms body.
     */
    @Headers("Accept: application/json")
    @POST("attributes")
    Call<MessageResponse> updateAttributes(@Header("Authorization") String authorization, @Body InsertDataParms params);

    /**
     * The /temp variant of updateAttributes.
     */
    @Headers("Accept: application/json")
    @POST("attributes/temp")
    Call<MessageResponse> updateAttributesTemp(@Header("Authorization") String authorization, @Body InsertDataParms params);

    /**
     * The /temp_queue variant of updateAttributes.
     */
    @Headers("Accept: application/json")
    @POST("attributes/temp_queue")
    Call<MessageResponse> updateAttributesTempQueue(@Header("Authorization") String authorization, @Body InsertDataParms params);

    /**
     * Creates with the AdditionalInfo model, while updateAdditionalInfo sends the narrower
     * UpdateAdditional (a service point id plus one KeyModel).
     */
    @Headers("Accept: application/json")
    @POST("additional_info")
    Call<MessageResponse> postAdditionalInfo(@Header("Authorization") String authorization, @Body AdditionalInfo additionalInfo);

    /**
     * UpdateAdditional puts its KeyModel under "owner_defined" in the JSON.
     */
    @Headers("Accept: application/json")
    @POST("additional_info/update")
    Call<MessageResponse> updateAdditionalInfo(@Header("Authorization") String authorization, @Body UpdateAdditional additionalInfo);

    /**
     * Two parts: the file part, named when it is built with MultipartBody.Part.createFormData, and
     * service_point_id, whose RequestBody supplies the value, e.g.
     * RequestBody.create(MediaType.parse("text/plain"), "12").
     */
    @Multipart
    @Headers("Accept: application/json")
    @POST("logo")
    Call<ImageResponse> uploadLogo(@Header("Authorization") String authorization, @Part MultipartBody.Part photo,
                                   @Part("service_point_id") RequestBody servicePointId);

    /**
     * Same parts as uploadLogo, on a different path; the ImageResponse reply holds image_id, the
     * key ImageId sends to deleteImage.
     */
    @Multipart
    @Headers("Accept: application/json")
    @POST("photo")
    Call<ImageResponse> uploadPhoto(@Header("Authorization") String authorization, @Part MultipartBody.Part photo,
                                    @Part("service_point_id") RequestBody servicePointId);

    /**
     * The body carries only image_id, via ImageId.
     */
    @Headers("Accept: application/json")
    @POST("photo/delete")
    Call<MessageResponse> deleteImage(@Header("Authorization") String authorization, @Body ImageId imageId);

    // ---------------------------------------------------------------- announcements and notifications

    @Headers("Accept: application/json")
    @POST("announcements")
    Call<AnnouncementResponse> getAnnouncementDataApi(@Body AnnouncementParams params);

    /**
     * Requires a token, unlike getAnnouncementDataApi above, which reads announcements without
     * one.
     */
    @Headers("Accept: application/json")
    @POST("announcement")
    Call<MessageResponse> publishAnnouncement(@Header("Authorization") String authorization, @Body AnnouncementParam param);

    /**
     * AnnouncementDeleteParam sends its field under the JSON key "id".
     */
    @Headers("Accept: application/json")
    @POST("announcement/delete")
    Call<MessageResponse> deleteAnnouncement(@Header("Authorization") String authorization, @Body AnnouncementDeleteParam param);

    /**
     * ItemNumber body; the entries arrive under "notifications" in NotificationListResponse.
     */
    @Headers("Accept: application/json")
    @POST("notifications")
    Call<NotificationListResponse> getNotificationList(@Header("Authorization") String authorization, @Body ItemNumber itemNumber);

    /**
     * GET with nothing but the token, so it names no particular notification.
     */
    @Headers("Accept: application/json")
    @GET("notifications/read")
    Call<MessageResponse> markNotificationAsRead(@Header("Authorization") String authorization);

    // ---------------------------------------------------------------- feedback and replies

    @POST("feedbacks")
    Call<Feedback> getFeedbackList(@Body FeedbackParams params);

    /**
     * Authenticated, with an AddFeedback body and an AddFeedbackResponse reply.
     */
    @Headers("Accept: application/json")
    @POST("feedback/add")
    Call<AddFeedbackResponse> addFeedback(@Header("Authorization") String authorization, @Body AddFeedback addFeedback);

    /**
     * Uses the reply package's types (ReplyParams, ReplyListResponse), separate from the community
     * reply calls below.
     */
    @Headers("Accept: application/json")
    @POST("replies")
    Call<ReplyListResponse> getReplyList(@Header("Authorization") String authorization, @Body ReplyParams replyParams);

    /**
     * Posts an AddReply body; the reply is parsed as AddReplyResponse.
     */
    @Headers("Accept: application/json")
    @POST("reply")
    Call<AddReplyResponse> addReply(@Header("Authorization") String authorization, @Body AddReply addReply);

    /**
     * No token: FeedbackModel carries phone, email, message and coordinates, and the same model
     * goes to adminFeedback and adminFeedbackLoggedIn.
     */
    @Headers("Accept: application/json")
    @POST("feedback")
    Call<FeedbackResponse> feedback(@Body FeedbackModel feedbackModel);

    /**
     * Same FeedbackModel body as feedback, but with an Authorization header.
     */
    @Headers("Accept: application/json")
    @POST("admin_feedback")
    Call<MessageResponse> adminFeedback(@Header("Authorization") String authorization, @Body FeedbackModel feedbackModel);

    /**
     * Same header and body shape as adminFeedback; only the /user path differs.
     */
    @Headers("Accept: application/json")
    @POST("admin_feedback/user")
    Call<MessageResponse> adminFeedbackLoggedIn(@Header("Authorization") String authorization, @Body FeedbackModel feedbackModel);

    /**
     * AdminFeedbackParams body; the reply is parsed as UserFeedbacks.
     */
    @Headers("Accept: application/json")
    @POST("admin_feedback/list")
    Call<UserFeedbacks> getUserFeedbackList(@Header("Authorization") String authorization, @Body AdminFeedbackParams params);

    // ---------------------------------------------------------------- community

    @Headers("Accept: application/json")
    @POST("community/posts")
    Call<CommunityPostResponse> getCommunityPostList(@Header("Authorization") String authorization, @Body ItemNumber itemNumber);

    /**
     * CommunityPostDetailsParam body; the post arrives as one object under "data".
     */
    @Headers("Accept: application/json")
    @POST("community/post/details")
    Call<CommunityPostDetailsResponse> getCommunityPostDetails(@Header("Authorization") String authorization, @Body CommunityPostDetailsParam param);

    /**
     * The body is CommunityPost: title, description and the anonymous flag, which is included in
     * every request since it is a primitive.
     */
    @Headers("Accept: application/json")
    @POST("community/post")
    Call<MessageResponse> createCommunityPostNew(@Header("Authorization") String authorization, @Body CommunityPost communityPost);

    /**
     * CommunityPostOwner adds sp_id to the same three fields; Gson serializes the superclass
     * fields too.
     */
    @Headers("Accept: application/json")
    @POST("community/post/owner")
    Call<MessageResponse> createCommunityPostOwnerNew(@Header("Authorization") String authorization, @Body CommunityPostOwner communityPostOwner);

    /**
     * post_id is its own text part alongside the file part, as service_point_id is in uploadLogo.
     */
    @Multipart
    @Headers("Accept: application/json")
    @POST("community/post/photo")
    Call<MessageResponse> uploadCommunityPostPhoto(@Header("Authorization") String authorization, @Part MultipartBody.Part photo,
                                                   @Part("post_id") RequestBody postId);

    /**
     * LikeParam carries the post id and a Boolean, so the same call can send true or false.
     */
    @Headers("Accept: application/json")
    @POST("community/post/like")
    Call<MessageResponse> likeCommunityPost(@Header("Authorization") String authorization, @Body LikeParam param);

    /**
     * Reads comments without a token; the reply entries are the Comment package's Datum.
     */
    @Headers("Accept: application/json")
    @POST("community/comments")
    Call<CommentListResponse> getCommentList(@Body CommentListParam param);

    /**
     * Authenticated, with a CommentParam body.
     */
    @Headers("Accept: application/json")
    @POST("community/comment")
    Call<MessageResponse> postComment(@Header("Authorization") String authorization, @Body CommentParam param);

    /**
     * No token; the parameter and reply types are the community ones, not those of getReplyList.
     */
    @Headers("Accept: application/json")
    @POST("community/replies")
    Call<CommReplyListResponse> getCommunityReplyList(@Body CommunityReplyParam param);

    /**
     * ReplyParam sends comment_id and the reply text.
     */
    @Headers("Accept: application/json")
    @POST("community/reply")
    Call<MessageResponse> postCommunityReply(@Header("Authorization") String authorization, @Body ReplyParam param);

    // ---------------------------------------------------------------- surveys

    @Headers("Accept: application/json")
    @POST("survey/create")
    Call<ChangeResponse> createSurvey(@Header("Authorization") String authorization, @Body SurveyModel surveyModel);

    /**
     * Same SurveyModel body and ChangeResponse reply as createSurvey, on the general_survey path.
     */
    @Headers("Accept: application/json")
    @POST("general_survey/create")
    Call<ChangeResponse> createGeneralSurvey(@Header("Authorization") String authorization, @Body SurveyModel surveyModel);

    /**
     * GET with only the token; the reply is parsed as SurveyData.
     */
    @Headers("Accept: application/json")
    @GET("general_surveys")
    Call<SurveyData> getGeneralSurveysList(@Header("Authorization") String authorization);

    /**
     * Differs from getGeneralSurveysList only by the /all path.
     */
    @Headers("Accept: application/json")
    @GET("general_surveys/all")
    Call<SurveyData> getAllGeneralSurveysList(@Header("Authorization") String authorization);

    /**
     * GeneralSurveyParams body; the reply is a ChangeResponse.
     */
    @Headers("Accept: application/json")
    @POST("general_survey/service_point")
    Call<ChangeResponse> getGeneralSurveyToServicePoint(@Header("Authorization") String authorization, @Body GeneralSurveyParams params);

    /**
     * Uses ServicePointIdParams from the generalsurvey package, not the params.ServicePointId that
     * getSurveyListForSP takes.
     */
    @Headers("Accept: application/json")
    @POST("general_surveys/service_point")
    Call<SurveyData> getGeneralSurveyListForSP(@Header("Authorization") String authorization, @Body ServicePointIdParams params);

    /**
     * ServicePointId body; the reply is parsed as SurveyData.
     */
    @Headers("Accept: application/json")
    @POST("surveys/service_point")
    Call<SurveyData> getSurveyListForSP(@Header("Authorization") String authorization, @Body ServicePointId servicePointId);

    /**
     * Takes a ServicePointId body too, the same type as getSurveyListForSP.
     */
    @Headers("Accept: application/json")
    @POST("surveys/user")
    Call<SurveyData> getSurveyListForUser(@Header("Authorization") String authorization, @Body ServicePointId servicePointId);

    /**
     * StatusChangeModel body; a MessageResponse comes back.
     */
    @Headers("Accept: application/json")
    @POST("general_survey/status")
    Call<MessageResponse> changeSurveyStatus(@Header("Authorization") String authorization, @Body StatusChangeModel statusChangeModel);

    /**
     * The reply is parsed as SearchResult, the type that search and explore also return.
     */
    @Headers("Accept: application/json")
    @POST("general_survey/accepted")
    Call<SearchResult> surveyAcceptedSPList(@Header("Authorization") String authorization, @Body SurveyParams params);

    /**
     * One of two surveySubmit overloads on survey/submit; Java picks between them by the body's
     * type.
     */
    @Headers("Accept: application/json")
    @POST("survey/submit")
    Call<ChangeResponse> surveySubmit(@Header("Authorization") String authorization, @Body SurveyModel surveyModel);

    /**
     * The dynamic attribute form's answers, sent to the same path as a survey's.
     */
    @Headers("Accept: application/json")
    @POST("survey/submit")
    Call<ChangeResponse> surveySubmit(@Header("Authorization") String authorization, @Body InsertDataParms params);

    /**
     * Still sends an Authorization header, with an UnregisteredUserSurveyModel body.
     */
    @Headers("Accept: application/json")
    @POST("survey/submit/unregistered")
    Call<ChangeResponse> surveySubmitUnregisterUser(@Header("Authorization") String authorization, @Body UnregisteredUserSurveyModel model);

    /**
     * The reply type is survey_report.Data, imported here as plain Data.
     */
    @Headers("Accept: application/json")
    @POST("survey/report")
    Call<Data> getSurveyReport(@Header("Authorization") String authorization, @Body SurveyReportParams params);

    // ---------------------------------------------------------------- other content

    @Headers("Accept: application/json")
    @POST("success_story")
    Call<SuccessStoryDetails> getSuccessStoryDetails(@Body SuccessStoryParams params);

    /**
     * GET returning a bare array parsed as List<SuccessStoryModel>; getSuccessStoryDetails fetches
     * one story by its id.
     */
    @Headers("Accept: application/json")
    @GET("success_stories")
    Call<List<SuccessStoryModel>> getSuccessStoryList();

    /**
     * On the jobs API (the caller's client has that base URL).
     */
    @Headers("Accept: application/json")
    @POST("GetJobs")
    Call<List<JobListResponse>> getJobList(@Body JobParam jobParam);
}
