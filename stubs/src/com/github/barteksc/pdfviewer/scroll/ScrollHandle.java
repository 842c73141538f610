/*
 * Stand-in for AndroidPdfViewer's ScrollHandle: the type Configurator.scrollHandle takes.
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
