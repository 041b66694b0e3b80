/*
 * Draws the configured caption texts inside the render rect. invalidate copies the colour, size,
 * gravity, area and texts from the setting. draw shows them either always or only while there is
 * no value and no live line, depending on the setting. Nonzero gravity with a positive text size
 * uses a fixed-size line layout; otherwise AutoSizeTextDrawHelper fits the texts to the area.
 */
package oz.util.signpath.view.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

import oz.util.AutoSizeTextDrawHelper;
import oz.util.signpath.view.model.ISignPathValue;

public class RenderTextItem implements RenderItem
{
    // internal methods

    public void drawTextFixedSize(Canvas canvas , Paint paint , String[] texts, Rect rect , float textSize , int gravity)
    {
        if (canvas == null || paint == null || texts == null)    return;

        final int textCount = texts.length;

        // gravity is split into a vertical and a horizontal part, each handled on its own.
        final int ah = (gravity & Gravity.VERTICAL_GRAVITY_MASK);
        final int aw = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        paint.descent();
        // Line spacing and the 2/3-descent side inset come from the paint's current size, so they
        // match textSize only when the paint was set to it, as draw does.
        float lineHeight = paint.descent() + textSize;
        float to         = paint.descent() * 2.0f / 3.0f;

        float y;

        switch (ah)
        {
            case Gravity.TOP :
            {
                y  = rect.top + textSize;
            }
            break;

            case Gravity.BOTTOM :
            {
                y  = rect.bottom - paint.descent();
            }
            break;

            default :
            {
                // Centres the block of lines around the rect's middle. Example: top 0, height 100,
                // three lines, textSize 20, descent 5 gives lineHeight 25. The first baseline is
                // then 50 - 25 + 10 - 5 = 30, followed by 55 and 80.
                y = rect.top + rect.height()/2.0f;
                y += -((textCount-1) * lineHeight/2);
                y += textSize/2;
                y -=  paint.descent();
            }
            break;
        }

        float x = 0;

        for (String text : texts)
        {
            switch (aw)
            {
                case Gravity.LEFT :
                {
                    x = rect.left + to;
                }
                break;

                case Gravity.RIGHT:
                {
                    x = rect.right - paint.measureText(text) - to;
                }
                break;

                // Any horizontal value other than LEFT or RIGHT, including none, centres each line
                // on its own measured width.
                default :
                {
                    x = rect.left + ((rect.width() + 0.0f - paint.measureText(text)) / 2.0f); // 텍스트 가로 중앙 정렬
                }
                break;
            }

            canvas.drawText(text , x , y , paint);

            if (ah == Gravity.BOTTOM)
            {
                y -= lineHeight;
            }
            else
            {
                y += lineHeight;
            }
        }
    }

    // prepare

    private Rect  mTextArea;
    private String[] mTexts;
    private Paint mTextPaint;
    private AutoSizeTextDrawHelper mHelper;
    private int mGravity;

    public RenderTextItem()
    {
    }

    @Override
    public void draw(RenderData param , Canvas canvas)
    {
        // mTexts stays null until invalidate has created the paint and helper, so this guard also
        // keeps them from being used uninitialised.
        if (mTexts == null || mTextArea == null || mTextArea.isEmpty()) return;

        boolean showText = param.setting.isShowTextWithValue();
        if (showText == false)
        {
            // When text is not shown alongside a value, it acts as a placeholder, visible only
            // while nothing has been drawn.
            showText = (param.value == null && param.currentLineValue == null);
        }

        if (showText == false)
        {
            return;
        }

        if (mGravity != 0 && mTextPaint.getTextSize() > 0.0f)
        {
            drawTextFixedSize(canvas, mTextPaint, mTexts, mTextArea, mTextPaint.getTextSize(), mGravity);
        }
        else
        {
            mHelper.drawTextFullAutoSize(canvas , mTextPaint, mTexts, mTextArea.left , mTextArea.top , mTextArea.right , mTextArea.bottom, mTextPaint.getTextSize());
        }
    }

    @Override
    public void drawNewLine(RenderData param , ISignPathValue line)
    {
    }

    @Override
    public void invalidate(RenderData param)
    {
        if (mTextPaint == null)
        {
            mTextPaint = new Paint();
            mTextPaint.setAntiAlias(true);
            mTextArea = new Rect();
            mHelper = new AutoSizeTextDrawHelper();
        }

        int color      = param.setting.getTextColor();
        float textSize = param.setting.getTextSize();
        float scale    = param.setting.getTextSizeScale();

        mGravity = param.setting.getTextGravity();

        // A transparent text colour turns the text off by clearing mTexts, which makes draw return
        // early.
        if (color == Color.TRANSPARENT)
        {
            mTexts = null;
        }
        else
        {
            mTextArea.set(param.rect);
            mTexts = param.setting.getTexts();
            mTextPaint.setColor(color);
            mTextPaint.setTextSize(textSize * scale);
        }
    }
}
