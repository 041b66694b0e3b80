package oz.viewer.ui.df.ctrl;

import kr.go.cyrolor.android.R;
import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompAttach;

/**
 * Attachment settings: the labels of its three choices and the text shown once attached.
 */
public class DFInterfaceAttach extends DFInterfaceBaseIC implements DFInputCompAttach.DFAttachInterface {

	public DFInterfaceAttach(DFManager manager) {
		super(manager);
	}

	@Override
	public int getBtnPDFResource() {
		return R.string.df_attach_pdf;
	}

	@Override
	public int getBtnGalleryResource() {
		return R.string.df_attach_gallery;
	}

	@Override
	public int getBtnCameraResource() {
		return R.string.df_attach_camera;
	}
}
