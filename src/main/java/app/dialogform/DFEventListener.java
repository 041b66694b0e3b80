/*
 * Routes the dialog form's UI events to its DFManager: clicks by view id, touches on one scroll
 * view, speech results, finished slide moves, and layout changes that resize the dialog. Every
 * callback returns early when the manager is null. Speech results are not applied here. They are
 * wrapped in a FromSTTInfo and sent as a message to the manager's DF handler. Layout handling runs
 * only while mUseLayoutChange is set. DialogSizeTask clears that flag and LayoutUpdateTask sets it
 * again.
 */
package app.dialogform;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import oz.util.speech.OZLocaleListener;
import oz.util.view.animatable.AnimatableFrameLayout;
import oz.util.view.animatable.AnimatableScrollView;
import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.df.ctrl.DFESelnoRexCtrl;
import oz.viewer.ui.df.view.DFCompView;
import oz.viewer.ui.df.view.DFLayoutHelper;

public final class DFEventListener implements View.OnClickListener,
		View.OnLayoutChangeListener, View.OnTouchListener, OZLocaleListener,
		AnimatableScrollView.OnMoveListener,
		DFESelnoRexCtrl.OnResultListener {
	public DFManager manager;

	public DFEventListener(DFManager km) {
		this.manager = km;
	}

	/**
	 * Without a current component view the result is dropped. Otherwise the type, component id and
	 * value travel to the handler in one message.
	 */
	public final void OnResult(int type, final String compID, final String val) {
		DFUtils.d("###### " + type + " , " + val + "  ###### ");

		if (this.manager == null) {
			return;
		}

		DFCompView view = this.manager.getCompCtrl().getCompView();
		if (view == null) {
			return;
		}

		DFESelnoRexCtrl.FromSTTInfo info = new DFESelnoRexCtrl.FromSTTInfo();
		info.view = view;
		info.code = type;
		info.compID = compID;
		info.value = val;

		this.manager.getDFHandler().sendMessage(
				this.manager.getDFHandler().obtainMessage(19, info));
	}

	/**
	 * Falls back to an empty string when the manager or its connector is missing.
	 */
	public final String getLocale() {
		return (this.manager != null) && (this.manager.getConnector() != null) ? this.manager
				.getConnector().getLocale() : "";
	}

	public final void onClick(View v) {
		if (this.manager == null) {
			return;
		}

		int id = v.getId();
		// Ids without a case are ignored. The two move buttons both pass 2 to the component
		// controller.
		switch (id) {
		case 4353:
			this.manager.callDismissDialog();
			break;
		case 5121:
			this.manager.getSpeechCtrl().onSTTBtnClick(v);
			break;
		case 8448:
			this.manager.getSpeechCtrl().OnTTSAllowBtnClick();
			break;
		case 8452:
			this.manager.getCompCtrl().OnMovePrevBtnClick(2);
			break;
		case 8453:
			this.manager.getCompCtrl().OnMoveNextBtnClick(2);
			break;
		case 8449:
			this.manager.getSpeechCtrl().OnSTTAllowBtnClick();
			break;
		case 8450:
			this.manager.OnAutoProgressToggle();
		}
	}

	public final void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (this.manager == null) {
			return;
		}

		if (this.manager.mUseLayoutChange) {
			int diffHight = 200;

			// Relayout when the root view height no longer matches the view's bottom
			int sview = v.getRootView().getHeight();
			// For example, root 1000 and bottom 700 takes the first branch (1000 > 900) and
			// restores the full dialog height. Root 800 and bottom 900 takes the second branch and
			// sets height 764. Root 850, with bottom shrinking from 800 to 700 at the same right
			// edge, takes the third branch and sets height 700.
			if (((oldBottom != 0) && (bottom < oldBottom)
					&& (bottom != oldBottom) && (right == oldRight)
					&& (sview < bottom + diffHight))
					|| (sview > bottom + diffHight) || (sview < bottom)) {
				if (sview > bottom + diffHight) {
					this.manager.getSpeechCtrl().setCanShowMicBtn(true);
					this.manager.getSpeechCtrl().updateMicBtn();
					DFLayoutHelper.updateDFLayoutNoReal(v,
							this.manager.mDialogWidth, this.manager.mDialogHeight);
				} else if (sview < bottom) {
					this.manager.getSpeechCtrl().setCanShowMicBtn(false);
					this.manager.getSpeechCtrl().updateMicBtn();
					DFLayoutHelper.updateDFLayoutNoReal(v,
							this.manager.mDialogWidth, sview - 36);
				} else {
					this.manager.getSpeechCtrl().setCanShowMicBtn(false);
					this.manager.getSpeechCtrl().updateMicBtn();
					DFLayoutHelper.updateDFLayoutNoReal(v,
							this.manager.mDialogWidth, bottom);
				}
			}

			// Runs after every handled layout change, whether or not the dialog was resized.
			this.manager.onConfigurationChangedCustom(null);
		}
	}

	public final boolean onTouch(View v, MotionEvent e) {
		if (this.manager == null) {
			return false;
		}

		int id = v.getId();
		// Only the view with this id is treated as a scroll view. Any other view leaves the event
		// unconsumed.
		switch (id) {
		case 4608:
			return this.manager.onTouch_ScrollView((ScrollView) v, e);
		}

		return false;
	}

	/**
	 * The start and finish of a move need no handling here.
	 */
	public final void OnStartMove(AnimatableScrollView scrollView,
			AnimatableFrameLayout rootView, View fromView, View toView,
			boolean prev) {
	}

	public final void OnFinishMove(AnimatableScrollView scrollView,
			AnimatableFrameLayout rootView, View fromView, View toView,
			boolean prev) {
	}

	public final void OnAfterMove(AnimatableScrollView scrollView,
			AnimatableFrameLayout rootView, View fromView, View toView,
			boolean prev) {
		if (this.manager == null) {
			return;
		}

		// Once a slide move ends, pending DF messages are retried, but only while a dialog exists.
		if (this.manager.getDialog() != null)
			this.manager.getDFHandler().requestTryHandleDFMessage();
	}
}
