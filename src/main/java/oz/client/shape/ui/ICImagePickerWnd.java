package oz.client.shape.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import oz.client.shape.ui.imgmerge.ImageMergeManager;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.BeepManager;
import oz.util.OZButton;
import oz.util.OZTypeface;
import oz.util.camera.DefaultOZCamera;
import oz.util.camera.GingerbreadOZCamera;
import oz.util.camera.OZCamera;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.dlg.OZAlertMsgUI;
import oz.viewer.ui.edit.AEditableBaseView;

import app.ui.callbacks.PickerPrevClickListener;
import app.ui.callbacks.PickerReshootClickListener;
import app.ui.callbacks.PickerReshutterRunnable;
import app.ui.callbacks.PickerCancelClickListener;
import app.ui.callbacks.PickerDismissRunnable;
import app.ui.callbacks.PickerImageMergeCallback;
import app.ui.callbacks.CameraCloseRunnable;
import app.ui.callbacks.IdDialogAdapter;
import app.ui.callbacks.CameraCloseDelayRunnable;
import app.ui.callbacks.PaperIdItemClickListener;
import app.ui.callbacks.ImagePickerDismissListener;
import app.ui.callbacks.PaperSelectClickListener;
import app.ui.callbacks.ImagePickerScrollEndRunnable;
import app.ui.callbacks.ImagePickerCancelListener;
import app.ui.callbacks.ImagePickerScrollEndTask;
import app.ui.callbacks.PaperIdDismissListener;
import app.ui.callbacks.ImagePickerFindListener;
import app.ui.callbacks.ImagePickerRemoveRunnable;
import app.ui.callbacks.ImagePickerAnimationListener;
import app.ui.callbacks.MediaScanClient;
import app.ui.callbacks.NextButtonClickListener;
import app.ui.callbacks.PageEndScrollRunner;
import app.ui.callbacks.ZoomAnimation;
import app.ui.callbacks.CameraErrorCallback;
import app.ui.callbacks.ImagePickerFocusRunnable;
import app.ui.callbacks.ImagePickerKeyListener;
import app.ui.callbacks.ImagePickerPopupDismissListener;
import app.ui.callbacks.ScrollEndRunnable;
import app.ui.callbacks.ImageLoadRunnable;
import app.ui.callbacks.CameraZoomTouchListener;
import app.ui.callbacks.ClickRunnable;
import app.ui.callbacks.ImagePickerPreviewRunnable;
import app.ui.callbacks.ImagePickerShutterRunnable;
import app.ui.callbacks.CameraBufferRunnable;
import app.ui.callbacks.GalleryFlagResetClickListener;
import app.ui.callbacks.GalleryFlagDismissListener;
import app.ui.callbacks.CameraAutoFocusListener;
import app.ui.callbacks.ImagePickerTooltipUpdater;
import app.ui.callbacks.ImagePickerShutterCallback;
import app.ui.callbacks.ImagePickerPictureCallback;
import app.ui.callbacks.KeyboardRetryTask;

/**
 * Implements Camera.PreviewCallback so that startCameraPreview can register this object with
 * setPreviewCallbackWithBuffer. The camera type, edit type and icon position, all set through the
 * setters further down, decide which branches of the click, preview and shutter code run.
 */
