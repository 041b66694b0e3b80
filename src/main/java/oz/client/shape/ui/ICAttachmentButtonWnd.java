/*
 * Input component that lets the user attach a file or an image. Open or onClick shows a dialog
 * listing four sources (PDF file, camera, gallery, image merge) above toolbar buttons. The source
 * actions start other activities with the request codes below. Picked images come back through
 * setBitmapActivityResult, which uses currentMode to choose between opening a new
 * ImageMergeManager dialog and feeding an existing one. Native methods supply the target size,
 * JPEG quality and DPI limits and record the attachment. The dialog, the merge manager and the
 * mode are shared state, and closeInputComponentDialog closes both dialogs.
 */
package oz.client.shape.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import oz.client.shape.ui.imgmerge.ImageMergeManager;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.android.FileProviderSupport;
import oz.viewer.ui.df.DFUtils;

import app.ui.callbacks.AttachmentImageMergeCallback;
import app.ui.callbacks.AttachmentClickRunnable;
import app.ui.callbacks.AttachmentPrevClickListener;
import app.ui.callbacks.AttachmentNextClickListener;
import app.ui.callbacks.AttachmentResetClickListener;
import app.ui.callbacks.AttachmentClickListener;
import app.ui.callbacks.AttachmentDialogAdapter;
import app.ui.callbacks.AttachmentItemClickListener;
import app.ui.callbacks.AttachmentCancelListener;
import app.ui.callbacks.AttachmentDismissListener;
import app.ui.callbacks.ButtonHolder;

public class ICAttachmentButtonWnd extends OZInputComponent {
	/**
	 * Token arrays are cached from m_text1 and m_text2. They are rebuilt when the text changes, or
	 * when a gravity change flips the reverse-order flag.
	 */
	private String[] m_text_tokens;
	private String[] m_text1_tokens;
	private String[] m_text2_tokens;
	public String m_text1;
	public String m_text2;
	public Dialog mPopupDlg;
	public boolean isDown = false;
	/**
	 * Holds the source selected for the pending result. setBitmapActivityResult reads it to route
	 * the returned bitmap.
	 */
	private int currentMode = 0;
	private int m_buttonType;

	/**
	 * These request codes are distinct so an activity result handler can tell which launch
	 * returned. chooseFile uses the PDF code even though its chooser accepts any MIME type.
	 */
	public static final int REQ_OZ_ATTACHMENT_PICK_PDF = 13201;
	public static final int REQ_OZ_ATTACHMENT_TAKE_IMAGE = 13202;
	public static final int REQ_OZ_ATTACHMENT_PICK_IMAGE = 13203;
	public static final int REQ_OZ_ATTACHMENT_IMAGE_MERGE_TAKE_IMAGE = 13204;
	public static final int REQ_OZ_ATTACHMENT_IMAGE_MERGE_PICK_IMAGE = 13205;


	public ICAttachmentButtonWnd(Context context) {
		super(context, 89);
		bringToFront();

		realDraw_paint = createPaintGraphicType();
	}

	/**
	 * Tokens are rebuilt only when the reverse-order flag changes. A gravity change that keeps the
	 * same order reuses the cached arrays.
	 */
	public void setComponentGravity(int gravity, boolean eform) {
		boolean orgReverse = isReverseTextToken(getComponentGravity());
		setComponentTextGravity(gravity);
		boolean nowReverse = isReverseTextToken(getComponentGravity());
		
		if (orgReverse != nowReverse) {
			m_text1_tokens = getTextToken(m_text1, nowReverse);
			m_text2_tokens = getTextToken(m_text2, nowReverse);
		}
		setIsEform(eform);
	}
	
	public void setComponentText(String text1, String text2) {
		m_text1 = text1;
		m_text2 = text2;

		boolean nowReverse = isReverseTextToken(getComponentGravity());
		m_text1_tokens = getTextToken(m_text1, nowReverse);
		m_text2_tokens = getTextToken(m_text2, nowReverse);
	}

	public void setComponentButtonType(int buttonType) {
		m_buttonType = buttonType;
	}
	
	public void onClick() {	
		updateHighlightRect();
		 // Passes whether the component is not in status 1, then sets focus and opens the source
		 // dialog.
		 nativeOnClick(!isStatus(1));
		 nativeOnFocus(true);
		 
		 openDialog();
	}
	
