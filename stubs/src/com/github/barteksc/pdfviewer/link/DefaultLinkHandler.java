/*
 * Stand-in for AndroidPdfViewer's DefaultLinkHandler: keeps the PDFView it serves (links are not
 * read by the stand-in).
 */
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultLinkHandler implements LinkHandler {

    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }
}
