/*
 * Runs a camera image field. A camera shot, or an image passed to OnImagePickerPickedImage, is
 * compressed to JPEG at the interface's quality and run through the interface's filter. The result
 * is stored as a "data:image/jpg;base64," value and shown as the filtered bitmap. addViewAfter
 * adds a gallery button that opens the system image chooser. updateInternal turns a changed value
 * back into a bitmap, reset clears it, and facing and flash callbacks are passed on to the
 * interface.
 */
package oz.viewer.ui.df.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;

import oz.resource.OZAndroidResource;
import oz.util.view.camera.ImagePickerView;
import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

public class DFInputCompImagePicker extends DFInputCompImageBase implements View.OnClickListener, ImagePickerView.OnImagePickerListener{
    private ImagePickerView mImagePickerView;
    private DFSelectItemView mGalleryBtn;
    /**
     * Gallery icon size in dp, converted to pixels with DFUtils.toDP.
     */
    private final static int DP_IMAGE_SIZE = 24;


    public DFInputCompImagePicker(Context context, DFInputCompImageBase.DFImageInterface inputPickerInterface) {
        super(context, inputPickerInterface);
    }

    /**
     * Builds the stored value and the shown bitmap from the same filtered bytes, so the display
     * matches the value rather than the raw capture. The reset button appears with the first
     * image.
     */
    private void OnConfirmUpdateImageView(Bitmap bitmap){
        if(bitmap!=null && mResetButton.getVisibility()==INVISIBLE){
            mResetButton.setVisibility(VISIBLE);
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, getInterface().getJPGQuality(), bout);
        byte[] bb = bout.toByteArray();
        byte[] filtered = getInterface().applyImageFilter(bb);

        byte[] encoded = Base64.encode(filtered, Base64.NO_WRAP);
        // This prefix holds the "data:" and "base64," markers that updateInternal looks for when
        // it decodes the value.
        String jpgEncodingString = "data:image/jpg;base64,"+new String(encoded);
        setValue(jpgEncodingString);

        Bitmap filteredBitmap = BitmapFactory.decodeByteArray(filtered,0, filtered.length);
        mImagePickerView.setImageBitmap(filteredBitmap);
    }

    @Override
    public void OnCancel(int errorCode) {

    }

    public void OnImagePickerPickedImage(Object obj) {
        OnConfirmUpdateImageView((Bitmap)obj);
    }

    @Override
    public void OnSetFacingMode(int mode) {
        // OnSetFacingMode and OnSetImagePickerFacingModeOpt both reach the same setter, as do the
        // two flash callbacks.
        getInterface().setImagePickerFacingModeOpt(mode);
    }

    @Override
    public void OnSetFlashMode(int mode) {
        getInterface().setImagePickerFlashModeOpt(mode);
    }

    @Override
    public void OnSetImagePickerFacingModeOpt(int mode) {
        getInterface().setImagePickerFacingModeOpt(mode);
    }

    @Override
    public void OnSetImagePickerFlashModeOpt(int mode) {
        getInterface().setImagePickerFlashModeOpt(mode);
    }

    @Override
    public void OnStopSpeech() {
        getInterface().stopSpeech();
    }

    @Override
    public void OnTakePicture(Bitmap bitmap) {
        OnConfirmUpdateImageView(bitmap);
    }

    @Override
    public void addViewAfter() {
        int imgSize = DFUtils.toDP(getContext(), DP_IMAGE_SIZE);
        Drawable iconDrawable = DFUtils.getImageDrawable(getContext(), 20);
        Drawable bgDrawable = DFUtils.getMakeDrawable(getContext(), iconDrawable, DFStyleManager.IC_IMAGEPICKER_IS_USE_GALLERYBUTTON_COLOR,
                DFStyleManager.IC_IMAGEPICKER_GALLERYBUTTON_COLOR,
                DFStyleManager.IC_IMAGEPICKER_GALLERYBUTTON_IMAGE);
        mGalleryBtn = new DFSelectItemView(getContext(), bgDrawable,30f, DFStyleManager.IC_IMAGEPICKER_GALLERYBUTTON_BACKGROUND_COLOR,
                DFStyleManager.IC_IMAGEPICKER_GALLERYBUTTON_BORDER_COLOR, DFStyleManager.IC_IMAGEPICKER_GALLERYBUTTON_BORDER_THICK);
        mGalleryBtn.setImageViewSize(imgSize);
        mGalleryBtn.setText(OZAndroidResource.getResource("camera.gallery"));
        mGalleryBtn.setOnClickListener(this);

        // A 10dp top margin separates the gallery button from the content above it.
        int linePadding10 = DFUtils.toDP(getContext(), 10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,linePadding10,0,0);
        mLayout.addView(mGalleryBtn, lp);
    }

