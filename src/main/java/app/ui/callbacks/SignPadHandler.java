/*
 * Message handler that drives a sign pad window. Codes 0 to 6 close the window, show it at a given
 * width, show the keyboard, recheck the keyboard, move the component, handle pen strokes and
 * repaint the page. Case 3 measures the keyboard and turns the result into messages 1, 2 or 0, so
 * those steps run later on this handler. Every case except 0 does nothing once the window has no
 * parent.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import oz.client.shape.ui.ICSignPadWnd;
import oz.main.OZPageView;
import oz.main.OZStorage;

public final class SignPadHandler extends Handler {
    public final ICSignPadWnd wnd;

    public SignPadHandler(ICSignPadWnd wnd) {
        this.wnd = wnd;
    }

    @Override
    public final void handleMessage(Message message) {
        // n is reused: here it is 1 when the window is detached, and later in case 3 it holds the
        // keyboard size and then the screen width.
        int n = this.wnd.getParent() == null ? 1 : 0;
        switch (message.what) {
            case 6: {
                if (n != 0) return;
                OZPageView pageView = this.wnd.getPageView();
                if (this.wnd.getParent() == null) return;
                if (pageView == null) return;
                pageView.repaint();
                return;
            }
            case 5: {
                if (n != 0) return;
                // A null stroke clears the remembered latest stroke.
                if (message.obj == null) {
                    this.wnd._realDraw_Path_Last = null;
                    return;
                }
                PenStroke penStroke = (PenStroke)message.obj;
                // A positive endTime marks a finished stroke. It becomes the latest stroke unless
                // the one already kept started at the same time or later, and its timer then runs
                // immediately.
                if (penStroke.endTime > 0L) {
                    if (this.wnd._realDraw_Path_Last != null) {
                        if (this.wnd._realDraw_Path_Last.startTime >= penStroke.startTime) return;
                    }
                    this.wnd._realDraw_Path_Last = penStroke;
                    PenStrokeTimer penStrokeTimer = penStroke.timer;
                    if (penStrokeTimer == null) return;
                    penStrokeTimer.run();
                    return;
                }
                (new StrokeSaveThread(this.wnd, penStroke)).run();
                return;
            }
            case 4: {
                if (n == 0) {
                    this.wnd.moveComponent();
                }
                return;
            }
            case 3: {
                if (n != 0) return;
                // Case 3 continues only if the pad is shown or the keyboard is marked shown; if
                // this pad is not the one shown, it continues only for a grouped pad with the
                // keyboard marked shown.
                if (!(this.wnd.isShow || this.wnd.mShownKeyboard)) return;
                if (!this.wnd.isShowThis()) {
                    if (!(this.wnd.hasGroup() && this.wnd.mShownKeyboard)) return;
                }
                // A keyboard size above 100 counts as open. While the pad is shown, the size is
                // stored and a single message 1 carrying the screen width is queued; for example,
                // a 1080-wide screen sends arg1 1080.
                if ((n = OZStorage.getKeyBoardSize(this.wnd.getContext())) > 100 && this.wnd.isShow) {
                    this.wnd.mShownKeyboard = true;
                    this.wnd.m_pad_height = n;
                    n = OZStorage.getScreenSize(this.wnd.getContext()).x;
                    if (this.hasMessages(1)) return;
                    message = new Message();
                    message.what = 1;
                    message.arg1 = n;
                    this.sendMessage(message);
                    return;
                }
                // If the keyboard measures as closed but is marked shown, and the input method is
                // still accepting text, a single message 2 is queued to show the keyboard again.
                if (n <= 100 && this.wnd.mShownKeyboard) {
                    InputMethodManager inputMethodManager = (InputMethodManager)this.wnd.getContext().getSystemService("input_method");
                    if (inputMethodManager.isAcceptingText()) {
                        this.wnd.mShownKeyboard = false;
                        if (this.hasMessages(2)) return;
                        this.sendEmptyMessage(2);
                        return;
                    }
                }
                // Otherwise, with the keyboard closed and marked shown while the dialog is
                // showing, message 0 closes the window after 200 ms; hasMessages keeps only one of
                // them queued.
                if (n > 100) return;
                if (!this.wnd.mShownKeyboard) return;
                if (!this.wnd.isDialogShowing()) return;
                this.wnd.mShownKeyboard = false;
                if (this.hasMessages(0)) return;
                this.sendEmptyMessageDelayed(0, 200L);
                return;
            }
            case 2: {
                if (n != 0) return;
                this.wnd.mShownKeyboard = true;
                this.wnd.showKeyBoard();
                return;
            }
            case 1: {
                if (n != 0) return;
                this.wnd.moveComponent();
                // arg1 is the width passed to showWindow, which is the screen width when the
                // message comes from case 3.
                this.wnd.showWindow(message.arg1);
                return;
            }
            case 0: {
                // Closing runs even when the window has no parent.
                this.wnd.closeWindow();
                return;
            }
        }
    }
}
