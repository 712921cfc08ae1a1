/*
 * Stand-in for the android-pdf-viewer library, which no registry serves: only the members the
 * app calls, written from its callers. A PDF renderer is not rebuilt: it opens the named asset,
 * counts its pages, shows the page it is on and reports that page to the listener.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
	void onPageChanged(int page, int pageCount);
}
