package demo.kolorob.kolorobdemoversion.google_analytics;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;

/**
 * Google Analytics access. Activities build one with new AnalyticsApplication(this); all of them
 * share one tracker. It can also serve as the manifest's application class.
 *
 * It is also the first app code every screen runs, so it fills the server base URLs
 * (AppUrl and the content Constant) when nothing has set them yet.
 */
public class AnalyticsApplication extends Application {

    /** Google Analytics property the screens report to. */
    private static final String TRACKING_ID = "UA-000000000-1";

    private static Tracker tracker;

    public AnalyticsApplication() {
        super();
    }

    public AnalyticsApplication(Context context) {
        super();
        attachBaseContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        setUpUrls();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setUpUrls();
    }

    /** Production (https) hosts, set once, only where the URLs are still empty. */
    private static void setUpUrls() {
        if (AppUrl.BASE_URL == null || AppUrl.BASE_URL.isEmpty()) {
            if (AppUrl.isProductionUrl) {
                AppUrl.urlControllerSecure();
            } else {
                AppUrl.urlController();
            }
        }
        if (Constant.BASE_URL == null || Constant.BASE_URL.isEmpty()) {
            if (AppUrl.isProductionUrl) {
                Constant.urlControllerSecure();
            } else {
                Constant.urlController();
            }
        }
    }

    /** The app's tracker, made on first use. */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(TRACKING_ID);
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(false);
        }
        return tracker;
    }

    /** Reports that the screen with this name was shown. */
    public void trackScreenView(String screenName) {
        Tracker t = getDefaultTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }
}
