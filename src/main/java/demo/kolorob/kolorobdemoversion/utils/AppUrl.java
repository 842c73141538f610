/*
 * Holds the app's external addresses: fixed links, package names and Firebase database URLs. It
 * also holds BASE_URL, BASE_URL_IMAGE and SURVEY_REPORT_URL, which stay empty until urlController
 * (plain HTTP host) or urlControllerSecure (HTTPS host) assigns them. Server addresses pass
 * through server, which can swap in a host taken from the app.server system property. ApiClient
 * and NotificationService read BASE_URL, so one of the two controllers has to run before either of
 * them.
 */
package demo.kolorob.kolorobdemoversion.utils;

public class AppUrl {

    public static final  boolean isProductionUrl=true;

    public static final String TEST_URL="203.0.113.10";


    public static final String MAIN_URL2="http://resumelink.example";

    public static final String FACEBOOK_PAGE_URL = "http://www.facebook.com/demo.page";
    public static final String YOUTUBE_PLAYLIST_URL = "https://www.youtube.com/playlist?list=YOUR_PLAYLIST_ID";
    public static final String TWITTER_PAGE_URL = "http://www.twitter.com/demo_page";
    public static final String INSTAGRAM_PAGE_URL = "http://www.instagram.com/__demopage";


    public static final String INSTAGRAM_PAGE_ID = "__demopage";
    public static final String TWITTER_PAGE_ID = "demo_page";
    public static final String FACEBOOK_PAGE_ID = "demo.page";


    public static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";
    public static final String YOUTUBE_PACKAGE_NAME = "com.google.android.youtube";
    public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    public static final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";

    public static final String KOLOROB_WEB_URL = "http://www.app-info.example";
    public static final String KOLOROB_EMAIL_ADDRESS = "info@app.example";
    public static final String KOLOROB_PHONE_NUMBER = "+8800000000000";

    public static final String search_Location_Nominatim_base_url = "http://open.mapquestapi.com/";
    /**
     * Resolved once when the class is initialised, unlike the three mutable URLs, so app.server
     * must be set before AppUrl is first used for it to apply here.
     */
    public static final String ROUTE_SERVICE = server("http://203.0.113.10:5000/route/v1/driving/");


    /**
     * Non-final and empty at start. Each controller method reassigns all three mutable URLs, so
     * whichever ran last decides them.
     */
    public static String BASE_URL = "";
    public static String BASE_URL_IMAGE = "";
    public static String SURVEY_REPORT_URL = "";

    public static final String FCM_TEST ="https://test-db.example/";
    public static final String FCM_TEST_SP ="https://backend-db.example/";

    /** The service-provider database, the one ChatActivity and SpInfoFragment write ServiceProvider/... to. */
    public static final String KOLOROB_SP_FIREBASE_URL ="https://provider-db.example";



    public static void urlController(){
        BASE_URL = server("http://203.0.113.20/api/test/");
        BASE_URL_IMAGE = server("http://203.0.113.20/images/");
        SURVEY_REPORT_URL = server("http://203.0.113.20/survey/report?surveyId=");
    }
    public static void urlControllerSecure(){
        BASE_URL = server("https://app.example/api/test/");
        BASE_URL_IMAGE = server("https://app.example/images/");
        SURVEY_REPORT_URL = server("https://app.example/survey/report?surveyId=");
    }


    public static final String DOWNLOAD_URL="https://apkpure.com/facebook-lite/com.facebook.lite/download?from=details";
    public static final String DOWNLOAD_URL_2="https://apkpure.com/messenger-lite-free-calls-messages/com.facebook.mlite/download?from=details";
    public static final String DOWNLOAD_URL_3="https://firebasestorage.googleapis.com/v0/b/demo-project.appspot.com/o/LST%20_%203D%20Sound%20Demo.mp4?alt=media&token=YOUR_STORAGE_TOKEN";
    public static final String MAIN_URL = "http://www.bdjobs.com";
    public static final String KOLOROB_JOBS_URL = "http://jobsapi.example/api/JobsAPI/";
    public static final String TRAMS_AND_CONDITIONS_URL="http://jobs.example/Resource/Standards_of_decent_work.pdf";
    public static final String GOOGLE_PDF_BASE_URL="http://docs.google.com/gview?embedded=true&url=";
    public static final String GOOGLE_PDF_BASE_URL2="https://docs.google.com/viewer?url=";

    public static final String GOOGLE="https://www.google.com";

    /**
     * The setting "app.server" (a system property such as http://127.0.0.1:8089) points every
     * server address at that host, keeping the path; without it the address stays as given.
     */
    public static String server(String url) {
        String host = System.getProperty("app.server");
        return host == null || host.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/]+", host);
    }


}
