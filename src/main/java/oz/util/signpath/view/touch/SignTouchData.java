package oz.util.signpath.view.touch;

import android.view.MotionEvent;

import oz.util.signpath.OZSignPath;

/**
 * One pointer's share of a touch event, as SignTouchProcess hands it to a touch work; x and y are
 * parts (0..1) of the sign area.
 */
public class SignTouchData {
    public int id;
    public MotionEvent event;
    public boolean active;
    public int action;
    public float x;
    public float y;
    public float p;
    public long t;
    public int renderType;
    public boolean erase;
    public int eraseCount;
    public OZSignPath erasePath;
}
