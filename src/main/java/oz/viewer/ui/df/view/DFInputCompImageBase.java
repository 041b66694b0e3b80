/*
 * Abstract base for image-input components. getContentLayout builds a vertical layout with a
 * fixed-size root frame wrapping a rounded frame that holds the subclass's picker view and a
 * top-right clear button, then optional extra views and a confirm button. Subclasses supply the
 * picker view, click wiring, the bitmap result handling and the icon keys used to build the
 * frame's drawable.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.viewer.ui.df.DFUtils;

public abstract class DFInputCompImageBase extends DFInputCompView {
    public DFRoundRectFrameLayout mImageLayout;
    public LinearLayout mLayout;
    public FrameLayout mRootFrameLayout;
    public Button mResetButton;
    public Drawable mImageDrawable;

    public interface DFImageInterface extends DFInputCompView.DFInputCompInterface {
        boolean isShowChooseButton();

        void stopSpeech();

        float getCompRatio();

        int OnCameraPreview(Object bitmap, byte[] data, int[] info);

        String initIDScanFilter();

        boolean isForceShoot();

        Object[] getIDPaperInfo();

        void setImagePickerPaperId(int id);

        int getJPGQuality();

        byte[] applyImageFilter(byte[] data);

        boolean isCameraShowToolbar();

        boolean isCameraToolbarFlash();

        boolean isCameraToolbarFacing();

        int getFlashMode();

        int getFacingMode();

        void setImagePickerFacingModeOpt(int mode);

        void setImagePickerFlashModeOpt(int mode);
    }

    public DFInputCompImageBase(Context context, DFInputCompView.DFInputCompInterface dfInterface) {
        super(context, dfInterface);
    }

    public abstract FrameLayout getImagePickerView();

    public abstract void setOnClickListener();

    public abstract void setBitmapResult(Object result, String filePath, int degree);

    /**
     * mRootFrameLayout is assigned only in getContentLayout, so this must be called after it;
     * LinearLayout params are used because mLayout is the frame's parent.
     */
    public void updateRootFrameLayoutSize(int width, int height) {
        mRootFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public abstract int getImageResourceID();

    public abstract int getIsUseIconColorKey();

    public abstract int getIconColorKey();

    public abstract int getIconImageKey();

    public abstract void addViewAfter();

    /**
     * The constructor accepts the base interface, so an object not implementing DFImageInterface
     * fails here with ClassCastException.
     */
    public DFImageInterface getInterface() {
        return (DFImageInterface) getDFInterface();
    }

    public LinearLayout getContentLayout(int width, int height) {
        mRootFrameLayout = new FrameLayout(getContext());
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);

        getInterface().setStopNextSpeech(true);

        mImageDrawable = DFUtils.getMakeDrawable(getContext(), DFUtils.getImageDrawable(getContext(), getImageResourceID()), getIsUseIconColorKey(), getIconColorKey(), getIconImageKey());
        mImageLayout = createDFRoundRectFrameLayout(mImageDrawable);
        // The picker view fills the rounded frame, and the clear button is added after it so the
        // FrameLayout draws the button on top.
        mImageLayout.addView(getImagePickerView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mResetButton = new DFClearButton.Builder(mImageLayout)
                .setSizeDP(40)
                .setLayoutGravity(Gravity.RIGHT | Gravity.TOP)
                .setLayoutMarginRightDP(10)
                .setLayoutMarginTopDP(10).create();

        mImageLayout.addView(mResetButton);

        mRootFrameLayout.addView(mImageLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Called once mImageLayout and mResetButton exist, so a subclass can attach listeners to
        // them.
        setOnClickListener();

        mLayout.addView(mRootFrameLayout, new LinearLayout.LayoutParams(width, height));

        // Extra views appear only with the choose button, between the image and the confirm
        // button.
        if (getInterface().isShowChooseButton()) {
            addViewAfter();
        }

        mLayout.addView(createConfirmBtn(mLayout));
        return mLayout;
    }
}