    @Override
    public void create(int width, int height) {
        View rootView = getContentLayout(width, height);
        addView(rootView);
        if(getValue()==null || getValue().toString().isEmpty()){
            mResetButton.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void disposeInternal(boolean isDestroy) {
        super.disposeInternal(isDestroy);
        if(isDestroy){
            if(mImagePickerView!=null) {
                mImagePickerView.dismiss();
            }
        }

    }

    @Override
    public int getIconColorKey() {
        return DFStyleManager.IC_IMAGEPICKER_CAMERA_ICON_COLOR;
    }

    @Override
    public int getIconImageKey() {
        return DFStyleManager.IC_IMAGEPICKER_CAMERA_ICON_IMAGE;
    }

    @Override
    public FrameLayout getImagePickerView() {
        // The view is created once and reused. Ratio and toolbar settings are applied again on
        // every call, so they pick up current interface values.
        if(mImagePickerView==null){
            mImagePickerView = new ImagePickerView(getContext());
        }
        mImagePickerView.setPictureRatio(getInterface().getCompRatio());
        mImagePickerView.setProperty(getInterface().isCameraShowToolbar(), getInterface().isCameraToolbarFlash(),
                getInterface().isCameraToolbarFacing(), getInterface().getFlashMode(), getInterface().getFacingMode());
        return mImagePickerView;
    }

    @Override
    public int getImageResourceID() {
        return 27;
    }

    @Override
    public int getIsUseIconColorKey() {
        return DFStyleManager.IC_IMAGEPICKER_IS_USE_CAMERA_ICON_COLOR;
    }

    @Override
    public boolean isEnableOnClick() {
        return getValue()==null || getValue().toString().isEmpty();
    }

    @Override
    public void onClick(View v) {
        if(v==mImageLayout){
            mResetButton.setVisibility(VISIBLE);
        }else if(v==mResetButton){
            setValue(null, true);
            update(false);
            mResetButton.setVisibility(INVISIBLE);
        }else if(v==mGalleryBtn){
            // Asks for any image type through a chooser. The result returns to the Activity under
            // request code 13006, so getContext() must be an Activity.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            ((Activity)getContext()).startActivityForResult(Intent.createChooser(photoPickerIntent, "Select picture"), 13006);
        }

    }

    /**
     * Has no body; images reach this field through OnTakePicture and OnImagePickerPickedImage.
     */
    @Override
    public void setBitmapResult(Object value, String jpgEncodingString, int key) {

    }

    @Override
    public void setOnClickListener() {
        mImagePickerView.setOnTakePictureListener(this);
        mResetButton.setOnClickListener(this);
        mImagePickerView.setOnTouchListener(DFOnTouchListener);
    }

    @Override
    public void updateInternal(boolean isForced) {
        if(isValueChanged()){
            Object value = getValue();
            Bitmap b = null;
            if(value!=null) {
                String imageString = value.toString();
                if (imageString != null && imageString.length()>12
                        && imageString.startsWith("data:")) {
                    String imageTag = "base64,";
                    int imageStart = imageString.indexOf(imageTag);
                    if (imageStart > -1) {
                        String encodedImage = imageString.substring(imageStart + imageTag.length());

                        try {
                            byte[] decodedBytesData = Base64.decode(encodedImage, Base64.NO_WRAP);
                            if (decodedBytesData != null) {
                                b = BitmapFactory.decodeByteArray(decodedBytesData, 0, decodedBytesData.length);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            mImagePickerView.setImageBitmap(b);
        }
    }

    @Override
    public void updateSizeChanged(int width, int height) {
        ViewGroup.LayoutParams lp = mImageLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mImageLayout.setLayoutParams(lp);
        // Centers the picker view inside the resized image frame.
        mImagePickerView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));

        updateRootFrameLayoutSize(width, height);
    }
}
