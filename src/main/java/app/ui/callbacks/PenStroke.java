package app.ui.callbacks;

import oz.client.shape.ui.ICSignPadWnd;
import oz.util.OZPathSkia;

/** Holds the path and drawing state of a sign pad stroke. */
public class PenStroke {
    /**
     * true while a stroke is in progress.
     */
    public boolean isDrawing;
    public String penId;
    /**
     * PenStrokeTimer sets this to itself, so for a timer stroke timer == this.
     */
    public PenStrokeTimer timer;
    public OZPathSkia path;
    public int mode;
    public float pressure;
    public boolean isPressure;
    public long startTime;
    /**
     * Set by StrokeSaveThread in wall-clock milliseconds.
     */
    public long endTime;
    public final ICSignPadWnd signPadWnd;

    public PenStroke(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    /** The int parameter is not used. */
    public PenStroke(ICSignPadWnd signPadWnd, int ignored) {
        this(signPadWnd);
    }
}
