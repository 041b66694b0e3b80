/*
 * Runs a full-screen translucent dialog in one of two modes: rotating and optionally cropping one
 * supplied bitmap, or merging pictures into a two- or four-cell sheet. Callers construct the
 * manager, which locks device rotation, then call setProperty with the target size, then
 * showDialog. showDialog builds an ImageMergeView, installs a paper layout and routes button
 * clicks by numeric view id through onClick. Pictures enter one of four ImageMergeItemBitmap slots
 * via setAddTargetIndex followed by updateItemImageView or postUpdateItemImageView. Complete
 * renders the slots to a bitmap, compresses it and passes the bytes to the ImageMergeIneterface
 * callback, while cancel reports a cancel; a RotationUnlockListener is attached for dismissal.
 */
package oz.client.shape.ui.imgmerge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oz.client.shape.ui.OZInputComponent;

import ui.imgmerge.listeners.RotationUnlockListener;
import ui.imgmerge.listeners.ItemBitmapUpdater;

/**
 * Slot objects serve as view tags, so each item view is found with findViewWithTag and each slot
 * index with indexOf on the same object.
 */
public class ImageMergeManager implements View.OnClickListener {

    /** What the window that opened the merge gets back: the encoded image, or a cancel. */
    public interface ImageMergeIneterface {
        /**
         * Receives the compressed PNG or JPEG bytes from completeBtn, with len equal to the array
         * length.
         */
        void setValue(byte[] data, int len);

        /**
         * Given the size computed from the slots' pictures, a non-null result with both dimensions
         * positive replaces that size; any other result keeps it.
         */
        Size getMergeImageMaxSize(int width, int height);

        void cancel();
    }

    /**
     * Rotate mode edits the single bitmap passed to the five-argument constructor.
     */
    public static final int IMM_TYPE_ROTATE = 0;
    /**
     * Merge mode starts empty and fills slots as pictures are added.
     */
    public static final int IMM_TYPE_IMAGE_MERGE = 1;

    private int mViewType;
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * Recomputed by setProperty, where a square target also counts as vertical.
     */
    private boolean mIsVertical = true;

    public Context mContext;
    /**
     * Always holds exactly four slots, created in _init and never removed.
     */
    private ArrayList mItems;
    /**
     * -1 means no slot is selected; otherwise it is a valid index into mItems.
     */
    private int mSelected;
    /**
     * Not set in _init, so it starts at 0 and slot 0 is the add target until setAddTargetIndex or
     * updateItemImageView changes it; rotate mode relies on this to load mBitmap into slot 0.
     */
    private int mAddTargetIndex;
    private Bitmap mBitmap;
    private ImageMergeIneterface mInterface;
    private int mCompType;
    private String mImageType;
    /**
     * Replaced by the compressed output in completeBtn before it is handed to the callback.
     */
    private byte[] mData = new byte[10];
    private final Dialog mDialog;
    private ImageMergeItemLayoutBase mPaperLayout;
    /**
     * Passed to ImageMergeView in merge mode only.
     */
    public static final int[] TEMPLETE_LIST = {2, 4};

