/*
 * Base layout that inflates a layout resource chosen by the subclass into itself while it is being
 * constructed, then passes the inflated root to a subclass hook. Every constructor calls
 * create(context), which gets the resource from getLayoutID(), inflates it with this layout as
 * parent, stores the result in _View and then calls onCreateView. This runs inside the superclass
 * constructor, so subclass field initializers have not run yet when getLayoutID and onCreateView
 * execute.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import kr.go.evlaria.blockchain.simpleauthlib.utils.BuildCheck;

public abstract class AbstractLinearLayout extends LinearLayout
{


    /**
     * Set by create(Context, int). Because inflate is given this layout as the parent, it returns
     * this layout itself, not the inflated child.
     */
    private View _View = null;

    public AbstractLinearLayout(Context context)
    {
        super(context);
        create(context);
    }

    public AbstractLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        create(context);
    }

    public AbstractLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        create(context);
    }

    protected View create(Context context, int layout_id)
    {
        return _View = LayoutInflater.from(context).inflate(layout_id, this);
    }

    protected void create(Context context)
    {
        onCreateView(context, create(context, getLayoutID()));
    }

    protected abstract int getLayoutID();

    protected abstract boolean onCreateView(Context context, View view);

    protected View getView()
    {
        return _View;
    }

    protected void Toast(int resourceID)
    {
    }

    protected void Toast(String msg)
    {
    }


    /**
     * Returns null when BuildCheck.isLollipop() is false, so callers must handle a missing
     * drawable.
     */
    protected Drawable getDrawable(Context context, int id)
    {
        if (BuildCheck.isLollipop())
        {
            return context.getResources().getDrawable(id, context.getTheme());
        }

        return null;
    }
}
