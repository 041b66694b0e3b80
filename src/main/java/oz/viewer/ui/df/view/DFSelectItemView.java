/*
 * A selectable list item: a rounded frame holding a horizontal row of image, text and check view,
 * whose background switches between selected, deselected and disabled drawables. Colors and border
 * widths are looked up as DFStyleManager style keys, either the fixed item-button keys in
 * initExtra or caller-supplied keys in initEtcItemView. The selected-state setters here only store
 * values in fields, and createSelectedDrawable reads those fields, so a change shows only after
 * applyRect rebuilds the background, as initEtcItemView and setSelected do. setSelected(selected,
 * animate) also drives the check view animation and mutes all colors while the text view is
 * disabled.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

public class DFSelectItemView extends DFRoundRectFrameLayout{
	private static final int COLOR_RECT = 0;
	private static final int COLOR_RECT_SELECTED = 0x19FFFFFF;
	private static final int COLOR_BORDER = 0x99FFFFFF;
	private static final int COLOR_BORDER_SELECTED = 0xFFFFFFFF;
	private static final int COLOR_TEXT = 0xFFFFFFFF;
	private static final int COLOR_DISABLED_TEXT = 0xFFCCCCCC;
	private static final int COLOR_DISABLED = 0x55000000;

	private static final float DP_BODER_SELECTED_WIDTH = 2;
	private static final float DP_BODER_WIDTH = 1;

	private static final int SP_TEXT_SIZE = 20;
	private static final int DP_PADDING = 12;
	private static final int ALPHA_DESELECT = 153;

	/**
	 * False only for the Context-only constructor; updateMargin uses it to decide whether the
	 * image gets a gap before the text.
	 */
	private boolean mHasImage;

	/**
	 * Selected-state fill, border color and border width read by createSelectedDrawable; the
	 * deselected values are held through inherited setters.
	 */
	private int mRectSelectedColor;
	private int mRectBorderSelectedColor;
	private float mRectBorderSelectedWidth;
	private LinearLayout mLayout;
	private TextView mTextView;
	private DFCheckView mCheckView;

	public DFSelectItemView(Context context) {
		super(context, null);
		mHasImage = false;
	}

	public DFSelectItemView(Context context, int res)
	{
		super(context, res);
		mHasImage = true;
	}

	public DFSelectItemView(Context context, Drawable drawable)
	{
		super(context, drawable);
		mHasImage = true;
	}

	public DFSelectItemView(Context context, Drawable drawable, float dp_rad) {
		super(context, drawable, dp_rad);
		mHasImage = true;

	}

	public DFSelectItemView(Context context, Drawable drawable, float dp_rad,
	                        int color_rect, int color_border)
	{
		super(context);
		// SRC_ATOP paints the border color only where the drawable already has alpha, so the icon
		// keeps its shape but takes the border's RGB.
		drawable.setColorFilter(new PorterDuffColorFilter(DFUtils.getRGB((int) DFStyleManager.getInstance().getStyle(color_border)), PorterDuff.Mode.SRC_ATOP));
		initEtcItemView(drawable, dp_rad, color_rect, color_border, -1);
	}

	public DFSelectItemView(Context context, Drawable drawable, float dp_rad,
	                        int color_rect, int color_border, int dp_border_width)
	{
		super(context);
		initEtcItemView(drawable, dp_rad, color_rect, color_border, dp_border_width);

		// Runs after initEtcItemView so that the gallery-button font color replaces the
		// item-button color the text view got when it was built.
		int textColor = DFUtils.getRGB((int) DFStyleManager.getInstance().getStyle(DFStyleManager.IC_IMAGEPICKER_GALLERYBUTTON_FONT_COLOR));
		mTextView.setTextColor(textColor);
	}

	/**
	 * The color and width parameters are style keys resolved through {@link DFStyleManager};
	 * a border width key of -1 means a width of 1.
	 */
	private void initEtcItemView(Drawable drawable, float dp_rad,
	                             int color_rect, int color_border, int dp_border_width)
	{
		mHasImage = true;
		DFStyleManager styleManager = DFStyleManager.getInstance();
		// A negative radius keeps the inherited radius.
		if (dp_rad >= 0) {
			setRad(dp_rad);
		}

		// A key of -1 gives width 1; any other key is looked up and truncated, so a style value of
		// 2.7 becomes 2.
		int border_width = dp_border_width != -1 ? (int) styleManager.getStyle(dp_border_width) : 1;

		addImageView();
		setImageResource(drawable);

		int rectColor = DFUtils.getARGB((int) styleManager.getStyle(color_rect));
		setRectColor(rectColor);
		setBorderColor(DFUtils.getRGB((int) styleManager.getStyle(color_border)));
		setBorderWidth(border_width);

		// A fully transparent fill would make a derived selected color invisible, so it falls back
		// to a fixed translucent white; any other fill uses the disabled variant of the same
		// color.
		int selectColor = rectColor == Color.TRANSPARENT ?
				0x33FFFFFF :
				DFUtils.getDisableColor(DFUtils.getARGB(((int) styleManager.getStyle(color_rect))));

		setRectSelectColor(selectColor);
		setBorderSelectedColor(DFUtils.getRGB((int) styleManager.getStyle(color_border)));
		setBorderSelectedWidth(border_width);

		// Called last, once every normal and selected value has been stored.
		applyRect();
	}

	private void updateMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.getImageView().getLayoutParams();
		// The 12dp gap appears only when both an image and non-empty text are present; with no
		// text the image sits flush against the padding.
		lp.rightMargin = mHasImage == true && mTextView.getText().length() > 0 ? DFUtils.toDP(getContext(), DP_PADDING) : 0;
	}

	private void updateTextViewColor()
	{
		int textColor = DFUtils.getRGB((int) DFStyleManager.getInstance().getStyle(DFStyleManager.IC_ITEMBUTTON_FONT_COLOR));
		// The disabled color is derived from the enabled color, so both follow the same style key.
		int disabledTextColor = DFUtils.getPlaceHolderColor(textColor);
		mTextView.setTextColor(mTextView.isEnabled() == true ? textColor : disabledTextColor);
	}

	@Override
	public void addImageView(ImageView v) {
		// The row has 12dp padding on every side; the image wraps its content, the text stretches,
		// and the check view sits at the right end.
		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		int padding = DFUtils.toDP(getContext(), DP_PADDING);
		mLayout.setPadding(padding, padding, padding, padding);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		mLayout.addView(v, lp);

		mTextView = new TextView(getContext());
		mTextView.setTextSize(SP_TEXT_SIZE);
		mTextView.setTextColor(DFUtils.getRGB((int) DFStyleManager.getInstance().getStyle(DFStyleManager.IC_ITEMBUTTON_FONT_COLOR)));
		{
			mCheckView = new DFCheckView(getContext());
		}

		// Width 0 with weight 10, while the check view has no weight, so the text takes all the
		// width the image and check view leave.
		mLayout.addView(mTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 10));
		mLayout.addView(mCheckView);

		addView(mLayout);

		// Text is still empty here, so the margin starts at 0; setText recomputes it.
		updateMargin();
	}

	public Drawable createDeselectedDrawable() {
		return super.createDrawable();
	}

	public Drawable createDisabledDrawable() {
		// The disabled look is the deselected drawable; the cast means an override of
		// createDeselectedDrawable must return a GradientDrawable.
		return (GradientDrawable) createDeselectedDrawable();
	}

	@Override
	public Drawable createDrawable() {
		Drawable selectedDrawable = createSelectedDrawable();
		Drawable deselectedDrawable = createDeselectedDrawable();
		Drawable disabledDrawable = createDisabledDrawable();

		// StateListDrawable uses the first entry whose states match, so order matters: disabled
		// beats everything, and pressed shows the selected look even when not selected. Example:
		// enabled, pressed, not selected matches the second entry, not the third.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { -android.R.attr.state_enabled }, disabledDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed }, selectedDrawable);
		drawable.addState(new int[] { -android.R.attr.state_selected }, deselectedDrawable);
		drawable.addState(new int[] { android.R.attr.state_selected }, selectedDrawable);
		return drawable;
	}

	public Drawable createSelectedDrawable() {
		// Built from the stored selected-state fields and the current radius.
		return DFRoundRectFrameLayout.getGDNormalFrame(getContext(),
				mRectSelectedColor,
				mRectBorderSelectedColor,
				mRectBorderSelectedWidth,
				getRad()
		);
	}

	@Override
	public void initExtra() {
		super.initExtra();
		DFStyleManager styleManager = DFStyleManager.getInstance();
		// Item-button style: separate fills and thicknesses per state, but the same border color
		// for both.
		int selected_BackgroundColor = DFUtils.getARGB((int)styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_SELECT_BACKGROUND_COLOR));
		int unselected_BackgroundColor = DFUtils.getARGB((int)styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_UNSELECT_BACKGROUND_COLOR));
		int border_Color = DFUtils.getRGB((int)styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_BORDER_COLOR));
		int select_BorderThick = (int) styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_SELECT_BORDER_THICK);
		int unselect_BorderThick = (int) styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_UNSELECT_BORDER_THICK);


		setRectColor(unselected_BackgroundColor);
		setRectSelectColor(selected_BackgroundColor);
		setBorderColor(border_Color);
		setBorderSelectedColor(border_Color);
		setBorderWidth(unselect_BorderThick);
		setBorderSelectedWidth(select_BorderThick);
	}

	public void setBorderSelectedColor(int selectedColor) {
		mRectBorderSelectedColor = selectedColor;
	}

	public void setBorderSelectedWidth(float dpWidth) {
		mRectBorderSelectedWidth = dpWidth;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The text view mirrors the enabled flag so updateTextViewColor and setSelected can read
		// it; the background is muted only on the next setSelected call.
		super.setEnabled(enabled);
		mTextView.setEnabled(enabled);
		updateTextViewColor();
	}

	public void setGravity(int gravity)
	{
		mTextView.setGravity(gravity);
	}

	public void setImageViewSize(int width, int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getImageView().getLayoutParams();
		// A non-positive value leaves that dimension as it was, so setImageViewSize(48, 0) changes
		// only the width.
		if(width > 0)
			lp.width = width;
		if(height > 0)
			lp.height = height;

		requestLayout();
	}

	public void setImageViewSize(int value) {
		setImageViewSize(value, value);
	}

	public void setInnerLayoutGravity(int gravity)
	{
		mLayout.setGravity(gravity);
	}

	public void setOnlyUseImageButton(boolean value) {
		// True shows the text and check view, false hides both so only the image remains; with no
		// check view nothing changes.
		if (value) {
			if (mCheckView == null) {
				return;
			}

			mTextView.setVisibility(View.VISIBLE);
			mCheckView.setVisibility(View.VISIBLE);
		} else {
			if (mCheckView == null) {
				return;
			}

			mTextView.setVisibility(View.GONE);
			mCheckView.setVisibility(View.GONE);
		}
	}

	public void setRectSelectColor(int selectedColor)
	{
		mRectSelectedColor = selectedColor;
	}

	public void setSelected(boolean selected, boolean animate) {
		// The check animation plays only when selecting with animate set; every other call pauses
		// it.
		if(selected && animate && mCheckView != null) {
			mCheckView.requestPlay();
		} else {
			mCheckView.requestPause();
		}

		super.setSelected(selected);

		// While disabled, both states get the muted colors of whichever state now applies, so
		// pressing or reselecting does not change the look.
		if(mTextView.isEnabled() == false) {
			DFStyleManager styleManager = DFStyleManager.getInstance();
			int selected_BackgroundColor = DFUtils.getARGB((int) styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_SELECT_BACKGROUND_COLOR));
			int unselected_BackgroundColor = DFUtils.getARGB((int) styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_UNSELECT_BACKGROUND_COLOR));
			int border_Color = DFUtils.getRGB((int) styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_BORDER_COLOR));
			int select_BorderThick = (int) styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_SELECT_BORDER_THICK);
			int unselect_BorderThick = (int) styleManager.getStyle(DFStyleManager.IC_ITEMBUTTON_UNSELECT_BORDER_THICK);
			int color = isSelected() ? selected_BackgroundColor : unselected_BackgroundColor;
			float borderThick = isSelected() ? select_BorderThick : unselect_BorderThick;

			int alpha = Color.alpha(color);
			// The original alpha is kept and only RGB is taken from the muted color; a fully
			// transparent fill stays transparent instead of being tinted.
			if(alpha != 0) {
				int disabledColor = DFUtils.getPlaceHolderColor(color);
				color = Color.argb(alpha, Color.red(disabledColor), Color.green(disabledColor), Color.blue(disabledColor));
			} else {
				color = Color.TRANSPARENT;
			}

			int borderColor = DFUtils.getPlaceHolderColor(border_Color);

			setRectColor(color);
			setRectSelectColor(color);
			setBorderColor(borderColor);
			setBorderSelectedColor(borderColor);
			setBorderWidth(borderThick);
			setBorderSelectedWidth(borderThick);
			// Rebuilds the background so the muted values take effect immediately.
			applyRect();
		}
	}

	public void setText(String str) {
		mTextView.setText(str);
		// The gap depends on whether the text is empty, so it is recomputed on each text change.
		updateMargin();
	}

	public void setText(int resId) {
		mTextView.setText(resId);
		updateMargin();
	}

	public void setTextColor(int color)
	{
		mTextView.setTextColor(color);
	}

	public void setTextSize(float sp)
	{
		mTextView.setTextSize(sp);
	}

	public void setUseCheckView(boolean value) {
		// Only visibility changes; the check view stays in the row.
		if(mCheckView != null)
			mCheckView.setVisibility(value ? View.VISIBLE : View.GONE);
	}
}
