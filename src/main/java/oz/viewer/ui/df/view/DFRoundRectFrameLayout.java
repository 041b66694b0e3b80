package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import oz.viewer.ui.df.DFUtils;

/**
 * Frame with a rounded rectangle background (fill, border colour and width, corner radius in dp)
 * and an optional centred image. Subclasses may replace the background in createDrawable and lay
 * out the image in addImageView(ImageView).
 */
public class DFRoundRectFrameLayout extends FrameLayout {
	private static final float DP_DEFAULT_RAD = 10;

	private float mRad = DP_DEFAULT_RAD;
	private int mRectColor;
	private int mBorderColor;
	private float mBorderWidth;
	private ImageView mImageView;

	public DFRoundRectFrameLayout(Context context) {
		super(context);
		initExtra();
	}

	public DFRoundRectFrameLayout(Context context, int color) {
		super(context);
		initExtra();
		mRectColor = color;
		applyRect();
	}

	public DFRoundRectFrameLayout(Context context, Drawable drawable) {
		super(context);
		initExtra();
		addImageView();
		setImageResource(drawable);
		applyRect();
	}

	public DFRoundRectFrameLayout(Context context, Drawable drawable, float dp_rad) {
		super(context);
		initExtra();
		mRad = dp_rad;
		addImageView();
		setImageResource(drawable);
		applyRect();
	}

	public DFRoundRectFrameLayout(Context context, Drawable drawable, int rectColor, int borderColor, int borderWidth) {
		super(context);
		initExtra();
		mRectColor = rectColor;
		mBorderColor = borderColor;
		mBorderWidth = borderWidth;
		addImageView();
		setImageResource(drawable);
		applyRect();
	}

	/**
	 * A rounded rectangle with the given fill and border; the width and radius are in dp.
	 */
	public static Drawable getGDNormalFrame(Context context, int rectColor, int borderColor, float borderWidth, float rad) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(rectColor);
		drawable.setStroke(DFUtils.toDP(context, borderWidth), borderColor);
		drawable.setCornerRadius(DFUtils.toDP_F(context, 1) * rad);
		return drawable;
	}

	public void addImageView() {
		ImageView v = new ImageView(getContext());
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView = v;
		addImageView(v);
	}

	public void addImageView(ImageView v) {
		addView(v, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void applyRect() {
		setBackground(createDrawable());
	}

	public Drawable createDrawable() {
		return getGDNormalFrame(getContext(), mRectColor, mBorderColor, mBorderWidth, mRad);
	}

	public ImageView getImageView() {
		return mImageView;
	}

	public float getRad() {
		return mRad;
	}

	/**
	 * Sets the colours and widths before any background is made; nothing by default.
	 */
	public void initExtra() {
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
	}

	public void setBorderWidth(float dpWidth) {
		mBorderWidth = dpWidth;
	}

	public void setImageResource(Drawable drawable) {
		if (mImageView != null)
			mImageView.setImageDrawable(drawable);
	}

	public void setImageResource(int resId) {
		if (mImageView != null)
			mImageView.setImageResource(resId);
	}

	public void setRad(float dp_rad) {
		mRad = dp_rad;
	}

	public void setRectColor(int color) {
		mRectColor = color;
	}
}
