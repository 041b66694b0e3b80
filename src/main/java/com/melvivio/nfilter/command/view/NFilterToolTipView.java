/*
 * Draws up to two pairs of drawables, each a background and then a foreground image at its own
 * offset and size, with the fake pair drawn after the real pair and so on top where they overlap.
 * Callers set the resource ids and geometry through the setters, and onDraw reads them.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

// the enlarged key shown over the keypad while a key is pressed, and the dummy one shown beside it
public class NFilterToolTipView extends View {
    /**
     * Every field starts at 0, which makes drawResource skip it, so nothing is drawn until an id
     * and a positive width and height are set.
     */
    private int resourceId = 0;
    private int resourceType = 0;
    private int bgResourceId = 0;
    private int x = 0;
    private int y = 0;
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    private int fakeResourceId = 0;
    private int fakeResourceType = 0;
    private int fakeBgResourceId = 0;
    private int fakeX = 0;
    private int fakeY = 0;
    private int fakeBitmapWidth = 0;
    private int fakeBitmapHeight = 0;

    public NFilterToolTipView(Context context) {
        super(context);
    }

    /**
     * The setters only store values and do not request a redraw; new values appear on the next
     * draw pass.
     */
    public void setResourceID(int id) { this.resourceId = id; }
    public void setResourceType(int type) { this.resourceType = type; }
    public void setBgResourceID(int id) { this.bgResourceId = id; }
    /**
     * These int overloads do not override View.setX(float) and setY(float): an int argument
     * selects them, and they change only the drawing offset, not the view's position.
     */
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setBitmapWidth(int width) { this.bitmapWidth = width; }
    public void setBitmapHeight(int height) { this.bitmapHeight = height; }
    public void setFakeResourceID(int id) { this.fakeResourceId = id; }
    public void setFakeResourceType(int type) { this.fakeResourceType = type; }
    public void setFakeBgResourceID(int id) { this.fakeBgResourceId = id; }
    public void setFakeX(int x) { this.fakeX = x; }
    public void setFakeY(int y) { this.fakeY = y; }
    public void setFakeBitmapWidth(int width) { this.fakeBitmapWidth = width; }
    public void setFakeBitmapHeight(int height) { this.fakeBitmapHeight = height; }

    private void drawResource(Canvas canvas, int id, int left, int top, int width, int height) {
        if (id == 0 || width <= 0 || height <= 0) {
            return;
        }
        // The drawable is looked up from resources on every draw, and the two-argument getDrawable
        // needs API 21.
        Drawable drawable = getContext().getResources().getDrawable(id, null);
        drawable.setBounds(left, top, left + width, top + height);
        drawable.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The background is drawn before the foreground so the image sits on top of it.
        drawResource(canvas, bgResourceId, x, y, bitmapWidth, bitmapHeight);
        drawResource(canvas, resourceId, x, y, bitmapWidth, bitmapHeight);
        drawResource(canvas, fakeBgResourceId, fakeX, fakeY, fakeBitmapWidth, fakeBitmapHeight);
        drawResource(canvas, fakeResourceId, fakeX, fakeY, fakeBitmapWidth, fakeBitmapHeight);
    }
}
