package demo.kolorob.kolorobdemoversion.content.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.content.adapter.ContentListAdapter;
import demo.kolorob.kolorobdemoversion.content.adapter.ContentListByOrderAdapter;
import demo.kolorob.kolorobdemoversion.content.commoninterface.DownloadCompleteListener;
import demo.kolorob.kolorobdemoversion.content.commoninterface.PermissionDialogListener;
import demo.kolorob.kolorobdemoversion.content.fragment.HomeContentFragment;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentData;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentDetails;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentParams;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.content.utils.DownloadOperations;
import demo.kolorob.kolorobdemoversion.content.utils.ShareOperations;
import demo.kolorob.kolorobdemoversion.content.utils.WatchLaterOperations;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

/**
 * ExoPlayer Full Features.
 */
public class PlayerActivity extends BaseActivity implements MediaSourceEventListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Log tag taken from the runtime class name, so log lines carry the concrete class.
     */
    private final String TAG = getClass().getSimpleName();
    private String path, uploadDate;
    private String category;

    /**
     * Created by initExoPlayer the first time a source is played and released in onDestroy. Later
     * items are prepared on this same instance.
     */
    private SimpleExoPlayer exoPlayer;
    private SurfaceView svPlayer;
    private ImageButton prev, rew, next, ibFullscreen;
    private ImageButton btnPlay, btnPause;
    private ImageButton ffwd;
    private TextView tvTitle, tvNumberOfView, tvUploadDate;
    private RecyclerView recyclerView;
    private ContentListByOrderAdapter contentListAdapter;
    private LinearLayout linMediaController, layoutWatchLater, layoutShare, layoutDownload, layoutReport;
    /**
     * Becomes true only in play() and false only in pause() or callAllState. initExoPlayer starts
     * the player without touching it, so the buttons and the progress loop follow this flag and
     * not the player's own state.
     */
    private boolean bIsPlaying = false;
    /**
     * bControlsActive records whether the controller bar is shown. It is flipped by
     * toggleMediaControls, the auto-hide timer and entering landscape. isFullscreen mirrors the
     * landscape state and is set by both displayManage and toggleFullScreen.
     */
    private boolean bControlsActive = true, isFullscreen;
    private TextView timeCurrent, playerEndTime;
    private TextView tvEmptyMessage;
    private SeekBar mediacontrollerProgress;
    private FrameLayout playerFrameLayout;
    private DataSource.Factory dataSourceFactory;
    /**
     * position indexes contentInfoList and decides which item plays, gets shared, downloaded or
     * added to watch later. The other ints come from the intent extras, with 0 when an extra is
     * missing.
     */
    private int position, listStyle, videoType, activityFrom, id;
    /**
     * Working list for playback and the grid, built fresh by videoContentFilter or
     * getVideoDetailsData, so it is this activity's own list and can be cleared in onDestroy.
     */
    private ArrayList<ContentInfo> contentInfoList;
    /**
     * Offset in milliseconds read from saved state and applied by callAllState.
     */
    private Long currentVideoPosition;
    /**
     * Replaced by a new Handler in each setProgress call. The progress runnable reads this field
     * when it runs, so it reposts itself on the newest instance.
     */
    private Handler handler;
    /**
     * The user's own play or pause choice. It is set by the play and pause buttons and restored
     * from saved state. onResume resumes playback only while it is true, and a pause forced by
     * onPause leaves it unchanged.
     */
    private boolean wasPlayRunning = true;
    /**
     * Milliseconds the controller stays visible after setProgress before the auto-hide timer hides
     * it.
     */
    private int mediaControllerVisibilityDuration = 4000;
    private CountDownTimer countDownTimer;
    /**
     * Both are rebuilt on every stringForTime call rather than reused.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    private NetworkCall networkCall;
    private ShareOperations shareOperations;
    private String title;
    private int numberOfView;
    /**
     * Column count for the grid of list items; 1 gives a single column.
     */
    private int gridNumber = 1;

    /**
     * Default for the LANGUAGE_F preference when it has never been saved.
     */
    private boolean isBnMoodControl = true;
    /**
     * Set in onCreate so getInstance and the toast in playFromList can reach the current activity.
     */
    private static PlayerActivity instance;
    /**
     * Public flag set to true by displayManage on entering landscape; this class never sets it
     * back to false.
     */
    public static boolean backFromPlayer;

    /**
     * called on the onCreate() method. To find the UI's ID.
     */
    private void initialize(Bundle savedInstanceState) {
        // player initialization
        svPlayer = findViewById(R.id.sv_player);
        prev = findViewById(R.id.prev);
        rew = findViewById(R.id.rew);
        btnPlay = findViewById(R.id.btnPlay);
        btnPause = findViewById(R.id.btnPause);
        ffwd = findViewById(R.id.ffwd);
        next = findViewById(R.id.next);
        timeCurrent = findViewById(R.id.time_current);
        mediacontrollerProgress = findViewById(R.id.mediacontroller_progress);
        playerEndTime = findViewById(R.id.player_end_time);
        ibFullscreen = findViewById(R.id.ibFullscreen);
        linMediaController = findViewById(R.id.lin_media_controller);
        playerFrameLayout = findViewById(R.id.player_frame_layout);

        // other ui
        tvTitle = findViewById(R.id.tvTitle);
        tvNumberOfView = findViewById(R.id.tvNumberOfView);
        tvUploadDate = findViewById(R.id.tvUploadDate);
        layoutWatchLater = findViewById(R.id.layoutWatchLater);
        layoutShare = findViewById(R.id.layoutShare);
        layoutDownload = findViewById(R.id.layoutDownload);
        layoutReport = findViewById(R.id.layoutReport);
        recyclerView = findViewById(R.id.recyclerView);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);

        // super class object initialization
        networkCall = new NetworkCall(this);
        persistData = new PersistData(this);
        operations = new Operations(this);

        // The grid is set up only when the inflated layout has a recyclerView. With gridNumber 1
        // it lays out as one column.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, gridNumber));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        // Handler on the main thread, passed to media sources for event delivery and also used by
        // the progress loop until setProgress replaces it.
        handler = new Handler();

        // One factory is shared by every local and remote source, sending a user agent built from
        // "Kolorob". This bandwidth meter is separate from the one used for track selection in
        // initExoPlayer.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "Kolorob"), new DefaultBandwidthMeter());

        /** Grab media uri from intent here. Save it as path */
        Bundle bundle = getIntent().getExtras();
        // Extras are read on a fresh start and also on recreation from saved state.
        if (bundle != null) {
            // Missing string extras default to "", so category.contains below still works. Missing
            // ints default to 0, and an ID of 0 skips the details request.
            path = bundle.getString("PATH", "");
            title = bundle.getString("TITLE", "");
            uploadDate = bundle.getString("UPLOAD_DATE", "");
            numberOfView = bundle.getInt("NUMBER_OF_VIEW", 0);
            position = bundle.getInt("POSITION", 0);
            listStyle = bundle.getInt("LIST_STYLE", 0);
            videoType = bundle.getInt("VIDEO_TYPE", 0);
            activityFrom = bundle.getInt("ACTIVITY_FROM", 0);
            id = bundle.getInt("ID", 0);
            category = bundle.getString("CATEGORY", "");
        }

        Log.d(TAG, "Path " + path + ", title = " + title + ", upload Date " + uploadDate + ", numberOfView = " + numberOfView + ", " +
                "position = " + position + ", listStyle = " + listStyle + ", videoType = " + videoType + ", activityFrom = " + activityFrom
                + ", id = " + id);

        // A category containing the app's package name means the item must be fetched by id.
        // getVideoDetailsData plays it and builds the list from its callback, so the rest of
        // initialize, including the language flag and adapter setup, is skipped.
        if (category.contains("demo.kolorob.kolorobdemoversion")) {
            getVideoDetailsData();
            return;
        } else {
            // Internal items play from the client path stored on the item. The source list is the
            // static list of the screen named by activityFrom.
            if (videoType == Constant.VIDEO_TYPE_INTERNAL) {
                ArrayList<ContentInfo> list;
                if (activityFrom == Constant.ACTIVITY_FROM_CONTENT_HOME) {
                    list = ContentListAdapter.list;
                    // Replaces contentInfoList with the MP4 items and moves position to the index
                    // of the item whose id equals the ID extra.
                    videoContentFilter(list);
                } else if (activityFrom == Constant.ACTIVITY_FROM_DOWNLOAD) {
                    list = DownloadListActivity.contentList;
                    videoContentFilter(list);
                    // Items opened from the downloads screen hide their view count and upload
                    // date.
                    tvNumberOfView.setVisibility(View.GONE);
                    tvUploadDate.setVisibility(View.GONE);
                } else if (activityFrom == Constant.ACTIVITY_FROM_WATCH_LATER) {
                    list = WatchLaterActivity.list;
                    videoContentFilter(list);
                } else if (activityFrom == Constant.ACTIVITY_FROM_KOLOROB_HOME) {
                    list = HomeContentFragment.list;
                    videoContentFilter(list);
                }
                // contentInfoList is set only when activityFrom matched one of the four screens,
                // and position must lie inside the filtered list.
                Log.d(TAG, "PATH = " + contentInfoList.get(position).getContentClientPath());
                // fromSdCard does nothing for an empty client path. setData is not called on this
                // branch, so the title fields keep their layout text.
                fromSdCard(contentInfoList.get(position).getContentClientPath());
            } else if (videoType == Constant.VIDEO_TYPE_ONLINE) {
                ArrayList<ContentInfo> list;
                if (activityFrom == Constant.ACTIVITY_FROM_CONTENT_HOME) {
                    list = ContentListAdapter.list;
                    videoContentFilter(list);
                } else if (activityFrom == Constant.ACTIVITY_FROM_DOWNLOAD) {
                    list = DownloadListActivity.contentList;
                    videoContentFilter(list);
                } else if (activityFrom == Constant.ACTIVITY_FROM_WATCH_LATER) {
                    list = WatchLaterActivity.list;
                    videoContentFilter(list);
                } else if (activityFrom == Constant.ACTIVITY_FROM_KOLOROB_HOME) {
                    list = HomeContentFragment.list;
                    videoContentFilter(list);
                }
                Log.d(TAG, "PATH = " + contentInfoList.get(position).getContentRemotePath());
                // initMp4Player plays the remote path and also calls setData, so the title and
                // counters show the item at position.
                initMp4Player(contentInfoList.get(position).getContentRemotePath());
                // Passes the topic "kolorob_video" to Operations.subscribeToTopic whenever an
                // online video is opened.
                Operations.subscribeToTopic("kolorob_video");
            }
            if (id != 0) {
                // getting content details
                getContentDetails();
            }
        }

        // Reads the saved language flag into the shared BaseActivity field, defaulting to true.
        BaseActivity.isBnMood = persistData.getBooleanData("LANGUAGE_F", isBnMoodControl);
        // With an empty filtered list the grid gets no adapter.
        if (contentInfoList.size() == 0) {
            return;
        }

        // The adapter shows the same list that is being played, so an index from the grid is also
        // a valid position for playFromList.
        contentListAdapter = new ContentListByOrderAdapter(this, contentInfoList, 1);
        recyclerView.setAdapter(contentListAdapter);
    }

    /**
     * called on the initialize() method. Plays a video from a local file path.
     */
    private void fromSdCard(String path) {
        // For an empty path no source is prepared, and on a fresh start no player is created.
        if (path.equalsIgnoreCase("")) {
            return;
        }

        // Extractor source for a local file. Load events are reported to this activity's
        // MediaSourceEventListener methods on handler.
        MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(path), handler, PlayerActivity.this);
        initExoPlayer(mediaSource);
    }

    /**
     * Plays an MP4 video from the given url and shows its details.
     */

    private void initMp4Player(String url) {
        // Progressive extractor source for a single remote MP4, read through the shared
        // dataSourceFactory.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, new DefaultExtractorsFactory(), handler, new ExtractorMediaSource.EventListener() {
            @Override
            public void onLoadError(IOException error) {
            }
        });

        // Prepares the item before setData, so the texts describe the item that is now loaded.
        initExoPlayer(videoSource);
        setData();
    }


    /**
     * Plays a DASH stream.
     */

    private void initDashPlayer(String url) {
        MediaSource mediaSource = new DashMediaSource(Uri.parse(url),
                new DefaultDataSourceFactory(this, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.11; rv:40.0) Gecko/20100101 Firefox/40.0"),
                new DefaultDashChunkSource.Factory(dataSourceFactory), handler, this);

        initExoPlayer(mediaSource);
    }

    /**
     * Plays an HLS stream.
     */

    private void initHLSPlayer(String url) {
        HlsMediaSource mediaSource = new HlsMediaSource(Uri.parse(url), dataSourceFactory, handler, this);
        initExoPlayer(mediaSource);
    }

    private void initExoPlayer(MediaSource videoSource) {
        // Created once, with adaptive track selection driven by its own bandwidth meter.
        if (exoPlayer == null) {
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);

            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        }
        // prepare replaces whatever was loaded before, which lets next, previous and playFromList
        // swap items on the same instance.
        exoPlayer.prepare(videoSource);
        exoPlayer.setVideoSurfaceView(svPlayer);
        // Playback starts as soon as enough is buffered, but bIsPlaying and the play and pause
        // buttons are left as they were.
        exoPlayer.setPlayWhenReady(true);

        // Controls are rewired for every new source. setOnClickListener replaces earlier
        // listeners, so they do not pile up.
        initMediaControls();
    }

    /**
     * called on the initExoPlayer() method. Sets up the media controls.
     */

    private void initMediaControls() {
        initSurfaceView();
        initPlayButton();
        initPauseButton();
        initSeekBar();

        initFwd();
        initPrev();
        initRew();
        initNext();
        initFullScreen();
    }

    /**
     * called on the initMediaControls() method. It will Full Screen the Player.
     */

    private void initFullScreen() {
        ibFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFullScreen();
            }
        });
    }

    /**
     * called on the initMediaControls() method. Previous Audio or Video Track.
     */

    private void initPrev() {
        prev.requestFocus();
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous();
            }
        });
    }

    /**
     * called on the initMediaControls() method. Rewind Audio or Video Track.
     */

    private void initRew() {
        rew.requestFocus();
        rew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back 10000 ms from the current position, for example from 30000 to 20000.
                exoPlayer.seekTo(exoPlayer.getCurrentPosition() - 10000);
            }
        });
    }

    /**
     * called on the initMediaControls() method. Next Audio or Video Track.
     */

    private void initNext() {
        next.requestFocus();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * called on the initMediaControls() method. Fast Forward Audio or Video Track.
     */

    private void initFwd() {
        ffwd.requestFocus();
        ffwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentPostion = exoPlayer.getCurrentPosition();
                // Within 10 s of the end it moves to the next item instead of seeking. At 118000
                // ms of a 125000 ms video, 128000 >= 125000 calls next(); at 60000 ms it seeks to
                // 70000.
                if (currentPostion + 10000 >= exoPlayer.getDuration()) {
                    next();
                } else {
                    exoPlayer.seekTo(currentPostion + 10000);
                }
            }
        });
    }

    /**
     * called on the initMediaControls() method. To Manages SeekBar Functionality.
     */

    private void initSeekBar() {
        mediacontrollerProgress.requestFocus();
        mediacontrollerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // In this Function track seekbar Changing Position ( Progress change )
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags seek. The progress loop's own setProgress calls arrive with
                // fromUser false, so its updates never trigger a seek.
                if (fromUser) {
                    // The bar counts seconds, so progress 75 becomes 75000 ms and shows as
                    // "01:15".
                    timeCurrent.setText(stringForTime(progress * 1000));
                    playerEndTime.setText(stringForTime((int) (exoPlayer.getDuration())));
                    exoPlayer.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Max is the duration in seconds. Right after prepare the duration may not be known yet,
        // so the progress loop sets it again on every tick.
        mediacontrollerProgress.setMax((int) exoPlayer.getDuration() / 1000);
    }

    /**
     * called on the initMediaControls() method. it will Play the Player.
     */

    private void initPlayButton() {
        btnPlay.requestFocus();
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the user's choice before play(), so onResume restarts playback later.
                wasPlayRunning = true;
                play();
            }
        });
    }

    private void play() {
        // Does nothing when already marked playing or before any player exists.
        if (!bIsPlaying && exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
            btnPlay.setVisibility(View.GONE);
            btnPause.setVisibility(View.VISIBLE);
            bIsPlaying = true;
            // setProgress starts the once-a-second polling, restarts the auto-hide timer and
            // refreshes the title texts.
            setProgress();
        }
    }

    /**
     * called on the initMediaControls() method. it will pause the Player.
     */

    private void initPauseButton() {
        btnPause.requestFocus();
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the user's choice so onResume does not restart playback.
                wasPlayRunning = false;
                pause();
            }
        });
    }

    private void pause() {
        // Acts only when play() marked the player as playing. The progress loop stops on its next
        // tick because it checks bIsPlaying.
        if (bIsPlaying) {
            exoPlayer.setPlayWhenReady(false);
            bIsPlaying = false;
            btnPlay.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        }
    }

    private void setProgress() {
        // Resets the bar to 0 before the first tick fills in the real position.
        mediacontrollerProgress.setProgress(0);
        mediacontrollerProgress.setMax((int) exoPlayer.getDuration() / 1000);
        // A fresh handler each call. An older runnable that runs after this also reposts on the
        // new one.
        handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (exoPlayer != null && bIsPlaying) {
                    // Max is reset to 0 and set again on each tick, so it follows the duration
                    // once the player knows it.
                    mediacontrollerProgress.setMax(0);
                    mediacontrollerProgress.setMax((int) exoPlayer.getDuration() / 1000);
                    // Whole seconds of the current position, for example 75400 ms gives 75.
                    int mCurrentPosition = (int) exoPlayer.getCurrentPosition() / 1000;
                    mediacontrollerProgress.setProgress(mCurrentPosition);
                    timeCurrent.setText(stringForTime((int) exoPlayer.getCurrentPosition()));
                    playerEndTime.setText(stringForTime((int) exoPlayer.getDuration()));
                    // While the formatted duration equals the R.string.ziro_ziro text, the loop
                    // keeps polling once a second and skips the end check.
                    if (stringForTime((int) exoPlayer.getDuration()).equalsIgnoreCase(getResources().getString(R.string.ziro_ziro))) {
                        handler.postDelayed(this, 1000);
                        return;
                    }
                    // Stops when the current time and the duration format to the same text,
                    // meaning the same second (for example both "02:05"). Otherwise it runs again
                    // after 1000 ms.
                    if (stringForTime((int) exoPlayer.getCurrentPosition()).equalsIgnoreCase(stringForTime((int) exoPlayer.getDuration()))) {
                        handler.removeCallbacks(this);
                    } else {
                        handler.postDelayed(this, 1000);
                    }

                }
            }
        });

        // Every setProgress call, from play, a tap on the video or an item change, gives the
        // controller a fresh visibility window.
        autoMediaControllerVisibility();
        setData();

    }

    /**
     * called on the setProgress() method. Hides the media controller after
     * mediaControllerVisibilityDuration while the video is playing.
     */

    private void autoMediaControllerVisibility() {
        // Cancelling the previous timer leaves only one pending hide, so the 4000 ms window
        // restarts instead of overlapping.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ticks every 1000 ms, but only onFinish acts.
        countDownTimer = new CountDownTimer(mediaControllerVisibilityDuration, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Log.d("bottom_part", "hide");
                // If playback was paused before the timer ran out, the controller stays visible.
                if (bIsPlaying) {
                    hideMediaController();
                    bControlsActive = false;
                }
            }
        }.start();

    }


    /**
     * Called when an audio focus change occurs.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Toast.makeText(this, "focusChange : " + focusChange, Toast.LENGTH_SHORT).show();
        Log.d("TAG", "focusChange :" + focusChange);
        if (focusChange < -1) {
            pause();
        } else if (focusChange == -1 * 1) {
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            }, 1000 * 2);

        }
    }

    /**
     * Plays the next item of the list, starting again from the first one after the last.
     */

    private void next() {
        // Wraps to the first item after the last. With 3 items, position 2 becomes 3 and then 0.
        position++;
        if (position > contentInfoList.size() - 1) {
            position = 0;
        }

        // A downloaded copy is played in preference to streaming.
        if (isFilePresent(contentInfoList.get(position).getContentId(), contentInfoList.get(position).getContentTitle() + "." +
                contentInfoList.get(position).getContentExtension())) {
            // Same layout that isFilePresent checks: external storage, then /Kolorob/Download/,
            // then the contentId folder, then title.extension.
            String nextPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" +
                    contentInfoList.get(position).getContentId() + "/" + contentInfoList.get(position).getContentTitle() + "." + contentInfoList.get(position).getContentExtension();
            Log.d(TAG, "Next path = " + nextPath);

            MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(nextPath), handler, this);
            // Prepares on the existing player and seeks to the start. setProgress then also calls
            // setData for the new item.
            exoPlayer.prepare(mediaSource);
            exoPlayer.seekTo(0);
            setProgress();
        } else {
            // Otherwise the URL is BASE_VIDEO_URL followed by the item's file name.
            String nextPath2 = Constant.BASE_VIDEO_URL + contentInfoList.get(position).getFileName();
            Log.d(TAG, "Url = " + nextPath2);
            // initMp4Player prepares the stream and rewires the controls. setProgress afterwards
            // restarts polling and the hide timer.
            initMp4Player(nextPath2);
            setProgress();
        }
    }

    /**
     * Plays the previous item of the list, staying on the first one.
     */

    private void previous() {
        // Clamps at the first item instead of wrapping, so at position 0 the first item is loaded
        // again from the start.
        position--;
        if (position < 0) {
            position = 0;
        }

        // Same local-or-remote choice and path layout as next().
        if (isFilePresent(contentInfoList.get(position).getContentId(), contentInfoList.get(position).getContentTitle() + "." +
                contentInfoList.get(position).getContentExtension())) {
            String nextPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" +
                    contentInfoList.get(position).getContentId() + "/" + contentInfoList.get(position).getContentTitle() + "." + contentInfoList.get(position).getContentExtension();
            Log.d(TAG, "Next path = " + nextPath);

            MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(nextPath), handler, this);
            exoPlayer.prepare(mediaSource);
            exoPlayer.seekTo(0);
            setProgress();
        } else {
            String nextPath2 = Constant.BASE_VIDEO_URL + contentInfoList.get(position).getFileName();
            Log.d(TAG, "Url = " + nextPath2);
            initMp4Player(nextPath2);
            setProgress();
        }
    }

    @Override
    public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType,
                              Format trackFormat, int trackSelectionReason, Object trackSelectionData,
                              long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs) {
    }


    @Override
    public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType,
                                Format trackFormat, int trackSelectionReason, Object trackSelectionData,
                                long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                                long loadDurationMs, long bytesLoaded) {
    }

    @Override
    public void onLoadError(DataSpec dataSpec, int dataType, int trackType,
                            Format trackFormat, int trackSelectionReason, Object trackSelectionData,
                            long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                            long loadDurationMs, long bytesLoaded, IOException error,
                            boolean wasCanceled) {
    }

    @Override
    public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType,
                               Format trackFormat, int trackSelectionReason, Object trackSelectionData,
                               long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
                               long loadDurationMs, long bytesLoaded) {
    }


    @Override
    public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs,
                                    long mediaEndTimeMs) {
    }

    @Override
    public void onDownstreamFormatChanged(int trackType, Format trackFormat,
                                          int trackSelectionReason, Object trackSelectionData, long mediaTimeMs) {

    }


    /**
     * Adjusts the player when the orientation changes between portrait and landscape.
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reached only for changes the activity handles itself. Otherwise the activity is
        // recreated and onCreate calls displayManage.
        super.onConfigurationChanged(newConfig);
        displayManage(newConfig.orientation);
    }

    /**
     * called on the onCreate() and onConfigurationChanged() methods.
     */

    private void displayManage(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the surface fills the width and wraps its height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            svPlayer.setLayoutParams(params);
            ibFullscreen.setImageResource(R.drawable.ic_fullscreen_exit);
            isFullscreen = true;
            // isFullscreen is set before hideMediaController so that it also adds FLAG_FULLSCREEN
            // and hides the status bar.
            bControlsActive = false;
            hideMediaController();
            // Marks that landscape was used during this player session.
            backFromPlayer = true;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Keeps a 16:9 box in portrait. A width of 1080 px gives 1080 * 9 / 16 = 607 px,
            // because integer division drops the .5.
            int height = displayMetrics.widthPixels * 9 / 16;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            svPlayer.setLayoutParams(params);
            ibFullscreen.setImageResource(R.drawable.ic_fullscreen);
            isFullscreen = false;
            // Brings back the status bar that landscape may have hidden.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    /**
     * called on the fullscreen button and on back press. Switches between landscape and portrait.
     */

    private void toggleFullScreen() {
        // Only the icon, the flag and the requested orientation change here. Surface size and
        // controller visibility follow in displayManage once the new orientation is applied.
        if (!isFullscreen) {
            ibFullscreen.setImageResource(R.drawable.ic_fullscreen_exit);
            isFullscreen = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bControlsActive = false;
        } else {
            ibFullscreen.setImageResource(R.drawable.ic_fullscreen);
            isFullscreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initSurfaceView() {
        // Tapping the video shows or hides the controller bar.
        svPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMediaControls();
            }
        });
    }

    private void toggleMediaControls() {
        if (bControlsActive) {
            hideMediaController();
            bControlsActive = false;
        } else {
            showController();
            bControlsActive = true;
            // setProgress restarts the progress loop and the 4000 ms auto-hide timer, so a shown
            // bar hides again on its own while playing.
            setProgress();
        }
    }

    /**
     * called on the toggleMediaControls() method. to show the whole Media Controller .
     */

    private void showController() {
        linMediaController.setVisibility(View.VISIBLE);
        // In landscape the status bar comes back together with the controls.
        if (isFullscreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private String stringForTime(int timeMs) {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Worked example: 3725000 ms gives 3725 s, that is 5 s, 2 min and 1 h, shown as "1:02:05".
        // 65000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        // Hours appear only for an hour or more; shorter times use the mm:ss form.
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * to hide the whole Media Controller .
     */

    private void hideMediaController() {
        linMediaController.setVisibility(View.GONE);
        // In landscape hiding the controls also hides the status bar for a full-screen picture.
        if (isFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * called on the onCreate() method. If it does have saved instance copy call the all state such as isPlayWhenReady(), videoPosition etc.
     */

    private void callAllState() {
        // Seeks to the saved offset in milliseconds. Requires exoPlayer to exist and
        // currentVideoPosition to be set, which onCreate checks first.
        exoPlayer.seekTo(currentVideoPosition);
        // Only a paused state needs restoring, because initExoPlayer already set the player to
        // play.
        if (!wasPlayRunning) {
            exoPlayer.setPlayWhenReady(false);
            bIsPlaying = false;
            btnPlay.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.GONE);
        }
    }

    /**
     * It is called before the activity is killed, so that the state can be restored in onCreate(Bundle savedInstanceState)
     */

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saves 0 while there is no player. getContentPosition gives the position inside the
        // current item.
        savedInstanceState.putInt("POSITION", position);
        savedInstanceState.putBoolean("PLAY_PAUSE_STATUS", bIsPlaying);
        savedInstanceState.putLong("CURRENT_VIDEO_POSITION", exoPlayer != null ? exoPlayer.getContentPosition() : 0);
        savedInstanceState.putBoolean("IS_FULL_SCREEN", isFullscreen);
        // The key spelling WAS_PLY_RUNNING must match the one onCreate reads.
        savedInstanceState.putBoolean("WAS_PLY_RUNNING", wasPlayRunning);
    }


    private boolean isFilePresent(String folder, String fileName) {
        // Only existence is checked, not size or whether a download finished.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + folder + "/" + fileName;

        File file = new File(path);
        return file.exists();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this;
        // initialize must run before the restore below, because callAllState needs the player it
        // creates.
        initialize(savedInstanceState);
        onClick();


        // The saved offset and play choice are applied after initialize.
        if (null != savedInstanceState) {
            currentVideoPosition = savedInstanceState.getLong("CURRENT_VIDEO_POSITION", 0);
            wasPlayRunning = savedInstanceState.getBoolean("WAS_PLY_RUNNING", true);
            // On the network-details path the player is created later in a callback, so it can
            // still be null here and the saved offset is not applied.
            if (exoPlayer != null) {
                callAllState();
            }
        }

        // Applies the portrait or landscape layout for the current orientation, also after
        // recreation.
        int orientation = getResources().getConfiguration().orientation;
        displayManage(orientation);

    }

    private void selectLanguage() {
        String lang = "";
        if (isBnMood) {
            lang = "bn";
        } else {
            lang = "en";
        }

        Configuration config = getApplicationContext().getResources().getConfiguration();
        if (!"".equals(lang) && !config.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            persistData.saveBooleanData("LANGUAGE_F", isBnMood);
            persistData.setStringData("language", lang);
        }
        if (lang.equalsIgnoreCase("")) {
            Locale locale = new Locale("bn");
            Locale.setDefault(locale);
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            persistData.saveBooleanData("LANGUAGE_F", isBnMood);
            persistData.setStringData("language", lang);
        }
    }


    /**
     * called on the initialize() method. Keeps only the mp4 items and finds the position of the current id.
     */

    private void videoContentFilter(ArrayList<ContentInfo> list) {
        // j counts the MP4 items kept, so position becomes an index into the filtered list. For
        // [mp4 id 5, pdf id 6, mp4 id 7] and ID 7 the result is [5, 7] with position 1.
        int j = 0;
        contentInfoList = new ArrayList<>();
        // If no item matches, position keeps its extra value, now applied to the filtered list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContentExtension().equalsIgnoreCase("mp4")) {
                contentInfoList.add(list.get(i));
                if (list.get(i).getId() == id) {
                    position = j;
                }
                j++;
            }
        }
    }

    private void videoContentFilter2(ArrayList<ContentInfo> list) {
        contentInfoList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContentExtension().equalsIgnoreCase("mp4")) {
                contentInfoList.add(list.get(i));
            }
            if (list.get(i).getId() == id) {
                position = i;
            }
        }
    }


    /**
     * called on the onCreate() method. Sets the listeners of watch later, share, download and report.
     */

    private void onClick() {
        // The action listeners are set only when the layout has tvTitle. The layouts used below
        // are assumed to exist whenever it does.
        if (tvTitle != null) {
            layoutWatchLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding to watch later requires a saved login status; otherwise the login or
                    // registration popup is shown.
                    if (persistData.getBooleanData("login_status", false)) {
                        WatchLaterOperations operations = new WatchLaterOperations(PlayerActivity.this);
                        operations.watchLaterAddPermission(contentInfoList.get(position));
                    } else {
                        Operations.popupUserLoginRegistration(PlayerActivity.this);
                    }
                }
            });

            layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Downloaded playback cannot be shared and shows a message instead.
                    if (videoType == Constant.VIDEO_TYPE_INTERNAL) {
                        Toast.makeText(PlayerActivity.this, R.string.not_possible_for_downloaded_content, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The shared link is built here and written onto the list item as its remote
                    // path before the share dialog opens.
                    String url = Constant.BASE_VIDEO_URL + contentInfoList.get(position).getFileName();
                    Log.d(TAG, "Url = " + url);
                    contentInfoList.get(position).setContentRemotePath(url);
                    shareOperations = new ShareOperations(PlayerActivity.this);
                    shareOperations.sharerDialog(contentInfoList.get(position), true);
                }
            });

            layoutDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the same path check as playback, so an existing local copy is not
                    // downloaded again.
                    if (isFilePresent(contentInfoList.get(position).getContentId(), contentInfoList.get(position).
                            getContentTitle() + "." + contentInfoList.get(position).getContentExtension())) {
                        Toast.makeText(PlayerActivity.this, getResources().getString(R.string.already_downloaded), Toast.LENGTH_SHORT).show();
                    } else {
                        String url = Constant.BASE_VIDEO_URL + contentInfoList.get(position).getFileName();
                        Log.d(TAG, "Url = " + url);
                        // The download uses the same BASE_VIDEO_URL plus file name URL as
                        // streaming.
                        contentInfoList.get(position).setContentRemotePath(url);
                        DownloadOperations downloadOperations = new DownloadOperations(PlayerActivity.this);
                        downloadOperations.downloadProcess(contentInfoList.get(position), new DownloadCompleteListener() {
                            @Override
                            public void onCompleted(ContentInfo contentInfo) {
                                // Completion disables the download button on this screen.
                                changeUiAfterDownload();
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }
                }
            });
            layoutReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(PlayerActivity.this, "Most Popular", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showDownloadCompleteAlert() {
        CommonOperations.permissionDialog(this, "Download Completed", "This content has been downloaded to your device, do you want to run this content?",
                false, false, new PermissionDialogListener() {
                    @Override
                    public void onClose(Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onYes(Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onNo(Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without changing wasPlayRunning, so onResume restores the user's last choice.
        pause();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait and does not leave the player.
        if (isFullscreen) {
            toggleFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            // Frees the player's decoders and surface hold.
            exoPlayer.release();
        }
        if (contentInfoList != null) {
            // Clears only this activity's own list; the static source lists are left alone because
            // contentInfoList is always a new list.
            contentInfoList.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes after 1000 ms. play() ignores the call if playback is already marked running or
        // no player exists yet.
        if (wasPlayRunning) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            }, 1000);
        }
    }

    // Shows the playing item's title, view count and upload date, where the layout has them.
    private void setData() {
        if (tvTitle != null) {
            // The item at position is the one playing, also after next, previous or a pick from
            // the list below.
            ContentInfo playing = contentInfoList.get(position);
            tvTitle.setText(playing.getContentTitle());
            tvNumberOfView.setText(String.valueOf(playing.getNumberOfView()));
            tvUploadDate.setText(playing.getUploadDate());
        }
    }

    // -----------download changed ui ------------
    public void changeUiAfterDownload() {
        if (tvTitle != null) {
            // Disabling the button stops a second download request for the item from this screen.
            layoutDownload.setEnabled(false);
        }
    }

    // ----------------play the item at the given list position
    public void playFromList(int position) {
        // Picking the item already loaded only shows a toast, using the static instance as
        // context, and playback is not restarted.
        if (position == this.position) {
            Toast.makeText(instance, R.string.already_running, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // From here on contentInfoList.get(position) and get(this.position) refer to the same
            // item.
            this.position = position;
            // Same local-or-remote choice and path layout as next().
            if (isFilePresent(contentInfoList.get(position).getContentId(), contentInfoList.get(this.position).getContentTitle() + "." +
                    contentInfoList.get(this.position).getContentExtension())) {
                String nextPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" +
                        contentInfoList.get(this.position).getContentId() + "/" + contentInfoList.get(this.position).getContentTitle() + "." + contentInfoList.get(this.position).getContentExtension();
                Log.d(TAG, "PATH = " + nextPath);

                MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(nextPath), handler, this);
                exoPlayer.prepare(mediaSource);
                exoPlayer.seekTo(0);
                setProgress();
            } else {
                String nextPath2 = Constant.BASE_VIDEO_URL + contentInfoList.get(this.position).getFileName();
                Log.d(TAG, "PATH = " + nextPath2);
                initMp4Player(nextPath2);
                setProgress();
            }
        }

        if (id != 0) {
            // getting content details
            getContentDetails();
        }
    }

    private void getVideoDetailsData() {
        // Non-cancelable wait dialog shown until the details request returns.
        operations.buildProgressDialog("", getString(R.string.please_wait), false);
        networkCall.getContentDetails(id, new NetworkListener<ContentDetails>() {
            @Override
            public void onSuccess(ContentDetails response) {
                // The fetched item becomes a one-item list at position 0. getContentList later
                // appends more items to it.
                contentInfoList = new ArrayList<>();
                contentInfoList.add(response.getContentInfo());

                position = 0;
                if (isFilePresent(contentInfoList.get(position).getContentId(), contentInfoList.get(position).getContentTitle() + "." +
                        contentInfoList.get(position).getContentExtension())) {
                    String nextPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" +
                            contentInfoList.get(position).getContentId() + "/" + contentInfoList.get(position).getContentTitle() + "." + contentInfoList.get(position).getContentExtension();
                    Log.d(TAG, "Next path = " + nextPath);

                    MediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(nextPath), handler, PlayerActivity.this);
                    // On this path the player is created here, after onCreate has finished.
                    initExoPlayer(mediaSource);
                    exoPlayer.seekTo(0);
                    // setProgress also calls setData for the local copy.
                    setProgress();
                } else {
                    String nextPath2 = Constant.BASE_VIDEO_URL + contentInfoList.get(position).getFileName();
                    Log.d(TAG, "Url = " + nextPath2);
                    // The remote branch leaves starting the progress loop to a later play() or a
                    // tap.
                    initMp4Player(nextPath2);
                }
                operations.dismissProgressDialog();
                // The list fetch starts only after the item is playing and the dialog is gone.
                getContentList();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure the dialog closes and nothing is played.
                operations.dismissProgressDialog();
            }
        });
    }

    private void getContentDetails() {
        networkCall.getContentDetails(id, new NetworkListener<ContentDetails>() {
            @Override
            public void onSuccess(ContentDetails response) {
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    private void getContentList() {
        if (recyclerView != null) {
            // Requests the "MostPopular" list with the fixed parameters 1 and 0.
            ContentParams contentParams = new ContentParams(1, 0, "MostPopular");
            networkCall.getFilterWiseVideoList(contentParams, new NetworkListener<ContentData>() {
                @Override
                public void onSuccess(ContentData response) {
                    // Nothing is appended if no item was loaded first.
                    if (contentInfoList.size() != 0) {
                        for (ContentInfo contentInfo : response.getList()) {
                            // Skips any entry whose id equals the playing item's id, so it is not
                            // listed twice.
                            if (contentInfoList.get(0).getId() != contentInfo.getId()) {
                                contentInfoList.add(contentInfo);
                            }
                        }
                        // A new adapter over the grown list keeps grid indices in line with
                        // position.
                        contentListAdapter = new ContentListByOrderAdapter(PlayerActivity.this, contentInfoList, 1);
                        recyclerView.setAdapter(contentListAdapter);
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        }
    }

    /**
     * get current class instant
     *
     * @return the current instance
     */
    public static PlayerActivity getInstance() {
        // Returns the activity most recently created; onDestroy does not clear it.
        return instance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareOperations is assigned only when the share layout is tapped. This forwards the
        // result to its callbackManager.
        shareOperations.callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
