/*
 * Stand-in for the android-pdf-viewer library, which no registry serves: only the members the
 * app calls, written from its callers. A PDF renderer is not rebuilt: it opens the named asset,
 * counts its pages, shows the page it is on and reports that page to the listener.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
	private int currentPage;
	private int pageCount;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(32);
	}

	public Configurator fromAsset(String assetName) {
		return new Configurator(assetName);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.DKGRAY);
		// Only a page counter such as "3 / 10" is drawn here, while the library renders the page
		// itself.
		if (pageCount > 0) {
			canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f,
					getHeight() / 2f, paint);
		}
	}

	public class Configurator {
		private final String assetName;
		private int defaultPage;
		private OnPageChangeListener onPageChangeListener;

		private Configurator(String assetName) {
			this.assetName = assetName;
		}

		public Configurator defaultPage(int defaultPage) {
			this.defaultPage = defaultPage;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
			this.onPageChangeListener = onPageChangeListener;
			return this;
		}

		/**
		 * A document that can't be read is logged, as the library does without an error
		 * listener, and leaves the view empty.
		 */
		public void load() {
			// Reading and counting run at once on the calling thread here, while the library
			// decodes the document in the background.
			try {
				InputStream in = getContext().getAssets().open(assetName);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				Matcher matcher = PAGE.matcher(out.toString("ISO-8859-1"));
				pageCount = 0;
				while (matcher.find()) {
					pageCount++;
				}
				if (pageCount == 0) {
					throw new IOException("no pages in " + assetName);
				}
			} catch (IOException e) {
				Log.e("PDFView", "load pdf error", e);
				pageCount = 0;
				invalidate();
				return;
			}
			currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
			invalidate();
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageChanged(currentPage, pageCount);
			}
		}
	}
}
