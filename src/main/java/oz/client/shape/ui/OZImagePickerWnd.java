/*
 * Builds a camera picker overlay for an ICImagePickerWnd host: a full-screen frame with a bordered
 * preview box, button rows around it, an optional tooltip strip and, for camera type 7, a guide
 * view with a progress bar. The constructor fits the preview to the screen ratio, builds the rows
 * through getDefaultImagePickerView, then fills the preview box and routes the host's four button
 * clicks here. Rows, buttons and settings are stored on parent. The set*ButtonLayout calls run in
 * a fixed order because later ones append to linearLayout groups that earlier ones made. Clicks
 * and setReShoot both end in setReShootDescript.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oz.main.OZStorage;
import oz.util.OZButton;

import app.ui.callbacks.ImagePickerScreenView;
import app.ui.callbacks.ViewAnimationRestartListener;
import app.ui.callbacks.ImagePickerPrevClickListener;
import app.ui.callbacks.ImagePickerNextClickListener;

/**
 * Implements OnClickListener to receive clicks from the four host buttons registered at the end of
 * the constructor; each click goes to setReShootDescript.
 */
public class OZImagePickerWnd extends FrameLayout implements View.OnClickListener{
	
	/**
	 * Box around the preview rectangle, sized to the host's component bounds plus borderMargin on
	 * every side. The constructor adds the animated screen view into it, so it must exist before
	 * that point.
	 */
	public RelativeLayout							ImagePickerRelativeLayout           = null;
	/**
	 * Absolute-positioned overlay that holds ImagePickerRelativeLayout. It is added after the
	 * button rows among the frame's children, so it draws above them.
	 */
	public AbsoluteLayout							ImagePickerOverLapAbsoluteLayout    = null;
	public ICImagePickerWnd						parent;
	public Context									m_context;
	/**
	 * Pixels added on each side of the host's component rectangle for the border box, and added
	 * once to the screen view's width and height.
	 */
	public int										borderMargin						= 6;
	/**
	 * Single-line black text showing the host's second tooltip; created only when the sign-top
	 * strip is built.
	 */
	public TextView								_tooltipTextView_top;

	public boolean isPowerFlag = true;
	/**
	 * Group holding the prev button. In several layouts it also receives the shoot, choose, save
	 * and next buttons.
	 */
	public LinearLayout linearLayout1;
	public LinearLayout linearLayout2;
	public LinearLayout linearLayout3;
	public LinearLayout linearLayout4;
	public LinearLayout linearLayout5;
	public LinearLayout linearLayout6;
	/**
	 * Created only for camera type 7 and handed to the guide view; it starts out GONE.
	 */
	private ProgressBar mIDProgressBar; 
	public OZImagePickerIDGuideView guideView;
	
