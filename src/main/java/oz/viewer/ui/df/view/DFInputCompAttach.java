/*
 * Builds an attachment input that offers three ways to pick a file (a document chooser, the camera
 * and the image gallery) and, once a value exists, shows a completed row with a text and a clear
 * button instead. Both the button column and the completed row sit in one FrameLayout, and
 * updateView shows exactly one of them. create must run first, because it builds every view that
 * onClick, updateSizeChanged, updateView and completeAttach use. Each choice button starts another
 * activity with its own request code, and no result handling lives here. completeAttach switches
 * to the completed row once a non-empty value has been set, and the clear button nulls the value
 * and shows the buttons again.
 */
package oz.viewer.ui.df.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

import oz.util.android.FileProviderSupport;
import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

/**
 * Listens to its own choice buttons and to its clear button, and tells them apart in onClick by
 * identity.
 */
public class DFInputCompAttach extends DFInputCompView implements View.OnClickListener
{
    static final private int DP_PADDING = 12;
    static final private int DP_IMAGE_SIZE = 24;
    static final private int SP_TEXT_SIZE = 20;
    static final private int DP_SPACE_16 = 16;
    static final private int DP_COMPLETE_TEXT_WIDTH = 260;

    /**
     * Holds both layers on top of each other, so switching between them only changes visibility
     * and never rebuilds views.
     */
    private FrameLayout contentsView;
    private LinearLayout attachButtonsLayout;
    private LinearLayout attachCompleteLayout;

    private DFSelectItemView mBtnPDF;
    private DFSelectItemView mBtnCamera;
    private DFSelectItemView mBtnImage;

    private DFSelectItemView completeView;
    private DFClearButton mResetButton;

    /**
     * Gives the values passed to setText for the document, gallery and camera button labels.
     */
    public interface DFAttachInterface extends DFViewInterface
    {
        public int getBtnPDFResource();
        public int getBtnGalleryResource();
        public int getBtnCameraResource();
    }

    public DFInputCompAttach(Context context, DFAttachInterface mInterface)
    {
        super(context, mInterface);
    }

    private DFAttachInterface getInterface()
    {
        DFAttachInterface mInterface = (DFAttachInterface) getDFInterface();

        return mInterface;
    }

