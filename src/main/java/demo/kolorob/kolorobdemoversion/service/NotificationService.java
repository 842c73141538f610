/*
 * An Android service, both started and bindable, that acts only once a logged-in user is stored.
 * It keeps that user's online status, and that of their service providers, up to date in Firebase.
 * It also turns unseen announcement or survey entries into system notifications. onCreate picks
 * the databases, reads user_id and login_status from PersistData, and only then attaches the
 * connection and notification listeners; onDestroy detaches whichever of them was attached.
 */
package demo.kolorob.kolorobdemoversion.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import demo.kolorob.kolorobdemoversion.activity.SpDetailActivity;
import demo.kolorob.kolorobdemoversion.model.NotificationsModel;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.Random;

public class NotificationService extends Service {
    private DatabaseReference mRootRef;
    private DatabaseReference mRootRefSP,mRootRefOnline;
    private ValueEventListener onlineListener;
    private ChildEventListener announcementListener;


    PersistData persistData;
    String userId;
    /**
     * Set in onCreate, so getInstance returns null until the service has been created, and
     * afterwards returns the most recently created instance.
     */
    private static NotificationService instance = null;
    public static NotificationService getInstance() {
        return instance;
    }

    public NotificationService() {
    }

    /**
     * Returned from onBind, so a bound caller can cast the IBinder and reach this service instance
     * directly.
     */
    public class ConnectToActivity extends Binder {
        public NotificationService getNotificationService() {
            return NotificationService.this;
        }
    }

    private IBinder binder = new ConnectToActivity();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        Log.i("notification","oncreate");
        String KOLOROB_SP_FIREBASE_URL="";
        // The test databases are chosen whenever the REST base URL contains the test host, so
        // BASE_URL must already be set when the service starts. Otherwise the default database
        // instance and the production service-provider database are used.
        if (AppUrl.BASE_URL.contains(AppUrl.TEST_URL)) {
            mRootRef = FirebaseDatabase.getInstance(AppUrl.FCM_TEST).getReference();
            KOLOROB_SP_FIREBASE_URL=AppUrl.FCM_TEST_SP;
        } else {
            mRootRef = FirebaseDatabase.getInstance().getReference();
            KOLOROB_SP_FIREBASE_URL=AppUrl.KOLOROB_SP_FIREBASE_URL;
        }
        mRootRefSP=FirebaseDatabase.getInstance(KOLOROB_SP_FIREBASE_URL).getReference();
        // .info/connected is Firebase's built-in location that reports whether this client is
        // currently connected; it is read from the default database instance.
        mRootRefOnline=FirebaseDatabase.getInstance().getReference(".info/connected");

        persistData=new PersistData(this);
        userId=persistData.getStringData("user_id","");
        // Without a stored login no listener is attached, and userId would be empty for the Users
        // paths.
        if(persistData.getBooleanData("login_status",false)){

            onlineOffline();
            announcementNotification();
        }
    }

    private void onlineOffline(){

        mRootRefOnline.addValueEventListener(onlineListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                final boolean Boolean = dataSnapshot.getValue(Boolean.class);
                if(Boolean) {
                    mRootRef.child("Users").child(userId).child("Information").child("onlineStatus").setValue("Online");
                    // onDisconnect writes are queued on the Firebase server and run when this
                    // client's connection drops. That sets Offline and stamps lastOnline with the
                    // server's time even if the app is killed. They are queued again on each
                    // reconnect.
                    mRootRef.child("Users").child(userId).child("Information").child("lastOnline").onDisconnect().setValue(ServerValue.TIMESTAMP);
                    mRootRef.child("Users").child(userId).child("Information").child("onlineStatus").onDisconnect().setValue("Offline");
                }else{
                    mRootRef.child("Users").child(userId).child("Information").child("onlineStatus").setValue("Offline");
                }

                int numberOfSP=persistData.getIntData("numberOfSp",0);
                if(numberOfSP>0){

                 String idsOfSp=persistData.getStringData("idsOfSp","");
                 if(!idsOfSp.equalsIgnoreCase("")){
                     // idsOfSp must hold at least numberOfSp ids joined by the separator
                     // character, and index i picks the i-th piece. For example, numberOfSp 2 with
                     // two joined ids updates both providers with the same connection state.
                     for(int i=0;i<numberOfSP;i++){

                         serviceProviderOnline(idsOfSp.split("\u215a")[i],Boolean);
                     }
                 }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                System.err.println("Listener was cancelled");
            }
        });
    }
    /**
     * Mirrors the user's status handling for one provider under ServiceProvider/spId/Information
     * in the service-provider database.
     */
    private void serviceProviderOnline(String spId,boolean Boolean){
        if(Boolean) {
            mRootRefSP.child("ServiceProvider").child(spId).child("Information").child("onlineStatus").setValue("Online");
            mRootRefSP.child("ServiceProvider").child(spId).child("Information").child("lastOnline").onDisconnect().setValue(ServerValue.TIMESTAMP);
            mRootRefSP.child("ServiceProvider").child(spId).child("Information").child("onlineStatus").onDisconnect().setValue("Offline");
        }else{
            mRootRefSP.child("ServiceProvider").child(spId).child("Information").child("onlineStatus").setValue("Offline");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks Android to recreate the service after it is killed, which runs
        // onCreate again and re-attaches the listeners if the login is still stored.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("notification","on destroy");
        if (onlineListener != null) mRootRefOnline.removeEventListener(onlineListener);
        if (announcementListener != null) announcementQuery.removeEventListener(announcementListener);
        super.onDestroy();
    }



    /**
     * Built once by announcementNotification and kept, so onDestroy can detach the same listener
     * from the same query.
     */
    private Query announcementQuery;

    // Listens for unseen announcement and survey notifications in Firebase
    public void announcementNotification() {

        // A repeat call adds no second listener; it only keeps the existing query's data synced
        // locally.
        if (announcementQuery != null) {
            announcementQuery.keepSynced(true);
        } else {
            announcementQuery =
                    mRootRef.child("Users")
                            .child(userId)
                            .child("Notification")
                            .orderByChild("seenStatus")
                            .equalTo("Unseen");

            announcementQuery.addChildEventListener(announcementListener = new ChildEventListener() {
                @Override
                public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
                    // Firebase calls this once for each child already matching the query when the
                    // listener is attached, then for each new one, so existing unseen entries also
                    // produce notifications.
                    NotificationsModel notify = dataSnapshot.getValue(NotificationsModel.class);

                    if (notify != null && notify.getNotificationId() == 0) {

                        // A random number from 0 to 99999 is passed as the notification number for
                        // this entry.
                        int notifyNumber = new Random().nextInt(100000);

                        if (notify.getCategory().equalsIgnoreCase("Announcement") ||
                                notify.getCategory().equalsIgnoreCase("Survey")) {

                            Operations.createNotification(
                                    NotificationService.this,
                                    SpDetailActivity.class, notifyNumber,
                                    notify,
                                    mRootRef
                            );
                        }

                    }
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        }
    }

}
