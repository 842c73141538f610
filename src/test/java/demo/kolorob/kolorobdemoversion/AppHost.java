package demo.kolorob.kolorobdemoversion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.kolorob.kolorobdemoversion.activity.MainActivity;
import demo.kolorob.kolorobdemoversion.activity.SplashActivity;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.utils.AppUrl;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubs.backend.Backend;

/** The host's part for tests: the backend stand-in on loopback, a location, waiting for the app. */
public final class AppHost {

    private static Backend backend;

    /*
     * The device runs Dalvik: Retrofit picks its platform from java.vm.name once, and only on
     * Dalvik does it hand callbacks to the main thread as on a phone (elsewhere they run on
     * OkHttp's threads). The name is set just while Retrofit's platform is chosen.
     */
    static {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppHost.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    private AppHost() {
    }

    /**
     * Starts the backend stand-in once per test run (one port, since the app keeps its clients in
     * statics), puts its store back to the seed, fills the server addresses as SplashActivity does,
     * and sets the device online.
     */
    public static Backend backend() throws Exception {
        if (backend == null) backend = Backend.start(0);
        else backend.reset();
        System.setProperty("app.server", backend.url());
        AppUrl.urlControllerSecure();
        Constant.urlControllerSecure();
        online();
        return backend;
    }

    /** Gives the device's active network internet access, as a connected phone has. */
    public static void online() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Takes internet access away from the device's network, as out of coverage. */
    public static void offline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    /** Grants location, turns GPS on and puts the device at the given point. */
    public static void placeDevice(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going with real time, until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            Thread.sleep(20);
        }
    }

