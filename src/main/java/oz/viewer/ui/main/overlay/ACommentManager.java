/*
 * Hosts the comment toolbar. It creates an AEditableBaseView whose AEditableBottomBar is the view
 * this overlay places bottom-centred in the bottom toolbar area. The bar calls back through the
 * BaseCommentAble methods, which mostly pass through to the native controller for pens, colours,
 * thickness, memo defaults and clearing. Which tool buttons show is kept here in mButtonVisible
 * and set through setButtonVisible. The bar starts invisible until shown.
 */
package oz.viewer.ui.main.overlay;

import android.app.AlertDialog;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.edit.EmptyClickListener;
import app.listener.ClearCommentListener;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.edit.AEditableBaseView;
import oz.viewer.ui.edit.AEditableBottomBar;

/**
 * The comment toolbar: the editable bottom bar of the pen, highlighter, eraser, memo and image
 * tools, shown in comment mode. Pen state lives in the native controller; the buttons the
 * document allows are set by the native side through setButtonVisible.
 */
public class ACommentManager extends AutoHideAbleOZOverlayView implements AEditableBottomBar.BaseCommentAble {
	/**
	 * Button ids used as keys in mButtonVisible; each IsVisible method reads one of them.
	 */
	public static final int BUTTON_PEN = 0;
	public static final int BUTTON_HPEN = 1;
	public static final int BUTTON_ERASER = 2;
	public static final int BUTTON_ERASER_ALL = 3;
	public static final int BUTTON_COLOR = 4;
	public static final int BUTTON_THICK = 5;
	public static final int BUTTON_MEMO = 6;
	public static final int BUTTON_IMAGE = 7;
	public static final int BUTTON_SELECT_COMP_STROKE = 8;
	public static final int BUTTON_SELECT_COMP_FILL = 9;

	private AEditableBaseView mBaseView;
	/**
	 * An id that was never set reads as visible, so a tool shows until the native side hides it.
	 */
	private SparseBooleanArray mButtonVisible = new SparseBooleanArray();

