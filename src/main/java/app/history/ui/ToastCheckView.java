/*
 * Builds a confirmation toast's content: a rounded dark panel with a single-line white message
 * over a check icon loaded from assets.
 */
package app.history.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.OZStorage;
import oz.viewer.ui.history.HistoryNavigationUtil;
import oz.viewer.ui.main.overlay.AOverlayUtil;

public final class ToastCheckView extends LinearLayout
{
	public TextView messageView;
	public ImageView iconView;

	public ToastCheckView(Context context) {
		super(context);
		// Sizes are in dp and are converted to pixels for the screen density.
		int width = AOverlayUtil.DpToPx(300);
		int height = AOverlayUtil.DpToPx(160);

		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER | Gravity.TOP);

		// The corner radius is one eighth of the height: 160 dp / 8 = 20 dp.
		ShapeDrawable backgroundDrawable = AOverlayUtil.getRoundRectDrawable(height / 8.0f);
		backgroundDrawable.getPaint().setAntiAlias(true);
		// Alpha 127 out of 255 makes the black background about half transparent.
		backgroundDrawable.getPaint().setColor(Color.argb(127, 0, 0, 0));
		this.setBackgroundDrawable(backgroundDrawable);

		messageView = new TextView(getContext());
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(21);
		messageView.setSingleLine();
		messageView.setGravity(Gravity.CENTER | Gravity.TOP);
		messageView.setPadding(OZStorage.padding_10, OZStorage.padding_20, OZStorage.padding_10, 0);
		messageView.setEllipsize(TextUtils.TruncateAt.END);
		// The message takes 40% of the height (64 dp) and the icon row the remaining 60% (96 dp);
		// long text is cut off with an ellipsis.
		addView(messageView, new LayoutParams(LayoutParams.FILL_PARENT, (int) (height * 0.4f)));

		iconView = new ImageView(getContext());
		iconView.setPadding(0, 0, 0, OZStorage.padding_20);
		HistoryNavigationUtil.setViewAssetBackground(iconView, "resource/toast_check_120x120.png");
		addView(iconView, new LayoutParams(width, (int) (height * 0.6f)));
	}
}
