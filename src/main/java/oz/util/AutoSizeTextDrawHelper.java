/*
 * Fits one or more lines of text into a rectangle by searching for a text size, then draws them
 * centred horizontally and vertically. The drawing method keeps a rectangle, a LabelTable of lines
 * with per-row offsets, and its own Paint across calls. It repeats the search only when the
 * rectangle's size, the text or a requested fixed size changes, so moving the rectangle reuses the
 * stored offsets. The size query runs the same method with no canvas and reads the size left on
 * the cached Paint.
 */
package oz.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.overlay.layout.LabelTable;

public class AutoSizeTextDrawHelper {

    private static final float DEFAULT_SIZE = 50.0F;
    private static final int MAX_TRY = 100;

    /**
     * Cache shared between calls: the lines with their computed row offsets, the target rectangle,
     * and the Paint whose text size holds the last result; the first call with non-null text
     * creates all three.
     */
    private LabelTable mFullAutoSizeStrings;
    private RectF mFullAutoSizeRect;
    private Paint mFullAutoSizePaint;

    /**
     * A deltaSize of 1 skips the final rescaling step.
     */
    public void drawTextFullAutoSize(Canvas canvas, Paint mp, String[] text, float l, float t, float r, float b, float size) {
        this.drawTextFullAutoSize(canvas, mp, text, l, t, r, b, size, 1.0F);
    }

