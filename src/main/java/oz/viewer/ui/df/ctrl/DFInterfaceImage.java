/*
 * Image input component interface. Each getter reads one setting from the connector info through
 * the base class's typed readers. Camera frames, image filtering and the user's chosen paper,
 * flash and facing modes are forwarded to getInfo() unchanged.
 */
package oz.viewer.ui.df.ctrl;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompImageBase;

/**
 * Image input settings: the pick mode (seal, ID card or picture), the camera's ratio, quality,
 * toolbar, flash and facing, and the ID scan; camera frames and the chosen modes go back to the
 * connector.
 */
public class DFInterfaceImage extends DFInterfaceBaseIC implements DFInputCompImageBase.DFImageInterface {

	public DFInterfaceImage(DFManager manager) {
		super(manager);
	}

	public boolean isPickModeSeal() {
		return getInfoB(30);
	}

	public boolean isPickModeID() {
		return getInfoB(31);
	}

	@Override
	public boolean isShowChooseButton() {
		return getInfoB(1013);
	}

	@Override
	public float getCompRatio() {
		return getInfoF(32);
	}

	/**
	 * The frame, raw data and info array pass through untouched, and the connector's int result
	 * goes back to the caller as is.
	 */
	@Override
	public int OnCameraPreview(Object bitmap, byte[] data, int[] info) {
		return getInfo().OnCameraPreview(bitmap, data, info);
	}

	@Override
	public String initIDScanFilter() {
		return getInfoS(1010);
	}

	@Override
	public boolean isForceShoot() {
		return getInfoB(1012);
	}

	@Override
	public Object[] getIDPaperInfo() {
		return getInfoArray(1011);
	}

	@Override
	public void setImagePickerPaperId(int id) {
		getInfo().setImagePickerPaperId(id);
	}

	@Override
	public int getJPGQuality() {
		return getInfoI(33);
	}

	@Override
	public byte[] applyImageFilter(byte[] data) {
		// The filtered bytes come straight from the connector; nothing is processed here.
		return getInfo().getApplyImageFilter(data);
	}

	@Override
	public boolean isCameraShowToolbar() {
		return getInfoB(34);
	}

	@Override
	public boolean isCameraToolbarFlash() {
		return getInfoB(35);
	}

	@Override
	public boolean isCameraToolbarFacing() {
		return getInfoB(36);
	}

	@Override
	public int getFlashMode() {
		return getInfoI(37);
	}

	@Override
	public int getFacingMode() {
		return getInfoI(38);
	}

	/**
	 * The getters above only read settings, while these two write the choice made in the camera
	 * back to the connector.
	 */
	@Override
	public void setImagePickerFacingModeOpt(int mode) {
		getInfo().setImagePickerFacingModeOpt(mode);
	}

	@Override
	public void setImagePickerFlashModeOpt(int mode) {
		getInfo().setImagePickerFlashModeOpt(mode);
	}
}