    @Override
    public void create(int widthMeasureSpec, int heightMeasureSpec)
    {
        getInterface().setStopNextSpeech(true);

        int margin = DFUtils.toDP(getContext(), 5);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(0, margin, 0, margin);

        contentsView = new FrameLayout(getContext());

        attachButtonsLayout = new LinearLayout(getContext());
        attachButtonsLayout.setOrientation(LinearLayout.VERTICAL);
        attachButtonsLayout.setPadding(0, margin, 0, margin);

        attachCompleteLayout = new LinearLayout(getContext());
        attachCompleteLayout.setOrientation(LinearLayout.HORIZONTAL);
        attachCompleteLayout.setPadding(0, margin, 0, margin);

        int imageSize = DFUtils.toDP(getContext(), DP_IMAGE_SIZE);

        final DFStyleManager mgr = DFStyleManager.getInstance();

        // Each button icon is built from a base image and three style keys for that button; the
        // camera and album icons below repeat the same pattern with their own keys.
        Drawable drawable = DFUtils.getMakeDrawable(
                getContext(),
                DFUtils.getImageDrawable(getContext(), 18),
                DFStyleManager.IC_ATTACHMENT_IS_USE_DOCUMENT_COLOR,
                DFStyleManager.IC_ATTACHMENT_DOCUMENT_COLOR,
                DFStyleManager.IC_ATTACHMENT_DOCUMENT_IMAGE);

        mBtnPDF = new DFSelectItemView(getContext(), drawable);
        mBtnPDF.setImageViewSize(imageSize);
        mBtnPDF.setText(getInterface().getBtnPDFResource());
        mBtnPDF.setOnClickListener(this);
        mBtnPDF.setOnTouchListener(DFOnTouchListener);

        drawable = DFUtils.getMakeDrawable(
                getContext(),
                DFUtils.getImageDrawable(getContext(), 19),
                DFStyleManager.IC_ATTACHMENT_IS_USE_CAMERA_COLOR,
                DFStyleManager.IC_ATTACHMENT_CAMERA_COLOR,
                DFStyleManager.IC_ATTACHMENT_CAMERA_IMAGE);

        mBtnCamera = new DFSelectItemView(getContext(), drawable);
        mBtnCamera.setImageViewSize(imageSize);
        mBtnCamera.setText(getInterface().getBtnCameraResource());
        mBtnCamera.setOnClickListener(this);
        mBtnCamera.setOnTouchListener(DFOnTouchListener);

        drawable = DFUtils.getMakeDrawable(
                getContext(),
                DFUtils.getImageDrawable(getContext(), 20),
                DFStyleManager.IC_ATTACHMENT_IS_USE_ALBUM_COLOR,
                DFStyleManager.IC_ATTACHMENT_ALBUM_COLOR,
                DFStyleManager.IC_ATTACHMENT_ALBUM_IMAGE);

        mBtnImage = new DFSelectItemView(getContext(), drawable);
        mBtnImage.setImageViewSize(imageSize);
        mBtnImage.setText(getInterface().getBtnGalleryResource());
        mBtnImage.setOnClickListener(this);
        mBtnImage.setOnTouchListener(DFOnTouchListener);

        // Complete layout

        LinearLayout.LayoutParams lp;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(3, Color.WHITE);
        shape.setColor(Color.TRANSPARENT);
        shape.setCornerRadius(100);

        completeView = new DFSelectItemView(getContext());
        completeView.setText(getInterface().getTextAfterInput());
        Integer textSize = (Integer) mgr.getStyle(DFUtils.getFontSizeKey(getContext(), DFStyleManager.IC_ATTACHMENT_FONT_SIZE_NORMAL, DFStyleManager.IC_ATTACHMENT_FONT_SIZE_SMALL));
        completeView.setTextSize(textSize.intValue());

        Integer color = (Integer) mgr.getStyle(DFStyleManager.IC_ATTACHMENT_FONT_COLOR);
        completeView.setTextColor(DFUtils.getRGB(color));
        completeView.setGravity(Gravity.CENTER);
        completeView.setUseCheckView(false);

        lp = new LinearLayout.LayoutParams(DFUtils.toDP(getContext(), DP_COMPLETE_TEXT_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The builder gets attachCompleteLayout, and the button is then added to that same layout
        // after completeView, so it sits to the right of the text.
        mResetButton = new DFClearButton.Builder(attachCompleteLayout)
                .setOnClickListener(this)
                .setSizeDP(31)
                .setLayoutMarginLeftDP(DP_SPACE_16)
                .create();

        attachButtonsLayout.addView(mBtnPDF);
        attachButtonsLayout.addView(mBtnCamera);
        attachButtonsLayout.addView(mBtnImage);

        attachCompleteLayout.addView(completeView);
        attachCompleteLayout.addView(mResetButton);
        attachCompleteLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        // Added in this order, the completed row is drawn over the buttons; updateView hides one
        // of the two.
        contentsView.addView(attachButtonsLayout);
        contentsView.addView(attachCompleteLayout);

        contentLayout.addView(contentsView);

        // The confirm button goes below the overlapping layers, so it stays visible in both
        // states.
        View btnConfirm = createConfirmBtn(contentLayout);

        contentLayout.addView(btnConfirm);

        addView(contentLayout);
    }

    /**
     * Any MIME type is accepted; request code 13201 marks this result apart from the camera
     * (13202) and gallery (13203) requests, and the context must be an Activity or the cast
     * throws.
     */
    private void chooseFile()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        Intent destIntent = Intent.createChooser(intent, "Choose a file");
        ((Activity) getContext()).startActivityForResult(destIntent, 13201);
    }

    /**
     * Prepares an empty file in the app's external pictures directory for the camera app to write
     * into, then starts the capture with request code 13202.
     */
    private void imageCapture()
    {
        File destDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        // A fixed file name is reused, so any earlier capture is deleted first to give the camera
        // an empty target.
        File file = new File(destDir, "OZ_TMP_IMAGE");
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
            file.deleteOnExit();
        } catch (IOException ex) {
            ex.printStackTrace();
            // A null file marks the failure, so the else branch below only logs and no intent is
            // sent.
            file = null;
        }

        if (file != null) {
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            Uri outputFileUri = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android 7 the camera app gets the file through a FileProvider URI
                    outputFileUri = FileProviderSupport.getUriForFileSimpleFile(getContext(), file);
                } else {
                    outputFileUri = Uri.fromFile(file);
                }
            } catch (Exception e) {
                Log.e("OZViewer", "Not exists FileProvider or filePaths.xml");
                e.printStackTrace();
            }

            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, outputFileUri);
            // Without this flag, a camera app given a content URI could not write the picture into
            // it.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            ((Activity) getContext()).startActivityForResult(intent, 13202);
        } else {
            Log.e("OZViewer", "invalid path");
        }
    }

    /**
     * Keeps a single selection among the three choice buttons.
     */
    private void selectView(View view)
    {
        // set all deselect.
        mBtnPDF.setSelected(false);
        mBtnCamera.setSelected(false);
        mBtnImage.setSelected(false);

        // select current view.
        view.setSelected(true);
    }

    @Override
    public void onClick(View view)
    {
        if (view == null) {
            return;
        }

        // The button is marked selected as soon as its request starts, before any value arrives.
        if (view instanceof DFSelectItemView) {
            if (view == mBtnPDF) {
                chooseFile();
            } else if (view == mBtnCamera) {
                imageCapture();
            } else if (view == mBtnImage) {
                showGallery();
            }

            selectView(view);
        } else if (view instanceof DFClearButton) {
            if (view == mResetButton) {
                // set not added
                setValue(null);
                // Shows the choice buttons again right away instead of waiting for the next size
                // change.
                updateView(false);
            }
        }
    }

    /**
     * Left empty: the visible layer is set by updateSizeChanged, onClick and completeAttach, not
     * by this update path.
     */
    @Override
    public void updateInternal(boolean isUseAnimation)
    {
    }

    @Override
    public void updateSizeChanged(int w, int h)
    {
        // Calculate width for align width size of buttons
        DFSelectItemView[] ar = {mBtnPDF, mBtnCamera, mBtnImage};
        // Measured with UNSPECIFIED, each button reports its natural width; if they measure 180,
        // 210 and 195 px, all three get 210 px, so the column lines up.
        int maxWidth = 0;
        for (int i = 0; i < ar.length; i++) {
            ar[i].measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED);
            maxWidth = Math.max(ar[i].getMeasuredWidth(), maxWidth);
        }

        // One LayoutParams object is shared by all three buttons, with a 10 dp gap above each.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DFUtils.toDP(getContext(), 10);
        mBtnPDF.setLayoutParams(lp);
        mBtnCamera.setLayoutParams(lp);
        mBtnImage.setLayoutParams(lp);

        // complete view width
        lp = new LinearLayout.LayoutParams(
                Math.min(w, DFUtils.toDP(getContext(), DP_COMPLETE_TEXT_WIDTH)),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        completeView.setLayoutParams(lp);

        // A null value or one whose string form is empty counts as not attached.
        if (getValue() == null || getValue().toString().isEmpty()) {
            updateView(false);
        } else {
            updateView(true);
        }

    }

    private void updateView(boolean complete)
    {
        if (complete) {
            // INVISIBLE rather than GONE keeps the hidden layer's space, so the frame keeps the
            // size of the larger layer and the confirm button below does not jump.
            attachButtonsLayout.setVisibility(View.INVISIBLE);
            attachCompleteLayout.setVisibility(View.VISIBLE);
        } else {
            attachButtonsLayout.setVisibility(View.VISIBLE);
            attachCompleteLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only ever switches to the completed row; with a null or empty value it leaves the view as it
     * is.
     */
    public void completeAttach()
    {
        if (getValue() != null && !getValue().toString().isEmpty()) {
            updateView(true);
        }
    }

    /**
     * Picks a single image through ACTION_PICK and reports back under request code 13203.
     */
    public void showGallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        Intent mediaIntent = Intent.createChooser(intent, "Select picture");
        ((Activity) getContext()).startActivityForResult(mediaIntent, 13203);
    }
}
