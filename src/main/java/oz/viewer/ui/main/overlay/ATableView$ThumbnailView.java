/*
 * Lays out and paints one thumbnail cell: a caption, the page bitmap scaled into a thin black
 * frame, and optional rounded outlines for selection and a marker. Callers set the page layout and
 * texts, then the three-argument setTableWidth computes the destination rectangle that draw relies
 * on; selection and marker rectangles follow it once draw has created them. getHeightSize gives
 * the row height to reserve, and getCacheKey builds the key of this cell's cached bitmap from
 * report name, position, page width and a rounded width ratio.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.util.Locale;

import oz.main.OZStorage;

public class ATableView$ThumbnailView {
	public final static int THUMBNAIL_PAGENUMBER_ALIGN_CENTER = 0;
	public final static int THUMBNAIL_PAGENUMBER_ALIGN_LEFT = 1;

    private Paint mPaint;
    private int mPageNumberAlignment;
    private String mPageIndexString;
    private int mPageIndex;
    private int mPosition;
    private String mReportName;

    private Bitmap mBitmap;
    private boolean mIsLoading;
    private boolean mIsShow;
    private boolean mSelected;
    /**
     * Margins and stroke widths are dp values; draw and the calc methods convert them with
     * AOverlayUtil for insets and strokes.
     */
    private final int SELECTED_STROKE_WIDTH = 8;
    private final int SELECTED_MARGIN = 4;
    private int SELECTED_COLOR = Color.BLUE;
    /**
     * Null until draw first paints a selected cell; afterwards calcDrawRect keeps it in step with
     * mDstRect. mMarkerDstRect works the same way.
     */
    private RectF mSelectedDstRect;
    private boolean mHasThumbnailMarker;
    private final int MARKER_STROKE_WIDTH = 5;
    private final int MARKER_MARGIN = 2;
    private int MARKER_COLOR = 0xFFFF0099;
    private RectF mMarkerDstRect;

    private float mTextSize;
    private int mFontColor;
    private String mPageNumberFormat;
    private Typeface mFont;
    
    public final ATableView tableView;

    /**
     * mSize is the square thumbnail box, 70% of the table width; mTableInitSize holds an initial
     * width and 70% of it as the fallback height for getHeightSize.
     */
    private PointF mSize;
    private PointF mPageSize;
    private PointF mScale;
    private PointF mTableInitSize;
    private PointF mTableSize;

    private PointF mDrawPoint;
    private RectF mDstRect;
    private Rect mSrcRect;

    /**
     * rate is a text size in sp, turned into pixels with the display metrics. Page-number colour
     * and font are read from the table's typeface once, so later typeface changes don't reach this
     * view.
     */
    public ATableView$ThumbnailView(ATableView aTableView, float rate) {
        tableView = aTableView;
        
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, rate, tableView.getContext().getResources().getDisplayMetrics());
        mSize = new PointF();
        mPageSize = new PointF();
        mScale = new PointF();
        mTableSize = new PointF();
        mTableInitSize = new PointF();
        mIsShow = false;
        mHasThumbnailMarker = false;
        mSrcRect = new Rect();
        mDstRect = new RectF();
        mDrawPoint = new PointF();

        mFontColor = tableView.getThumbnailTypeface().getPageNumberColor();
        mFont = tableView.getThumbnailTypeface().getPageNumberFont();
    }

    /**
     * Fits the page into the box: a landscape page keeps 70% of the table width and scales its
     * height, then is centred vertically in height; a portrait page takes mSize.y as height and
     * scales its width, keeping the standard top margin. Either way it is centred horizontally in
     * width. Example: table 200, page 800x600 gives 140x105; page 600x800 gives 105x140.
     */
    private void calcDrawRect(int width, int height) {
        mDrawPoint.x = (int)(mTableSize.x * 0.7);
        mDrawPoint.y = (int)mSize.y;

        int itemMarginHeight;

        itemMarginHeight = getMargin();
        if (mPageSize.x > mPageSize.y) {
            mDrawPoint.y = (int)((mDrawPoint.x / mPageSize.x) * mPageSize.y);
            itemMarginHeight = (int)((height - mDrawPoint.y) / 2.0f);
        } else {
            float scale = mDrawPoint.x / mPageSize.y;
            mDrawPoint.x = (int) (mPageSize.x * scale);
        }
        mDstRect.left = (int)((width - mDrawPoint.x) / 2.0f);
        mDstRect.right = mDstRect.left + (int)mDrawPoint.x;
        mDstRect.top = itemMarginHeight;
        mDstRect.bottom = mDstRect.top + (int)mDrawPoint.y;

        calcSelectedRect();
        calcMarkerRect();
    }

    private void calcMarkerRect() {
        if (mMarkerDstRect != null) {
            mMarkerDstRect.set(mDstRect);
            int D = AOverlayUtil.DpToPx(MARKER_MARGIN);
            mMarkerDstRect.inset(-D, -D);
        }
    }

    private void calcSelectedRect() {
        if (mSelectedDstRect != null) {
            mSelectedDstRect.set(mDstRect);
            int D = AOverlayUtil.DpToPx(SELECTED_MARGIN);
            mSelectedDstRect.inset(-D, -D);
        }
    }

    /**
     * Caption allowance: the pixel text size plus a fixed 20.
     */
    public int _getTextSize() {
		return (int)(mTextSize+20);
    }

    /**
     * Skips drawing until a size is set. Order: clipped caption, selection and marker outlines,
     * black frame, then the bitmap stretched from its full size into mDstRect.
     */
    public void draw(Canvas canvas) {
        if (mSize.x <= 0 || mSize.y <= 0)
            return;

        mPaint.setTextSize(getTextSize());

        final Paint p = mPaint;
        p.setStyle(Paint.Style.FILL);
        p.setColor(mFontColor);
        p.setTypeface(mFont);

        // The caption keeps padding_10 + padding_5 clear on each side and sits 1.8 text sizes
        // below the image bottom.
        int fontXPos = OZStorage.padding_10 + OZStorage.padding_5;
        canvas.save();
        canvas.clipRect(new Rect(fontXPos, 0, canvas.getWidth()-fontXPos, canvas.getHeight()));
        if( mPageNumberAlignment ==  THUMBNAIL_PAGENUMBER_ALIGN_LEFT ) {
            canvas.drawText(mPageIndexString, fontXPos, mDstRect.top+mDrawPoint.y + p.getTextSize()*1.8f, p);
        } else {
        	float pos = (canvas.getWidth()/2.0f) - (p.measureText(mPageIndexString)/2.0f);
            canvas.drawText(mPageIndexString, pos, mDstRect.top+mDrawPoint.y + p.getTextSize()*1.8f, p);
        }
        canvas.restore();

        if (mSelected || mHasThumbnailMarker) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(AOverlayUtil.DpToPxF(SELECTED_STROKE_WIDTH));
            if (mSelected) {
                p.setColor(SELECTED_COLOR);
                if (mSelectedDstRect == null) {
                    mSelectedDstRect = new RectF();
                    calcSelectedRect();
                }
                canvas.drawRoundRect(mSelectedDstRect, SELECTED_STROKE_WIDTH / 2, SELECTED_STROKE_WIDTH / 2, p);
            }

            if (mHasThumbnailMarker) {
                p.setColor(MARKER_COLOR);
                p.setStrokeWidth(AOverlayUtil.DpToPxF(MARKER_STROKE_WIDTH));
                if (mMarkerDstRect == null) {
                    mMarkerDstRect = new RectF();
                    calcMarkerRect();
                }
                canvas.drawRoundRect(mMarkerDstRect, MARKER_STROKE_WIDTH / 2, MARKER_STROKE_WIDTH / 2, p);
            }
        }

        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(AOverlayUtil.getDP());
        canvas.drawRect(mDstRect, p);
        
        if (mBitmap != null) {
            mSrcRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, null);
        }
    }

    public String getCacheKey() {
        return makeKey(mReportName, mPosition, getSize().x, getPageSize().x);
    }

    /**
     * Row height is margin + caption allowance + margin + thumbnail height; before setTableWidth
     * sets mSize, 70% of the width from setTableInitWidth is used instead.
     */
    public int getHeightSize() {
        int additionalHeight = (int)mSize.y > 0 ? (int)mSize.y : (int)mTableInitSize.y;
        return getMargin() + _getTextSize() + getMargin() + additionalHeight;
    }

    public int getMargin() {
        return AOverlayUtil.getDP20();
    }

    /**
     * An empty format falls back to the 1-based number, so index 0 shows 1; a non-empty format is
     * shown as given, without substitution.
     */
    public String getPageIndexString() {
        return (!mPageNumberFormat.isEmpty()) ? mPageNumberFormat : String.format("%d", mPageIndex + 1);
    }

    public PointF getPageSize() {
        return mPageSize;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Divides by the page width in float arithmetic, so a zero width yields infinity or NaN
     * instead of throwing.
     */
    public float getScale() {
        return mScale.x/mPageSize.x;
    }

    public boolean getShow() {
        return mIsShow;
    }

    public PointF getSize() {
        return mSize;
    }

    public PointF getTableSize() {
        return mTableSize;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * Caption becomes the 1-based index and the name, e.g. index 2 and name A give 3. A; a later
     * setPageIndex overwrites it.
     */
    public void setDisplayName(int aPageIndex, String displayName) {
        mPageIndex = aPageIndex;
        mPageIndexString = String.format("%d. %s", aPageIndex + 1, displayName);
    }

    /**
     * The colour is converted with OZStorage.bgr2rgb and made opaque; it is stored even when the
     * marker is switched off.
     */
    public void setHasThumbnailMarker(boolean hasThumbnailMarker, int thumbnailMarkerColor) {
        mHasThumbnailMarker = hasThumbnailMarker;
        int color = OZStorage.bgr2rgb(thumbnailMarkerColor);
        MARKER_COLOR = 0xFF000000 | color;
    }

    public void setLoading(boolean isLoading) {
        mIsLoading = isLoading;
    }

    public void setPageIndex(int aPageIndex, String pageNumberFormat, int pageNumberAlignment) {
        mPageIndex = aPageIndex;
        mPageNumberFormat = pageNumberFormat;
        mPageNumberAlignment = pageNumberAlignment;
        mPageIndexString = getPageIndexString();
    }

    public void setPageLayout(float w, float h) {
        mPageSize.x = w;
        mPageSize.y = h;
    }

    public void setPosition(int aPosition) {
        mPosition = aPosition;
    }

    public void setReportName(String rname) {
        mReportName = rname;
    }

    public void setScaleXY(float x, float y) {
        mScale.x = x;
        mScale.y = y;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setSelectedPageBorderColor(int targetColor) {
        int color = OZStorage.bgr2rgb(targetColor);
        SELECTED_COLOR = 0xFF000000 | color;
    }

    public void setShow(boolean show) {
        mIsShow = show;
    }

    public void setTableInitWidth(int width) {
        mTableInitSize.x = width;
        mTableInitSize.y = (float) (width * 0.7);
    }

    /**
     * Unlike the three-argument form this leaves mDstRect alone, so draw keeps the previous
     * rectangle.
     */
    public void setTableWidth(int width) {
        mTableSize.x = width;
        mSize.x = (int) (width * 0.7);
        mSize.y = mSize.x;
    }

    public void setTableWidth(int tableViewSize, int width, int height) {
        mTableSize.x = tableViewSize;
        mSize.x = (int) (tableViewSize * 0.7);
        mSize.y = mSize.x;
        calcDrawRect(width, height);
    }

    /**
     * Ratio of thumbnail width to page width, at least 0.2, rounded to one decimal and raised by
     * 0.1 when scale*10 is not even. A page width of 0 uses docWidth itself, giving 1.0. Example:
     * docWidth 240, page width 800, position 5 and report name r give 0.3, then 0.4, and key
     * r_5_800_0.4; without a name the key is 5_800_0.4.
     */
    private String makeKey(String reportName, int index, float docWidth, float widthSize) {
        double scale = Math.max(0.2, docWidth / (widthSize != 0 ? widthSize : docWidth));
        // Rounding goes through a US-locale string so parseDouble always sees a dot as the decimal
        // separator.
        scale = Double.parseDouble(String.format(Locale.US, "%.1f", scale));
        
        if (scale * 10 % 2 != 0)
            scale += 0.1;
        
        String widthString = String.format(Locale.ENGLISH, "%.1f", scale);
        return (reportName != null && !reportName.isEmpty()) ? (String.format("%s_%d_%d_%s", reportName, index, (int) widthSize, widthString)) : (String.format("%d_%d_%s", index, (int) widthSize, widthString));
    }
}
