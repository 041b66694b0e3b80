/*
 * Implements a radio-style choice input component that either toggles directly through native
 * calls or opens a dialog listing its choices. Before each dialog is built, initProp asks native
 * code for the group data, and setRadioGroupTextData stores it in mRadioGroupDatas. The dialog's
 * list view and its item-click listener read that same list, and confirm turns the checked items
 * into an index array for nativeOnSelchange. mPopupDlg holds the open dialog: onClick builds a new
 * one only while it is null, and closeInputComponentDialog dismisses it and resets it to null.
 * When prev/next is enabled, button groups in the dialog show enabled or disabled views according
 * to mSelectedRadioHasPrev and mSelectedRadioHasNext.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.ChoiceAdapter;
import app.ui.callbacks.ChoiceItem;
import app.ui.callbacks.RadioChoiceList;
import app.ui.callbacks.RadioConfirmClickListener;
import app.ui.callbacks.RadioDismissClickListener;
import app.ui.callbacks.RadioDismissListener;
import app.ui.callbacks.RadioItemClickListener;
import app.ui.callbacks.RadioNextClickListener;
import app.ui.callbacks.RadioPrevClickListener;
import app.ui.callbacks.RadioScrollRunnable;

import oz.client.shape.ui.view.OZButtonGroupView;
import oz.main.OZStorage;

public class ICRadioWnd extends OZInputComponent {

    /**
     * Holds the current choices and the selectable and locked flags. setRadioGroupTextData
     * rebuilds it, the list adapter displays it, and confirm reads its checked state.
     */
    public RadioChoiceList mRadioGroupDatas = new RadioChoiceList();
    /**
     * Holds the dialog currently shown, or null; onClick only builds a dialog while this is null.
     */
    public Dialog mPopupDlg;

    /**
     * Values for mDialogType, which setRadioButtonType sets; onClick compares it only against
     * TYPE_DIALOG and TYPE_DIALOG_AT_PREV_NEXT.
     */
    private final static int TYPE_DIRECT = 0;
    private final static int TYPE_DIALOG = 1;
    private final static int TYPE_DIALOG_AT_PREV_NEXT = 2;
    private final static int TYPE_ENSUREVISIBLE_AT_PREV_NEXT = 3;
    
    private static final int COLOR_LISTVIEW_BACKGROUND = Color.WHITE;
    private static final int COLOR_LISTVIEW_LINE = Color.GRAY;
    private static final int COLOR_LISTVIEW_HIGHLIGHTING = 0xfff5d050;
    private static final int COLOR_LISTVIEW_TEXT_ENABLE = Color.BLACK;
    private static final int COLOR_LISTVIEW_TEXT_DISABLE = 0xffcccccc;
    
    /**
     * Read by updatePrevNextEnable to choose between the enabled and disabled view in each
     * prev/next group.
     */
    public boolean mSelectedRadioHasPrev;
    public boolean mSelectedRadioHasNext;
    private int mDialogType;
    
    /**
     * Fixed view ids given to the prev and next button groups that createDialog builds.
     */
    private static final int ID_PREV_BTN_GROUP = 0x4ffeedd1;
    private static final int ID_NEXT_BTN_GROUP = 0x4ffeedd2;
    
    private void setSelectedPrevNextComp(boolean hasPrev, boolean hasNext) {
        mSelectedRadioHasPrev = hasPrev;
        mSelectedRadioHasNext = hasNext;
    }
    
    /**
     * Both groups must be non-null here, because update is called on each one directly after the
     * null-tolerant helper sets its status.
     */
    public void updatePrevNextEnable(OZButtonGroupView prevGroup, OZButtonGroupView nextGroup) {
        updatePrevNextEnable(prevGroup, mSelectedRadioHasPrev);
        updatePrevNextEnable(nextGroup, mSelectedRadioHasNext);
        prevGroup.update();
        nextGroup.update();
    }
    
    /**
     * Status 1 shows the view that createDialog registered as enabled, and status 2 shows the
     * disabled one; a null view is skipped.
     */
    private static void updatePrevNextEnable(OZButtonGroupView view, boolean enable) {
        if(view != null) {
            view.setStatus(enable ? 1 : 2);
        }
    }

    public ICRadioWnd(Context context) {
        super(context, 52 );
        
        bringToFront();
        realDraw_paint = createPaintGraphicType();
    }

    public void setRadioButtonType(int dialogType) {
    	mDialogType = dialogType;
    }
    
    @Override
    public boolean supportDescription() {
    	return true;
    }
    
    /**
     * initProp runs first so that native code refreshes mRadioGroupDatas before the list view and
     * adapter read it. The buttons are collected with their listeners and passed to
     * addToolbarButtons before the builder creates the dialog.
     */
    public Dialog createDialog() {
        initProp();
        final ArrayList<ButtonHolder> buttons = new ArrayList<ButtonHolder>();


        OZInputComponentDialogBuilder dlgBuilder = new OZInputComponentDialogBuilder(this, getContext());
        dlgBuilder.setUseCustomView(true);
        
        
        dlgBuilder.setTitle(getTooltip_2());
        dlgBuilder.setDescription(getDescription());
		dlgBuilder.setMinWidth(OZStorage.DpToPx(getContext(), 550.0f, true, true, true));
		dlgBuilder.addView(makeRadioListView(), 12000);
        
		View.OnClickListener cancelListener = new RadioDismissClickListener(this);

        buttons.add(new ButtonHolder(this, getCancelButton(), 4, cancelListener));

        // The confirm button is omitted only when an item click auto-closes and the list is
        // neither selectable nor locked; for example auto-close true, selectable false and locked
        // false leaves only cancel, plus prev/next when enabled.
        if (!isAutoCloseAtItemClick() || mRadioGroupDatas.selectable || mRadioGroupDatas.locked) {
        	View.OnClickListener confirmListener = new RadioConfirmClickListener(this);
        	buttons.add(new ButtonHolder(this, getConfirmButton(), 3, confirmListener));
        }
        
	    if(isEnablePrevNext()) {
	    	// Called with -1 before the groups are built, so the flags that updatePrevNextEnable
	    	// reads are set after this native call.
	    	nativeUpdateSelectedPrevNextComp(-1);
	        OZButtonGroupView prev_btn_group = new OZButtonGroupView(getContext());
	        prev_btn_group.setId(ID_PREV_BTN_GROUP);
	        OZButtonGroupView next_btn_group = new OZButtonGroupView(getContext());
	        next_btn_group.setId(ID_NEXT_BTN_GROUP);
	    	
		    View.OnClickListener commonPrevListener = new RadioPrevClickListener(this);
			View.OnClickListener prevListener = commonPrevListener;
			// Each group holds an enabled and a disabled view sharing one listener, so a click on
			// either view reaches RadioPrevClickListener.
			View prev_enable = getPrevButton(false);
			prev_enable.setOnClickListener(prevListener);
			prev_btn_group.addViewWithStatus(1, prev_enable);
			View prev_disable = getPrevButton(true);
			prev_disable.setOnClickListener(prevListener);
			prev_btn_group.addViewWithStatus(2, prev_disable);
		    
		    View.OnClickListener commonNextListener = new RadioNextClickListener(this);
			View.OnClickListener nextListener = commonNextListener;
			View next_enable = getNextButton(false);
			next_enable.setOnClickListener(nextListener);
			next_btn_group.addViewWithStatus(1, next_enable);
			View next_disable = getNextButton(true);
			next_disable.setOnClickListener(nextListener);
			next_btn_group.addViewWithStatus(2, next_disable);
			
			updatePrevNextEnable(prev_btn_group, next_btn_group);
			
			buttons.add(new ButtonHolder(this, prev_btn_group, 0, prevListener));
			buttons.add(new ButtonHolder(this, next_btn_group, 1, nextListener));
        }

        addToolbarButtons(dlgBuilder, buttons);
        return dlgBuilder.create();
    }
    
    @Override
    public boolean OnConfirmClick(Object dlg) {
    	confirm();
        endIgnoreScrollEvent();
        mPopupDlg.dismiss();
        return true;}

    @Override
    public boolean OnESCKeyPress(KeyEvent event) {
    	endIgnoreScrollEvent();
        closeInputComponentDialog();
        return true;}

    @Override
    public boolean OnEnterKeyPress(KeyEvent event) {
    	confirm();
    	endIgnoreScrollEvent();
        closeInputComponentDialog();
        return true;}
    
    @Override
    public boolean OnDelKeyPress(KeyEvent event) {
    	if(mRadioGroupDatas.selectable) {
	    	int count = mRadioGroupDatas.size();
	    	for(int i=0; i< count; i++)
	    		mRadioGroupDatas.getItem(i).checked = false;
    	} else {
    		return false;
    	}
    	return true;}
    
    @Override
    public boolean OnNextClick(Object dlg) {
        confirm();
    	showPrevNextComp(getNextCompId(), false);
    	closeInputComponentDialog();
    	return true;}

    @Override
    public boolean OnTabKeyPress(KeyEvent event) {
        final boolean shiftPressed = event.isShiftPressed();
        confirm();
    	showPrevNextComp(shiftPressed ? getPrevCompId() : getNextCompId(), shiftPressed);
    	closeInputComponentDialog();
        return true;}
    
    @Override
    public void Open() {
        super.Open();

        if(isOpenKeyboard()) {
	        removeKeyboardByDummy();
	
	        beginIgnoreScrollEvent();
	        postDelayed(new RadioScrollRunnable(this), 200);
        }
        else {
        	onClick();
        }
    }

    /**
     * Has three branches. Highlight mode outside the dialog types marks the rect and returns
     * before clearHighlightRect. Eform with a dialog type builds and shows a dialog. Any other
     * case toggles through nativeOnCheck and then closes the input.
     */
    public void onClick() {
        if(!getComponentEnabled()) return;

        if (m_isHighlight && (!isStatus(1)) && (mDialogType != TYPE_DIALOG) && !(isStatus(2) && mDialogType == TYPE_DIALOG_AT_PREV_NEXT)) {
        	m_isDrawRect = true;
        	
            openInputComponentDialog(this);
        	nativeOnFocus(true);
        	
            repaint();
            return;
        } else if(isEform() && (mDialogType == TYPE_DIALOG || (mDialogType == TYPE_DIALOG_AT_PREV_NEXT && isStatus(2)))) {
        	// A dialog is built only when none is open and ableOpenInputComponentDialog allows it;
        	// otherwise this component may close its own input, and the method returns.
        	boolean canOpen = ableOpenInputComponentDialog();
            if (mPopupDlg == null && canOpen) {
            	openInputComponentDialog(this);
            	nativeOnFocus(true);
            	
            	updateHighlightRect();
            	// Backs out after registering: focus is dropped and the registration is closed
            	// before any dialog is built.
            	if(isStatus(new int[] {64, 32})) {
            		
                    nativeOnFocus(false);
                    closeInputComponentDialog();
                    
                    return;
            	}
            	
                mPopupDlg = createDialog();
                
                mPopupDlg.setOnDismissListener(new RadioDismissListener(this));
                
                mPopupDlg.show();
                
                // Runs after show, and onConfigurationChanged runs it again on rotation.
                onDialogChangeOrientation(mPopupDlg);
            } else {
            	if(isInputRender() && !canOpen && getOpenDialogComponent() != this) {
            		onCloseInputComponent(false);
            	}
            	return;
            }
        } else {
        	OZInputComponent shard_open_input_comp = getOpenDialogComponent();
        	// Any other component's open dialog is closed before the native check.
        	if(isStatus(1)) {
        		if(shard_open_input_comp != null && shard_open_input_comp != this)
        			shard_open_input_comp.closeInputComponentDialog();
                nativeOnCheck();
        	}
        	
			if(shard_open_input_comp != this) {
				onCloseInputComponent(true);
			} else {
				closeInputComponentDialog();
			}
            repaint();
        }
        
        // Reached only after a dialog was shown or after the direct branch; the early returns skip
        // it.
        clearHighlightRect();
    }

    /**
     * Collects each checked item's index in list order; for items 0 to 3 with items 1 and 3
     * checked, it sends {1, 3}. With nothing checked, an empty array is still sent.
     */
    public final void confirm() {
    	RadioChoiceList radio_values = mRadioGroupDatas;
		
		List<Integer> undisable_items = new Vector<Integer>();
		{
			for(int i=0; i<radio_values.size(); i++) {
				if(radio_values.getItem(i).checked)
					undisable_items.add(radio_values.getItem(i).index);
			}
		}
    	
    	int index_array[] = new int[undisable_items.size()];
    	for(int i=0;i<undisable_items.size();i++) {
    		index_array[i] = undisable_items.get(i);
    	}
    	
    	nativeOnSelchange(index_array);
    }

    public void flushInputControls() {
    	onCloseInputComponent(true);
    }

    @Override
    public boolean canCloseInputComponentDialog() {
    	return isHighlightMode();
    }
    
    @Override
    public void closeInputComponentDialog() {
    	if(mPopupDlg != null) {
        	mPopupDlg.dismiss();
        	mPopupDlg = null;
    	}
    	
    	if(isHighlightMode())
    		nativeOnFocus(false);
    	
    	super.closeInputComponentDialog();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	if(mPopupDlg != null && mPopupDlg.isShowing() && (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
    		onDialogChangeOrientation(mPopupDlg);
    	}
    	super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initProp() {
    	super.initProp();

        nativeGetRadioGroupData();
    }

    public native void nativeOnCheck();
    @Override
    public native void nativeOnFocus(boolean focus);

    private native void nativeGetRadioGroupData();
    private native void nativeOnSelchange(int[] s);
    
    public final native void nativeUpdateSelectedPrevNextComp(int compId);

    @Override
    public void realDraw(Canvas canvas, float real_scale, float pos_x, float pos_y, float zoom_scale, float alpha, int text_color, Typeface font_type) {
        if(isHighlightMode() && !_isDispose) {
	        drawHighlightRect(canvas, real_scale, pos_x, pos_y, zoom_scale, alpha, text_color, font_type);
        }
    }

    /**
     * Selected items are highlighted only while enabled and pressed. The initial selection is the
     * first item in adapter.filtered that is both checked and enabled, which may differ from its
     * position in mRadioGroupDatas. For example, with unchecked, checked but disabled, and checked
     * and enabled items, the selection is 2; with no match it is -1.
     */
    public View makeRadioListView() {
		ListView listView = new ListView(getContext());
		ChoiceAdapter adapter = new ChoiceAdapter(this, mRadioGroupDatas);
		listView.setAdapter(adapter);
		listView.setBackgroundColor(COLOR_LISTVIEW_BACKGROUND);
		listView.setScrollingCacheEnabled(false);
		listView.setDivider(new ColorDrawable(COLOR_LISTVIEW_LINE));
		listView.setDividerHeight(1);
		listView.setClickable(true);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		ColorDrawable highlightDrawable = new ColorDrawable(COLOR_LISTVIEW_HIGHLIGHTING);
		stateListDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, highlightDrawable);
		listView.setSelector(stateListDrawable);
		
		listView.setOnItemClickListener(new RadioItemClickListener(this, adapter));
		
		int firstSelect = -1;
		RadioChoiceList filtered = adapter.filtered;
		for(int i = 0; i < filtered.size(); i++) {
            final ChoiceItem item = filtered.getItem(i);
			if(item.checked && item.enabled) {
				firstSelect = i;
				break;
			}
		}
		listView.setSelection(firstSelect);
		return listView;
	}
    
    /**
     * The arrays are parallel, and status, encoded and usetag_field must be at least as long as
     * group_text. Each item's index is its position i, which confirm later reports.
     */
    public void setRadioGroupTextData(String[] group_text, boolean[] status, boolean[] encoded, boolean[] usetag_field, boolean selectable, boolean locked) {
    	mRadioGroupDatas.items.clear();
    	mRadioGroupDatas.selectable = mRadioGroupDatas.locked = false;
    	mRadioGroupDatas.selectable = selectable;
    	mRadioGroupDatas.locked = locked;
    	for(int i=0;i<group_text.length;i++) {
            mRadioGroupDatas.items.add(new ChoiceItem(group_text[i], encoded[i], status[i], i, usetag_field[i]));
    	}
    }
}
