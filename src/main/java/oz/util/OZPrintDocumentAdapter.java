/*
 * Turns the report into an Android print job. onLayout stores the print attributes and reports the
 * sheet count; onWrite needs those attributes to build a PrintedPdfDocument, then draws each
 * requested sheet. Each sheet is a grid of cells, and the renderer draws one report page into each
 * cell through OZPageView.nativeOnDrawPage.
 */
package oz.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;

import oz.main.OZPageView;

/**
 * The report as a print job: one page to a sheet, or for a handout pagesInOne pages in a grid,
 * each drawn by the renderer onto the sheet's PDF page.
 */
public class OZPrintDocumentAdapter extends PrintDocumentAdapter {
	private final Context mContext;
	private final OZPageView mPageView;
	private final String mJobName;
	private final int mTotalPages;
	private final int mPerSheet;
	private PrintAttributes mAttributes;

	public OZPrintDocumentAdapter(Context context, OZPageView pageView, String jobName, int totalPages, int pagesInOne, boolean handout) {
		mContext = context;
		mPageView = pageView;
		mJobName = jobName;
		mTotalPages = totalPages;
		// Clamped to at least 1 so the sheet count and grid division never divide by zero.
		mPerSheet = handout ? Math.max(1, pagesInOne) : 1;
	}

	/** The number of sheets: the pages, one to a sheet or, for a handout, pagesInOne to a sheet. */
	private int getSheetCount() {
		// Ceiling division: 10 pages at 4 per sheet give (10 + 3) / 4 = 3 sheets.
		return (mTotalPages + mPerSheet - 1) / mPerSheet;
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
			LayoutResultCallback callback, Bundle extras) {
		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}
		mAttributes = newAttributes;
		PrintDocumentInfo info = new PrintDocumentInfo.Builder(mJobName + ".pdf")
				.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
				.setPageCount(getSheetCount())
				.build();
		// Asks the print system to rewrite only when the attributes changed.
		callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
	}

	@Override
	public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
			WriteResultCallback callback) {
		PrintedPdfDocument document = new PrintedPdfDocument(mContext, mAttributes);
		try {
			for (int sheet = 0; sheet < getSheetCount(); sheet++) {
				if (cancellationSignal.isCanceled()) {
					callback.onWriteCancelled();
					return;
				}
				// PDF pages are numbered by sheet index, so a skipped sheet leaves a gap the print
				// system expects.
				if (!contains(pages, sheet)) {
					continue;
				}
				PdfDocument.Page page = document.startPage(sheet);
				drawSheet(page.getCanvas(), sheet);
				document.finishPage(page);
			}
			try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
				document.writeTo(out);
			}
			callback.onWriteFinished(pages);
		} catch (IOException e) {
			callback.onWriteFailed(e.getMessage());
		} finally {
			// Runs on every path, including a cancel partway through.
			document.close();
		}
	}

	/** Draws the sheet's pages in a grid (one cell unless it is a handout). */
	private void drawSheet(Canvas canvas, int sheet) {
		// Near-square grid: 4 per sheet gives 2×2, 3 gives 2×2 with one empty cell, and 6 gives 3
		// columns by 2 rows.
		int columns = (int) Math.ceil(Math.sqrt(mPerSheet));
		int rows = (mPerSheet + columns - 1) / columns;
		float cellWidth = canvas.getWidth() / (float) columns;
		float cellHeight = canvas.getHeight() / (float) rows;
		for (int i = 0; i < mPerSheet; i++) {
			int pageIndex = sheet * mPerSheet + i;
			// The last sheet may be only partly filled.
			if (pageIndex >= mTotalPages) {
				break;
			}
			canvas.save();
			canvas.translate((i % columns) * cellWidth, (i / columns) * cellHeight);
			// The page is drawn at full-sheet size and shrunk into its cell after the move to the
			// cell's corner.
			canvas.scale(1.0f / columns, 1.0f / rows);
			// The renderer counts pages from 1.
			mPageView.nativeOnDrawPage(canvas, pageIndex + 1);
			canvas.restore();
		}
	}

	private static boolean contains(PageRange[] ranges, int page) {
		for (PageRange range : ranges) {
			if (range.equals(PageRange.ALL_PAGES) || (range.getStart() <= page && page <= range.getEnd())) {
				return true;
			}
		}
		return false;
	}
}