	public ACommentManager(OverlayLayout parent) {
		super(parent, OZOverlayLayout.OVERLAY_VIEW_COMMENT_TOOLBAR);
		// The base view must exist before the bottom bar, because the bar is built with it.
		// getView checks mBaseView for null, so a call made before this point returns null instead
		// of failing.
		mBaseView = new AEditableBaseView(getContext());
		mBaseView.setBottomBar(new AEditableBottomBar(getContext(), mBaseView, false, this, getOZParent().getMainFrameView()));
		// getView now returns the bottom bar, so this hides the bar that was just built.
		getView().setVisibility(View.INVISIBLE);
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		ViewGroup layout = (ViewGroup) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM);
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER);
		// Lifts the bar 15 dp off the bottom edge of the area; it wraps its content.
		p.bottomMargin = AOverlayUtil.DpToPx(15);
		layout.addView(view, p);
	}

	@Override
	public View getView() {
		return mBaseView == null ? null : mBaseView.getBottomBar();
	}

	public AEditableBaseView getBaseView() {
		return mBaseView;
	}

	public void setButtonVisible(int id, boolean visible) {
		mButtonVisible.put(id, visible);
		// Marks the overlay for a view update so the new visibility takes effect.
		requestNeedUpdateView();
	}

	private boolean isButtonVisible(int id) {
		return mButtonVisible.get(id, true);
	}

	public void selectCommentToolMode(int mode, boolean show) {
		// Sets the mode on the base view and signals the change; with show, the bar also updates
		// its mode background.
		mBaseView.setCommentMode(mode);
		mBaseView.setCommentModeChange(mode);
		if (show) mBaseView.getBottomBar().setModeBackground();
	}

	public void selectPen(int pen) {
		// The native controller is told first, since it keeps the selected pen, and the base view
		// follows.
		getNativeController().commentSetSelectedPen(pen);
		mBaseView.setCommentModeChange(pen);
	}

	/**
	 * The colour comes in BGR order, as the native side keeps it.
	 */
	public void setPenColor(int pen, int color) {
		// The base view converts the colour through setPenColorBGRtoRGB before using it.
		mBaseView.setPenColorBGRtoRGB(pen, color);
	}

	public void setPenThick(int pen, int thick) {
		mBaseView.setPenThick(pen, thick);
	}

	public void clearComment() {
		getNativeController().commentClear();
	}

	/**
	 * With confirm, asks first when the document wants it.
	 */
	public void clearComment(boolean confirm) {
		// Asks only when the caller wants a confirmation and the native side reports that clearing
		// needs one; otherwise it clears at once. ClearCommentListener and EmptyClickListener
		// decide what each answer does.
		if (confirm && getNativeController().isCommentClearNeedConfirm()) {
			AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
			ab.setMessage(OZAndroidResource.getResource("image.edit.remove.all.edits"));
			ab.setPositiveButton(OZAndroidResource.getResource(60019), new ClearCommentListener(this));
			ab.setNegativeButton(OZAndroidResource.getResource(60020), new EmptyClickListener());
			ab.show();
		} else {
			clearComment();
		}
	}

	@Override
	public void CommentConfirmClearForScript(boolean confirm) {
		// Scripts take the same path as the toolbar, so a confirmation dialog can appear here too.
		clearComment(confirm);
	}

	@Override
	public boolean IsEraserConfirm() {
		return getNativeController().isCommentClearNeedConfirm();
	}

	@Override
	public void RemoveEditObj() {
		getNativeController().removeEditObj();
	}

	@Override
	public void SetCommentShow(boolean show) {
		if (show) show(); else hide();
	}

	@Override
	public void SetIgnoreAutoHide(boolean ignore) {
		setIgnoreAutoHide(ignore);
	}

	/**
	 * Each visibility query reads its button id and gives true when the id was never set.
	 */
	@Override
	public boolean IsVisiblePen() { return isButtonVisible(BUTTON_PEN); }

	@Override
	public boolean IsVisibleHPen() { return isButtonVisible(BUTTON_HPEN); }

	@Override
	public boolean IsVisibleEraser() { return isButtonVisible(BUTTON_ERASER); }

	@Override
	public boolean IsVisibleEraserAll() { return isButtonVisible(BUTTON_ERASER_ALL); }

	@Override
	public boolean IsVisibleColor() { return isButtonVisible(BUTTON_COLOR); }

	@Override
	public boolean IsVisibleThick() { return isButtonVisible(BUTTON_THICK); }

	@Override
	public boolean IsVisibleMemo() { return isButtonVisible(BUTTON_MEMO); }

	@Override
	public boolean IsVisibleImage() { return isButtonVisible(BUTTON_IMAGE); }

	@Override
	public boolean IsVisibleSelectCompStroke() { return isButtonVisible(BUTTON_SELECT_COMP_STROKE); }

	@Override
	public boolean IsVisibleSelectCompFill() { return isButtonVisible(BUTTON_SELECT_COMP_FILL); }

	@Override
	public int getColorValue(int pen) {
		// Colour, thickness and the selected pen are all read from and written to the native
		// controller, so the bar keeps no copy of its own.
		return getNativeController().commentGetColorValue(pen);
	}

	@Override
	public void setColorValue(int pen, int value) {
		getNativeController().commentSetColorValue(pen, value);
	}

	@Override
	public int getThickValue(int pen) {
		return getNativeController().commentGetThickValue(pen);
	}

	@Override
	public void setThickValue(int pen, int value) {
		getNativeController().commentSetThickValue(pen, value);
	}

	@Override
	public int getSelectedPen() {
		return getNativeController().commentGetSelectedPen();
	}

	@Override
	public void setSelectedPen(int pen) {
		getNativeController().commentSetSelectedPen(pen);
	}

	@Override
	public boolean isOnlyDrawWithStylusPen() {
		return getNativeController().isOnlyDrawWithStylusPen();
	}

	/**
	 * The memo defaults the native side gives, in the order of memoOnOkFont and memoOnOkFill:
	 * horizontal and vertical alignment, font size, font colour, font style, fill colour,
	 * background alpha and the transparent flag. Missing values are 0.
	 */
	private int getMemoProperty(int index) {
		// Fetches the whole array on each call. A null array, a short array or a non-Integer entry
		// gives 0; for example, an array of length 6 makes getMemoBackGroundAlpha and
		// getMemoTransParent both 0.
		Object[] property = getNativeController().getMemoProperty();
		if (property == null || property.length <= index || !(property[index] instanceof Integer)) return 0;
		return (Integer) property[index];
	}

	@Override
	public int getMemoHalign() { return getMemoProperty(0); }

	@Override
	public int getMemoValign() { return getMemoProperty(1); }

	@Override
	public int getMemoFontSize() { return getMemoProperty(2); }

	@Override
	public int getMemoFontColor() { return getMemoProperty(3); }

	@Override
	public int getMemoFontStyle() { return getMemoProperty(4); }

	@Override
	public int getMemoFillColor() { return getMemoProperty(5); }

	@Override
	public int getMemoBackGroundAlpha() { return getMemoProperty(6); }

	@Override
	public int getMemoTransParent() { return getMemoProperty(7); }
}
