/*
 * Scans the Kolorob/Download folder on external storage for downloaded MP4 and PDF files and lists
 * them in a one-column RecyclerView, with a search box and pull-to-refresh. getFileList() runs an
 * AsyncTask in three steps. onPreExecute shows a progress dialog and resets the static fileList
 * and contentList. doInBackground walks the folder tree through getFileList(File) into
 * fileListInternal and turns each file into a ContentInfo. onPostExecute dismisses the dialog and
 * builds the adapter. The search field filters that adapter as its text changes, and
 * swipe-to-refresh runs the whole scan again.
 */
package demo.kolorob.kolorobdemoversion.content.activity;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.content.adapter.RvFileListAdapter;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.utils.CommonOperations;
import demo.kolorob.kolorobdemoversion.utils.Operations;

import java.io.File;
import java.util.ArrayList;

public class DownloadListActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private TextView tvTitle, tvEmptyMessage;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Both items are null until onCreateOptionsMenu runs; the search and cancel actions swap
     * visibility so only one of them shows at a time.
     */
    private MenuItem search, cancel;
    public EditText etSearch;

    private RvFileListAdapter rvFileListAdapter;

    /**
     * After a scan this holds the same list object as fileListInternal, because getFileList(File)
     * returns that field; emptyMessage() reads it to choose between the empty message and the
     * list.
     */
    public static ArrayList<File> fileList;
    /**
     * Accumulator that the recursive walk only appends to, so it must be cleared before each scan
     * or files would be listed twice.
     */
    private ArrayList<File> fileListInternal = new ArrayList<>();
    /**
     * One ContentInfo per found file, rebuilt on each scan and handed to the adapter in
     * setAdapter().
     */
    public static ArrayList<ContentInfo> contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();

        onClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_download, menu);
        search = menu.findItem(R.id.action_search);
        cancel = menu.findItem(R.id.action_cancel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home: {

                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);

                return true;
            }

            case R.id.action_search: {

                // Switches the toolbar into search mode, with the search field taking the title's
                // place.
                search.setVisible(false);
                cancel.setVisible(true);
                etSearch.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);

                return true;
            }

            case R.id.action_cancel: {

                search.setVisible(true);
                cancel.setVisible(false);
                etSearch.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);

                // Clearing the text fires onTextChanged with an empty string, which is passed on
                // to the adapter's filter.
                etSearch.getText().clear();

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    /**
     * initialize
     */
    private void initialize() {

        // Runs before setContentView so the screen slides in from the left; both exit paths use
        // slide_out_right to reverse it.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_downoad_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);//show icon on titlebar

        tvTitle = findViewById(R.id.tvTitle);
        tvEmptyMessage = findViewById(R.id.tvEmptyMessage);
        etSearch = findViewById(R.id.etSearch);

        recyclerView = findViewById(R.id.recyclerView);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must exist before getFileList(), because onPreExecute calls buildProgressDialog on it.
        operations = new Operations(this);

        // Starts the first scan; the adapter only exists once it finishes, in onPostExecute.
        getFileList();
    }

    /**
     * onClick
     */
    private void onClick() {

        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters with the whole current text, not just the changed
                // characters.
                rvFileListAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Hides the list during the refresh; emptyMessage() makes it visible again when
                // the new scan completes with files.
                recyclerView.setVisibility(View.GONE);

                // Waits 200 ms before starting the rescan and then stops the spinner straight
                // away, while the scan itself continues in the background behind the progress
                // dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        getFileList();

                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                }, 200);
            }
        });
    }

    /**
     * set adapter
     */
    private void setAdapter() {

        // A fresh adapter is built from the current contentList each time a scan completes,
        // replacing the previous one.
        rvFileListAdapter = new RvFileListAdapter(this, contentList, "101", 1);
        recyclerView.setAdapter(rvFileListAdapter);
        rvFileListAdapter.notifyDataSetChanged();

        emptyMessage();
    }


    /**
     * empty Message
     */
    private void emptyMessage() {

        // Decides on fileList rather than contentList; both get one entry per found file, so they
        // agree.
        if (fileList.isEmpty()) {
            tvEmptyMessage.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEmptyMessage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * getFileList
     */
    public void getFileList() {

        // doInBackground runs off the main thread and touches no views; all view work sits in
        // onPreExecute and onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // Fixed scan root <external storage>/Kolorob/Download; if it is missing, listFiles
                // returns null and the result stays empty.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/");
                fileListInternal.clear();
                fileList = getFileList(file);

                Log.d(TAG, "fileListSize = " + fileList.size());

                for (File file2 : fileList) {

                    ContentInfo contentInfo = new ContentInfo();

                    //title
                    String title = "";
                    try {
                        Log.d(TAG, "folderName = " + file2.getParentFile().getName());
                        // The title is the name before the last dot, e.g. "lesson 3.mp4" gives
                        // "lesson 3"; any exception leaves the title empty.
                        title = file2.getName().substring(0, file2.getName().lastIndexOf("."));
                    } catch (Exception e) {
                        Log.d(TAG, "Exception = " + e);
                    }
                    contentInfo.setContentTitle(title);

                    //extension
                    String extension = file2.getName().substring(file2.getName().lastIndexOf(".") + 1);
                    // The extension is everything after the last dot, e.g. "mp4"; with no dot,
                    // lastIndexOf gives -1 and the whole name is used.
                    contentInfo.setContentExtension(extension);

                    //duration
                    contentInfo.setContentDuration(extension);

                    contentInfo.setFileName(file2.getName());

                    //url
                    contentInfo.setContentClientPath(file2.getAbsolutePath());

                    //image path
                    contentInfo.setContentImageUrl(file2.getAbsolutePath());

                    //id
                    int id = 0;
                    try {
                        Log.d(TAG, "folderName = " + file2.getParentFile().getName());
                        // The id comes from the parent folder's name, e.g. .../Download/42/a.mp4
                        // gives 42; a non-numeric parent such as Download itself fails to parse
                        // and leaves the id at 0.
                        id = Integer.parseInt(file2.getParentFile().getName());
                    } catch (Exception e) {
                        Log.d(TAG, "Exception = " + e);
                    }
                    contentInfo.setId(id);
                    contentInfo.setContentId(String.valueOf(id));

                    // Only MP4 and PDF files are collected, so every non-PDF reaches getDuration
                    // as a video, while PDFs get an empty duration.
                    if (extension.equalsIgnoreCase("PDF") && extension.equalsIgnoreCase("pdf")) {
                        contentInfo.setContentDuration("");
                    } else {
                        contentInfo.setContentDuration(getDuration(file2));
                    }

                    // contentList is filled on the background thread and only read after the task
                    // ends, when setAdapter() runs in onPostExecute.
                    contentList.add(contentInfo);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                operations.dismissProgressDialog();
                setAdapter();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                operations.buildProgressDialog("", "Loading.....", true);
                // New list objects are created on the main thread before the scan starts, so any
                // earlier adapter keeps its own old list.
                fileList = new ArrayList<>();
                contentList = new ArrayList<>();
                contentList.clear();
            }
        }.execute();
    }

    /**
     * Walks parentDir depth-first, adding files whose names end in .mp4, .MP4, .pdf or .PDF to
     * fileListInternal; mixed case such as .Mp4 is not matched. Recursive calls ignore their
     * return value because they all append to the same field, and that field is what is returned.
     */
    public ArrayList<File> getFileList(File parentDir) {

        // listFiles returns null for a missing or unreadable directory, so the null check ends
        // that branch of the walk.
        File file[] = parentDir.listFiles();

        if (file != null && file.length > 0) {
            for (int i = 0; i < file.length; i++) {

                if (file[i].isDirectory()) {
                    getFileList(file[i]);
                } else {
                    if (file[i].getName().endsWith(".mp4") || file[i].getName().endsWith(".MP4") ||
                            file[i].getName().endsWith(".pdf") || file[i].getName().endsWith(".PDF")) {

                        fileListInternal.add(file[i]);
                    }
                }
            }
        }

        return fileListInternal;
    }

    /**
     * Same walk as getFileList(File), also logging each folder's entry count and each matched
     * name; it appends to the same fileListInternal, so that field must be cleared first.
     */
    public ArrayList<File> getFileList2(File parentDir) {

        File file[] = parentDir.listFiles();

        Log.d(TAG, "Folder Size = " + (file != null ? file.length : 0));

        if (file != null && file.length > 0) {
            for (int i = 0; i < file.length; i++) {

                if (file[i].isDirectory()) {
                    getFileList2(file[i]);
                } else {
                    if (file[i].getName().endsWith(".mp4") || file[i].getName().endsWith(".MP4") ||
                            file[i].getName().endsWith(".pdf") || file[i].getName().endsWith(".PDF")) {

                        Log.d(TAG, "fileName = " + file[i].getName());

                        fileListInternal.add(file[i]);
                    }
                }
            }
        }

        return fileListInternal;
    }

    /**
     * getDuration
     */
    private static String getDuration(File file) {

        // Reads the duration metadata in milliseconds, parses it and formats it with
        // CommonOperations.getDuration; an unreadable file or a missing or non-numeric value
        // returns an empty string instead.
        MediaMetadataRetriever m1 = new MediaMetadataRetriever();
        try {
            m1.setDataSource(file.getAbsolutePath());

            //Returns in milliseconds
            String duration = m1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Long videoDuration = Long.parseLong(duration);

            return CommonOperations.getDuration(videoDuration);
        } catch (Exception e) {
            return "";
        } finally {
            // release() runs on every path so the retriever's native resources are freed, and its
            // own failure is ignored so the computed result still returns.
            try {
                m1.release();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
