package oz.util.view.camera;

import oz.viewer.ui.df.ctrl.DFImageRecognitionData;

/**
 * Callbacks for the seal dialog. OnTakePreview is called on a background thread.
 */
public interface ImageSealView$OnSealListener extends ImageViewBase$ImageViewBaseListener {
    // 카메라 미리보기 이미지를 전달 받는다
    // 997 또는 999를 반환하면 인식된 이미지를 박스에 표시한다
    public int OnTakePreview(final DFImageRecognitionData data);
}