	@Override
	public void Open()
	{
		super.Open();
		// When the soft keyboard is open, it is hidden and scroll events are ignored.
		// AttachmentClickRunnable then runs 200 ms later, giving the keyboard time to close before
		// the dialog appears.
		if(isOpenKeyboard()) {
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new AttachmentClickRunnable(this), 200);
		} else {
			onClick();
		}
	}

	public final void chooseFile() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		Intent chooserIntent = Intent.createChooser(intent, "Choose a file");
		((Activity)getContext()).startActivityForResult(chooserIntent, REQ_OZ_ATTACHMENT_PICK_PDF);
	}

	public void showGallery(){
		Intent pictureActionIntent = new Intent(Intent.ACTION_PICK, null);
		pictureActionIntent.setType("image/*"); // 모든이미지 형태
		// Tells native code that an attachment is about to be set, before the picker activity
		// starts.
		nativeOnSetAttachment();
		((Activity)getContext()).startActivityForResult(Intent.createChooser(pictureActionIntent, "Select picture"), REQ_OZ_ATTACHMENT_PICK_IMAGE);
	}


	public final void imageCapture() {
		File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		// Any leftover temp file is deleted and then recreated empty, so the camera writes into a
		// fresh file at a fixed path.
		File temp = new File(dir, "OZ_TMP_IMAGE");
		if (temp.exists()) {
			temp.delete();
		}

		try {
			temp.createNewFile();
			temp.deleteOnExit();
		} catch (IOException e) {
			e.printStackTrace();
			temp = null;
		}

		if (temp != null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = null;
			try {
				if (Build.VERSION.SDK_INT >= 24) {
					uri = FileProviderSupport.getUriForFileSimpleFile(getContext(), temp);
				} else {
					uri = Uri.fromFile(temp);
				}

			} catch (Exception e) {
				Log.e("OZViewer", "Not exists FileProvider or filePaths.xml");
				e.printStackTrace();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Lets the camera app write into the content Uri it was given.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			((Activity)getContext()).startActivityForResult(intent, REQ_OZ_ATTACHMENT_TAKE_IMAGE);
		} else {
			Log.e("OZViewer", "invalid path");
		}
	}

	private void openDialog(){
		initProp();
		ArrayList<ButtonHolder> buttonList = new ArrayList();
		Context context = this.getContext();
		OZInputComponent.OZInputComponentDialogBuilder builder = new OZInputComponent.OZInputComponentDialogBuilder(this, context);
		builder.setUseCustomView(true);
		// Converts 550 dp to pixels for the dialog's minimum width.
		int minwidth1 = OZStorage.DpToPx(this.getContext(), 550.0F, true, true, true);
		builder.setMinWidth(minwidth1);
		builder.setTitle(this.getTooltip_2());
		builder.setDescription(getDescription());
		// Prev and next buttons are added only when navigation is enabled and the buttons are
		// shown.
		if (this.isEnablePrevNext() && this.isShowPrevNextBtn()) {
			AttachmentPrevClickListener prevbtn = new AttachmentPrevClickListener(this);
			AttachmentNextClickListener nextbtn = new AttachmentNextClickListener(this);
			OZButton prevbt = this.getPrevButton();
			buttonList.add(new ButtonHolder(this, prevbt, 0, prevbtn));
			OZButton nextbt = this.getNextButton();
			buttonList.add(new ButtonHolder(this, nextbt, 1, nextbtn));
		}
		// In e-form mode a reset button is always added. When nothing has been entered yet, it is
		// made unclickable and given the empty drawable.
		if (this.isEform()) {
			this.setEnableInitBtn(true);
			this.initBtn = this.getInitButton(!this.isEnableInitBtn());
			AttachmentResetClickListener resetClickListener = new AttachmentResetClickListener(this);
			buttonList.add(new ButtonHolder(this, this.initBtn, 2, resetClickListener));
			if (!this.nativeIsEntered()) {
				this.initBtn.setClickable(false);
				changeDrawable(this.initBtn, "resource/default_btn_empty_d@2x.png", this.m_isIconType);
			}
		}
 		AttachmentClickListener okbtn = new AttachmentClickListener(this);
		OZButton okbt = this.getConfirmButton();
		buttonList.add(new ButtonHolder(this,okbt , 3, okbtn));
		String pdf = OZAndroidResource.getResource("file.menu.label")+" (PDF)";
		String killcamera = OZAndroidResource.getResource("camera.shutter");
		String killalbum = OZAndroidResource.getResource("camera.gallery");
		String killimagemerge = OZAndroidResource.getResource("image.merge.item");
		Context view_context = this.getContext();
		ListView view = new ListView(view_context);
		view.setBackgroundColor(Color.WHITE);
		view.setScrollingCacheEnabled(false);

		view.setDivider(new ColorDrawable(Color.GRAY));
		view.setDividerHeight(1);
		// The item order fixes the list positions that AttachmentItemClickListener receives: 0 is
		// PDF, 1 is camera, 2 is gallery and 3 is image merge.
		String[] item = {pdf, killcamera, killalbum, killimagemerge};
		Context ad_context = this.getContext();
		AttachmentDialogAdapter adapter = new AttachmentDialogAdapter(ad_context, item);
		view.setAdapter(adapter);
		AttachmentItemClickListener itemClickListener = new AttachmentItemClickListener(this);
		view.setOnItemClickListener(itemClickListener);
		builder.addView(view, 12000);
		addToolbarButtons(builder, buttonList);
		this.mPopupDlg = builder.create();
		this.mPopupDlg.show();
		onDialogChangeOrientation(this.mPopupDlg);
		// The cancel and dismiss listeners are attached after show, and they run when the dialog
		// is closed later.
		this.mPopupDlg.setOnCancelListener(new AttachmentCancelListener(this));
		this.mPopupDlg.setOnDismissListener(new AttachmentDismissListener(this));
		if (this.mPopupDlg == null) {
			this.setStatus(0);
			this.clearHighlightRect();
		}
	}

	private int getCurrentMode(){
		return currentMode;
	}
	public final void setCurrentMode(int _currentMode){
		currentMode = _currentMode;
	}

	public void DismissAttachmentDialog() {
		if(mPopupDlg != null && mPopupDlg.isShowing()){
			// Uses cancel rather than dismiss, so the cancel listener runs before the dismiss
			// listener.
			mPopupDlg.cancel();
		}
	}

	/**
	 * The view is made unclickable first, which blocks repeated taps. The current entry is then
	 * pushed to native code and the dialog closed before moving to the neighbouring component.
	 */
	public final void callPrevNextComp(View v, boolean isPrev){
		if((isPrev ? isShowPrevBtn() : isShowPrevNextBtn())&& v != null && v.isClickable()) {
			v.setClickable(false);
			nativeOnUpdate();
			DismissAttachmentDialog();
			showPrevNextComp(isPrev ? getPrevCompId() : getNextCompId(), isPrev);
		}
	}

	@Override
	public void realDraw(Canvas canvas, float txoff, float tyoff,
						 float gsize, float tscale, float dp_scale, int vw, Typeface fontTF) {

		// Bounds are updated on every draw, even when nothing is painted. Only the highlight
		// rectangle is drawn, and only in highlight mode while the component is not disposed.
		setComponentBounds(txoff, tyoff, gsize, tscale, dp_scale);

		if (isHighlightMode() && !_isDispose) {
			drawHighlightRect(canvas, txoff, tyoff, gsize, tscale, dp_scale, vw, fontTF);
		}
	}

	@Override
	public boolean supportDescription() {
		return true;
	}

	public native void nativeInitData();
	public native boolean nativeIsEntered();
	public native void nativeAddAttachment(byte[] data, int mode, String sourcePath, String targetPath);
	public native int nativeGetTargetWidth();
	public native int nativeGetTargetHeight();
	public native void nativeOnSetAttachment();
	public native void nativeOnUpdate();
	public native void nativeOnClick();
	/**
	 * Receives callbacks from each ImageMergeManager this component creates.
	 */
	private ImageMergeManager.ImageMergeIneterface mAttachInterface = new AttachmentImageMergeCallback(this);
	private ImageMergeManager imm;

	/**
	 * Replaces any previous merge manager with one built around the returned bitmap and its path,
	 * sized to the native target width and height.
	 */
	public void imageRotate(Bitmap bitmap, String path) {
		imm = new ImageMergeManager(getContext(), mAttachInterface, 89, bitmap ,path);
		nativeOnSetAttachment();
		imm.setProperty(nativeGetTargetWidth(), nativeGetTargetHeight());
		imm.showDialog();
	}
	@Override
	public void closeInputComponentDialog() {
		// The merge dialog is closed first, then the attachment dialog, and finally the superclass
		// dialog handling runs.
		if( imm != null ){
			imm.dismissDialog();
		}
		DismissAttachmentDialog();
		super.closeInputComponentDialog();
	}


	public void imageMerge(){
		// Creates a merge manager with no initial bitmap. Later images reach it through
		// postUpdateItemImageView while the mode is 3.
		imm = new ImageMergeManager(getContext(),mAttachInterface);
		nativeOnSetAttachment();
		imm.setProperty(nativeGetTargetWidth(), nativeGetTargetHeight());
		imm.showDialog();
	}
	public native int nativeGetJpgQuality();
	public native int nativeGetMaxDPI();
    public native int[] nativeGetMergeImageMaxSize(int docWidth, int docHeight);
	/**
	 * A null bitmap is only logged. Modes 0 to 2 open a new rotate dialog, and mode 3 adds the
	 * bitmap to the current merge dialog. Example: in mode 3 with no merge manager, or with any
	 * other mode value, the bitmap is dropped.
	 */
	public void setBitmapActivityResult(Bitmap bitmap, String path){
		if (bitmap == null)  DFUtils.d("bitmap is null");
		else {
			int currentMode = getCurrentMode();
			if(	currentMode == 0 ||
					currentMode == 1 ||
					currentMode == 2) {
				imageRotate(bitmap, path);
			} else if(currentMode == 3){
				if(imm != null){
					imm.postUpdateItemImageView(bitmap);
				}
			}

		}
	}

}
