/*
 * Drives the memo controller of a newly opened viewer the way the renderer would: the native
 * controller's execute method is invoked through reflection with the memo target, a method number
 * and an argument array, and the test then checks the dialogs and fields the controller exposes.
 * Dialog controls are found without ids, by walking a window's decor view for the view whose click
 * listener has a given class, or for the first seek bar. Every test builds a new activity, and all
 * but the picker test a new viewer, so no state passes from one test to another. The picker test
 * needs neither the viewer nor the native library.
 */
package oz.viewer.ui.main.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.listener.FontSizeIncreaseListener;
import app.listener.MemoFontSizeListener;
import app.listener.MemoOkClickListener;

import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.ViewerNatives;
import oz.viewer.ui.main.HorizontalPicker;

/**
 * A label note on a document opened as the host opens it (behind the licence check): the renderer
 * opens the note's dialog with its caption and font; the user writes the text, steps the font size
 * up in the font dialog and confirms, and the viewer goes on in memo mode. A picture note asks the
 * camera or the gallery for its picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMemoControllerTest {

    /**
     * Depth-first, parent before children: returns the first view whose click listener, read
     * through Robolectric's shadow, is an instance of listenerType, or null when no view in the
     * tree has one. Matching on the listener's class reaches a button without knowing its id or
     * its place in the layout.
     */
    private static View findClickable(View view, Class<?> listenerType) {
        if (listenerType.isInstance(shadowOf(view).getOnClickListener())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i), listenerType);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first SeekBar in the tree; the instanceof test in the loop
     * condition lets a leaf that is not a SeekBar skip the loop and return null.
     */
    private static SeekBar firstSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = firstSeekBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aLabelNoteTakesItsTextAndFontSize() throws Exception {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        OZOverlayLayout overlay = ((MainFrameView) container.getChildAt(0)).getOverlayLayout();
        AMemoController memo = overlay.getMemoController();

        // The renderer opens the note it was tapped on, as libozrv calls the memo controller.
        Method execute = ANativeController.class.getDeclaredMethod("execute", int.class, int.class, Object[].class);
        // execute can't be called directly, so setAccessible opens it; each invoke passes the memo
        // target, a method number and the array that becomes execute's argument list.
        execute.setAccessible(true);
        execute.invoke(overlay.getNativeController(), OZOverlayLayout.OVERLAY_CONTROLLER_MEMO, 7, new Object[] {true, true, true});
        execute.invoke(overlay.getNativeController(), OZOverlayLayout.OVERLAY_CONTROLLER_MEMO, 3, new Object[] {0, 0, 12, 0x000000});
        execute.invoke(overlay.getNativeController(), OZOverlayLayout.OVERLAY_CONTROLLER_MEMO, 1, new Object[] {"Note"});
        // Method 6, called with no arguments, is the call after which the label dialog shows,
        // carrying the caption passed earlier with method 1.
        execute.invoke(overlay.getNativeController(), OZOverlayLayout.OVERLAY_CONTROLLER_MEMO, 6, null);
        assertTrue(memo.mDialogLabel.isShowing());
        assertEquals("Note", memo.m_labelEditText.getText().toString());

        // The text is changed before the font dialog opens, so the later check proves the label
        // dialog kept it across the switch.
        memo.m_labelEditText.setText("Signed copy");
        memo.dialogCreate(1200); // the label dialog's font button
        assertFalse(memo.mDialogLabel.isShowing());
        // The font dialog's size-up button is found by its FontSizeIncreaseListener, and two
        // clicks must leave m_fontSize at 14.
        View increase = findClickable(memo.mDialogFont.getWindow().getDecorView(), FontSizeIncreaseListener.class);
        assertNotNull(increase);
        increase.performClick();
        increase.performClick();
        assertEquals(14, memo.m_fontSize);

        // Closing the font dialog goes back to the label dialog with the text kept.
        memo.mDialogFont.dismiss();
        // Idling the main looper runs whatever the dismissal posted, so it is done before the
        // label dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(memo.mDialogLabel.isShowing());
        assertEquals("Signed copy", memo.m_labelEditText.getText().toString());

        // OK is found by its MemoOkClickListener; the looper is then moved 600 ms ahead, so
        // delayed work from the click has run before the dialog and the screen tool's mode are
        // checked.
        findClickable(memo.mDialogLabel.getWindow().getDecorView(), MemoOkClickListener.class).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(memo.mDialogLabel.isShowing());
        assertTrue(overlay.getScreenToolController().isCommentMemoMode());
    }

    @Test
    public void aColourSliderMovedBesideAnEmptyColourFieldKeepsTheDialogOpen() throws Exception {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        OZOverlayLayout overlay = ((MainFrameView) container.getChildAt(0)).getOverlayLayout();
        AMemoController memo = overlay.getMemoController();
        Method execute = ANativeController.class.getDeclaredMethod("execute", int.class, int.class, Object[].class);
        execute.setAccessible(true);
        execute.invoke(overlay.getNativeController(), OZOverlayLayout.OVERLAY_CONTROLLER_MEMO, 6, null);
        memo.dialogCreate(1200); // the label dialog's font button
        memo.dialogCreate(1278); // the font dialog's colour button

        // With the green field emptied, moving the red slider must still fill in the red field and
        // leave the colour picker open.
        memo.m_editGreen.setText("");
        // firstSeekBar returns the picker's first slider, and the assertion below shows that it
        // drives the red field.
        firstSeekBar(memo.mDialogColorPicker.getWindow().getDecorView()).setProgress(200); // red
        assertEquals("200", memo.m_editRed.getText().toString());
        assertTrue(memo.mDialogColorPicker.isShowing());
    }

    @Test
    public void aClearedFontSizeFieldKeepsTheSizeWhenItLosesFocus() throws Exception {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        AMemoController memo = ((MainFrameView) container.getChildAt(0)).getOverlayLayout().getMemoController();
        // The size starts at 12, so a cleared field that changed it would show up in the first
        // assertion.
        memo.m_fontSize = 12;
        EditText field = new EditText(activity);
        MemoFontSizeListener listener = new MemoFontSizeListener(memo);

        // Losing focus with an empty field keeps the size at 12, while "14" in the field on focus
        // loss becomes the new size.
        field.setText("");
        listener.onFocusChange(field, false);
        assertEquals(12, memo.m_fontSize);
        field.setText("14");
        listener.onFocusChange(field, false);
        assertEquals(14, memo.m_fontSize);
    }

    @Test
    public void aTouchThatStopsTheFlingingFontSizeRowSelectsTheSizeWhereTheRowStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is built on its own and laid out 500 by 100.
        HorizontalPicker picker = new HorizontalPicker(activity, 120);
        picker.layout(0, 0, 500, 100);
        // One slot is an item plus its divider, the distance the row scrolls from one size to the
        // next.
        int slot = picker.mItemWidth + picker.mDividerSize;
        long t = SystemClock.uptimeMillis();
        // A quick swipe of 0.6 of a size flings the row, and a touch on the size selected before stops it.
        picker.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 50, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400 - 0.3f * slot, 50, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400 - 0.6f * slot, 50, 0));
        picker.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400 - 0.6f * slot, 50, 0));
        // This screen x lands 2.5 slots into the row's content, the middle of the third slot,
        // wherever the row has scrolled to.
        float x = 2.5f * slot - picker.getScrollX();
        picker.onTouchEvent(MotionEvent.obtain(t + 30, t + 30, MotionEvent.ACTION_DOWN, x, 50, 0));
        picker.onTouchEvent(MotionEvent.obtain(t + 30, t + 40, MotionEvent.ACTION_UP, x, 50, 0));

        // The selected size follows from where the row stopped, not from where the touch fell:
        // with scrollX at 1.4 slots, round gives 1 and the value must be 2.
        assertEquals(Math.round(picker.getScrollX() / (float) slot) + 1, picker.getValue());
    }

    @Test
    public void aPictureNoteComesFromTheCameraOrTheGallery() throws Exception {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        OZOverlayLayout overlay = ((MainFrameView) container.getChildAt(0)).getOverlayLayout();
        Method execute = ANativeController.class.getDeclaredMethod("execute", int.class, int.class, Object[].class);
        execute.setAccessible(true);

        // Method 12 must start the camera for a result and method 13 a chooser; each started
        // intent is read back from the activity's shadow.
        execute.invoke(overlay.getNativeController(), OZOverlayLayout.OVERLAY_CONTROLLER_MEMO, 12, null);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(13004, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write the picture to a content URI whose authority is the package
        // name followed by ".provider".
        assertEquals(activity.getPackageName() + ".provider", output.getAuthority());

        execute.invoke(overlay.getNativeController(), OZOverlayLayout.OVERLAY_CONTROLLER_MEMO, 13, null);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        assertEquals(13005, gallery.requestCode);
        // The chooser carries the actual request in its EXTRA_INTENT: a pick of any image type.
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
    }
}
