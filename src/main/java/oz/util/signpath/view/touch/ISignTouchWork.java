package oz.util.signpath.view.touch;

import oz.util.signpath.view.model.ISignPathEditableValue;
import oz.util.signpath.view.model.ISignPathValue;

/**
 * The work one pointer does from down to up: draw a stroke or erase.
 */
public interface ISignTouchWork {
    void onRemoved();

    ISignPathValue getValue();

    void onDown(SignTouchData param);

    void onMove(SignTouchData param);

    void onUp(SignTouchData param);

    void onCancel(SignTouchData param);

    boolean canApplyValue();

    void onApplyValue(ISignPathEditableValue value);
}
