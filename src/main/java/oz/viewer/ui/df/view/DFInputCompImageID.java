/*
 * Runs an ID-document capture field. When more than one paper type is offered and no image is
 * stored, it shows a vertical list of paper types in place of the camera view. Once an image
 * exists, the list is hidden and the image is shown. create builds that list from the interface's
 * paper info, preselects the first id, and calls updatePaperInfoView to pick which view is
 * visible. A capture arrives in two steps: setBitmapResult stores the bitmap and its encoded JPG
 * text, then OnTakePicture stores that text as the value and shows the stored bitmap.
 * updateInternal turns a changed value back into a bitmap, and reset clears it and brings the list
 * back.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.main.MainFrameView;
import oz.util.view.camera.ImageIDView;
import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.df.ctrl.DFImageRecognitionData;

import belvedex.EmptyClickListener;

public class DFInputCompImageID extends DFInputCompImageBase implements View.OnClickListener, ImageIDView.OnIDListener {
    private ImageIDView mImageIDView;
    private boolean mIsForceShoot;
    /**
     * Each element is cast in create to an Object[] whose first item is an Integer paper id and
     * whose second is a String name.
     */
    private Object[] mIDPaperInfos;
    private LinearLayout mIDPaperInfoLayout;
    /**
     * Index i holds the tag of the i-th list item and lines up with mNames. It stays null when the
     * paper info is null or empty, which makes hasManyFilter false.
     */
    private int[] mIDs;
    private String[] mNames;
    /**
     * Last bitmap given by setBitmapResult. OnTakePicture shows this bitmap, not its own argument.
     */
    private Bitmap mBitmap;
    /**
     * Encoded image waiting to be stored. It is cleared once OnTakePicture has stored it, so a
     * later capture that brings no new data keeps the current value.
     */
    private String mJPGBase64EncodingData;

    public DFInputCompImageID(Context context, DFInputCompView.DFInputCompInterface inputInterface) {
        super(context, inputInterface);
    }

    private void hideAllLayout(boolean isHide){
        mRootFrameLayout.setVisibility(isHide?GONE:VISIBLE);
    }

    private void hideIDPaperInfoView(boolean isHide){
        if(mIDPaperInfoLayout!=null){
            mIDPaperInfoLayout.setVisibility(isHide?GONE:VISIBLE);
        }
    }

    private void hideImageIDView(boolean isHide){
        mImageLayout.setVisibility(isHide?GONE:VISIBLE);
        mImageIDView.setVisibility(isHide?GONE:VISIBLE);
    }

    /**
     * Gives every paper item the width of the widest one so the list lines up. measure(0,0) passes
     * unspecified specs, so each view reports its natural width, and the floor of 1 keeps the
     * width positive. For example, widths 120, 0 and 90 set all three items to 120. It runs only
     * with two or more items and looks up views by the tags in mIDs.
     */
    private void updateIDPaperItemView(){
        if(mIDPaperInfos!=null && mIDPaperInfos.length>1) {
            int maxWidth = 0;
            for(int i=0;i<mIDPaperInfos.length;i++){
                View view  = mIDPaperInfoLayout.findViewWithTag(mIDs[i]);
                view.measure(0,0);
                int w = view.getMeasuredWidth();
                DFUtils.d(" "+i+"item width : "+w);
                maxWidth = Math.max(maxWidth, Math.max(1,w));
            }

            for(int i=0;i<mIDPaperInfos.length;i++){
                View view  = mIDPaperInfoLayout.findViewWithTag(mIDs[i]);
                ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
                layoutParam.width = maxWidth;
                view.setLayoutParams(layoutParam);
                view.requestLayout();
            }

        }
    }

    /**
     * With several paper types and an empty value, only the list shows and the root shrinks to
     * wrap it. With a stored value, the image shows and the list hides. With one type or none, the
     * list always stays hidden.
     */
    private void updatePaperInfoView(){
        if(hasManyFilter()){
            if(getValue()==null || getValue().toString().isEmpty()) {
                hideImageIDView(true);
                hideIDPaperInfoView(false);
                mRootFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mRootFrameLayout.requestLayout();
            }else {
                hideImageIDView(false);
                hideIDPaperInfoView(true);
            }
        }else {
            hideIDPaperInfoView(true);
        }
    }

    @Override
    public void OnCancel(int i) {

    }

    @Override
    public void OnStopSpeech() {
        getInterface().stopSpeech();
    }

    /**
     * Shows mBitmap, so setBitmapResult must have run first for the new image to appear. The reset
     * button is made visible only when a bitmap exists and the button is still INVISIBLE.
     */
    @Override
    public void OnTakePicture(Bitmap bitmap) {
        if(mBitmap!=null && mResetButton.getVisibility()==INVISIBLE){
            mResetButton.setVisibility(VISIBLE);
        }
        if(mJPGBase64EncodingData!=null) {
            setValue(mJPGBase64EncodingData);
            mJPGBase64EncodingData = null;
        }
        mImageIDView.setImageBitmap(mBitmap);
        mImageIDView.dismiss();
        // Runs after the value is set, so a field with several types switches from the list to the
        // image.
        updatePaperInfoView();
    }

    @Override
    public int OnTakePreview(DFImageRecognitionData ctrlData) {
        int[] infos = new int[14];
        infos[0] = ctrlData.mRectWidth; infos[1] = ctrlData.mRectHeight;
        infos[2] = ctrlData.mRectLeft; infos[3] = ctrlData.mRectTop;
        infos[4] = ctrlData.mBitmapWidth; infos[5] = ctrlData.mBitmapHeight;
        infos[6] = ctrlData.mRotation;
        infos[7] = ctrlData.mCameraType; infos[8] = ctrlData.mIsFocused;
        infos[9] = ctrlData.mIsOnceFocused; infos[10] = ctrlData.mIsForceShutter;
        infos[11] = ctrlData.mIsPreview ;
        return getInterface().OnCameraPreview(ctrlData.mBitmap, ctrlData.mData, infos);
    }

    @Override
    public void addViewAfter() {

    }

    @Override
    public void create(int width, int height) {
        View rootView = getContentLayout(width, height);
        addView(rootView);
        if(getValue()==null || getValue().toString().isEmpty()) {
            mResetButton.setVisibility(INVISIBLE);
        }
        String error = getInterface().initIDScanFilter();
        // Only a non-null empty string counts as success. null or any message hides the whole
        // field and shows that message in an alert.
        boolean isSuccess = (error!=null && error.isEmpty())?true:false;
        if(!isSuccess){
           hideAllLayout(true);
           MainFrameView.AlertDialog("", error, new EmptyClickListener());
        }
        mIsForceShoot = getInterface().isForceShoot();

        mIDPaperInfos = getInterface().getIDPaperInfo();
        if(mIDPaperInfos != null){
            mIDPaperInfoLayout = new LinearLayout(getContext());
            mIDPaperInfoLayout.setOrientation(LinearLayout.VERTICAL);
            int len = mIDPaperInfos.length;
            // An empty paper list leaves mIDs null and adds no items, though the empty layout is
            // still attached below.
            if(len>0) {
                mIDs = new int[len];
                mNames = new String[len];
                for(int i=0;i<len;i++){
                    Object[] o = (Object[])mIDPaperInfos[i];
                    mIDs[i] = (Integer)o[0];
                    mNames[i] =  (String)o[1];
                    DFSelectItemView itemView = new DFSelectItemView(getContext());
                    itemView.setText(mNames[i]);
                    itemView.setTag(mIDs[i]);
                    itemView.setOnClickListener(this);
                    int linePadding4 = DFUtils.toDP(getContext(), 10.0F);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0,linePadding4,0,0);
                    mIDPaperInfoLayout.addView(itemView,lp);
                }

                // Preselects the first paper id, so a capture made before any item is tapped uses
                // that paper.
                getInterface().setImagePickerPaperId(mIDs[0]);

            }
            mRootFrameLayout.addView(mIDPaperInfoLayout);

        }

        // Sets the first visible state from the value already present when the field is created.
        updatePaperInfoView();
    }

    @Override
    public void disposeInternal(boolean isDestroy) {
        super.disposeInternal(isDestroy);
        if(isDestroy){
            if(mImageIDView!=null){
                mImageIDView.dismiss();
            }
        }
    }

    @Override
    public boolean getForceShoot() {
        return mIsForceShoot;
    }

    @Override
    public int getIconColorKey() {
        return DFStyleManager.IC_IMAGEPICKER_ID_ICON_COLOR;
    }

    @Override
    public int getIconImageKey() {
        return DFStyleManager.IC_IMAGEPICKER_ID_ICON_IMAGE;
    }

    @Override
    public FrameLayout getImagePickerView() {
        mImageIDView = new ImageIDView(getContext());
        mImageIDView.setPictureRatio(getInterface().getCompRatio());
        return mImageIDView;
    }

    @Override
    public int getImageResourceID() {
        return 39;
    }

    @Override
    public int getIsUseIconColorKey() {
        return DFStyleManager.IC_IMAGEPICKER_IS_USE_ID_ICON_COLOR;
    }

    public boolean hasManyFilter(){
        // True only for two or more ids; a single paper type never shows the list.
        return (mIDs!=null && mIDs.length>1);
    }

    @Override
    public boolean isEnableOnClick() {
        // Tapping opens capture only while no image value is stored.
        return getValue()==null || getValue().toString().isEmpty();
    }

    @Override
    public void onClick(View v) {
        if(v==mImageLayout){
            mResetButton.setVisibility(VISIBLE);
        }else if(v==mResetButton){
            // Clears the value and refreshes the field, hides the reset button, then restores the
            // paper list when several types exist.
            setValue(null, true);
            update(false);
            mResetButton.setVisibility(INVISIBLE);
            updatePaperInfoView();
        }else {
            // A tap on a paper item selects the id held in its tag and then starts the image
            // view's click action, which opens capture for that paper.
            if(mIDPaperInfos!=null){
                for(int i=0;i<mIDs.length;i++){
                    int id = (Integer)v.getTag();
                    if(id==mIDs[i]){
                        getInterface().setImagePickerPaperId(id);
                        mImageIDView.runOnClick();
                    }
                }
            }

        }
    }

    @Override
    public void setBitmapResult(Object value, String jpgBase64EncodingData, int key) {
        // 999: filtered image with its JPG data, 997: original image only
        if(key==999){
            if(value!=null) {
                mBitmap = (Bitmap)value;
                mJPGBase64EncodingData = jpgBase64EncodingData;
            }
        }else if(key==997){
            if(value!=null) {
                mBitmap = (Bitmap)value;
            }
        }
    }

    public void setIDGuideInfo(int left, int top, int right, int bottom, int flag){
        mImageIDView.setIDGuideInfo(left, top, right, bottom, flag);
    }

    public void setIDGuideMosaicInfo(int left, String dataString){
        mImageIDView.setIDGuideMosaicInfo(left, dataString);
    }

    @Override
    public void setOnClickListener() {
        mImageIDView.setOnIDListener(this);
        mResetButton.setOnClickListener(this);
        mImageIDView.setOnTouchListener(DFOnTouchListener);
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
            mImageIDView.setImageBitmap(b);
        }
    }

    @Override
    public void updateRootFrameLayoutSize(int width, int height) {
        // The root takes the full width and height only when several types exist and an image is
        // stored. Otherwise it wraps its content, so an empty multi-type field stays the size of
        // its list.
        if(hasManyFilter()) {
            if (getValue() != null && !getValue().toString().isEmpty()) {
                mRootFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            } else {
                mRootFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }else {
            mRootFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void updateSizeChanged(int width, int height) {
        ViewGroup.LayoutParams lp = mImageLayout.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mImageLayout.setLayoutParams(lp);
        mImageIDView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        updateRootFrameLayoutSize(width, height);
        updateIDPaperItemView();
    }

}
