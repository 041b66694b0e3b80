/*
 * Lets a tappable component sit inside a scroll view by telling taps from drags. The down event
 * and early moves are buffered as copies. Once the finger has moved far enough from the down
 * point, the buffer is replayed to the manager's scroll view and later moves go straight there.
 * When the drag ends, the final event goes to the scroll view, and the component receives a CANCEL
 * instead, so a drag does not count as a click. Events the scroll view does not take go to the
 * component's own onTouchEvent.
 */
package oz.viewer.ui.df.view;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import oz.util.view.animatable.AnimatableScrollView;

public class DFCompViewTouchListener implements View.OnTouchListener {
    private boolean                 isScroll;
    /**
     * Weak references, so the listener does not keep the component or the scroll view alive.
     */
    public WeakReference comp; //DFCompView
    public WeakReference sv;//ScrollView

    private ArrayList<MotionEvent> events;


    public DFCompViewTouchListener(DFCompView comp) {
        events = new ArrayList<MotionEvent>();
        this.comp = new WeakReference(comp);
    }
    private boolean callSVTouch(MotionEvent e)
    {
        // The event is handed to the manager with the scroll view as the target. It returns false
        // if either view has been collected, so the caller falls back to the component.
        if(sv != null && sv.get() != null && comp.get() != null)
        {
            ((DFCompView)comp.get()).getDFInterface().getManager().onTouch((View)sv.get() ,e);
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consume = false;
        // With no manager there is no scroll view to feed, so the event is left unhandled.
        if(comp.get() != null && ((DFCompView)comp.get()).getDFInterface().getManager() == null)
        {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isScroll = false;
            events.clear();
            events.add(MotionEvent.obtain(event));

            // The scroll view is looked up once, by id, from the manager's dialog and then cached.
            // If it is not found, the reference holds null and callSVTouch passes nothing to it.
            if(sv == null)
                sv = new WeakReference((AnimatableScrollView) ((DFCompView) comp.get())
                    .getDFInterface().getManager().getDialog().findViewById(4608));


        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (isScroll) {
                consume = callSVTouch(event);
            } else {
                // Measured from the buffered down event, which is always first because each new
                // gesture clears the buffer.
                float x = event.getX() - events.get(0).getX();
                float y = event.getY() - events.get(0).getY();
                events.add(MotionEvent.obtain(event));

                // Squared distance, which avoids a square root. For example, a move of (6, 8)
                // gives 100, not over 100, so it is still a tap. A move of (6, 9) gives 117, which
                // becomes a scroll.
                float d = x * x + y * y;
                // 10px 이상 움직이면 스크롤로 보고 쌓인 이벤트를 스크롤뷰로 넘긴다.
                if (d > 10*10)
                {

                    for(MotionEvent e  : events)
                        consume |= callSVTouch(e);
                    events.clear();
                    isScroll = true;
                }
            }
        }
        else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            if(isScroll)
            {
                callSVTouch(event);

                // A copy is changed so the caller's event object is left as it was. The component
                // then sees a cancel rather than an up.
                event = MotionEvent.obtain(event);
                event.setAction(MotionEvent.ACTION_CANCEL);
            }

            else
                events.clear();

        }


        if(!consume)
        {
            // Every event not taken by the scroll view, including the rewritten cancel, reaches
            // the component's normal touch handling.
            consume = v.onTouchEvent(event);

        }

        return consume;

    }
}
