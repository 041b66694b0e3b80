package oz.util.signpath.view.render;

import android.graphics.Rect;

import oz.util.signpath.view.SignPathView;
import oz.util.signpath.view.model.ISignPathSetting;
import oz.util.signpath.view.model.ISignPathValue;

/**
 * What the render items draw from: the view, its setting, the sign area in view coordinates, the
 * stored value and the lines still being drawn.
 */
public class RenderData {
    public SignPathView view;
    public ISignPathSetting setting;
    public Rect rect;
    public ISignPathValue value;
    public ISignPathValue[] currentLineValue;
}