    /**
     * Merge mode takes no source bitmap or image type.
     */
    public ImageMergeManager(Context context, ImageMergeIneterface callback)  {
        _init(context, callback, 0, null, IMM_TYPE_IMAGE_MERGE, null);
        // Built after _init because it needs mContext, which _init assigns.
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Rotate mode: imageType is read with equalsIgnoreCase in completeBtn, so it must be non-null
     * here; "PNG" in any case selects PNG output and anything else selects JPEG.
     */
    public ImageMergeManager(Context context, ImageMergeIneterface callback,
                             int compValue, Bitmap bitmap, String imageType)  {
        _init(context, callback, compValue, bitmap, IMM_TYPE_ROTATE, imageType);
        mDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
    }

    private void _init(Context context, ImageMergeIneterface callback,
                       int compValue, Bitmap bitmap, int viewType, String imageType)  {
        mContext = context;
        mInterface = callback;
        mCompType = compValue;
        mImageType = imageType;
        mBitmap = bitmap;
        mViewType = viewType;
        // Rotation is locked as soon as the manager exists, before the dialog is shown.
        OZInputComponent.lockDeviceRotation(context);

        // Each slot starts without a bitmap, so the complete button stays disabled until a picture
        // is added.
        mItems = new ArrayList(4);
        mItems.add(new ImageMergeItemBitmap(null));
        mItems.add(new ImageMergeItemBitmap(null));
        mItems.add(new ImageMergeItemBitmap(null));
        mItems.add(new ImageMergeItemBitmap(null));

        mSelected = -1;
    }

    /**
     * Acts only on the selected slot; view id 10 is the container whose children carry the slot
     * objects as tags.
     */
    private void aspectFill() {
        ImageMergeItemBitmap itemBitmap = getSelectedItem();
        if (itemBitmap != null) {
            View container = mDialog.findViewById(10);
            View iiv = container.findViewWithTag(itemBitmap);
            if (iiv != null && iiv instanceof ImageMergeItemImageView) {
                ((ImageMergeItemImageView)iiv).aspectFill();
            }
        }
    }

    private void aspectFit() {
        ImageMergeItemBitmap itemBitmap = getSelectedItem();
        if (itemBitmap != null) {
            View container = mDialog.findViewById(10);
            View iiv = container.findViewWithTag(itemBitmap);
            if (iiv != null && iiv instanceof ImageMergeItemImageView) {
                ((ImageMergeItemImageView)iiv).aspectFit();
            }
        }
    }

    /**
     * The callback hears cancel before the dialog goes away, so it runs while the dialog is still
     * showing.
     */
    private void cancelBtn() {
        if(mDialog != null) {
            mInterface.cancel();
            mDialog.dismiss();
        }
    }

    /**
     * Empties the selected slot, redraws its view and clears the selection, which disables the
     * bottom buttons and may disable the complete button.
     */
    private void clearImage() {
        ImageMergeItemBitmap itemBitmap = getSelectedItem();
        if (itemBitmap != null) {
            itemBitmap.setBitmap(null);
            View paperLayout = mDialog.findViewById(10);
            ImageMergeItemImageView iiv = (ImageMergeItemImageView)paperLayout.findViewWithTag(itemBitmap);
            if (iiv != null) {
                iiv.updateWithItem(itemBitmap);
                setSelected(-1);
            }
        }
    }

    /**
     * View id 12 is what gets rendered; the w*h stream capacity only sizes the initial buffer, and
     * quality 90 is passed for both formats.
     */
    private void completeBtn() {
        if(mDialog != null) {
            View target = mDialog.findViewById(12);
            Bitmap bm = drawCanvas(target);

            ByteArrayOutputStream stream = new ByteArrayOutputStream(bm.getWidth()*bm.getHeight());
            if(mViewType == IMM_TYPE_ROTATE) {
                if(mImageType.equalsIgnoreCase("PNG")) {
                    bm.compress(Bitmap.CompressFormat.PNG,90,stream);
                } else {
                    bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                }
                mData = stream.toByteArray();
            } else if(mViewType == IMM_TYPE_IMAGE_MERGE) {
                bm.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                mData = stream.toByteArray();
            }
            mInterface.setValue(mData, mData.length);
            mDialog.dismiss();
        }
    }

    /**
     * Dispatches on mode; rotate mode crops from the bitmap itself, while merge mode paints the
     * on-screen view.
     */
    private Bitmap drawCanvas(View target) {
        Bitmap bitmap = null;
        if (mViewType == IMM_TYPE_ROTATE) {
            bitmap = getRotateBitmap(target);
        } else if (mViewType == IMM_TYPE_IMAGE_MERGE) {
            bitmap = getMergeBitmap(target);
        }
        return bitmap;
    }

    /**
     * tw and th start as the whole target and are reduced to one cell: division 1 halves the
     * height, 2 halves the width and 3 halves both.
     */
    private Bitmap getMergeBitmap(View target) {
        int tw = mTargetWidth;
        int th = mTargetHeight;

        if (mPaperLayout.getDivision() == 1) {
            th = th / 2;
        } else if (mPaperLayout.getDivision() == 2) {
            tw = tw / 2;
        } else if (mPaperLayout.getDivision() == 3) {
            tw = tw / 2;
            th = th / 2;
        }

        List items = getItems();
        int bw = 0, bh = 0;
        ArrayList<ImageMergeItemImageView> itemImageViews = new ArrayList<ImageMergeItemImageView>();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ImageMergeItemBitmap item = (ImageMergeItemBitmap) it.next();

            if (item == null) continue;

            /*
             * Disable ImageView's Bitmap Drawer
             */
            View view = target.findViewWithTag(item);
            // Every tagged view, even one whose slot is empty, has its default bitmap drawing
            // switched off for the target.draw call below, and each one is recorded so exactly
            // those views are switched back on afterwards.
            if(view != null) {
                if(view instanceof ImageMergeItemImageView) {
                    ImageMergeItemImageView iview = (ImageMergeItemImageView) view;
                    iview.setIgnoreDefaultBitmapDraw(true);
                    itemImageViews.add(iview);
                }
            }

            /*
             * Calculate Maximum Size
             */
            Bitmap bitmap = item.getBitmap();
            // Empty slots still have their view switched but add nothing to the output size.
            if (bitmap == null) continue;

            int degree = item.getDegree();
            int biw = bitmap.getWidth();
            int bih = bitmap.getHeight();
            // A quarter-turn swaps the picture's width and height, so the size fits the rotated
            // picture.
            if (Math.abs(degree) == 90 || Math.abs(degree) == 270) {    //Rotate as Portrait image
                biw = bitmap.getHeight();
                bih = bitmap.getWidth();
            }
            ImageView.ScaleType scaleType = item.getAspectStyle();
            // The ratios use integer division, so a picture larger than the cell in both
            // directions gives 0 and 0. Example: cell 1000x700 and picture 2000x1000 take the else
            // branch, giving bih = 2000*700/1000 = 1400, a 2000x1400 cell at picture resolution.
            if (scaleType == ImageView.ScaleType.FIT_CENTER) {
                int r1 = tw / biw;
                int r2 = th / bih;
                if (r1 > r2) {
                    biw = bih * tw / th;
                } else {
                    bih = biw * th / tw;
                }
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // Same example under CENTER_CROP: 0 <= 0 gives biw = 1000*1000/700 = 1428, so the
                // cell is 1428x1000 and keeps the cell shape at the picture's height.
                int ir1 = tw / biw;
                int ir2 = th / bih;


                if (ir1 <= ir2) {
                    biw = bih * tw / th;
                } else {
                    bih = biw * th / tw;
                }
            }

            // The largest cell size over all slots sets the resolution of every cell.
            bw = Math.max(bw, biw);
            bh = Math.max(bh, bih);
        }

        // Scales the cell back up to the whole sheet. Example: division 1 with a 2000x1400 cell
        // gives 2000x2800.
        if (mPaperLayout.getDivision() == 1) {
            bh = bh*2;
        } else if (mPaperLayout.getDivision() == 2) {
            bw = bw*2;
        } else if (mPaperLayout.getDivision() == 3) {
            bw = bw*2;
            bh = bh*2;
        }

        /*
         * Draw Image
         */
        Bitmap oprimg = null;
        // The view size is the source of the scale below, so a zero is forced to 1 to avoid
        // dividing by zero.
        int ow = target.getWidth();
        int oh = target.getHeight();
        if (ow == 0) ow = 1;
        if (oh == 0) oh = 1;

        // The callback may replace the computed size; otherwise bw and bh stay as computed, which
        // is 0x0 only when no slot has a bitmap, the case in which the complete button is
        // disabled.
        Size rs = mInterface.getMergeImageMaxSize(bw, bh);
        if (rs != null) {
            if (rs.getWidth() > 0 && rs.getHeight() > 0) {
                bw = rs.getWidth();
                bh = rs.getHeight();
            }
        }

        oprimg = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(oprimg);

        // Maps view coordinates onto output pixels. Example: a 500x700 view drawn into 2000x2800
        // is scaled by 4 on both axes.
        float xratio = (float) bw / (float) ow;
        float yratio = (float) bh / (float) oh;
        canvas.scale(xratio, yratio);
        // White fills any area the cell views leave unpainted.
        canvas.drawColor(Color.WHITE);
        target.draw(canvas);

        /*
         * Enable ImageView's Bitmap Drawer
         */
        it = itemImageViews.iterator();
        while (it.hasNext()) {
            ImageMergeItemImageView iview = (ImageMergeItemImageView) it.next();
            iview.setIgnoreDefaultBitmapDraw(false);
        }

        return oprimg;
    }

