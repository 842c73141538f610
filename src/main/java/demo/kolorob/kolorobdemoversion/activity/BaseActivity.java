/*
 * Common base for the app's activities. Its onCreate builds an AnalyticsApplication and its
 * default tracker, which subclasses can use once super.onCreate has run; each subclass assigns the
 * public helper fields itself.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.database.DatabaseReference;

import demo.kolorob.kolorobdemoversion.google_analytics.AnalyticsApplication;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class BaseActivity extends AppCompatActivity {

    /**
     * Static reference that subclasses such as CommunityActivity set to themselves and use as a
     * Toast context.
     */
    public static BaseActivity appContext;
    public PersistData persistData;
    public Operations operations;
    public DatabaseReference mRootRef, mRootRefSP, mRef;
    public static boolean isBnMood;

    Tracker tracker;
    AnalyticsApplication analyticsApplication;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsApplication = new AnalyticsApplication(this);
        tracker = analyticsApplication.getDefaultTracker();
    }
}
