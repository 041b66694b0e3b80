package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oz.client.shape.ui.ViewerPage.handed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import oz.util.OZButton;
import oz.viewer.ui.edit.ACanvasCommentView;
import oz.viewer.ui.edit.AEditableBaseView;
import oz.viewer.ui.edit.AEditableCanvasView;

/**
 * Image inputs on the page: the picker takes a picture from the gallery or the camera, and an
 * edit-only picker opens its editor to draw on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageInputsTest {
    private final ViewerPage viewer = new ViewerPage();

    @Test
    public void aPictureFromTheGalleryBecomesThePickersImage() {
        ICImagePickerWnd picker = viewer.place(new ICImagePickerWnd(viewer.activity), 100, 100, 300, 300);

        // The renderer reads the picture the gallery gave back (request 13001) and hands it on.
        picker.setBitmapActivityResult(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), "picked");
        ViewerPage.idle();
        ShadowDialog.getLatestDialog().findViewById(4).performClick();

        assertTrue(Integer.parseInt(handed(ICImagePickerWnd.class, "nativeUpdateImagePickerBitmap")) > 0);
    }

    @Test
    public void aPictureFromTheCameraGoesToTheRenderer() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Frames wait for the looper: the page's zoom animation would otherwise draw without end.
        ShadowChoreographer.setPaused(true);
        ICImagePickerWnd picker = new ICImagePickerWnd(viewer.activity);
        picker.setIsEform(true);
        viewer.place(picker, 100, 100, 300, 300);

        viewer.tap(200, 200);
        // Robolectric draws nothing, so the page's zoom animation runs to its end here.
        Animation zoom = viewer.page.getAnimation();
        zoom.initialize(viewer.page.getWidth(), viewer.page.getHeight(), viewer.mainFrame.getWidth(), viewer.mainFrame.getHeight());
        long t = AnimationUtils.currentAnimationTimeMillis();
        zoom.getTransformation(t, new Transformation());
        zoom.getTransformation(t + 300, new Transformation());
        ViewerPage.idle();
        // The camera window's preview surface appears.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(picker.mPreview.mSurfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(surface.getCallbacks())) {
            callback.surfaceCreated(surface);
        }
        surface.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 240);

        for (OZButton button : new OZButton[]{picker.OZButton1, picker.OZButton2, picker.OZButton3, picker.OZButton4}) {
            if (button != null && "shutter".equals(button.getContentDescription())) {
                button.performClick();
            }
        }
        shadowOf(picker.mCamera).invokeAutoFocusCallback(true, picker.mCamera);
        // The focused camera was asked for a picture; Robolectric's camera takes none, so the
        // JPEG goes to the callback the picker handed it, as the device would send it.
        Field jpegCallback = Camera.class.getDeclaredField("mJpegCallback");
        jpegCallback.setAccessible(true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ((Camera.PictureCallback) jpegCallback.get(picker.mCamera)).onPictureTaken(jpeg.toByteArray(), picker.mCamera);

        assertEquals(String.valueOf(jpeg.size()), handed(ICImagePickerWnd.class, "nativeCameraPicture"));
    }

    @Test
    public void theEditorsEraserTakesEveryStoredStrokeItCrosses() {
        // Two strokes kept from an earlier edit, one just below the other, across the whole page.
        String stroke = "{\"type\":\"comment\",\"penmode\":0,\"penwidth\":3,\"pencolor\":0,\"path\":[\"0,%1$d\",\"200,%1$d\"]}";
        AEditableBaseView editor = openEditor("{\"items\":[" + String.format(stroke, 60) + "," + String.format(stroke, 80) + "]}");
        ACanvasCommentView comments = editor.m_imageEditor_middle_Layout.m_commentCanvas;
        assertEquals(2, comments.m_commentPathLists.size());

        // The pen tool, then the eraser in its window; one drag down the page crosses both.
        editor.getBottomBar().getToolbarButton(1).performClick();
        editor.getBottomBar().getToolbarButton(1).performClick();
        editor.getPopupParent().findViewById(11105).performClick();
        RectF page = editor.getDstRect();
        drag(comments, page.centerX(), page.top + 1, page.centerX(), page.bottom - 1);

        assertEquals(0, comments.m_commentPathLists.size());
    }

    @Test
    public void aDragOnTheZoomedEditorPansThePageOnlyOnce() {
        AEditableBaseView editor = openEditor(null);
        AEditableCanvasView canvas = editor.m_imageEditor_middle_Layout;
        // Zoomed to twice the size, as a pinch sets it.
        canvas.setCanvasScale(2f);
        draw(editor);
        drag(canvas, 200, 200, 160, 200);
        draw(editor);
        float panned = canvas.m_translateX;

        // A later redraw, for any other reason, leaves the page where the drag put it.
        draw(editor);
        assertEquals(panned, canvas.m_translateX, 0f);
    }

    /** Taps an edit-only picker whose renderer handed it the stored edit (or none), and draws the editor once. */
    private AEditableBaseView openEditor(String editJson) {
        ICImagePickerWnd picker = new ICImagePickerWnd(viewer.activity);
        picker.setIsEform(true);
        picker.setComponentEdit(ICImagePickerWnd.EDIT_TYPE_EDITONLY, editJson);
        picker.setCompSize(200, 200);
        viewer.place(picker, 100, 100, 300, 300);
        viewer.tap(200, 200);
        draw(picker.m_imageEdit);
        return picker.m_imageEdit;
    }

    private static void draw(View view) {
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
