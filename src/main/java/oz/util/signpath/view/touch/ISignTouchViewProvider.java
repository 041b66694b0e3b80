/*
 * SignPathView hands a SignTouchViewAdapter built on itself to the touch process as this provider.
 */
package oz.util.signpath.view.touch;

import android.graphics.Rect;

import oz.util.signpath.view.SignPathView;
import oz.util.signpath.view.model.ISignPathValue;

/**
 * The view side that a touch process works on.
 */
public interface ISignTouchViewProvider {
    void callTouchDown(float x, float y);

    void callTouchUp(float x, float y);

    void callValueAppend();

    void callValueDeleted();

    void setSignValue(ISignPathValue value);

    /**
     * In view coordinates; SignTouchData's x and y are parts of it.
     */
    Rect getSignArea();

    void setChanged();

    SignPathView getView();

    void drawNewLine(ISignPathValue newLineValue);
}
