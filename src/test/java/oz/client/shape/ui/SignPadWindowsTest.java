/*
 * Exercises the sign pad windows. dialogPad builds and places an ICSignPadWnd, open taps it and
 * lays out its dialog, stroke sends a down-move-up gesture to a view, and clickIn presses the
 * button bound to a listener class inside that content. Dialog results are checked on the string
 * handed records for nativeOnImageData, which starts with data:image/ozvp; and holds path commands
 * such as M and L. The eform, simple and custom pads are instead put straight on the page with
 * show and read back from the pad object. The locale test restores the default in a finally block
 * so later tests run under the device locale.
 */
package oz.client.shape.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static oz.client.shape.ui.ViewerPage.clickIn;
import static oz.client.shape.ui.ViewerPage.first;
import static oz.client.shape.ui.ViewerPage.handed;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ui.callbacks.ConfirmButtonListener;
import app.ui.callbacks.ConfirmClickListener;
import app.ui.callbacks.SignPadKeepRatioInitClickListener;
import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;
import oz.client.shape.ui.view.OZSignpadScrollView;
import oz.main.OZStorage;

/** The sign pad windows on the page: sign, keep the signature, clear, erase, scroll. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignPadWindowsTest {
    private final ViewerPage viewer = new ViewerPage();

    /**
     * All three events share one down time, and the move goes to the midpoint, so a stroke from
     * 20,20 to 200,80 passes through 110,50.
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
        // Runs the work the gesture queued, so the view's state is settled before the caller
        // checks it.
        ViewerPage.idle();
    }

    /**
     * left shifts both the group rectangle and the page rectangle. With left 300, the second pad
     * of a group covers 400 to 700 on the page, beside the first at 100 to 400, each 300 by 100.
     */
    private ICSignPadWnd dialogPad(String group, float left) {
        ICSignPadWnd pad = new ICSignPadWnd(viewer.activity);
        pad.setIsEform(true);
        pad.setSignPadType(4, 1);
        pad.setComponentGroupName(group, 0);
        pad.setComponentSize(300, 100);
        pad.setGroupPadRect(left, 0, 300, 100);
        return viewer.place(pad, 100 + left, 100, 400 + left, 200);
    }

    private static View open(ViewerPage viewer, ICSignPadWnd pad, float x) {
        // y 150 is the middle of the 100 to 200 band that every dialogPad spans.
        viewer.tap(x, 150);
        View content = pad.getDialogController().getContentView();
        // Layout from the dialog's root gives the content views their sizes before any gesture is
        // sent to them.
        ViewerPage.layout(content.getRootView());
        return content;
    }

    @Test
    public void aSignatureOnTheDialogPadIsKept() {
        ICSignPadWnd pad = dialogPad("", 0);
        View content = open(viewer, pad, 200);

        stroke(first(content, OZSignView.class), 20, 20, 200, 80);
        clickIn(content, ConfirmButtonListener.class);

        String value = handed(ICSignPadWnd.class, "nativeOnImageData");
        // One stroke: a move and a line, in parts of the pad.
        assertTrue(value.startsWith("data:image/ozvp;"));
        // Splitting on " M" gives one piece before the first move and one after it, so 2 pieces
        // means exactly one move command.
        assertEquals(2, value.split(" M").length);
        assertTrue(value.contains(" L"));
    }

    @Test
    public void aSignatureKeepsLatinDigitsUnderAPersianLocale() {
        java.util.Locale device = java.util.Locale.getDefault();
        // Under the fa locale, locale-sensitive number formatting can produce non-Latin digits.
        // The default is restored in finally even if a step throws.
        java.util.Locale.setDefault(new java.util.Locale("fa"));
        try {
            ICSignPadWnd pad = dialogPad("", 0);
            // The byte length set here is expected in the handed value as ":68 ", written in Latin
            // digits.
            pad.setSignBytesLength(68);
            View content = open(viewer, pad, 200);
            stroke(first(content, OZSignView.class), 20, 20, 200, 80);
            clickIn(content, ConfirmButtonListener.class);
        } finally {
            java.util.Locale.setDefault(device);
        }

        assertTrue(handed(ICSignPadWnd.class, "nativeOnImageData").contains(":68 "));
    }

    @Test
    public void theClearButtonTakesTheSignatureAway() {
        ICSignPadWnd pad = dialogPad("", 0);
        View content = open(viewer, pad, 200);
        stroke(first(content, OZSignView.class), 20, 20, 200, 80);

        // The clear listener's button removes the stroke, so confirming afterwards hands an empty
        // string.
        clickIn(content, SignPadKeepRatioInitClickListener.class);
        clickIn(content, ConfirmButtonListener.class);

        assertEquals("", handed(ICSignPadWnd.class, "nativeOnImageData"));
    }

    @Test
    public void theEraseButtonTurnsADragIntoAnErase() {
        ICSignPadWnd pad = dialogPad("", 0);
        View content = open(viewer, pad, 200);
        OZSignView signView = first(content, OZSignView.class);
        stroke(signView, 20, 20, 200, 80);

        // Tag 1 picks the erase button among the group's tagged children; tag 0, used in the image
        // test, is the other mode.
        first(content, OZSignPadEraseGroupVIew.class).findViewWithTag(1).performClick();
        stroke(signView, 100, 10, 100, 90);
        clickIn(content, ConfirmButtonListener.class);

        // The drag went to the renderer as an erase, in parts of the pad, and drew no stroke.
        assertEquals("100,50-100,90", handed(ICSignPadWnd.class, "nativeErasePath"));
        assertEquals(2, handed(ICSignPadWnd.class, "nativeOnImageData").split(" M").length);
    }

    @Test
    public void theDrawAndEraseButtonsShowTheirImages() {
        ICSignPadWnd pad = dialogPad("", 0);
        ViewGroup buttons = first(open(viewer, pad, 200), OZSignPadEraseGroupVIew.class);

        // Tags 0 and 1 pick the two mode buttons. Each button's first child carries a bitmap
        // background, expected to be 48 by 32.
        for (int mode = 0; mode < 2; mode++) {
            View button = ((ViewGroup) buttons.findViewWithTag(mode)).getChildAt(0);
            Bitmap image = ((BitmapDrawable) button.getBackground()).getBitmap();
            assertEquals(48, image.getWidth());
            assertEquals(32, image.getHeight());
        }
    }

    /**
     * The qualifiers fix the screen at 411 by 891 dp, so the dialog and its bar are laid out at a
     * known size.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aDragOnTheScrollPadsBarScrollsTheSignature() {
        ICSignPadWnd pad = dialogPad("", 0);
        // With these type values and a component 600 wide, the signature ends up wider than the
        // view, as the first assert below checks.
        pad.setSignPadType(4, 3);
        pad.setComponentSize(600, 100);
        View content = open(viewer, pad, 200);
        OZSignView signView = first(content, OZSignView.class);
        OZSignpadScrollView scroll = first(content, OZSignpadScrollView.class);
        // The bottom bar, drawn as the window would draw it (it finds its place when drawn).
        View bar = ((ViewGroup) scroll.getChildAt(1)).getChildAt(1);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));

        long t = SystemClock.uptimeMillis();
        // The drag runs along the bar's vertical middle, from 10 px in to 10 px short of its end.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth() - 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth() - 10, y, 0));

        // The wide signature is wider than the pad: the drag to the bar's end shows its end.
        assertTrue(signView.getScaledSize().width() > signView.getWidth());
        // At the end of the scroll, scrollX equals the scaled width minus the visible width; for
        // example, a 600 wide signature in a 300 wide view gives 300.
        assertEquals((int) signView.getScaledSize().width() - signView.getWidth(), signView.getScrollX());
    }

    @Test
    public void theKeypadPadOpensOverTheKeyboardAndKeepsTheSignature() {
        ICSignPadWnd pad = dialogPad("", 0);
        pad.setSignPadType(1, 1);
        viewer.tap(200, 150);
        InputMethodManager keyboard = (InputMethodManager) viewer.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The tap on this pad raised the soft keyboard, as the input method shadow reports.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        // Robolectric reports no keyboard height (the window's visible frame is always the whole
        // display), so the pad's check of it (message 3) never finds one: what it then stores and
        // sends, as it would for a keyboard 300 px high.
        pad.m_pad_height = 300;
        // Message 1 goes on the pad's own handler, with the screen width in arg1 and 0 in arg2;
        // idle then runs it.
        pad.mHandler.sendMessage(pad.mHandler.obtainMessage(1, OZStorage.getScreenSize(viewer.activity).x, 0));
        ViewerPage.idle();
        View content = pad.getDialogController().getContentView();
        ViewerPage.layout(content.getRootView());

        stroke(first(content, OZSignView.class), 20, 20, 200, 80);
        clickIn(content, ConfirmButtonListener.class);
        assertTrue(handed(ICSignPadWnd.class, "nativeOnImageData").contains(" L"));
    }

    @Test
    public void eachPadOfAGroupKeepsItsOwnSignature() {
        ICSignPadWnd first = dialogPad("names", 0);
        ICSignPadWnd second = dialogPad("names", 300);
        // The tap at x 500 falls inside the second pad's 400 to 700 span, yet the dialog shows
        // both pads of the group.
        View content = open(viewer, second, 500);

        java.util.List<OZSignView> views = new java.util.ArrayList<>();
        // collect walks the whole tree, because more than the first OZSignView is needed here.
        collect(content, views);
        assertEquals(2, views.size());
        // Only the first view is signed. After confirm, that stroke belongs to the first pad and
        // the second pad has no path data.
        stroke(views.get(0), 20, 20, 200, 80);
        clickIn(content, ConfirmButtonListener.class);

        assertTrue(first.getImagePathData().contains(" L"));
        assertFalse(second.hasSignPathData());
    }

    /**
     * Depth-first walk. An OZSignView is added without looking into its children, and other views
     * that are not view groups are skipped.
     */
    private static void collect(View view, java.util.List<OZSignView> views) {
        if (view instanceof OZSignView) {
            views.add((OZSignView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void theZoomPadOpensOverThePadAndKeepsTheSignature() {
        ICSignPadWnd pad = dialogPad("", 0);
        pad.setSignPadType(3, 1);
        View content = open(viewer, pad, 200);

        stroke(first(content, OZSignView.class), 20, 20, 200, 80);
        // This pad confirms through ConfirmClickListener, not the ConfirmButtonListener the other
        // dialog tests use.
        clickIn(content, ConfirmClickListener.class);

        assertTrue(handed(ICSignPadWnd.class, "nativeOnImageData").contains(" L"));
    }

    private static void show(ViewerPage viewer, View view) {
        // Added at 300 by 100 and laid out from the root, so the view has that size before any
        // stroke reaches it.
        viewer.page.addView(view, new android.widget.FrameLayout.LayoutParams(300, 100));
        ViewerPage.layout(viewer.page.getRootView());
    }

    @Test
    public void theHostsEformPadKeepsItsSignatureUntilCleared() {
        ICSignPadWndEform pad = new ICSignPadWndEform(viewer.activity);
        View view = pad.getComponentView(300, 100);
        show(viewer, view);
        // getpath gives an empty string before any stroke and again after clear.
        assertEquals("", pad.script("getpath"));

        stroke(first(view, OZSignView.class), 20, 20, 150, 40);
        String value = pad.script("getpath");
        assertTrue(value.startsWith("data:image/ozvp;"));
        assertTrue(value.contains(" L"));

        pad.script("clear");
        assertEquals("", pad.script("getpath"));
    }

    @Test
    public void theSimplePadOfTheCombinedSignatureKeepsItsSignature() {
        ICSignPadWndSimple pad = new ICSignPadWndSimple(viewer.activity);
        pad.setProperty("sign", Color.BLACK, Gravity.CENTER, Color.WHITE, Color.BLUE, 2f, 300, 100, 1f);
        pad.updateOptions(1);
        show(viewer, pad.getSimpleSignPadView(300, 100));
        // Unlike the eform pad, the simple pad gives null, not an empty string, while it is
        // unsigned.
        assertNull(pad.getComponentData());

        stroke(pad.getSimplerSignView(), 20, 20, 150, 40);
        assertTrue(pad.getComponentData().contains(" L"));
    }

    @Test
    public void theRenderersCustomPadHandsItsSignature() {
        ICSignPadWnd pad = viewer.place(new ICSignPadWnd(viewer.activity), 100, 100, 400, 200);
        // The custom view goes on the page on its own. The stroke is sent to the OZSignViewCustom
        // found there, and the value is read back from the pad that created it.
        show(viewer, pad.createCustomView(300, 100, false));
        assertNull(pad.getCustomViewValue());

        stroke(first(viewer.page, OZSignViewCustom.class), 20, 20, 150, 40);
        assertTrue(pad.getCustomViewValue().contains(" L"));
    }
}
