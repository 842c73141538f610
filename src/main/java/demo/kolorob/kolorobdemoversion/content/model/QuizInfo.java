/*
 * Holds one quiz: its annotated fields are filled from JSON by Gson, including the list of
 * QuizQuestion objects under questions, while the rest are set by hand. Two conversions happen on
 * the way in and out: setTimeDuration parses timeDuration from a String, and getTimeDuration turns
 * it back into a String. The quiz id from JSON lives in quizId, while getId and setId work on the
 * separate idInc field. The other members store and return their fields unchanged.
 */
package demo.kolorob.kolorobdemoversion.content.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import demo.kolorob.kolorobdemoversion.model.DeviceInfo;

import java.util.ArrayList;

public class QuizInfo {

    /**
     * The JSON key id fills quizId, not idInc, so after Gson parsing getQuizId returns the parsed
     * id while getId still returns 0.
     */
    @Expose
    @SerializedName("id")
    private int quizId;
    /**
     * spId has no JSON mapping and is set only by a constructor or by setSpId.
     */
    private int spId;

    @Expose
    @SerializedName("quizTitle")
    private String quizTitle ="";
    private String quizTitleEn ="";
    @Expose
    @SerializedName("quizType")
    private String quizType ="";
    private String quizProviderId ="";
    private String quizProviderName ="";
    private String quizProviderNameEn ="";
    @Expose
    @SerializedName("quizObjective")
    private String quizObjective ="";
    @Expose
    @SerializedName("quizDescription")
    private String quizDescription ="";
    private String providerDescription ="";
    @Expose
    @SerializedName("uploadDate")
    private String uploadDate ="";
    @Expose
    @SerializedName("quizImageUrl")
    private String quizImageUrl ="";
    private String categoryId ="";
    private String categoryName ="";
    private String categoryNameEn ="";
    /**
     * No initialiser, so the list stays null unless the JSON has a questions key or a constructor
     * or setter supplies one.
     */
    @Expose
    @SerializedName("questions")
    private ArrayList<QuizQuestion> quizQuestionList;
    private String quizTag;
    /**
     * idInc is reached only through getId and setId, which use the plain name id.
     */
    private int idInc;
    @Expose
    @SerializedName("durationType")
    private String durationType;
    private String numberOfQuiz;
    /**
     * Boxed Integer, so it starts null rather than 0, and getTimeDuration can report that it is
     * absent.
     */
    @Expose
    @SerializedName("timeDuration")
    private Integer timeDuration;
    @Expose
    @SerializedName("startDate")
    private String startDate;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    /**
     * totalMarks, startDate and endDate are kept as JSON strings with no numeric or date parsing.
     */
    @Expose
    @SerializedName("totalMarks")
    private String totalMarks;

    private int numberOfView;
    private boolean isViewed;
    private int numberOfParticipate;
    /**
     * The participation, view and share counters and flags are unannotated and start at 0 or
     * false; nothing links a count to its flag.
     */
    private boolean isParticipate;
    private int numberOfShare;
    private boolean isShared;
    /**
     * priceValue and numberOfQuiz are plain strings with no parsing.
     */
    private String priceValue;

    private DeviceInfo deviceInfo;

    /**
     * Gson uses this no-argument constructor, so the field initialisers run and keys missing from
     * the JSON leave the annotated Strings as "" rather than null.
     */
    public QuizInfo() {

    }
    /**
     * Builds a quiz from its id, the spId value and its questions, leaving every String field at
     * its initial value and deviceInfo null.
     */
    public QuizInfo(int quizId, int spId, ArrayList<QuizQuestion> quizQuestionList) {
        this.quizId = quizId;
        this.spId = spId;
        this.quizQuestionList = quizQuestionList;
    }

