/*
 * An image button with a transparent background, zero padding and square FrameLayout sizing, whose
 * image is loaded from an asset path. mURL holds the requested path and mRealURL holds the path
 * whose drawable is shown. setImageDrawable() compares them and loads only when they differ. The
 * constructor that takes only a base view skips init, so that button has no image or layout until
 * init is called.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class AEditableImageButton extends ImageButton implements AEditableChildView {
	private AEditableBaseView mBaseView;

	private String mRealURL;

	private String mURL;

	public AEditableImageButton(Context context, AEditableBaseView baseView) {
		super(context);
		setBaseView(baseView);
	}
	
	public AEditableImageButton(Context context, String URL, int size) {
		super(context);

		init(URL, size);
	}

	public AEditableImageButton(Context context, String URL, int size, AEditableBaseView baseView) {
		super(context);

		setBaseView(baseView);

		init(URL, size);
	}
	
	private void setBaseView(AEditableBaseView baseView) {
		mBaseView = baseView;
	}

	@Override
	public AEditableBaseView getBaseView() {
		return mBaseView;
	}

	public String getImageURL() {
		return mURL;
	}

	public String getRealImageURL() {
		return mRealURL;
	}

	/**
	 * Init a Button by Image URL
	 * 
	 * @param URL
	 */
	public void init(final String URL, int ButtonSize) {
		// The size is used for both width and height.
		init_Background();
		init_Image(URL);
		init_Padding();
		init_Layout(ButtonSize);
	}
	
	/**
	 * Init by Background
	 */
	public void init_Background() {
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Init by Image
	 * @param URL
	 */
	public void init_Image(final String URL) {
		setImageURL(URL);
		setImageDrawable();
	}
	
	/**
	 * Init by Layout
	 */
	public void init_Layout(int size) {
		setLayoutParams(new FrameLayout.LayoutParams(size, size));
	}
	
	/**
	 * Init by Padding
	 */
	public void init_Padding() {
		setPadding(0, 0, 0, 0);		
	}

	public void setImageDrawable() {
		boolean needUpdate = false;

		final String URL = getImageURL();
		Drawable drawable = null;

		// Example: shown "a.png" and requested "a.png" skips the load; requested "b.png" loads it
		// and records it as shown.
		if ((null != getRealImageURL() && getRealImageURL().equals(URL))
				|| (null == URL && null == getRealImageURL())) {
			needUpdate = false;
		} else {
			drawable = AEditableUtil.getOZDrawableFromAssetPath(getContext(), URL);
			needUpdate = true;
		}

		if (needUpdate) {
			setRealImageURL(URL);
			setImageDrawable(drawable);
		}
	}

	public void setImageURL(final String URL) {
		mURL = URL;
	}

	public void setRealImageURL(final String realURL) {
		mRealURL = realURL;
	}
}
