/*
 * Builds a full-screen image editor for a picker window: a grey frame that holds a canvas view, a
 * top bar with a back button and a bottom bar. Pen state is kept in three five-slot arrays indexed
 * by comment mode (0 pen, 1 highlighter, 2 eraser, 3 rect, 4 fill), and the "selected" accessors
 * reach them through the current comment mode. The comment-tool and image-tool popups are built on
 * demand, and their buttons route back to onClick by view id. On back, a dirty and non-empty
 * canvas is serialized to JSON and rendered to a bitmap, and both are handed to the picker window
 * before the dialog closes. The constructors must call init before anything that reads the pen
 * arrays, and must create the bottom bar before initColor and addViewLayout, because both read it.
 */
package oz.viewer.ui.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.util.android.FileProviderSupport;
import oz.viewer.ui.main.overlay.AScreenToolController;

import app.edit.BackKeyListener;
import app.edit.CommentDismissListener;
import app.edit.CommentPenDismissListener;
import app.edit.CommentToolTouchListener;
import app.edit.ConsumeTouchListener;
import app.edit.DrawDimens;
import app.edit.EmptyDismissListener;
import app.edit.ImageToolTouchListener;
import app.edit.PenColors;

/**
 * A FrameLayout hosting the editor; it is the click listener for every button it creates and the
 * first-draw listener of the border layout used as the popup parent.
 */