    /** Puts a SIM of the country (ISO code, e.g. "bd") in the device. */
    public static void simCountry(String iso) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso(iso);
    }

    /**
     * Plays the system for the screen the caller last started for a result (e.g. the Account Kit
     * stand-in): runs it and hands its result back to the caller. Requests without a screen of
     * the app's (a permission request) and screens started for no result are passed over.
     */
    public static void answerForResult(Activity caller) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(caller).getNextStartedActivityForResult();
            if (started == null) throw new AssertionError("nothing was started for a result");
        } while (started.requestCode < 0 || started.intent.getComponent() == null);
        Activity callee = Robolectric.buildActivity(screen(started.intent), started.intent).setup().get();
        shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Waits until the app starts the given screen and returns the Intent it used; other started screens are passed over. */
    public static Intent waitForStart(Class<? extends Activity> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Class<? extends Activity> screen(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs a user in as the app keeps a sign-in: login_status, the phone and the password saved,
     * then the app's own background login fetches the token and the profile.
     */
    public static void signIn(String phone, String password) throws InterruptedException {
        PersistData data = new PersistData(RuntimeEnvironment.getApplication());
        data.saveBooleanData("login_status", true);
        data.setStringData("phone_no", phone);
        data.setStringData("password", password);
        new Operations(RuntimeEnvironment.getApplication()).backGroundLogin(1);
        waitFor(() -> data.getStringData("access_token", null) != null);
    }

    /**
     * Signs the user in, opens the app's home and picks an item of its drawer (e.g.
     * navMyServicePoints, as the owner reaches the dashboard); returns the screen it opens.
     */
    public static <T extends Activity> T fromDrawer(String phone, String password, int item) throws InterruptedException {
        signIn(phone, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(item).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** Signs the owner of a service point in and opens its dashboard from the home's drawer. */
    public static demo.kolorob.kolorobdemoversion.activity.SPActivity openMyServicePoint(String phone, String password)
            throws InterruptedException {
        return fromDrawer(phone, password, R.id.navMyServicePoints);
    }

    /** A list's row as its own adapter binds it, to tap its views. */
    @SuppressWarnings("unchecked")
    public static View boundRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Starts the app from its launcher, as a tap on its icon does (screens started before are
     * forgotten), and gives the main screen it opens; the splash, finished, goes as the system
     * ends it.
     */
    public static MainActivity launch() throws InterruptedException {
        forgetStartedScreens();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();
        return open(main);
    }

    /** Forgets the screens started so far and not yet opened. */
    public static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forgotten
        }
    }

    /** Runs the screen a started intent names, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Plays the system's download service: runs the main looper until the app has queued a
     * download with DownloadManager, then fetches each download the service has not ended from its
     * address and writes it where the app asked. Returns how many it ended. Call it as soon as the
     * app is told to download: once a download is queued, the app's poll of DownloadManager posts
     * to the main thread without pause, so an idle of the looper (as waitFor runs) would not come
     * back before the download ends. Here the looper runs a task at a time, its clock going with
     * real time, and stops as soon as a download is queued.
     */
    public static int finishDownloads() throws InterruptedException {
        org.robolectric.shadows.ShadowDownloadManager service =
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.DownloadManager.class));
        org.robolectric.shadows.ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        List<org.robolectric.shadows.ShadowDownloadManager.ShadowRequest> queued;
        while ((queued = queued(service)).isEmpty()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        for (org.robolectric.shadows.ShadowDownloadManager.ShadowRequest download : queued) {
            byte[] file;
            java.io.File target = new java.io.File(download.getDestination().getPath());
            try (java.io.InputStream in = new java.net.URL(download.getUri().toString()).openStream()) {
                file = in.readAllBytes();
                target.getParentFile().mkdirs();
                java.nio.file.Files.write(target.toPath(), file);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            download.setTotalSize(file.length);
            download.setBytesSoFar(file.length);
            download.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        }
        return queued.size();
    }

    /** The downloads queued with the service and not ended. */
    private static List<org.robolectric.shadows.ShadowDownloadManager.ShadowRequest> queued(
            org.robolectric.shadows.ShadowDownloadManager service) {
        List<org.robolectric.shadows.ShadowDownloadManager.ShadowRequest> queued = new ArrayList<>();
        for (long id = 0; id <= service.getRequestCount(); id++) {
            android.app.DownloadManager.Request request = service.getRequest(id);
            if (request == null) continue;
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest download = shadowOf(request);
            if (download.getStatus() != android.app.DownloadManager.STATUS_SUCCESSFUL
                    && download.getStatus() != android.app.DownloadManager.STATUS_FAILED) queued.add(download);
        }
        return queued;
    }

    /** The text a list's row shows in one of its views, as the list's own adapter binds the row. */
    @SuppressWarnings("unchecked")
    public static String rowText(RecyclerView list, int position, int viewId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(viewId)).getText().toString();
    }

    /**
     * Gives the app a new, empty SQLite database, as on a fresh install: the app's shared
     * DatabaseManager (a static) would otherwise keep the file an earlier test opened.
     */
    public static void freshAppDatabase() throws Exception {
        java.lang.reflect.Field shared = demo.kolorob.kolorobdemoversion.database.DatabaseManager.class.getDeclaredField("mInstance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /**
     * Empties the realtime database stand-in's user and service-provider databases (their trees
     * outlive a test) and connects them again.
     */
    public static void freshDatabases() {
        for (com.google.firebase.database.FirebaseDatabase db : new com.google.firebase.database.FirebaseDatabase[]{
                com.google.firebase.database.FirebaseDatabase.getInstance(),
                com.google.firebase.database.FirebaseDatabase.getInstance(AppUrl.KOLOROB_SP_FIREBASE_URL)}) {
            db.goOnline();
            db.getReference().removeValue();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The plain value (String, Long, Map ...) at a path of the realtime database stand-in, null when empty. */
    public static Object valueAt(com.google.firebase.database.DatabaseReference ref) {
        Object[] value = new Object[1];
        ref.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** Taps the item with this title in the drop-down menu shown last (an AppCompat PopupMenu). */
    public static void pickFromPopupMenu(String title) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /**
     * Opens a service point's detail screen with the extras its list rows put, and waits until its
     * info tab has placed its sections.
     */
    public static demo.kolorob.kolorobdemoversion.activity.SpDetailActivity openPoint(int id, String name) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), demo.kolorob.kolorobdemoversion.activity.SpDetailActivity.class);
        intent.putExtra("service_point_id", id);
        intent.putExtra("service_point_name", name);
        demo.kolorob.kolorobdemoversion.activity.SpDetailActivity detail = open(intent);
        waitFor(() -> detail.findViewById(R.id.address_frame) != null
                && ((ViewGroup) detail.findViewById(R.id.address_frame)).getChildCount() > 0);
        return detail;
    }

    /** Pulls a list down to refresh it, as the user's swipe does. */
    public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Plays the gallery and the crop screen for a picture a screen asked for through
     * CameraOperation's camera/gallery choice: picks a small picture and crops it.
     */
    public static void pickPicture(Activity host) throws Exception {
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        java.io.File picked = picture(new java.io.File(host.getCacheDir(), "picked.png"));
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        android.net.Uri cropped = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        picture(new java.io.File(cropped.getPath()));
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cropped));
    }

    private static java.io.File picture(java.io.File file) throws java.io.IOException {
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the alert dialog shown last. */
    public static void answerDialog(int button) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        else ((android.app.AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every shown TextView under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
