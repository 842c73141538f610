/*
 * Stand-in for AndroidPdfViewer's LinkHandler: the type Configurator.linkHandler takes.
 */
package com.github.barteksc.pdfviewer.link;

public interface LinkHandler {
}
