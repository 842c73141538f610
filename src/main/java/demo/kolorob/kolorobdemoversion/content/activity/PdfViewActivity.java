/*
 * Shows a PDF or plain-text document from one of three sources: a content URI given as intent
 * data, a local file path given in extras, or a content id that is looked up over the network and
 * downloaded when it is not already in external storage. onCreate builds the views and helpers,
 * then checks the storage permission. Once the permission is held, permission() sends intent data
 * to setFile and extras to setListFile. Swipe direction and current page live in PersistData, so
 * reloading after a menu toggle reopens at the same page. onPageChanged keeps that page current
 * and onDestroy resets it to zero.
 */
package demo.kolorob.kolorobdemoversion.content.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.commoninterface.DownloadCompleteListener;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentDetails;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;
import demo.kolorob.kolorobdemoversion.content.utils.DownloadOperations;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PdfViewActivity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnRenderListener {
    /**
     * Matched in onRequestPermissionsResult so that the answer to this request leads back into
     * permission().
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 111;
    private TextView textView;
    private PDFView pdfView;
    /**
     * Loaded from the "swipeHorizontal" preference before every load; onCreateOptionsMenu also
     * reads it to hide the menu item for the mode already active.
     */
    private boolean swipeHorizontal;
    /**
     * Start page handed to the PDF viewer, read from the "pageIndex" preference, so a reload after
     * switching swipe direction lands on the last page seen.
     */
    private int pageIndex;
    /**
     * "101" marks a PDF and "103" plain text; it stays null until a loader sets it, and while null
     * onCreateOptionsMenu leaves all four items visible.
     */
    private String fileType;
    private MenuItem action_horizontal, action_vertical, action_create_pdf, action_create_txt;
    /**
     * Set from the "ID" extra; any nonzero value sends setListFile down the network lookup instead
     * of opening a local path.
     */
    private int id = 0;
    private String category;
    private NetworkCall networkCall;
    private PersistData persistData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, PersistData and NetworkCall must exist before permission(), because with the
        // permission already held it loads the document at once.
        initialize();
        try {
            permission();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the metadata for id, then shows the file straight from external storage if it is
     * there, and otherwise downloads it first. For example, content id "42", title "Guide" and
     * extension "pdf" map to <external storage>/Kolorob/Download/42/Guide.pdf.
     */
    private void getContentDetails() {
        networkCall.getContentDetails(id, new NetworkListener<ContentDetails>() {
            @Override
            public void onSuccess(ContentDetails result) {
                ContentInfo contentInfo = result.getContentInfo();
                // Built from title and extension the same way as the path on the load below; the
                // two must stay in step, or the presence check and the load would look at
                // different files.
                String fileName = contentInfo.getContentTitle() + "." + contentInfo.getContentExtension();
                if (isFilePresent(contentInfo.getContentId(), fileName)) {
                    textView.setVisibility(View.GONE);
                    pdfView.setVisibility(View.VISIBLE);
                    setTitle(contentInfo.getContentTitle());
                    String fileClientPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + contentInfo.getContentId() + "/" + contentInfo.getContentTitle() + "." + contentInfo.getContentExtension();
                    pdfView.fromFile(new File(fileClientPath))
                            .defaultPage(pageIndex)
                            .enableSwipe(true)
                            .swipeHorizontal(swipeHorizontal)
                            .onPageChange(PdfViewActivity.this)
                            .enableAnnotationRendering(true)
                            .enableAntialiasing(true)
                            .onLoad(PdfViewActivity.this)
                            .onRender(PdfViewActivity.this)
                            .scrollHandle(new DefaultScrollHandle(PdfViewActivity.this))
                            .spacing(20)
                            .linkHandler(new DefaultLinkHandler(pdfView))
                            .pageFitPolicy(FitPolicy.WIDTH)
                            .load();
                } else {
                    // The extension picks the base URL for the remote path. Image types stop here
                    // with a toast and no download. Any other extension goes on to download with
                    // whatever remote path contentInfo already carries.
                    if (contentInfo.getContentExtension().equalsIgnoreCase("MP4")) {
                        contentInfo.setContentRemotePath(Constant.BASE_VIDEO_URL + contentInfo.getFileName());
                    } else if (contentInfo.getContentExtension().equalsIgnoreCase("PDF")) {
                        contentInfo.setContentRemotePath(Constant.BASE_PDF_URL + contentInfo.getFileName());
                    } else if (contentInfo.getContentExtension().equalsIgnoreCase("JPEG") || contentInfo.getContentExtension().equalsIgnoreCase("jpg") || contentInfo.getContentExtension().equalsIgnoreCase("png")) {
                        Toast.makeText(PdfViewActivity.this, getString(R.string.download_not_possible), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // On completion the viewer is loaded from the client path on the ContentInfo
                    // passed back, not from a rebuilt path.
                    new DownloadOperations(PdfViewActivity.this).downloadProcess(contentInfo, new DownloadCompleteListener() {
                        @Override
                        public void onCompleted(ContentInfo contentInfo) {
                            textView.setVisibility(View.GONE);
                            pdfView.setVisibility(View.VISIBLE);
                            setTitle(contentInfo.getContentTitle());
                            pdfView.fromFile(new File(contentInfo.getContentClientPath()))
                                    .defaultPage(pageIndex)
                                    .enableSwipe(true)
                                    .swipeHorizontal(swipeHorizontal)
                                    .onPageChange(PdfViewActivity.this)
                                    .enableAnnotationRendering(true)
                                    .enableAntialiasing(true)
                                    .onLoad(PdfViewActivity.this)
                                    .onRender(PdfViewActivity.this)
                                    .scrollHandle(new DefaultScrollHandle(PdfViewActivity.this))
                                    .spacing(20)
                                    .linkHandler(new DefaultLinkHandler(pdfView))
                                    .pageFitPolicy(FitPolicy.WIDTH)
                                    .load();
                        }

                        @Override
                        public void onFailed() {
                            Toast.makeText(PdfViewActivity.this, "Download failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(PdfViewActivity.this, "Could not load content", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initialize() {
        // Plays the enter animation; the exit side uses slide_out_right in onBackPressed and the
        // home action.
        overridePendingTransition(R.anim.slide_in_left, R.anim.stay);
        setContentView(R.layout.activity_pdf_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        textView = (TextView) findViewById(R.id.textView);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // Preset so the text view shows the have_to_download message until a document replaces it
        // or takes its place.
        textView.setText(R.string.have_to_download);
        textView.setGravity(Gravity.NO_GRAVITY);
        persistData = new PersistData(this);
        networkCall = new NetworkCall(this);
        // Subscribes to the "kolorob_document" topic each time the activity is created.
        Operations.subscribeToTopic("kolorob_document");
    }

    /**
     * Uses the same Download/<contentId>/<fileName> layout under external storage that
     * getContentDetails loads from, and reports only whether the file exists.
     */
    private boolean isFilePresent(String contentId, String fileName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Kolorob/Download/" + contentId + "/" + fileName;
        File file = new File(path);
        return file.exists();
    }

    private void permission() throws FileNotFoundException {
        // Marshmallow+
        if (ContextCompat.checkSelfPermission(PdfViewActivity.this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 nothing is requested, so without the permission no document is loaded.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        } else {
            // A non-null data string means the activity was opened with a URI from outside;
            // otherwise the document is described by extras.
            Intent i = getIntent();
            if (i.getDataString() != null) {
                setFile();
            } else {
                setListFile(i);
            }
        }
    }

    /**
     * Reads the persisted settings first so the viewer is built with the current swipe mode and
     * page. The intent's MIME type chooses the view. For a type other than text/plain or
     * application/pdf, only the title is set and fileType keeps its earlier value.
     */
    private void setFile() {
        swipeHorizontal = persistData.getBooleanData("swipeHorizontal", false);
        pageIndex = persistData.getIntData("pageIndex", 0);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (intent.getDataString() != null) {
            // Title comes from the content resolver's display name for the URI.
            setTitle(getFileName(uri));
            if ("text/plain".equals(intent.getType())) {
                fileType = "103";
                textView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                InputStream is = null;
                StringBuffer sb = new StringBuffer();
                try {
                    is = getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                String s = "";
                // If the stream could not be opened, the text view keeps what it showed before.
                if (is != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    try {
                        // readLine drops each line ending, so "\n" is added back after every line.
                        // For example, "a\r\nb" becomes "a\nb\n", which also gives the text a
                        // trailing newline.
                        while ((s = br.readLine()) != null) {
                            sb.append(s + "\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    textView.setText(sb.toString());
                }
            } else if ("application/pdf".equals(intent.getType())) {
                textView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                fileType = "101";
                pdfView.fromUri(uri)
                        .defaultPage(pageIndex)
                        .enableSwipe(true)
                        .swipeHorizontal(swipeHorizontal)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .enableAntialiasing(true)
                        .onLoad(this)
                        .onRender(this)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .spacing(20)
                        .linkHandler(new DefaultLinkHandler(pdfView))
                        .pageFitPolicy(FitPolicy.WIDTH)
                        .load();
            }
        }
    }

    /**
     * Loads a document described by extras. A nonzero ID takes priority over filePath and
     * fileType. Otherwise fileType "101" opens filePath as a PDF and "103" reads it as text.
     */
    private void setListFile(Intent i) {
        swipeHorizontal = persistData.getBooleanData("swipeHorizontal", false);
        pageIndex = persistData.getIntData("pageIndex", 0);
        // Checks the extras of getIntent() but reads them from i; every shown caller passes
        // getIntent(), so the two are the same intent.
        if (getIntent().getExtras() != null) {
            setTitle(i.getExtras().getString("fileName"));
            String filePath = i.getExtras().getString("filePath");
            fileType = i.getExtras().getString("fileType");
            id = i.getExtras().getInt("ID", 0);
            category = i.getExtras().getString("CATEGORY", "");
            if (id != 0) {
                getContentDetails();
            } else if (i.getExtras().getString("fileType").equals("101")) {
                textView.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                pdfView.fromFile(new File(filePath))
                        .defaultPage(pageIndex)
                        .enableSwipe(true)
                        .swipeHorizontal(swipeHorizontal)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .enableAntialiasing(true)
                        .onLoad(this)
                        .onRender(this)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .spacing(20)
                        .linkHandler(new DefaultLinkHandler(pdfView))
                        .pageFitPolicy(FitPolicy.WIDTH)
                        .load();
            } else if (i.getExtras().getString("fileType").equals("103")) {
                textView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                InputStream is = null;
                StringBuffer sb = new StringBuffer();
                try {
                    is = getContentResolver().openInputStream(Uri.fromFile(new File(filePath)));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                String s = "";
                if (is != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    try {
                        while ((s = br.readLine()) != null) {
                            sb.append(s + "\n");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    textView.setText(sb.toString());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission accepted
                    try {
                        // Running permission() again now finds the permission held and goes on to
                        // load the document.
                        permission();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "WRITE_EXTERNAL Permission Denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * The Cancel button has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf_read, menu);
        action_horizontal = menu.findItem(R.id.action_horizontal);
        action_vertical = menu.findItem(R.id.action_vertical);
        action_create_pdf = menu.findItem(R.id.action_create_pdf);
        action_create_txt = menu.findItem(R.id.action_create_txt);
        // Text hides every item. A PDF hides the two create items and the item for the mode in
        // use, so only the switch to the other mode shows. For example, with swipeHorizontal true,
        // action_horizontal is hidden and action_vertical is shown.
        if ("103".equalsIgnoreCase(fileType)) {
            action_horizontal.setVisible(false);
            action_vertical.setVisible(false);
            action_create_pdf.setVisible(false);
            action_create_txt.setVisible(false);
        } else if ("101".equalsIgnoreCase(fileType)) {
            action_create_pdf.setVisible(false);
            action_create_txt.setVisible(false);
            if (swipeHorizontal) {
                action_horizontal.setVisible(false);
            } else {
                action_vertical.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id shadows the content-id field of the same name.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
                break;
            // Both create actions consume the event and do nothing else.
            case R.id.action_create_pdf:
                break;
            case R.id.action_create_txt:
                break;
            case R.id.action_vertical:
                action_horizontal.setVisible(true);
                action_vertical.setVisible(false);
                // The preference is saved before reloading, because setFile and setListFile read
                // swipeHorizontal and pageIndex back from PersistData. The page saved by
                // onPageChanged therefore survives the switch. When a content id is set, the
                // reload fetches the details from the network again.
                persistData.saveBooleanData("swipeHorizontal", false);
                Intent i = getIntent();
                if (i.getDataString() != null) {
                    setFile();
                } else {
                    setListFile(i);
                }
                break;
            case R.id.action_horizontal:
                action_horizontal.setVisible(false);
                action_vertical.setVisible(true);
                // Mirror of the vertical case: save the new mode, swap which item shows, then
                // reload from the same source.
                persistData.saveBooleanData("swipeHorizontal", true);
                Intent intent = getIntent();
                if (intent.getDataString() != null) {
                    setFile();
                } else {
                    setListFile(intent);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public String getFileName(Uri uri) {
        // Reads the display name from the first row. The cursor is closed in finally even when
        // reading fails.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            cursor.moveToFirst();
            return cursor.getString(nameIndex);
        } finally {
            cursor.close();
        }
    }

    /**
     * Required by OnRenderListener and registered with each load; nothing is done after the first
     * render.
     */
    @Override
    public void onInitiallyRendered(int nbPages) {

    }

    /**
     * Required by OnLoadCompleteListener; the page count at load is not used.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Saved on every page change, so a reload from the swipe toggle reopens at this page.
        persistData.saveIntData("pageIndex", page);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same exit animation as the toolbar's home action.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so that the next time the activity is created, the document opens at the first
        // page.
        persistData.saveIntData("pageIndex", 0);
    }
}
