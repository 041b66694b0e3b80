package oz.client.shape.ui.controller;

/**
 * 
 * Pen thickness information keeping class.<br>
 * Thickness has 3 type.<br>
 * Selection priority is SignMeta, then Param, and default is lowest.<br>
 * A type is selected only when its thickness is greater than 0.
 */
public class SignPadWndPenThicknessController {

    /**
     * thickness type count
     */
    public static final int THICKNESS_COUNT = 3;
    
    /**
     * default
     */
    public static final int THICKNESS_COMP = 0;
    
    /**
     * UI Param
     */
    public static final int THICKNESS_PARAM = 1;
    
    /**
     * SignMeta
     */
    public static final int THICKNESS_SIGNMETA = 2;
    
    /**
     * User selection thickness type index
     */
    private int mSelected;
    
    /**
     * thickness value
     */
    private float[] mThickness;
    
    /**
     * When true, selection always falls back to default.
     */
    private boolean mHasNoMetaSign;
    
    /**
     * Create {@link SignPadWndPenThicknessController}.
     */
    public SignPadWndPenThicknessController() {
        // init fills the array before anything else can read it. Every setThickness call in it
        // passes false, so the selection starts at THICKNESS_COMP.
        init();
    }
    
    /**
     * Calculation select thickness type.
     */
    private void calc() {
        // The scan runs from THICKNESS_SIGNMETA down to THICKNESS_COMP and picks the first slot
        // above 0. For example {1.0, 2.5, 0.0} selects PARAM, and {1.0, 2.5, 3.0} selects
        // SIGNMETA. When the no-meta flag is set the scan is skipped and COMP is chosen.
        boolean isCalc = false;
        
        // check thickness value which to set, only when not no-meta sign.
        if (!isHasNoMetaSign()) {
            // !isCalc ends the loop at the first hit, so a higher priority slot always wins.
            for (int i = THICKNESS_SIGNMETA; !isCalc && i >= 0; i--) {
                if (getThickness(i) > 0.0f) {
                    setSelected(i);
                    isCalc = true;
                }
            }
        }
        
        // default setting.
        if (!isCalc) {
            // This also covers all slots being 0, COMP included. The selection is then COMP even
            // with width 0.
            setSelected(THICKNESS_COMP);
        }
    }
    
    /**
     * Get thickness by index.
     * 
     * @param index
     * @return
     */
    private float getThickness(int index) {
        // valid index
        if (validIndex(index)) {
            return mThickness[index];
        }
        // An out-of-range index reads as 0, so the scan in calc can never select it.
        return 0.0f; 
    }
    
    /**
     * Initialize.
     */
    private void init() {
        mThickness = new float[THICKNESS_COUNT];
        
        setSelected(THICKNESS_COMP);
        // COMP starts at 1.0 so the fallback selection has a positive width until it is
        // overwritten.
        setThickness(THICKNESS_COMP, 1.0f, false);
        setThickness(THICKNESS_PARAM, 0.0f, false);
        setThickness(THICKNESS_SIGNMETA, 0.0f, false);
    }
    
    
    /**
     * Valid check about index.
     * 
     * @param index
     * @return
     */
    private boolean validIndex(int index) {
        return (index >= 0 && index < THICKNESS_COUNT);
    }
    
    /**
     * A fresh instance is built and the array contents are copied into it, so the copy does not
     * share thickness storage. The selection is copied as is; passing false keeps setHasNoMetaSign
     * from recalculating it.
     */
    @Override
    public Object clone() {
        SignPadWndPenThicknessController clone = new SignPadWndPenThicknessController();
        
        clone.setSelected(getSelected());
        clone.setHasNoMetaSign(isHasNoMetaSign(), false);
        System.arraycopy(mThickness, 0, clone.mThickness, 0, THICKNESS_COUNT);
        
        return clone;
    }
    
    /**
     * Make copy instance of current.
     * 
     * @return 
     */
    public SignPadWndPenThicknessController copy() {
        // Never returns null. If clone fails, a default instance is returned.
        SignPadWndPenThicknessController ctrl = null;
        
        try {
            ctrl = (SignPadWndPenThicknessController) clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // safe code..
        if (ctrl == null) {
            ctrl = new SignPadWndPenThicknessController();
        }
        
        return ctrl;
    }
    
    /**
     * Get select index.(type index)
     * 
     * @return
     */
    public int getSelected() {
        return mSelected;
    }
    
    /**
     * Get current select index thickness value.
     * 
     * @return
     */
    public float getThickness() {
        // mSelected is only assigned through setSelected, which checks the range, so this index is
        // always within the array.
        return mThickness[mSelected];
    }
    
    /**
     * Check select is default.
     * 
     * @return
     */
    public boolean isDefault() {
        return (getSelected() == THICKNESS_COMP);
    }
    
    /**
     * Check no meta sign flag.
     * 
     * @return
     */
    public boolean isHasNoMetaSign() {
        return mHasNoMetaSign;
    }
    
    /**
     * Check select is meta.
     * 
     * @return
     */
    public boolean isMeta() {
        return (getSelected() == THICKNESS_SIGNMETA);
    }
    
    /**
     * Check select is UI param.
     * 
     * @return
     */
    public boolean isParam() {
        return (getSelected() == THICKNESS_PARAM);
    }
    
    /**
     * 
     * @param isHasNoMetaSign
     * @see {@link #mHasNoMetaSign}.
     */
    public void setHasNoMetaSign(boolean isHasNoMetaSign) {
        setHasNoMetaSign(isHasNoMetaSign, true);
    }
    
    /**
     * 
     * @param isHasNoMetaSign
     * @see {@link #mHasNoMetaSign}.
     * 
     * @param isCalc calculation is true.
     */
    public void setHasNoMetaSign(boolean isHasNoMetaSign, boolean isCalc) {
        // Changing the flag alone does not change the selection unless isCalc is true.
        mHasNoMetaSign = isHasNoMetaSign;
        
        if (isCalc) {
            calc();
        }
    }
    
    /**
     * Set selection index.
     * 
     * @param index type index.
     */
    public void setSelected(int index) {
        // An invalid index is ignored and the previous selection is kept.
        if (validIndex(index)) {
            mSelected = index;
        }
    }
    
    /**
     * Set thickness by index type.
     * 
     * @param index type index.
     * @param thickness thickness value
     */
    public void setThickness(int index, float thickness) {
        setThickness(index, thickness, true);
    }
    
    /**
     * Set thickness by index type.
     * 
     * @param index type index.
     * @param thickness
     * @param isCalc
     */
    public void setThickness(int index, float thickness, boolean isCalc) {
        if (validIndex(index)) {
            // Negative input is stored as 0, which makes that slot unselectable. For example, -2.0
            // becomes 0.0.
            mThickness[index] = Math.max(0.0f, thickness);
            if (isCalc) {
                calc();
            }
        }
    }
    
    @Override
    public String toString() {
        // Output looks like "...==> [1.0, >2.5, 0.0] M". '>' marks the selected slot and " M"
        // marks the no-meta flag.
        StringBuffer buf = new StringBuffer();
        
        // comp, param, meta
        buf.append(super.toString());
        buf.append(" ==> [");
        for (int i = 0; i < THICKNESS_COUNT; i++) {
            // separator
            if (i != 0) {
                buf.append(", ");
            }
            
            // selected
            if (getSelected() == i) {
                buf.append('>');
            }
            
            buf.append(getThickness(i));
        }
        buf.append(']');
        
        // is hasNoMetaSign
        if (isHasNoMetaSign()) {
            buf.append(" M");
        }
        
        return buf.toString();
    }
    
}
