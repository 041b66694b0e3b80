/*
 * Base class for views that are built lazily at their first known size. update(w, h) creates the
 * content on the first call, then calls updateSizeChanged on that call and again whenever the size
 * differs from the stored one. It ends with a regular update. update(force) does nothing until a
 * size is known, so subclasses never get updateInternal before create. The view holds a
 * DFCompInterface that gives access to the manager. Every removeView on this view also tells that
 * interface to remove the manager.
 */
package oz.viewer.ui.df.view;

import oz.viewer.ui.df.DFManager;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import belvedex.DefaultCompInterface;

public abstract class DFCompView extends FrameLayout
{
// ========================================================================
//region 공개 상수 :
// ========================================================================
    public static final int DP_CONFIRM_TOP_MARGIN = 20;
    public static final int DP_CONFIRM_HEIGHT = 51;
    public static final int DP_CONFIRM_WIDTH = 112;

// ========================================================================
//endregion 공개 상수 :
// ========================================================================
//region 공개 변수 :
// ========================================================================
    public View.OnTouchListener DFOnTouchListener = new DFCompViewTouchListener(this);
// ========================================================================
//endregion 공개 변수 :
// ========================================================================
//region 비공개 변수 :
// ========================================================================
    private Point mViewSize;
    private DFCompInterface mInterface;
    private   Object mValue;
// ========================================================================
//endregion 비공개 변수 :
// ========================================================================
//region getter / setter :
// ========================================================================

    public DFCompInterface getDFInterface() {
        return mInterface;
    }
    

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        this.mValue = value;
    }

// ========================================================================
//endregion getter / setter :
// ========================================================================
//region 공개 메서드 :
// ========================================================================

    public DFCompView(Context context, DFCompInterface aInterface)
    {
        super(context);
        mInterface = aInterface;
    }

    public void update(int w, int h)
    {
        boolean sizeChanged = false;


        if (mViewSize  == null)
        {
            // The first sizing both creates the content and counts as a size change. For example,
            // update(100,50) then update(100,50) calls create and updateSizeChanged once, and
            // updateInternal twice.
            mViewSize = new Point(w, h);
            create(w, h);
            sizeChanged = true;
        }
        else if (!mViewSize.equals(new Point(w, h)))
        {
            mViewSize.set(w, h);
            sizeChanged = true;
        }

        if (sizeChanged)
        {
            updateSizeChanged(w, h);
        }

        // Runs after every sizing call, changed or not, without forcing.
        update(false);
    }
    
    public abstract void create(int w, int h);

    public abstract void updateSizeChanged(int w, int h);
    
    public void update(boolean force)
    {
        // Until update(w, h) has stored a size, forced updates are ignored as well.
        if (mViewSize != null)
        {
            updateInternal(force);
        }
    }

    /**
     * Does nothing by default. Subclasses may override it.
     */
    public void updateUI(String s, boolean needSpeech)
    {

    }

    public abstract void updateInternal(boolean force);
    

    public void dispose(boolean force)
    {
        disposeInternal(force);
    }
    
  
    public abstract void disposeInternal(boolean force);

    @Override
    public void removeView(final View child)
    {
        super.removeView(child);

        // Runs for every removed child, not just the last one. The interface must be set, or this
        // throws.
        mInterface.removeManager();
    }

// ========================================================================
//endregion 공개 메서드 :
// ========================================================================
//region 인터페이스 :
// ========================================================================
    public DFCompInterface createDefaultCompInterface() {
        return new DefaultCompInterface();
    }

    public void setDefaultCompInterface()
    {
        mInterface = createDefaultCompInterface();
    }
    
// ========================================================================
//endregion 인터페이스 :
// ========================================================================

    public interface DFCompInterface
    {
        DFManager getManager();
    
        void OnConfirm();

        void removeManager();

        boolean isNotDFList();

        void setStopNextSpeech(boolean b);

        String getLocale();
    }
}
