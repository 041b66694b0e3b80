/*
 * Provides the pen-thickness slider for the editing view, reading and writing the base view's
 * selected pen thickness only while the comment mode is 0, 1 or 3. init loads a custom thumb,
 * sizes the bar to the thumb and starts it invisible, and only then attaches the bar as its own
 * change listener. Each progress change rebuilds the track drawable in the pen colour, with
 * smaller insets for larger values. It then reports the new thickness to the bottom bar's comment
 * settings.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import java.lang.reflect.Field;

import oz.main.OZStorage;

import app.edit.MinHeightInsetDrawable;
import app.edit.SeekBarRefreshHandler;

public class ASeekBar extends SeekBar implements AEditableChildView,
        SeekBar.OnSeekBarChangeListener {

    private static final int MIN_VALUE = 1;

    private static final int THUMBSIZE = 24;
    /**
     * Thumb edge in dp (48). init converts it once to pixels, and that value sizes the thumb
     * bitmap, the bar height and the progress drawable.
     */
    private static final int THUMBSIZE_SCALED = THUMBSIZE * 2;

    private AEditableBaseView mBaseView;
    private int mMaxValue = 23;// maxvalue
    private boolean mFixedDisabled;
    private SeekBarRefreshHandler mHandler;
    private int mThumbScaledPx;

    public ASeekBar(Context context, AEditableBaseView baseView) {
        super(context);
        mBaseView = baseView;
        init();
    }

    private void init() {
        mHandler = new SeekBarRefreshHandler(this);
        mThumbScaledPx = OZStorage.DpToPx(getContext(), THUMBSIZE_SCALED, true);


        init_DisabledAlpha();
        init_Thumb();

        // setSplitTrack exists only from API level 21; false draws the track continuously under
        // the thumb instead of splitting it around it.
        OZStorage.excuteMethodIfAPILevelAndOver(21, getClass(), "setSplitTrack", new Class[]{boolean.class}, new Object[]{false}, this);

        init_Progress();
        this.setVisibility(View.INVISIBLE);
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mThumbScaledPx));
        // Attached after init_Progress, so the initial setProgress does not write back into the
        // base view or the bottom bar.
        this.setOnSeekBarChangeListener(this);

        requestRefresh();
    }


    @SuppressWarnings("TryWithIdenticalCatches")
    private void init_DisabledAlpha() {
        try {
            // Reflectively sets the framework's private disabled alpha to 1.0. If the field is
            // missing or inaccessible, the exception is ignored and the default stays.
            Field alpha = AbsSeekBar.class.getDeclaredField("mDisabledAlpha");
            if (alpha != null) {
                alpha.setAccessible(true);
                alpha.setFloat(this, 1.0f);
            }
        } catch (NoSuchFieldException | IllegalAccessException |
                IllegalArgumentException e) {
        }
    }

    private void init_Progress() {
        setMax(mMaxValue);
        setProgressFromBaseView();
        setThumbOffset(0);
    }

    private void init_Thumb() {
        Bitmap bitmap = AEditableUtil.getBitmapFromAssetPath(getContext(),
                "resource/popup_icon_thumb@2x.png");
        if (bitmap != null) {
            Drawable thumb = new BitmapDrawable(getResources(),
                    Bitmap.createScaledBitmap(bitmap, mThumbScaledPx,
                            mThumbScaledPx, true));
            thumb.setBounds(0, 0, mThumbScaledPx, mThumbScaledPx);
            setThumb(thumb);
        }
    }

    public final Drawable makeProgressDrawable(int progress, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(50);
        drawable.setColor(color);

        // The inset shrinks as thickness grows: progress 1 gives (24 - 1 + 23) / 2 = 23 dp, and
        // progress 24 gives (24 - 24 + 23) / 2 = 11 dp after integer division. Each result is then
        // converted to pixels.
        int verticalPadding = (THUMBSIZE - progress + mMaxValue) / 2;
        verticalPadding = OZStorage.DpToPx(getContext(), verticalPadding, true);

        return new MinHeightInsetDrawable(drawable, verticalPadding,
                verticalPadding, mThumbScaledPx);
    }

    private boolean setProgressFromBaseView() {
        return setProgressThick(getBaseView().getSelectedPenThick());
    }

    // pen thickness only applies in comment modes 0, 1 and 3
    private boolean setProgressThick(int progress) {
        boolean isAnnot;
        int mode = getBaseView().getCommentMode();

        if (isAnnot = (mode == 0 || mode == 1 || mode == 3))
            setProgress(progress);
        return isAnnot;
    }

    private boolean setProgressToBaseView(int progress) {
        boolean isAnnot;
        int mode = getBaseView().getCommentMode();

        if (isAnnot = (mode == 0 || mode == 1 || mode == 3))
            getBaseView().setSelectedPenThick(progress);
        return isAnnot;
    }

    @Override
    public AEditableBaseView getBaseView() {
        return mBaseView;
    }

    public int getMinValue() {
        return MIN_VALUE;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // The bar runs from 0 to mMaxValue (23), so adding MIN_VALUE makes the stored thickness 1
        // to 24. This runs for user and programmatic changes alike, since fromUser is not checked.
        progress += getMinValue();
        setProgressDrawable(makeProgressDrawable(progress, getBaseView().getSelectedPenColor()));
        if (setProgressToBaseView(progress))
            getBaseView().getBottomBar().getCommentAble()
                    .setThickValue(getBaseView().getCommentMode(),
                            getBaseView().getSelectedPenThick());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void requestRefresh() {
        // Drops any pending refresh before posting a new one 50 ms later, so a burst of calls
        // yields a single message.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1,
                50);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(mFixedDisabled ? false : enabled);
    }

    public void setFixedEnabled(boolean fixedDisabled) {
        // Passing false only clears the flag; the bar stays disabled and unclickable until
        // setEnabled(true) and setClickable are called.
        mFixedDisabled = fixedDisabled;
        if (fixedDisabled) {
            setClickable(false);
            setEnabled(false);
        }
    }
}
