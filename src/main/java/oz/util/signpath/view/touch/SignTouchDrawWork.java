/*
 * Records a single drawing stroke from touch down to up. Each point is appended both to a live
 * path, which getValue exposes for preview, and to a list of raw points. onApplyValue replays that
 * list into the target editable path and commits it. Calls must start with onDown: moves and ups
 * arriving before it are ignored. onRemoved recycles the preview path.
 */
package oz.util.signpath.view.touch;

import java.util.ArrayList;
import java.util.List;

import oz.util.signpath.OZSignPath;
import oz.util.signpath.OZSignPathMeta;
import oz.util.signpath.view.model.ISignPathEditableValue;
import oz.util.signpath.view.model.ISignPathValue;
import oz.util.signpath.view.model.SignPathValue;

public class SignTouchDrawWork implements ISignTouchWork
{
    // a recorded touch point: position, pressure and time
    private static class SignTouchPoint
    {
        float x;
        float y;
        float p;
        long  t;
    }

    private boolean mValidValue;
    private List    mDatas;
    /**
     * The list is created lazily on the first point and keeps insertion order, which onApplyValue
     * relies on to rebuild the stroke.
     */
    private void addData(float x , float y , float p , long t)
    {
        SignTouchPoint point = new SignTouchPoint();
        point.x = x;
        point.y = y;
        point.p = p;
        point.t = t;

        if (mDatas == null)
        {
            mDatas = new ArrayList();
        }
        mDatas.add(point);
    }

    private ISignPathValue mValue;
    @Override
    public  ISignPathValue getValue()
    {
        return mValue;
    }

    //////// ISignTouchWork overrided Methods ////////

    @Override
    public void onRemoved()
    {
        if (mValue != null)
        {
            OZSignPath signPath = mValue.getValueAsSignPath();
            if (signPath != null)
            {
                signPath.recycle();
            }
            mValue = null;
        }
    }

    @Override
    public void onDown(SignTouchData param)
    {
        // Only the first down starts a stroke; while a preview value exists, further downs are
        // ignored.
        if (mValue == null)
        {
            addData(param.x , param.y , param.p , param.t);
            mValidValue = false;

            OZSignPathMeta meta = new OZSignPathMeta();

            meta.setRenderType(param.renderType);

            // The preview path carries the render type from the touch data in its metadata.
            mValue = new SignPathValue(new OZSignPath(meta));
            mValue.getValueAsSignPath().moveTo(param.x, param.y , param.p , param.t);
        }
    }

    @Override
    public void onMove(SignTouchData param)
    {
        if (mValue != null)
        {
            addData(param.x , param.y , param.p , param.t);
            mValue.getValueAsSignPath().lineTo(param.x, param.y, param.p , param.t);
            // A single move is enough to mark the stroke as applicable.
            mValidValue = true;
        }
    }

    @Override
    public void onUp(SignTouchData param)
    {
        if (mValue != null)
        {
            if (mValidValue == true)
            {
                addData(param.x, param.y, param.p, param.t);
                mValue.getValueAsSignPath().lineTo(param.x, param.y, param.p, param.t);
            }
            else
            {
                // a tap without movement still leaves a short stroke
                addData(param.x + 0.01f, param.y + 0.01f, param.p, param.t);
                // Without any move, an up point offset by 0.01 gives the path a second point, so a
                // tap becomes a visible dot-sized stroke.
                mValue.getValueAsSignPath().lineTo(param.x + 0.01f, param.y + 0.01f, param.p, param.t);
                mValidValue = true;
            }
        }
    }

    @Override
    public void onCancel(SignTouchData param)
    {
        // A cancelled gesture is finished like an up, so its stroke stays applicable.
        onUp(param);
    }

    @Override
    public boolean canApplyValue()
    {
        return mValidValue;
    }

    @Override
    public void onApplyValue(ISignPathEditableValue value)
    {
        if (mDatas != null && value != null)
        {
            OZSignPath signPath = value.getEditableSignPath();
            if (signPath != null)
            {
                boolean first = true;
                for (Object data : mDatas)
                {
                    SignTouchPoint p = (SignTouchPoint)data;

                    float x = p.x;
                    float y = p.y;
                    float press = p.p;
                    long time = p.t;
                    if (first)
                    {
                        first = false;
                        // The first recorded point starts a subpath with moveTo, and every later
                        // point extends it. commit then runs once after the whole stroke is added.
                        signPath.moveTo(x, y, press , time);
                    }
                    else
                    {
                        signPath.lineTo(x, y, press , time);
                    }
                }
                value.commit();
            }
        }
    }
}
