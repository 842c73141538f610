/*
 * Stand-in for AndroidPdfViewer's PDFView: a RelativeLayout that reads the document given to
 * fromFile / fromUri only to learn its page count; pages are not drawn. A document loads when it
 * can be read and starts with "%PDF-"; its page count comes from android.graphics.pdf.PdfRenderer,
 * or, when PdfRenderer cannot open it (as under Robolectric), from the file's page tree: the
 * /Count of the /Pages object named by the catalog that the trailer's /Root points to (0 when the
 * tree cannot be found that way, as when the catalog sits in a compressed object stream). The
 * Configurator keeps every option; load() then, through the main Looper, calls onLoad's
 * loadComplete(pageCount), moves to defaultPage when there are pages (calling
 * onPageChange(page, pageCount)), and calls onRender's onInitiallyRendered(pageCount). A document
 * that cannot be read, or is no PDF, gets none of these calls (the real view reports it to an
 * error listener instead).
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private int pageCount;
    private int currentPage;
    private boolean swipeVertical = true;
    private boolean recycled = true;
    private OnPageChangeListener onPageChangeListener;
    private int loadGeneration;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    public void jumpTo(int page, boolean withAnimation) {
        if (recycled) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void reset() {
        recycled = true;
        pageCount = 0;
        currentPage = 0;
        loadGeneration++;
    }

    /** The document's bytes, or null when it cannot be read. */
    private byte[] read(File file, Uri uri) {
        InputStream in = null;
        try {
            in = file != null ? new FileInputStream(file)
                    : uri != null ? getContext().getContentResolver().openInputStream(uri) : null;
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int r; (r = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, r);
            }
            return out.toByteArray();
        } catch (Throwable t) {
            Log.e(TAG, "load pdf error", t);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable ignored) {
                // nothing more to release
            }
        }
    }

    /** The text of object "number generation obj ... endobj" (its last revision), or null. */
    private static String object(String pdf, String number, String generation) {
        Matcher m = Pattern.compile("(?<![0-9])" + number + "\\s+" + generation + "\\s+obj(.*?)endobj", Pattern.DOTALL).matcher(pdf);
        String found = null;
        while (m.find()) {
            found = m.group(1);
        }
        return found;
    }

    /** The page count the page tree gives: trailer /Root, its /Pages, that object's /Count; 0 when not found. */
    private static int pageTreeCount(String pdf) {
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+(\\d+)\\s+R").matcher(pdf);
        String catalog = null;
        while (root.find()) {
            catalog = object(pdf, root.group(1), root.group(2));
        }
        if (catalog == null) {
            return 0;
        }
        Matcher pages = Pattern.compile("/Pages\\s+(\\d+)\\s+(\\d+)\\s+R").matcher(catalog);
        String tree = pages.find() ? object(pdf, pages.group(1), pages.group(2)) : null;
        Matcher count = tree == null ? null : Pattern.compile("/Count\\s+(\\d+)").matcher(tree);
        return count != null && count.find() ? Integer.parseInt(count.group(1)) : 0;
    }

    /**
     * Page count from PdfRenderer, or from the page tree when PdfRenderer fails; -1 when the
     * document is unreadable or no PDF.
     */
    private int openPageCount(File file, Uri uri) {
        byte[] bytes = read(file, uri);
        if (bytes == null || bytes.length < 5 || !new String(bytes, 0, 5, StandardCharsets.US_ASCII).equals("%PDF-")) {
            return -1;
        }
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        try {
            if (file != null) {
                fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } else if (uri != null) {
                fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
            }
            if (fd == null) {
                return pageTreeCount(new String(bytes, StandardCharsets.ISO_8859_1));
            }
            renderer = new PdfRenderer(fd);
            return renderer.getPageCount();
        } catch (Throwable t) {
            Log.w(TAG, "PdfRenderer could not open the document; the page tree gives the count", t);
            return pageTreeCount(new String(bytes, StandardCharsets.ISO_8859_1));
        } finally {
            try {
                if (renderer != null) {
                    renderer.close();
                } else if (fd != null) {
                    fd.close();
                }
            } catch (Throwable ignored) {
                // nothing more to release
            }
        }
    }

    public class Configurator {

        private final File file;
        private final Uri uri;
        private int defaultPage = 0;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;
        private boolean annotationRendering = false;
        private boolean antialiasing = true;
        private int spacing = 0;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnRenderListener onRenderListener;
        private ScrollHandle scrollHandle;
        private LinkHandler linkHandler;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;

        private Configurator(File file, Uri uri) {
            this.file = file;
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public void load() {
            reset();
            final int generation = loadGeneration;
            PDFView.this.swipeVertical = !swipeHorizontal;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            final int count = openPageCount(file, uri);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (generation != loadGeneration || count < 0) {
                        return; // replaced by a later load, or the document could not be opened
                    }
                    recycled = false;
                    pageCount = count;
                    if (onLoadCompleteListener != null) {
                        onLoadCompleteListener.loadComplete(count);
                    }
                    if (count > 0) {
                        jumpTo(defaultPage, false);
                    }
                    if (onRenderListener != null) {
                        onRenderListener.onInitiallyRendered(count);
                    }
                }
            });
        }
    }
}