    public void drawTextFullAutoSize(Canvas canvas, Paint mp, String[] text, float l, float t, float r, float b, float size, float deltaSize) {
        if(text != null) {
            boolean calcSize = false;
            // The null check short-circuits, so the strings cache is compared only once it exists;
            // a new width, height or text forces a new layout, while a changed position alone does
            // not.
            if(this.mFullAutoSizeRect == null || this.mFullAutoSizeRect.width() != r - l || this.mFullAutoSizeRect.height() != b - t || !this.mFullAutoSizeStrings.equals(text)) {
                calcSize = true;
                if(this.mFullAutoSizeRect == null) {
                    this.mFullAutoSizeRect = new RectF();
                    this.mFullAutoSizePaint = new Paint();
                }

                this.mFullAutoSizeRect.setEmpty();
                this.mFullAutoSizeStrings = new LabelTable(text);
            }

            // Set on every call, so drawing uses the current left and top even when cached offsets
            // are reused.
            this.mFullAutoSizeRect.set(l, t, r, b);
            this.mFullAutoSizePaint.setAntiAlias(true);
            if(mp != null) {
                // Limiting the alpha byte caps opacity at 0x33: an opaque color with alpha 0xFF
                // draws at 0x33, about 20%.
                this.mFullAutoSizePaint.setColor(Math.min(mp.getColor() >>> 24, 0x33) << 24 | mp.getColor() & 0x00ffffff);
            }

            // A positive size fixes the text size, and a change to it forces a new layout at that
            // size.
            if(size > 0.0F && this.mFullAutoSizePaint.getTextSize() != size) {
                this.mFullAutoSizePaint.setTextSize(size);
                calcSize = true;
            }

            float textSize;
            int lines;
            float rt;
            if(calcSize) {
                lines = this.mFullAutoSizeStrings.labels.length;
                boolean delta1 = true;
                boolean delta2 = true;
                boolean bTextSizeZero = false;
                // Automatic mode starts from 50; a fixed size starts from the size already set on
                // the Paint.
                if(size <= 0.0F) {
                    textSize = 50.0F;
                } else {
                    textSize = this.mFullAutoSizePaint.getTextSize();
                }

                this.mFullAutoSizePaint.setTextSize(textSize);
                // Step by which the size grows or shrinks; it is halved after the first overshoot,
                // so the search narrows in on the boundary between fitting and not fitting.
                float delta = 20.0F;

                // search step by step for a text size at which all lines fit into the rect
                for(int bl = 0; bl < 100; ++bl) {
                    // Rows are spaced by text size plus descent, and rt is the first row's
                    // baseline, placed so the whole block of lines is vertically centred.
                    float lineHeight = this.mFullAutoSizePaint.descent() + textSize;
                    rt = this.mFullAutoSizeRect.height() / 2.0F - lineHeight * (float)(lines - 1) / 2.0F - this.mFullAutoSizePaint.descent() / 2.0F + textSize / 2.0F;
                    // ac is a margin of two thirds of the descent that each side of a line must
                    // keep free.
                    float ac = this.mFullAutoSizePaint.descent() * 2.0F / 3.0F;
                    float i = rt;
                    boolean check = true;

                    int dcheck;
                    float a;
                    float c;
                    for(dcheck = 0; dcheck < lines; ++dcheck) {
                        a = this.mFullAutoSizePaint.measureText(this.mFullAutoSizeStrings.labels[dcheck]) + ac;
                        // c is the left offset that centres the line; the line fails when this
                        // leaves less than ac on a side, or when a row runs outside the rectangle.
                        c = (this.mFullAutoSizeRect.width() - (a - ac)) / 2.0F;
                        if(c < ac) {
                            check = false;
                        }

                        this.mFullAutoSizeStrings.rows[dcheck].xPos = c;
                        this.mFullAutoSizeStrings.rows[dcheck].yPos = i;
                        // In the fallback pass the loop does not break, so every row still gets an
                        // offset even if it does not fit.
                        if(!bTextSizeZero && (!check || c < 0.0F || i < 0.0F || c + a > this.mFullAutoSizeRect.width() || i + ac * 2.0F > this.mFullAutoSizeRect.height())) {
                            check = false;
                            if(!bTextSizeZero) {
                                break;
                            }
                        }

                        i += lineHeight;
                    }

                    // Ends after the fallback pass, or once the step has shrunk below 1.
                    if(bTextSizeZero || delta < 1.0F && delta > -1.0F) {
                        break;
                    }

                    // delta1 stays true until a size first fits, and delta2 until a size first
                    // fails. Example: 50 fits, so the size grows by 20 to 70 and then 90. At 90 it
                    // fails, so the size steps back to 70, delta halves to 10 and the next try is
                    // 80. From there it tries 85 or 75 with delta 5, and so on.
                    if(check && delta1) {
                        delta1 = false;
                    } else if(!check && delta2) {
                        textSize -= delta;
                        if(delta1) {
                            delta2 = false;
                        } else {
                            delta2 = false;
                            delta /= 2.0F;
                        }
                    } else if(!check && delta1) {
                        textSize = textSize / 2.0F;
                    } else if(!check || !delta2) {
                        if(!check) {
                            textSize -= delta;
                        }
                        if(!delta1) {
                            delta /= 2.0F;
                        }
                    }

                    // Gives up when nothing fits at 10 or above, or two iterations before the
                    // limit. The size resets to 50 and one more pass lays out all rows at that
                    // size before the loop ends.
                    if(delta1 && textSize < 10.0F || bl + 2 == 100) {
                        textSize = 50.0F;
                        bTextSizeZero = true;
                    } else if(!delta1) {
                        textSize += delta;
                    }

                    // With a fixed size only one pass runs, computing offsets at that size; the
                    // adjusted textSize is never applied to the Paint.
                    if(size > 0.0F) {
                        break;
                    }

                    this.mFullAutoSizePaint.setTextSize(textSize);
                }
            }

            // Scales the result by deltaSize and recomputes the centred offsets without checking
            // that the lines still fit. Example: a found size of 40 with deltaSize 0.5 draws at
            // 20.
            if(calcSize && deltaSize != 1.0F) {
                textSize = this.mFullAutoSizePaint.getTextSize() * deltaSize;
                this.mFullAutoSizePaint.setTextSize(textSize);
                lines = this.mFullAutoSizeStrings.labels.length;
                float lineHeight = this.mFullAutoSizePaint.descent() + textSize;
                float ac = this.mFullAutoSizePaint.descent() * 2.0F / 3.0F;
                rt = textSize / 2.0F + (this.mFullAutoSizeRect.height() / 2.0F - (float)(lines - 1) * lineHeight / 2.0F - this.mFullAutoSizePaint.descent() / 2.0F);

                for(int dcheck = 0; dcheck < lines; ++dcheck) {
                    float a = this.mFullAutoSizePaint.measureText(this.mFullAutoSizeStrings.labels[dcheck]);
                    float c = (this.mFullAutoSizeRect.width() - (a + ac - ac)) / 2.0F;
                    this.mFullAutoSizeStrings.rows[dcheck].xPos = c;
                    this.mFullAutoSizeStrings.rows[dcheck].yPos = rt;
                    rt += lineHeight;
                }
            }

            if(canvas != null) {
                for(int line = 0; line < this.mFullAutoSizeStrings.labels.length; ++line) {
                    // Offsets are stored relative to the rectangle, and yPos serves as the
                    // baseline passed to drawText.
                    canvas.drawText(this.mFullAutoSizeStrings.labels[line], this.mFullAutoSizeRect.left + this.mFullAutoSizeStrings.rows[line].xPos, this.mFullAutoSizeRect.top + this.mFullAutoSizeStrings.rows[line].yPos, this.mFullAutoSizePaint);
                }
            }
        }

    }

    /**
     * Runs the automatic search without drawing or changing the colour. Returns the size left on
     * the cached Paint, which is 0 only if no Paint exists yet, as when the first call passes null
     * text.
     */
    public float getTextFullAutoSize(String[] text, float l, float t, float r, float b) {
        this.drawTextFullAutoSize((Canvas)null, (Paint)null, text, l, t, r, b, 0.0F);
        return this.mFullAutoSizePaint != null?this.mFullAutoSizePaint.getTextSize():0.0F;
    }
}
