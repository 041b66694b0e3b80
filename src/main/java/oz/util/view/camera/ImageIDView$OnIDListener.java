package oz.util.view.camera;

import oz.viewer.ui.df.ctrl.DFImageRecognitionData;

/**
 * Callbacks for the ID dialog. OnTakePreview is called on a background thread.
 */
public interface ImageIDView$OnIDListener extends ImageViewBase$ImageViewBaseListener {
    public boolean getForceShoot();

    // 카메라 미리보기 이미지를 전달 받는다
    // 999를 반환하면 인식된 이미지를 박스에 표시한다
    public int OnTakePreview(final DFImageRecognitionData data);
}
