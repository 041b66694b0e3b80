/*
 * Builds a horizontal bar of six buttons with a rounded, translucent black background and docks it
 * at the bottom center of the overlay's bottom toolbar area. The constructor fills a map from
 * button id to ANavigatorButtonInfo, creates the bar, adds one button per map entry in a fixed
 * order, and finally calls setEnable(false). setButtonEnable changes a single info's enabled state
 * and requests a view update only when that state actually changes. Auto-hide is not stored here;
 * it follows the icon toolbar's setting.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.listener.ConsumeTouchListener;

import java.util.Hashtable;
import java.util.Map;

public class ANavigatorManager extends AutoHideAbleOZOverlayView {
	private LinearLayout mView;
	private Map mButtonsInfo;
	
	public ANavigatorManager(OverlayLayout l) {
		super(l, 3);
		
		// The map must be filled before addButtons looks ids up, and initView must create mView
		// before buttons are added to it.
		initButtonInfo();
		
		initView();
		
		addButtons();
		
		setEnable(false);
	}

	/**
	 * Assumes the id was registered in initButtonInfo; an unknown id makes the cast of null fail
	 * with a NullPointerException on createButton.
	 */
	private void addButton(int id) {
		mView.addView(((ANavigatorButtonInfo)mButtonsInfo.get(id)).createButton(getContext()));
	}
	
	/**
	 * The call order fixes the left-to-right order of the buttons in the bar.
	 */
	private void addButtons() {
		addButton(14);
		addButton(15);
		
		addButton(48);
		addButton(49);
		
		addButton(16);
		addButton(17);
	}
	
	private void initButtonInfo() {
		mButtonsInfo = new Hashtable();
		putButtonInfo(14, 59152);
		putButtonInfo(15, 59151);
		putButtonInfo(48, 37);
		putButtonInfo(49, 36);
		putButtonInfo(16, 59153);
		putButtonInfo(17, 59154);
	}
	
	private void initView() {
		mView= new LinearLayout(getContext());
		mView.setOrientation(LinearLayout.HORIZONTAL);
		mView.setPadding(AOverlayUtil.DpToPx(30), 0, AOverlayUtil.DpToPx(30), 0);
		
		ShapeDrawable b = AOverlayUtil.getRoundRectDrawable(AOverlayUtil.DpToPx(30));
		b.getPaint().setAntiAlias(true);
		b.getPaint().setColor(Color.argb(191, 0, 0, 0));
		b.getPaint().setStyle(Paint.Style.FILL);
		mView.setBackgroundDrawable(b);
		
		mView.setOnTouchListener(new ConsumeTouchListener());
		mView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The int id is autoboxed to an Integer key, matching the autoboxed key used by get in
	 * addButton and setButtonEnable.
	 */
	private void putButtonInfo(int id, int unicode) {
		mButtonsInfo.put(id, new ANavigatorButtonInfo(this, id, unicode));
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		ViewGroup layout = (ViewGroup)parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM);
		// Bottom plus horizontal center gravity keeps the bar centered; the 15dp bottom margin
		// lifts it off the edge.
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER);
		p.bottomMargin = AOverlayUtil.DpToPx(15);
		layout.addView(view, p);
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public boolean isAutoHideEnable() {
		return getOZParent().getIconToolbar().isAutoHideEnable();
	}
	
	/**
	 * Ids without an info are ignored, and setting the state it already has requests no redraw.
	 */
	public void setButtonEnable(int id, boolean enable) {
		ANavigatorButtonInfo info = (ANavigatorButtonInfo)mButtonsInfo.get(id);
		if (info != null) {
			if (info.isEnabled() != enable) {
				info.setEnabled(enable);
				requestNeedUpdateView();
			}
		}
	}
}
