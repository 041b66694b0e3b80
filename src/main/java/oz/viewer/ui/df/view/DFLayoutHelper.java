/*
 * Builds the assistant's dialog entirely in code. The root frame holds a dummy frame of the
 * requested size, which holds a vertical column: a fixed-height title bar, a weighted content area
 * and a fixed-height bottom bar. Each view gets the DFManager id by which it is later found.
 * Colours come from DFStyleManager. createContentBaseLayout builds one component's content block
 * separately, and the two update methods resize the root later.
 */
package oz.viewer.ui.df.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.util.view.animatable.AnimatableScrollView;
import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

/**
 * Builds the assistant's dialog in code, with the view ids DFManager names: the title bar with
 * its close button; the content scroll with the microphone button and its speech bubbles; and
 * the bottom bar with the speaker and microphone switches, auto progress, the progress bar and
 * the previous and next buttons.
 */
public class DFLayoutHelper {
	/**
	 * Sizes in dp, converted to pixels through DFUtils.toDP for the context.
	 */
	private static final int DP_BAR_HEIGHT = 56;
	private static final int DP_BUTTON_SIZE = 40;
	private static final int DP_PADDING = 20;

	public static Dialog createDialog(Context context, int width, int height, String locale, boolean isNotDFList,
	                                  int speaker, int microphone, int displayArea) {
		Dialog dialog = new Dialog(context);
		// Must precede setContentView, as Android requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		FrameLayout root = new FrameLayout(context);
		root.setId(DFManager.ID_ROOT);
		DFStyleManager styles = DFStyleManager.getInstance();
		root.setBackgroundColor(DFUtils.getARGB((Integer) styles.getStyle(DFStyleManager.COMMON_BACKGROUND_COLOR)));

		// The dummy frame carries the exact dialog size, and the column inside it matches its
		// parent.
		FrameLayout dummy = new FrameLayout(context);
		dummy.setId(DFManager.ID_ROOT_DUMMY);
		root.addView(dummy, new FrameLayout.LayoutParams(width, height));

		LinearLayout frame = new LinearLayout(context);
		frame.setOrientation(LinearLayout.VERTICAL);
		frame.addView(createTopBar(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DFUtils.toDP(context, DP_BAR_HEIGHT)));
		// Zero height with weight 1 gives the content area whatever the two bars leave; at density
		// 2 with height 800 px, each bar takes 112 px and the content 576 px.
		frame.addView(createTop(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		frame.addView(createBottomBar(context, locale), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DFUtils.toDP(context, DP_BAR_HEIGHT)));
		dummy.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		dialog.setContentView(root, new ViewGroup.LayoutParams(width, height));
		Window window = dialog.getWindow();
		if (window != null) {
			// The transparent window background lets the root's style colour show without the
			// default dialog frame.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(width, height);
		}
		return dialog;
	}

	private static View createTopBar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setId(DFManager.ID_TOP_BAR);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DFUtils.toDP(context, DP_PADDING);
		// Horizontal padding only, so the bar's height stays the full 56 dp.
		bar.setPadding(padding, 0, padding, 0);

		TextView title = new TextView(context);
		title.setId(DFManager.ID_TOP_BAR_TV_COMP_TITLE);
		title.setSingleLine(true);
		// Zero width with weight 1 lets the title take the free width and pushes the close button
		// to the right edge.
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		Button dismiss = createImageButton(context, DFManager.ID_TOP_BAR_BTN_DISMISS, DFManager.ID_IMAGE_CLOSE_NORMAL);
		bar.addView(dismiss, createButtonParams(context));
		return bar;
	}

