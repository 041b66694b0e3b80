/*
 * Builds and shows a full-screen consent dialog with four stacked sections: a title bar, a header
 * row with agree-all and disagree-all check boxes, a scrolling list of check, radio, group and
 * sign entries, and a signature pad. init must run first because it creates the lists.
 * setProperties then fills the texts and sign options, and each setCompProperties call appends one
 * item descriptor to m_objects. showDialog builds the views: makeContextView turns each descriptor
 * into an OZCombinedCheck, OZCombinedRadio or OZCombinedSign kept in m_compLayout, while
 * makeSignPadView fills m_signWnd with signature windows. updateCombinedCheckBox later counts
 * those views to set the two header boxes, finding them through mRoot and the generated IDs. A
 * static counter shared by all instances locks screen rotation and restores the earlier
 * orientation on the last unlock.
 */
package oz.viewer.ui.combinedinput;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.viewer.ui.df.DFUtils;
import oz.viewer.ui.dlg.CIObjectInfo;

import ui.combinedinput.listeners.AgreeAllListener;
import ui.combinedinput.listeners.DisagreeAllListener;
import ui.combinedinput.listeners.DialogCancelListener;
import ui.combinedinput.listeners.DialogDismissListener;

public class OZCombinedInputDialog {

    /**
     * Nesting count of lockDeviceRotation calls not yet matched by unlockDeviceRotation; it is
     * static, so every instance shares it.
     */
    private static int backup_screen_lock = 0;	
    /**
     * Orientation requested before the first lock, restored when the count drops back to zero; -1
     * until a lock has saved one.
     */
    private static int backup_screen_orientation = -1;
	/**
	 * Only the first call of a nested series saves the current requested orientation and applies
	 * the lock orientation from OZStorage; later calls just raise the count. context must be an
	 * Activity, or the cast throws.
	 */
	public static void lockDeviceRotation(Context context) {
		if (OZCombinedInputDialog.backup_screen_lock == 0) { 		
			backup_screen_orientation = ((Activity)context).getRequestedOrientation();
	    	((Activity)context).setRequestedOrientation(OZStorage.getLockScreenOrientation((Activity)context));	    	 
	    }
		++OZCombinedInputDialog.backup_screen_lock;
	}
    /**
     * Lowers the count and restores the saved orientation only when the count reaches zero; an
     * unlock with the count already at zero does nothing, so extra unlocks cannot drive it
     * negative.
     */
    public static void unlockDeviceRotation(Context context) {
    	if (OZCombinedInputDialog.backup_screen_lock > 0) {
	    	--OZCombinedInputDialog.backup_screen_lock;
			if (OZCombinedInputDialog.backup_screen_lock == 0)
		    	((Activity)context).setRequestedOrientation(backup_screen_orientation);
    	}
	}

    private static final int groupTextSize = 18;
    private static final int descriptionTextSize = 14;
    /**
     * Left padding in pixels for header, title and group texts.
     */
    private static final int CONTENT_PADDING = 40;   
    /**
     * Pixel margin around the sign pad buttons and frames; half of it (15) sits on each side of
     * the gap between the two frames of a row.
     */
    private static final int SIGN_FRAME_MARGIN = 30;
  
    /**
     * Button width and height pass through DFUtils.toDP before they are used.
     */
    private static final int BUTTON_WIDHT = 88;
    private static final int BUTTON_HEIGHT = 50; 
    
    private static final String BTN_OK = "resource/combine_ok.png";    
    private static final String BTN_CANCEL = "resource/combine_cancel.png";

    private String m_strWindowTitle;
    private String m_strHeaderText;
    private String m_strAgreementText;
    private String m_strDisagreementText;
    private String m_strSignInputTitle;
    private String m_strDefaultSignTitle;
    private String m_strAdditionalSignTitle;
    private String m_strTracingoutlineNameText;
    private String m_strTracingoutlineSignText;
    private int m_signPadPenThickness;
    private boolean m_hasDefaultsign;
    private boolean m_hasAdditionalsign;

    /**
     * Name frame border; stays at thickness 0 and red unless setProperties parses a border JSON
     * for it.
     */
    private int m_NameBorderThick = 0;
    private int m_NameBorderColor = Color.RED;
    /**
     * Sign frame border; stays at thickness 0 and blue unless setProperties parses a border JSON
     * for it.
     */
    private int m_SignBorderThick = 0;
    private int m_SignBorderColor = Color.BLUE;
    
