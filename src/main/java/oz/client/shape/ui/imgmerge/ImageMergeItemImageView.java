package oz.client.shape.ui.imgmerge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import oz.resource.OZAndroidResource;
import oz.util.android.FileProviderSupport;
import oz.viewer.ui.df.DFUtils;

import ui.imgmerge.listeners.CaptureClickListener;
import ui.imgmerge.listeners.GalleryClickListener;

/**
 * 합성의 이미지 박스에 해당합니다.<br>
 * 이미지 뷰 상속받아 다양한 기능이 제공됩니다.<br>
 * <pre>
 *  - 회전
 *  - Aspect 세팅
 *  - 이미지 촬영
 *  - 이미지 선택
 * </pre>
 *
 */
public class ImageMergeItemImageView extends ImageView {
    /**
     * 이미지를 합성 아이템
     */
    private ImageMergeItemBitmap mItem = null;
    /**
     * default Bitmap draw ignore
     */
    private boolean mIgnoreDefaultBitmapDraw = false;
    private Dialog mDialog;

    /**
     * 생성자
     *
     * @param context 컨텍스트
     */
    public ImageMergeItemImageView(Context context) {
        super(context);
        setDefaultImage();
        setSelected(false);
        initDialog();
    }

    /**
     * FileProvider와 연동되어 카메라를 실행시키는 함수<br>
     * AndroidManifest.xml과 FileProvider를 지정하는 xml 파일이 필요하다<br>
     * API 24 이상에서는 FileProvider를 통해 Uri를 만든다.<br>
     */
    public final void imageCapture() {
        File path = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The fixed file name is deleted and recreated empty on each capture, so the camera always
        // writes to a fresh file.
        File imgFile = new File(path, "OZ_TMP_IMAGE");
        if (imgFile.exists()) {
            imgFile.delete();
        }

        try {
            imgFile.createNewFile(); // create new file first
            imgFile.deleteOnExit();
        } catch (IOException e) {
            e.printStackTrace();
            imgFile = null;
        }
        if (imgFile != null) {
            Intent scanIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            Uri photoUri = null;
            try {
                // From API 24 the Uri must come from FileProvider; if that throws, photoUri stays
                // null.
                if (Build.VERSION.SDK_INT >= 24) {
                    photoUri = FileProviderSupport.getUriForFileSimpleFile(getContext(), imgFile);
                } else {
                    photoUri = Uri.fromFile(imgFile);
                }
            } catch (Exception e) {
                Log.e("OZViewer", "Not exists FileProvider or filePaths.xml");
                e.printStackTrace();
            }
            scanIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

            scanIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            ((Activity) getContext()).startActivityForResult(scanIntent, 13204);
        } else {
            //invalid path
            Log.e("OZViewer", "invalid path");
        }
    }

