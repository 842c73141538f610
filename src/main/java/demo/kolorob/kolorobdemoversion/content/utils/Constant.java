package demo.kolorob.kolorobdemoversion.content.utils;

import demo.kolorob.kolorobdemoversion.utils.AppUrl;

/**
 * Constant class provide commonly used static value
 * It works like global piece of value
 *
 */

public class Constant {


    //Internally Using
    public static String BASE_URL = "";
    /**
     * Key names like this one and those below are shared between the code that writes a value and
     * the code that reads it back, so changing a string value breaks that pairing.
     */
    public static final String USER_ID = "user_id";
    public static final String COLUMN_NUMBER = "columnNumber";
    public static final String PATH = "PATH";

    //Download Operation
    public static final String PLAY_PAUSE_STATUS = "PLAY_PAUSE_STATUS";

    // Intent extra
    public static final String ID = "ID";
    public static final String IMAGE_ID = "IMAGE_ID";
    public static final String TITLE = "TITLE";
    public static final String SUBTITLE = "SUBTITLE";
    public static final String POSITION = "POSITION";

    //VIdeo Type
    public static final int VIDEO_TYPE_ONLINE = 1;
    public static final int VIDEO_TYPE_INTERNAL = 2;

    public static final String VIDEO_TYPE = "VIDEO_TYPE";
    public static final String UPLOAD_DATE = "UPLOAD_DATE";
    public static final String NUMBER_OF_VIEW = "NUMBER_OF_VIEW";
    public static final String CATEGORY = "CATEGORY";
    public static final String FILE_INDEX = "fileIndex";
    public static final String FILE_LIST = "fileList";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_TYPE = "fileType";
    public static final String FILE_PATH = "filePath";
    public static final String PAGE_INDEX = "pageIndex";

    public static final String COMMON_URL = "COMMON_URL";

    public static final String TOPIC_KOLOROB_CONTENT ="kolorob_content";
    public static final String TOPIC_KOLOROB_VIDEO ="kolorob_video";
    public static final String TOPIC_KOLOROB_IMAGE ="kolorob_image";
    public static final String TOPIC_KOLOROB_DOCUMENT ="kolorob_document";
    public static final String TOPIC_KOLOROB_QUIZ ="kolorob_quiz";


    /**
     * Values for the ACTIVITY_FROM key; each must stay distinct so the receiving screen can tell
     * which screen opened it.
     */
    public static final int ACTIVITY_FROM_KOLOROB_HOME=1;
    public static final int ACTIVITY_FROM_CONTENT_HOME=2;
    public static final int ACTIVITY_FROM_WATCH_LATER=3;
    public static final int ACTIVITY_FROM_DOWNLOAD=4;


    public static final String VIDEO_EXTENSION = "MP4"; // video content extension, Do not change it.
    public static final String DOCUMENT_EXTENSION = "PDF"; // document content extension, Do not change it. it must be upper case


    /**
     * Matches the leading part of this class's own package name.
     */
    public static final String KOLOROB_PACKAGE = "demo.kolorob.kolorobdemoversion";

    public static final String ACTIVITY_FROM = "ACTIVITY_FROM";

    public static final String QUIZ = "QUIZ";
    public static final String QUIZ_FLAG_SHOW_QUIZ = "QUIZ_FLAG_SHOW_QUIZ"; //Quiz Flag for show quiz
    public static final String QUIZ_FLAG_MAKE_QUIZ = "QUIZ_FLAG_MAKE_QUIZ"; //Quiz Flag for making quiz
    /**
     * Request codes are kept as Strings here, not ints, so they must be parsed before use where an
     * int is needed.
     */
    public static final String REQUEST_CODE_PDF = "101";
    public static final String REQUEST_CODE_IMAGE = "102";
    public static final String REQUEST_CODE_TEXT = "103";

    public static final String SMALL_IMAGE = "small";
    public static final String MEDIUM_IMAGE = "medium";
    public static final String LARGE_IMAGE = "large";
    public static final String QUIZ_SMS_NUMBER = "0212";     // Quiz sms number

    // Video Url for test purpose
    public static final String mp4URL = "http://www.sample-videos.com/video/mp4/480/big_buck_bunny_480p_5mb.mp4";
    public static final String MP4_URL = "https://www.radiantmediaplayer.com/media/big-buck-bunny-360p.mp4";
    public static final String DASH = "http://www.youtube.com/api/manifest/dash/id/3aa39fa2cc27967f/source/youtube?as=fmp4_audio_clear,fmp4_sd_hd_clear&sparams=ip,ipbits,expire,source,id,as&ip=0.0.0.0&ipbits=0&expire=19000000000&signature=A2716F75795F5D2AF0E88962FFCD10DB79384F29.84308FF04844498CE6FBCE4731507882B8307798&key=ik0";
    public static final String HLSurl = "http://video.example/playground/video/hls/sintel-trailer.m3u8";
    public static final String HLSurl_2 = "http://203.0.113.20:1934/cZVydmVyX8RpbEU9Mi8xNy8yMDE0GIDU6RgzQ6NTAgdEoaeFzbF92YWxIZTO0U0ezN1IzMyfvcGVMZEJCTEFWeVN3PTOmdFsaWRtaW51aiPhnPTI/dhakalive-low.stream/chunks.m3u8";
    public static final String HLSurl_3 = "http://203.0.113.20:1934/PWdUZHowbUx6dG1iMWgyWXY0MmJwTlhhMjlWWXNkbWJoSjJMbFpYYXM5Q2RsNW1MdjlHWmhwV2FubEdadVlIZHdsbUw1eEdidkJIZHA5eUw2TUhjMFJIYQ==/dhakalive-low.stream/chunks.m3u8";

