package oz.viewer.ui.main.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import oz.api.OZReportViewerImpl;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.ViewerNatives;
import oz.viewer.ui.edit.AEditableBaseView;
import oz.viewer.ui.edit.AEditableBottomBar;
import oz.viewer.ui.edit.AEditableUtil;
import oz.viewer.ui.main.ACommentView;

/**
 * Pen annotation on a document opened as the host opens it (behind the licence check): in comment
 * mode the comment toolbar's pen window sets the pen's colour and thickness in the renderer, a
 * stroke on the page's comment view is kept, and undo and redo move it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACommentManagerTest {

    @Test
    public void thePenTakesItsColourAndThicknessAndItsStrokeIsUndoneAndRedone() {
        ViewerNatives.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        new OZReportViewerImpl(container, ";OZ;connection.openpagefiles=/sdcard/tmp_1.opz", ";OZ;");
        MainFrameView frame = (MainFrameView) container.getChildAt(0);
        OZOverlayLayout overlay = frame.getOverlayLayout();
        ACommentManager comments = overlay.getCommentManager();
        AEditableBaseView pens = comments.getBaseView();
        AEditableBottomBar bar = pens.getBottomBar();

        overlay.getScreenToolController().setCommentMode();
        bar.getToolbarButton(1).performClick();
        bar.getToolbarButton(1).performClick();

        // The pen window: the third colour of the first row, and thickness 7 on the seek bar.
        ViewGroup firstRow = (ViewGroup) pens.getPopupParent().findViewById(11101);
        ((ViewGroup) firstRow.getChildAt(3)).getChildAt(0).performClick();
        pens.getPenSeekBar().setProgress(7 - pens.getPenSeekBar().getMinValue());
        assertEquals(AEditableUtil.RGBToBGR(pens.getColorFromIndex(2)), comments.getColorValue(0));
        assertEquals(7, comments.getThickValue(0));

        // The renderer's page with its comment view, which takes strokes in comment mode.
        OZPageView page = new OZPageView(activity, frame);
        ACommentView commentView = new ACommentView(activity);
        commentView.setPageView(page);
        commentView.setUserInteractionEnabled(true);
        long down = SystemClock.uptimeMillis();
        assertTrue(commentView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        commentView.onTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
        commentView.onTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 90, 80, 0));
        AScreenToolController screenTool = overlay.getScreenToolController();
        assertTrue(screenTool.canUndo());
        assertFalse(screenTool.canRedo());

        bar.getToolbarButton(3).performClick();
        assertFalse(screenTool.canUndo());
        assertTrue(screenTool.canRedo());

        bar.getToolbarButton(4).performClick();
        assertTrue(screenTool.canUndo());
        assertFalse(screenTool.canRedo());
    }

    @Test
    public void aTouchOnACommentViewThatHasNoPageIsLeftToTheViewsBelow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ACommentView commentView = new ACommentView(activity);
        long down = SystemClock.uptimeMillis();
        assertFalse(commentView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }
}