public class AEditableBaseView 
	extends FrameLayout
	implements View.OnClickListener
	, AEditableBorderLinearLayout.OnFirstDrawListener
	{

	/**
	 * Null until showCommentToolWnd runs, which is why onCommentPenClick checks it before
	 * dismissing.
	 */
	public Dialog m_commentTool_dialog;
	private AColorPickerDialog m_commentTool_setting_dialog;
	/**
	 * Palette from PenColors; positions 0-5 fill color row 11101 and the rest fill row 11102.
	 */
	private int[] mColors;
	private FrameLayout m_imageEditor_Layout;
	private FrameLayout m_imageEditor_top_Layout;
	public AEditableCanvasView m_imageEditor_middle_Layout;
	private AEditableBottomBar m_bottomView;
	private Dialog m_dialog;
	/**
	 * Null until createDstRect runs; the back-button save reads its width and height, so it must
	 * exist before a dirty, non-empty save.
	 */
	private RectF mDstRect;
	private RectF mBorderRect;
	/**
	 * Set from the picker window's component size in the full constructor; getCanvasWidth and
	 * getCanvasHeight read it.
	 */
	private PointF mCanvasSize;
	private int m_editable_width;
	private int m_editable_height;
	
	/**
	 * Palette position of each slot's color, or 100000 when the color is not in the palette.
	 */
	private int[] mSelectedPenIndex;
	private int[] mSelectedPenColor;
	private int[] mSelectedPenThick;
	/**
	 * Index into the three pen arrays, expected in 0-4.
	 */
	private int m_commentMode;
	/**
	 * Starts at 10002 in init and is switched between 10001 and 10002 by onCommentPenClick.
	 */
	private int mMode;
	/**
	 * Static, so shared by every instance; the back button clears it.
	 */
	public static Object m_selectedObject;
	private Bitmap m_bitmap;
	/**
	 * True only while drawCanvas renders the save bitmap; exposed through isNowSaving.
	 */
	private boolean m_saveDraw;
	public float m_canvasW;
	/**
	 * Raw list; the save serializes only its AControllerImage and AControllerMemo entries and
	 * skips anything else.
	 */
	public ArrayList m_ctrlArrayList;
	/**
	 * Set by setDirty and never cleared here; it gates the save on back.
	 */
	private boolean m_isDirty;
	private int m_commentPreMode;
	
	/**
	 * Popup parent for the comment tool, rebuilt on each showCommentToolWnd call; showImagePutWnd
	 * uses a local of the same name and does not change it.
	 */
	private AEditableBorderLinearLayout m_centerLayout;
	private ASeekBar mSeekBar; 
	private float m_compWidth;
	private float m_compHeight;

	public AControllerImage m_ctrlImage;
	public AControllerMemo m_ctrlMemo;
	
	private ICImagePickerWnd m_wnd;
	
	public Dialog m_imageTool_dialog;

	/**
	 * Builds no layout, bottom bar, window or dialog; sets black only for slots 0, 1, 4 and 3, so
	 * the eraser slot keeps color 0.
	 */
	public AEditableBaseView(Context context) {
		super(context);
		init();
		int color = Color.rgb(0,0,0);
		initColor(color);
	}

	/**
	 * wnd is dereferenced at once, and the canvas size comes from wnd's component size while
	 * m_compWidth and m_compHeight come from the parameters.
	 */
	public AEditableBaseView(Context context, float compWidth, float compHeight, ICImagePickerWnd wnd, Bitmap bitmap, Dialog dialog, AEditableBottomBar.BaseCommentAble commentable) {
		super(context);
		init();
        getCanvasSize().set( wnd.m_compWidth, wnd.m_compHeight);
		m_compWidth = compWidth;
		m_compHeight = compHeight;
		m_wnd = wnd;
		m_dialog = dialog;
		m_ctrlArrayList = new ArrayList();

		if (bitmap != null) {
			// Scaled to its own width and height without filtering, and handed to the canvas in
			// addViewLayout.
			m_bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
		}
		
		// Created before initColor and addViewLayout because both call getBottomBar.
		setBottomBar(new AEditableBottomBar(this.getContext(), this, true, commentable, null));
		initColor(getBottomBar().getCommentAble());

		addViewLayout();
	}

	/**
	 * Children are added in z-order: canvas first, then the top bar, then the bottom bar, so the
	 * bars draw over the canvas.
	 */
	private void addViewLayout() {
		m_imageEditor_Layout = new FrameLayout(this.getContext());
		m_imageEditor_Layout.setBackgroundColor(Color.rgb(200,200,200));
		this.addView(m_imageEditor_Layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_imageEditor_middle_Layout = new AEditableCanvasView(getContext(), this, m_compWidth, m_compHeight);
		m_imageEditor_middle_Layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_imageEditor_Layout.addView(m_imageEditor_middle_Layout);
		m_imageEditor_middle_Layout.drawEditableCanvasView(m_bitmap);
		m_imageEditor_top_Layout = new FrameLayout(this.getContext());
		m_imageEditor_top_Layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,Gravity.TOP));
		m_imageEditor_top_Layout.setPadding(DrawDimens.padding, DrawDimens.padding, DrawDimens.padding, DrawDimens.padding);
		setTopLayout(m_imageEditor_top_Layout);
		m_imageEditor_Layout.addView( m_imageEditor_top_Layout );
		m_imageEditor_Layout.addView( getBottomBar(),new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER |Gravity.BOTTOM));
		// Requires the dialog passed to the constructor to be non-null.
		m_dialog.setOnKeyListener(new BackKeyListener());
	}
	
	/**
	 * Adds one back button whose id is matched in onClick.
	 */
	private void setTopLayout(FrameLayout layout) {
		ViewGroup group = new LinearLayout(this.getContext());
		// back button
		group.addView(AEditableUtil.createImageButton(this.getContext(), "resource/editable_toolbar_back@2x.png", 2147418113, this));
		layout.addView(group, new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	  
	}
	
	/**
	 * Runs first in both constructors, so the arrays, palette, mode and geometry objects exist
	 * before any setter uses them.
	 */
	private void init() {
		AEditableUtil.constInit();
		mSelectedPenIndex = new int[5];
		mSelectedPenColor = new int[5];
		mSelectedPenThick = new int[5];
		m_commentPreMode = 0;
		setColors();
		setMode(10002);
		mBorderRect = new RectF();
		mCanvasSize = new PointF();
	}
	
	/**
	 * Slot 2 (eraser) is not set here.
	 */
	private void initColor(int color) {
		setPenColor(0, color );
		setPenColor(1, color );
		setPenColor(4, color );
		setPenColor(3, color );		
	}

	/**
	 * Applies only when the bar comes from the image picker; otherwise all pen slots stay 0.
	 */
	private void initColor(AEditableBottomBar.BaseCommentAble able) {
		if (getBottomBar().isFromImagePicker()) {
			int selectedPen = able.getSelectedPen(); 
			// fill and rect pens fall back to the normal pen
			if (selectedPen == 4 || selectedPen == 3) {
				selectedPen = 0;
			}
			setCommentMode(selectedPen);
			// The commentable stores BGR, so red and blue are swapped on the way in.
			setPenColorBGRtoRGB(0, able.getColorValue(0) );
			setPenColorBGRtoRGB(1, able.getColorValue(1) );
			// The eraser slot mirrors the pen's color and thickness.
			setPenColor(2, getPenColor(0 ) );
			setPenThick(0, able.getThickValue(0) );
			setPenThick(1, able.getThickValue(1) );
			setPenThick(2, getPenThick(0 ) );
		}
	}
 
	/**
	 * Recreates an empty temp file in the app's pictures directory and asks the camera to write
	 * into it. With flag true (picker mode) it notifies the native window and uses request code
	 * 13003; otherwise it removes the edit object and uses 13004.
	 */
	public void onCameraButton(boolean flag){
		final File root = this.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES); 
		Uri picUri = null;
 
		if (!root.exists()) {
			root.mkdirs();
		}

		File tempFile = null;
		
		tempFile = new File(root, "OZ_TMP_IMAGE");
		// Deleting first makes createNewFile produce a fresh empty file; deleteOnExit removes it
		// when the VM exits.
		if(tempFile.exists())tempFile.delete();
		try {
			tempFile.createNewFile();
			tempFile.deleteOnExit();
		} catch (IOException e) {
			e.printStackTrace();
			// With no file, the intent is sent without EXTRA_OUTPUT.
			tempFile = null;
		}
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if( tempFile != null ){
			try {
				// From API 24 a FileProvider content URI is used, and a file URI below that.
				if (android.os.Build.VERSION.SDK_INT >= 24) {
					picUri = FileProviderSupport.getUriForFileSimpleFile(getContext(), tempFile);
				}
				else {
					picUri = Uri.fromFile(tempFile);
				}
			} catch (Exception e) {
				// When FileProvider or filePaths.xml are not exist.
				Log.e("OZViewer", "Not exists FileProvider or filePaths.xml");
				e.printStackTrace();
			}
			it.putExtra(MediaStore.EXTRA_OUTPUT, picUri );
			it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}else{
			Log.e("OZViewer", "invalid path");
		}
		// Callers pass isFromImagePicker() as flag.
		if (flag){
			m_wnd.isEditableImageView = true;
			m_wnd.nativeOnSelectedGallery(0,0);
			((Activity)(this.getContext())).startActivityForResult(it, 13003);	
		}else{
			AEditableBottomBar.BaseCommentAble ba = getBottomBar().getCommentAble();
			ba.RemoveEditObj();
			((Activity)(this.getContext())).startActivityForResult(it, 13004);
		}
	}
	
	/**
	 * Opens a chooser for any image; request code 13001 in picker mode, otherwise 13005 after
	 * removing the edit object.
	 */
	public void onGalleryButton(boolean flag){
		Intent innerIntent = new Intent(Intent.ACTION_PICK); 
		innerIntent.setType("image/*");
		if (flag){
			m_wnd.isEditableImageView = true;
			m_wnd.nativeOnSelectedGallery(0,0);
			((Activity)(this.getContext())).startActivityForResult( Intent.createChooser(innerIntent, "Select picture"), 13001);	
		}else{
			AEditableBottomBar.BaseCommentAble ba = getBottomBar().getCommentAble();
			ba.RemoveEditObj();
			((Activity)(this.getContext())).startActivityForResult( Intent.createChooser(innerIntent, "Select picture"), 13005);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2147418113: // back button
			// Selection and zoom are reset before the canvas is rendered.
			AEditableBaseView.m_selectedObject = null;
			m_imageEditor_middle_Layout.setCanvasScale(1.0f);
			m_imageEditor_middle_Layout.invalidate();
			if(isDirty()){
				// Non-empty if any child is an object view or a comment view holding at least one
				// path.
				boolean isEmpty = true;
				int nCount = m_imageEditor_middle_Layout.getChildCount();
				for (int i = 0; i < nCount; i++) {
					if(m_imageEditor_middle_Layout.getChildAt(i) instanceof ACanvasObjectView){
						isEmpty = false;
					}else if(m_imageEditor_middle_Layout.getChildAt(i) instanceof ACanvasCommentView){
						ACanvasCommentView cv = (ACanvasCommentView)m_imageEditor_middle_Layout.getChildAt(i);
						if(cv.m_commentPathLists.size() != 0){
							isEmpty = false;
						}
					}
				}
				if(!isEmpty) {
					// Builds {"canvasrect":{"canvaswidth":W,"canvasheight":H},"items":[...]};
					// widths are truncated, so 300.7 becomes 300.
					StringBuilder strB = new StringBuilder();
					strB.append("{\"canvasrect\":"); 
					JSONObject rect = new JSONObject();
					try {
						rect.put("canvaswidth", (int)mDstRect.width());
						rect.put("canvasheight", (int)mDstRect.height());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					strB.append(rect.toString());
					strB.append(",\"items\":");
					JSONArray array = new JSONArray();
					JSONObject obj;
					// Items list controller objects first and then the comment canvas's paths, in
					// list order.
					for (int i = 0; i < m_ctrlArrayList.size(); i++) {
						AControllerObject ctl = (AControllerObject)m_ctrlArrayList.get(i);
						if(ctl instanceof AControllerImage){
							obj = ((AControllerImage)ctl).serialize();
						}else if(ctl instanceof AControllerMemo){
							obj = ((AControllerMemo)ctl).serialize();
						}else{
							continue;
						}
						array.put(obj);
					}
					for (int i = 0; i < m_imageEditor_middle_Layout.m_commentCanvas.m_commentPathLists.size(); i++) {
						ACanvasCommentView.OZCommentPath path = ((ACanvasCommentView.OZCommentPath)m_imageEditor_middle_Layout.m_commentCanvas.m_commentPathLists.get(i));
						JSONObject tempJsonCmnt = path.serialize();
						array.put(tempJsonCmnt);
					}
					strB.append(array.toString());
					strB.append("}");
					String json = "";
					try {
						json = strB.toString();
						// The flag brackets drawCanvas so drawing code can ask isNowSaving.
						m_saveDraw = true;
						Bitmap bitmap = m_imageEditor_middle_Layout.drawCanvas();
						m_saveDraw = false;
						m_wnd.nativeOnImageBitmap(bitmap);
						// The bitmap is recycled as soon as nativeOnImageBitmap returns.
						bitmap.recycle();
						m_wnd.nativeSetJsonObject(json);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// Dirty but empty sends a null bitmap and no JSON.
					m_wnd.nativeOnImageBitmap(null);
				}
			}
			// Runs whether or not anything was saved.
			this.m_dialog.dismiss();
			m_wnd.nativeOnFocus(false);
			m_wnd.onCloseInputComponent(true);
			break;
		case 2147422208: // memo button
			// Picker mode opens the memo menu; otherwise the main frame's memo controller opens
			// its dialog only when its document size is not zero.
			if (getBottomBar().isFromImagePicker()) {
			AEditableMemoView amv = new AEditableMemoView(this.getContext(),this);
			amv.openMenuDialog();
			}else{
				if(!getBottomBar().getMainFrameView().getOverlayLayout().getMemoController().isDocSizeZero()){
					getBottomBar().getMainFrameView().getOverlayLayout().getMemoController().onCreateDialog();
				}
			}
			// Assumes showImagePutWnd has created this dialog.
			m_imageTool_dialog.dismiss();
			break;
		case 2147422209: // camera button
			onCameraButton( getBottomBar().isFromImagePicker());
			m_imageTool_dialog.dismiss();
			break;
		case 2147422210: // gallery button
			onGalleryButton( getBottomBar().isFromImagePicker());
			m_imageTool_dialog.dismiss();
			break;
		// Pen, highlighter, eraser, fill and rect buttons from the comment tool.
		case 11103:
		case 11104:
		case 11105:
		case 11107:
		case 11108:
			onCommentPenClick(v);
			break;
		default:
			break;
	
		}
	}

	/**
	 * Maps the button to a slot (rect is 3 and fill is 4) and switches the comment mode. Eraser
	 * and fill skip the thickness update; fill and rect set mode 10002 and the rest set 10001.
	 * Example: eraser gives index 2, mode 10001, no progress change, and disabled color rows at
	 * half alpha.
	 */
	private void onCommentPenClick(View v) {
		boolean penThickEnable = true;
		boolean penColorEnable = false;

		int index = 0;
		switch (v.getId()) {
		case 11103: // pen
			index = 0;
			break;
		case 11104: // highlighter
			index = 1;
			break;
		case 11105: // eraser
			index = 2;
			penThickEnable = false;
			break;
		case 11107: // fill
			index = 4;
			penThickEnable = false;
			penColorEnable = true;
			break;
		case 11108: // rect
			index = 3;
			penColorEnable = true;
			break;
		default:
			break;
		}
		
		// The commentable records the pen before the local mode changes.
		getBottomBar().getCommentAble().setSelectedPen(index);
			if(getBottomBar().isFromComment()){
				AScreenToolController stc = getBottomBar().getMainFrameView().getOverlayLayout().getScreenToolController();
				if(penColorEnable){
					stc.setCommentFillMode();
				} else {
					stc.setCommentMode();
				}
			}
		// Copies state into the eraser or fill slot before the seek bar reads getPenThick(index).
		setCommentModeChange(index);
		setCommentModeImageDrawable();
		setMode(penColorEnable ? 10002 : 10001);
		getBottomBar().setCommentMode();
		getBottomBar().setModeBackground();
		// Reused as the first argument of setButtonProperties: color rows are enabled for every
		// pen except the eraser.
		penColorEnable = index == 2 ? false : true;
		setButtonProperties(getPopupParent(), penColorEnable, false);
		
		if (penThickEnable) {
			// Progress is offset by the bar's minimum; thickness 5 with minimum 1 gives progress
			// 4.
			getPenSeekBar().setProgress(getPenThick(index)-getPenSeekBar().getMinValue());
		}
		getPenSeekBar().requestRefresh();
		if (m_commentTool_dialog != null) {
			m_commentTool_dialog.dismiss();
		}
	}
	
	/**
	 * Does nothing until the comment tool popup exists; buttons not shown in the popup are
	 * skipped.
	 */
	private void setCommentModeImageDrawable() {
		if (getPopupParent() == null) {
			return;
		}
		// pen, highlighter, eraser, fill, rect
		int[] idLists = new int[]{
				11103,
				11104,
				11105,
				11107,
				11108,
		};
		
		for (int id: idLists) {
			View v = getPopupParent().findViewById(id);
			if ( v != null && v instanceof APopupImageButton) {
				APopupImageButton btn = (APopupImageButton)v;
				btn.setImageDrawable();
			}
		}
	}

	@Override
	public void onFirstDraw() {
		getBottomBar().setVisibleBtn();
	}

	/**
	 * Rows are fully enabled when penThickEnable is true; otherwise penColorEnable decides
	 * clickability while they are drawn at half alpha. In comment mode, a commentable that hides
	 * color forces that flag off.
	 */
	public void setButtonProperties(ViewGroup parent, boolean penThickEnable, boolean penColorEnable) {
		
		if (penColorEnable && getBottomBar().isFromComment()) {
			if (!getBottomBar().getCommentAble().IsVisibleColor()) {
				penColorEnable = false;
			}
		}

		// color rows
		disableView(parent, 11101, penThickEnable,penColorEnable);
		disableView(parent, 11102, penThickEnable,penColorEnable);
	}

	/**
	 * Expects parent to contain the row with this id, as built by showCommentToolWnd. Only the
	 * first child of each LinearLayout cell is toggled.
	 */
	private void disableView(ViewGroup parent, int id, boolean penThickEnable, boolean penColorEnable) {
		ViewGroup colorRow = (ViewGroup) parent.findViewById(id);
		for (int i = 0; i < colorRow.getChildCount(); i++) {
			if (colorRow.getChildAt(i) instanceof LinearLayout) {
				View child = ((ViewGroup) colorRow.getChildAt(i)).getChildAt(0);
				if (child != null) {
					if (penThickEnable) {
						child.invalidate();
						child.setEnabled(true);
						child.setClickable(true);
						child.setAlpha(1.0f);
					} else {
						child.setEnabled(penColorEnable);
						child.setClickable(penColorEnable);
						child.postInvalidate();
						child.setAlpha(0.5f);
					}
				}
			}
		}
	}
	
	/**
	 * Bottom padding is 1.5 times the settings icon's height, so a 40 px icon gives 60 px; on a
	 * read error no padding is set.
	 */
	private void setMemoSettingPadding(View parent) {
		InputStream in = null;
		try {
			in = this.getContext().getAssets().open("resource/memo_icon_setting@2x.png");
			Bitmap bmp = BitmapFactory.decodeStream(in);
			parent.setPadding(0, 0, 0, (int)(bmp.getHeight()*1.5f));
		} catch (IOException e) {
			e.printStackTrace();			
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}	
	
	/**
	 * Returns 0 when the asset drawable cannot be loaded.
	 */
	private int getColorIconViewSize() {
		int size = 0;
		
		Drawable d = AEditableUtil.getOZDrawableFromAssetPath(this.getContext(), "resource/popup_icon_color@2x.png");
		if (d!= null) {
			size = d.getIntrinsicHeight(); 
		}
		
		return size;
	}
	
	/**
	 * Shows a translucent dialog with memo, camera and gallery buttons whose ids are handled in
	 * onClick.
	 */
	public void showImagePutWnd() {
		m_imageTool_dialog = new Dialog( this.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
		FrameLayout m_content = new FrameLayout(this.getContext());
		m_content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		m_content.setOnTouchListener(new ImageToolTouchListener(this));
		setMemoSettingPadding(m_content);
		// This local shadows the field, so getPopupParent still returns the comment-tool layout.
		ViewGroup m_centerLayout = AEditableUtil.createBorderLayout(this.getContext(), this);

		AEditableUtil.setViewPadding(m_centerLayout, DrawDimens.padding);

		//付箋ボタン
		AEditableImageButton memoButton = AEditableUtil.createImageButton(this.getContext(), "resource/popup_icon_memo@2x.png", 2147422208,this);
		AEditableUtil.setViewPadding(memoButton, DrawDimens.padding);
		m_centerLayout.addView(memoButton);
		//カメラボタン
		AEditableImageButton imageButton = AEditableUtil.createImageButton(this.getContext(), "resource/popup_icon_camera@2x.png", 2147422209,this);
		AEditableUtil.setViewPadding(imageButton, DrawDimens.padding);
		m_centerLayout.addView(imageButton);
		//ギャラリーボタン
		imageButton = AEditableUtil.createImageButton(this.getContext(), "resource/popup_icon_gallery@2x.png", 2147422210,this);
		AEditableUtil.setViewPadding(imageButton, DrawDimens.padding);
		m_centerLayout.addView(imageButton);
		
		m_content.addView(m_centerLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER | Gravity.BOTTOM));
		//付箋ボタンの表示、非表示
		memoButton.setVisibility(getBottomBar().getCommentAble().IsVisibleMemo() ? View.VISIBLE:View.GONE);

		m_imageTool_dialog.setContentView(m_content);
		m_imageTool_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		m_imageTool_dialog.show();
        // In comment mode, auto-hide is suspended while the popup is open.
        m_imageTool_dialog.setOnDismissListener(new CommentDismissListener(this));
        if(getBottomBar().isFromComment()){
        	getBottomBar().getCommentAble().SetIgnoreAutoHide(true);
        }
        // Clears the flag set by the camera and gallery handlers.
        if(m_wnd != null)m_wnd.isEditableImageView = false;
	}

	
	/**
	 * Sizes the picker from the comment popup, so showCommentToolWnd must have run first; that
	 * popup is then dismissed.
	 */
	public void openColorPicker() {
		
		int w = getPopupParent().getWidth();
		int h = getPopupParent().getHeight();
		m_commentTool_setting_dialog = new AColorPickerDialog(this.getContext(), this, w, h);
		
		m_commentTool_setting_dialog.show();
		m_commentTool_dialog.dismiss();
	}
	
	/**
	 * Builds the pen grid, two color rows and a thickness seek bar inside a new border layout,
	 * then shows it in a translucent dialog.
	 */
	public void showCommentToolWnd() {

		m_commentTool_dialog = new Dialog( this.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
		FrameLayout m_content = new FrameLayout(this.getContext());
		m_content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		m_content.setOnTouchListener(new CommentToolTouchListener(this));		

		setMemoSettingPadding(m_content);
		m_centerLayout = AEditableUtil.createBorderLayout(this.getContext(), this);
		
		getPopupParent().setOrientation(LinearLayout.VERTICAL);
		getPopupParent().setOnTouchListener(new ConsumeTouchListener());

		LinkedList<Integer> idList = new LinkedList<Integer>();
		// Entries are slot numbers: slots 0-2 are always offered in picker mode, and slots 3 and 4
		// only when coming from a comment.
		if (getBottomBar().isFromImagePicker() || getBottomBar().getCommentAble().IsVisiblePen()) { //ペン
			idList.offer(0);
		}
		if (getBottomBar().isFromImagePicker()  || getBottomBar().getCommentAble().IsVisibleHPen()) {//蛍光ペン
			idList.offer(1);
		}
		if (getBottomBar().isFromImagePicker() || getBottomBar().getCommentAble().IsVisibleEraser()) { //消しゴム
			idList.offer(2);
		}
		if (getBottomBar().isFromComment() && getBottomBar().getCommentAble().IsVisibleSelectCompStroke()) {//選択枠
			idList.offer(3);
		}
		
		if (getBottomBar().isFromComment() && getBottomBar().getCommentAble().IsVisibleSelectCompFill()) { //選択塗りつぶし
			idList.offer(4);
		}
		
		// fill the last row of three with placeholder entries
		int pad = (3-(idList.size()%3));
		if (pad != 3) {
			while (pad > 0) {
				idList.offer(5);
				pad--;
			}
		}
		
		int itemCount = idList.size();
		// After padding, the division is exact, so each row has three entries.
		LinearLayout[] penLayout = new LinearLayout[itemCount/3]; 
		
		int index;
		int id;
		boolean isDummyGroup;
		for (int i = 0; i < itemCount; i++) {
			index = (i/3);
			id =idList.poll();
			isDummyGroup = (id == 5);
			// Each row starts with a vertical spacer; later cells get a spacer button first, the
			// size-0 variant for placeholders.
			if ( i % 3 == 0) {
				getPopupParent().addView(AEditableUtil.createPopupVerticalDummy(this.getContext()));
				penLayout[index] = new LinearLayout(this.getContext());
				penLayout[index].setGravity(Gravity.CENTER);
				getPopupParent().addView(penLayout[index]);
				
			} else {
				penLayout[index].addView(
						isDummyGroup?
							AEditableUtil.createPopupImageButtonDummy(this.getContext(), 0):
							AEditableUtil.createPopupImageButtonDummy(this.getContext())
						);
			}
			penLayout[index].addView(AEditableUtil.createPopupImagebutton(this.getContext(),this, id));
		}
		
		// Recomputes each slot's palette position from its stored color.
		for (int i = 0; i < 5; i++) {
			updateSelectedIndex(i);
		}
		
	    getPopupParent().addView(AEditableUtil.createPopupVerticalDummy(this.getContext()));
		int itemWidth = getColorIconViewSize();
			
		LinearLayout group = new LinearLayout(this.getContext());
		group.setId(11101);
		group.addView(AEditableUtil.createPopupColorDummy(this.getContext()));
		
		// Row 11101 holds palette entries 0-5 between spacers.
		for (int i = 0; i < 6; i++) {
			group.addView(AEditableUtil.createColorLayout(this.getContext(), this, itemWidth, getColorFromIndex(i), i));
		}
		
		group.addView(AEditableUtil.createPopupColorDummy(this.getContext()));
		getPopupParent().addView(group, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		group = new LinearLayout(this.getContext());
		group.setId(11102);		
		group.addView(AEditableUtil.createPopupColorDummy(this.getContext()));
		
		for (int i = 6; i < mColors.length; i++) {
			group.addView(AEditableUtil.createColorLayout(this.getContext(), this, itemWidth, getColorFromIndex(i), i));
		}
		
		// Row 11102 holds the remaining entries plus the custom-color cell.
		group.addView(AEditableUtil.createCustomColorLayout(this.getContext(), this, itemWidth));
		group.addView(AEditableUtil.createPopupColorDummy(this.getContext()));
		
		getPopupParent().addView(group, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		getPopupParent().addView(AEditableUtil.createPopupVerticalHalfDummy(this.getContext()));
		mSeekBar = new ASeekBar(this.getContext(), this);
		mSeekBar.setId(11106);
	    AEditableUtil.setViewPadding(getPenSeekBar(), (int)(DrawDimens.padding+DrawDimens.seekBarExtraPadding), 0);
		getPopupParent().addView(getPenSeekBar(), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

	    getPopupParent().addView(AEditableUtil.createPopupVerticalDummy(this.getContext()));
		m_content.addView(getPopupParent(),new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER | Gravity.BOTTOM));
		m_commentTool_dialog.setContentView(m_content);
		m_commentTool_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		m_commentTool_dialog.show();

        m_commentTool_dialog.setOnDismissListener(new CommentPenDismissListener(this));

        if(getBottomBar().isFromComment()){
        	getBottomBar().getCommentAble().SetIgnoreAutoHide(true);
        }
		// Runs after the seek bar exists; the initial progress is the current mode's thickness
		// minus the minimum.
		getPenSeekBar().setProgress(getSelectedPenThick()-getPenSeekBar().getMinValue());
	}
	
	public void refreshSeekBar() {
		getPenSeekBar().requestRefresh();
	}
	
	private void setColors() {
		this.mColors = PenColors.penColors;
	}
	
	public PointF getCanvasSize() {
		return mCanvasSize;
	}

	public float getCanvasWidth() {
		return getCanvasSize().x;
	}

	public float getCanvasHeight() {
		return getCanvasSize().y;
	}

	public void createDstRect() {
		if(mDstRect == null) {
			mDstRect = new RectF();
		}
	}
	
	public RectF getDstRect() {
		return mDstRect;
	}

	public RectF getBorderRect() {
		return mBorderRect;
	}

	public int[] getColors() {
		return this.mColors;
	}
	
	public int getColorFromIndex(int index) {
		return this.mColors[index];
	}
	
	/**
	 * Swaps red and blue: red 0x12, green 0x34, blue 0x56 becomes red 0x56, green 0x34, blue 0x12,
	 * with alpha forced to 0xFF by Color.rgb.
	 */
	public void setPenColorBGRtoRGB(int index, int color) {
		int c = Color.rgb(Color.blue(color), Color.green(color), Color.red(color));
		setPenColor( index , c );
	}
	
	/**
	 * Takes the current slot's palette position, stores that palette color in the slot, and sends
	 * its BGR form to the commentable.
	 */
	public void setSelectedPenColorFromIndex() {
		int idx = getPenIndex(getCommentMode());
		int v = getColorFromIndex(idx);
		setPenColor(getCommentMode(), v );
        getBottomBar().getCommentAble().setColorValue(getCommentMode(), AEditableUtil.RGBToBGR(v));
	}
	
	public void setSelectedPenColor(int color) {
		setPenColor(getCommentMode(), color);
	}
	
	public int getSelectedPenColor() {
		return getPenColor(getCommentMode());
	}

	public void setSelectedPenIndex(int index) {
		setPenIndex(getCommentMode(), index);
	}
	
	public int getSelectedPenIndex() {
		return getPenIndex(getCommentMode());
	} 
	
	public void setSelectedPenThick(int thick) {
		setPenThick(getCommentMode(), thick);
	}
	
	/**
	 * Same result as getPenThick(getCommentMode()).
	 */
	public int getSelectedPenThick() {
		return mSelectedPenThick[getCommentMode()];
	}
	
	/**
	 * Stores the value as-is; callers in this class pass 10001 or 10002.
	 */
	public void setMode(int closePen) {
		mMode = closePen;
	}
	
	public int getMode() {
		return mMode;
	}
	
	public void setCommentMode(int commentMode) {
		m_commentMode = commentMode;
	}
	
	public int getCommentMode() {
		return m_commentMode;
	}	

	public int getCommentPreMode() {
		return m_commentPreMode;
	}
	
	public ICImagePickerWnd getICImagePickerWnd() {
		return m_wnd;
	}
	
	/**
	 * No-op when the mode is unchanged. Entering eraser copies the old slot's color, index and
	 * thickness; entering fill copies only thickness. Example: pen at thickness 8 gives eraser
	 * thickness 8.
	 */
	public void setCommentModeChange(int commentMode) {
		
		if( getCommentMode() == commentMode )return;
		
		switch (commentMode) {
		case 2: // eraser
			setPenColor(2, getSelectedPenColor());
			setPenIndex(2, getSelectedPenIndex());
			setPenThick(2, getSelectedPenThick());
			break;
		case 4: // fill
			setPenThick(4, getSelectedPenThick());
			break;
		default:
			break;
		} 
		// Recorded for getCommentPreMode before the switch.
		m_commentPreMode = getCommentMode();
		setCommentMode(commentMode);
	}

	public void setBottomBar(AEditableBottomBar imagePickerBottomBar) {
		m_bottomView = imagePickerBottomBar;
	}

	public AEditableBottomBar getBottomBar() {
		return m_bottomView;
	}

	public void setPenColor(int index, int color) {
		mSelectedPenColor[index] = color;
	}

	public int getPenColor(int index) {
		return mSelectedPenColor[index];
	}

	public void setPenIndex(int index, int icon) {
		mSelectedPenIndex[index] = icon;
	}

	public int getPenIndex(int index) {
		return mSelectedPenIndex[index];
	}

	public void setPenThick(int index, int thick) {
		mSelectedPenThick[index] = thick;
	}

	public int getPenThick(int index) {
		return mSelectedPenThick[index];
	}

	public Dialog getCommentPenSelectDialog() {
		return m_commentTool_dialog;
	}
	
	public ASeekBar getPenSeekBar() {
		return mSeekBar;
	}

	private void updateSelectedIndex(int commentMode) {
		int c = this.getPenColor(commentMode);
		setSelectedIndex(c, commentMode);
		
	}

	/**
	 * Linear search; with duplicate colors the first position wins, and 100000 marks a color not
	 * in the palette.
	 */
	private void setSelectedIndex(int color, int index) {
		int nRet = 0;
		int maxCount = getColors().length; 
		for (int i = 0; i < maxCount; i++) {
			int c = getColorFromIndex(i);
			if (c == color) {
				setPenIndex(index, i);
				nRet = 1;
				break;
			}
		}
		
		if(nRet == 0) {
			setPenIndex(index, 100000);// no icon
		}
	}

	public AEditableBorderLinearLayout getPopupParent() {
			return m_centerLayout;
	}
	
	/**
	 * Overrides View.isDirty, so any caller of that method gets the edit flag instead of the
	 * view's redraw state.
	 */
	@Override
	public boolean isDirty() {
		return m_isDirty;
	}
	
	public void setDirty() {
		m_isDirty = true;
	}
	
	public void setEditableViewWidth(int width) {
		m_editable_width = width;
	}
	
	public int getEditableViewWidth() {
		return m_editable_width;
	}

	public void setEditableViewHeight(int height) {
		m_editable_height = height;
	}
	
	public int getEditableViewHeight() {
		return m_editable_height;
	}
	/**
	 * Fill is slot 4.
	 */
	public boolean isCommentFill() {
		return getCommentMode() == 4;
	}
	
	/**
	 * Eraser is slot 2.
	 */
	public boolean isCommentEraser() {
		return getCommentMode() == 2;
	}
	
	public boolean isNowSaving() {
		return m_saveDraw;
	}
	
	/**
	 * Opens the bitmap in an AEditableImageView bound to the canvas inside its own translucent
	 * dialog; the picker flag is cleared only in picker mode.
	 */
	public void showEditableImageView(Bitmap bitmap) {
		
		Dialog dialog = new Dialog( this.getContext(), android.R.style.Theme_Translucent_NoTitleBar);		
		AEditableImageView view = new AEditableImageView(this.getContext(), m_imageEditor_middle_Layout, dialog, bitmap, this);
		dialog.setContentView(view);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.show();
		dialog.setOnDismissListener(new EmptyDismissListener());
		if (getBottomBar().isFromImagePicker()) {
			m_wnd.isEditableImageView = false;
		}
	}

	/**
	 * Invalidates each canvas child, not the canvas itself; does nothing before the layout is
	 * built.
	 */
	public void repaint() {
		if (m_imageEditor_middle_Layout != null) {
			for (int i = 0; i < m_imageEditor_middle_Layout.getChildCount(); i++) {
				m_imageEditor_middle_Layout.getChildAt(i).invalidate();
			}
		}
		
	}
	
}