    /**
     * Set by makeSignPadView from the sign windows; each stays null while its flag
     * (m_hasDefaultsign or m_hasAdditionalsign) is false.
     */
    private LinearLayout mDefaultSignLayout_1;
    private LinearLayout mDefaultSignLayout_2;
    private LinearLayout mAdditionalSignLayout_1;
    private LinearLayout mAdditionalSignLayout_2;
    
    private final int titleBGColor = Color.rgb(0,  91,  172);
    private final int titleTextColor = Color.rgb(255, 255, 255);
    private final int backGroundColor = Color.rgb(238, 245, 252);
    private final int groupTitleTextColor = Color.rgb(0, 92, 182);
    private final int textColor = Color.rgb(92, 87, 80);   
    
    private final int agreeBGColor = Color.rgb(0, 152, 230);
    private final int agreeTextColor = Color.rgb(255, 255, 255);
    private final int disagreeBGColor = Color.rgb(255, 71, 111);
    private final int disagreeTextColor = Color.rgb(255, 255, 255);
    private final int signBGColor = Color.rgb(44,  51, 76);
    private final int signTextColor = Color.rgb(255, 255, 255);
    
    private Context mContext;
    public MainFrameView mMainFrameView;
    /**
     * Component views from makeContextView, in descriptor order; updateCombinedCheckBox casts each
     * entry to LinearLayout.
     */
    public List m_compLayout;
    /**
     * CIObjectInfo descriptors appended by setCompProperties and read in order by makeContextView.
     */
    private List m_objects;
    /**
     * OZCombinedSignWnd objects in creation order from makeSignPadView.
     */
    private List m_signWnd;
   
    /**
     * Generated in makeCombinedCheckView; updateCombinedCheckBox finds the header boxes by these
     * IDs, so they hold meaning only after that method has run.
     */
    public int DISAGREE_ID;
    public int AGREE_ID;
    
    /**
     * Outer vertical container, assigned in showDialog before the sections are built; passed to
     * component builders and searched by updateCombinedCheckBox.
     */
    private LinearLayout mRoot;
    
    /**
     * Pixel width used by every section; set by init.
     */
    public int mDialogWidth;
    
    public OZCombinedInputDialog(Context context, MainFrameView mainFramView) {
    	mContext = context;
    	mMainFrameView = mainFramView;
    }	
    
    public List getCompLayout() {
    	return m_compLayout;
    }
    
    public List getCompObject() {
    	return m_objects;
    }
    
    public Context getContext() {
    	return this.mContext;
    }
    
    /**
     * Default display size in pixels; mContext must be an Activity.
     */
    public Point getScreenSize() {
    	Point point = new Point();
    	Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
    	display.getSize(point);
    	
    	return point;
    }
    
    public List getSign(){
    	return m_signWnd;
    }
    
