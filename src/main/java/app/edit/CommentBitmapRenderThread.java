/*
 * Renders comment strokes into the comment view's offscreen bitmap on a background thread. With
 * path set, it draws that one path onto a bitmap made from the current one and drops the path from
 * the temporary list. With path null, it redraws every path in m_commentPathLists into a new
 * bitmap and stops early if cancelled is set. Unless cancelled, the result replaces mBitmap under
 * mBitmapLock, the old bitmap is recycled and BitmapPostInvalidate is called. The whole run holds
 * mDrawLock, so renders run one at a time.
 */
package app.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import oz.viewer.ui.edit.ACanvasCommentView;

public final class CommentBitmapRenderThread extends Thread {
    public ACanvasCommentView.OZCommentPath path;
    public final ACanvasCommentView view;
    public boolean cancelled = false;

    public CommentBitmapRenderThread(ACanvasCommentView commentView) {
        this.view = commentView;
    }

    @Override
    public final void run() {
        boolean needsInit;
        Bitmap bitmap;
        synchronized (this.view.mDrawLock) {
            // Whether the destination rect was missing at the start decides if calcPath runs once
            // the rect appears.
            if (this.view.getBaseView().getDstRect() == null) {
                needsInit = true;
            } else {
                needsInit = false;
            }
            // Polls every 10 ms, still holding mDrawLock, until the base view has a destination
            // rect. The bitmap size and offset below come from that rect.
            while (this.view.getBaseView().getDstRect() == null) {
                try {
                    Thread.sleep(10L);
                } catch (Exception ignored) {
                }
            }
            if (needsInit) {
                this.view.calcPath();
            }
            if (this.path != null) {
                // Draw the single path onto a copy of the current bitmap
                if (this.view.mBitmap == null) {
                    // With no bitmap yet, a blank ARGB_8888 bitmap the size of the destination
                    // rect is made. Otherwise one is created from the current bitmap.
                    bitmap = Bitmap.createBitmap((int) this.view.getBaseView().getDstRect().width(), (int) this.view.getBaseView().getDstRect().height(), Bitmap.Config.ARGB_8888);
                    needsInit = true;
                } else {
                    bitmap = Bitmap.createBitmap(this.view.mBitmap);
                    needsInit = false;
                }
                Canvas canvas = new Canvas(bitmap);
                if (needsInit) {
                    // Only a newly made bitmap is cleared. Alpha 0 makes it fully transparent.
                    canvas.drawARGB(0, 255, 255, 255);
                }
                // Shifting by the negative top-left of the rect maps view coordinates onto the
                // bitmap, whose origin is that corner.
                canvas.translate(-this.view.getBaseView().getDstRect().left, -this.view.getBaseView().getDstRect().top);
                ACanvasCommentView commentView = this.view;
                commentView.drawPath(canvas, this.path, commentView.m_path_draw, this.view.m_paint_draw);
                // The path is dropped from the temporary list, matched by identity, in the same
                // locked step that publishes the new bitmap. Drawers that copy the list and draw
                // mBitmap under mBitmapLock therefore see the path either in the list or in the
                // bitmap, never both or neither.
                synchronized (this.view.mBitmapLock) {
                    int i = 0;
                    while (true) {
                        if (i >= this.view.m_commentPathTmpLists.size()) {
                            break;
                        }
                        if (this.path == this.view.m_commentPathTmpLists.get(i)) {
                            synchronized (this.view.m_commentPathTmpLists) {
                                this.view.m_commentPathTmpLists.remove(i);
                            }
                            break;
                        } else {
                            i++;
                        }
                    }
                    // The old bitmap is recycled only after the swap and inside the lock, so no
                    // drawer holding mBitmapLock can still be reading it.
                    Bitmap previousBitmap = this.view.mBitmap;
                    this.view.mBitmap = bitmap;
                    if (previousBitmap != null) {
                        previousBitmap.recycle();
                    }
                }
            } else {
                // Redraw all paths into a fresh bitmap
                Bitmap freshBitmap = Bitmap.createBitmap((int) this.view.getBaseView().getDstRect().width(), (int) this.view.getBaseView().getDstRect().height(), Bitmap.Config.ARGB_8888);
                Canvas freshCanvas = new Canvas(freshBitmap);
                freshCanvas.drawARGB(0, 255, 255, 255);
                freshCanvas.translate(-this.view.getBaseView().getDstRect().left, -this.view.getBaseView().getDstRect().top);
                int i = 0;
                // cancelled is checked before each path. A cancelled render stops drawing, skips
                // publishing and returns without invalidating.
                while (i < this.view.m_commentPathLists.size() && !this.cancelled) {
                    ACanvasCommentView commentView = this.view;
                    commentView.drawPath(freshCanvas, (ACanvasCommentView.OZCommentPath) commentView.m_commentPathLists.get(i), this.view.m_path_draw, this.view.m_paint_draw);
                    i++;
                }
                if (!this.cancelled) {
                    synchronized (this.view.mBitmapLock) {
                        Bitmap previousBitmap = this.view.mBitmap;
                        this.view.mBitmap = freshBitmap;
                        if (previousBitmap != null) {
                            previousBitmap.recycle();
                        }
                    }
                } else {
                    return;
                }
            }
            // Reached after either branch completes without cancellation.
            this.view.BitmapPostInvalidate();
        }
    }
}
