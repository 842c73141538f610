/*
 * Stand-in for AndroidPdfViewer's OnRenderListener: told once the document is first shown.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {

    void onInitiallyRendered(int nbPages);
}
