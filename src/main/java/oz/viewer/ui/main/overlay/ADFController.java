/*
 * Keeps at most one DFManager dialog for this overlay. setDFManagerInfoConnector must come before
 * createDFManager, because the connector is handed to each new manager's constructor. The update,
 * attach, image and ID-guide calls pass through to the manager or its component controller, and do
 * nothing while no manager exists. dismissDFManager only hides the dialog, while disposeDFManager
 * also drops the manager.
 */
package oz.viewer.ui.main.overlay;

import android.app.AlertDialog;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.df.DFInfoConnector;
import oz.viewer.ui.df.DFManager;

/**
 * Holds the DialogForm assistant (DFManager) the native side opens, steps and closes through
 * DFInfoBridge.
 */
public class ADFController extends OZOverlayController {
	private DFManager mDFManager;
	private DFInfoConnector mConnector;

	public ADFController(OverlayLayout parent) {
		super(parent, OZOverlayLayout.OVERLAY_CONTROLLER_DF_CONTROLLER);
	}

	public void setDFManagerInfoConnector(DFInfoConnector connector) {
		mConnector = connector;
	}

	/**
	 * Disposes any earlier manager first, so a second call replaces the dialog rather than
	 * stacking another. The steps then run in order: construct, build the dialog, lay it out with
	 * the flags (true, false), and show it.
	 */
	public void createDFManager() {
		disposeDFManager();
		mDFManager = new DFManager(getContext(), mConnector);
		mDFManager.createDialog();
		mDFManager.updateLayout(true, false);
		mDFManager.showDialog();
	}

	/**
	 * Prev and next differ only in the first flag (false here, true in updateInfoFromNext); both
	 * pass true as the second flag, where createDFManager passed false.
	 */
	public void updateInfoFromPrev() {
		if (mDFManager != null) mDFManager.updateLayout(false, true);
	}

	public void updateInfoFromNext() {
		if (mDFManager != null) mDFManager.updateLayout(true, true);
	}

	public void attachComponentUpdate(boolean updated, String value) {
		if (mDFManager != null) mDFManager.getCompCtrl().attachUpdate(updated, value);
	}

	public void imagePickerSetBitmapResult(Object image, String data, int key) {
		if (mDFManager != null) mDFManager.getCompCtrl().setBitmapResult(image, data, key);
	}

	public void setIDGuideInfo(int mode, int nextVisible, int guideText, int title, int px) {
		if (mDFManager != null) mDFManager.getCompCtrl().setIDGuideInfo(mode, nextVisible, guideText, title, px);
	}

	public void setIDGuideMosaicInfo(int mode, String mosaic) {
		if (mDFManager != null) mDFManager.getCompCtrl().setIDGuideMosaicInfo(mode, mosaic);
	}

	/**
	 * The positive button has no listener, so tapping it just closes the alert.
	 */
	public void showDFChoiceDialog(String title, String message, int type) {
		AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
		ab.setTitle(title);
		ab.setMessage(message);
		ab.setPositiveButton(OZAndroidResource.getResource(60019), null);
		ab.show();
	}

	/**
	 * Hides the dialog but keeps the manager, so the forwarding calls still reach it afterwards.
	 */
	public void dismissDFManager() {
		if (mDFManager != null) mDFManager.dismissDialog();
	}

	public void disposeDFManager() {
		if (mDFManager != null) {
			mDFManager.dismiss();
			mDFManager = null;
		}
	}

	@Override
	public void dispose() {
		// Releases the manager before the superclass disposes.
		disposeDFManager();
		super.dispose();
	}
}