    /**
     * Same as above, but also stores the given DeviceInfo.
     */
    public QuizInfo(int quizId, int spId, ArrayList<QuizQuestion> quizQuestionList, DeviceInfo deviceInfo) {
        this.quizId = quizId;
        this.spId = spId;
        this.quizQuestionList = quizQuestionList;
        this.deviceInfo = deviceInfo;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public String getDurationType() {
        return durationType;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * Returns idInc, not quizId; nothing here keeps the two ids in step.
     */
    public int getId() {
        return idInc;
    }

    public int getNumberOfParticipate() {
        return numberOfParticipate;
    }

    public String getNumberOfQuiz() {
        return numberOfQuiz;
    }

    public int getNumberOfShare() {
        return numberOfShare;
    }

    public int getNumberOfView() {
        return numberOfView;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public String getProviderDescription() {
        return providerDescription;
    }

    public String getQuizDescription() {
        return quizDescription;
    }

    public int getQuizId() {
        return quizId;
    }

    public String getQuizImageUrl() {
        return quizImageUrl;
    }

    public String getQuizObjective() {
        return quizObjective;
    }

    public String getQuizProviderId() {
        return quizProviderId;
    }

    public String getQuizProviderName() {
        return quizProviderName;
    }

    public String getQuizProviderNameEn() {
        return quizProviderNameEn;
    }

    public ArrayList<QuizQuestion> getQuizQuestionList() {
        return quizQuestionList;
    }

    public String getQuizTag() {
        return quizTag;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public String getQuizTitleEn() {
        return quizTitleEn;
    }

    public String getQuizType() {
        return quizType;
    }

    public int getSpId() {
        return spId;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * String.valueOf on the boxed Integer turns a null duration into the four-letter text "null",
     * not an empty string, while 30 becomes "30".
     */
    public String getTimeDuration() {
        return String.valueOf(timeDuration);
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public boolean isParticipate() {
        return isParticipate;
    }

    public boolean isShared() {
        return isShared;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Writes idInc and leaves quizId as it was.
     */
    public void setId(int id) {
        this.idInc = id;
    }

    public void setNumberOfParticipate(int numberOfParticipate) {
        this.numberOfParticipate = numberOfParticipate;
    }

    public void setNumberOfQuiz(String numberOfQuiz) {
        this.numberOfQuiz = numberOfQuiz;
    }

    public void setNumberOfShare(int numberOfShare) {
        this.numberOfShare = numberOfShare;
    }

    public void setNumberOfView(int numberOfView) {
        this.numberOfView = numberOfView;
    }

    public void setParticipate(boolean participate) {
        isParticipate = participate;
    }

    public void setPriceValue(String priceValue) {
        this.priceValue = priceValue;
    }

    public void setProviderDescription(String providerDescription) {
        this.providerDescription = providerDescription;
    }

    public void setQuizDescription(String quizDescription) {
        this.quizDescription = quizDescription;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public void setQuizImageUrl(String quizImageUrl) {
        this.quizImageUrl = quizImageUrl;
    }

    public void setQuizObjective(String quizObjective) {
        this.quizObjective = quizObjective;
    }

    public void setQuizProviderId(String quizProviderId) {
        this.quizProviderId = quizProviderId;
    }

    public void setQuizProviderName(String quizProviderName) {
        this.quizProviderName = quizProviderName;
    }

    public void setQuizProviderNameEn(String quizProviderNameEn) {
        this.quizProviderNameEn = quizProviderNameEn;
    }

    /**
     * Stores the caller's list reference, so later edits to that list appear through
     * getQuizQuestionList.
     */
    public void setQuizQuestionList(ArrayList<QuizQuestion> quizQuestionList) {
        this.quizQuestionList = quizQuestionList;
    }

    public void setQuizTag(String quizTag) {
        this.quizTag = quizTag;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public void setQuizTitleEn(String quizTitleEn) {
        this.quizTitleEn = quizTitleEn;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Integer.parseInt accepts only an optional sign and digits within int range: "45" stores 45,
     * while " 45", "4.5", "3000000000" or null throw NumberFormatException, which the catch
     * swallows.
     */
    public void setTimeDuration(String timeDuration) {
        try {
            this.timeDuration = Integer.parseInt(timeDuration);
        }catch (Exception e){
            // non-numeric input leaves the previous duration unchanged
        }
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }
}
