package oz.util.signpath.view.render;

import android.graphics.Canvas;

import oz.util.signpath.view.model.ISignPathValue;

/**
 * One layer that a SignPathView draws, in order: invalidate prepares it from the render data.
 */
public interface RenderItem {
    void draw(RenderData renderData, Canvas canvas);

    void drawNewLine(RenderData renderData, ISignPathValue newLinePath);

    void invalidate(RenderData renderData);
}
