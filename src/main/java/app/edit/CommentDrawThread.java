/*
 * A render loop that repaints the comment surface through a SurfaceHolder. A pass draws only when
 * redrawRequested is set or the in-progress path's point count has changed. A frame paints the
 * base layout, then mBitmap, then each pending temporary path, then the current path. Between
 * passes it waits up to 20 ms, cut short by wakeRequested, and it exits once running is cleared.
 * CommentSurfaceView sets the holder, running and the request flags.
 */
package app.edit;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import oz.viewer.ui.edit.ACanvasCommentView;

public final class CommentDrawThread extends Thread {
    /**
     * Set when a frame starts and cleared once its canvas is posted. CommentSurfaceView reads it
     * to decide whether to set pendingRedraw.
     */
    public boolean drawing;
    public int lastPathCount;
    public boolean pendingRedraw;
    public boolean redrawRequested;
    public boolean running;
    public SurfaceHolder surfaceHolder;
    public final ACanvasCommentView view;
    public boolean wakeRequested;

    /**
     * The int argument is ignored; this simply delegates to the one-argument constructor.
     */
    public CommentDrawThread(ACanvasCommentView commentView, int unusedFlag) {
        this(commentView);
    }

    @Override
    public final void run() {
        ACanvasCommentView.OZCommentPath[] pendingPaths;
        int pendingCount;
        while (this.running) {
            // Draws on request, or when a current path exists, comment mode is not 2 and its point
            // count changed since the last frame. Without a request, the next check is reached
            // only with the once-read m_commentPath non-null, so getSize cannot hit null.
            ACanvasCommentView.OZCommentPath activePath = this.view.m_commentPath;
            if (this.redrawRequested || !(activePath == null || this.view.getBaseView().getCommentMode() == 2)) {
                if (this.redrawRequested || this.lastPathCount != activePath.getSize()) {
                    this.drawing = true;
                    Canvas canvas = null;
                    try {
                        // A failed lockCanvas is swallowed and leaves canvas null. The frame is
                        // skipped and the unchanged flags retry it on the next pass.
                        canvas = this.surfaceHolder.lockCanvas();
                    } catch (Exception ignored) {
                    }
                    if (canvas != null) {
                        this.view.getBaseView().m_imageEditor_middle_Layout.draw(canvas);
                        // The temporary list is copied and mBitmap drawn under mBitmapLock, the
                        // lock the bitmap render thread holds while swapping and recycling. The
                        // copy lets the paths be drawn after the locks are released.
                        synchronized (this.view.mBitmapLock) {
                            synchronized (this.view.m_commentPathTmpLists) {
                                pendingCount = this.view.m_commentPathTmpLists.size();
                                pendingPaths = new ACanvasCommentView.OZCommentPath[pendingCount];
                                this.view.m_commentPathTmpLists.toArray(pendingPaths);
                            }
                            if (this.view.mBitmap != null) {
                                canvas.drawBitmap(this.view.mBitmap, this.view.getBaseView().getDstRect().left, this.view.getBaseView().getDstRect().top, null);
                            }
                        }
                        for (int i = 0; i < pendingCount; i++) {
                            ACanvasCommentView commentView = this.view;
                            commentView.drawPath(canvas, pendingPaths[i], commentView.m_path, this.view.m_paint);
                        }
                        // m_commentPath is read again because it may have changed since the check
                        // above. Recording its size stops an unchanged path from triggering
                        // another frame.
                        ACanvasCommentView.OZCommentPath currentPath = this.view.m_commentPath;
                        if (currentPath != null) {
                            ACanvasCommentView commentView = this.view;
                            commentView.drawPath(canvas, currentPath, commentView.m_path, this.view.m_paint);
                            this.lastPathCount = currentPath.getSize();
                        }
                        // If pendingRedraw was set while this frame was drawing, the request came
                        // too late to be covered. redrawRequested then stays set for one more
                        // frame, and pendingRedraw is cleared either way.
                        if (!this.pendingRedraw) {
                            this.redrawRequested = false;
                        }
                        this.pendingRedraw = false;
                        this.surfaceHolder.unlockCanvasAndPost(canvas);
                        this.drawing = false;
                    }
                }
            }
            // Wait up to 4 x 5 ms, or until a wake-up is requested
            int waitCount = 0;
            while (true) {
                if (waitCount >= 4) {
                    break;
                }
                try {
                    // The flag is cleared as it is consumed, so one wake request shortens only one
                    // wait.
                    if (this.wakeRequested) {
                        this.wakeRequested = false;
                        break;
                    }
                    sleep(5L);
                    waitCount++;
                } catch (Exception ignored) {
                    // An interrupt during the sleep also ends the wait early.
                    break;
                }
            }
        }
    }

    public CommentDrawThread(ACanvasCommentView commentView) {
        this.view = commentView;
    }
}
