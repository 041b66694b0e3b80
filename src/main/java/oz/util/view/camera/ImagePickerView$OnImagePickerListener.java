package oz.util.view.camera;

/**
 * OnSetFlashMode and OnSetFacingMode receive the value just stored on the view.
 */
public interface ImagePickerView$OnImagePickerListener extends ImageViewBase$ImageViewBaseListener {
    public void OnSetFlashMode(int mode);   // 카메라 Flash 설정

    public void OnSetFacingMode(int mode);  // 카메라 전,후면 설정

    void OnSetImagePickerFlashModeOpt(int mode);

    void OnSetImagePickerFacingModeOpt(int mode);
}