	/**
	 * Reads parent's component bounds (m_cLeft to m_cBottom) and layout settings at once through
	 * getDefaultImagePickerView, so these must be set before construction. w and h are the
	 * requested preview size; screenWidth and screenHeight give the ratio the preview is forced
	 * to.
	 */
	public OZImagePickerWnd(Context context, ICImagePickerWnd parent, float w, float h, float screenWidth, float screenHeight) {
		super(context);
		
		this.parent = parent;
		m_context = context;
		
		// The shutter counts as already clicked when the host holds a bitmap, and as not clicked
		// when it has none.
		if(parent.isNullBitmap())
			parent.isShutterClicking = false;
		else
			parent.isShutterClicking = true;
		
		// Fit the preview size to the screen's aspect ratio
		float ww = w / screenWidth;
		float hh = h / screenHeight;
		// When the ratios differ, the axis with the larger relative size shrinks so that w:h
		// matches the screen. Example: w=1080, h=1440 on a 1080x1920 screen gives ww=1.0 and
		// hh=0.75, so w becomes 1440*1080/1920 = 810 and the preview is 810x1440.
		if (ww!=hh) {
			if(ww > hh) {
				w = (h * screenWidth) / screenHeight;
			} else {
				h = (w * screenHeight) / screenWidth;
			}
		}
		
		// Must run before the screen view is added below and before the click listeners are set,
		// because it creates ImagePickerRelativeLayout and the four host OZButtons.
		View OZViewLayout = getDefaultImagePickerView(context, w, h);
		addView(OZViewLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		// For camera type 7 the guide view and progress bar are added after the main view, so
		// FrameLayout draws them above it. The guide view gets the same component bounds and is
		// also stored on the host.
		if(parent.getCameraType() == 7) {
			mIDProgressBar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleLarge);
			mIDProgressBar.setVisibility(View.GONE);
			
			guideView = new OZImagePickerIDGuideView(getContext(), parent, mIDProgressBar);
			guideView.setComponentPos(parent.m_cLeft, parent.m_cTop, parent.m_cRight, parent.m_cBottom);
			
			addView(guideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			parent.guideView = guideView;
			
			// Added last so it draws above the guide view, centered in the frame.
			addView(mIDProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		
		ViewGroup view = new FrameLayout(context);
		
		ImagePickerScreenView screenView = new ImagePickerScreenView(this, context, (PowerManager) getContext().getSystemService(Context.POWER_SERVICE));
        
        // Together the two alpha animations make a 2-second pulse: fade in over the first second,
        // then fade out over the next second because of the 1000 ms start offset.
        Animation Animation1 = new AlphaAnimation(0.0f, 1.0f);
        Animation1.setDuration(1000);
        
        Animation Animation2 = new AlphaAnimation(1.0f, 0.0f);
        Animation2.setDuration(1000);
        Animation2.setStartOffset(1000);
        
        // Passing true makes both animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(Animation1);
        animationSet.addAnimation(Animation2);
        
        screenView.startAnimation(animationSet);            
        animationSet.setAnimationListener(new ViewAnimationRestartListener(screenView));
        // The screen view's box is the fitted preview plus one borderMargin in each dimension,
        // centered in its frame; for example, 810x1440 becomes 816x1446.
        view.addView(screenView, new FrameLayout.LayoutParams((int)w + borderMargin, (int)h + borderMargin, Gravity.CENTER));
		
		android.widget.RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relaParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Vertically centered inside the border box that getDefaultImagePickerView positioned over
		// the component bounds.
		ImagePickerRelativeLayout.addView(view, relaParams);
		
		// The four buttons were created in getDefaultImagePickerView. Every one of them routes its
		// clicks to onClick here.
		parent.setOZButtonOnClickListener(parent.OZButton1, this);
		parent.setOZButtonOnClickListener(parent.OZButton2, this);
		parent.setOZButtonOnClickListener(parent.OZButton3, this);
		parent.setOZButtonOnClickListener(parent.OZButton4, this);
		
	}
	
	/**
	 * Runs the action for a clicked host button. When the host's custom actions equal the defaults
	 * (1 for button one, 0 for button two, and 2 and 3 for buttons three and four unless choose
	 * and save are both hidden), it dispatches by content description. Otherwise it dispatches by
	 * the OZButton's own action code. Whenever a cast is reached, view must be an OZButton.
	 */
	private void setReShootDescript(View view) {
		CharSequence str = view.getContentDescription();
		
		// With the default button actions, dispatch by the button's content description
		if(parent.getCustomAction(1) == 1 && ((!parent.m_isShowChooseButton && !parent.m_isShowSaveButton) || (parent.getCustomAction(2) == 2 && parent.getCustomAction(3) == 3)) && parent.getCustomAction(0) == 0) {
			// "shutter" or "reshutter" shoots and "choose" opens the gallery. "save" saves only
			// when a bitmap exists and the view is clickable. Any other description, null
			// included, confirms through chooseConfirmAction(1).
			if("shutter".equals(str) || "reshutter".equals(str)) {
				OZButton btn = (OZButton) view;
				// shutterAction receives the clicked view plus three others: OZButton2, 3 and 4
				// when OZButton1 was clicked, and otherwise OZButton1, 3 and 4.
				if(btn == parent.OZButton1)
					parent.shutterAction(view, parent.OZButton2, parent.OZButton3, parent.OZButton4);
				else 
					parent.shutterAction(view, parent.OZButton1, parent.OZButton3, parent.OZButton4);
			} else if("choose".equals(str)) {
				parent.showGallery();
			} else if("save".equals(str)) {
				if(!parent.isNullBitmap(false) && view.isClickable()) { 
					parent.showSave();
				}
			}  else {
				parent.chooseConfirmAction(1);
			}
		} else {
			OZButton btn = (OZButton) view;
			// The action codes come from setAction in getDefaultImagePickerView: 1 shoots, 2 opens
			// the gallery, 3 saves, and any other value closes.
			int action = btn.getAction();
			switch (action) {
			case 1:
				if(btn == parent.OZButton1)
					parent.shutterAction(view, parent.OZButton2, parent.OZButton3, parent.OZButton4);
				else 
					parent.shutterAction(view, parent.OZButton1, parent.OZButton3, parent.OZButton4);
	    		break;
	    	case 2:
	    		parent.showGallery();
	    		break;
	    	case 3:
	    		if(!parent.isNullBitmap(false) && view.isClickable()) {
	    			// The view is unclickable while showSave runs and becomes clickable again only
	    			// after it returns normally; if showSave throws, the view stays unclickable.
	    			view.setClickable(false);
	    			parent.showSave();
	    			view.setClickable(true);
	    		}
	    		break;
	    	default :
	    		// The default covers 0 and any unknown code: the host closes the picker, then the
	    		// ignore-scroll state ends.
	    		parent.closeAction();
	    		parent.endIgnoreScrollEvent();
	    	}
		}
	}
    
    /**
     * Builds and returns the root frame: a top stack, an optional flash/facing row, button rows
     * chosen by m_ImagePickerIconPos (1 to 5) and m_prevNextIconPosition (1 to 8), the bordered
     * overlay and the buttons. Prev/next codes n and n+4 share the row of icon position n, and
     * codes 5 to 8 mark the variant tested by prevNextBtnLeftPos. It also stores rows, buttons,
     * flash mode and m_buttonLayerWidth on parent. w and h are the fitted preview size.
     */
    public View getDefaultImagePickerView(Context context, float w, float h ) {
    	
        FrameLayout framelayout = new FrameLayout(context);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        framelayout.setLayoutParams(flParams);
        
        ImagePickerOverLapAbsoluteLayout = new AbsoluteLayout(context);
        
        ImagePickerRelativeLayout = new RelativeLayout(context);
        // Example: component bounds left 100, top 200, right 500, bottom 800 with borderMargin 6
        // give a box 412 wide and 612 high at x 94, y 194.
        ImagePickerRelativeLayout.setLayoutParams(new AbsoluteLayout.LayoutParams((int)(parent.m_cRight - parent.m_cLeft + borderMargin*2), (int)(parent.m_cBottom - parent.m_cTop + borderMargin*2), (int)(parent.m_cLeft - borderMargin), (int)(parent.m_cTop - borderMargin)));
        // layout() applies the same bounds immediately, before any layout pass.
        ImagePickerRelativeLayout.layout((int)(parent.m_cLeft - borderMargin), (int)(parent.m_cTop - borderMargin), (int)(parent.m_cRight + borderMargin), (int)(parent.m_cBottom + borderMargin));

        ImagePickerOverLapAbsoluteLayout.addView(ImagePickerRelativeLayout);
        
        // Vertical stack pinned to the frame's top edge; it takes the flash/facing row first and
        // then the top button row.
        parent.linearLayoutViewerTopAndFlash = new LinearLayout(context);
        parent.linearLayoutViewerTopAndFlash.setOrientation(LinearLayout.VERTICAL);
        parent.linearLayoutViewerTopAndFlash.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        parent.linearLayoutViewerTopAndFlash.setPadding(OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10);
        framelayout.addView(parent.linearLayoutViewerTopAndFlash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        
        // The flash/facing row is built only when the toolbar is shown, at least one of the two
        // buttons is wanted, and the camera type is not 4.
        if(parent.m_showToolbar && (parent.m_showFlashBtn || parent.m_showFacingBtn) && parent.getCameraType() != 4) {
	        parent.linearLayoutFlashAndFacing = new LinearLayout(context);
	        parent.linearLayoutFlashAndFacing.setOrientation(LinearLayout.HORIZONTAL);
	        parent.linearLayoutFlashAndFacing.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	        parent.linearLayoutViewerTopAndFlash.addView(parent.linearLayoutFlashAndFacing);
	        
	        if(parent.m_showFlashBtn) {
		        parent.linearLayoutFlashButton = new LinearLayout(context);
		        parent.linearLayoutFlashButton.setOrientation(LinearLayout.HORIZONTAL);
		        parent.linearLayoutFlashButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		        parent.linearLayoutFlashButton.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, OZStorage.padding_10);
		        parent.linearLayoutFlashAndFacing.addView(parent.linearLayoutFlashButton);
	        }
	        
	        if(parent.m_showFacingBtn) {
		        parent.linearLayoutFacingButton = new LinearLayout(context);
		        parent.linearLayoutFacingButton.setOrientation(LinearLayout.HORIZONTAL);
		        parent.linearLayoutFacingButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		        parent.linearLayoutFacingButton.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, OZStorage.padding_10);
		        parent.linearLayoutFlashAndFacing.addView(parent.linearLayoutFacingButton);
	        }
        }
        
        // Top row, inside the top stack: icon position 1, or prev/next position 1 or 5.
        if (parent.m_ImagePickerIconPos == 1 || parent.m_prevNextIconPosition == 1 || parent.m_prevNextIconPosition == 5) {
	        parent.linearLayoutViewerTop = new LinearLayout(context);
	        parent.linearLayoutViewerTop.setOrientation(LinearLayout.HORIZONTAL);
	        parent.linearLayoutViewerTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	        parent.linearLayoutViewerTopAndFlash.addView(parent.linearLayoutViewerTop);
        }
        // Bottom row, pinned to the frame bottom: icon position 2, or prev/next position 2 or 6.
        if (parent.m_ImagePickerIconPos == 2 || parent.m_prevNextIconPosition == 2 || parent.m_prevNextIconPosition == 6) {
	        parent.linearLayoutViewerBottom = new LinearLayout(context);
	        parent.linearLayoutViewerBottom.setOrientation(LinearLayout.HORIZONTAL);
	        parent.linearLayoutViewerBottom.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	        parent.linearLayoutViewerBottom.setPadding(OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10);
	        framelayout.addView(parent.linearLayoutViewerBottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        
        // Sign-top strip just above the preview: icon position 3, prev/next position 3 or 7, or a
        // non-empty second tooltip on its own.
        if (parent.m_ImagePickerIconPos == 3 || parent.m_prevNextIconPosition == 3 || parent.m_prevNextIconPosition == 7 || (parent.getTooltip_2() != null && !"".equalsIgnoreCase(parent.getTooltip_2()))) {
	        parent.linearLayoutSignTop = new LinearLayout(context);
	        parent.linearLayoutSignTop.setOrientation(LinearLayout.HORIZONTAL);
	        // The height is WRAP_CONTENT when buttons go here. In the tooltip-only case the strip
	        // is exactly the tooltip height.
	        parent.linearLayoutSignTop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (parent.m_ImagePickerIconPos == 3 || parent.m_prevNextIconPosition == 3 || parent.m_prevNextIconPosition == 7)?FrameLayout.LayoutParams.WRAP_CONTENT:parent.getTooltipHeight()));
	        parent.linearLayoutSignTop.setGravity(Gravity.BOTTOM);
	        
           	// OZTooltipTextLayout is created here but attached only later, by the tooltip step
           	// that follows the button layout. OZTooltipTextLayout_Top shows the second tooltip on
           	// a white background.
           	parent.OZTooltipTextLayout = new LinearLayout(m_context);
			parent.OZTooltipTextLayout.setGravity(Gravity.CENTER);
			parent.OZTooltipTextLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			parent.OZTooltipTextLayout_Top = new LinearLayout(m_context);
			parent.OZTooltipTextLayout_Top.setGravity(Gravity.CENTER);
			parent.OZTooltipTextLayout_Top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, parent.getTooltipHeight()));
			parent.OZTooltipTextLayout_Top.setVisibility(View.VISIBLE);
			parent.OZTooltipTextLayout_Top.setPadding(OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);
			parent.OZTooltipTextLayout_Top.setBackgroundColor(Color.WHITE);
			
			_tooltipTextView_top = new TextView(m_context);
			_tooltipTextView_top.setText(parent.getTooltip_2());
			_tooltipTextView_top.setSingleLine();
			_tooltipTextView_top.setGravity(parent.getOZInputComponentTitleTextAlign());
			_tooltipTextView_top.setPadding(0, 0, 0, 0);
			_tooltipTextView_top.setTextColor(Color.BLACK);
			_tooltipTextView_top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, parent.getOZInputComponentTitleTextSize());
	
			parent.OZTooltipTextLayout_Top.addView(_tooltipTextView_top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
	        AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
	        
	        // left and top start from the shared icon margin. With prev/next shown: icon 3 with
	        // prev/next 3 or 7 adds the prev/next x margin to left and raises top to at least the
	        // prev/next y margin. Icon 5 with prev/next 3 or 7 replaces left with that x margin.
	        // Any other prev/next 3 or 7 only raises top. Example: icon margin (40,30), prev/next
	        // margin (60,50), icon 3 with prev/next 3 gives left 100, top 50.
	        Point Margin = OZStorage.m_ImagePickericonMargin;
			int left = Margin.x;
			int top = Margin.y;
	
			if(parent.isShowPrevNextBtn()) {
				if( (parent.m_ImagePickerIconPos == 3 && parent.m_prevNextIconPosition == 3 )|| 
						(parent.m_ImagePickerIconPos == 3 && parent.m_prevNextIconPosition == 7) ) {
					left += OZStorage.m_ImagePickerPrevNexticonMargin.x;
					if (top < OZStorage.m_ImagePickerPrevNexticonMargin.y) {
						top = OZStorage.m_ImagePickerPrevNexticonMargin.y;
					}
				} else if( (parent.m_ImagePickerIconPos == 5 && parent.m_prevNextIconPosition == 3 ) || 
      		  				(parent.m_ImagePickerIconPos == 5 && parent.m_prevNextIconPosition == 7 )) {
					left = OZStorage.m_ImagePickerPrevNexticonMargin.x;
	      	  	}else 
	      	  		if (parent.m_prevNextIconPosition == 3 || parent.m_prevNextIconPosition == 7 ) {
	      	  		if (top < OZStorage.m_ImagePickerPrevNexticonMargin.y) {
						top = OZStorage.m_ImagePickerPrevNexticonMargin.y;
					}
	      	  	}
			}
	        
			RelativeLayout relativeLayout = new RelativeLayout(context);
			// The strip width is the larger of left and the preview width, and it is also stored
			// on parent as m_buttonLayerWidth.
			float bottomw = left>w?left:w;
			parent.m_buttonLayerWidth = bottomw;
			// The strip is centered horizontally on the component, and its bottom edge meets the
			// preview's top: y = component center - h/2 - (tooltip height + top). Example: bounds
			// 100..500 and 200..800, w 400, h 600, tooltip 40, top 50 give x 100 and y 500 - 300 -
			// 90 = 110, with height 90.
			relativeLayout.setLayoutParams(new AbsoluteLayout.LayoutParams((int)bottomw, parent.getTooltipHeight()+top ,(int)(((parent.m_cLeft+parent.m_cRight)/2.f) - (bottomw/2.f)) , (int)(((parent.m_cTop+parent.m_cBottom)/2.f)-(h/2.f)-(parent.getTooltipHeight()+top))));
			LinearLayout textToolbar = new LinearLayout(m_context);
	        textToolbar.setOrientation(LinearLayout.VERTICAL);
	        
	        // An empty TextView serves as a padding_5-tall spacer above the tooltip.
	        textToolbar.addView(new TextView(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,OZStorage.padding_5));
	        textToolbar.addView(parent.OZTooltipTextLayout_Top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,parent.getTooltipHeight()));
	        textToolbar.addView(parent.linearLayoutSignTop);
	        // The sign strip gets a white background only when the second tooltip has text.
	        if((parent.getTooltip_2() != null && !"".equalsIgnoreCase(parent.getTooltip_2()))) {
	        	parent.linearLayoutSignTop.setBackgroundColor(Color.WHITE);
	        }
	        
	        absoluteLayout.addView(relativeLayout);
	        
	        relativeLayout.addView(textToolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
	        relativeLayout.setGravity(Gravity.BOTTOM);
	        
	        
	        framelayout.addView(absoluteLayout);
        }
        
        // Sign-bottom strip just below the preview: icon position 4, or prev/next position 4 or 8.
        // Its prev/next margin depends on isEnablePrevNext, not on isShowPrevNextBtn.
        if (parent.m_ImagePickerIconPos == 4 || parent.m_prevNextIconPosition == 4 || parent.m_prevNextIconPosition == 8) {
	        parent.linearLayoutSignBottom = new LinearLayout(context);
	        parent.linearLayoutSignBottom.setOrientation(LinearLayout.HORIZONTAL);
	        parent.linearLayoutSignBottom.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	        
	        AbsoluteLayout absoluteLayout = new AbsoluteLayout(context);
	        
	        Point Margin = OZStorage.m_ImagePickericonMargin;
			int left = Margin.x;
			if (parent.isEnablePrevNext()) {
				if( (parent.m_ImagePickerIconPos == 4 && parent.m_prevNextIconPosition == 4 )|| 
						(parent.m_ImagePickerIconPos == 4 && parent.m_prevNextIconPosition == 8) ) {
					left += OZStorage.m_ImagePickerPrevNexticonMargin.x;
				} else if( (parent.m_ImagePickerIconPos == 5 && parent.m_prevNextIconPosition == 4 ) || 
        		  (parent.m_ImagePickerIconPos == 5 && parent.m_prevNextIconPosition == 8 )) {
	        		  left = OZStorage.m_ImagePickerPrevNexticonMargin.x;
				}
			}
			 
	        RelativeLayout relativeLayout = new RelativeLayout(context);
	        float topw = left>w?left:w;
	        // The height is the icon margin's y, and the top edge sits at component center + h/2,
	        // which is the preview's bottom; for example, center 500 and h 600 give y 800.
	        relativeLayout.setLayoutParams(new AbsoluteLayout.LayoutParams((int)topw, Margin.y ,(int)(((parent.m_cLeft+parent.m_cRight)/2.f)-(topw/2.f)) , (int)(((parent.m_cTop+parent.m_cBottom)/2.f)+(h/2.f))));
	        absoluteLayout.addView(relativeLayout);
	        
	        relativeLayout.addView(parent.linearLayoutSignBottom);
	        
	        relativeLayout.setGravity(Gravity.TOP);
	        relativeLayout.setGravity(Gravity.TOP);
	        
	        framelayout.addView(absoluteLayout);
        }
        
        // Vertically centered middle row. The non-horizontal branches of the shoot and close
        // layouts add their groups here.
        if (parent.m_ImagePickerIconPos == 5) {
	        parent.linearLayoutViewerMiddle = new LinearLayout(context);
	        parent.linearLayoutViewerMiddle.setOrientation(LinearLayout.HORIZONTAL);
	        parent.linearLayoutViewerMiddle.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
	        parent.linearLayoutViewerMiddle.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, 0);
	        framelayout.addView(parent.linearLayoutViewerMiddle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        }

        // Added after the rows, so the bordered overlay draws above them.
        framelayout.addView(ImagePickerOverLapAbsoluteLayout);
        
        // A fresh linearLayout2, made horizontal with full width only when the host is horizontal.
        linearLayout2 = new LinearLayout(context);
        if(parent.isHorizontal()) {
        	linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        	linearLayout2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        
        // Action codes: OZButton1 gets custom action 1, OZButton2 action 0, OZButton3 action 2 and
        // OZButton4 action 3. The shoot, close, choose and save layouts pass the same indices to
        // getIconButton, and setReShootDescript reads the codes back.
        parent.OZButton1 = new OZButton(context, parent);
        parent.OZButton1.setAction(parent.getCustomAction(1));
        parent.OZButton1.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, 0);
        parent.OZButton2 = new OZButton(context, parent);
        parent.OZButton2.setAction(parent.getCustomAction(0));
        parent.OZButton2.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, 0);
        parent.OZButton3 = new OZButton(context, parent);
        parent.OZButton3.setAction(parent.getCustomAction(2));
        parent.OZButton3.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, 0);
        parent.OZButton4 = new OZButton(context, parent);
        parent.OZButton4.setAction(parent.getCustomAction(3));
        parent.OZButton4.setPadding(OZStorage.padding_5, 0, OZStorage.padding_5, 0);
        
        // The flash mode is stored before the supported-mode, flash and facing layout calls run.
        parent.m_flashMode = parent.nativeGetFlashMode();
        
        parent.supportedFlsahmode();
        parent.setFlashButtonLayout();
        parent.setFacingButtonLayout();
        
        // Prev/next variant (positions 5 to 8): prev and next go first and share linearLayout1.
        // The remaining steps append to groups created by earlier steps, so their order matters.
        if(parent.isEnablePrevNext() && prevNextBtnLeftPos()) {
        	setPrevButtonLayout();
        	setNextButtonLayout();
        	// The tooltip joins the sign-top strip unless the icon position is 3; icon 3 with
        	// prev/next 7 is the exception that still adds it.
        	if( (parent.m_ImagePickerIconPos != 3) || 
        			(parent.m_ImagePickerIconPos == 3 && parent.m_prevNextIconPosition == 7) ) {
        		
        		if (parent.hasTooltip()) {
        			int textViewHeight;
					if(!parent.isShowPrevNextBtn()) {
						textViewHeight = parent.getTooltipHeight();
					}else {
						textViewHeight = LayoutParams.MATCH_PARENT;
					}
					// A weight of 17, against 0.5 for each button group, lets the tooltip take
					// most of the spare width. Its height is the tooltip height when prev/next
					// buttons are hidden, and the full row otherwise.
					parent.linearLayoutSignTop.addView(parent.OZTooltipTextLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textViewHeight, 17.0f));
        		}
        	}
        	// When prev/next shares the icon row (isSameLayout), close runs first and creates
        	// linearLayout3, which shoot then reuses. Otherwise shoot creates linearLayout3 and
        	// close runs last.
        	if(isSameLayout()) {
        		setCloseButtonLayout();
        		setShootButtonLayout();
        		if (parent.m_isShowChooseButton)
					setChooseButtonLayout();
        		if (parent.m_isShowSaveButton)
					setSaveButtonLayout();
        	} else {
        		setShootButtonLayout();
        		if (parent.m_isShowChooseButton)
					setChooseButtonLayout();
        		if (parent.m_isShowSaveButton)
					setSaveButtonLayout();
        		setCloseButtonLayout();
        	}
        } else {
        	// Standard order: prev, tooltip, shoot, choose, save, close, next. Next must follow
        	// close, which creates linearLayout4 and, when horizontal, the linearLayout3 that next
        	// may use.
        	setPrevButtonLayout();
        	if( (parent.m_ImagePickerIconPos != 3) && (parent.hasTooltip()) ) {
        		
        		int textViewHeight;
				if(!parent.isShowPrevNextBtn()) {
					textViewHeight = parent.getTooltipHeight();
				}else {
					textViewHeight = LayoutParams.MATCH_PARENT;
				}
				// Here the tooltip stretches to MATCH_PARENT width, unlike WRAP_CONTENT in the
				// branch above.
				parent.linearLayoutSignTop.addView(parent.OZTooltipTextLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, textViewHeight, 17.0f));
        	}
    		setShootButtonLayout();
			if (parent.m_isShowChooseButton)
				setChooseButtonLayout();
			if (parent.m_isShowSaveButton)
				setSaveButtonLayout();
    		setCloseButtonLayout();
        	setNextButtonLayout();
        }
        
        if(parent.hasTooltip()) {
        	// Runs after OZTooltipTextLayout has been attached to its strip above.
        	parent.setTooltipTextLayout();
        }
        
        return framelayout;
    }
    
    /**
     * Returns true for prev/next positions 5 to 8, the variant paired with icon rows 1 to 4; 1 to
     * 4 and any other value give false.
     */
    public boolean prevNextBtnLeftPos() {
    	if(parent.m_prevNextIconPosition == 5 ||
    			parent.m_prevNextIconPosition == 6 || 
    			parent.m_prevNextIconPosition == 7 ||
    			parent.m_prevNextIconPosition == 8) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Creates linearLayout1 holding the prev button between two padding_5 spacers, with weight
     * 0.5, and hands it to the host. The click listener is attached only when prev/next buttons
     * are shown.
     */
    public void setPrevButtonLayout(){
    	linearLayout1 = null;
    	OZButton Btn = parent.getPrevButton(!parent.isShowPrevBtn());
    	parent.OZImagePickerPrevButton = Btn;

    	if(parent.isShowPrevNextBtn()) {
			parent.setPrevButtonOnClickListener(Btn, new ImagePickerPrevClickListener(this));
		}

    	TextView textview1 = new TextView(m_context);
		TextView textview2 = new TextView(m_context);

    	// Disabled prev/next: the button is GONE. Enabled but not shown: at position 7 the button
    	// and its leading spacer are GONE; elsewhere the button is INVISIBLE, so it still takes
    	// its space.
    	if(!parent.isEnablePrevNext()) {
    		Btn.setVisibility(View.GONE);
    	} else {
    		if(!parent.isShowPrevNextBtn()) {
    			if(parent.m_prevNextIconPosition == 7) {
    				Btn.setVisibility(View.GONE);
    				textview1.setVisibility(View.GONE);
    			}else {
    				Btn.setVisibility(View.INVISIBLE);
    			}
    		}
    	}
		linearLayout1 = new LinearLayout(m_context);
		// Top-left gravity for positions 1 and 4, bottom-left for all others.
		linearLayout1.setGravity((parent.m_prevNextIconPosition == 1 || parent.m_prevNextIconPosition == 4)?Gravity.TOP|Gravity.LEFT:Gravity.BOTTOM|Gravity.LEFT);
		linearLayout1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
		linearLayout1.addView(textview1, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
		addViewbutton(linearLayout1, Btn);
		linearLayout1.addView(textview2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
		parent.linearLayoutPreNextSetting(linearLayout1);
    }
    
    /**
     * Places the close icon (OZButton2, index 0). It always starts a fresh linearLayout4, which
     * setNextButtonLayout relies on. In the horizontal prev/next variant it fills linearLayout3
     * (created here only when isSameLayout) or linearLayout4. In vertical layouts it goes into a
     * right-aligned group in the middle row.
     */
    public void setCloseButtonLayout() {
    	OZButton Btn = parent.getIconButton(parent.OZButton2, 0, true);
    	
    	linearLayout4 = new LinearLayout(m_context);
    	if(parent.isEnablePrevNext() && prevNextBtnLeftPos()) {
    		if(parent.isHorizontal()) {
    			if(isSameLayout()) {
	    			linearLayout3 = new LinearLayout(m_context);
    			}
    			// Prev/next 5 with icon 1, or 6 with icon 2: close goes straight into the shared
    			// linearLayout3, whose gravity the shoot step sets next.
    			if (parent.m_prevNextIconPosition == 5 && parent.m_ImagePickerIconPos == 1) {	
    				TextView textView = new TextView(m_context);
    				linearLayout3.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
        			addViewbutton(linearLayout3, Btn);
        			TextView textView1 = new TextView(m_context);
        			linearLayout3.addView(textView1, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
        			
        		} else if (parent.m_prevNextIconPosition == 6 && parent.m_ImagePickerIconPos == 2) {
        			TextView textView = new TextView(m_context);
    				linearLayout3.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
        			addViewbutton(linearLayout3, Btn);
        			TextView textView1 = new TextView(m_context);
        			linearLayout3.addView(textView1, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
        			
        		} else {
        			
        			// Gravity of close's own group: prev/next 7 gives bottom-right, or bottom-left
        			// with icon 4. Prev/next 8 gives top-right, or top-left with icon 3. Prev/next
        			// 5 gives top-right, and 6 gives bottom-right, each switching to the left with
        			// icon 3 or 4. For 7 with icon 3, or 8 with icon 4, the group is nested inside
        			// linearLayout3.
        			if(parent.m_prevNextIconPosition == 7 || parent.m_prevNextIconPosition == 8) {
        				if (parent.m_prevNextIconPosition == 7) {
        					if (parent.m_ImagePickerIconPos == 4) {
        						linearLayout4.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        					} else {
        						linearLayout4.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
        						if(parent.m_ImagePickerIconPos == 3) { 
        							linearLayout3.addView(linearLayout4);
        						}
        					}
        				} else if (parent.m_ImagePickerIconPos == 3) {
        					linearLayout4.setGravity(Gravity.TOP|Gravity.LEFT);
        				} else {
        					linearLayout4.setGravity(Gravity.TOP|Gravity.RIGHT);
        					if(parent.m_ImagePickerIconPos == 4) { 
        						linearLayout3.addView(linearLayout4);
        					}
        				}
        			}else {
        				if (parent.m_prevNextIconPosition == 5) {
        					if (parent.m_ImagePickerIconPos != 3 && parent.m_ImagePickerIconPos != 4) {
        						linearLayout4.setGravity(Gravity.TOP|Gravity.RIGHT);
        					} else {
        						linearLayout4.setGravity(Gravity.TOP|Gravity.LEFT);
        					}
        				} else if (parent.m_ImagePickerIconPos != 3 && parent.m_ImagePickerIconPos != 4) {
        					linearLayout4.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
        				} else {
        					linearLayout4.setGravity(Gravity.BOTTOM|Gravity.LEFT);
        				}
        			}
        			

        			TextView textView = new TextView(m_context);
        			linearLayout4.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
        			addViewbutton(linearLayout4, Btn);
        			TextView textView2 = new TextView(m_context);
        			linearLayout4.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
        			
        			// Nested groups take no weight and are not handed to the host. Standalone
        			// groups get weight 0.5 and go to linearLayoutSetting.
        			if ((parent.m_prevNextIconPosition == 7 && parent.m_ImagePickerIconPos == 3) ||
        					(parent.m_prevNextIconPosition == 8 && parent.m_ImagePickerIconPos == 4)) {
        				linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					} else {
						linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
	        			parent.linearLayoutSetting(linearLayout4);
					}
        		}
    		} else {
    			// Vertical: a local group, right-aligned and centered, full height, placed in the
    			// middle row. The middle row is created by getDefaultImagePickerView only for icon
    			// position 5.
    			LinearLayout linearLayout5 = new LinearLayout(m_context);
    			linearLayout5.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
    			TextView textView = new TextView(m_context);
    			linearLayout5.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
    			addViewbutton(linearLayout5, Btn);
    			TextView textView2 = new TextView(m_context);
    			linearLayout5.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
    			linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.5f));
    			parent.linearLayoutViewerMiddle.addView(linearLayout5);
    		}
    	}else {
    		// Standard path, horizontal: a new linearLayout3 holds close. It sits at the right,
    		// top for row 1 and bottom otherwise, and at the left for strips 3 and 4, aligned
    		// bottom or top toward the preview. The 1/1 and 2/2 cases of setNextButtonLayout later
    		// append to this group.
    		if(parent.isHorizontal()) {
    			linearLayout3 = new LinearLayout(m_context);
    			if (parent.m_ImagePickerIconPos != 3 && parent.m_ImagePickerIconPos != 4) {
    				if (parent.m_ImagePickerIconPos == 1) {
    					linearLayout3.setGravity(Gravity.RIGHT|Gravity.TOP);
    				} else {
    					linearLayout3.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
    				}
    			} else if(parent.m_ImagePickerIconPos == 3) {
    				linearLayout3.setGravity(Gravity.LEFT|Gravity.BOTTOM);
    			} else {
    				linearLayout3.setGravity(Gravity.LEFT|Gravity.TOP);
    			}
    			linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
    			TextView textView = new TextView(m_context);
    			linearLayout3.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
    			addViewbutton(linearLayout3, Btn);
    			TextView textView2 = new TextView(m_context);
    			linearLayout3.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
    			parent.linearLayoutSetting(linearLayout3);
    		} else {
    			LinearLayout linearLayout5 = new LinearLayout(m_context);
    			linearLayout5.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
    			TextView textView = new TextView(m_context);
    			linearLayout5.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
    			addViewbutton(linearLayout5, Btn);
    			TextView textView2 = new TextView(m_context);
    			linearLayout5.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
    			linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.5f));
    			parent.linearLayoutViewerMiddle.addView(linearLayout5);
    		}
    	}
    }
    
    /**
     * Places the shoot icon (OZButton1, index 1). Horizontal layouts put it in linearLayout3
     * (prev/next variant), in prev's linearLayout1 (prev/next 1 with icon 1, or 2 with icon 2), or
     * in a new linearLayout2. Vertical layouts build a middle-row group that also stacks choose
     * and save.
     */
    public void setShootButtonLayout(){
    	OZButton Btn = parent.getIconButton(parent.OZButton1, 1, true);
		if(parent.isEnablePrevNext() && prevNextBtnLeftPos()) {
			if(parent.isHorizontal()) {
				// In the isSameLayout case close ran first and made linearLayout3, so it is
				// reused; otherwise a new one is started.
				if(!isSameLayout()) {
					linearLayout3 = new LinearLayout(m_context);
				}
				// Left in rows 1, 2 and 5, switching to the right when prev/next 5 or 6 shares
				// that row. Right in strips 3 and 4, top for 4 and bottom for 3.
				if (parent.m_ImagePickerIconPos != 3 && parent.m_ImagePickerIconPos != 4){
					if (parent.m_ImagePickerIconPos == 1) {
						if(parent.m_prevNextIconPosition != 5) {
							linearLayout3.setGravity(Gravity.LEFT|Gravity.TOP);
						} else {
							linearLayout3.setGravity(Gravity.RIGHT|Gravity.TOP);
						}
					} else if(parent.m_prevNextIconPosition != 6) {
						linearLayout3.setGravity(Gravity.LEFT|Gravity.BOTTOM);
					} else {
						linearLayout3.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
					}
				} else if(parent.m_ImagePickerIconPos != 3) {
					linearLayout3.setGravity(Gravity.RIGHT|Gravity.TOP);
				} else {
					linearLayout3.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
				}
				linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
				TextView textView = new TextView(m_context);
				linearLayout3.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				addViewbutton(linearLayout3, Btn);
				TextView textView2 = new TextView(m_context);
				linearLayout3.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				
			}else{
				LinearLayout linearLayout5 = new LinearLayout(m_context);
				linearLayout5.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.5f));
				TextView textView = new TextView(m_context);
				linearLayout5.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				// Vertical stack: shoot, then choose (OZButton3) and save (OZButton4) as enabled,
				// separated by padding_5 square spacers. In vertical layouts this is the only
				// place choose and save are added, since their own layout methods add only when
				// horizontal.
				if(parent.m_isShowChooseButton) {
					LinearLayout linearLayout6 = new LinearLayout(m_context);
					linearLayout6.setOrientation(LinearLayout.VERTICAL);
					linearLayout6.setGravity(Gravity.CENTER);
					linearLayout6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout6, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout6.addView(textView2, new LayoutParams(OZStorage.padding_5, OZStorage.padding_5));
					addViewbutton(linearLayout6, parent.OZButton3);
					if(parent.m_isShowSaveButton) {
						TextView textView3 = new TextView(m_context);
						linearLayout6.addView(textView3, new LayoutParams(OZStorage.padding_5, OZStorage.padding_5));
						addViewbutton(linearLayout6, parent.OZButton4);
					}
					linearLayout5.addView(linearLayout6);
				} else if(parent.m_isShowSaveButton) {
					LinearLayout linearLayout6 = new LinearLayout(m_context);
					linearLayout6.setOrientation(LinearLayout.VERTICAL);
					linearLayout6.setGravity(Gravity.CENTER);
					linearLayout6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout6, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout6.addView(textView2, new LayoutParams(OZStorage.padding_5, OZStorage.padding_5));
					addViewbutton(linearLayout6, parent.OZButton4);
					linearLayout5.addView(linearLayout6);
				} else {
					addViewbutton(linearLayout5, Btn);
				}
				TextView textView2 = new TextView(m_context);
				linearLayout5.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				parent.linearLayoutViewerMiddle.addView(linearLayout5);
			}
			// linearLayout3 is handed to the host after either branch, the vertical one included.
			parent.linearLayoutSetting(linearLayout3);
		}else {
			if(parent.isHorizontal()) {
				// When prev/next shares the icon row (1 with 1, or 2 with 2), shoot joins prev's
				// linearLayout1, so setPrevButtonLayout must have run first.
				if (parent.m_prevNextIconPosition == 1 && parent.m_ImagePickerIconPos == 1) {
					TextView textView = new TextView(m_context);
					linearLayout1.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout1, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout1.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					
				} else if (parent.m_prevNextIconPosition == 2 && parent.m_ImagePickerIconPos == 2) {
					TextView textView = new TextView(m_context);
					linearLayout1.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout1, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout1.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					
				} else {
					// Otherwise shoot gets a new linearLayout2, mirroring close: at the left of
					// rows 1, 2 and 5, and at the right of strips 3 and 4.
					linearLayout2 = new LinearLayout(m_context);
					if (parent.m_ImagePickerIconPos != 3 && parent.m_ImagePickerIconPos != 4) {
						if(parent.m_ImagePickerIconPos == 1) {
							linearLayout2.setGravity(Gravity.LEFT|Gravity.TOP);
						} else {
							linearLayout2.setGravity(Gravity.LEFT|Gravity.BOTTOM);
						}
					} else if(parent.m_ImagePickerIconPos == 3) {
						linearLayout2.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
					} else {
						linearLayout2.setGravity(Gravity.RIGHT|Gravity.TOP);
					}
					linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
					TextView textView = new TextView(m_context);
					linearLayout2.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout2, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout2.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
	    			parent.linearLayoutSetting(linearLayout2);
				}
			} else {
				// Same middle-row stack as the vertical branch above, used in the standard order.
				LinearLayout linearLayout5 = new LinearLayout(m_context);
				linearLayout5.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				linearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0.5f));

				TextView textView = new TextView(m_context);
				linearLayout5.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				if(parent.m_isShowChooseButton) {
					LinearLayout linearLayout6 = new LinearLayout(m_context);
					linearLayout6.setOrientation(LinearLayout.VERTICAL);
					linearLayout6.setGravity(Gravity.CENTER);
					linearLayout6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout6, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout6.addView(textView2, new LayoutParams(OZStorage.padding_5, OZStorage.padding_5));
					addViewbutton(linearLayout6, parent.OZButton3);
					if(parent.m_isShowSaveButton) {
						TextView textView3 = new TextView(m_context);
						linearLayout6.addView(textView3, new LayoutParams(OZStorage.padding_5, OZStorage.padding_5));
						addViewbutton(linearLayout6, parent.OZButton4);
					}
					linearLayout5.addView(linearLayout6);
				} else if(parent.m_isShowSaveButton) {
					LinearLayout linearLayout6 = new LinearLayout(m_context);
					linearLayout6.setOrientation(LinearLayout.VERTICAL);
					linearLayout6.setGravity(Gravity.CENTER);
					linearLayout6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout6, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout6.addView(textView2, new LayoutParams(OZStorage.padding_5, OZStorage.padding_5));
					addViewbutton(linearLayout6, parent.OZButton4);
					linearLayout5.addView(linearLayout6);
				} else {
					addViewbutton(linearLayout5, Btn);
				}
				TextView textView2 = new TextView(m_context);
				linearLayout5.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				parent.linearLayoutViewerMiddle.addView(linearLayout5);
			}
		}
	}
    
    /**
     * Places the choose icon (OZButton3, index 2), and adds it only when horizontal. It goes into
     * linearLayout3 in the prev/next variant, prev's linearLayout1 for 1/1 or 2/2, and shoot's
     * linearLayout2 otherwise. These groups must already exist, so shoot runs first.
     */
    public void setChooseButtonLayout() {
    	OZButton Btn = parent.getIconButton(parent.OZButton3, 2, true);
    	if(parent.isEnablePrevNext() && prevNextBtnLeftPos()) {
			if (parent.isHorizontal()) {
				TextView textView = new TextView(m_context);
				linearLayout3.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				addViewbutton(linearLayout3, Btn);
				TextView textView2 = new TextView(m_context);
				linearLayout3.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
			}
		}else {
			if (parent.isHorizontal()) {
				if (parent.m_prevNextIconPosition == 1 && parent.m_ImagePickerIconPos == 1) {
					TextView textView = new TextView(m_context);
					linearLayout1.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout1, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout1.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				} else if (parent.m_prevNextIconPosition == 2 && parent.m_ImagePickerIconPos == 2){
					TextView textView = new TextView(m_context);
					linearLayout1.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout1, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout1.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				} else {
					TextView textView = new TextView(m_context);
					linearLayout2.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout2, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout2.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				}
			}
		}
    }
    
    /**
     * Save icon (OZButton4, index 3). It follows the same group rule as choose and lands after it
     * in the same group.
     */
    public void setSaveButtonLayout() {
    	OZButton Btn = parent.getIconButton(parent.OZButton4, 3, true);
    	if(parent.isEnablePrevNext() && prevNextBtnLeftPos()) {
			if (parent.isHorizontal()) {
				TextView textView = new TextView(m_context);
				linearLayout3.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				addViewbutton(linearLayout3, Btn);
				TextView textView2 = new TextView(m_context);
				linearLayout3.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
			}
		}else {
			if (parent.isHorizontal()) {
				if (parent.m_prevNextIconPosition == 1 && parent.m_ImagePickerIconPos == 1) {
					TextView textView = new TextView(m_context);
					linearLayout1.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout1, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout1.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				} else if (parent.m_prevNextIconPosition == 2 && parent.m_ImagePickerIconPos == 2){
					TextView textView = new TextView(m_context);
					linearLayout1.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout1, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout1.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				} else {
					TextView textView = new TextView(m_context);
					linearLayout2.addView(textView, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
					addViewbutton(linearLayout2, Btn);
					TextView textView2 = new TextView(m_context);
					linearLayout2.addView(textView2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				}
			}
		}
    }
    
    /**
     * Fetches the next button through getNextButton(!isShowNextBtn()) and stores it on the host.
     * The listener is attached only when prev/next buttons are shown. Hiding works as for prev,
     * except that position 7 hides both spacers.
     */
    public void setNextButtonLayout(){
    	OZButton Btn = parent.getNextButton(!parent.isShowNextBtn());
    	parent.OZImagePickerNextButton = Btn;

    	if(parent.isShowPrevNextBtn()) {
			parent.setNextButtonOnClickListener(Btn, new ImagePickerNextClickListener(this));
		}

    	TextView textview1 = new TextView(m_context);
    	TextView textview2 = new TextView(m_context);

    	if(!parent.isEnablePrevNext()) {
    		Btn.setVisibility(View.GONE);
    	} else {
    		if(!parent.isShowPrevNextBtn()) {
    			if(parent.m_prevNextIconPosition == 7) {
    				Btn.setVisibility(View.GONE);
    				textview1.setVisibility(View.GONE);
    				textview2.setVisibility(View.GONE);
    			}else {
    				Btn.setVisibility(View.INVISIBLE);
    			}
    		}
    	}

    	// Prev/next variant: next joins prev's linearLayout1 after prev, so the two sit side by
    	// side.
    	if (parent.isEnablePrevNext() && prevNextBtnLeftPos()) {
			linearLayout1.addView(textview1, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
			addViewbutton(linearLayout1, Btn);
			linearLayout1.addView(textview2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
			
		} else {
			// 1/1 or 2/2: appended to the linearLayout3 that close created. Other cases fill the
			// linearLayout4 that close created, with top-right gravity for positions 1 and 4 and
			// bottom-right otherwise.
			if (parent.m_prevNextIconPosition == 1 && parent.m_ImagePickerIconPos == 1) {
				linearLayout3.addView(textview1, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				addViewbutton(linearLayout3, Btn);
				linearLayout3.addView(textview2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
	
			} else if (parent.m_prevNextIconPosition == 2 && parent.m_ImagePickerIconPos == 2) {
				linearLayout3.addView(textview1, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				addViewbutton(linearLayout3, Btn);
				linearLayout3.addView(textview2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
	
			} else {			
				linearLayout4.setGravity((parent.m_prevNextIconPosition == 1 || parent.m_prevNextIconPosition == 4)?Gravity.TOP|Gravity.RIGHT:Gravity.BOTTOM|Gravity.RIGHT);
				linearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.5f));
				linearLayout4.addView(textview1, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				addViewbutton(linearLayout4, Btn);
				linearLayout4.addView(textview2, new LayoutParams(OZStorage.padding_5, LayoutParams.WRAP_CONTENT));
				parent.linearLayoutPreNextSetting(linearLayout4);
			}
		}
    }
    
    
    /**
     * Adds a button to tlayout, then sets its text size from the host. The first test reduces to
     * isMiddle() && !isLanguage_US(). Taken together, the branches add the button directly
     * whenever isMiddle() is true, and wrap it in its own LinearLayout only when isMiddle() is
     * false.
     */
    public void addViewbutton(LinearLayout tlayout, OZButton aBtn){

    	if(parent.isMiddle() && !(parent.isLanguage_US() && parent.isMiddle())) {
    		tlayout.addView(aBtn);
    	}else{
    		LinearLayout linearLayout = new LinearLayout(getContext());
    		if(!parent.isMiddle()) {
    			linearLayout.addView(aBtn);
    			tlayout.addView(linearLayout);
    		}else {
    			tlayout.addView(aBtn);
    		}
    	}
    	aBtn.setTextSize(parent.getOZInputComponentButtonTextSize());
    }
    
	@Override
	public void onClick(View v) {
		setReShootDescript(v);
	}
	
	/**
	 * True when the prev/next position equals the icon position plus 4 for icons 1 to 4, meaning
	 * prev/next shares the icon row. For example, 7 with 3 is true and 7 with 4 is false.
	 */
	public boolean isSameLayout() {
		if( (parent.m_prevNextIconPosition == 5 && parent.m_ImagePickerIconPos == 1 ) || 
					(parent.m_prevNextIconPosition == 6 && parent.m_ImagePickerIconPos == 2 ) ||
					(parent.m_prevNextIconPosition == 7 && parent.m_ImagePickerIconPos == 3 ) ||
					(parent.m_prevNextIconPosition == 8 && parent.m_ImagePickerIconPos == 4 )
					) 
		return true;
		else
			return false;
	}

	/**
	 * Searches OZButton1 to OZButton4 in order for the first whose content description is
	 * "reshutter", clears m_isReShootClicked, then runs that button as if it were clicked.
	 * setReShootDescript dereferences btn, so one of the four buttons is expected to carry that
	 * description.
	 */
	public void setReShoot() {

		OZButton btn = null;
		
		if("reshutter".equals(parent.OZButton1.getContentDescription())) {
			btn = parent.OZButton1;
		} else if("reshutter".equals(parent.OZButton2.getContentDescription())) {
			btn = parent.OZButton2;
		} else if("reshutter".equals(parent.OZButton3.getContentDescription())) {
			btn = parent.OZButton3;
		} else if("reshutter".equals(parent.OZButton4.getContentDescription())) {
			btn = parent.OZButton4;
		}
		parent.m_isReShootClicked = false;
		setReShootDescript(btn);
	}
	
	
}