	private static View createTop(Context context) {
		FrameLayout top = new FrameLayout(context);
		top.setId(DFManager.ID_TOP);

		AnimatableScrollView scroll = new AnimatableScrollView(context);
		scroll.setId(DFManager.ID_TOP_CONTENT_SCROLL);
		top.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout speech = new LinearLayout(context);
		speech.setOrientation(LinearLayout.VERTICAL);
		speech.setGravity(Gravity.RIGHT);
		int padding = DFUtils.toDP(context, DP_PADDING);
		speech.setPadding(padding, padding, padding, padding);

		BubbleTextLayout bubbles = new BubbleTextLayout(context);
		bubbles.setId(DFManager.ID_TOP_CONTENT_BTN_STT_MIC_BUBBLE);
		speech.addView(bubbles, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		DFMicBtnView mic = new DFMicBtnView(context);
		mic.setId(DFManager.ID_TOP_CONTENT_BTN_STT_MIC);
		speech.addView(mic);

		// Added after the scroll view, so the microphone column is drawn above the content in the
		// bottom-right corner.
		top.addView(speech, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
		return top;
	}

	private static View createBottomBar(Context context, String locale) {
		LinearLayout bar = new LinearLayout(context);
		bar.setId(DFManager.ID_BOTTOM);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		DFStyleManager styles = DFStyleManager.getInstance();
		bar.setBackgroundColor(DFUtils.getARGB((Integer) styles.getStyle(DFStyleManager.PROGRESSBAR_BACKGROUND_COLOR)));

		bar.addView(createImageButton(context, DFManager.ID_BOTTOM_BAR_BTN_TTS_ALLOW, DFManager.ID_IMAGE_SPEAKER_ON), createButtonParams(context));
		bar.addView(createImageButton(context, DFManager.ID_BOTTOM_BAR_BTN_STT_ALLOW, DFManager.ID_IMAGE_VOICE_ON), createButtonParams(context));

		DFAutoProgressButton auto = new DFAutoProgressButton(context, locale);
		auto.setId(DFManager.ID_BOTTOM_BAR_BTN_AUTO_PROGRESS);
		bar.addView(auto);

		DFProgressbar progress = new DFProgressbar(context);
		progress.setId(DFManager.ID_BOTTOM_BAR_PROGRESS);
		// Weighted so the progress bar fills the space between the auto button and the
		// previous/next buttons.
		bar.addView(progress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		bar.addView(createImageButton(context, DFManager.ID_BOTTOM_BAR_BTN_PREV, DFManager.ID_IMAGE_UP_NORMAL), createButtonParams(context));
		bar.addView(createImageButton(context, DFManager.ID_BOTTOM_BAR_BTN_NEXT, DFManager.ID_IMAGE_DOWN_NORMAL), createButtonParams(context));
		return bar;
	}

	private static Button createImageButton(Context context, int id, int imageId) {
		Button button = new Button(context);
		button.setId(id);
		// The image is the button's background, so it stretches to the 40 dp square set by
		// createButtonParams.
		button.setBackground(DFUtils.getImageDrawable(context, imageId));
		return button;
	}

	private static LinearLayout.LayoutParams createButtonParams(Context context) {
		// Every call makes a new params object, so each button gets its own 40 dp square with an 8
		// dp left margin.
		int size = DFUtils.toDP(context, DP_BUTTON_SIZE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.leftMargin = DFUtils.toDP(context, 8);
		return params;
	}

	/**
	 * One component's content: its question, its description and the wrap its view goes in.
	 */
	public static View createContentBaseLayout(Context context) {
		LinearLayout content = new LinearLayout(context);
		content.setId(DFManager.ID_TOP_CONTENT);
		content.setOrientation(LinearLayout.VERTICAL);
		int padding = DFUtils.toDP(context, DP_PADDING);
		content.setPadding(padding, padding, padding, padding);

		TextView question = new TextView(context);
		question.setId(DFManager.ID_TOP_CONTENT_TV_COMP_QUESTION);
		content.addView(question);

		TextView description = new TextView(context);
		description.setId(DFManager.ID_TOP_CONTENT_TV_COMP_DESCRIPT);
		content.addView(description);

		LinearLayout wrap = new LinearLayout(context);
		wrap.setId(DFManager.ID_TOP_CONTENT_TV_COMP_LAYOUT);
		wrap.setOrientation(LinearLayout.VERTICAL);
		// The wrap is padded again inside the padded content, so a component view sits two
		// paddings in from the content edge.
		wrap.setPadding(padding, padding, padding, padding);
		content.addView(wrap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return content;
	}

	/**
	 * Sizes the dialog's root to the dialog size, then lays the dialog out again.
	 */
	public static void updateDFLayout(Context context, View root, int width, int height) {
		updateDFLayoutNoReal(root, width, height);
		// The request goes to the top of the hierarchy so the whole dialog is laid out again, not
		// only the root.
		root.getRootView().requestLayout();
	}

	/**
	 * Sizes only the dialog's root; the layout follows on the next pass.
	 */
	public static void updateDFLayoutNoReal(View root, int width, int height) {
		// A null root, or one with no layout params (not yet added to a parent), is left
		// unchanged.
		if (root == null)
			return;
		ViewGroup.LayoutParams params = root.getLayoutParams();
		if (params == null)
			return;
		params.width = width;
		params.height = height;
		root.setLayoutParams(params);
	}
}