    //Social media page
    public static final String TWITTER_PAGE_URL = "https://www.twitter.com/samplepagebd";
    public static final String INSTAGRAM_PAGE_URL = "http://www.instagram.com/samplepage/";
    public static final String INSTAGRAM_PAGE_ID = "samplepage";
    /**
     * Both share URLs end in an open query parameter, so the shared text or link is appended
     * directly and should be URL-encoded first.
     */
    public static final String TWITTER_POST_SHARE_BASE_URL = "https://twitter.com/intent/tweet?text=";
    public static final String LINKED_IN_POST_SHARE_BASE_URL = "https://www.linkedin.com/sharing/share-offsite/?url=";

    public static final String TWITTER_PAGE_ID = "samplepagebd";          // Twitter Page ID
    /**
     * These base URLs are not final and start unset. Only urlController or urlControllerSecure
     * fills them, so one of them must run before any URL is built.
     */
    public static String BASE_IMAGE_URL = "";         // this is Base url of Images
    public static String BASE_VIDEO_URL = "";         // this is Base url of Videos
    public static String BASE_PDF_URL =  "";
    public static String BASE_IMAGE_URL2 = "";         // this is Base url of Possible Images
    public static String BASE_IMAGE_URL3 = "";

    public static final String TWITTER_PACKAGE_NAME = "com.twitter.android";
    public static final String INSTAGRAM_PACKAGE_NAME = "com.instagram.android";
    public static final String LINKED_IN_PACKAGE_NAME = "com.linkedin.android";

//  URL Controller
    public static void urlController(){
        // Writes all six base URL fields over plain HTTP. It writes the same fields as
        // urlControllerSecure, so whichever of the two ran last decides the host.
        BASE_URL = AppUrl.server("http://203.0.113.10/api/");         // this is Base url of Normal
        BASE_IMAGE_URL = AppUrl.server("http://203.0.113.10/storage/images/");         // this is Base url of Images
        BASE_VIDEO_URL = AppUrl.server("http://203.0.113.10/storage/videos/");         // this is Base url of Videos
        BASE_PDF_URL = AppUrl.server("http://203.0.113.10/storage/documents/");         // this is Base url of PDF
        // Holds the same value as BASE_IMAGE_URL in this set.
        BASE_IMAGE_URL2 = AppUrl.server("http://203.0.113.10/storage/images/");         // this is Base url of Possible Images
        BASE_IMAGE_URL3 = AppUrl.server("http://203.0.113.10/storage/quiz_images/");      // this is Base url of Quiz Images
    }

    // Secure
    public static void urlControllerSecure(){

        // HTTPS counterpart of urlController. Keep both methods assigning the same six fields, or
        // a switch would leave one field pointing at the other host.
        BASE_URL = AppUrl.server("https://content.example/api/");       // Base url of Secure
        BASE_IMAGE_URL = AppUrl.server("https://content.example/storage/images/");         // this is Base url of Images
        BASE_VIDEO_URL = AppUrl.server("https://content.example/storage/videos/");         // this is Base url of Videos
        BASE_PDF_URL =  AppUrl.server("https://content.example/storage/documents/");         // this is Base url of PDF
        BASE_IMAGE_URL2 = AppUrl.server("https://content.example/storage/images/");         // this is Base url of Possible Images
        BASE_IMAGE_URL3 = AppUrl.server("https://content.example/storage/quiz_images/");
    }


    // For MultipleImage and Video List
    public static final String IS_FULL_SCREEN = "IS_FULL_SCREEN";
    public static final String CURRENT_VIDEO_POSITION = "CURRENT_VIDEO_POSITION";
    public static final String WAS_PLY_RUNNING = "WAS_PLY_RUNNING";


    //Bundle for Broadcast Receiver
    public static final String BUNDLE = "bundle";

    public static final String TV_URL = "http://www.channel24bd.tv/live";

    public static final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.11; rv:40.0) Gecko/20100101 Firefox/40.0";


    public static final String SWIPE_HORIZONTAL = "swipeHorizontal"; // PDF library intents extra data

    public static final String LIST_STYLE= "LIST_STYLE";
    /**
     * The stored text is "single" and "multiple", not the constant names. Renaming the constants
     * is harmless, but changing the strings is not.
     */
    public static final String RADIO_GROUP= "single";
    public static final String CHECK_BOX= "multiple";

    public static final String EDIT_TEXT = "EDIT_TEXT";  // for Quiz



    //Language
    public static final String ENGLISH_LANGUAGE = "en";
    public static final String BANGLA_LANGUAGE = "bn";
    /**
     * The key text is "LANGUAGE_F", which differs from the constant name.
     */
    public static final String LANGUAGE = "LANGUAGE_F";

    public static final String PDF_IMAGE = "https://lh3.googleusercontent.com/9XKD5S7rwQ6FiPXSyp9SzLXfIue88ntf9sJ9K250IuHTL7pmn2-ZB0sngAX4A2Bw4w";

}
