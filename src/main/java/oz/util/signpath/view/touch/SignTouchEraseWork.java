/*
 * Erases along the touch trail: each down or move erases the path between the previous touch point
 * and the current one. The number of erased items is returned to the caller through the touch
 * data. The work never produces a value and never has one to apply.
 */
package oz.util.signpath.view.touch;

import android.graphics.PointF;

import oz.util.signpath.OZSignPath;
import oz.util.signpath.view.model.ISignPathEditableValue;
import oz.util.signpath.view.model.ISignPathValue;

public class SignTouchEraseWork implements ISignTouchWork
{
    private PointF mErasePrevPoint;
    /**
     * The very first call only records the point and returns 0. Later calls erase the segment from
     * the stored point, then advance it. A missing or recycled path is skipped without moving the
     * stored point.
     */
    private int    erase(OZSignPath signPath , float x, float y)
    {
        int eraseCount = 0;

        if (mErasePrevPoint == null)
        {
            mErasePrevPoint = new PointF(x , y);
        }
        else
        if (signPath != null && signPath.isRecycled() == false)
        {
            eraseCount = signPath.eraseTo(mErasePrevPoint.x , mErasePrevPoint.y , x , y);
            mErasePrevPoint.set(x , y);
        }
        return eraseCount;
    }

    //////// ISignTouchWork overrided Methods ////////

    @Override
    public void onRemoved()
    {
    }

    @Override
    public ISignPathValue getValue()
    {
        return null;
    }

    @Override
    public void onDown(SignTouchData param)
    {
        param.eraseCount = erase(param.erasePath , param.x, param.y);
    }

    @Override
    public void onMove(SignTouchData param)
    {
        param.eraseCount = erase(param.erasePath , param.x, param.y);
    }

    @Override
    public void onUp(SignTouchData param)
    {
    }

    @Override
    public void onCancel(SignTouchData param)
    {
    }

    @Override
    public boolean canApplyValue()
    {
        return false;
    }

    @Override
    public void onApplyValue(ISignPathEditableValue value)
    {
    }
}