public class ICImagePickerWnd extends OZInputComponent
        implements android.hardware.Camera.PreviewCallback {

    /* ********************
     * constance
     ********************** */

    public static final int EDIT_TYPE_DISABLE = 0;
    public static final int EDIT_TYPE_ENABLE = 1;
    /**
     * Together with CAMERA_STYLE_ALL this edit type makes onClick open a full-screen editor dialog
     * instead of the camera, and makes setComponentBitmap store into editableBitmap instead of
     * bitmap.
     */
    public static final int EDIT_TYPE_EDITONLY = 2;

    public static final int CONFIRM_MODE_ICIMAGEPICKERWND = 0;
    public static final int CONFIRM_MODE_OZIMAGEPICKERWND = 1;
    /**
     * Values for m_ImagePickerIconPos: isHorizontal treats 1 to 4 as a horizontal button row,
     * isMiddle matches only 5, and linearLayoutSetting picks the container layout from them.
     */
    public static final int IMAGEPICKERICONPOS_VIEWERTOP = 1;
    public static final int IMAGEPICKERICONPOS_VIEWERBOTTOM = 2;
    public static final int IMAGEPICKERICONPOS_CAMERATOP = 3;
    public static final int IMAGEPICKERICONPOS_CAMERABOTTOM = 4;
    public static final int IMAGEPICKERICONPOS_VIEWERMIDDLE = 5;
    //
    public static final int IMAGEPICKERPREVNEXTICONPOS_VIEWERTOP = 1;
    public static final int IMAGEPICKERPREVNEXTICONPOS_VIEWERBOTTOM = 2;
    public static final int IMAGEPICKERPREVNEXTICONPOS_CAMERATOP = 3;
    public static final int IMAGEPICKERPREVNEXTICONPOS_CAMERABOTTOM = 4;
    /**
     * The _LEFT variants land in the same containers as their plain counterparts in
     * linearLayoutPreNextSetting.
     */
    public static final int IMAGEPICKERPREVNEXTICONPOS_VIEWERTOP_LEFT = 5;
    public static final int IMAGEPICKERPREVNEXTICONPOS_VIEWERBOTTOM_LEFT = 6;
    public static final int IMAGEPICKERPREVNEXTICONPOS_CAMERATOP_LEFT = 7;
    public static final int IMAGEPICKERPREVNEXTICONPOS_CAMERABOTTOM_LEFT = 8;
    //
    public static final int OZIMAGEPICKER_IMAGE_STYLE_NORMAL = 0;
    /**
     * Values returned by nativeGetImageStyle and read by drawImageStyle. NORMAL, CENTERED and the
     * seven anchored positions share one branch that only offsets or crops, SCALED_TO_FIT leaves
     * source and destination untouched, and any value without a case falls to the centered
     * aspect-keeping fit.
     */
    public static final int OZIMAGEPICKER_IMAGE_STYLE_CENTERED = 1;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_SCALED_TO_FIT = 2;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_TILED = 3;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_AUTO = 4;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH = 5;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT = 6;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_ISOTROPIC = 7;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_TOPCENTER = 8;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_TOPRIGHT = 9;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_MIDDLELEFT = 10;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_MIDDLERIGHT = 11;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_BOTTOMLEFT = 12;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_BOTTOMCENTER = 13;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_BOTTOMRIGHT = 14;
    //
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH_CENTER = 15;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT_CENTER = 16;
    public static final int OZIMAGEPICKER_IMAGE_STYLE_FIT_ISOTROPIC_CENTER = 17;

    //
    public static final String TEXT_RES_DEF_HCHOOSE = "camera.gallery";
    /**
     * Resource keys for button captions; selectButtonText takes the H key when the button row is
     * horizontal or isLanguage_US holds, and the V key otherwise.
     */
    public static final String TEXT_RES_DEF_HCLOSE = "camera.close";
    public static final String TEXT_RES_DEF_HSHUTTER = "camera.shutter";
    public static final String TEXT_RES_DEF_HSAVE = "camera.save";
    public static final String TEXT_RES_DEF_HRESHUTTER = "camera.reshutter";
    //
    public static final String TEXT_RES_DEF_VCHOOSE = "camera.vertical.gallery";
    public static final String TEXT_RES_DEF_VCLOSE = "camera.vertical.close";
    public static final String TEXT_RES_DEF_VSHUTTER = "camera.vertical.shutter";
    public static final String TEXT_RES_DEF_VSAVE = "camera.vertical.save";
    public static final String TEXT_RES_DEF_VRESHUTTER = "camera.vertical.reshutter";

    // Default button images
    public static final String BG_DEF_SHOOTBTN_H = "resource/default_btn_confirm@2x.png";
    /**
     * Default button backgrounds, chosen by getIconButtonDefaultBackgroundPath with the same
     * horizontal-or-language rule; the _D save images are used while isNullBitmap(false) is true.
     */
    public static final String BG_DEF_SHOOTBTN_V = "resource/default2_btn_confirm@2x.png";
    public static final String BG_DEF_CLOSEBTN_H = "resource/default_btn_init@2x.png";
    public static final String BG_DEF_CLOSEBTN_V = "resource/default2_btn_init@2x.png";
    public static final String BG_DEF_CHOOSEBTN_H = "resource/default_btn_confirm@2x.png";
    public static final String BG_DEF_CHOOSEBTN_V = "resource/default2_btn_confirm@2x.png";
    public static final String BG_DEF_SAVEBTN_H = "resource/default_btn_confirm@2x.png";
    public static final String BG_DEF_SAVEBTN_V = "resource/default2_btn_confirm@2x.png";
    public static final String BG_DEF_SAVEBTND_H = "resource/default_btn_prevnext_d@2x.png";
    public static final String BG_DEF_SAVEBTND_V = "resource/default2_btn_prevnext_d@2x.png";
    public static final String BG_DEF_RESHOOTBTN_H = "resource/default_btn_confirm@2x.png";
    public static final String BG_DEF_RESHOOTBTN_V = "resource/default2_btn_confirm@2x.png";
    /**
     * Flash button images picked by getFlashBGDefalutPath from m_flashMode and from whether the
     * camera reported that mode; the _d images mark a mode the camera did not report.
     */
    public static final String BG_DEF_FLASHBTN_ENABLE_AUTO = "resource/imagepicker_flash_auto@2x.png";
    public static final String BG_DEF_FLASHBTN_DISABLE_AUTO = "resource/imagepicker_flash_auto_d@2x.png";
    public static final String BG_DEF_FLASHBTN_ENABLE_OFF = "resource/imagepicker_flash_off@2x.png";
    public static final String BG_DEF_FLASHBTN_DISABLE_OFF = "resource/imagepicker_flash_off_d@2x.png";
    public static final String BG_DEF_FLASHBTN_ENABLE_ON = "resource/imagepicker_flash_on@2x.png";
    public static final String BG_DEF_FLASHBTN_DISABLE_ON = "resource/imagepicker_flash_on_d@2x.png";

    /**
     * getFacingBGDefaultPath uses the enabled image only when more than one camera is reported and
     * the camera type is neither seal nor ID.
     */
    public static final String BG_DEF_FACINGBTN_ENABLE = "resource/imagepicker_flash_switch@2x.png";
    public static final String BG_DEF_FACINGBTN_DISABLE = "resource/imagepicker_flash_switch_d@2x.png";

    /**
     * Each button has two custom-ID keys that getCustomAction looks up in order through
     * OZStorage._getCustomID; the first value that is not "-1" and equals one of the
     * CUSTOM_ACTION_VALUE_ words, ignoring case, decides the action.
     */
    public static final String CUSTOM_ACTION_RES_CLOSEBTN = "OZImagePickerCloseButton.Action";
    public static final String CUSTOM_ACTION_RES_CLOSEBTNR = "R.drawable.OZImagePickerCloseButton.Action";
    public static final String CUSTOM_BG_RES_CLOSEBTN = "OZImagePickerCloseButton.Resource";
    public static final String CUSTOM_BG_RES_CLOSEBTNR = "R.drawable.OZImagePickerCloseButton";
    public static final String CUSTOM_ACTION_VALUE_CLOSE = "Close";
    public static final String CUSTOM_ACTION_RES_SHOOTBTN = "OZImagePickerShootButton.Action";
    public static final String CUSTOM_ACTION_RES_SHOOTBTNR = "R.drawable.OZImagePickerShutterButton.Action";
    public static final String CUSTOM_BG_RES_SHOOTBTN = "OZImagePickerShootButton.Resource";
    public static final String CUSTOM_BG_RES_SHOOTBTNR = "R.drawable.OZImagePickerShutterButton";
    public static final String CUSTOM_ACTION_VALUE_SHUTTER = "Shutter";
    /**
     * "Shoot" and "Shutter" are both accepted and both map to ACTION_SHOOT.
     */
    public static final String CUSTOM_ACTION_VALUE_SHOOT = "Shoot";
    public static final String CUSTOM_ACTION_RES_CHOOSEBTN = "OZImagePickerChooseButton.Action";
    public static final String CUSTOM_ACTION_RES_CHOOSEBTNR = "R.drawable.OZImagePickerChooseButton.Action";
    public static final String CUSTOM_BG_RES_CHOOSEBTN = "OZImagePickerChooseButton.Resource";
    public static final String CUSTOM_BG_RES_CHOOSEBTNR = "R.drawable.OZImagePickerChooseButton";
    public static final String CUSTOM_ACTION_VALUE_CHOOSE = "Choose";

    public static final String CUSTOM_ACTION_RES_SAVE = "OZImagePickerSaveButton.Action";
    public static final String CUSTOM_ACTION_RES_SAVER = "R.drawable.OZImagePickerSaveButton.Action";
    /**
     * Enabled and disabled save backgrounds; getIconButtonCustomBackgroundResourcesId returns the
     * _D pair while no bitmap is held.
     */
    public static final String CUSTOM_BG_RES_SAVEBTN = "OZImagePickerEnableSaveButton.Resource";
    public static final String CUSTOM_BG_RES_SAVEBTNR = "R.drawable.OZImagePickerEnableSaveButton";
    public static final String CUSTOM_BG_RES_SAVEBTN_D = "OZImagePickerDisableSaveButton.Resource";
    public static final String CUSTOM_BG_RES_SAVEBTNR_D = "R.drawable.OZImagePickerDisableSaveButton";
    public static final String CUSTOM_ACTION_VALUE_SAVE = "Save";
    public static final String CUSTOM_BG_RES_RESHOOTBTN = "OZImagePickerReShootButton.Resource";
    public static final String CUSTOM_BG_RES_RESHOOTBTNR = "R.drawable.OZImagePickerReShutterButton";
    /**
     * Put in front of the ids from the superclass by getPrevButtonCustomBGResourceId and
     * getNextButtonCustomBGResourceId, so these keys are tried first.
     */
    public static final String CUSTOM_BG_RES_IMAGEPICKER_PREVBTN_ENABLE = "OZImagePickerPrevButton.Resource";
    public static final String CUSTOM_BG_RES_IMAGEPICKER_PREVBTN_DISABLE = "OZImagePickerPrevDisableButton.Resource";
    public static final String CUSTOM_BG_RES_IMAGEPICKER_NEXTBTN_ENABLE = "OZImagePickerNextButton.Resource";
    public static final String CUSTOM_BG_RES_IMAGEPICKER_NEXTBTN_DISABLE = "OZImagePickerNextDisableButton.Resource";
    /**
     * Content descriptions double as button state: action and shutterAction compare against
     * "shutter" to tell a shoot button from one that now means reshoot, and getIconButton turns a
     * shoot button into "reshutter" once a bitmap exists.
     */
    public static final String ICON_BTN_CONTENT_DESCRIPTION_CLOSE = "close";
    public static final String ICON_BTN_CONTENT_DESCRIPTION_SHUTTER = "shutter";
    public static final String ICON_BTN_CONTENT_DESCRIPTION_CHOOSE = "choose";
    public static final String ICON_BTN_CONTENT_DESCRIPTION_SAVE = "save";
    public static final String ICON_BTN_CONTENT_DESCRIPTION_RESHUTTER = "reshutter";

    /**
     * Button ids also serve as button actions; getIconButton passes action % 10 to
     * getIconButtonContentDescription, so OZBTN_ID_RESHOOT (11) is described like OZBTN_ID_SHOOT
     * (11 % 10 = 1).
     */
    public static final int OZBTN_ID_CLOSE = 0;
    public static final int OZBTN_ID_SHOOT = 1;
    public static final int OZBTN_ID_CHOOSE = 2;
    public static final int OZBTN_ID_SAVE = 3;
    public static final int OZBTN_ID_RESHOOT = 11;
    /**
     * Values of m_flashMode; getFlashBGDefalutPath returns null for any other value.
     */
    public static final int FLASH_MODE_OFF = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_AUTO = 2;
    /**
     * Results of getCustomAction. ACTION_SHOOT and ACTION_SHUTTER share the value 1, and each
     * ACTION_ value equals the OZBTN_ID_ value of the same button, so ids and actions are compared
     * with each other throughout the class.
     */
    public static final int ACTION_CLOSE = 0;
    public static final int ACTION_SHOOT = 1;
    public static final int ACTION_SHUTTER = 1;
    public static final int ACTION_CHOOSE = 2;
    public static final int ACTION_SAVE = 3;
    /**
     * Camera types; setCameraType stores SEAL or ID as given and any other value as
     * CAMERA_STYLE_ALL.
     */
    public static final int CAMERA_STYLE_ID = 7;
    public static final int CAMERA_STYLE_ALL = 0;
    public static final int CAMERA_STYLE_SEAL = 4;
    public static final int CAMERA_STYLE_CENTER = 99;
    public static final String TEXT_RES_ERR_CAMERA_NAME = "camera.name";
    public static final String TEXT_RES_ERR_CAMERA_NOT_OPEN = "camera.notopen";

    /**
     * Request codes for activity results; showGallery starts the picker with
     * REQ_OZ_IMAGEPICKER_PICK_IMAGE.
     */
    public static final int REQ_OZ_IMAGEPICKER_PICK_IMAGE = 13001;
    public static final int REQ_OZ_IMAGEPICKER_DF_PICK_IMAGE = 13006;
    public static final int REQ_OZ_IMAGEPICKER_TAKE_IMAGE = 13003;
    /**
     * Static, so shared by every picker instance. showGallery and showSave set it before handing
     * control to another activity or dialog, and while it is set realOnClick, animation and
     * showWindow skip their focus handling and sendImageBitmap returns at once.
     */
    public static boolean isStartGallayForNotClosePopup;
    public static boolean isStartGallay;
    /**
     * Status flag added by addPaperIdTextFlush while the paper-id dialog is up; Integer.MIN_VALUE
     * sets only the top bit of the status int.
     */
    public static final int STATUS_CALL_ID_SELECT_DIALOG = Integer.MIN_VALUE;

    public String m_text;
    /**
     * Caption split by getTextToken; rebuilt when the text changes and when a gravity change flips
     * the reverse-token setting.
     */
    private String[] m_text_tokens;
    public float m_textSize;
    public float m_sWidth;
    public float m_sHeight;
    /**
     * Absolute change in finger spacing since the last applied zoom step, recomputed by handleZoom
     * on each pinch event.
     */
    public int m_dist;
    private float m_toX;
    private float m_toY;
    /**
     * Zoom and scroll the page returns to; animation swaps them with the current values when it
     * starts, so the next call restores the page.
     */
    public float m_toZoomScale;
    public float m_compHeight;
    public float m_compWidth;
    public int m_facingMode;
    private String m_EditJsonString;
    public int m_flashMode;
    public int m_prevNextIconPosition;
    public FrameLayout m_flZoom;
    public FrameLayout m_flRect;
    public LinearLayout linearLayoutViewerTopAndFlash;
    public LinearLayout linearLayoutViewerTop;
    public LinearLayout linearLayoutViewerMiddle;
    public LinearLayout linearLayoutViewerBottom;
    public LinearLayout linearLayoutSignTop;
    public LinearLayout linearLayoutSignBottom;
    public LinearLayout linearLayoutFlashAndFacing;
    public LinearLayout linearLayoutFlashButton;
    public LinearLayout linearLayoutFacingButton;
    public TextView m_tvZoom;
    public OZImagePickerWnd m_sign_dialog;
    public Camera mCamera;
    public Camera.CameraInfo mCameraInfo;
    public OZImagePickerView mPreview;
    public boolean m_isShowChooseButton;
    public OZButton OZButton1 = null;
    public OZButton OZButton2 = null;
    public OZButton OZButton3 = null;
    public OZButton OZButton4 = null;
    public OZButton OZImagePickerPrevButton = null;
    public OZButton OZImagePickerNextButton = null;
    /**
     * Raw lists filled in pairs by addPaperIdText, so index i of paperIds belongs to index i of
     * paperNames; both are cleared when addPaperIdTextFlush gets isChoice false.
     */
    public ArrayList paperIds = null;
    public ArrayList paperNames = null;
    public boolean m_isChoiced;
    public Dialog mIDPopupDlg;
    //
    public OZImagePickerIDGuideView guideView;
    public String m_shoowAction = "";
    public float bmpWidth, bmpHeight;
    public float m_cLeft, m_cTop, m_cRight, m_cBottom;
    /**
     * Mosaic rectangles from SetIDGuideMosaicInfo, already scaled from preview-frame pixels to the
     * preview view.
     */
    public int[] gmX, gmY, gmW, gmH;
    /**
     * ID guide corners and color code from SetIDGuideInfo, reset to zero by IDGuideInit.
     */
    public int gX1, gY1, gX2, gY2;
    public float m_beforeZoom_Scale, m_beforeZoom_PosX, m_beforeZoom_PosY;
    /**
     * Crop rectangle into the captured picture, in picture pixels, written by computeAllSize() or
     * computeCenterSize().
     */
    public int __x, __y, __finalWidth, __finalHeight;
    public float m_buttonLayerWidth;
    public int backup_screen_orientation;
    public BeepManager beepManager;
    public boolean isUpdateValue;
    public List m_supportedFlashModes;
    public boolean supportFlashModeOn;
    public boolean supportFlashModeAuto;
    public boolean supportFlashModeOff;
    public TextView _tooltipTextView;

    private int m_cameraType = CAMERA_STYLE_ALL;
    public Bitmap bitmap = null;
    public boolean bitmap_changed = false;
    public boolean isValueEmpty = true;
    public Bitmap preview_bitmap = null;
    public Intent intentGallery = null;
    /**
     * Set by sendImageBitmap to stop onPreviewFrameInternal; cleared again by setClipping and by a
     * reshoot.
     */
    public boolean preview_close = false;
    /**
     * True only after showWindow got a camera; onPreviewFrame and onPreviewFrameInternal drop
     * every frame while it is false, and closeWindow clears it.
     */
    public boolean isShow = false;
    public int m_ImagePickerIconPos = IMAGEPICKERICONPOS_CAMERABOTTOM;
    public boolean isRotation = false;
    public boolean isFlushAnimation = false;
    private boolean isFlushInputControls = false;
    public int m_borderColor = 0;
    public boolean m_isShowSaveButton = true;
    private boolean mEditableFormatIsJPEG;
    public LinearLayout OZTooltipTextLayout;
    public LinearLayout OZTooltipTextLayout_Top;
    private int m_quality = 100;
    public AEditableBaseView m_imageEdit;
    //
    public int m_dpi = 96;
    public int m_tooltipHeight = OZStorage.getPaddingInt(35.0F);
    public int m_mainFrameLeft = 0;
    public int m_mainFrameTop = 0;
    public int mTouchErrorCount = 0;
    /**
     * True from the moment a capture starts until closeWindow or removeAllObject; canCloseAction
     * refuses to close while it is set.
     */
    public boolean onShutter = false;
    private boolean mCanCloseAction = true;
    public boolean autoFocus = true;
    /**
     * Buffers sized width*height*2 by startCameraPreview: previewBuffer is handed to the camera,
     * previewCopiedBuffer receives each copied frame for the worker thread, and
     * previewSealOKBuffer keeps the last frame the native code accepted as a seal.
     */
    public byte[] previewBuffer = null;
    public byte[] previewCopiedBuffer = null;
    public byte[] previewSealOKBuffer = null;
    /**
     * Guards shutterAction against reentry; cleared when a shot starts and set back by the
     * early-return branches and after a reshoot.
     */
    public boolean isClickFlag = true;
    public boolean isShutterClicking = false;
    public boolean isUserShutterClicking = false;
    public boolean m_showFlashBtn = true;
    public boolean m_showFacingBtn;
    public int _tooltipWidth = 0;
    public OZButton OZImagePickerFlashButton = null;
    public OZButton OZImagePickerFacingButton = null;
    public Bitmap editableBitmap = null;
    public boolean isEditableImageView;
    private int m_EditType;
    public boolean m_showToolbar;
    public boolean m_isReShootClicked = true;
    public boolean m_isCameraAllowZoom;
    /**
     * Counts scheduled PickerDismissRunnable posts; postDelayedDismiss stops at 6, and realOnClick
     * does nothing while the count is above zero.
     */
    public int postCount;
    public int m_w = 0;
    public int m_h = 0;
    public boolean isCloseHandler = false;
    public boolean isClickedComfirm = false;
    public boolean _isZooming = false;
    public int mDist = 0;
    public boolean isClicked;
    public PopupWindow pw = null;
    // OZImagePickerThread link
    public OZImagePickerThread sealThread;
    private Handler sealHandler;
    private int sealMessage;
    /**
     * Serializes use of previewCopiedBuffer: onPreviewFrame only tries the lock and drops the
     * frame when it is busy, while onPreviewFrameInternal waits for it.
     */
    public final ReentrantLock frameLock = new ReentrantLock();
    /**
     * True while an autofocus request or an armed ID capture is pending; read and written under
     * this object's monitor, and shutterAction refuses to run while it is set.
     */
    private boolean __autoFocusCallBackFlag = false;
    /**
     * Set to 1 by a user shutter press on an ID camera; each processed preview frame then asks
     * nativeGetForceShutterResult and captures on a result of 1, after which it goes back to 0.
     */
    public int m_isForceShutter = 0;
    public boolean m_isForceShutterDummyID = false;
    public int m_isFocused = 0;
    public int m_isOnceFocused = 0;
    public boolean m_isCameraOpened = true;
    public Camera.AutoFocusCallback myAutoFocusCallback = new CameraAutoFocusListener(this);
    public Camera.ShutterCallback mShutterListener = new ImagePickerShutterCallback(this);
    public Camera.PictureCallback mPictureListener = new ImagePickerPictureCallback(this);
    /**
     * Preview bitmap geometry, computed once when onPreviewFrameInternal creates preview_bitmap
     * and reused for every later frame until the bitmap is dropped.
     */
    private int preview_width, preview_height;
    private int previewOffsetLeft, previewOffsetTop;
    private int preview_bitmap_width, preview_bitmap_height;
    public int gcolor = 0;
    public Paint drawBtnRectPaint;
    public Paint drawBtnTextPaint;
    public Paint bitmapPaint;
    public OZTypeface m_typeface;
    public boolean m_pictureSuccess = false;
    public boolean m_isFound = false;
    /**
     * Set by startPreview(Camera) and cleared by stopPreview(true), releaseCamera and
     * removeAllObject; both frame handlers ignore frames while it is false.
     */
    public boolean startPreview = false;

    /**
     * Frame counter state for logFrame; lastFrameCount holds the count of the last completed
     * one-second window.
     */
    private int frames;
    private long startTime;
    // Draw button text
    public boolean isFirst = true;
    private int lastFrameCount;
    private boolean isIDflag;
    private ImageMergeManager imm;
    /**
     * Callback handed to ImageMergeManager by imageRotate.
     */
    private ImageMergeManager.ImageMergeIneterface mAttachInterface = new PickerImageMergeCallback(this);
    private boolean isDeviceRotation;

    /********************
     *public function
     **************************/

    public ICImagePickerWnd(Context context) {
        // All three paints are built once here so realDraw and drawButton do not allocate a Paint
        // per frame; realDraw_paint comes from the superclass.
        super(context, 82);
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
        onShutter = false;

        // Button rectangle paint; its color and alpha are set later by setComponentColor.
        drawBtnRectPaint = OZInputComponent.createPaintGraphicType();
        drawBtnRectPaint.setAntiAlias(true);
        drawBtnRectPaint.setFilterBitmap(true);
        drawBtnRectPaint.setDither(true);
        drawBtnRectPaint.setStyle(Paint.Style.FILL);

        drawBtnTextPaint = OZInputComponent.createPaintGraphicType();
        drawBtnTextPaint.setAntiAlias(true);
        drawBtnTextPaint.setFilterBitmap(true);
        drawBtnTextPaint.setDither(true);

        bitmapPaint = OZInputComponent.createPaintGraphicType();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        startPreview = false;
        realDraw_paint = OZInputComponent.createPaintGraphicType();
    }

    /**
     * Zeroes the guide rectangle and color so the guide view draws nothing on its next pass;
     * postInvalidate lets this run from a non-UI thread, as onPreviewFrameInternal does.
     */
    private void IDGuideInit() {

        gX1 = gY1 = gX2 = gY2 = gcolor = 0;
        if (this.guideView != null) {
            this.guideView.postInvalidate();
        }
    }

    /**
     * Schedules a KeyboardRetryTask 50 ms later with the retry count; Open calls it with 1.
     */
    public final void OpenReTry(int nRetryCount) {
        postDelayed(new KeyboardRetryTask(this, nRetryCount), 50);
    }

    /**
     * Finds which of OZButton1 and OZButton2 is the shoot button and fires a non-user shutter with
     * the other as first back button. onPreviewFrameInternal calls this once an ID force shutter
     * succeeds.
     */
    public final void action() {
        OZButton s = null;
        OZButton f = null;

        // When the shoot and close buttons keep their default actions, the "shutter" content
        // description identifies the shoot button; with custom actions the button's action value
        // decides.
        if (getCustomAction(OZBTN_ID_SHOOT) == ACTION_SHOOT && getCustomAction(OZBTN_ID_CLOSE) == ACTION_CLOSE) {
            if (ICON_BTN_CONTENT_DESCRIPTION_SHUTTER.equals(OZButton1.getContentDescription())) {
                s = OZButton1;
                f = OZButton2;
            } else {
                s = OZButton2;
                f = OZButton1;
            }

        } else {
            if (OZButton1.getAction() == ACTION_SHOOT) {
                s = OZButton1;
                f = OZButton2;
            } else {
                s = OZButton2;
                f = OZButton1;
            }
        }
        shutterAction(s, f, OZButton3, OZButton4, false);
    }

    /**
     * Clears m_isFocused and raises the pending-focus flag before asking for focus, so
     * shutterAction stays blocked until the flag is cleared; if the request throws, the flag is
     * dropped at once.
     */
    public final void autoFocus() {
        m_isFocused = 0;
        setAutoFocusCallBackFlag(true);
        try {
            if (null != mCamera)
                mCamera.autoFocus(myAutoFocusCallback);
        } catch (Throwable e) {
            System.out.println("autoFocus() failed :" + e.getLocalizedMessage());
            setAutoFocusCallBackFlag(false);
        }

    }

    /**
     * Closes the window when no camera is held and tells the caller to abort the capture.
     */
    private boolean checkCameraIsNull() {
        if (mCamera == null) {
            closeWindow(false);
            return true;
        }
        return false;
    }

    /**
     * Detaches the camera from the preview before releasing it, then removes the preview view,
     * frees its objects and turns native drawing back on. Does nothing while mPreview is null,
     * even when a camera is held.
     */
    public final void closeCamera() {
        if (mPreview != null) {
            mPreview.setCamera(null);
            releaseCamera();
            callPostPageViewRequestFocus();
            removeView(mPreview);
            if (mPreview != null) {
                mPreview.removeAllObject();
            }
            mPreview = null;
            nativeSetIgnoreDrawing(false);
        }
    }

    /**
     * Seal and ID types open through DefaultOZCamera, other types through GingerbreadOZCamera.
     * When the open yields null or throws, types other than seal and ID retry once with
     * Camera.open after 100 ms; seal and ID never retry. mCamera ends null when every attempt
     * failed.
     */
    private void createCamera() {
        mCameraInfo = null;

        try {
            OZCamera goz;

            if (getCameraType() == CAMERA_STYLE_SEAL
                    || getCameraType() == CAMERA_STYLE_ID) {
                goz = new DefaultOZCamera();
            } else {
                goz = new GingerbreadOZCamera();
            }

            m_facingMode = nativeGetFacingMode();
            // The open flag is true for seal and ID types, and for other types only when
            // nativeGetFacingMode returns 0.
            mCamera = goz.open((m_facingMode == 0) || getCameraType() == CAMERA_STYLE_SEAL || getCameraType() == CAMERA_STYLE_ID);

            if (mCamera == null) {
                // Seal and ID cameras never retry with the back camera
                if (getCameraType() != CAMERA_STYLE_SEAL && getCameraType() != CAMERA_STYLE_ID) {
                    Log.d("OZViewer", "Camera open retry.");
                    try {
                        // short delay before retrying, the camera may still be busy
                        Thread.sleep(100);
                        mCamera = Camera.open();
                    } catch (Throwable e) {
                        Log.d("OZViewer", "Camera open error:" + e.getLocalizedMessage(), e);
                        mCamera = null;
                    }
                } else {
                    Log.d("OZViewer", "Camera(back) not found.");
                }
            }
            else {
                // Only the first successful open records camera info and the supported flash
                // modes; a camera obtained by a retry leaves mCameraInfo null and
                // m_supportedFlashModes unchanged.
                mCameraInfo = goz.getCameraInfo();
                m_supportedFlashModes = mCamera.getParameters().getSupportedFlashModes();
            }
        } catch (Throwable ex) {
            // An exception from the open or from reading parameters takes the same retry path as a
            // null camera.
            if (getCameraType() != CAMERA_STYLE_SEAL && getCameraType() != CAMERA_STYLE_ID) {
                Log.d("OZViewer", "Camera open retry.");
                try {
                    Thread.sleep(100);
                    mCamera = Camera.open();
                } catch (Throwable e) {
                    Log.d("OZViewer", "Camera open error:" + ex.getLocalizedMessage(), ex);
                    mCamera = null;
                }
            } else {
                Log.d("OZViewer", "Camera(back) not found.");
            }
        }

        // The error callback is attached whichever path produced the camera, and camera info is
        // dropped whenever there is none.
        if (mCamera != null) {
            mCamera.setErrorCallback(new CameraErrorCallback(this));
        } else {
            mCameraInfo = null;
        }
    }

    /**
     * Paints the component background and caption when no image is held. The typeface is applied
     * on the first call only; if that throws, isFirst stays true and the next draw tries again.
     */
    private void drawButton(Canvas canvas, float x, float y, float w, float h,
                            float fontRatio, int vRatio, OZTypeface typeface) {
        if (isFirst == true) {
            try {
                m_typeface = typeface;
                m_typeface.setTypefaceToPaint(drawBtnTextPaint);
                isFirst = false;
            } catch (Throwable ex) {

            }
        }

        if (drawBtnRectPaint == null) {
            return;
        }
        // realDraw passes right and bottom as w and h, so these are edges, not sizes.
        canvas.drawRect(x, y, w, h, drawBtnRectPaint);
        // realDraw passes pageScale as fontRatio and topOffset as vRatio; for example 1.5 and 20
        // give a text size of 30.
        m_textSize = Math.abs(vRatio * fontRatio);
        drawBtnTextPaint.setTextSize(m_textSize);
        drawBtnTextPaint.setFakeBoldText(isTextBold());

        // Once gray, the text paint keeps that color until setComponentColor sets it again.
        if (!isEnabled()) {
            drawBtnTextPaint.setColor(Color.GRAY);
        }

        drawTextSelf(canvas, drawBtnTextPaint, m_text_tokens, x, y, w, h, m_textSize, getComponentGravity());
    }

    /**
     * Distance between the first two pointers; the event must carry at least two. Pointers at
     * (0,0) and (30,40) give 50.
     */
    public final float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Height is the intrinsic height of the current flash image plus padding_10, width its
     * intrinsic width; both stay 0 when the toolbar is off or both the flash and facing buttons
     * are hidden. setIconMargin stores the result in OZStorage.
     */
    private Point getImagePickerFlashButtonMargin(Context context) {
        int w = 0;
        int h = 0;
        if (m_showToolbar) {
            if ((m_showFlashBtn == true || m_showFacingBtn == true)) {
                OZButton flash = null;
                flash = getOZButtonFromResouce(null, getFlashBGDefalutPath(),
                        null, false);
                h = flash.getBackground().getIntrinsicHeight();
                w = flash.getBackground().getIntrinsicWidth();

                h += OZStorage.padding_10;
            }
        }
        return new Point(w, h);
    }

    /**
     * Measures throwaway buttons built by getIconButton. Horizontal: the wider of shoot and
     * reshoot plus close side by side, each shown choose or save button adding its width and
     * padding_10, plus padding_20 in width and 30 dp-padding in height. Vertical: the widest
     * button doubled, heights of shown buttons stacked under the tallest of shoot, close and
     * reshoot.
     */
    private Point getImagePickerIconMargin(Context context, boolean isHorizontal) {
        int w = 0;
        int h = 0;
        int totalW = 0, totalH = 0;
        int middleW = 0, middleH = 0;

        OZButton close = getIconButton(OZBTN_ID_CLOSE, OZBTN_ID_CLOSE, false);
        OZButton shoot = getIconButton(OZBTN_ID_SHOOT, OZBTN_ID_SHOOT, false);
        OZButton shooted = getIconButton(OZBTN_ID_RESHOOT, OZBTN_ID_SHOOT, false);
        OZButton choose = getIconButton(OZBTN_ID_CHOOSE, OZBTN_ID_CHOOSE, false);
        OZButton save = getIconButton(OZBTN_ID_SAVE, OZBTN_ID_SAVE, false);

        if (isHorizontal) {
            // Shoot 100, reshoot 90 and close 80 wide give 180; non-positive layout widths fall
            // back to 150 dp-padding.
            middleW = Math.max(shoot.getLayoutParams().width, shooted.getLayoutParams().width) + close.getLayoutParams().width;
            if (middleW <= 0) {
                middleW = OZStorage.getPaddingInt(150);
            }
            middleH = Math.max(Math.max(shoot.getLayoutParams().height, close.getLayoutParams().height), shooted.getLayoutParams().height);

            if (middleH <= 0) {
                middleH = OZStorage.getPaddingInt(40);
            }

            if (m_isShowChooseButton) {
                middleH = Math.max(middleH, choose.getLayoutParams().height);

                totalW += choose.getLayoutParams().width;
                totalW += OZStorage.padding_10;
            }
            if (m_isShowSaveButton) {
                middleH = Math.max(middleH, save.getLayoutParams().height);

                totalW += save.getLayoutParams().width;
                totalW += OZStorage.padding_10;
            }

            // In the horizontal case totalH stays 0, so only middleH and the fixed 30 dp-padding
            // make up the height.
            w = middleW + totalW + OZStorage.padding_20;
            h = middleH + totalH + OZStorage.getPaddingInt(30);
        } else {
            middleW = Math.max(Math.max(shoot.getLayoutParams().width, shooted.getLayoutParams().width), close.getLayoutParams().width);
            if (middleW <= 0) {
                middleW = OZStorage.getPaddingInt(40);
            }
            middleH = Math.max(Math.max(shoot.getLayoutParams().height, close.getLayoutParams().height), shooted.getLayoutParams().height);

            if (middleH <= 0) {
                middleH = OZStorage.getPaddingInt(75);
            }

            if (m_isShowChooseButton) {
                middleW = Math.max(middleW, choose.getLayoutParams().width);

                totalH += choose.getLayoutParams().height;
                totalH += OZStorage.padding_10;
            }
            if (m_isShowSaveButton) {
                middleW = Math.max(middleW, save.getLayoutParams().width);
                totalH += save.getLayoutParams().height;
                totalH += OZStorage.padding_10;
            }

            // The vertical column reserves twice the widest button as its width.
            middleW = middleW * 2;
            w = middleW;
            h = middleH + totalH;
        }
        return new Point(w, h);
    }

    /**
     * Width is both button widths plus padding_20, height the taller button (40 dp-padding when
     * not positive) plus 30 dp-padding; both are 0 when prev/next buttons are hidden.
     */
    private Point getImagePickerPrevNextIconMargin(Context context) {

        int w = 0;
        int h = 0;

        if (isShowPrevNextBtn()) {
            OZButton prev = getPrevButton(!isShowPrevBtn());
            OZButton next = getNextButton(!isShowNextBtn());
            h = Math.max(prev.getLayoutParams().height, next.getLayoutParams().height);
            if (h <= 0) {
                h = OZStorage.getPaddingInt(40);
            }
            h += OZStorage.getPaddingInt(30);

            w += prev.getLayoutParams().width + next.getLayoutParams().width + OZStorage.padding_20;
        }
        return new Point(w, h);

    }

    /**
     * Applies one pinch step to the camera zoom, updates the zoom label and resizes the focus
     * square. Steps are 5 when spacing moved by more than 10 px and 1 otherwise, with a dead zone
     * of 5 px around mDist.
     */
    public final void handleZoom(MotionEvent event, Camera.Parameters params) {
        // Rounded down to a multiple of 10, for example 47 becomes 40.
        int maxZoom = params.getMaxZoom() / 10 * 10;
        int zoom = params.getZoom();
        int newDist = (int) getFingerSpacing(event);
        m_dist = Math.abs(newDist - mDist);
        if (newDist > mDist + 5) {
            if (zoom < maxZoom) {
                if (m_dist > 10)
                    zoom += 5;
                else
                    zoom++;
            }
        } else if (newDist < mDist - 5) {
            if (zoom > 0) {
                if (m_dist > 10)
                    zoom -= 5;
                else
                    zoom--;
            }
        }

        if (zoom < 0) {
            zoom = 0;
        } else if (zoom > maxZoom) {
            zoom = maxZoom;
        }

        // Label shows (zoom + 10) / 10, so zoom 15 reads "x2.5".
        m_tvZoom.setText("x" + Float.toString((float) (zoom + 10)
                / (float) 10));
        float tmpBound = Math.min(m_bottom - m_top, m_right - m_left);
        float baseBound = tmpBound / 5;
        tmpBound = tmpBound / 2;
        // Side grows linearly from one fifth to one half of the smaller component side: side 500,
        // maxZoom 40, zoom 20 gives 100 + 150 / 40 * 20 = 175.
        int rectSize = (int) ((tmpBound - baseBound) / maxZoom * zoom + baseBound);
        m_flRect.setLayoutParams(new LinearLayout.LayoutParams(rectSize, rectSize));
        // mDist moves only when the zoom value changed, so small finger moves accumulate until
        // they pass the 5 px dead zone.
        if (zoom != params.getZoom()) {
            mDist = newDist;
            params.setZoom(zoom);
            mCamera.setParameters(params);
        }
    }

    /**
     * Mutes the shutter sound for seal and ID types, starts a new worker thread when there is none
     * or the last one was told to exit, then routes preview frames to its handler with the message
     * code given here.
     */
    private void imagePickerThreadRun() {
        m_isFound = false;
        setCameraShutterSound(false);

        if (sealThread == null || isCloseHandler) {
            sealThread = new OZImagePickerThread(this);

            sealThread.start();
        }
        isCloseHandler = false;
        // Clearing isCloseHandler first lets onPreviewFrame send frames again and lets
        // closeHandler stop this new thread later.
        setHandler(sealThread.getHandler(), 2131230720);

    }

    public final void postCameraPicture() {
        post(new PickerReshutterRunnable(this));
    }

    /**
     * Ignored while dismiss posts are pending. Marks the component open, closes toolbars,
     * highlights it, and unless returning from the gallery or showing the ID dialog reports the
     * click to the native side.
     */
    public final void realOnClick() {
        if (postCount > 0) {
            return;
        }

        openInputComponentDialog(this);

        isClicked = true;
        nativeCloseToolbars();
        updateHighlightRect();
        if (!isStartGallayForNotClosePopup
                && !isStatus(STATUS_CALL_ID_SELECT_DIALOG)) {
            nativeOnClick(!isStatus(1));

            // When isStatus reports 64 or 32 the dialog is closed at once and a scroll-end task
            // runs 300 ms later instead of opening the camera.
            if (isStatus(new int[]{64, 32})) {
                closeInputComponentDialog();

                postDelayed(new ImagePickerScrollEndTask(this), 300);
                isClicked = false;
                return;
            }
        }

        if (isEnablePrevNext()) {
            nativeFindPrevNextComponent();
        }
        // Icon margins are recomputed on each click because they depend on the current button
        // settings and bitmap state.
        setIconMargin();

        // The page view may find the component asynchronously; when it cannot, OnFindEnd is called
        // directly with null.
        ImagePickerFindListener find = new ImagePickerFindListener(this);
        if (getPageView() != null && getPageView().canFindComp()) {
            getPageView().findComp(find, false);
        } else {
            find.OnFindEnd(null);
        }
    }

    // Writes the image into MediaStore and returns its file path, or "" on failure
    private String saveFile(byte[] bytes, String fileName) {
        String result = "";
        Cursor cursor = null;
        ContentResolver contentResolver = null;
        Uri image = null;
        int sdk = Build.VERSION.SDK_INT;
        try {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");

            // From Android 10 the row is inserted as pending so other apps do not see a
            // half-written file, and it is unmarked after the bytes are written.
            if (sdk >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }

            contentResolver = getContext().getContentResolver();
            image = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            // The DATA column gives the file path returned to the caller; it is read before any
            // bytes are written.
            cursor = getContext().getContentResolver().query(image, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);

            // Opened in write mode; a null descriptor makes the method return "" with the row left
            // inserted.
            ParcelFileDescriptor pdf = contentResolver.openFileDescriptor(image, "w", null);
            if (pdf == null) {
                return "";
            }
            else {
                FileOutputStream fos = new FileOutputStream(pdf.getFileDescriptor());

                try {
                    fos.write(bytes);
                } finally {
                    try {
                        fos.close();
                    } finally {
                        pdf.close();
                    }
                }

                if (sdk >= Build.VERSION_CODES.Q) {
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    contentResolver.update(image, values, null, null);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = "";
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
            contentResolver.delete(image, null, null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Sets preview_close so onPreviewFrameInternal stops drawing frames, then tells the native
     * side whether the picker holds an image; skipped entirely while the gallery flag is set.
     */
    public final void sendImageBitmap() {
        preview_close = true;

        if (isStartGallayForNotClosePopup) {
            return;
        }

        if (isNullBitmap(false)) {
            nativeOnSaveImagePicker(true);
        } else {
            nativeOnSaveImagePicker(false);
        }
    }

    /**
     * Seal and ID types only. enableShutterSound is called through reflection; any failure is
     * printed and ignored. imagePickerThreadRun mutes it, and a user shutter and releaseCamera
     * turn it back on.
     */
    private void setCameraShutterSound(boolean enable) {
        if (getCameraType() == CAMERA_STYLE_SEAL || getCameraType() == CAMERA_STYLE_ID) {
            try {
                Method method = mCamera.getClass().getMethod("enableShutterSound", boolean.class);
                method.invoke(mCamera, enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setCanCloseAction(boolean canCloseAction) {
        mCanCloseAction = canCloseAction;
    }

    private void setFocusArea() {
    }

    /**
     * Close text is black, shoot and choose white, and save uses a fixed color when no image is
     * held and white otherwise; an action without a case leaves the color unchanged.
     */
    private void setIconButtonTextColor(OZButton self) {

        int defaultColor = Color.BLACK;

        switch (self.getAction()) {
            case OZBTN_ID_CLOSE:
                defaultColor = Color.BLACK;
                break;
            case OZBTN_ID_SHOOT:
                defaultColor = Color.WHITE;
                break;
            case OZBTN_ID_CHOOSE:
                defaultColor = Color.WHITE;
                break;
            case OZBTN_ID_SAVE:
                if (isNullBitmap(false)) {
                    defaultColor = 0xff393b38;
                } else {
                    defaultColor = Color.WHITE;
                }
                break;
            default:
                return;
        }
        self.setTextColor(defaultColor);

    }

    /* ********************
     * Override function
     ********************** */

    public boolean IsEditableFormatJPEG() {
        return mEditableFormatIsJPEG;
    }

    public void OnClickByGallery() {
        onClick();
    }

    /**
     * Only data value 1 closes the window; data must be an Integer, and every call is reported as
     * handled.
     */
    @Override
    public boolean OnConfirmClick(Object data) {
        switch ((Integer) data) {
            case 1:
                closeAction();
                endIgnoreScrollEvent();
                break;
        }
        return true;
    }

    /**
     * Cancels the ID dialog only when closing is allowed; the key is consumed either way.
     */
    @Override
    public boolean OnESCKeyPress(KeyEvent event) {
        if (canCloseAction()) {
            if (
                    mIDPopupDlg != null && mIDPopupDlg.isShowing()
            ) {
                if (mIDPopupDlg != null) {
                    mIDPopupDlg.cancel();
                }
            }
        }
        return true;
    }

    /**
     * Closes the window unless the ID dialog is showing; closeAction itself still checks
     * canCloseAction.
     */
    @Override
    public boolean OnEnterKeyPress(KeyEvent event) {
        if (!(mIDPopupDlg != null && mIDPopupDlg.isShowing())) {
            closeAction();
            endIgnoreScrollEvent();
        }
        return true;
    }

    /**
     * Value 0 moves to the next component unconditionally; value 1 moves only when closing is
     * allowed.
     */
    @Override
    public boolean OnNextClick(Object data) {
        switch ((Integer) data) {
            case 0:
                showPrevNextComp(getNextCompId(), false);
                break;
            case 1:
                if (canCloseAction()) {
                    showPrevNextComp(getNextCompId(), false);
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    /**
     * All-zero bounds mean the component has no layout yet, so an ImageLoadRunnable retries 300 ms
     * later instead of opening now.
     */
    @Override
    public void OnShowPrevNextClick() {
        initProp();
        if (m_left == 0 && m_right == 0 && m_top == 0 && m_bottom == 0) {
            postDelayed(new ImageLoadRunnable(this),
                    300);
        } else {
            OpenPrevNext();
        }
    }

    /**
     * Shift+Tab moves to the previous component, Tab to the next, and only when closing is
     * allowed; the key is always consumed.
     */
    @Override
    public boolean OnTabKeyPress(KeyEvent event) {
        boolean prev = event.isShiftPressed();
        if (canCloseAction()) {
            if (mIDPopupDlg != null) {
                mIDPopupDlg.cancel();
            }
            showPrevNextComp(prev ? getPrevCompId() : getNextCompId(), prev);
            postInvalidate();
        }
        return true;
    }

    /**
     * With the keyboard up it is first removed through a dummy, and the flow ends in OpenReTry.
     */
    @Override
    public void Open() {
        super.Open();
        // the keyboard is closed first when it is open
        if (isOpenKeyboard()) {
            removeKeyboardByDummy();
            // isStatus(ACTION_SHOOT) tests status 1, since ACTION_SHOOT equals 1.
            if (isStatus(ACTION_SHOOT)) {
                beginIgnoreScrollEvent();
            }
        } else {
            // Without a keyboard and with status 1 the click happens directly and OpenReTry is
            // skipped.
            if (isStatus(ACTION_SHOOT)) {
                onClick();
                return;
            }
        }
        OpenReTry(1);
    }

    /**
     * Found code 999 starts the guide's picture sequence and returns. Code 998 stops it with the
     * current success flag and then continues like any other code: the focus state is stored and a
     * focus runnable is posted to the UI thread.
     */
    public void SetFound(int found, int px, int focused) {
        if (found == 999) {
            if (this.guideView != null) {
                this.guideView.startPictures();
            }
            return;
        }
        if (found == 998) {
            if (this.guideView != null) {
                this.guideView.stopPictures(m_pictureSuccess);
            }

        }

        m_isFocused = focused;
        post(new ImagePickerFocusRunnable(this, found, px));
    }

    /**
     * Native corners come in preview-frame pixels and are scaled by the ratio of the preview
     * view's scaled width to the preview frame width. Ignored while there is no preview. Code 3
     * drops the pending-focus flag so shutterAction is unblocked.
     */
    public void SetIDGuideInfo(int x1, int y1, int x2, int y2, int isGood) {
        synchronized (this) {
            if (mPreview != null) {
                float mRatio = mPreview.scaledChildWidth
                        / mPreview.previewWidth;
                gX1 = (int) (x1 * mRatio);
                gY1 = (int) (y1 * mRatio);
                gX2 = (int) (x2 * mRatio);
                gY2 = (int) (y2 * mRatio);
                gcolor = isGood;
                if (isGood == 3)
                    setAutoFocusCallBackFlag(false);
                if (this.guideView != null) {
                    this.guideView.postInvalidate();
                }
            }

        }
    }

    /**
     * str must hold 4 * sz comma-separated integers, x, y, width and height for each rectangle,
     * for example sz 2 with "1,2,3,4,5,6,7,8". Fewer values throw ArrayIndexOutOfBoundsException
     * and non-numbers NumberFormatException; mPreview must not be null.
     */
    public void SetIDGuideMosaicInfo(int sz, String str) {

        synchronized (this) {
            float mRatio = mPreview.scaledChildWidth / mPreview.previewWidth;

            gmX = new int[sz];
            gmY = new int[sz];
            gmW = new int[sz];
            gmH = new int[sz];

            // All four arrays are replaced, so readers holding the old arrays keep a consistent
            // set.
            String[] strbuf = str.split(",");

            // four comma separated values per rectangle
            for (int i = 0, j = 0; i < sz; i++) {
                gmX[i] = (int) (Integer.parseInt(strbuf[j++]) * mRatio);
                gmY[i] = (int) (Integer.parseInt(strbuf[j++]) * mRatio);
                gmW[i] = (int) (Integer.parseInt(strbuf[j++]) * mRatio);
                gmH[i] = (int) (Integer.parseInt(strbuf[j++]) * mRatio);
            }


        }
    }

    /**
     * Repaints only this component while the page view is in no-invalidate mode, otherwise
     * invalidates the whole page.
     */
    @Override
    public void UpdateValue() {
        if (getPageView() != null) {
            if (getPageView().isNotInvalidate()) {
                repaint();
            } else {
                getPageView().invalidate();
            }
        }
    }

    /* ********************
     * InputComp Implement
     ********************** */

    public void addPaperIdText(int paperId, String name) {
        if (paperIds == null) {
            paperIds = new ArrayList();
        }

        if (paperNames == null) {
            paperNames = new ArrayList();
        }

        paperIds.add(paperId);
        paperNames.add(name);
    }

    /**
     * With isChoice false this falls back to a normal click and clears both lists. Otherwise, with
     * at least one entry, it shows the paper-id selection: a custom dialog with a list, optional
     * prev/next buttons and cancel, or a plain item dialog for mode "popup". With isChoice true
     * and no entries only m_isChoiced changes.
     */
    public void addPaperIdTextFlush(String title, boolean isChoice, String mode) {
        if (!isChoice) {
            realOnClick();
            if (paperIds != null) {
                paperIds.clear();
            }

            if (paperNames != null) {
                paperNames.clear();
            }

            return;
        }

        m_isChoiced = isChoice;

        if (paperIds != null && paperIds.size() > 0) {
            isClicked = true;
            isIDflag = true;
            addStatus(STATUS_CALL_ID_SELECT_DIALOG);

            // Captured after the select-dialog flag is added, so the item listeners receive a
            // status that includes it.
            final int statusBackup = getStatus();

            String[] items = new String[paperNames.size()];
            paperNames.toArray(items);

            // isIDflag stays true while the custom dialog's buttons are laid out, so
            // setOZButtonLayout defers to the superclass for them; it is cleared just before show.
            if (!"popup".equals(mode)) {
                OZInputComponentDialogBuilder build = new OZInputComponentDialogBuilder(
                        this, getContext());
                build.setUseCustomView(true);
                build.setMinWidth(OZStorage.DpToPx(getContext(), 550f, true, true, true));

                build.setTitle(title);

                if (isEnablePrevNext()) {
                    nativeFindPrevNextComponent();

                    if (isShowPrevNextBtn()) {
                        build.addPrevNextButton(getPrevButton(),
                                getNextButton(),
                                11210,
                                11210,
                                new PickerPrevClickListener(this),
                                new NextButtonClickListener(this));
                    }
                }
                build.addButton(getCancelButton(), 11230,
                        new PickerCancelClickListener(this));

                ListView lv = new ListView(getContext());
                lv.setBackgroundColor(Color.WHITE);
                lv.setScrollingCacheEnabled(false);
                lv.setDivider(new ColorDrawable(Color.GRAY));
                lv.setDividerHeight(1);
                lv.setAdapter(new IdDialogAdapter(this, getContext(), items));
                lv.setOnItemClickListener(new PaperIdItemClickListener(
                        this, statusBackup));
                build.addView(lv, 12000);

                // mIDPopupDlg is the handle used by the key handlers, closeInputComponentDialog
                // and onConfigurationChanged to cancel or re-orient it.
                mIDPopupDlg = build.create();
                isIDflag = false;
                mIDPopupDlg.show();

                onDialogChangeOrientation(mIDPopupDlg);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getContext());
                builder.setTitle(title);

                builder.setItems(items, new PaperSelectClickListener(this,
                        statusBackup));
                mIDPopupDlg = builder.create();
                isIDflag = false;
                mIDPopupDlg.show();
            }
            // Both dialog kinds get the same cancel and dismiss listeners, attached after show.
            mIDPopupDlg.setOnCancelListener(new ImagePickerCancelListener(this));

            mIDPopupDlg.setOnDismissListener(
                    new PaperIdDismissListener(this));
        }
    }

    /**
     * Zooms the page view to or from the component. Scroll positions are divided by the current
     * zoom so they are stored unscaled. With start true a ZoomAnimation runs toward the stored
     * target and the current view becomes the new target; with start false the page snaps to the
     * stored target and focus is handled.
     */
    public void animation(boolean start, boolean isNoAnimation,
                          boolean invokeFocusHandle) {
        OZPageView pageView = getPageView();
        if (pageView != null) {
            float scale = pageView.getZoomScale();
            float scrollX = pageView.getScrollPositionX();
            float scrollY = pageView.getScrollPositionY();
            scrollX /= scale;
            scrollY /= scale;

            // Unless opened by a click or by a device rotation, the target is the view saved
            // before zooming in.
            if (!isClicked && !isDeviceRotation) {
                m_toZoomScale = m_beforeZoom_Scale;
                m_toX = m_beforeZoom_PosX;
                m_toY = m_beforeZoom_PosY;
            }

            if (start) {
                ZoomAnimation zoomAnimation = new ZoomAnimation(this, pageView,
                        isNoAnimation, invokeFocusHandle, scale, m_toZoomScale,
                        scrollX, scrollY, m_toX, m_toY);
                zoomAnimation
                        .setAnimationListener(new ImagePickerAnimationListener(
                                this));
                // Swap: the current view is kept so a later call restores it.
                m_toZoomScale = scale;
                m_toX = scrollX;
                m_toY = scrollY;
                // Runs as an animation unless status 16 or 4 is set, or the gallery flag is set
                // without a rotation.
                if (!isStatus(new int[]{16, 4})
                        && (isRotation || !isStartGallayForNotClosePopup)) {
                    pageView.setNowAnimation(true);
                    pageView.startAnimation(zoomAnimation);
                } else {
                    // Initializes and applies the final frame at once, giving the end state
                    // without animating.
                    zoomAnimation.initialize(pageView.getWidth(),
                            pageView.getHeight(), pageView.getWidth(),
                            pageView.getHeight());
                    zoomAnimation.applyTransformation(1, null);
                }
            } else {
                // Scroll size is scaled by target zoom over current zoom, for example 2000 at zoom
                // 2 toward zoom 1 becomes 1000; positions are multiplied back by the target zoom
                // because they were stored unscaled.
                pageView.setAnimation(null);
                pageView.setScrollSize(true, pageView.getScrollSizeX()
                        * m_toZoomScale / pageView.getZoomScale(), pageView
                        .getScrollSizeY()
                        * m_toZoomScale
                        / pageView.getZoomScale());
                pageView.setZoomScale(m_toZoomScale);
                pageView.setScrollPositionX(m_toX * m_toZoomScale);
                pageView.setScrollPositionY(m_toY * m_toZoomScale);
                pageView.onEndZoom(true);
                if (!isStatus(new int[]{2, 8})) {
                    pageView.endIgnoreScrollEvent();
                }
                pageView.invalidate();
                if (!isStartGallayForNotClosePopup
                        && !isStatus(STATUS_CALL_ID_SELECT_DIALOG)) {
                    nativeOnFocus(true);
                    // Status 64 or 32 closes the dialog and zooms back without animation, with a
                    // scroll-end runner 300 ms later.
                    if (isStatus(new int[]{64, 32})) {
                        nativeOnFocus(false);
                        closeInputComponentDialog();
                        animation(true, true, false);

                        postDelayed(new PageEndScrollRunner(this), 300);
                    }
                }
            }
        }
    }

    /**
     * Seal and ID types also get a beep manager and the worker thread; the context must be an
     * Activity for them.
     */
    public void cameraOpen() {
        createCamera();
        initPreviewView();
        if (getCameraType() == CAMERA_STYLE_SEAL
                || getCameraType() == CAMERA_STYLE_ID) {
            beepManager = new BeepManager((Activity) getContext());
            imagePickerThreadRun();
        }
    }

    /**
     * Closing is refused while the close flag is off, while a capture is in progress, or while an
     * ID camera has a force shutter armed.
     */
    public boolean canCloseAction() {
        int cntType = getCameraType();
        if (mCanCloseAction && onShutter == false && !(cntType == CAMERA_STYLE_ID && m_isForceShutter == 1)) {
            return true;
        }
        return false;
    }

    /**
     * Re-skins any button whose action is save so its background follows whether an image is held.
     * The id passed follows the slot: OZButton1 shoot, OZButton2 close, OZButton3 choose,
     * OZButton4 save, matching getIconButtonId.
     */
    public void changeSaveBtnBG() {
        if (m_isShowSaveButton) {
            OZButton button[] = {OZButton1, OZButton2, OZButton3, OZButton4};
            for (int i = 0; i < 4; i++) {
                OZButton nbutton = button[i];
                if (nbutton == null) {
                    continue;
                }

                if (nbutton.getAction() == OZBTN_ID_SAVE) {
                    getIconButton(button[i], new int[]{OZBTN_ID_SHOOT, OZBTN_ID_CLOSE, OZBTN_ID_CHOOSE, OZBTN_ID_SAVE}[i], false);
                }
            }
        }
    }

    /**
     * A normal call, or a forced one while not clicked, closes the window and clicks again 5 ms
     * later; a forced call while clicked only clears the gallery flag.
     */
    public void clickForGallery(boolean isForce) {
        if (!isForce || !isClicked) {
            closeWindow(false);
            postDelayed(new ClickRunnable(this), 5);
        } else {
            isStartGallayForNotClosePopup = false;
        }
    }

    /**
     * When closing is refused, the request is only logged and the window stays open.
     */
    public void closeAction() {
        if (canCloseAction() == true) {
            isShutterClicking = false;
            isUserShutterClicking = false;
            isFlushAnimation = true;

            closeWindow(false);
            postInvalidate();

        } else if (canCloseAction() == false) {
            Log.d("OZViewer", "Camera image is being saved. Please wait.");
        }
    }

    /**
     * Runs once per thread: isCloseHandler stays true until imagePickerThreadRun starts a new one.
     * Sends the exit message and waits up to 300 ms. A missing thread or handler throws a
     * RuntimeException here, which is swallowed with isCloseHandler left true.
     */
    public void closeHandler() {
        if (isCloseHandler) {
            return;
        }
        try {
            isCloseHandler = true;
            Message msg = Message.obtain(sealThread.getHandler(), 2131230724);
            // ask the thread to exit
            msg.sendToTarget();

            // join waits on the calling thread for at most 300 ms; it does not guarantee the
            // thread has stopped.
            sealThread.join(300);
        } catch (InterruptedException ex) {

        } catch (RuntimeException e) {

        }
    }

    /**
     * Cancels the ID dialog when one is open from a click, stops the worker thread, and closes or
     * dismisses the popup before the superclass closes the dialog state.
     */
    @Override
    public void closeInputComponentDialog() {

        if (getCameraType() == CAMERA_STYLE_ID && isClicked) {
            if (mIDPopupDlg != null
                    && mIDPopupDlg.isShowing()) {
                mIDPopupDlg.cancel();
                mIDPopupDlg = null;
            }
        }
        if (sealThread != null) {
            if (!isCloseHandler) closeHandler();
            // Blocks the calling thread for up to 30 * 100 ms = 3 s while the worker thread is
            // still alive.
            for (int i = 0; i < 30 && sealThread.isAlive(); ++i) {
                try {
                    // wait until the thread has finished
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        }

        // In flush-input-controls mode the popup goes through closeAction and the page clip is
        // cleared; otherwise a showing popup is dismissed directly.
        if (pw != null) {
            if (IsFlushInputControls()) {
                closeAction();
                if (getPageView() != null) {
                    getPageView().setCompClip(this, null);
                }
            } else if (pw.isShowing()) {
                pw.dismiss();
            }
            pw = null;
        }
        super.closeInputComponentDialog();
    }

    /**
     * Marks the value for update, dismisses the popup or schedules dismiss posts, tears down the
     * camera, clears the page clip and resets isShow, onShutter and the highlight.
     */
    public void closeWindow(boolean immediate) {
        isUpdateValue = true;

        // In flush mode without a popup, a clicked component schedules repeated delayed dismisses
        // through postDelayedDismiss, unless posts are already pending, in which case the counter
        // is reset instead.
        if (isFlushInputControls && pw == null) {
            isFlushAnimation = false;
            if (isClicked) {
                isClicked = false;
                if (postCount > 0) {
                    postCount = 0;
                } else {
                    postDelayedDismiss();
                }
            }

        } else if (pw != null) {

            pw.dismiss();
            pw = null;
        }
        if (mCamera != null && mPreview != null) {

            Runnable unsetMatrixRunnable;

            // A normal close of a non-ID camera is posted as a delayed close, outside the current
            // call.
            if (!isStartGallayForNotClosePopup && !immediate && getCameraType() != ICImagePickerWnd.CAMERA_STYLE_ID) {
                unsetMatrixRunnable = new CameraCloseDelayRunnable(this);
                post(unsetMatrixRunnable);
            } else {

                // Camera teardown removes views, so it runs directly only on the main thread and
                // is posted otherwise.
                if (getContext().getMainLooper().getThread() == Thread.currentThread()) {
                    closeCamera();
                } else {
                    unsetMatrixRunnable = new CameraCloseRunnable(this);
                    post(unsetMatrixRunnable);
                }
            }
        }

        if (getPageView() != null) {
            getPageView().setCompClip(this, null);
        }

        isShow = false;
        onShutter = false;
        clearHighlightRect();
    }

    /**
     * Like closeCamera, it detaches, releases and removes the preview, but returns when no camera
     * is held and leaves native drawing as it is.
     */
    public void closeWindowForSwitchCamera() {

        if (mCamera == null) {
            return;
        }
        if (mPreview != null) {

            mPreview.setCamera(null);
            releaseCamera();
            callPostPageViewRequestFocus();
            removeView(mPreview);

            if (mPreview != null) {
                mPreview.removeAllObject();
            }

            mPreview = null;
        }
    }

    /**
     * Maps the component rectangle onto the captured picture and returns the crop in picture
     * pixels. Picture and preview sizes are swapped first when the preview is rotated 90 or 270
     * degrees.
     */
    public Rect computeAllSize(Camera.Size mPictureSize,
                               android.hardware.Camera.Size mPreviewSize) {

        float cl = m_left;
        float cr = m_right;
        float ct = m_top;
        float cb = m_bottom;

        float picelW = mPictureSize.width;
        float picelH = mPictureSize.height;
        float pre_picelW = mPreviewSize.width;
        float pre_picelH = mPreviewSize.height;

        // After the swap both sizes are in display orientation, matching the view coordinates used
        // below.
        if (mPreview.rotationResult == (90) || mPreview.rotationResult == (270)) {
            // It is rotated...we should transform the bounds
            float t = picelW;
            picelW = picelH;
            picelH = t;

            t = pre_picelW;
            pre_picelW = pre_picelH;
            pre_picelH = t;
        }

        // Picture pixels per preview pixel on the limiting axis: picture 4000x3000 and preview
        // 2000x1500 give 2.
        float scalePic = Math.min(picelW / pre_picelW, picelH / pre_picelH);

        // isLeft holds when the preview is inset horizontally and the component starts left of it;
        // the crop then spans the full picture width. isTop is the same for the vertical axis.
        boolean isLeft = mPreview.posLeft > 0
                && ((int) m_left) < ((int) mPreview.posLeft);

        boolean isTop = mPreview.posTop > 0
                && ((int) m_top) < ((int) mPreview.posTop);

        // Picture pixels per on-screen preview pixel, used to convert the component size into a
        // crop size.
        float scaleTargetToPre = Math.min(picelW / mPreview.scaledChildWidth,
                picelH / mPreview.scaledChildHeight);

        // Starts from the margin that centers the preview-matched area in the picture; with equal
        // aspect ratios it is 0.
        float marginRl = (picelW - pre_picelW * scalePic) / 2;
        float marginRr = (isLeft ? picelW : (cr - cl) * scaleTargetToPre) - marginRl;

        float marginRt = (picelH - pre_picelH * scalePic)
                / 2;
        float marginRb = (isTop ? picelH : (cb - ct) * scaleTargetToPre) - marginRt;

        // Adds the component's offset from the preview origin, converted to picture pixels.
        if (!isLeft) {
            marginRl += ((cl - mPreview.posLeft)
                    / mPreview.scaledChildWidth) * picelW;
        }
        if (!isTop) {
            marginRt += ((ct - mPreview.posTop)
                    / mPreview.scaledChildHeight) * picelH;
        }

        // A negative offset is folded into the size: left -50 with width 1000 becomes left 0 with
        // width 950.
        if (marginRl < 0) {
            marginRr += marginRl;
            marginRl = 0;
        }
        if (marginRt < 0) {
            marginRb += marginRt;
            marginRt = 0;
        }

        // These locals hide the fields of the same name; this overload only returns the Rect.
        int __x = (int) marginRl;
        int __y = (int) marginRt;
        int __finalWidth = (int) marginRr;
        int __finalHeight = (int) marginRb;

        // Clamped to the picture: x 100 with width 4000 in a 4000-wide picture becomes width 3900.
        __finalWidth = __x + __finalWidth > (int) picelW ? (int) picelW
                - __x : __finalWidth;
        __finalHeight = __y + __finalHeight > (int) picelH ? (int) picelH
                - __y : __finalHeight;


        return new Rect(__x, __y, __x + __finalWidth,
                __y + __finalHeight);

    }

    /**
     * Stores the crop from the preview's picture and preview sizes in the fields, and
     * bmpWidth/bmpHeight in display orientation; mPreview and both sizes must be set.
     */
    public void computeAllSize() {
        Rect rt =
                computeAllSize(mPreview.mPictureSize,
                        mPreview.mPreviewSize);
        __x = rt.left;
        __y = rt.top;
        __finalWidth = rt.width();
        __finalHeight = rt.height();
        if (mPreview.rotationResult == (90)
                || mPreview.rotationResult == (270)) {
            bmpWidth = mPreview.mPictureSize.height;
            bmpHeight = mPreview.mPictureSize.width;
        } else {
            bmpWidth = mPreview.mPictureSize.width;
            bmpHeight = mPreview.mPictureSize.height;
        }
    }

    /**
     * Computes the largest crop with the component's aspect ratio, centered in the part of the
     * picture that matches the preview, and stores it in the fields.
     */
    public void computeCenterSize() {
        float cl = m_left;
        float ct = m_top;
        float cr = m_right;
        float cb = m_bottom;
        float cw = cr - cl;
        float ch = cb - ct;

        // A seal crop is square, using the shorter component side.
        if (getCameraType() == CAMERA_STYLE_SEAL) {
            if (cw > ch) {
                cw = ch;
            } else if (cw < ch) {
                ch = cw;
            }
        }

        float ratioSum = Math.min(mPreview.pictureRatioW,
                mPreview.pictureRatioH);
        float previewW = mPreview.previewWidth;
        float previewH = mPreview.previewHeight;
        bmpWidth = mPreview.pictureWidth;
        bmpHeight = mPreview.pictureHeight;

        if (mPreview.rotationResult == (90)
                || mPreview.rotationResult == (270)) {
            bmpWidth = mPreview.pictureHeight;
            bmpHeight = mPreview.pictureWidth;
        }

        // wm and hm are the preview size times ratioSum; ww and hh are what the picture has beyond
        // that.
        float ww = bmpWidth - previewW * ratioSum;
        float hh = bmpHeight - previewH * ratioSum;
        float wm = bmpWidth - ww;
        float hm = bmpHeight - hh;
        float maxwView = wm;
        float maxhView = hm;
        float wHeightView = ch * wm;
        float hWidthView = cw * hm;

        // Cross products compare aspect ratios: with wm 4000, hm 3000 and a 300x300 component,
        // 900000 < 1200000, so the width shrinks to 900000 / 300 = 3000.
        if (hWidthView > wHeightView) {
            maxhView = wHeightView / cw;
        } else {
            maxwView = hWidthView / ch;
        }

        // Centers the crop in the matched area, offset by half the leftover; in that example x =
        // ww / 2 + 500.
        float x = ww / 2 + (wm - maxwView) / 2;
        float y = hh / 2 + (hm - maxhView) / 2;

        if (x < 0) {
            maxwView += x;
            x = 0;
        }
        if (y < 0) {
            maxhView += y;
            y = 0;
        }
        int __x = (int) x;
        int __y = (int) y;
        int __finalWidth = Math.round(maxwView);
        int __finalHeight = Math.round(maxhView);
        // Clamped so the crop stays inside the picture; negative x or y were already folded into
        // the size above.
        __finalWidth = __x + __finalWidth > (int) bmpWidth ? (int) bmpWidth
                - __x : __finalWidth;
        __finalHeight = __y + __finalHeight > (int) bmpHeight ? (int) bmpHeight
                - __y : __finalHeight;
        this.__x = __x;
        this.__y = __y;
        this.__finalWidth = __finalWidth;
        this.__finalHeight = __finalHeight;
    }

    /**
     * Draws bitmap into the given rectangle following the native image style. While the page view
     * animates, drawing goes through a hold bitmap kept by the page view; otherwise straight onto
     * the canvas. Sizes come from the native pre-sampling size, so a downsampled bitmap keeps the
     * layout of the original.
     */
    public void drawImageStyle(Canvas canvas, Bitmap bitmap,
                               float left, float top, float right, float bottom) {

        Bitmap srcBitmap = bitmap;
        RectF dst = new RectF(left, top, right, bottom);

        int style = nativeGetImageStyle();
        // A zero-sized bitmap or destination draws nothing, which also keeps the divisions below
        // away from zero.
        if (bitmap.getHeight() == 0 || bitmap.getWidth() == 0
                || dst.width() == 0 || dst.height() == 0) {
            return;
        }

        float scale = 1.0f;
        OZPageView pageView = getPageView();
        boolean isNowAnimation = false;
        boolean insertHoldBitmap = false;

        if (pageView != null) {
            isNowAnimation = getPageView().isNowAnimation();

            // When rendering input during an animation, srcBitmap becomes null and nothing below
            // is drawn.
            if (isNowAnimation) {
                if (isInputRender()) {
                    srcBitmap = null;
                    insertHoldBitmap = true;
                } else {

                    Bitmap originalBitmap = getPageView().getNowAnimationHoldBitmap(
                            this);

                    // A new hold bitmap is made when none exists or the image changed; a 2560x1000
                    // destination gives scale 0.5 and a 1280x500 hold bitmap.
                    if (originalBitmap == null || bitmap_changed) {
                        // a new hold bitmap is created, at most 1280 pixels wide or high
                        float isLimit = Math.max((int) dst.width(),
                                (int) dst.height());
                        if (isLimit > 1280) {
                            scale = 1280 / isLimit;
                        }

                        originalBitmap = Bitmap.createBitmap((int) (dst
                                .width() * scale), (int) (dst.height() * scale),
                                Bitmap.Config.ARGB_8888);
                        getPageView().setNowAnimationHoldBitmap(this,
                                originalBitmap);

                        insertHoldBitmap = true;
                    } else {
                        srcBitmap = originalBitmap;
                    }
                }
            }
            // From here scale is the page zoom, not the hold bitmap scale.
            scale = getPageView().getZoomScale();
        }

        if (srcBitmap != null) {
            Rect src = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());

            float DstWidth = dst.width();
            float DstHeight = dst.height();
            Bitmap resultBitmap = srcBitmap;

            // Layout runs for normal drawing and when filling a fresh hold bitmap; a reused hold
            // bitmap is drawn as it is.
            if ((insertHoldBitmap && !isInputRender()) || !isNowAnimation) {

                // Native size, or the bitmap size when not positive, times 0.75; transformW
                // converts back to bitmap pixels, for example native width 1000 and bitmap 500
                // give neww 750 and transformW 1.5.
                float neww = nativeGetWidthBeforeSampling();
                if (neww <= 0) {
                    neww = src.width();
                }
                neww *= 0.75f;
                float newh = nativeGetHeightBeforeSampling();
                if (newh <= 0) {
                    newh = src.height();
                }
                newh *= 0.75f;
                // nw and nh are the destination in unzoomed units, and tmpW/tmpH the slack between
                // destination and image in those units.
                float transformW = neww / src.width();
                float transformH = newh / src.height();
                float nw = DstWidth / scale;
                float nh = DstHeight / scale;
                float subnw = DstWidth / neww;
                float subnh = DstHeight / newh;
                float subNSubWidth = nw / neww;
                float subNSubHeight = nh / newh;
                float tmpW = nw - neww;
                float tmpH = nh - newh;
                float tmpw = tmpW * scale / 2;
                float tmph = tmpH * scale / 2;
                float tmpww = tmpW / 2;
                float tmphh = tmpH / 2;

                // Every branch only narrows dst or src; the drawing itself happens after the
                // switch, except for tiling.
                switch (style) {
                    case OZIMAGEPICKER_IMAGE_STYLE_NORMAL:
                    case OZIMAGEPICKER_IMAGE_STYLE_CENTERED:
                    case OZIMAGEPICKER_IMAGE_STYLE_TOPCENTER:
                    case OZIMAGEPICKER_IMAGE_STYLE_TOPRIGHT:
                    case OZIMAGEPICKER_IMAGE_STYLE_MIDDLELEFT:
                    case OZIMAGEPICKER_IMAGE_STYLE_MIDDLERIGHT:
                    case OZIMAGEPICKER_IMAGE_STYLE_BOTTOMLEFT:
                    case OZIMAGEPICKER_IMAGE_STYLE_BOTTOMCENTER:
                    case OZIMAGEPICKER_IMAGE_STYLE_BOTTOMRIGHT: {
                        int leftScale;
                        int rightScale;
                        int topScale;
                        int bottomScale;
                        // Scale pairs split the slack: 0 and 2 put all of it on one side, 1 and 1
                        // split it evenly.
                        if (style == OZIMAGEPICKER_IMAGE_STYLE_MIDDLELEFT
                                || style == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMLEFT
                                || style == OZIMAGEPICKER_IMAGE_STYLE_NORMAL) {
                            leftScale = 0;
                            rightScale = 2;
                        } else if (style == OZIMAGEPICKER_IMAGE_STYLE_MIDDLERIGHT
                                || style == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMRIGHT
                                || style == OZIMAGEPICKER_IMAGE_STYLE_TOPRIGHT) {
                            leftScale = 2;
                            rightScale = 0;
                        } else {
                            leftScale = rightScale = 1;
                        }
                        if (style == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMLEFT
                                || style == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMCENTER
                                || style == OZIMAGEPICKER_IMAGE_STYLE_BOTTOMRIGHT) {
                            topScale = 2;
                            bottomScale = 0;
                        } else if (style == OZIMAGEPICKER_IMAGE_STYLE_TOPCENTER
                                || style == OZIMAGEPICKER_IMAGE_STYLE_TOPRIGHT
                                || style == OZIMAGEPICKER_IMAGE_STYLE_NORMAL) {
                            topScale = 0;
                            bottomScale = 2;
                        } else {
                            topScale = bottomScale = 1;
                        }
                        // A smaller image shrinks dst, a larger one crops src: destination 400 at
                        // zoom 1 with neww 300 gives tmpw 50, so centered insets 50 on each side
                        // and NORMAL keeps left and moves right in by 100.
                        if (tmpW > 0) {
                            dst.left += tmpw * leftScale;
                            dst.right -= tmpw * rightScale;
                        } else {
                            src.left = (int) (-tmpww * leftScale / transformW);
                            src.right = (int) ((tmpww * rightScale + neww) / transformW);
                        }

                        if (tmpH > 0) {
                            dst.top += tmph * topScale;
                            dst.bottom -= tmph * bottomScale;
                        } else {
                            src.top = (int) (-tmphh * topScale / transformH);
                            src.bottom = (int) ((tmphh * bottomScale + newh) / transformH);
                        }
                    }
                    break;
                    case OZIMAGEPICKER_IMAGE_STYLE_SCALED_TO_FIT: {
                        break;
                    }
                    // Tiles are neww by newh scaled by zoom, drawn column by column; -j returns
                    // each column to the top.
                    case OZIMAGEPICKER_IMAGE_STYLE_TILED: {
                        float newTw = neww * scale;
                        float newTh = newh * scale;
                        Canvas drawCanvas;

                        if (insertHoldBitmap == false) {
                            drawCanvas = canvas;
                            resultBitmap = srcBitmap;
                        } else {
                            resultBitmap = getPageView()
                                    .getNowAnimationHoldBitmap(this);
                            drawCanvas = new Canvas(resultBitmap);
                            newTw *= resultBitmap.getWidth() / DstWidth;
                            newTh *= resultBitmap.getHeight() / DstHeight;
                        }

                        RectF reBounds = new RectF(0, 0, newTw, newTh);

                        // Offsetting to the component origin happens only when drawing straight
                        // onto the page canvas; a hold bitmap uses its own origin.
                        if (insertHoldBitmap == false
                                && resultBitmap == bitmap) {
                            reBounds.offset(left, top);
                        }

                        for (float i = 0; i < dst.width(); i = i + newTw) {
                            float j;
                            for (j = 0; j < dst.height(); j = j
                                    + newTh) {
                                drawCanvas.drawBitmap(srcBitmap, src, reBounds,
                                        bitmapPaint);
                                reBounds.offset(0, newTh);

                            }
                            reBounds.offset(newTw, -j);
                        }
                    }
                    break;
                    case OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH:
                    case OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH_CENTER: {
                        // fitH is the image height once its width fills dst; shorter than dst
                        // shrinks dst, taller crops src. For dst 400x200, zoom 1, neww 200 and
                        // newh 300: fitH 600, and the centered variant keeps rows 100 to 200 in
                        // neww units before dividing by transformH.
                        float fitH = subnw * newh;
                        float fullH = subNSubWidth * newh;
                        // The _CENTER variant trims evenly; the plain variant keeps the top edge.
                        if (style == OZIMAGEPICKER_IMAGE_STYLE_FIT_WIDTH_CENTER) {
                            if (fitH < DstHeight) {
                                float dy = (DstHeight - fitH) / 2;
                                dst.top += dy;
                                dst.bottom -= dy;
                            } else {
                                float dh = (fullH - nh) / fullH * newh / 2;
                                src.top = (int) (dh / transformH);
                                src.bottom = (int) ((newh - dh) / transformH);
                            }
                        } else {
                            if (fitH < DstHeight) {
                                dst.bottom = dst.top + fitH;
                            } else {
                                src.bottom = (int) ((newh - (fullH - nh) / fullH * newh) / transformH);
                            }
                        }
                    }
                    break;
                    case OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT:
                    case OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT_CENTER: {
                        // Same rule as fit width with the axes exchanged.
                        float fitW = subnh * neww;
                        float fullW = subNSubHeight * neww;
                        if (style == OZIMAGEPICKER_IMAGE_STYLE_FIT_HEIGHT_CENTER) {
                            if (fitW < DstWidth) {
                                float dx = (DstWidth - fitW) / 2;
                                dst.left += dx;
                                dst.right -= dx;
                            } else {
                                float dw = (fullW - nw) / fullW * neww / 2;
                                src.left = (int) (dw / transformW);
                                src.right = (int) ((neww - dw) / transformW);
                            }
                        } else {
                            if (fitW < DstWidth) {
                                dst.right = dst.left + fitW;
                            } else {
                                src.right = (int) ((neww - (fullW - nw) / fullW * neww) / transformH);
                            }
                        }
                    }
                    break;
                    // Keeps the aspect ratio anchored at the top-left corner, trimming only the
                    // bottom or the right side of dst.
                    case OZIMAGEPICKER_IMAGE_STYLE_FIT_ISOTROPIC: {
                        if ((right - left) * bitmap.getHeight() < (bottom - top) * bitmap.getWidth()) {
                            dst.bottom -= DstHeight
                                    - (newh * DstWidth / neww);
                        } else {
                            dst.right -= DstWidth
                                    - (neww * DstHeight / newh);
                        }
                    }
                    break;
                    default: {
                        // centered, keeping the aspect ratio
                        float tempw = DstWidth * newh;
                        float temph = DstHeight * neww;
                        if (tempw < temph) {
                            float dy = (DstHeight - tempw / neww) / 2;
                            dst.top += dy;
                            dst.bottom -= dy;
                        } else {
                            float dx = (DstWidth - temph / newh) / 2;
                            dst.left += dx;
                            dst.right -= dx;
                        }
                    }
                    break;
                }
            }

            // Maps dst into hold-bitmap coordinates, relative to left/top and scaled by hold size
            // over destination size.
            if (insertHoldBitmap &&
                    style != OZIMAGEPICKER_IMAGE_STYLE_TILED) {
                // draw into the hold bitmap used during the animation
                resultBitmap = getPageView().getNowAnimationHoldBitmap(this);
                float matchWidth = resultBitmap.getWidth() / DstWidth;
                float matchHeight = resultBitmap.getHeight() / DstHeight;
                Canvas drawCanvas = new Canvas(resultBitmap);
                drawCanvas.drawBitmap(bitmap, src,
                        new RectF((dst.left - left) * matchWidth, (dst.top - top) * matchHeight,
                                (dst.right - left) * matchWidth, (dst.bottom - top) * matchHeight),
                        bitmapPaint);
            }

            // The source bitmap is drawn directly unless tiling already drew it; a hold bitmap is
            // stretched over the whole component rectangle, and skipped when rendering input.
            if (resultBitmap == bitmap) {
                if (style != OZIMAGEPICKER_IMAGE_STYLE_TILED) {
                    canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
                }
            } else {
                if (!isInputRender()) {
                    int bw = resultBitmap.getWidth();
                    int bh = resultBitmap.getHeight();

                    Rect src2 = new Rect(0, 0, bw, bh);

                    RectF screenR = new RectF(left, top, right, bottom);

                    canvas.drawBitmap(resultBitmap, src2, screenR, bitmapPaint);
                }
            }
        }
    }

    /**
     * Dismisses a popup still showing when this object is finalized and clears isShow; exceptions
     * from the superclass are ignored.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {

        }

        if (pw != null && pw.isShowing()) {
            pw.dismiss();
            pw = null;
        }
        isShow = false;
    }

    /**
     * Closes the window only while it is shown.
     */
    public void flushInputControls() {

        if (isShow) {
            closeWindow(false);
        }
    }

    /**
     * Returns Float.MAX_VALUE until the preview has a positive scaled height; getCameraWidth does
     * the same for width.
     */
    public float getCameraHeight() {
        float height = Float.MAX_VALUE;
        if (mPreview != null && mPreview.scaledChildHeight > 0) {
            height = mPreview.scaledChildHeight;
        }
        return height;
    }

    public int getCameraType() {
        return m_cameraType;
    }

    public float getCameraWidth() {
        float width = Float.MAX_VALUE;
        if (mPreview != null && mPreview.scaledChildWidth > 0) {
            width = mPreview.scaledChildWidth;
        }
        return width;
    }

    /**
     * Returns the custom action configured for a button id, or the button's default action. A
     * reshoot id with no custom value gives ACTION_SHUTTER (1), "CLOSE" on the shoot button gives
     * ACTION_CLOSE, and an id without a case returns the id itself.
     */
    public int getCustomAction(int btnId) {
        ArrayList<String> ids = new ArrayList<>();
        int onClickAction = btnId;
        switch (btnId) {
            case OZBTN_ID_CLOSE:
                ids.add(CUSTOM_ACTION_RES_CLOSEBTN);
                ids.add(CUSTOM_ACTION_RES_CLOSEBTNR);
                onClickAction = ACTION_CLOSE;
                break;
            case OZBTN_ID_SHOOT:
                ids.add(CUSTOM_ACTION_RES_SHOOTBTN);
                ids.add(CUSTOM_ACTION_RES_SHOOTBTNR);
                onClickAction = ACTION_SHOOT;
                break;
            case OZBTN_ID_RESHOOT:
                ids.add(CUSTOM_ACTION_RES_SHOOTBTN);
                ids.add(CUSTOM_ACTION_RES_SHOOTBTNR);
                onClickAction = ACTION_SHUTTER;
                break;
            case OZBTN_ID_CHOOSE:
                ids.add(CUSTOM_ACTION_RES_CHOOSEBTN);
                ids.add(CUSTOM_ACTION_RES_CHOOSEBTNR);
                onClickAction = ACTION_CHOOSE;
                break;
            case OZBTN_ID_SAVE:
                ids.add(CUSTOM_ACTION_RES_SAVE);
                ids.add(CUSTOM_ACTION_RES_SAVER);
                onClickAction = ACTION_SAVE;
                break;
            default:
                break;
        }

        int retValue = -1;

        // The loop stops at the first key whose value matches a known word; "-1" and unknown words
        // move on to the next key.
        for (int i = 0, sz = ids.size(); i < sz; ++i) {
            String actionId = OZStorage._getCustomID(ids.get(i));
            if ("-1".equals(actionId)) {
                continue;
            }
            if (CUSTOM_ACTION_VALUE_SHOOT.equalsIgnoreCase(actionId)
                    || CUSTOM_ACTION_VALUE_SHUTTER.equalsIgnoreCase(actionId)) {
                retValue = ACTION_SHOOT;
                break;
            } else if (CUSTOM_ACTION_VALUE_CLOSE.equalsIgnoreCase(actionId)) {
                retValue = ACTION_CLOSE;
                break;
            } else if (CUSTOM_ACTION_VALUE_CHOOSE.equalsIgnoreCase(actionId)) {
                retValue = ACTION_CHOOSE;
                break;
            } else if (CUSTOM_ACTION_VALUE_SAVE.equalsIgnoreCase(actionId)) {
                retValue = ACTION_SAVE;
                break;
            }
        }
        // -1 means no key matched, so the button's own default is returned.
        if (retValue == -1) {
            return onClickAction;
        }
        return retValue;
    }

    public String getEditJSON() {
        return m_EditJsonString;
    }

    public int getEditType() {
        return m_EditType;
    }

    /**
     * The facing image is enabled only when more than one camera exists and the type allows
     * switching.
     */
    public String getFacingBGDefaultPath() {
        if (getSupportedNumberOfCameras() > 1 && getCameraType() != CAMERA_STYLE_SEAL && getCameraType() != CAMERA_STYLE_ID) {
            return BG_DEF_FACINGBTN_ENABLE;

        } else {
            return BG_DEF_FACINGBTN_DISABLE;
        }
    }

    /**
     * Returns null when m_flashMode is none of the three modes.
     */
    public String getFlashBGDefalutPath() {
        String defalutPath = null;
        if (m_flashMode == FLASH_MODE_OFF) {
            if (supportFlashModeOff) {
                defalutPath = BG_DEF_FLASHBTN_ENABLE_OFF;
            } else {
                defalutPath = BG_DEF_FLASHBTN_DISABLE_OFF;
            }
        } else if (m_flashMode == FLASH_MODE_ON) {
            if (supportFlashModeOn) {
                defalutPath = BG_DEF_FLASHBTN_ENABLE_ON;
            } else {
                defalutPath = BG_DEF_FLASHBTN_DISABLE_ON;
            }
        } else if (m_flashMode == FLASH_MODE_AUTO) {
            if (supportFlashModeAuto) {
                defalutPath = BG_DEF_FLASHBTN_ENABLE_AUTO;
            } else {
                defalutPath = BG_DEF_FLASHBTN_DISABLE_AUTO;
            }
        }
        return defalutPath;
    }

    /**
     * Creates a button with the given action and styles it for id; used both for real buttons and
     * for measuring in getImagePickerIconMargin.
     */
    public OZButton getIconButton(int id, int action, boolean isEnableSave) {
        OZButton btn = new OZButton(getContext());
        btn.setAction(action);

        return getIconButton(btn, id, isEnableSave);
    }

    /**
     * Styles btn from its action and id. With isEnableSave and an image held, a shoot action is
     * treated as reshoot. The save button is clickable only while an image is held.
     */
    public OZButton getIconButton(OZButton btn, int id, boolean isEnableSave) {

        if (btn != null) {
            int action = btn.getAction();
            // Turning shoot into 11 here makes the later % 10 map back to 1 while the background
            // path uses the reshoot images.
            if (isEnableSave && !isNullBitmap(false)) {
                if (OZBTN_ID_SHOOT == action) {
                    action = OZBTN_ID_RESHOOT;
                }
            }
            // The reshoot id always asks for the enabled-save description, which is "reshutter"
            // while an image is held and "shutter" otherwise.
            if (OZBTN_ID_RESHOOT == id) {
                btn.setContentDescription(getIconButtonContentDescription(action % 10, true));
            } else {
                btn.setContentDescription(getIconButtonContentDescription(action % 10, isEnableSave));
            }

            if (action == OZBTN_ID_SAVE) {
                if (isNullBitmap(false)) {
                    btn.setClickable(false);
                } else {
                    btn.setClickable(true);
                }

            }

            // A "reshutter" description switches to the reshoot custom resources whatever id was
            // passed.
            getOZButtonFromResouce(
                    btn,
                    getIconButtonCustomBackgroundResourcesId(ICON_BTN_CONTENT_DESCRIPTION_RESHUTTER.equals(btn.getContentDescription()) == true ? OZBTN_ID_RESHOOT : id),
                    getIconButtonDefaultBackgroundPath(action),
                    selectButtonText(action),
                    false);
            // Resource-backed buttons are sized to their drawable; text buttons lose padding, get
            // their text color and go through setOZButtonLayout.
            if (!btn.isResource()) {
                btn.setPadding(0, 0, 0, 0);
                setIconButtonTextColor(btn);
                setOZButtonLayout(btn);
            } else {
                btn.setLayoutParams(new LinearLayout.LayoutParams(
                        btn.getBackground().getIntrinsicWidth(), btn.getBackground().getIntrinsicHeight()));
            }

        }
        return btn;
    }

    /**
     * Shoot reads "reshutter" only with isEnableSave and an image held; an action without a case
     * returns null.
     */
    public String getIconButtonContentDescription(int action, boolean isEnableSave) {
        String retValue = null;
        switch (action) {
            case OZBTN_ID_SHOOT:
                if (isEnableSave && !isNullBitmap(false)) {
                    return ICON_BTN_CONTENT_DESCRIPTION_RESHUTTER;
                } else {
                    return ICON_BTN_CONTENT_DESCRIPTION_SHUTTER;
                }

            case OZBTN_ID_CHOOSE:
                return ICON_BTN_CONTENT_DESCRIPTION_CHOOSE;

            case OZBTN_ID_CLOSE:
                return ICON_BTN_CONTENT_DESCRIPTION_CLOSE;
            case OZBTN_ID_SAVE:
                return ICON_BTN_CONTENT_DESCRIPTION_SAVE;
        }
        return retValue;
    }

    /**
     * Returns the primary key and its R.drawable form; an unknown id returns null.
     */
    public String[] getIconButtonCustomBackgroundResourcesId(int id) {
        String resourceId = null;
        String retValue[] = null;
        switch (id) {
            case OZBTN_ID_CLOSE:
                resourceId = CUSTOM_BG_RES_CLOSEBTN;
                retValue = new String[]{resourceId, CUSTOM_BG_RES_CLOSEBTNR};
                break;
            case OZBTN_ID_SHOOT:
                resourceId = CUSTOM_BG_RES_SHOOTBTN;
                retValue = new String[]{resourceId, CUSTOM_BG_RES_SHOOTBTNR};
                break;
            case OZBTN_ID_RESHOOT:
                resourceId = CUSTOM_BG_RES_RESHOOTBTN;
                retValue = new String[]{resourceId, CUSTOM_BG_RES_RESHOOTBTNR};
                break;
            case OZBTN_ID_CHOOSE:
                resourceId = CUSTOM_BG_RES_CHOOSEBTN;
                retValue = new String[]{resourceId, CUSTOM_BG_RES_CHOOSEBTNR};
                break;
            case OZBTN_ID_SAVE:
                if (isNullBitmap(false)) {
                    resourceId = CUSTOM_BG_RES_SAVEBTN_D;
                    retValue = new String[]{resourceId, CUSTOM_BG_RES_SAVEBTNR_D};
                } else {
                    resourceId = CUSTOM_BG_RES_SAVEBTN;
                    retValue = new String[]{resourceId, CUSTOM_BG_RES_SAVEBTNR};
                }
                break;
            default:
                break;
        }
        return retValue;
    }

    /**
     * Uses the H images when the row is horizontal or isLanguage_US holds; save swaps to the
     * disabled images while no image is held; an unknown id returns null.
     */
    public String getIconButtonDefaultBackgroundPath(int id) {
        String path = null;
        boolean isS = isHorizontal();
        boolean isLU = isLanguage_US();
        switch (id) {
            case OZBTN_ID_CLOSE:
                if (isS || isLU) {
                    path = BG_DEF_CLOSEBTN_H;
                } else {
                    path = BG_DEF_CLOSEBTN_V;
                }
                break;
            case OZBTN_ID_SHOOT:
                if (isS || isLU) {
                    path = BG_DEF_SHOOTBTN_H;
                } else {
                    path = BG_DEF_SHOOTBTN_V;
                }

                break;
            case OZBTN_ID_RESHOOT:
                if (isS || isLU) {
                    path = BG_DEF_RESHOOTBTN_H;
                } else {
                    path = BG_DEF_RESHOOTBTN_V;
                }
                break;
            case OZBTN_ID_CHOOSE:
                if (isS || isLU) {
                    path = BG_DEF_CHOOSEBTN_H;
                } else {
                    path = BG_DEF_CHOOSEBTN_V;
                }
                break;
            case OZBTN_ID_SAVE:
                if (isNullBitmap(false)) {
                    if (isS || isLU) {
                        path = BG_DEF_SAVEBTND_H;
                    } else {
                        path = BG_DEF_SAVEBTND_V;
                    }
                } else {
                    if (isS || isLU) {
                        path = BG_DEF_SAVEBTN_H;
                    } else {
                        path = BG_DEF_SAVEBTN_V;
                    }

                }
                break;
        }

        return path;
    }

    /**
     * Maps slots to ids: OZButton1 shoot, OZButton3 choose, OZButton4 save, and OZButton2 or any
     * other button close.
     */
    public int getIconButtonId(OZButton obj) {
        if (obj == OZButton1) {
            return OZBTN_ID_SHOOT;
        } else if (obj == OZButton3) {
            return OZBTN_ID_CHOOSE;
        } else if (obj == OZButton4) {
            return OZBTN_ID_SAVE;

        } else {
            return OZBTN_ID_CLOSE;
        }
    }

    /**
     * These margins come from static OZStorage fields written by setIconMargin, so they reflect
     * the last picker that computed them.
     */
    public int getIconFlashButtonHeightMargin() {
        return OZStorage.m_ImagePickerFlashButtonMargin.y;
    }

    public int getIconMargin() {
        return OZStorage.m_ImagePickericonMargin.y;
    }

    public int getIconPrevNextMargin() {
        return OZStorage.m_ImagePickerPrevNexticonMargin.y;
    }

    public int getIconPrevNextWidthMargin() {
        return OZStorage.m_ImagePickerPrevNexticonMargin.x;
    }

    public int getIconWidthMargin() {
        return OZStorage.m_ImagePickericonMargin.x;
    }

    public int getLastFrameCount() {
        return lastFrameCount;
    }

    /**
     * Puts the picker's own next-button key in front of the superclass keys; predicate true
     * selects the disabled key. Superclass [a, b] becomes [picker key, a, b].
     * getPrevButtonCustomBGResourceId does the same for the previous button.
     */
    @Override
    public String[] getNextButtonCustomBGResourceId(boolean predicate) {
        String[] retValue = super.getNextButtonCustomBGResourceId(predicate);
        String[] rValue = new String[retValue.length + 1];
        rValue[0] = predicate != true ? CUSTOM_BG_RES_IMAGEPICKER_NEXTBTN_ENABLE
                : CUSTOM_BG_RES_IMAGEPICKER_NEXTBTN_DISABLE;
        for (int i = 1; i < rValue.length; ++i) {
            rValue[i] = retValue[i - 1];
        }
        return rValue;
    }

    @Override
    public String[] getPrevButtonCustomBGResourceId(boolean predicate) {
        String[] retValue = super.getPrevButtonCustomBGResourceId(predicate);
        String[] rValue = new String[retValue.length + 1];
        rValue[0] = predicate != true ? CUSTOM_BG_RES_IMAGEPICKER_PREVBTN_ENABLE
                : CUSTOM_BG_RES_IMAGEPICKER_PREVBTN_DISABLE;
        for (int i = 1; i < rValue.length; ++i) {
            rValue[i] = retValue[i - 1];
        }
        return rValue;
    }

    /**
     * Calls Camera.getNumberOfCameras through reflection and returns 0 on any failure, which
     * disables the facing button.
     */
    public int getSupportedNumberOfCameras() {
        int numberOfCameras = 0;
        try {
            Class<?> cls = Class.forName("android.hardware.Camera");
            Method m = cls.getMethod("getNumberOfCameras");

            if (m != null) {
                numberOfCameras = (Integer) m.invoke(null, (Object[]) null);
            }
        } catch (ClassNotFoundException cnfe) {

        } catch (NoSuchMethodException nsme) {

        } catch (Exception e) {

        }

        return numberOfCameras;

    }

    /**
     * Adds m_tooltipHeight only when the component has a tooltip, otherwise 0.
     */
    public int getTooltipHeight() {
        int height = 0;

        if (hasTooltip()) {
            height += m_tooltipHeight;
        }
        return height;
    }

    public int getTooltipLayoutHeightMargin() {

        return getTooltipHeight();
    }

    /**
     * Opens the image merge dialog for bm, sized to the component's current bounds.
     */
    public void imageRotate(Bitmap bm, String oid) {
        imm = new ImageMergeManager(getContext(), mAttachInterface,
                82, bm, oid);

        imm.setProperty((int) (m_right - m_left),
                (int) (m_bottom - m_top));
        imm.showDialog();

    }

    /**
     * Replaces the preview view with a new one bound to the current camera; setPreviewView
     * attaches it to this component.
     */
    public void initPreviewView() {

        // The old preview is removed from its parent first, so two preview views are never
        // attached at once.
        if (mPreview != null && mPreview.getParent() != null) {
            callPostPageViewRequestFocus();
            ((ViewGroup) mPreview.getParent()).removeView(mPreview);
        }

        mPreview = new OZImagePickerView(getContext(), this);
        mPreview.setFocusable(true);
        mPreview.setFocusableInTouchMode(true);
        mPreview.setOnKeyListener(new ImagePickerKeyListener(this));
        mPreview.setCamera(mCamera);
    }

    /**
     * Reads under this object's monitor so preview, focus and UI threads see the latest value.
     */
    public boolean isAutoFocusCallBackFlag() {
        synchronized (this) {
            return this.__autoFocusCallBackFlag;
        }
    }

    /**
     * True unless the shoot action is "refocusing" in any case; m_shoowAction must not be null.
     */
    public boolean isForceShoot() {
        return !m_shoowAction.equalsIgnoreCase("refocusing");
    }

    /**
     * Positions 1 to 4 are horizontal; 5 (viewer middle) is not.
     */
    public boolean isHorizontal() {
        return m_ImagePickerIconPos == IMAGEPICKERICONPOS_VIEWERTOP || m_ImagePickerIconPos == IMAGEPICKERICONPOS_VIEWERBOTTOM || m_ImagePickerIconPos == IMAGEPICKERICONPOS_CAMERATOP || m_ImagePickerIconPos == IMAGEPICKERICONPOS_CAMERABOTTOM;
    }

    public boolean isMiddle() {
        return m_ImagePickerIconPos == IMAGEPICKERICONPOS_VIEWERMIDDLE;
    }

    public boolean isNullBitmap() {
        return isNullBitmap(true);
    }

    /**
     * With bOriginal true, seal and ID types never count as empty. Otherwise empty means no bitmap
     * and the value marked empty; a bitmap alone or a non-empty flag both make it false.
     */
    public boolean isNullBitmap(boolean bOriginal) {
        if (bOriginal) {
            if (getCameraType() == CAMERA_STYLE_SEAL
                    || getCameraType() == CAMERA_STYLE_ID) {
                return false;
            }
        }
        return (bitmap == null && isValueEmpty);

    }

    /**
     * The keyboard counts as open when it has size, text is being accepted or the edit tooltip
     * shows, but never while another component's dialog is open.
     */
    @Override
    public boolean isOpenKeyboard() {
        return (OZStorage.getKeyBoardSize(getContext()) > 0
                || isAcceptiongText() || isShowEditTextTooltip()) && !(getOpenDialogComponent() != null);

    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    /**
     * Adds ll to the container for m_prevNextIconPosition; the camera-top container gets padding
     * only when prev/next buttons show, the camera-bottom container always. The container for the
     * chosen position must exist.
     */
    public void linearLayoutPreNextSetting(LinearLayout ll) {
        switch (m_prevNextIconPosition) {
            case IMAGEPICKERPREVNEXTICONPOS_VIEWERTOP:
            case IMAGEPICKERPREVNEXTICONPOS_VIEWERTOP_LEFT:
                linearLayoutViewerTop.addView(ll);
                break;
            case IMAGEPICKERPREVNEXTICONPOS_VIEWERBOTTOM:
            case IMAGEPICKERPREVNEXTICONPOS_VIEWERBOTTOM_LEFT:
                linearLayoutViewerBottom.addView(ll);
                break;
            case IMAGEPICKERPREVNEXTICONPOS_CAMERATOP:
            case IMAGEPICKERPREVNEXTICONPOS_CAMERATOP_LEFT:
                linearLayoutSignTop.addView(ll);
                // Camera-top rows sit at the bottom of their container, next to the preview;
                // camera-bottom rows sit at the top.
                if (isShowPrevNextBtn()) {
                    linearLayoutSignTop.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
                }
                linearLayoutSignTop.setGravity(Gravity.BOTTOM);
                break;
            case IMAGEPICKERPREVNEXTICONPOS_CAMERABOTTOM:
            case IMAGEPICKERPREVNEXTICONPOS_CAMERABOTTOM_LEFT:
                linearLayoutSignBottom.addView(ll);
                linearLayoutSignBottom.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
                linearLayoutSignBottom.setGravity(Gravity.TOP);
                break;

            default:
                break;
        }
    }

    /**
     * Adds the button row to the container for m_ImagePickerIconPos; the middle position and
     * unknown values add nothing here.
     */
    public void linearLayoutSetting(LinearLayout ll) {
        switch (m_ImagePickerIconPos) {
            case IMAGEPICKERICONPOS_VIEWERTOP:
                linearLayoutViewerTop.addView(ll);

                break;
            case IMAGEPICKERICONPOS_VIEWERBOTTOM:
                linearLayoutViewerBottom.addView(ll);
                break;
            case IMAGEPICKERICONPOS_CAMERATOP:
                linearLayoutSignTop.addView(ll);
                linearLayoutSignTop.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
                linearLayoutSignTop.setGravity(Gravity.BOTTOM);
                break;
            case IMAGEPICKERICONPOS_CAMERABOTTOM:
                linearLayoutSignBottom.addView(ll);
                linearLayoutSignBottom.setPadding(0, OZStorage.padding_10, 0, OZStorage.padding_10);
                linearLayoutSignBottom.setGravity(Gravity.TOP);
                break;
            case IMAGEPICKERICONPOS_VIEWERMIDDLE:
                break;
            default:
                break;
        }
    }

    /**
     * Counts calls and, each time at least 1,000,000,000 ns (one second) have passed since
     * startTime, publishes the count to lastFrameCount and restarts.
     */
    public void logFrame()

    {

        frames++;
        // Once a second passes we log our number of frames, and reset the counter.
        if (System.nanoTime() - startTime >= 1000000000) {
            lastFrameCount = frames;
            frames = 0;
            startTime = System.nanoTime();
        }
    }

    /**
     * Native entry points. nativeCameraPreview takes the force-shutter flag and a preview mode:
     * normal frames pass 0 and 1, the ID capture frame passes the stored force flag and 0.
     */
    public native Bitmap nativeApplyImageFilter(byte[] data, int width, int height);

    public native void nativeCameraPicture(byte[] data, int x, int y, int width, int height, int bitmapWidth,
            int bitmapHeight, int rotation, int cameraType, int quality, int dpi, int compWidth, int compHeight,
            boolean isUserShutter);

    public native void nativeCameraPreview(Bitmap bitmap, byte[] data, int previewWidth, int previewHeight,
            int offsetLeft, int offsetTop, int bitmapWidth, int bitmapHeight, int rotation, int cameraType,
            int focused, int onceFocused, int forceShutter, int previewMode);

    public native void nativeChoiceID();

    public native void nativeClearInputImage();

    public native void nativeCloseToolbars();

    public native String nativeGetCompJson();

    public native int nativeGetFacingMode();

    public native int nativeGetFlashMode();

    public native int nativeGetForceShutterResult(int width, int height);

    public native int nativeGetHeightBeforeSampling();

    public native int nativeGetImageStyle();

    public native byte[] nativeGetJpgData();

    public native int nativeGetWidthBeforeSampling();

    public native void nativeImageFilterBitmapClear();

    public native boolean nativeIsMemo();

    public native boolean nativeIsSealOK();

    public native void nativeOnBeginZoomSignButton();

    public native void nativeOnImageBitmap(Bitmap bitmap);

    public native void nativeOnMoveComponent();

    public native void nativeOnSaveImagePicker(boolean isEmpty);

    public native void nativeOnSelectePaperIds(int index);

    public native void nativeOnSelectedGallery(int width, int height);

    public native String nativeSave(String path);

    public native void nativeSetComponentBounds();

    public native void nativeSetIgnoreDrawing(boolean ignore);

    public native void nativeSetImagePickerFacingMode(int mode);

    public native void nativeSetImagePickerFlashMode(int mode);

    public native void nativeSetJsonObject(String json);

    public native void nativeShowEditMode();

    public native void nativeUpdateImagePickerBitmap(byte[] data, int length, String format, boolean isEdited);

    public native void nativeUpdateValue();

    /**
     * Entry point for a tap. Disabled or non-form components only reset status and highlight. An
     * edit-only component with CAMERA_STYLE_ALL opens the image editor. Otherwise the click goes
     * to the ID flow or to realOnClick, provided no other component dialog blocks it and no popup
     * or click is active.
     */
    public void onClick() {
        if (getComponentEnabled() && isEform()) {

            if (getPageView() != null) {
                getPageView().closeVideoPlayingComponent();
            }

            // The editor dialog uses the stored editableBitmap, and the screen orientation is
            // locked while it is open; the previous value is kept in backup_screen_orientation.
            if (getEditType() == EDIT_TYPE_EDITONLY && getCameraType() == CAMERA_STYLE_ALL) {

                nativeOnFocus(true);
                nativeUpdateValue();
                final Dialog dialog = new Dialog(getContext(),
                        android.R.style.Theme_Translucent_NoTitleBar);

                m_imageEdit = new AEditableBaseView(getContext(), m_right - m_left, m_bottom - m_top, this, editableBitmap, dialog, new ImagePickerConnector(this));

                dialog.setContentView(m_imageEdit);

                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                dialog.show();
                dialog.setOnDismissListener(new ImagePickerDismissListener(this));
                // lock the screen orientation while editing
                backup_screen_orientation = ((Activity) getContext()).getRequestedOrientation();
                ((Activity) getContext()).setRequestedOrientation(OZStorage.getLockScreenOrientation((Activity) getContext()));
                return;
            } else {

                // When rendering input, another open component is closed instead; either way this
                // click ends here.
                if (!ableOpenInputComponentDialog()) {
                    // another input component is open: close it when rendering input
                    if (isInputRender() && getOpenDialogComponent() != this)
                    {
                        onCloseInputComponent(false);
                    }
                    return;
                }

                // A popup or pending click blocks the tap, except when returning from the gallery.
                if ((pw != null || isClicked)
                        && !isStartGallayForNotClosePopup) {
                    return;
                }

                // ID cameras report the click and focus to the native side and then call
                // nativeChoiceID, unless status 64 or 32 closes the dialog again.
                if (getCameraType() == CAMERA_STYLE_ID) {
                    if (isClicked) {
                        return;
                    }

                    openInputComponentDialog(this);
                    nativeOnClick(!isStatus(1));
                    updateHighlightRect();
                    boolean isNoFocus = isStatus(new int[]{64, 32});
                    if (!isNoFocus) {
                        nativeOnFocus(true);
                    }
                    // The status is tested again after nativeOnFocus(true), so a status set during
                    // that call also closes the dialog.
                    if (isNoFocus
                            || isStatus(new int[]{64, 32})) {
                        if (!isNoFocus) {
                            nativeOnFocus(false);
                        }
                        closeInputComponentDialog();
                        postDelayed(new ImagePickerScrollEndRunnable(this),
                                300);
                    } else {
                        nativeChoiceID();
                    }

                } else {
                    realOnClick();
                }
            }

        } else {
            // Status 0 clears every status flag.
            setStatus(0);
            clearHighlightRect();
        }

    }

    /**
     * Re-applies orientation to the ID dialog for portrait or landscape changes before the
     * superclass handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (mIDPopupDlg != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onDialogChangeOrientation(mIDPopupDlg);
            }

        }
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Stores the new size, which showWindow uses for the popup. A real size change closes a
     * showing popup and, when the page view reports a device rotation, sets isRotation for the
     * next animation.
     */
    public void onGingerbreadSizeChanged(int width, int height, int oldw, int oldh) {
        m_w = width;
        m_h = height;

        if (m_w != oldw || m_h != oldh) {

            if (pw != null && pw.isShowing()) {
                closeWindow(false);

                try {
                    // A missing page view throws here; the error is logged and the previous
                    // rotation state stays.
                    isDeviceRotation = getPageView().isDeviceRotation;
                } catch (Throwable ex) {
                    Log.e("OZViewer", "Rotation Error : " + ex.getLocalizedMessage(), ex);
                }

                if (isDeviceRotation) {
                    isRotation = true;
                }


            }
        }
    }

    /**
     * Camera callback. Frames are dropped until the window shows and the preview has started. With
     * a worker thread, the frame is copied under frameLock and sent to its handler; otherwise,
     * while no target is found, a preview runnable is posted to the UI thread.
     */
    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {

        if (!isShow) {
            return;
        }

        if (!startPreview) {
            return;
        }

        // isCloseHandler stops sending once closeHandler has asked the thread to exit.
        if (sealHandler != null && !isCloseHandler) {
            try {
                // tryLock never blocks the camera thread; a busy lock drops the frame with a
                // warning.
                if (frameLock.tryLock()) {
                    try {
                        // copy the camera buffer and hand it to the worker thread
                        System.arraycopy(data, 0, previewCopiedBuffer, 0, data.length);
                        sealHandler.obtainMessage(sealMessage, previewCopiedBuffer).sendToTarget();
                    } finally {
                        frameLock.unlock();
                    }
                } else {
                    Log.w("OZViewer", "[WARN] deplicate call on preview frame.");
                }
            } catch (RuntimeException e) {

            }
        } else if (!m_isFound) {
            // The raw frame is not passed along; the runnable works on the component's own state.
            post(new ImagePickerPreviewRunnable(this));
        }
    }

    /**
     * Runs one preview frame through the native side. Creates preview_bitmap on the first frame,
     * consumes the once-focused flag, and either captures on an armed ID force shutter or draws
     * the frame and posts a buffer runnable.
     */
    public void onPreviewFrameInternal(byte[] data) {
        if (!isShow) {
            return;
        }

        if (!startPreview) {
            return;
        }

        int cntType = getCameraType();

        if (mPreview == null || mPreview.mPreviewSize == null || preview_close) {
            return;
        }
        // Geometry is computed once per preview bitmap; dropping the bitmap, as reshoot and
        // release do, recomputes it.
        if (preview_bitmap == null) {

            preview_width = mPreview.previewWidth;
            preview_height = mPreview.previewHeight;

            // Offsets convert the preview view's inset to frame pixels and are trimmed from both
            // sides: frame width 1280, scaled width 1280 and posLeft 80 give offset 80 and bitmap
            // width 1280 - 160 = 1120. The top offset also uses the width ratio.
            float chRatioW = (float) preview_width
                    / mPreview.scaledChildWidth;
            previewOffsetLeft = Math.round(mPreview.posLeft
                    * chRatioW);
            previewOffsetTop = Math.round(mPreview.posTop
                    * chRatioW);
            preview_bitmap_width = preview_width - previewOffsetLeft
                    - previewOffsetLeft;
            preview_bitmap_height = preview_height - previewOffsetTop
                    - previewOffsetTop;

            // The swap happens after the bitmap size is computed, so only the sizes passed to the
            // native side follow the rotation.
            if (mPreview.rotationResult == (90)
                    || mPreview.rotationResult == (270)) {
                preview_width = mPreview.previewHeight;
                preview_height = mPreview.previewWidth;
            }

            preview_bitmap = Bitmap.createBitmap(
                    preview_bitmap_width, preview_bitmap_height,
                    Bitmap.Config.RGB_565);
            Log.d("OZViewer", "preview_bitmap_width=" + preview_bitmap_width + ", preview_bitmap_height=" + preview_bitmap_height);

        }

        // The once-focused flag is read and reset here, so the native side sees 1 for exactly one
        // frame.
        int isOnceFocused = m_isOnceFocused;
        if (isOnceFocused == 1) {
            m_isOnceFocused = 0;
        }
        // Read once before locking, so a change during this frame takes effect on the next one.
        int isForceShutter = m_isForceShutter;
        synchronized (this) {
            boolean shoot = true;
            frameLock.lock();
            try {
                // An armed ID force shutter captures only when nativeGetForceShutterResult returns
                // 1; the result is stored in m_isForceShutterDummyID for takeID_Picture's beep.
                boolean iDCondition = cntType == CAMERA_STYLE_ID && isForceShutter == 1;
                if (iDCondition) {
                    int result = nativeGetForceShutterResult(preview_bitmap_width, preview_bitmap_height);

                    iDCondition = result == 1;

                    System.out.println("Force Shutter Flag====" + iDCondition);
                }
                // Always written, so a frame that does not capture clears it.
                m_isForceShutterDummyID = iDCondition;

                // Capture path: preview stops with startPreview left true, the frame goes to the
                // native side in mode 0, the preview bitmap is dropped, the worker thread stops
                // and action fires the shutter.
                if (iDCondition) {
                    stopPreview(false);

                    System.out.println("ID shutter action begin");

                    nativeCameraPreview(
                            preview_bitmap, data,
                            preview_width, preview_height,
                            previewOffsetLeft,
                            previewOffsetTop,
                            preview_bitmap_width,
                            preview_bitmap_height,
                            mPreview.rotationResult,
                            getCameraType(), m_isFocused, isOnceFocused, isForceShutter, 0);

                    if (preview_bitmap != null) {
                        preview_bitmap.recycle();
                    }
                    preview_bitmap = null;
                    m_isFound = true;

                    setAutoFocusCallBackFlag(false);
                    closeHandler();
                    action();
                    IDGuideInit();
                    setAutoFocusCallBackFlag(false);
                    m_isForceShutter = 0;
                    System.out.println("ID shutter action end");
                    return;
                }

                // Normal frame: force flag 0 and preview mode 1.
                nativeCameraPreview(
                        preview_bitmap, data,
                        preview_width, preview_height,
                        previewOffsetLeft,
                        previewOffsetTop,
                        preview_bitmap_width,
                        preview_bitmap_height,
                        mPreview.rotationResult,
                        getCameraType(),
                        m_isFocused, isOnceFocused, 0, 1);

                // For seal, the frame array itself (not a copy) is kept when nativeIsSealOK
                // accepts it, for the shutter runnable to use.
                if (getCameraType() == CAMERA_STYLE_SEAL) {
                    if (nativeIsSealOK()) {
                        previewSealOKBuffer = data;
                    }
                } else if (cntType == CAMERA_STYLE_ID && m_pictureSuccess) {
                    // After a successful ID picture the preview bitmap is dropped and no buffer
                    // runnable is posted.
                    if (preview_bitmap != null) {
                        preview_bitmap.recycle();
                    }
                    preview_bitmap = null;
                    shoot = false;
                }
            } finally {
                frameLock.unlock();
            }

            // The buffer runnable is posted while still holding this object's monitor, but it runs
            // later on the UI thread.
            if (shoot) {
                post(new CameraBufferRunnable(this));
            }
        }
        repaint();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        onGingerbreadSizeChanged(w, h, oldw, oldh);

        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Schedules a PickerDismissRunnable 300 ms out and counts it; once the count reaches 6 nothing
     * more is scheduled and the count resets.
     */
    public void postDelayedDismiss() {
        if (postCount == 6) {
            postCount = 0;
        } else {
            postDelayed(new PickerDismissRunnable(this), 300);
            ++postCount;
        }
    }

    /**
     * Draws the component on the page canvas within a clip to its bounds. Seal previews are
     * letterboxed, an empty component shows its caption, and a held bitmap is drawn on white
     * through drawImageStyle.
     */
    @Override
    public void realDraw(Canvas canvas, float left, float top, float right, float bottom,
                         float pageScale, int topOffset, Typeface type) {

        // A component clipped out of the page draws nothing, so the page does not paint over the
        // camera area.
        if (getPageView() != null && getPageView().hasCompClip(this)) {
            return;
        }

        OZTypeface typeface = new OZTypeface(canvas, type);

        setComponentBounds(left, top, right, bottom, pageScale);

        if (isHighlightMode() && !_isDispose) {
            drawHighlightRect(canvas, left, top, right, bottom, pageScale,
                    topOffset, type);

        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);

        // Seal preview: bitmap 400x300 in 200x200 gives 60000 < 80000, so dy = (200 - 150) / 2 =
        // 25 on top and bottom.
        if (mPreview != null && preview_bitmap != null
                && getCameraType() == CAMERA_STYLE_SEAL) {
            RectF dst = new RectF(left, top, right, bottom);
            if (preview_bitmap.getHeight() * (right - left) < preview_bitmap
                    .getWidth() * (bottom - top)) {
                float dy = ((bottom - top) - preview_bitmap.getHeight()
                        * (right - left) / preview_bitmap.getWidth()) / 2;
                dst.top += dy;
                dst.bottom -= dy;
            } else {
                float dx = ((right - left) - preview_bitmap.getWidth()
                        * (bottom - top) / preview_bitmap.getHeight()) / 2;
                dst.left += dx;
                dst.right -= dx;
            }
            Rect src = new Rect(0, 0, preview_bitmap.getWidth(),
                    preview_bitmap.getHeight());
            canvas.drawBitmap(preview_bitmap, src, dst, bitmapPaint);
        } else if (isNullBitmap(false)) {
            // When rendering input, the caption is not drawn here.
            if (!isInputRender()) {
                drawButton(canvas, left, top, right, bottom, pageScale,
                        topOffset, typeface);
            }
        } else if (bitmap != null) {
            canvas.drawColor(Color.WHITE);

            drawImageStyle(canvas, bitmap, left, top, right, bottom);

        }
        // Cleared after every draw, so drawImageStyle sees a changed bitmap for one frame only.
        bitmap_changed = false;
        canvas.restore();

    }

    /**
     * Releases the camera and drops the preview bitmap. For seal and ID types the worker thread is
     * stopped even when no camera is held, and startPreview is always cleared.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            // The buffered callback is removed before release so no frame arrives for a released
            // camera.
            if (getCameraType() == CAMERA_STYLE_CENTER
                    || getCameraType() == CAMERA_STYLE_SEAL
                    || getCameraType() == CAMERA_STYLE_ID) {
                previewBuffer = null;
                previewCopiedBuffer = null;
                mCamera.setPreviewCallbackWithBuffer(null);
            }
            if (getCameraType() == CAMERA_STYLE_SEAL
                    || getCameraType() == CAMERA_STYLE_ID) {
                setCameraShutterSound(true);
            }
            mCamera.release();
            mCamera = null;
            if (preview_bitmap != null) {
                preview_bitmap.recycle();
            }
            preview_bitmap = null;
        }
        // closeHandler runs once per thread, so repeated releases do not resend the exit message.
        if (getCameraType() == CAMERA_STYLE_SEAL
                || getCameraType() == CAMERA_STYLE_ID) {
            closeHandler();
        }
        startPreview = false;
    }

    /**
     * Frees preview, camera and both bitmaps, clears shutter and preview flags, and turns clipping
     * off.
     */
    public void removeAllObject() {
        if (mPreview != null) {
            mPreview.removeAllObject();
        }
        mPreview = null;
        if (mCamera != null) releaseCamera();

        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = null;

        if (preview_bitmap != null) {
            preview_bitmap.recycle();
        }
        preview_bitmap = null;
        onShutter = false;
        startPreview = false;
        setClipping(false);
    }

    /**
     * Removal is posted to the UI thread and only when the view has a parent.
     */
    @Override
    public void removeFromParent() {
        if (getParent() != null) {
            post(new ImagePickerRemoveRunnable(this));
        }
    }

    /**
     * Returns the H or V caption key for a button id; an id without a case returns null.
     */
    public String selectButtonText(int id) {
        String defaultText = null;
        String defaultVText = null;
        switch (id) {
            case OZBTN_ID_SHOOT:
                defaultText = TEXT_RES_DEF_HSHUTTER;
                defaultVText = TEXT_RES_DEF_VSHUTTER;
                break;
            case OZBTN_ID_CHOOSE:
                defaultText = TEXT_RES_DEF_HCHOOSE;
                defaultVText = TEXT_RES_DEF_VCHOOSE;
                break;
            case OZBTN_ID_CLOSE:
                defaultText = TEXT_RES_DEF_HCLOSE;
                defaultVText = TEXT_RES_DEF_VCLOSE;
                break;
            case OZBTN_ID_SAVE:
                defaultText = TEXT_RES_DEF_HSAVE;
                defaultVText = TEXT_RES_DEF_VSAVE;
                break;
            case OZBTN_ID_RESHOOT:
                defaultText = TEXT_RES_DEF_HRESHUTTER;
                defaultVText = TEXT_RES_DEF_VRESHUTTER;
                break;
            default:
                break;
        }
        return selectButtonText(defaultText, defaultVText);
    }

    /**
     * _h when the row is horizontal or isLanguage_US holds, otherwise _v.
     */
    public String selectButtonText(String _h, String _v) {
        return isHorizontal() || isLanguage_US() ? _h : _v;
    }

    public void setAutoFocusCallBackFlag(boolean flag) {
        synchronized (this) {
            this.__autoFocusCallBackFlag = flag;
        }

    }

    /**
     * A null bitmap is only logged; otherwise the image goes to the merge dialog with the given
     * id.
     */
    public void setBitmapActivityResult(Bitmap bitmap_, String id) {

        if (bitmap_ == null) {
            DFUtils.d("bitmap is null");
        } else {
            imageRotate(bitmap_, id);
        }

    }

    public void setCameraAllowZoom(boolean allowZoom) {
        m_isCameraAllowZoom = allowZoom;
    }

    public void setCameraDPI(int CameraDPI) {
        m_dpi = CameraDPI;
    }

    public void setCameraShowToolbar(boolean showToolbar) {
        m_showToolbar = showToolbar;
    }

    public void setCameraToolbarFacing(boolean showBtn) {
        m_showFacingBtn = showBtn;
    }

    public void setCameraToolbarFlash(boolean showBtn) {
        m_showFlashBtn = showBtn;
    }

    /**
     * Any type other than SEAL or ID becomes CAMERA_STYLE_ALL.
     */
    public void setCameraType(int cameraType) {
        if (cameraType == CAMERA_STYLE_SEAL || cameraType == CAMERA_STYLE_ID) {
            m_cameraType = cameraType;
        } else {
            m_cameraType = CAMERA_STYLE_ALL;
        }
    }

    public void setChildComponentBounds(float cl, float ct, float cr, float cb) {

        m_cLeft = cl;
        m_cTop = ct;
        m_cRight = cr;
        m_cBottom = cb;

    }

    /**
     * ALL and ID types clip the page at the child bounds set by setChildComponentBounds; turning
     * clipping on for ID also re-enables preview drawing. Seal only re-enables preview drawing and
     * ignores a request to turn clipping off.
     */
    public void setClipping(boolean clipping) {
        if (getCameraType() == CAMERA_STYLE_ALL
                || getCameraType() == CAMERA_STYLE_ID) {
            OZPageView pageView = getPageView();
            if (clipping && pageView != null) {
                pageView.setCompClip(this, new Rect((int) m_cLeft,
                        (int) m_cTop, (int) m_cRight, (int) m_cBottom));
                if (getCameraType() == CAMERA_STYLE_ID) {
                    preview_close = false;
                }
            } else if (pageView != null) {
                pageView.setCompClip(this, null);
            }
        } else if (clipping) {

            // Seal never sets a page clip; only the preview flag changes.
            preview_close = false;
        }
    }

    public void setCompSize(float compWidth, float compHeight) {
        m_compWidth = compWidth;
        m_compHeight = compHeight;
    }

    /**
     * Edit-only components with CAMERA_STYLE_ALL store the image for the editor; the editor view
     * must exist when isEditableImageView is set. Other components replace the drawn bitmap,
     * record whether the value is empty, mark the bitmap changed and re-skin the save button.
     */
    public void setComponentBitmap(final Bitmap bitmap_, boolean isEmpty) {
        if (getEditType() == EDIT_TYPE_EDITONLY && getCameraType() == CAMERA_STYLE_ALL) {
            editableBitmap = null;
            if (bitmap_ != null) {
                editableBitmap = bitmap_;
            }

            if (isEditableImageView && bitmap_ != null) {
                m_imageEdit.showEditableImageView(editableBitmap);
            }
        } else {

            bitmap = null;
            if (bitmap_ != null) {
                bitmap = bitmap_;
            }

            // isEmpty is kept apart from the bitmap because isNullBitmap needs both a null bitmap
            // and an empty value.
            isValueEmpty = isEmpty;
            bitmap_changed = true;
            changeSaveBtnBG();
        }
    }

    /**
     * Copies the component's background color, alpha and text color into the button paints after
     * the superclass stores them.
     */
    @Override
    public void setComponentColor(int bg, int stroke, int alpha, boolean strokeType) {

        super.setComponentColor(bg, stroke, alpha, strokeType);

        drawBtnRectPaint.setColor(getComponentBackGroundColor());
        drawBtnRectPaint.setAlpha(getComponentBackGroundAlpha());
        drawBtnTextPaint.setColor(getComponentTextColor());
    }

    public void setComponentEdit(int editType, String json) {
        m_EditType = editType;
        m_EditJsonString = json;
    }

    /**
     * Tokens are rebuilt only when the new gravity changes the reverse-token setting.
     */
    public void setComponentGravity(int gravity, boolean isEform, float componentWidth, float componentHeight) {
        boolean oldIsReverse = isReverseTextToken(getComponentGravity());
        setComponentTextGravity(gravity);

        boolean newIsReverse = isReverseTextToken(getComponentGravity());

        if (oldIsReverse != newIsReverse) {
            m_text_tokens = getTextToken(m_text, newIsReverse);
        }

        setIsEform(isEform);

        m_sWidth = componentWidth;
        m_sHeight = componentHeight;
    }

    /**
     * The caption is tokenized for the current gravity; setComponentGravity rebuilds tokens when
     * that gravity changes.
     */
    public void setComponentText(String text) {
        m_text = text;
        boolean isReverse = isReverseTextToken(getComponentGravity());
        m_text_tokens = getTextToken(m_text, isReverse);
    }

    /**
     * The absolute value keeps the size positive: 40 and -0.5 give 20.
     */
    public void setComponentTextSize(float bmHeight, float f) {
        m_textSize = Math.abs(bmHeight * f);
    }

    public void setEditableFormat(boolean isJPEG) {
        mEditableFormatIsJPEG = isJPEG;
    }

    public void setEditableImageView(boolean isEdit) {
        isEditableImageView = isEdit;
    }

    /**
     * Builds the facing button from the default image sized to the drawable; the wrapper is hidden
     * when the toolbar or facing button is off, and the button is stored in
     * OZImagePickerFacingButton even then.
     */
    public void setFacingButtonLayout() {
        OZButton flash = null;
        flash = getOZButtonFromResouce(null, getFacingBGDefaultPath(), null, false);
        flash.setPadding(0, 0, 0, 0);
        flash.setLayoutParams(new LinearLayout.LayoutParams(flash.getBackground()
                .getIntrinsicWidth(), flash.getBackground().getIntrinsicHeight()));
        LinearLayout lLayout = new LinearLayout(getContext());
        lLayout.addView(flash);
        // Hidden rather than left out, so the button exists whatever the settings.
        if (!m_showToolbar || !m_showFacingBtn) {
            lLayout.setVisibility(View.GONE);
        }

        if (linearLayoutFacingButton != null) {
            linearLayoutFacingButton.addView(lLayout);
        }
        OZImagePickerFacingButton = flash;
    }

    /**
     * Same construction as the facing button, using the current flash image.
     */
    public void setFlashButtonLayout() {
        OZButton flash = null;
        flash = getOZButtonFromResouce(null, getFlashBGDefalutPath(), null, false);
        flash.setPadding(0, 0, 0, 0);
        flash.setLayoutParams(new LinearLayout.LayoutParams(flash.getBackground()
                .getIntrinsicWidth(), flash.getBackground().getIntrinsicHeight()));
        LinearLayout lLayout = new LinearLayout(getContext());
        lLayout.addView(flash);
        if (!m_showToolbar || !m_showFlashBtn) {
            lLayout.setVisibility(View.GONE);
        }

        if (linearLayoutFlashButton != null) {
            linearLayoutFlashButton.addView(lLayout);
        }
        OZImagePickerFlashButton = flash;
    }

    /**
     * Called by imagePickerThreadRun with the worker thread's handler; onPreviewFrame sends copied
     * frames to it.
     */
    public void setHandler(Handler handler, int message) {
        sealHandler = handler;
        sealMessage = message;
    }

    /**
     * Writes static OZStorage fields, so all pickers read the margins of the last one that
     * computed them.
     */
    public void setIconMargin() {
        OZStorage.m_ImagePickericonMargin = getImagePickerIconMargin(getContext(), isHorizontal());
        OZStorage.m_ImagePickerPrevNexticonMargin = getImagePickerPrevNextIconMargin(getContext());

        OZStorage.m_ImagePickerFlashButtonMargin = getImagePickerFlashButtonMargin(getContext());
    }

    public void setIconPos(int pos) {
        m_ImagePickerIconPos = pos;

    }

    public void setMainFrameLeftTop(int left, int top) {
        m_mainFrameLeft = left;
        m_mainFrameTop = top;

    }

    /**
     * Non-ID layout: sizes from the drawable, enlarged by 1.1 at density 4.0 or higher, so 100x40
     * becomes 110x44; a caption-less button uses the underlying resource drawable. While building
     * the ID dialog, the superclass layout is used.
     */
    @Override
    public void setOZButtonLayout(OZButton btn) {
        btn.setAllCaps(false);
        if (!isIDflag) {
            float height = btn.getBackground().getIntrinsicHeight();
            float width = btn.getBackground().getIntrinsicWidth();
            if ("".equalsIgnoreCase(btn.getText().toString())
                    || btn.getText() == null) {
                if (OZStorage.getDensityDPI() >= 4.0f) {
                    Drawable drawable = OZStorage.getResourceDrawable(btn.getBackground());

                    width = (int) (1.1f * drawable.getIntrinsicWidth());
                    height = (int) (1.1f * drawable.getIntrinsicHeight());
                }
            } else if (OZStorage.getDensityDPI() >= 4.0f) {
                width = 1.1f * width;
                height = 1.1f * height;
            }

            LinearLayout.LayoutParams btnlp;
            int action = btn.getAction();
            // For the four main buttons in the middle position with isLanguage_US, width and
            // height are exchanged.
            if (action == OZBTN_ID_CLOSE || action == OZBTN_ID_SHOOT || action == OZBTN_ID_SAVE || action == OZBTN_ID_CHOOSE) {
                if (isMiddle() == true && isLanguage_US()) {
                    btnlp = new LinearLayout.LayoutParams((int) height,
                            (int) width);
                } else {
                    btnlp = new LinearLayout.LayoutParams((int) width,
                            (int) height);
                }
            } else {
                btnlp = new LinearLayout.LayoutParams((int) width, (int) height);
            }

            btn.setLayoutParams(btnlp);

        } else {
            super.setOZButtonLayout(btn);
        }
    }

    public void setPictureSuccess(boolean success) {
        m_pictureSuccess = success;
    }

    /**
     * Attaches the preview view only when it has no parent, then gives it focus for key handling.
     */
    public void setPreviewView() {

        if (mPreview != null) {
            if (mPreview.getParent() == null) {
                addView(mPreview);
            }
            mPreview.requestFocus();
        }

    }

    public void setQuality(int quality) {
        m_quality = quality;
    }

    public void setShootAction(String value) {
        m_shoowAction = value;
    }

    public void setShowChooseButton(boolean isChoose) {
        m_isShowChooseButton = isChoose;
    }

    /**
     * Stores the show flag through the superclass and the position used by
     * linearLayoutPreNextSetting.
     */
    public void setShowPrevNextBtnAndPrevNextIconPosition(
            boolean showPrevNextBtn, int prevNextIconPosition) {
        setShowPrevNextBtn(showPrevNextBtn);
        this.m_prevNextIconPosition = prevNextIconPosition;
    }

    public void setShowSaveButton(boolean isSave) {
        m_isShowSaveButton = isSave;
    }

    /**
     * OZTooltipTextLayout must exist; the text is filled in by an updater posted to the text view.
     */
    public void setTooltipTextLayout() {
        _tooltipTextView = new TextView(getContext());

        _tooltipTextView.setSingleLine();
        _tooltipTextView.setGravity(getOZInputComponentTitleTextAlign());
        _tooltipTextView.setPadding(0, 0, 0, 0);
        _tooltipTextView.setTextColor(Color.BLACK);
        _tooltipTextView.setTextSize(getOZInputComponentTitleTextSize());

        OZTooltipTextLayout.addView(_tooltipTextView);

        _tooltipTextView.post(new ImagePickerTooltipUpdater(this));
    }

    /**
     * Sets the target used by animation, in unscaled page coordinates.
     */
    public void setZoomScaleAndPosition(float scale, float posX, float posY) {
        m_toZoomScale = scale;
        m_toX = posX;
        m_toY = posY;


    }

    /**
     * Exchanges the red and blue bytes and forces full alpha: 0x00112233 becomes 0xFF332211. Any
     * incoming alpha is discarded.
     */
    public void setZoomStyleBorderColor(int color) {

        int temp = (color & 0x000000ff) << 16;    // Red
        temp = temp | (color & 0x0000ff00);    // Green
        temp = temp | ((color & 0x00ff0000) >> 16);    // Blue

        color = temp | 0xff000000;    // Alpha
        m_borderColor = color;

    }

    /**
     * Sets both static gallery flags so the popup is not closed while the picker activity runs,
     * records the crop and reports the component size to the native side before starting the
     * chooser.
     */
    public void showGallery() {
        isStartGallay = true;
        isStartGallayForNotClosePopup = true;

        int w = (int) (m_right - m_left);
        int h = (int) (m_bottom - m_top);
        // Needs mPreview and its sizes, so it runs only while the camera preview exists.
        computeAllSize();

        Intent intent = new Intent(
                Intent.ACTION_PICK);

        intent.setType("image/*");

        nativeOnSelectedGallery(w, h);
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "Select picture"), REQ_OZ_IMAGEPICKER_PICK_IMAGE);

    }

    /**
     * Shows an alert with an empty title and the reshoot listener on its button.
     */
    public void showMessageBox(String msg) {
        MainFrameView.AlertDialog("", msg,
                new PickerReshootClickListener(this));
    }

    /**
     * Adds status 4, which makes animation skip the zoom animation, closes the window and moves on
     * with no delay when rendering input, 350 ms otherwise.
     */
    @Override
    public void showPrevNextComp(String compId, boolean isPrev) {
        addStatus(4);

        isClickedComfirm = true;

        closeAction();
        super.showPrevNextComp(compId, isPrev, isInputRender() ? 0 : 350);
    }

    /**
     * Saves the held image to the device gallery and shows a success or failure alert; does
     * nothing while no image is held.
     */
    public void showSave() {
        if (!isNullBitmap(false)) {


            // Sets the gallery flags so the popup stays open while the alert shows.
            byte[] saveImage = nativeGetJpgData();

            isStartGallay = true;
            isStartGallayForNotClosePopup = true;

            final String DATE_FORMAT = "yyyyMMdd_HHmmss";

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    DATE_FORMAT, OZStorage.getViewerLocale());
            String filename = dateFormat.format(new Date());

            try {
                ByteArrayInputStream in = new ByteArrayInputStream(saveImage);
                // ByteArrayInputStream supports mark and reset, which guessContentTypeFromStream
                // needs; a PNG header gives "image/png" and ".png", and an unknown type keeps
                // ".tmp".
                String mimeType = URLConnection.guessContentTypeFromStream(in);
                if (mimeType == null) {
                    mimeType = "";
                }

                boolean isJpeg = mimeType.contains("jpg")
                        || mimeType.contains("jpeg");
                String ext = ".tmp";
                if (isJpeg) {
                    ext = ".jpg";
                } else {
                    if (mimeType.contains("png")) {
                        ext = ".png";
                    } else if (mimeType.contains("gif")) {
                        ext = ".gif";
                    } else if (mimeType.contains("bmp")) {
                        ext = ".bmp";
                    }
                }
                filename = filename + ext;

            } catch (IOException e) {
                e.printStackTrace();
            }
            boolean isSaveSuccess;
            String msg = null;

            // saveFile returns "" on failure and the file path on success.
            String filepath = saveFile(saveImage, filename);

            isSaveSuccess = (filepath != "");

            // A saved file is handed to MediaScanClient so the gallery can list it.
            if (isSaveSuccess && saveImage != null) {
                new MediaScanClient(getContext(), filepath);
                msg = OZAndroidResource
                        .getResource("camera.save.success.msg");
            } else {
                msg = OZAndroidResource.getResource("camera.save.fail.msg");
            }

            // The positive button and the dismiss listener are attached once the alert exists.
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getContext());
            builder.setMessage(msg).setPositiveButton(
                    OZAndroidResource.getResource(60014),
                    new GalleryFlagResetClickListener(this));
            AlertDialog alert = builder.create();
            alert.show();
            alert.setOnDismissListener(new GalleryFlagDismissListener(this));
        }
    }

    /**
     * Opens the camera popup at the main frame origin with the size last seen by
     * onGingerbreadSizeChanged, opens the camera when none is held, and marks the window shown
     * only when a camera is available.
     */
    public void showWindow(int l, int t) {

        pw = new PopupWindow(getContext());
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        boolean mom = false;
        ViewGroup momLay = null;
        OZPageView[] tempView = null;
        ViewGroup[] tempMom = null;
        // On the listed device models, when the page view's third ancestor has more than one
        // child, hidden sibling page views are detached while the camera opens and re-added
        // afterwards.
        if (OZStorage.isDeviceIncludedInModels(new String[]{"SM-P600", "SM-P605"})) {

            try {
                if (((ViewGroup) getPageView().getParent().getParent()
                        .getParent()).getChildCount() > 1) {
                    mom = true;
                }
            } catch (Exception e) {
                mom = false;
            }
        }
        // The second ancestor holds the sibling containers whose first child may be a page view.
        if (mom) {
            momLay = (ViewGroup) getPageView().getParent().getParent();
        }
        if (momLay != null) {
            tempMom = new ViewGroup[momLay.getChildCount()];
        }
        if (momLay != null) {
            tempView = new OZPageView[momLay.getChildCount()];
        }

        pw.setOnDismissListener(new ImagePickerPopupDismissListener(this));

        // Same focus handling as realOnClick: status 64 or 32 closes the dialog and zooms back
        // instead of opening the camera.
        if (!isStartGallayForNotClosePopup
                && !isStatus(STATUS_CALL_ID_SELECT_DIALOG)) {
            nativeOnFocus(true);
            if (isStatus(new int[]{64, 32})) {
                nativeOnFocus(false);
                closeInputComponentDialog();
                animation(true, true, false);
                postDelayed(new ScrollEndRunnable(this),
                        300);
                return;
            }
        }

        pw.setOutsideTouchable(false);
        // Touches on the popup go to the zoom listener, and outside touches are not delivered to
        // the popup.
        pw.setTouchInterceptor(new CameraZoomTouchListener(this));

        initProp();

        m_sign_dialog = new OZImagePickerWnd(getContext(), this, l, t,
                m_sWidth, m_sHeight);

        pw.setContentView(m_sign_dialog);
        // m_w and m_h are 0 until the first size change.
        pw.setWidth(m_w);
        pw.setHeight(m_h);
        pw.showAtLocation(this, Gravity.TOP | Gravity.LEFT, m_mainFrameLeft,
                m_mainFrameTop);

        // Only page views that are not visible are detached.
        if (momLay != null) {
            for (int i = 0; i < tempView.length; i++) {
                tempMom[i] = (ViewGroup) momLay.getChildAt(i);
                if (tempMom[i].getChildCount() > 0
                        && tempMom[i].getChildAt(0) instanceof OZPageView) {
                    tempView[i] = (OZPageView) tempMom[i].getChildAt(0);
                }
            }
            for (int i = 0; i < tempView.length; i++) {
                if (tempView[i] != null
                        && tempView[i].getVisibility() != View.VISIBLE) {
                    tempMom[i].removeView(tempView[i]);
                }
            }
        }

        // An already open camera is reused, as after a switch or return from the gallery.
        if (mCamera == null) {
            cameraOpen();
        }

        // Re-added at index 0 so they sit under their container's other children.
        if (momLay != null) {
            for (int i = 0; i < tempView.length; i++) {
                if (tempView[i] != null
                        && tempView[i].getParent() == null) {

                    tempMom[i].addView(tempView[i], 0);
                }
            }
        }

        // Without a camera, isShow stays false and every preview frame is dropped.
        if (mCamera != null) {

            setPreviewView();

            if (isNullBitmap(false)) {
                setClipping(true);
            } else {
                setClipping(false);
            }

            isShow = true;

        }

    }

    /**
     * User shutter entry: with no camera an error dialog is shown, otherwise the shot is taken as
     * a user shutter. The save button is re-skinned either way.
     */
    public void shutterAction(View actionId, OZButton backButton_first,
                              OZButton backButton_second, OZButton backButton_third) {

        if (mCamera == null) {
            Dialog alert = new Dialog(getContext());
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(new OZAlertMsgUI(
                    getContext(),
                    alert,
                    OZAndroidResource.getResource(TEXT_RES_ERR_CAMERA_NAME),
                    OZAndroidResource
                            .getResource(TEXT_RES_ERR_CAMERA_NOT_OPEN),
                    null));
            alert.show();
        } else {
            shutterAction(actionId, backButton_first,
                    backButton_second, backButton_third, true);
        }
        // Runs even when shutterAction returned early, so the save background matches the current
        // image.
        changeSaveBtnBG();
    }

    /**
     * Takes, arms or retakes a picture depending on the button state and camera type. A button
     * described "shutter" starts a capture; any other description means reshoot and restarts the
     * preview. isClickFlag blocks reentry.
     */
    public void shutterAction(View actionId, OZButton backButton_first, OZButton backButton_second, OZButton backButton_third,
                              boolean _isUserShutterClicking) {

        OZButton currentButton = (OZButton) actionId;

        // Blocked while a click is in progress or focus is pending; m_isFound is cleared so
        // searching resumes.
        if (!isClickFlag || isAutoFocusCallBackFlag()) {
            System.out.println("shutterAction step 1"
                    + ", isClickFlag=" + isClickFlag
                    + ", isAutoFocusCallBackFlag()=" + isAutoFocusCallBackFlag()
            );
            m_isFound = false;
            return;
        }

        // A user press while an ID force shutter is armed is ignored.
        if (getCameraType() == CAMERA_STYLE_ID
                && _isUserShutterClicking && m_isForceShutter == 1) {
            System.out.println("shutterAction step 2"
                    + ", _isUserShutterClicking" + _isUserShutterClicking
                    + ", m_isForceShutter=" + m_isForceShutter
            );
            m_isFound = false;
            return;
        }

        isClickFlag = false;

        // "shutter" means no picture is held yet; after a capture the button reads "reshutter".
        if (ICON_BTN_CONTENT_DESCRIPTION_SHUTTER.equals(currentButton.getContentDescription()) == true) {

            // In refocusing mode a user press on an ID camera only refocuses.
            if (getCameraType() == CAMERA_STYLE_ID
                    && _isUserShutterClicking && m_isForceShutter == 0 && !m_pictureSuccess && !isForceShoot()) {
                autoFocus();
                isClickFlag = true;
                return;
            } else if (getCameraType() == CAMERA_STYLE_SEAL
                    && _isUserShutterClicking) {
                System.out.println("shutterAction step 3-1"
                        + ", _isUserShutterClicking" + _isUserShutterClicking
                        + ", m_isForceShutter=" + m_isForceShutter
                );
                // A user press on a seal camera only refocuses; capture happens through the
                // automatic path.
                autoFocus();
                isClickFlag = true;
                return;
            } else if (getCameraType() == CAMERA_STYLE_ID
                    && _isUserShutterClicking && m_isForceShutter == 0 && !m_pictureSuccess) {
                System.out.println("shutterAction step 3-2"
                        + ", _isUserShutterClicking" + _isUserShutterClicking
                        + ", m_isForceShutter=" + m_isForceShutter
                );
                // Arms the force shutter: onPreviewFrameInternal captures once
                // nativeGetForceShutterResult returns 1, and the pending-focus flag blocks further
                // presses meanwhile.
                setAutoFocusCallBackFlag(true);
                isUserShutterClicking = true;
                m_isForceShutter = 1;
                isClickFlag = true;

                return;
            }

            // From here the capture is automatic, or a user press on a type with no special rule.
            System.out.println("shutterAction step 4");
            isShutterClicking = true;
            isUserShutterClicking = _isUserShutterClicking;
            if (isUserShutterClicking)
                setCameraShutterSound(true);

            if (autoFocus) {
                // Seal auto-capture uses the last accepted frame when there is one; without it,
                // control falls through to takePicture.
                if (getCameraType() == CAMERA_STYLE_SEAL && !isUserShutterClicking) {

                    // Take picture without focus
                    if (checkCameraIsNull()) {
                        return;
                    }
                    onShutter = true;
                    setAutoFocusCallBackFlag(false);
                    closeHandler();
                    // The runnable works from previewSealOKBuffer, so no new picture is taken.
                    if (previewSealOKBuffer != null) {
                        post(new ImagePickerShutterRunnable(this));
                        return;
                    }
                } else if (getCameraType() == CAMERA_STYLE_ID) {

                    if (checkCameraIsNull()) {
                        return;
                    }
                    onShutter = true;
                    setAutoFocusCallBackFlag(false);
                    closeHandler();

                    // ID capture uses the preview frame through takeID_Picture instead of
                    // takePicture.
                    takeID_Picture();
                    return;
                } else {

                    // Other types focus first; the picture is not taken in this method.
                    if (checkCameraIsNull()) {
                        return;
                    }
                    onShutter = true;
                    setAutoFocusCallBackFlag(true);
                    try {
                        mCamera.autoFocus(myAutoFocusCallback);
                        return;
                    } catch (Throwable e) {
                        System.out.println("shutterAction() auto focus failed :" + e.getLocalizedMessage());
                        setAutoFocusCallBackFlag(false);
                        return;
                    }
                }


            } else {
                // focus off

                if (checkCameraIsNull()) {
                    return;
                }
                onShutter = true;
            }

            // Reached with focus off, or for seal auto-capture without an accepted frame.
            mCamera.takePicture(mShutterListener, null, null, mPictureListener);

        } else {
            // reshoot
            System.out.println("shutterAction step 5");

            // The first reshoot after m_isReShootClicked was cleared skips clearing the native
            // image and only sets the flag again.
            if (m_isReShootClicked) {
                nativeClearInputImage();
            } else {
                m_isReShootClicked = true;
            }

            isShutterClicking = false;

            currentButton.setContentDescription(ICON_BTN_CONTENT_DESCRIPTION_SHUTTER);

            // Back buttons whose action is shoot also return to "shutter", so every shoot button
            // agrees.
            if (backButton_first.getAction() == OZBTN_ID_SHOOT) {
                backButton_first.setContentDescription(ICON_BTN_CONTENT_DESCRIPTION_SHUTTER);
            }

            if (backButton_second.getAction() == OZBTN_ID_SHOOT) {
                backButton_second.setContentDescription(ICON_BTN_CONTENT_DESCRIPTION_SHUTTER);
            }

            if (backButton_third.getAction() == OZBTN_ID_SHOOT) {
                backButton_third.setContentDescription(ICON_BTN_CONTENT_DESCRIPTION_SHUTTER);
            }

            // Re-skins all four buttons by slot id with the held image now gone.
            getIconButton(currentButton, getIconButtonId(currentButton), false);
            getIconButton(backButton_first, getIconButtonId(backButton_first), false);
            getIconButton(backButton_second, getIconButtonId(backButton_second), false);
            getIconButton(backButton_third, getIconButtonId(backButton_third), false);

            // Turns the page clip back on so the camera area shows through again.
            setClipping(true);

            // Drops both bitmaps and marks the value empty before the preview restarts.
            if (mCamera != null) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                bitmap = null;
                isValueEmpty = true;
                if (preview_bitmap != null) {
                    preview_bitmap.recycle();
                }

                preview_bitmap = null;
                preview_close = false;
                startCameraPreview();
            }
            isClickFlag = true;
            getPageView().forceRepaintWhenIgnoreScroll();
        }
    }

    public void startCameraPreview() {
        startCameraPreview(false);
    }

    /**
     * Seal, ID and CENTER types get a worker thread and callback buffers of width*height*2 bytes,
     * for example 1280x720 gives 1,843,200 bytes each. isLeak true keeps the current preview
     * bitmap and thread.
     */
    public void startCameraPreview(boolean isLeak) {
        if (mCamera == null) {
            return;
        }
        m_pictureSuccess = false;

        // m_pictureSuccess is reset first so a new ID capture starts from no success.
        if ((getCameraType() == CAMERA_STYLE_CENTER || getCameraType() == CAMERA_STYLE_SEAL || getCameraType() == CAMERA_STYLE_ID)) {
            // ID keeps its preview bitmap even on a full restart; other types drop it so its
            // geometry is recomputed.
            if (!isLeak) {
                if (getCameraType() != CAMERA_STYLE_ID) {
                    if (preview_bitmap != null) {
                        preview_bitmap.recycle();
                    }
                    preview_bitmap = null;
                }
                imagePickerThreadRun();
            }
            mCamera.setPreviewCallbackWithBuffer(this);
            android.hardware.Camera.Size previewSize = mCamera
                    .getParameters().getPreviewSize();
            // Both buffers are reallocated on each start, so sizes follow the current preview
            // size.
            previewBuffer = new byte[previewSize.width * previewSize.height * 2];
            previewCopiedBuffer = new byte[previewSize.width * previewSize.height * 2];

            mCamera.addCallbackBuffer(previewBuffer);
        }

        if (mPreview != null) {
            mPreview.layoutResizeWithID(true);
        }

        startPreview();
    }

    public void startPreview() {
        if (mCamera != null) {
            startPreview(mCamera);
        }
    }

    /**
     * Tries startPreview twice; startPreview is set true even when both attempts fail.
     */
    public void startPreview(android.hardware.Camera camera) {
        if (camera != null) {

            try {
                camera.startPreview();
            } catch (Throwable e) {
                Log.d("OZViewer", "Camera is start preview error. one more retry :" + e.getLocalizedMessage());
                // The second failure logs the first attempt's message.
                try {
                    camera.startPreview();
                } catch (Throwable e1) {
                    Log.e("OZViewer", "Camera is start preview error : :" + e.getLocalizedMessage());
                }
            }

            // From here both frame handlers accept frames.
            startPreview = true;
        }
    }

    public void stopPreview() {
        stopPreview(true);
    }

    /**
     * With stop false the camera stops but startPreview stays true; the ID capture path uses this
     * while it finishes the frame.
     */
    public void stopPreview(boolean stop) {


        // Clears the flag before stopping, so frames delivered during the stop are dropped.
        if (stop)
            startPreview = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }

    }

    /**
     * Records which flash modes the camera reported; off counts as supported only when on or auto
     * is, so a camera listing only "off" gets all three false.
     */
    public void supportedFlsahmode() {
        if (m_supportedFlashModes != null) {
            supportFlashModeOn = m_supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON);
            supportFlashModeAuto = m_supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO);
            supportFlashModeOff = supportFlashModeOn || supportFlashModeAuto ? m_supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF) : false;
        } else {
            supportFlashModeOn = supportFlashModeAuto = supportFlashModeOff = false;
        }
    }

    /**
     * Opens the next camera and a new preview for it; createCamera assigns mCamera without
     * releasing a camera still held, and closeWindowForSwitchCamera releases the previous one.
     */
    public void switchCamera() {
        createCamera();
        initPreviewView();

        // For CAMERA_STYLE_ALL with zoom allowed, zoom and finger spacing start again from 0.
        if (getCameraType() == CAMERA_STYLE_ALL && m_isCameraAllowZoom && mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            mDist = 0;
            params.setZoom(0);
            mCamera.setParameters(params);
        }

        setPreviewView();
    }

    /**
     * Stops the preview, clears the guide, shrinks the preview layout, and posts the capture to
     * the UI thread. The beep plays only when this capture came from a force shutter and
     * m_pictureSuccess is set.
     */
    public void takeID_Picture() {
        System.out.println("takeID_Picture call!");

        stopPreview();

        IDGuideInit();

        if (mPreview != null) {
            mPreview.layoutResizeWithID(false);
        }

        if (isUserShutterClicking) {
            isUserShutterClicking = false;
        }

        // Both force-capture flags and m_isFound are reset afterwards so searching starts fresh
        // after the capture.
        if (m_isForceShutterDummyID
                && m_pictureSuccess && beepManager != null) {
            beepManager.playBeepSoundAndVibrate();
        }

        m_isFound = false;
        m_isForceShutterDummyID = false;

        postCameraPicture();
    }

    /**
     * Reports false, so this component does not use the superclass's posted request for page-view
     * focus.
     */
    @Override
    public boolean usePostViewRequestFocus() {
        return false;
    }

}
