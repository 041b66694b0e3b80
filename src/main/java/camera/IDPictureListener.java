package camera;

/**
 * The ID dialog takes its picture from the preview frames, so it asks for no picture.
 */
public final class IDPictureListener extends PictureCaptureListener {
}