    private void initDialog() {

        // Called from the constructor; the dialog has no title and holds two 130 x 60 dp buttons
        // stacked vertically.
        if (mDialog == null) {
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        LinearLayout dialogParent = new LinearLayout(getContext());
        dialogParent.setOrientation(LinearLayout.VERTICAL);

        TextView btnCapture = new TextView(getContext());
        btnCapture.setText(OZAndroidResource.getResource("camera.shutter"));
        btnCapture.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btnCapture.setGravity(Gravity.CENTER);
        btnCapture.setOnClickListener(new CaptureClickListener(this));

        TextView btnGallery = new TextView(getContext());
        btnGallery.setText(OZAndroidResource.getResource("camera.gallery"));
        btnGallery.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        btnGallery.setGravity(Gravity.CENTER);

        btnGallery.setOnClickListener(new GalleryClickListener(this));

        int layoutWidth = DFUtils.toDP(getContext(), 130);
        int layoutHeight = DFUtils.toDP(getContext(), 60);

        LinearLayout.LayoutParams lpCapture = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        LinearLayout.LayoutParams lpGallery = new LinearLayout.LayoutParams(layoutWidth, layoutHeight);
        dialogParent.addView(btnCapture, lpCapture);
        dialogParent.addView(btnGallery, lpGallery);

        mDialog.setContentView(dialogParent);
    }

    /**
     * @return true 이미지를 합성 아이템이 정상적으로 있다.<br>
     * false 비정상적인 아이템 상태
     */
    private boolean isItemValid() {
        return (mItem != null);
    }

    /**
     * @param cw 이미지를 회전
     */
    private void rotateImage(boolean cw) {
        if (!isItemValid() || !mItem.isValid())
            return;
        int rotValue = 0;
        rotValue = getDegree();
        if (cw)
            rotValue += 90;
        else
            rotValue -= 90;
        // Java's remainder keeps the sign: turning counter-clockwise from 0 gives -90, and
        // clockwise from 270 gives 360 % 360 = 0, so stored values stay within -270..270.
        rotValue = (rotValue % 360);

        setDegree(rotValue);
        setRotate(getDegree());
    }

    /**
     * @param rot 회전 값을 설정합니다
     */
    private void setRotate(int rot) {
        if (!isItemValid() || !mItem.isValid())
            return;

        // Rotation always starts from the item's original bitmap with the absolute angle, so
        // repeated turns do not compound each other.
        Matrix m = new Matrix();
        m.postRotate(rot);
        Bitmap orgBitmap = mItem.getBitmap();
        int bmW = orgBitmap.getWidth();
        int bmH = orgBitmap.getHeight();
        Bitmap rotBitmap = Bitmap.createBitmap(orgBitmap, 0, 0, bmW, bmH, m, true);
        setImageBitmap(rotBitmap);
    }

    /**
     * 이미지가 FillStyle로 설정하도록 합니다.<br>
     */
    public void aspectFill() {
        setAspectStyle(ScaleType.CENTER_CROP);
        setScaleType(getAspectStyle());
    }

    /**
     * 이미지가 FitStyle로 설정하도록 합니다.<br>
     */
    public void aspectFit() {
        setAspectStyle(ScaleType.FIT_CENTER);
        setScaleType(getAspectStyle());
    }

    /**
     * 이미지 비트맵을 초기화 합니다.<br>
     * 다시 Default로 설정됩니다.
     */
    public void clearBitmap() {
        mItem = null;
        setDefaultImage();
    }

    /**
     * 이미지 촬영 or 선택시 보여지는 선택 다이얼로그를 끕니다.<br>
     */
    public void dismissSelectDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * @return 현재 화면에 설정된 AspectStyle을 반환합니다.
     */
    public ScaleType getAspectStyle() {
        // Without an item the view reports FIT_CENTER, and setAspectStyle and setDegree do
        // nothing.
        if (isItemValid())
            return mItem.getAspectStyle();
        else
            return ScaleType.FIT_CENTER;
    }

    /**
     * @return 현재 화면에 회전 값을 반환합니다.
     */
    public int getDegree() {
        int result = 0;
        if (isItemValid())
            result = mItem.getDegree();
        return result;
    }

    /**
     * 기본 이미지 무시가 설정되면 유효한 아이템이 있을 때만 그립니다.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Object tag = getTag();
        // With the ignore flag set, drawing happens only when the tag is a valid item; the default
        // image set in the constructor is then never shown.
        if (!mIgnoreDefaultBitmapDraw || (tag != null && tag instanceof ImageMergeItemBitmap && ((ImageMergeItemBitmap) tag).isValid()))
            super.onDraw(canvas);
    }

    /**
     * 이미지를 시계방향으로 90도씩 회전합니다.
     */
    public void rotateClockWise() {
        rotateImage(true);
    }

    /**
     * 이미지를 반시계방향으로 90도씩 회전합니다.
     */
    public void rotateCounterClockWise() {
        rotateImage(false);
    }

    /**
     * @param scaleType 화면에 비율의 기준을 잡습니다.
     */
    public void setAspectStyle(ScaleType scaleType) {
        if (isItemValid())
            mItem.setAspectStyle(scaleType);
    }

    /**
     * @param bm 화면에 보여질 이미지를 설정합니다.<br>
     *           아이템에 따라 다르게 처리하도록 되었습니다.<br>
     */
    public void setBitmap(Bitmap bm) {
        // With a valid item the bm argument is unused; the image is rebuilt from the item's own
        // bitmap and stored angle.
        if (isItemValid()) {
            setRotate(mItem.getDegree());
            setScaleType(mItem.getAspectStyle());
        } else {
            setImageBitmap(bm);
        }
    }

    /**
     * 디폴트 이미지를 설정합니다.
     */
    public void setDefaultImage() {
        setScaleType(ScaleType.CENTER);
        Drawable dr = ImageMergeView.getImageDrawable(getContext(), "icon_addimage@2x.png");

        // Setting the bitmap's density to the display density makes the image scale to match the
        // screen; the cast assumes the drawable is a BitmapDrawable.
        int densityDpi = getContext().getResources().getDisplayMetrics().densityDpi;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) dr;
        bitmapDrawable.getBitmap().setDensity(densityDpi);
        setImageBitmap(bitmapDrawable.getBitmap());
    }

    /**
     * @param degree 현재 화면의 회전 값을 변경합니다.
     */
    public void setDegree(int degree) {
        if (isItemValid())
            mItem.setDegree(degree);
    }

    /**
     * 유효한 아이템이 없을 때 기본 이미지를 그리지 않을지 설정합니다.
     *
     * @param ignore true 이면 기본 이미지를 그리지 않는다.
     */
    public void setIgnoreDefaultBitmapDraw(boolean ignore) {
        mIgnoreDefaultBitmapDraw = ignore;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    /**
     * 갤러리 화면을 보여줍니다.
     */
    public void showGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "Select picture"), 13205);
    }

    /**
     * 이미지 선택 다이얼로그 보여짐
     */
    public void showSelectDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * @param item 합성을 아이템과 이미지 합성 뷰 업데이트
     */
    public void updateWithItem(ImageMergeItemBitmap item) {
        // A null or invalid item shows the default image and clears mItem; the tag is replaced
        // too, and onDraw checks the tag.
        if (item == null || !item.isValid()) {
            mItem = null;
            setDefaultImage();
        } else {
            mItem = item;
            setBitmap(mItem.getBitmap());
        }
        setTag(item);
        postInvalidate();
    }
}
