package com.brivovik.common.midi.sheetmusic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.brivovik.common.midi.PlayerActivity;

import java.util.ArrayList;

/**
 * The score view of PlayerActivity, a plain renderer: one staff per shown track, each note drawn
 * as a bar at its pitch and time, bar lines per measure, the played part shaded up to the current
 * position and the repeat section marked. A tap hands its point to the player
 * (PlayerActivity.moveToClicked), which asks PulseTimeForPoint for the measure under it.
 */
public class SheetMusic extends View {
    public static final int STAFF_HEIGHT = 60;
    public static final int LEFT_MARGIN = 40;

    public MidiFile midiFile;
    public MidiOptions options;
    public ArrayList<ClefMeasures> clefs = new ArrayList<ClefMeasures>();
    public PlayerActivity player;
    public int language;
    public float zoom = 1.0f;
    public int currentPulseTime = -10;
    public int shadeColor = Color.LTGRAY;
    public int loopStartPulse = -10;
    public int loopEndPulse = -10;
    public boolean loop = false;
    public final Paint paint = new Paint();

    public SheetMusic(Context context) {
        super(context);
        paint.setAntiAlias(true);
    }

    public void init(MidiFile file, MidiOptions options, int language) {
        this.midiFile = file;
        this.options = options;
        this.language = language;
        clefs.clear();
        for (MidiFile.MidiTrack track : file.getTracks()) {
            clefs.add(new ClefMeasures(track.notes, file.getTime().getMeasure()));
        }
    }

    public void setPlayer(PlayerActivity player) {
        this.player = player;
    }

    /** Pixels per pulse at the current zoom: one quarter note is 40 pixels at zoom 1. */
    public float pulseWidth() {
        return 40.0f * zoom / midiFile.getTime().getQuarter();
    }

    public void setZoom(float value) {
        this.zoom = value;
        requestLayout();
        invalidate();
    }

    public void callOnDraw() {
        invalidate();
    }

    public void redraw() {
        invalidate();
    }

    public void createBufferCanvas() {
        invalidate();
    }

    /**
     * Shades the score up to currentTime (milliseconds; a negative time clears the shading) in the
     * given colour. The previous time and the scroll flag are not needed by this plain renderer.
     */
    public void ShadeNotes(int currentTime, int prevTime, int color, boolean scrollGradually) {
        this.currentPulseTime = currentTime < 0 ? -10 : MidiFile.getPulseTime(currentTime);
        this.shadeColor = color;
        invalidate();
    }

    public int getCurrentPluses() {
        return currentPulseTime < 0 ? 0 : currentPulseTime;
    }

    /** The start and end pulse of the measure under the point, or null past the end. */
    public int[] PulseTimeForPoint(Point point) {
        if (midiFile == null) return null;
        int pulse = (int) ((point.x - LEFT_MARGIN) / pulseWidth());
        if (pulse < 0) pulse = 0;
        if (pulse > midiFile.getTotalPulses()) return null;
        int measure = midiFile.getTime().getMeasure();
        int start = pulse / measure * measure;
        return new int[] { start, start + measure };
    }

    public void setLoopStartPosition(int pulseTime) {
        this.loopStartPulse = pulseTime;
        invalidate();
    }

    public void setLoopEndPosition(int pulseTime) {
        this.loopEndPulse = pulseTime;
        invalidate();
    }

    public void setLoop(boolean value) {
        this.loop = value;
    }

    public void remove() {
        player = null;
        midiFile = null;
        clefs.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (midiFile == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = LEFT_MARGIN + (int) (midiFile.getTotalPulses() * pulseWidth()) + LEFT_MARGIN;
        int height = (int) (midiFile.getTracks().size() * STAFF_HEIGHT * 1.5f * zoom) + STAFF_HEIGHT;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (midiFile == null) return;
        canvas.drawColor(Color.WHITE);
        float pulseWidth = pulseWidth();
        if (currentPulseTime >= 0) {
            paint.setColor(shadeColor);
            canvas.drawRect(LEFT_MARGIN, 0, LEFT_MARGIN + currentPulseTime * pulseWidth, getHeight(), paint);
        }
        if (loopStartPulse >= 0) {
            paint.setColor(Color.BLUE);
            float end = loopEndPulse >= 0 ? loopEndPulse : loopStartPulse + midiFile.getTime().getMeasure();
            canvas.drawRect(LEFT_MARGIN + loopStartPulse * pulseWidth, 0, LEFT_MARGIN + end * pulseWidth, 6, paint);
        }
        int staffHeight = (int) (STAFF_HEIGHT * zoom);
        int ytop = staffHeight / 2;
        int measure = midiFile.getTime().getMeasure();
        for (int t = 0; t < midiFile.getTracks().size(); t++) {
            if (options != null && t < options.tracks.length && !options.tracks[t]) continue;
            MidiFile.MidiTrack track = midiFile.getTracks().get(t);
            int ybot = ytop + staffHeight;
            paint.setColor(Color.BLACK);
            for (int line = 0; line < 5; line++) {
                float y = ytop + line * staffHeight / 4.0f;
                canvas.drawLine(LEFT_MARGIN, y, getWidth() - LEFT_MARGIN, y, paint);
            }
            ClefMeasures clefMeasures = clefs.get(t);
            canvas.save();
            canvas.translate(4, 0);
            new ClefSymbol(clefMeasures.GetClef(0), 0).Draw(canvas, paint, ytop, ybot, options);
            canvas.restore();
            for (int pulse = 0; pulse <= midiFile.getTotalPulses(); pulse += measure) {
                float x = LEFT_MARGIN + pulse * pulseWidth;
                canvas.drawLine(x, ytop, x, ybot, paint);
            }
            boolean muted = options != null && t < options.mute.length && options.mute[t];
            paint.setColor(muted ? Color.GRAY : Color.BLACK);
            for (MidiNote note : track.notes) {
                // two pitch steps per staff space, middle of the staff at the clef's centre note
                int centre = clefMeasures.GetClef(note.getStartTime()) == Clef.Treble ? 71 : 50;
                float y = ytop + staffHeight / 2.0f - (note.getNumber() - centre) * staffHeight / 16.0f;
                canvas.drawRect(LEFT_MARGIN + note.getStartTime() * pulseWidth, y - 2,
                        LEFT_MARGIN + note.getEndTime() * pulseWidth - 1, y + 2, paint);
            }
            for (LyricSymbol lyric : track.lyrics) {
                canvas.drawText(lyric.getText(), LEFT_MARGIN + lyric.getStartTime() * pulseWidth, ybot + 16, paint);
            }
            ytop += (int) (staffHeight * 1.5f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && player != null) {
            player.moveToClicked((int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
