/*
 * Holds one input component's captured value together with the identity fields (id, document
 * index, page, type) used to decide whether two captures hold the same value. A component is also
 * keyed by its page and z-order, formatted as a string and hashed into a cached int. Image picker,
 * attachment, sign pad and voice recorder types are compared through a lazily cached MD5 of their
 * value.
 */
package oz.viewer.ui.history;

public class HistoryNavigationCompData {

    /**
     * Type codes matched against compType; isEqualValue chooses its comparison method from them.
     */
    public static final int TYPE_OZ_IC_BUTTON = 51;
    public static final int TYPE_OZ_IC_RADIOBUTTON = 52;
    public static final int TYPE_OZ_IC_RADIOBUTTONGROUP = 81;
    public static final int TYPE_OZ_IC_CHECKBOX = 53;
    public static final int TYPE_OZ_IC_TEXTBOX = 54;
    public static final int TYPE_OZ_IC_LISTBOX = 55;
    public static final int TYPE_OZ_IC_SIGNPAD = 57;
    public static final int TYPE_OZ_IC_VOICERECORDER = 58;
    public static final int TYPE_OZ_IC_DATETIMEPICKER = 59;
    public static final int TYPE_OZ_IC_NUMERICUPDOWN = 60;
    public static final int TYPE_OZ_IC_IMAGEPICKER = 82;
    public static final int TYPE_OZ_IC_ATTACHMENT = 89;
    public String name;
    public String value;
    public String srcValue;
    public int compType;
    public int docIndex;
    public int version;
    public int id;

    public boolean selectedValueOriginal;
    public boolean selectedValue;
    public boolean selectedValue2;

    private int page;
    private int zorder;

    /**
     * A uniqueKey of 0 or an md5 of null means the value has not been computed yet.
     */
    private int uniqueKey = 0;
    private String md5 = null;

    public HistoryNavigationCompData(int page, int zorder) {
        this.page = page;
        this.zorder = zorder;
    }

    /**
     * Computed from value at the first call and cached, so a later change to the public value
     * field is not reflected here.
     */
    public String getMD5() {
        if (md5 == null) {
            md5 = HistoryNavigationUtil.getMD5(value);
        }
        return md5;
    }

    public int getPage() {
        return this.page;
    }

    public int getUniqueCompId() {
        // For example, page 3 and z-order 12 give "3_12", whose hashCode becomes the id.
        if (uniqueKey == 0)
            uniqueKey = getUniqueCompString().hashCode();
        return uniqueKey;
    }

    public String getUniqueCompString() {
        return String.format("%d_%d", this.page, this.zorder);
    }

    public int getZOrder() {
        return this.zorder;
    }

    public boolean isEqualValue(HistoryNavigationCompData compData) {
        if (compData != null) {
            if (this != compData) {
                // zorder is not compared. value must be non-null on both sides, since isEmpty is
                // called on each.
                if ((id == compData.id) &&
                    (docIndex == compData.docIndex) &&
                    (page == compData.page) &&
                    (compType == compData.compType)) {
                    // Two empty values count as equal and one empty value as unequal, before any
                    // type-specific comparison runs.
                    if (!this.value.isEmpty() || !compData.value.isEmpty()) {
                        if (this.value.isEmpty() == compData.value.isEmpty()) {
                            String compareValue1;
                            String compareValue2;
                            switch (this.compType) {
                                case HistoryNavigationCompData.TYPE_OZ_IC_CHECKBOX:
                                    // Checkboxes compare srcValue, which must be non-null on this
                                    // object.
                                    compareValue1 = srcValue;
                                    compareValue2 = compData.srcValue;
                                    break;
                                case HistoryNavigationCompData.TYPE_OZ_IC_IMAGEPICKER:
                                case HistoryNavigationCompData.TYPE_OZ_IC_ATTACHMENT:
                                case HistoryNavigationCompData.TYPE_OZ_IC_SIGNPAD:
                                case HistoryNavigationCompData.TYPE_OZ_IC_VOICERECORDER:
                                    // Compares hashes of the values rather than the values
                                    // themselves; a null hash on either side means unequal.
                                    compareValue1 = getMD5();
                                    compareValue2 = compData.getMD5();
                                    if ((compareValue1 == null) || (compareValue2 == null)) {
                                        return false;
                                    } else {
                                        compareValue1 = this.md5;
                                    }
                                    break;
                                default:
                                    compareValue1 = this.value;
                                    compareValue2 = compData.value;
                                    break;
                            }

                            return compareValue1.equals(compareValue2);
                        } else {
                            return false;
                        }
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public void setSelectedValue(boolean value) {
        // Sets the original flag and both current selection flags to the same value.
        selectedValueOriginal = value;
        selectedValue = value;
        selectedValue2 = value;
    }
}