    /**
     * Clears the old descriptor list, then creates fresh lists for descriptors, component views
     * and sign windows.
     */
    public void init() {
    	if(m_objects != null) {
    		m_objects.clear();
    	}
    	m_objects = new ArrayList();
    	m_compLayout = new ArrayList();
    	m_signWnd = new ArrayList();
    	mDialogWidth = getScreenSize().x;
    	// In landscape the display height is taken as the dialog width instead of the display
    	// width.
    	if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		mDialogWidth = getScreenSize().y;
    	}
    }
    
    public LinearLayout makeCombinedCheckView() {
    	
        // The check boxes use a light-theme wrapper context, while the other views use the plain
        // context.
        ContextThemeWrapper cw = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);
    	
    	LinearLayout combinedCheckView = new LinearLayout(getContext());
    	combinedCheckView.setBackgroundColor(backGroundColor);
    	combinedCheckView.setOrientation(LinearLayout.HORIZONTAL);
    	
    	TextView textView = new TextView(getContext());
    	textView.setText(m_strHeaderText);
    	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    	textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    	textView.setTextColor(textColor);
    	textView.setPadding(CONTENT_PADDING, 0, 0, 0);
    	// The header gets what the two 200-pixel boxes and their 30-pixel right margins leave, 460
    	// in all; a 1080-pixel dialog gives it 620 pixels.
    	combinedCheckView.addView(textView, new LayoutParams(mDialogWidth - 460, LayoutParams.MATCH_PARENT));
    	
    	LinearLayout agreeLayout = new LinearLayout(getContext());
    	agreeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	agreeLayout.setBackgroundColor(agreeBGColor);
    	agreeLayout.setOrientation(LinearLayout.VERTICAL);
    	agreeLayout.setPadding(0, 0, 0, 0);
    	
    	TextView agreeTextView = new TextView(getContext());
    	agreeTextView.setText(m_strAgreementText);
    	agreeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	agreeTextView.setGravity(Gravity.CENTER);
    	agreeTextView.setTextColor(agreeTextColor);
    	agreeLayout.addView(agreeTextView, new LayoutParams(LayoutParams.MATCH_PARENT, 80));
    	
    	LinearLayout agreeBoxLayout = new LinearLayout(getContext());
    	agreeBoxLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	
    	CheckBox agreeCheckBox = new CheckBox(cw);
    	
    	agreeCheckBox.setBackgroundColor(agreeBGColor);
    	agreeCheckBox.setPadding(0, 0, 0, 0);
    	LayoutParams check_box = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	
    	agreeLayout.addView(agreeBoxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));   	
    	agreeBoxLayout.addView(agreeCheckBox, check_box);
    	
    	LinearLayout.LayoutParams layout = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
    	layout.setMargins(0, 30, 30, 0);
    	
    	combinedCheckView.addView(agreeLayout, layout);
    	
    	// The generated ID is stored in AGREE_ID so updateCombinedCheckBox can find this box again
    	// from mRoot.
    	agreeCheckBox.setId(LinearLayout.generateViewId());
    	agreeCheckBox.setOnClickListener(new AgreeAllListener(this));
    	
    	AGREE_ID = agreeCheckBox.getId();
    	
    	LinearLayout disagreeLayout = new LinearLayout(getContext());
    	disagreeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	disagreeLayout.setBackgroundColor(disagreeBGColor);
    	disagreeLayout.setOrientation(LinearLayout.VERTICAL);
    	disagreeLayout.setPadding(0, 0, 0, 0);
    	
    	TextView disagreeTextView = new TextView(getContext());
    	disagreeTextView.setText(m_strDisagreementText);
    	disagreeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	disagreeTextView.setGravity(Gravity.CENTER);
    	disagreeTextView.setTextColor(disagreeTextColor);
    	disagreeLayout.addView(disagreeTextView, new LayoutParams(LayoutParams.MATCH_PARENT, 80));
    	
    	LinearLayout disagreeBoxLayout = new LinearLayout(getContext());
    	disagreeBoxLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	
    	CheckBox disagreeCheckBox = new CheckBox(cw);
    	disagreeCheckBox.setBackgroundColor(disagreeBGColor);
    	disagreeCheckBox.setPadding(0, 0, 0, 0);
    	LayoutParams disagreeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	
    	disagreeLayout.addView(disagreeBoxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));   	
    	disagreeBoxLayout.addView(disagreeCheckBox, disagreeParams);
    	
    	LinearLayout.LayoutParams disagree_layout = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
    	disagree_layout.setMargins(0, 30, 30, 0);
    	
    	combinedCheckView.addView(disagreeLayout, disagree_layout);
    	
    	// Same as the agree box: the ID goes to DISAGREE_ID for later lookup.
    	disagreeCheckBox.setId(LinearLayout.generateViewId());
    	disagreeCheckBox.setOnClickListener(new DisagreeAllListener(this));
    	
    	DISAGREE_ID = disagreeCheckBox.getId();
    	
    	return combinedCheckView;
    	
    }
    
    public ScrollView makeContextView() {
    	
    	ScrollView contentView = new ScrollView(getContext());
    	
    	contentView.setBackgroundColor(backGroundColor);
    	
    	LinearLayout root = new LinearLayout(getContext());	
    	root.setOrientation(LinearLayout.VERTICAL);

    	contentView.addView(root, new LayoutParams(mDialogWidth, LayoutParams.WRAP_CONTENT));
    	
    	// With no descriptors the scroll view holds only the empty root.
    	if(!m_objects.isEmpty()) {
    		OZCombinedGroupView groupView = new OZCombinedGroupView(getContext());
        	groupView.setOrientation(LinearLayout.VERTICAL);
        	groupView.setBackgroundColor(backGroundColor);
        	
        	// Group width mDialogWidth - 60 plus 30-pixel margins on each side spans the full
        	// dialog width; this same params object is reused for every later group.
        	LayoutParams params = new LayoutParams(mDialogWidth - 60, LayoutParams.WRAP_CONTENT);        	
        	params.setMargins(30, 30, 30, 30);
        	groupView.setPadding(0, 30, 0, 30);
			
        	root.addView(groupView, params);
        	
        	// Each descriptor maps by component type: 53 check, 81 radio, 400 group box, 57 sign;
        	// any other type adds nothing.
        	for (int i = 0; i < m_objects.size(); i ++) {
        		boolean isGroupTitle;
        		boolean signexist;
        		
    	    	CIObjectInfo localComp = (CIObjectInfo)m_objects.get(i);
    	    	
    	    	// Items with no title flag and an empty description are dropped, except sign boxes
    	    	// (57), which get their own test below.
    	    	if(!localComp.getHasTitleText() && localComp.getDescriptionText().isEmpty() && localComp.getComptype() != 57) {
    	    		continue;
    	    	}
    	    	
    	    	LinearLayout subCombinedView = null;
    	    	switch (localComp.getComptype()) {
	    	    	case 53: // check box
	    	    		// makeNewGroup may return a new group, so groupView must be reassigned for
	    	    		// the following items.
	    	    		if (localComp.getHasTitleText()) {
	    	    			groupView = makeNewGroup(root, groupView, params, localComp.getTitleText());
	    	    		}
	    	    		OZCombinedCheck checkView = new OZCombinedCheck(getContext(), this);
	    	    		// mRoot is already set here because showDialog assigns it before calling
	    	    		// this method.
	    	    		subCombinedView = checkView.makeCheckComp(mRoot, localComp);
	    	    		// An item with an empty description reaches this point only when its title
	    	    		// flag is set, so the last child is the title row just made by
	    	    		// makeNewGroup, and the check goes on that row beside the title.
	    	    		if(localComp.getDescriptionText().isEmpty()) {
	    	    			LinearLayout layout = (LinearLayout)groupView.getChildAt(groupView.getChildCount() - 1);
	    	    			layout.addView(subCombinedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0));	    	    			
	    	    		} else {
	    	    			groupView.addView(subCombinedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    	    		}
	    	    		
		    	    	// Recorded so updateCombinedCheckBox can count its checked state.
		    	    	m_compLayout.add(checkView);
		    	    	
		    	    	break;
	    	    	case 81: // radio
	    	    		// Radios follow the same group and placement rules as check boxes.
	    	    		if (localComp.getHasTitleText()) {
	    	    			groupView = makeNewGroup(root, groupView, params, localComp.getTitleText());
		    	    	}
	    	    		OZCombinedRadio radioView = new OZCombinedRadio(getContext(), this);
	    	    		subCombinedView = radioView.makeRadioComp(mRoot, localComp);
	    	    		if(localComp.getDescriptionText().isEmpty()) {
	    	    			LinearLayout layout = (LinearLayout)groupView.getChildAt(groupView.getChildCount() - 1);
	    	    			layout.addView(subCombinedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0));	    	    			
	    	    		} else {
	    	    			groupView.addView(subCombinedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    	    		}    	    		
    	    			m_compLayout.add(radioView);
    	    			
	    	    		break;
	    	    	case 400: // group box
	    	    		// Reuses the current group when it is empty, otherwise starts one with the
	    	    		// shared params; unlike makeNewGroup the title is a bare text view, and a
	    	    		// group box adds nothing to m_compLayout.
	    	    		if(groupView.getChildCount() != 0) {
	    	    			groupView = new OZCombinedGroupView(getContext());
		    	    		groupView.setOrientation(LinearLayout.VERTICAL);
		    	    		groupView.setBackgroundColor(backGroundColor);
		    	    		groupView.setPadding(0, 30, 0, 30);
		        			
		    	    		root.addView(groupView, params);
	    	    		}
	    	    		
	    	    		TextView tv = new TextView(getContext());
	    	    		tv.setText(localComp.getTitleText());
	    	    		tv.setTypeface(null, Typeface.BOLD);
	    	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, groupTextSize);
	    	    		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    	    		tv.setTextColor(groupTitleTextColor);
	    	    		tv.setPadding(CONTENT_PADDING, 0, 0, 20);
	    	    		groupView.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	    	    		
	    	    		if(!localComp.getDescriptionText().isEmpty()){
	        	    		tv = new TextView(getContext());
	        	    		tv.setText(localComp.getDescriptionText());
	        	    		tv.setTypeface(null, Typeface.BOLD);
	        	    		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionTextSize);
	        	    		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	        	    		tv.setTextColor(textColor);
	        	    		tv.setPadding(CONTENT_PADDING, 0, 0, 30);
	        	    		groupView.addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	    			
	    	    		}
	    	    		break;
		    	    case 57: // sign box
		    	    	// isGroupTitle marks the "defaultsign_" prefix and signexist the
		    	    	// "additionalsign_" prefix; isGroupTitle is passed on to OZCombinedSign.
		    	    	isGroupTitle = localComp.getSignGroupName().startsWith("defaultsign_");
		    	    	signexist = localComp.getSignGroupName().startsWith("additionalsign_");
		    	    	// A sign is skipped when its group name has neither prefix or when both
		    	    	// its title and description are empty.
		    	    	if((isGroupTitle == false && signexist == false) ||
		    	    		(localComp.getTitleText().isEmpty() && localComp.getDescriptionText().isEmpty())){
		    	    		continue;
		    	    	}
		    	    	
		    	    	if(isGroupTitle || signexist) {
			    	    	// Only a non-empty title starts a new group for a sign.
			    	    	if(!localComp.getTitleText().isEmpty()){
			    	    		groupView = makeNewGroup(root, groupView, params, localComp.getTitleText());
			    	    	}
		    	    	}
		    	    	
		    	    	OZCombinedSign signView = new OZCombinedSign(getContext(), this, isGroupTitle);
		    	    	subCombinedView = signView.makeSignComp(mRoot, localComp.getDFIndex(), localComp.getDescriptionText());
		    	    	
		    	    	// With an empty description the title must be non-empty to get here, so
		    	    	// the last child is the title row from makeNewGroup and the sign view
		    	    	// joins that row.
		    	    	if(localComp.getDescriptionText().isEmpty()) {
	    	    			LinearLayout layout = (LinearLayout)groupView.getChildAt(groupView.getChildCount() - 1);
	    	    			layout.addView(subCombinedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0));	    	    			
	    	    		} else {
	    	    			groupView.addView(subCombinedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	    	    		}
		    	    	
		    	    	m_compLayout.add(signView);
		    	        break;
	    	    }
        	}
    	}
    	return contentView;
    }
    
    /**
     * Handle is the dialog given to the cancel and OK listeners.
     */
    public LinearLayout makeSignPadView(final Dialog Handle) {
    	LinearLayout tempComp = new LinearLayout(getContext());
		tempComp.setOrientation(LinearLayout.VERTICAL);
		
		tempComp.setBackgroundColor(signBGColor);
		
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.LEFT);
		TextView Title = new TextView(getContext());
		Title.setText(m_strSignInputTitle);
		Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		Title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		Title.setTextColor(signTextColor);
		Title.setSingleLine(true);
		Title.setEllipsize(TextUtils.TruncateAt.END);
		Title.setPadding(30, 0, 0, 0);
		// Weight 1 lets the single-line title take the row's free space, keeping the two buttons
		// at the right; long titles end in an ellipsis.
		layout.addView(Title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f));
		
		Button cancelButton = new Button(mContext);
		Button okButton = new Button(mContext);

		// Both images load in one try, so if the cancel asset fails the OK image is not attempted;
		// on failure the buttons keep their default background. Each stream is closed in finally,
		// whether or not decoding succeeded.
		try {
			InputStream cancelStream = getContext().getAssets().open(BTN_CANCEL);
			try {
				cancelButton.setBackgroundDrawable(new BitmapDrawable(cancelStream));
			} finally {
				cancelStream.close();
			}
			InputStream okStream = getContext().getAssets().open(BTN_OK);
			try {
				okButton.setBackgroundDrawable(new BitmapDrawable(okStream));
			} finally {
				okStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
    	LinearLayout.LayoutParams b_params1 = new LayoutParams(DFUtils.toDP(getContext(), BUTTON_WIDHT), DFUtils.toDP(getContext(), BUTTON_HEIGHT), 0);	
		// Cancel has 30 on all sides and OK has no left margin, so the gap between them is one
		// 30-pixel margin.
		b_params1.setMargins(SIGN_FRAME_MARGIN, SIGN_FRAME_MARGIN, SIGN_FRAME_MARGIN, SIGN_FRAME_MARGIN);
		
		LinearLayout.LayoutParams b_params2 = new LayoutParams(DFUtils.toDP(getContext(), BUTTON_WIDHT), DFUtils.toDP(getContext(), BUTTON_HEIGHT), 0);	
		b_params2.setMargins(0, SIGN_FRAME_MARGIN, SIGN_FRAME_MARGIN, SIGN_FRAME_MARGIN);
		
		layout.addView(cancelButton, b_params1);
		layout.addView(okButton, b_params2);
		
		cancelButton.setOnClickListener(new DialogCancelListener(Handle));
		okButton.setOnClickListener(new DialogDismissListener(Handle));
		
		tempComp.addView(layout, new LayoutParams(mDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Half the dialog width and half the display height, passed to setProperty for the
		// sign-side windows and the additional name window.
		int width = mDialogWidth / 2;
		int height = getScreenSize().y / 2;
		
		// With mDialogWidth 1080 a frame is 540 - 45 = 495 wide, and 30+495+15 plus 15+495+30 =
		// 1080, so two frames fill a row; an odd width loses one pixel to integer division. Height
		// is an eighth of the display height, divided as int before conversion.
		float signFrameWidth = (mDialogWidth / 2) - SIGN_FRAME_MARGIN * 1.5f;
		float signFrameHeight = getScreenSize().y / 8;
		
		// Each pair adds its name window (index 0), then its sign window (index 1), default pair
		// before additional, so m_signWnd holds 0, 2 or 4 windows.
		if(m_hasDefaultsign) {
			LinearLayout signLayout_1 = new LinearLayout(getContext());
			signLayout_1.setOrientation(LinearLayout.HORIZONTAL);
			signLayout_1.setBackgroundColor(signBGColor);
			OZCombinedSignWnd signWnd_1 = new OZCombinedSignWnd(getContext(), 0);
			m_signWnd.add(signWnd_1);
			
			// The default name window takes the default sign title, the name border settings and
			// the frame size.
			signWnd_1.setProperty(m_strDefaultSignTitle, Color.WHITE, 13,
			 			m_strTracingoutlineNameText, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK,
			 			m_signPadPenThickness, signFrameWidth, signFrameHeight, 0.7f, m_NameBorderThick, m_NameBorderColor);
			
			mDefaultSignLayout_1 = signWnd_1.getOZCombinedSignWnd(signFrameWidth, signFrameHeight);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(SIGN_FRAME_MARGIN, 0, SIGN_FRAME_MARGIN / 2, SIGN_FRAME_MARGIN);
			signLayout_1.addView(mDefaultSignLayout_1, layoutParams);
			
			OZCombinedSignWnd signWnd_2 = new OZCombinedSignWnd(getContext(), 1);
			m_signWnd.add(signWnd_2);
		
			// The sign window has an empty title and the sign border settings; setProperty gets
			// the half-screen size while getOZCombinedSignWnd gets the frame size.
			signWnd_2.setProperty("", Color.WHITE, 13,
		 			m_strTracingoutlineSignText, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK,
		 			m_signPadPenThickness, width, height, 0.7f, m_SignBorderThick, m_SignBorderColor);
		
			mDefaultSignLayout_2 = signWnd_2.getOZCombinedSignWnd(signFrameWidth, signFrameHeight);
			LinearLayout.LayoutParams vlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			vlayoutParams.setMargins(SIGN_FRAME_MARGIN / 2, 0, SIGN_FRAME_MARGIN, SIGN_FRAME_MARGIN);
			signLayout_1.addView(mDefaultSignLayout_2, vlayoutParams);
		
			tempComp.addView(signLayout_1, new LayoutParams(mDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		if(m_hasAdditionalsign) {
			LinearLayout signLayout_2 = new LinearLayout(getContext());
			signLayout_2.setOrientation(LinearLayout.HORIZONTAL);
			signLayout_2.setBackgroundColor(signBGColor);
			
			OZCombinedSignWnd signWnd_1 = new OZCombinedSignWnd(getContext(), 0);
			m_signWnd.add(signWnd_1);
			// Here the name window takes the additional sign title and receives the half-screen
			// size in setProperty.
			signWnd_1.setProperty(m_strAdditionalSignTitle, Color.WHITE, 13,
						m_strTracingoutlineNameText, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK,
						m_signPadPenThickness, width, height, 0.7f, m_NameBorderThick, m_NameBorderColor);
			
			mAdditionalSignLayout_1 = signWnd_1.getOZCombinedSignWnd(signFrameWidth, signFrameHeight);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(SIGN_FRAME_MARGIN, 0, SIGN_FRAME_MARGIN / 2, SIGN_FRAME_MARGIN);
			signLayout_2.addView(mAdditionalSignLayout_1, layoutParams);
			
			OZCombinedSignWnd signWnd_2 = new OZCombinedSignWnd(getContext(), 1);
			m_signWnd.add(signWnd_2);
			
			signWnd_2.setProperty("", Color.WHITE, 13,
		 			m_strTracingoutlineSignText, Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK,
		 			m_signPadPenThickness, width, height, 0.7f, m_SignBorderThick, m_SignBorderColor);	
			
			mAdditionalSignLayout_2 = signWnd_2.getOZCombinedSignWnd(signFrameWidth, signFrameHeight);
			
			LinearLayout.LayoutParams vlayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			vlayoutParams.setMargins(SIGN_FRAME_MARGIN / 2, 0, SIGN_FRAME_MARGIN, SIGN_FRAME_MARGIN);
			signLayout_2.addView(mAdditionalSignLayout_2, vlayoutParams);
			
			tempComp.addView(signLayout_2, new LayoutParams(mDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return tempComp;
    }
    
    public LinearLayout makeTitleView() {
    	LinearLayout titleView = new LinearLayout(getContext());
		titleView.setBackgroundColor(titleBGColor);
		titleView.setOrientation(LinearLayout.VERTICAL);
		
		TextView textView = new TextView(getContext());		
		textView.setText(m_strWindowTitle);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextColor(titleTextColor);
		textView.setPadding(CONTENT_PADDING, 0, 0, 0);

		// getTextSize returns pixels, so 20sp at a scaled density of 2 gives 40-pixel text and an
		// 80-pixel bar.
		int height = (int) (textView.getTextSize() * 2);
		titleView.addView(textView, new LayoutParams(mDialogWidth, height));
		
	    return titleView;
    }
    
    /**
     * args order is DF index, component type, sign group count, title, description, title flag,
     * sign group name; a wrong type throws ClassCastException. init must have run, since m_objects
     * is created there.
     */
    public void setCompProperties(Object[] args) {
    	CIObjectInfo combindInfo = new CIObjectInfo();
    	
    	combindInfo.setDFIndex((Integer)args[0]);
    	combindInfo.setComptype((Integer)args[1]);
 	    combindInfo.setSigngroupcount((Integer) args[2]);
		combindInfo.setTitleText((String)args[3]);
		combindInfo.setDescriptionText((String)args[4]);
		combindInfo.setHasTitleText((Boolean)args[5]);
		combindInfo.setSignGroupName((String)args[6]);
		
		m_objects.add(combindInfo);
    }
    
    /**
     * Expects 14 entries; entry 9 is the pen thickness as a decimal string, which throws
     * NumberFormatException otherwise, and entries 10 and 11 are Booleans.
     */
    public void setProperties(Object[] args){
    	
		m_strWindowTitle = (String)args[0];
		m_strHeaderText = (String)args[1];
		m_strAgreementText = (String)args[2];
		m_strDisagreementText = (String)args[3];
		m_strSignInputTitle = (String)args[4];
		m_strDefaultSignTitle = (String)args[5];
		m_strAdditionalSignTitle = (String)args[6];
		m_strTracingoutlineNameText = (String)args[7];
		m_strTracingoutlineSignText = (String)args[8];
		m_signPadPenThickness = Integer.parseInt((String)args[9]);
		m_hasDefaultsign = (Boolean)args[10];
		m_hasAdditionalsign = (Boolean)args[11];
		
		// Optional border JSON with string keys "borderthick" and "bordercolor"; null or empty
		// keeps the defaults.
		String strBorderName = (String)args[12];
		if (strBorderName != null) {
			try {
				if (!strBorderName.isEmpty()) {
					JSONObject json = new JSONObject(strBorderName);			
					// Thickness is stored before the color is read, so JSON without "bordercolor"
					// keeps the new thickness and the default color. A non-numeric thickness
					// throws NumberFormatException, which the JSONException catch does not take.
					m_NameBorderThick = Integer.parseInt(json.getString("borderthick"));	
					String strColor = json.getString("bordercolor");
					// A six-character color gets a leading "#", so "00FF00" becomes "#00FF00";
					// other lengths are passed as given, and a string Color.parseColor rejects
					// leaves the previous color.
					if (strColor.length() == 6)	
						strColor = "#" + strColor;
					try {
						m_NameBorderColor = Color.parseColor(strColor);
					} catch(Exception e) {
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		String strBorderSign = (String)args[13];
		if (strBorderSign != null) {
			try {
				if (!strBorderSign.isEmpty()) {
					JSONObject json = new JSONObject(strBorderSign);			
					// Sign border follows the same parsing rules as the name border above.
					m_SignBorderThick = Integer.parseInt(json.getString("borderthick"));	
					String strColor = json.getString("bordercolor");
					if (strColor.length() == 6)	
						strColor = "#" + strColor;
					try {
						m_SignBorderColor = Color.parseColor(strColor);
					} catch(Exception e) {
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Empty agreement or disagreement texts fall back to localized resources; entries 2 and 3
		// must not be null, since isEmpty is called on them.
		if(m_strAgreementText.isEmpty()){
    		m_strAgreementText = OZAndroidResource.getResource("combinedinput.agree");
    	}
    	if(m_strDisagreementText.isEmpty()){
    		m_strDisagreementText = OZAndroidResource.getResource("combinedinput.disagree");
    	}
    }
    

    /**
     * Returns the group to use: the current one if still empty, or a new group appended to root
     * with the shared params. The title sits in a horizontal row so inline components can be added
     * to its right.
     */
    private OZCombinedGroupView makeNewGroup(LinearLayout root, OZCombinedGroupView groupView, LayoutParams params, String titleText) {
		if(groupView.getChildCount() != 0) {
			groupView = new OZCombinedGroupView(getContext());
    		groupView.setOrientation(LinearLayout.VERTICAL);
    		groupView.setBackgroundColor(backGroundColor);
    		groupView.setPadding(0, 30, 0, 30);
			
    		root.addView(groupView, params);
		}
		
		TextView tv = new TextView(getContext());
		tv.setText(titleText);
		tv.setTypeface(null, Typeface.BOLD);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, groupTextSize);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setTextColor(groupTitleTextColor);
		tv.setPadding(CONTENT_PADDING, 0, 20, 0);
		
		LinearLayout titleLayout = new LinearLayout(getContext());
		titleLayout.setBackgroundColor(Color.TRANSPARENT);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		
		groupView.addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		return groupView;
    }
    
	public Dialog showDialog() {

		// Rotation is locked before the views are sized, so the width taken by init stays valid.
		lockDeviceRotation(mContext);

    	Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    	
    	LinearLayout tempComp = new LinearLayout(getContext());
		tempComp.setOrientation(LinearLayout.VERTICAL);
		tempComp.setGravity(Gravity.CENTER_HORIZONTAL);
	
		// Assigned before the sections are built, since makeContextView passes mRoot to the
		// component builders.
		mRoot = tempComp;
		
		tempComp.addView(makeTitleView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
		tempComp.addView(makeCombinedCheckView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
		// Weight 1 lets the scrolling content take the height left over by the title, header and
		// sign pad, which all have weight 0.
		tempComp.addView(makeContextView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
		// The sign pad is built after the dialog exists because its buttons need the dialog for
		// their listeners.
		tempComp.addView(makeSignPadView(dialog), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0));
		
		dialog.setContentView(tempComp, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dialog.setTitle(null);
				
		Window wnd = dialog.getWindow();
		wnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		WindowManager.LayoutParams params = wnd.getAttributes();
        params.gravity = Gravity.CENTER;
        // Clears the dim flag; the translucent black background set below, alpha 100 of 255,
        // shades the screen instead.
        params.flags = params.flags & (~ WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	
		wnd.setAttributes(params);
        wnd.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	
    	Drawable d = new ColorDrawable(Color.argb(100, 0, 0, 0));
		wnd.setBackgroundDrawable(d);
		
		dialog.show();
		return dialog;
    }
    
    /**
     * Must run after showDialog, which sets mRoot and the two IDs. Checks and signs count as
     * agreed or disagreed; a radio may count for one, both or neither.
     */
    public void updateCombinedCheckBox() {
    	int compSize = m_compLayout.size();
    	
    	int agree_status = 0;
    	int disagree_status = 0;
    	
    	for(int i = 0; i < m_compLayout.size(); i++) {
    		LinearLayout combinedComp = (LinearLayout)m_compLayout.get(i);
    		if(combinedComp instanceof OZCombinedCheck) {
    			if(((OZCombinedCheck) combinedComp).isChecked()) {
        			agree_status++;
        		} else {
        			disagree_status++;
        		}	
    		} else if (combinedComp instanceof OZCombinedRadio) {
    			if (((OZCombinedRadio) combinedComp).isCheckedAgree()) {
    				agree_status++;
    			}
    			if(((OZCombinedRadio) combinedComp).isCheckedDisagree()) {
    				disagree_status++;
    			}
    		} else if (combinedComp instanceof OZCombinedSign) {
    			if(((OZCombinedSign) combinedComp).isChecked()) {
    				agree_status++;
    			} else {
    				disagree_status++;
    			}
    		}
    	}
    	
		CheckBox agreeBox = (CheckBox)mRoot.findViewById(AGREE_ID);
		CheckBox disagreeBox = (CheckBox)mRoot.findViewById(DISAGREE_ID);
		// Agree is checked only when every component counts as agreed; with zero components both
		// counts and compSize are 0, so agree is checked and disagree cleared.
		if(agree_status == compSize) {
			agreeBox.setChecked(true);
			disagreeBox.setChecked(false);
		} else {
			agreeBox.setChecked(false);
			// Disagree is checked only when every component counts as disagreed; for example two
			// checked boxes and one disagreeing radio give 2 and 1 of 3, so both boxes are
			// cleared.
			if(disagree_status == compSize) {
				disagreeBox.setChecked(true);
			} else {
				disagreeBox.setChecked(false);
			}
			
		}
    	
    }
}
