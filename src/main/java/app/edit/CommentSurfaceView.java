/*
 * A transparent View that paints the comment layer in onDraw and, as a SurfaceHolder callback,
 * runs a CommentDrawThread for the surface. onDraw paints mBitmap and then the pending and current
 * paths, the same order the draw thread uses. surfaceCreated starts a new thread on the holder and
 * asks for an immediate frame. surfaceDestroyed stops the thread and waits for it to end.
 */
package app.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.View;

import oz.viewer.ui.edit.ACanvasCommentView;

public final class CommentSurfaceView extends View implements SurfaceHolder.Callback {
    public CommentDrawThread drawThread;
    public final ACanvasCommentView view;

    public CommentSurfaceView(ACanvasCommentView commentView, Context context) {
        super(context);
        this.view = commentView;
        setBackgroundColor(Color.TRANSPARENT);
        // This first thread has no holder and is not started here. surfaceCreated replaces it.
        this.drawThread = new CommentDrawThread(commentView, 0);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        ACanvasCommentView.OZCommentPath[] pendingPaths;
        int pendingCount;
        // Taking mBitmapLock and then the list lock matches the order used by both drawing
        // threads, so none of them waits on the other in reverse.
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
        this.view.m_time = System.currentTimeMillis();
        for (int i = 0; i < pendingCount; i++) {
            ACanvasCommentView commentView = this.view;
            commentView.drawPath(canvas, pendingPaths[i], commentView.m_path, this.view.m_paint);
        }
        ACanvasCommentView.OZCommentPath currentPath = this.view.m_commentPath;
        if (currentPath != null) {
            ACanvasCommentView commentView = this.view;
            commentView.drawPath(canvas, currentPath, commentView.m_path, this.view.m_paint);
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        CommentDrawThread commentDrawThread = new CommentDrawThread(this.view);
        this.drawThread = commentDrawThread;
        commentDrawThread.surfaceHolder = surfaceHolder;
        // running is set before start so the loop does not exit at once. A failed start is
        // swallowed.
        commentDrawThread.running = true;
        try {
            commentDrawThread.start();
        } catch (Exception ignored) {
        }
        CommentDrawThread startedThread = this.drawThread;
        // These flags are set after start. wakeRequested ends the current wait, redrawRequested
        // forces a frame, and pendingRedraw, set while a frame is being drawn, keeps the request
        // alive past that frame.
        startedThread.wakeRequested = true;
        startedThread.redrawRequested = true;
        if (startedThread.drawing) {
            startedThread.pendingRedraw = true;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        CommentDrawThread commentDrawThread = this.drawThread;
        // Clearing running ends the loop after its current pass. join blocks until the thread has
        // stopped, and an interrupt during the wait is ignored.
        commentDrawThread.running = false;
        try {
            commentDrawThread.join();
        } catch (InterruptedException ignored) {
        }
    }
}
