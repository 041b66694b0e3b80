package oz.util.view.camera;

/**
 * The camera view's exit and shot buttons.
 */
public interface CameraViewButtonEvent {
    void onClickExit(CameraView view);

    void onClickShot(CameraView view);
}
