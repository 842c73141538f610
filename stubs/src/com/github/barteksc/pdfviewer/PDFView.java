/*
 * Stand-in for AndroidPdfViewer's PDFView: a RelativeLayout that reads the document given to
 * fromFile / fromUri only to learn its page count; pages are not drawn. A document loads when it
 * can be read and starts with "%PDF-"; its page count comes from android.graphics.pdf.PdfRenderer,
 * or is 0 when PdfRenderer cannot open it (as under Robolectric). The Configurator keeps every
 * option; load() then, through the main Looper, calls onLoad's loadComplete(pageCount), moves to
 * defaultPage when there are pages (calling onPageChange(page, pageCount)), and calls onRender's
 * onInitiallyRendered(pageCount). A document that cannot be read, or is no PDF, gets none of these
 * calls (the real view reports it to an error listener instead).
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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PDFView extends RelativeLayout {

    private static final String TAG = "PDFView";

    private int pageCount;
    private int currentPage;
    private boolean swipeVertical = true;
    private boolean recycled = true;
    private OnPageChangeListener onPageChangeListener;
    private int loadGeneration;

    public PDFView(Context context) {
        super(context);
    }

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
        int target = Math.max(0, Math.min(page, pageCount - 1));
        currentPage = target;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    private void reset() {
        recycled = true;
        pageCount = 0;
        currentPage = 0;
        loadGeneration++;
    }

    /** Whether the document can be read and starts with the PDF header. */
    private boolean isReadablePdf(File file, Uri uri) {
        InputStream in = null;
        try {
            in = file != null ? new FileInputStream(file)
                    : uri != null ? getContext().getContentResolver().openInputStream(uri) : null;
            if (in == null) {
                return false;
            }
            byte[] head = new byte[5];
            int n = 0;
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return n == head.length && new String(head, "US-ASCII").equals("%PDF-");
        } catch (Throwable t) {
            Log.e(TAG, "load pdf error", t);
            return false;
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

    /** Page count from PdfRenderer; -1 when the document is unreadable or no PDF, 0 when PdfRenderer fails. */
    private int openPageCount(File file, Uri uri) {
        if (!isReadablePdf(file, uri)) {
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
                return 0;
            }
            renderer = new PdfRenderer(fd);
            return renderer.getPageCount();
        } catch (Throwable t) {
            Log.w(TAG, "PdfRenderer could not open the document; page count 0", t);
            return 0;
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
