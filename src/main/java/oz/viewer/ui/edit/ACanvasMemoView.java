/*
 * Draws and lays out an editable memo box: a filled rectangle, word-wrapped caption text, then a
 * thin black border, followed by whatever the base class draws. On the first draw with an empty
 * rect, it either maps the controller's rect into view coordinates or centers a default-sized box.
 * It then hands the result back to the controller with setProperties. Each draw uses the real rect
 * while moving or in change mode 2, and the plain rect otherwise. That same choice drives the wrap
 * width, text positions and clipping. Touches go to a gesture detector, and only a down press
 * inside the box on a memo that is not already selected is claimed.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import oz.main.OZStorage;

import app.edit.DrawDimens;
import app.edit.MemoTapListener;

public class ACanvasMemoView extends ACanvasObjectView {

	/**
	 * Source of colors, font size and style, alignment, transparency and caption. It is replaced
	 * only through setMemoInfo.
	 */
	private AMemoInfo 	mInfo;
	public Bitmap 		m_bitmapSetting;		// 설정
	/**
	 * Baseline of the last drawn text line. onDraw writes mRealXYPos while moving or in change
	 * mode 2, and mXYPos otherwise. The getters hand out these live objects.
	 */
	private PointF		mXYPos;
	private PointF		mRealXYPos;
	private Rect		mTempRect;
	private RectF		mTempRectF;
	private Paint 		mTempPaint;
	/**
	 * Color digits without the leading '#'. onDraw adds the '#' before calling Color.parseColor.
	 */
	private String 		mFontColor;
	private String 		mFillColor;
	private float		mStrokeWidth;

	public final int	TOP_1 = 3;
	public final int	TOP_2 = 4;
	public final int	TOP_3 = 5;

	public ACanvasMemoView(Context context, AEditableBaseView baseView, AMemoInfo info, AControllerMemo controller) {
		super(context, baseView, controller);

		setMemoInfo(info);

		mXYPos			= new PointF();
		mRealXYPos		= new PointF();
		mTempRect		= new Rect();
		mTempRectF		= new RectF();
		mTempPaint		= new Paint();

		// Resets the middle layout's canvas scale to 1.0 before the memo is first laid out.
		getBaseView().m_imageEditor_middle_Layout.setCanvasScale(1.0f);
		mGestureDetector = new GestureDetector(context, new MemoTapListener(this, 0), null, false);

		// Marks this memo as the static selected object. onTouchEvent compares against it to
		// decide whether to take a down press.
		AEditableBaseView.m_selectedObject 	= this;

		// A 1 dp border converted to pixels. For example, this is 3.0 on a display with density 3.
		mStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

		initBitmap();
		// Clears the will-not-draw flag so that onDraw is called for this view.
		setWillNotDraw(false);
		invalidate();
	}

	private String getItemFillColor() { return mFillColor; }

	private String getItemFontColor() { return mFontColor; }

	private float getItemStrokeWidth() { return mStrokeWidth; }

	/**
	 * Wraps one line by trying ever shorter prefixes until one fits the box width minus padding on
	 * both sides. It then recurses on the rest. For example, if "abcdef" fits only four
	 * characters, this yields "abcd\nef\n". Every produced line ends with "\n", and empty text
	 * yields an empty builder.
	 */
	private StringBuilder getSplitedText(String text, Paint paint) {
		StringBuilder	builder = new StringBuilder();
		Rect rect = new Rect();

		for (int i=0 ; i<text.length() ; i++) {
			// 텍스트 글자수 비교
			paint.getTextBounds(text, 0, text.length() - i, rect);
			if (isMoveMode() || this.getChangeMode() == 2) {
				// The i == length-1 case keeps a single character when even that is too wide. This
				// means each step consumes at least one character and the recursion always
				// shrinks.
				if (rect.width() + DrawDimens.textPadding*2 < getRealRect().width() || i == text.length() - 1) {
					builder.append(text.substring(0, text.length() - i));
					builder.append("\n");

					// When i is 0 the whole text fit, the remainder is empty, and the recursive
					// call returns nothing.
					builder.append(getSplitedText(text.substring(text.length() - i, text.length()), paint).toString());
					break;
				}
			}
			else {
				if (rect.width() + DrawDimens.textPadding*2 < getRect().width() || i == text.length() - 1) {
					builder.append(text.substring(0, text.length() - i));
					builder.append("\n");

					builder.append(getSplitedText(text.substring(text.length() - i, text.length()), paint).toString());
					break;
				}
			}
		}

		return builder;
	}

	/**
	 * Splits the caption into paragraphs at "\n" and wraps each one to the box. StringTokenizer
	 * skips empty tokens, so blank lines disappear. Null or empty text returns null.
	 */
	private StringBuilder getTextToken(String text, Paint paint) {
		if (text == null || "".equals(text)) {
			return null;
		}

		StringTokenizer st = new StringTokenizer(text, "\n");
		int tokenCount = st.countTokens();

		if (tokenCount > 0) {
			String[] strArray = new String[tokenCount];
			StringBuilder builder = new StringBuilder();

			for(int i=0 ; i<tokenCount ; i++) {
				if (st.hasMoreTokens()) {
					strArray[i] = st.nextToken();
					builder.append(getSplitedText(strArray[i], paint).toString());
				}
				else {
					builder.append("");
				}
			}

			return builder;
		}

		return null;
	}

	/**
	 * Splits already-wrapped text into its display lines. As above, empty lines are dropped, and
	 * null or empty input gives null.
	 */
	private String[] getTextToken(String text) {
		if (text == null || "".equals(text)) {
			return null;
		}

		StringTokenizer st = new StringTokenizer(text, "\n");
		int tokenCount = st.countTokens();

		if (tokenCount > 0) {
			String strArray[] = new String [tokenCount];

			for (int i = 0; i < tokenCount; ++i) {
				if (st.hasMoreTokens()) {
					strArray[i] = st.nextToken();
				}
				else {
					strArray[i] = "";
				}
			}

			return strArray;
		}

		return null;
	}

	private void initBitmap() {
		try {
			InputStream iconStream = getResources().getAssets().open(OZStorage.getImagePath("resource/tracker_rotate@2x.png"));
			Drawable iconDrawable;
			try {
				iconDrawable = OZStorage.getDrawable(iconStream);
			} finally {
				iconStream.close();
			}
			// The icon edge comes from the rotate tracker image's height. For a 96-pixel-high
			// drawable, the setting and size icons become 96x96 and the other three become 72x72.
			int iconSize = iconDrawable.getIntrinsicHeight();
			Bitmap originalBitmapSetting = m_bitmapSetting = decodeAsset("resource/memo_icon_setting@2x.png");
			m_bitmapSetting = Bitmap.createScaledBitmap(originalBitmapSetting, iconSize, iconSize, true);

			Bitmap originalBitmapSize = m_bitmapSize = decodeAsset("resource/memo_icon_size@2x.png");
			m_bitmapSize = Bitmap.createScaledBitmap(originalBitmapSize, iconSize, iconSize, true);

			Bitmap originalBitmapForeground = m_bitmapForeground = decodeAsset("resource/tracker_foreground@2x.png");
			m_bitmapForeground = Bitmap.createScaledBitmap(originalBitmapForeground, iconSize * 3 / 4, iconSize * 3 / 4, true);

			Bitmap originalBitmapBackground = m_bitmapBackground = decodeAsset("resource/tracker_background@2x.png");
			m_bitmapBackground = Bitmap.createScaledBitmap(originalBitmapBackground, iconSize * 3 / 4, iconSize * 3 / 4, true);

			Bitmap originalBitmapDelete = m_bitmapDeleteImamge = decodeAsset("resource/tracker_garbage@2x.png");
			m_bitmapDeleteImamge = Bitmap.createScaledBitmap(originalBitmapDelete, iconSize * 3 / 4, iconSize * 3 / 4, true);

			m_icon_size = m_bitmapSize.getHeight();
			m_icon_size3_4 = m_bitmapForeground.getHeight();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the path relative to the assets root and closes the stream even if decoding throws.
	 */
	private Bitmap decodeAsset(String path) throws IOException {
		InputStream is = getContext().getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	public float getItemMemoRealXPos() {
		return getItemMemoRealXYPos().x;
	}

	public PointF getItemMemoRealXYPos() {
		return mRealXYPos;
	}

	public float getItemMemoRealYPos() {
		return getItemMemoRealXYPos().y;
	}

	public float getItemMemoXPos() {
		return getItemMemoXYPos().x;
	}

	public PointF getItemMemoXYPos() {
		return mXYPos;
	}

	public float getItemMemoYPos() {
		return getItemMemoXYPos().y;
	}

	public AControllerMemo getMemoController() {
		return (AControllerMemo)getController();
	}

	public AMemoInfo getMemoInfo() {
		return mInfo;
	}

	/**
	 * Lays out the box on first use, then paints fill, text and border in that order so the border
	 * stays on top of the text.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0 || getMemoInfo() == null) {
			super.onDraw(canvas);
			return;
		}

		// m_canvasW is the divisor from canvas to view coordinates. A value of 2 halves every
		// controller coordinate and font size below.
		float canvasScale = getBaseView().m_canvasW;
		float txtX;
		float txtY;

		// An empty rect at the origin means the box has not been placed yet. Once setRect gives it
		// a size, this block is skipped.
		if (getRect().left == 0 && getRect().top == 0 && getRect().isEmpty()) {
			float w = getBaseView().getDstRect().width();
			float h = getBaseView().getDstRect().height();

			float minWidth 	= 250	*  OZStorage.getDensityDPI();
			float minHeight = 80	*  OZStorage.getDensityDPI();

			// memoInfo의 폰트 사이즈 설정
			if (getMemoInfo().getFontSize() == 0) {
				// A font size of 0 is filled from the controller's scaled size. For example, 36
				// with m_canvasW 2 stores 18.
				getMemoInfo().setFontSize(Math.round(getMemoController().getScaledFontSize() / getBaseView().m_canvasW));
			}

			float left, top, right, bottom;
			mTempRectF.set(0, 0, w, h);
			// When the image is smaller than 250x80 dp, one side of the box becomes the minimum
			// and the other keeps the image's size. Comparing minHeight*w with minWidth*h picks
			// the side. With w=100, h=400, minWidth=250 and minHeight=80, 8000 < 100000, so the
			// box becomes 100 wide and 80 high.
			if (w < minWidth || h < minHeight) {
				float landRatio = minHeight * w;
				float portRatio = minWidth * h;
				if (landRatio < portRatio) {
					mTempRectF.top = 0;
					mTempRectF.bottom = minHeight;
				} else {
					mTempRectF.left = 0;
					mTempRectF.right = minWidth;
				}

				//X, Y 값 지정
				if (getMemoController().getRect().width() == 0 || getMemoController().getRect().height() == 0) {
					// With no usable controller rect, the box is centered in the middle layout.
					left = getBaseView().m_imageEditor_middle_Layout.getWidth() / 2.0f - mTempRectF.width() / 2.0f;
					top = getBaseView().m_imageEditor_middle_Layout.getHeight() / 2.0f - mTempRectF.height() / 2.0f;

					right = left + mTempRectF.width();
					bottom = top + mTempRectF.height();

					setRect(left, top, right, bottom);

					getMemoController().setProperties(getRect(), getMemoInfo());
				} else {
					// Maps canvas coordinates to the view. For example, a controller left of 200
					// with canvasScale 2 and an image left of 30 gives 130.
					left   = getMemoController().getRect().left   / canvasScale + getBaseView().getDstRect().left;
					top    = getMemoController().getRect().top    / canvasScale + getBaseView().getDstRect().top;
					right  = getMemoController().getRect().right  / canvasScale + getBaseView().getDstRect().left;
					bottom = getMemoController().getRect().bottom / canvasScale + getBaseView().getDstRect().top;

					setRect(left, top, right, bottom);

					getMemoController().setProperties(getRect(), getMemoInfo());
				}
			} else {
				//RectF가 지정되어 있는 경우 RectF 값으로 지정
				if (getMemoController().getRect().isEmpty()) {
					// A default 250x80 dp box, truncated to whole pixels, is centered in the
					// editable view.
					left   = getBaseView().getEditableViewWidth()  / 2.0f - (int)(250 * OZStorage.getDensityDPI() / 2.0f);
					top    = getBaseView().getEditableViewHeight() / 2.0f - (int)(80 * OZStorage.getDensityDPI() / 2.0f);
					right  = left + (int)(250 * OZStorage.getDensityDPI());
					bottom = top  + (int)(80 * OZStorage.getDensityDPI());
				}
				else {
					left   = getMemoController().getRect().left   / canvasScale + getBaseView().getDstRect().left;
					top    = getMemoController().getRect().top    / canvasScale + getBaseView().getDstRect().top;
					right  = getMemoController().getRect().right  / canvasScale + getBaseView().getDstRect().left;
					bottom = getMemoController().getRect().bottom / canvasScale + getBaseView().getDstRect().top;
				}

				setRect(left, top, right, bottom);

				getMemoController().setProperties(getRect(), getMemoInfo());
			}
		}

		// The single paint is reused, so it is reset to drop the previous draw's style, color and
		// text settings.
		Paint paint = mTempPaint;
		paint.reset();

		// Background
		if (!getMemoInfo().isTransparent()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#" + getItemFillColor()));
			paint.setAlpha(getMemoInfo().getFillAhpha());

			if (isMoveMode() || this.getChangeMode() == 2) {
				canvas.drawRect(getRealRect(), paint);
			}
			else {
				canvas.drawRect(getRect(), paint);
			}
		}

		// 글자 색 (채우기 투명도는 적용되지 않음)
		paint.setColor(Color.parseColor("#" + getItemFontColor()));
		// Scaled font size divided by the canvas scale. For example, 36 at scale 2 gives 18-pixel
		// text.
		paint.setTextSize(getMemoController().getScaledFontSize() / canvasScale);
		paint.setTypeface(Typeface.create(paint.getTypeface(), getMemoInfo().getFontStyle()));

		Rect r = mTempRect;

		//*************************************************
		// Memo 위치 계산
		//*************************************************
		String temp = getMemoInfo().getLabelCaption();
		// The bounds of the whole caption serve as the height of one line.
		paint.getTextBounds(temp, 0, getMemoInfo().getLabelCaption().length(), r);
		int labelHeightWithoutLineSpacing = r.height();
		// The wrapped text is split again so that each wrapped piece becomes its own line.
		String token = (getTextToken(getMemoInfo().getLabelCaption(), paint) == null ? "" : getTextToken(getMemoInfo().getLabelCaption(), paint).toString());
		String[] tokens = getTextToken(token);
		int lineCount = (tokens == null ? 0 : tokens.length);
		int labelHeight = labelHeightWithoutLineSpacing * lineCount;
		// With a 20-pixel line, spacing is 6. Two lines then take 2*20 + 2*6 = 52.
		float lineSpacing = labelHeightWithoutLineSpacing * 0.3f;
		float labelHeightWithLineSpacing = labelHeight + lineCount * lineSpacing;

		for (int i=0 ; i<lineCount ; ++i) {
			RectF refRect;
			PointF txtPointF;

			// Each iteration overwrites the same point, so after the loop it holds the last line's
			// position.
			if (isMoveMode() || this.getChangeMode() == 2) {
				refRect = getRealRect();
				txtPointF = mRealXYPos;
			}
			else {
				refRect = getRect();
				txtPointF = mXYPos;
			}

			// Align values other than 0, 1 or 2 leave x as it was from the previous line or draw.
			switch (getMemoInfo().getParagraphHorizontalAlign()) {
			case 1:	// left
				txtX = (int)(refRect.left + DrawDimens.textPadding);

				txtPointF.x = txtX;
				break;
			case 2:	// right
				txtX = (int)(refRect.right - paint.measureText(tokens[i]) - DrawDimens.textPadding);

				txtPointF.x = txtX;
				break;
			case 0:	// center
				txtX = (int)(refRect.left + refRect.width() / 2.0f - paint.measureText(tokens[i]) / 2.0f);

				txtPointF.x = txtX;
				break;
			default:
				break;
			}

			switch (getMemoInfo().getParagraphVerticalAlign()) {
			case 1:	// top
				// Baseline of line i is top + (h+s)*(i+1). With top 100, h 20 and s 6, the lines
				// sit at 126 and 152.
				txtY = refRect.top + labelHeightWithoutLineSpacing + lineSpacing;
				txtPointF.y = (int)(txtY + (labelHeightWithoutLineSpacing + lineSpacing) * i);
				break;
			case 2:	// bottom
				// The block's total height is taken from the bottom. With bottom 200, the two
				// lines of 52 total land at 168 and 194.
				txtY = refRect.bottom - labelHeightWithLineSpacing + labelHeightWithoutLineSpacing;
				txtPointF.y = (int)(txtY + (labelHeightWithoutLineSpacing + lineSpacing) * i);
				break;
			case 0:	// middle
				// The block is centered on the rect's middle. With top 100 and height 100, two
				// lines land at 147 and 173.
				txtY = (int)(refRect.top + refRect.height() / 2.0f + labelHeightWithLineSpacing / 2.0f - (labelHeightWithoutLineSpacing + lineSpacing) * (lineCount - (i + 1)) - lineSpacing / 2.0f);
				txtPointF.y = txtY;
				break;
			default:
				break;
			}

			// Rect에 의해서 만들어진 플램에 영역을 벗어나면 글자를 그려지지 않는다
			float dh = DrawDimens.lineWidth / 2.0f;

			if (isMoveMode() || this.getChangeMode() == 2) {
				mTempRectF.set(getRealRect());
				mTempRectF.inset(-dh, -dh);
			}
			else {
				mTempRectF.set(getRect());
				mTempRectF.inset(-dh, -dh);
			}

			// The clip is widened by half the border width so glyphs under the border line still
			// show. It is restored after each line, so the later drawing in this call is not clipped.
			canvas.save();
			canvas.clipRect(mTempRectF);
			canvas.drawText(tokens[i], txtPointF.x, txtPointF.y, paint);
			canvas.restore();
		}

		// 영역을 만드는 라인 때문에 위치 오차 발생
		float dh = DrawDimens.lineWidth / 2.0f;

		if (isMoveMode() || this.getChangeMode() == 2) {
			mTempRectF.set(getRealRect());
			mTempRectF.inset(-dh, -dh);
		}
		else {
			mTempRectF.set(getRect());
			mTempRectF.inset(-dh, -dh);
		}

		// The border is a 1 dp black stroke around the rect, widened outward by half the line
		// width.
		paint.reset();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF000000);
		paint.setStrokeWidth(getItemStrokeWidth());
		canvas.drawRect(mTempRectF, paint);

		// The base class draws after the memo content, on top of it.
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every raw event before the coordinates are converted.
		mGestureDetector.onTouchEvent(event);

		float tx = event.getX();
		float ty = event.getY();

		// Converts view touch coordinates through the middle layout's scale, so they can be
		// compared with getRect.
		Point p = getBaseView().m_imageEditor_middle_Layout.getScaledTouch(tx, ty);

		tx = p.x;
		ty = p.y;

		// With nothing selected, the raw event is also passed to the parent's onTouchEvent.
		if (AEditableBaseView.m_selectedObject == null)
			((ViewGroup) this.getParent()).onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down press is taken only inside the box and only when this memo is not already
			// selected. Returning false on down means the rest of that gesture is not delivered
			// here. Every other action returns false.
			if (!getRect().contains(tx, ty)) {
				return false;
			} else {
				if (AEditableBaseView.m_selectedObject == this)
					return false;
				return true;
			}
		}

		return false;
	}

	public void setItemMemoRealXPos(float pos) { getItemMemoRealXYPos().x = pos; }

	public void setItemMemoRealXYPos(float x, float y) {
		getItemMemoRealXYPos().set(x, y);
	}

	public void setItemMemoRealXYPos(PointF xy) {
		getItemMemoRealXYPos().set(xy);
	}

	public void setItemMemoRealYPos(float pos) { getItemMemoRealXYPos().y = pos; }

	public void setItemMemoXPos(float pos) { getItemMemoXYPos().x = pos; }

	public void setItemMemoXYPos(float x, float y) {
		getItemMemoXYPos().set(x, y);
	}

	public void setItemMemoYPos(float pos) { getItemMemoXYPos().y = pos; }

	/**
	 * The colors are copied at set time, so later color changes in the info are not seen until
	 * this is called again. info is dereferenced, so it must not be null.
	 */
	public void setMemoInfo(AMemoInfo info) {
		mInfo = info;

		{
			mFontColor = info.getFontColor();
			mFillColor = info.getFillColor();
		}
	}
}