    /**
     * Uses the selected slot, which updateItemLayout1 sets to 0, so it needs that slot to hold a
     * bitmap.
     */
    private Bitmap getRotateBitmap(View target) {
        ImageMergeItemBitmap item = getSelectedItem();
        Bitmap bitmap = item.getBitmap();

        if (item.getDegree() != 0) {
            Matrix m = new Matrix();
            m.postRotate(item.getDegree());
            // Applies the slot's accumulated degree with filtering before any crop, so the crop
            // works on the turned picture.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }

        // Cuts a centred region with the target's aspect ratio, scaled by the smaller of the two
        // bitmap-to-target ratios.
        if (item.getAspectStyle() == ImageView.ScaleType.CENTER_CROP) {
            int l, t, r, b;
            int cw = mTargetWidth;
            int ch = mTargetHeight;

            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();

            float xratio = bw / (float) cw;
            float yratio = bh / (float) ch;

            float ratio = Math.min(xratio, yratio);

            Rect iso = new Rect(0, 0, cw, ch);

            // Landscape example: target 1000x500 and bitmap 2000x2000 give ratio 2, r 2000, l 1000
            // (the vertical centre) and b 1500. That yields left 0 and top 500, a 2000x1000 crop
            // centred vertically.
            if (iso.width() > iso.height()) {
                r = Math.round(bw);
                l = Math.round(bh / 2);
                b = Math.round(l + Math.round(iso.height() * ratio / 2));
            } else {
                l = Math.round(bw / 2);
                r = Math.round(l + Math.round(iso.width() * ratio / 2));
                b = Math.round(bh);
            }

            iso.right = r;
            iso.bottom = b;
            // left and top mirror right and bottom about the bitmap's far edges, which is what
            // centres the region.
            iso.left = Math.round(bw - iso.right);
            iso.top = Math.round(bh - iso.bottom);

            bitmap = Bitmap.createBitmap(bitmap, iso.left, iso.top, iso.width(), iso.height());
        }

        return bitmap;
    }

    /**
     * View id 18 is also the clear button that onClick handles.
     */
    private void hideClearBtn() {
        View v = mDialog.findViewById(18);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    private void hideDivisionBar() {
        View v = mDialog.findViewById(6);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * The content view must already be set, because both branches look views up in the dialog;
     * merge mode marks the first division button and starts with the two-cell layout.
     */
    private void initView() {
        if (mViewType == IMM_TYPE_ROTATE) {
            updateItemLayout1();
        } else if (mViewType == IMM_TYPE_IMAGE_MERGE) {
            View btn = mDialog.findViewById(ImageMergeView.DIVISION_LIST[0]);
            if (btn != null) {
                btn.setSelected(true);
            }
            updateItemLayout2();
        }
    }

    /**
     * Does nothing without a selection or without a matching tagged view.
     */
    private void rotateImage(boolean clockWise) {
        ImageMergeItemBitmap itemBitmap = getSelectedItem();
        if (itemBitmap != null) {
            View container = mDialog.findViewById(10);
            View iiv = container.findViewWithTag(itemBitmap);
            if (iiv != null && iiv instanceof ImageMergeItemImageView) {
                if(clockWise) {
                    ((ImageMergeItemImageView)iiv).rotateClockWise();
                } else {
                    ((ImageMergeItemImageView)iiv).rotateCounterClockWise();
                }
            }
        }
    }

    /**
     * Missing views are skipped silently, so ids that a mode's view lacks are harmless.
     */
    private void setOnClickListener(Dialog dialog, int viewId, View.OnClickListener listener) {
        if (dialog != null) {
            View view = dialog.findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Types 0, 1 and 2 map to the one-, two- and four-cell layouts in container 11. The old layout
     * is removed before the new one is added, and any other type, or a missing container, leaves
     * mPaperLayout null.
     */
    private void setPaperLayout(int type, boolean isVertical) {
        ImageMergeItemLayoutBase layout = null;
        View container = mDialog.findViewById(11);
        if (container != null) {
            ImageMergeFrameLayout frameLayout = (ImageMergeFrameLayout)container;
            if (type == 0) {
                layout = new ImageMergeItemLayoutType1(frameLayout, isVertical);
            } else if (type == 1) {
                layout = new ImageMergeItemLayoutType2(frameLayout, isVertical);
            } else if (type == 2) {
                layout = new ImageMergeItemLayoutType4(frameLayout, isVertical);
            }
        }
        if (mPaperLayout != null) {
            mPaperLayout.removeItemLayout(this);
        }
        mPaperLayout = layout;
        if (mPaperLayout != null) {
            mPaperLayout.addItemLayout(this, mTargetWidth, mTargetHeight);
        }
    }

    private void setRotateToolbar() {
        hideDivisionBar();
        hideClearBtn();
    }

    /**
     * Any index outside 0..3, including -1, clears the selection and its highlight; the button
     * states are refreshed in every case.
     */
    private void setSelected(int selected) {
        boolean selectedItemOk = false;
        if (mItems.size() > selected && selected > -1) {
            mSelected = selected;
            selectedItemOk = true;
        } else {
            mSelected = -1;
            clearSelectedRect();
        }

        // Button State Set
        updateBottomButtons(selectedItemOk);
        updateCompleteButton();
    }

    /**
     * Returns false for the button that is already selected, so tapping it again does not rebuild
     * the layout and lose the selection.
     */
    private boolean updateDivisionButtons(View btn) {
        if (btn.isSelected()) {
            return false;
        }

        int[] buttons = ImageMergeView.DIVISION_LIST;
        for (int i = 0; i < buttons.length; i++) {
            View v = mDialog.findViewById(buttons[i]);
            if (btn == v) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }

        return true;
    }

    /**
     * Rotate mode: one cell, slot 0 selected, division bar and clear button hidden, then mBitmap
     * is loaded into the add-target slot.
     */
    private void updateItemLayout1() {
        setPaperLayout(0, mIsVertical);
        setSelected(0);
        setRotateToolbar();
        updateItemImageView(mBitmap);
    }

    /**
     * Switching layouts clears the selection, but slot bitmaps are kept.
     */
    private void updateItemLayout2() {
        setPaperLayout(1, mIsVertical);
        setSelected(-1);
    }

    private void updateItemLayout4() {
        setPaperLayout(2, mIsVertical);
        setSelected(-1);
    }

    public void clearSelectedRect() {
        drawSelectedRect(null);
    }

    public void dismissDialog() {
        if(mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * A null target clears the highlight; with no paper layout this does nothing.
     */
    public void drawSelectedRect(View target) {
        if (mPaperLayout != null) {
            mPaperLayout.select(target);
        }
    }

    public ImageMergeItemBitmap getAddTargetItem() {
        if (hasAddTargetItem()) {
            return (ImageMergeItemBitmap)mItems.get(mAddTargetIndex);
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the live list, so callers see and share the four slot objects.
     */
    public List getItems() {
        return this.mItems;
    }

    public ImageMergeItemBitmap getSelectedItem() {
        if (hasSelectedItem()) {
            return (ImageMergeItemBitmap)mItems.get(mSelected);
        }
        return null;
    }

    public boolean hasAddTargetItem() {
        return mAddTargetIndex > -1;
    }

    public boolean hasSelectedItem() {
        return mSelected > -1;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // View.OnClickListener
    //////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // Ids 3 and 4 are cancel and complete, 7 and 8 are the division buttons, 14 and 15 rotate,
        // 16 and 17 fit or fill, and 18 clears.
        int vid = v.getId();
        if (vid == 3) {
            cancelBtn();
        } else if (vid == 4) {
            completeBtn();
        } else if (vid == 7) {
            if (updateDivisionButtons(v)) {
                updateItemLayout2();
            }
        } else if (vid == 8) {
            if (updateDivisionButtons(v)) {
                updateItemLayout4();
            }
        } else if (vid == 14) {
            rotateImage(false);
        } else if (vid == 15) {
            rotateImage(true);
        } else if (vid == 16) {
            aspectFit();
        } else if (vid == 17) {
            aspectFill();
        } else if (vid == 18) {
            clearImage();
        }
    }

    /**
     * Posts an ItemBitmapUpdater on view 9 with a 150 ms delay; when the dialog has no view 9,
     * updateItemImageView runs at once instead.
     */
    public void postUpdateItemImageView(Bitmap bitmap) {
        ItemBitmapUpdater disp = new ItemBitmapUpdater(this, bitmap);

        Dialog dialog = this.mDialog;
        View listView = null;
        if (dialog != null) {
            listView = dialog.findViewById(9);
        }

        if (listView != null) {
            listView.postDelayed(disp, 150);
        } else {
            updateItemImageView(bitmap);
        }
    }

    /**
     * An object that is not one of the slots gives -1 from indexOf, which means no add target.
     */
    public void setAddTargetIndex(Object obj) {
        if (obj != null) {
            mAddTargetIndex = mItems.indexOf(obj);
        } else {
            mAddTargetIndex =  -1;
        }
    }

    /**
     * Must be called before showDialog, because the view, the layouts and the output sizes all
     * read these values.
     */
    public void setProperty(int targetWidth, int targetHeight) {
        mTargetWidth = targetWidth;
        mTargetHeight = targetHeight;
        if (mTargetWidth <= mTargetHeight) {
            mIsVertical = true;
        } else {
            mIsVertical = false;
        }
    }

    /**
     * Resolves a slot object to its index; an unknown object gives -1 and so clears the selection.
     */
    public void setSelected(Object obj) {
        if (obj != null) {
            setSelected(mItems.indexOf(obj));
        } else {
            setSelected(-1);
        }
    }

    /**
     * Order matters: the content view is set first, initView then finds views in it, listeners are
     * wired next, and the dismiss listener is attached once the dialog is shown.
     */
    public void showDialog() {
        ImageMergeView view = null;
        if(mViewType == IMM_TYPE_ROTATE) {
            view = new ImageMergeView(mContext, mTargetWidth, mTargetHeight,mViewType, mCompType, mBitmap);
        } else if(mViewType ==  IMM_TYPE_IMAGE_MERGE) {
            view = new ImageMergeView(mContext, mTargetWidth, mTargetHeight, mViewType, TEMPLETE_LIST);
        }

        mDialog.setContentView(view);
        initView();

        // Button event listener

        setOnClickListener(mDialog, 3, this);
        setOnClickListener(mDialog, 4, this);
        setOnClickListener(mDialog, 7, this);
        setOnClickListener(mDialog, 8, this);
        setOnClickListener(mDialog, 14, this);
        setOnClickListener(mDialog, 15, this);
        setOnClickListener(mDialog, 16, this);
        setOnClickListener(mDialog, 17, this);
        setOnClickListener(mDialog, 18, this);
        Window dialogWindow = mDialog.getWindow();
        // Keeps the soft keyboard hidden and lets the window resize if it appears.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mDialog.show();
        mDialog.setOnDismissListener(new RotationUnlockListener(this));
    }

    /**
     * Every id in BOTTOM_BUTTON_LIST must exist in the dialog, because each lookup is cast and
     * used without a null check.
     */
    public void updateBottomButtons(boolean selectedItemOk) {
        if (mDialog != null) {
            for (int i = 0; i < ImageMergeView.BOTTOM_BUTTON_LIST.length; i++) {
                ImageView btn = (ImageView)mDialog.findViewById(ImageMergeView.BOTTOM_BUTTON_LIST[i]);
                btn.setEnabled(selectedItemOk);
            }
        }
    }

    /**
     * Enables complete when any slot holds a bitmap; when disabled, the text is drawn in the same
     * blue at alpha 0x42 to look dimmed.
     */
    public void updateCompleteButton() {
        boolean on = false;
        Iterator it = mItems.iterator();
        while (it.hasNext()) {
            ImageMergeItemBitmap item = (ImageMergeItemBitmap)it.next();
            if (item.getBitmap() != null) {
                on = true;
            }
        }

        if (mDialog != null) {
            View v = mDialog.findViewById(4);
            if (v != null) {
                if (on) {
                    ((TextView)v).setTextColor(0xff0000ff);
                } else {
                    ((TextView)v).setTextColor(Color.argb(0x42, 0, 0, 255));
                }
                v.setEnabled(on);
            }
        }
    }

    /**
     * Without an add target the bitmap is dropped. Otherwise the slot is filled, selected and
     * highlighted, and the target is always reset to -1, so each new picture needs a fresh
     * setAddTargetIndex.
     */
    public void updateItemImageView(Bitmap bitmap) {
        ImageMergeItemBitmap itemBitmap = getAddTargetItem();
        if (itemBitmap != null) {
            itemBitmap.setBitmap(bitmap);
            View paperLayout = mDialog.findViewById(10);
            ImageMergeItemImageView iiv = (ImageMergeItemImageView)paperLayout.findViewWithTag(itemBitmap);
            if (iiv != null) {
                iiv.updateWithItem(itemBitmap);
            }
            setSelected(itemBitmap);
            drawSelectedRect(iiv);
        }
        mAddTargetIndex =  -1;
    }

}
