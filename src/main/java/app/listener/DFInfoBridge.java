/*
 * Serves as the connector a DF manager queries for the current component, backed by native calls
 * and by a snapshot of item data. Native code drives it through invoke: commands 1, 4 and 5 copy a
 * fixed argument array into this object's fields, and the other handled commands forward UI
 * actions to the ADFController. Command 1 also registers this object as the controller's connector
 * and creates the manager. After that, getters such as getTitle read the snapshot, while info,
 * value and camera methods call ANativeController directly.
 */
package app.listener;

import oz.viewer.ui.df.DFInfoConnector;
import oz.viewer.ui.df.view.DFInputCompSignPadGroup;
import oz.viewer.ui.main.overlay.ADFController;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.OverlayObject;

public final class DFInfoBridge extends OverlayFunction implements DFInfoConnector {

    public final ANativeController nativeController;
    /**
     * selectedIndex and count give the current item's position and the list size; they gate
     * canNextComp, canPrevComp, onNextComp and onPrevComp, and invoke's info commands are what set
     * them here.
     */
    public int selectedIndex = 0;
    public int questionNumber = 0;
    public int count = 0;
    public String uid = "";
    public String title = "";
    public String comment = "";
    public String description = "";
    public boolean useDescription = false;
    /**
     * type and objectAddress hold -1 until the first info command fills them.
     */
    public int type = -1;
    public String questionText = "";
    public String askAgainText = "";
    public int objectAddress = -1;
    public int displayArea = 1;
    public int speaker = 2;
    public int microphone = 2;
    public boolean autoNext = false;
    public String eformServiceUrl = "";
    public String eformAuthorizedKey = "";
    public boolean isNotDfList = false;
    /**
     * compId decides which lookup getParamValue uses, and it keeps its old value when an info
     * command passes null in args[19].
     */
    public int compId = 0;
    public String compName = "";
    public int currentMethod = 2;

    public DFInfoBridge(ANativeController nativeController) {
        super(0);
        this.nativeController = nativeController;
    }

    /**
     * This and most connector methods below forward straight to the matching native call on
     * nativeController, without checking or caching the result.
     */
    @Override
    public void callDismissDialog() {
        nativeController.nativeCallDismissDialog();
    }

    @Override
    public boolean callNextDFMessage() {
        return nativeController.callNextDFMessage();
    }

    @Override
    public int OnCameraPicture(Object obj, int[] requestId) {
        return nativeController.nativeOnCameraPicture(obj, requestId);
    }

    @Override
    public int OnCameraPreview(Object obj, byte[] data, int[] requestIds) {
        return nativeController.nativeOnCameraPreview(obj, data, requestIds);
    }

    @Override
    public Object invoke(OverlayObject action, int command, Object[] args) {
        // A null action skips every command, and every path through invoke returns null.
        ADFController dfController = (ADFController) action;
        if (dfController != null) {
            switch (command) {
                // Commands 3 and 6 to 10 pass their cast arguments on to the controller; any
                // unlisted command, such as 2 or 11, is ignored.
                case 3:
                    dfController.attachComponentUpdate((Boolean) args[0], (String) args[1]);
                    break;
                case 6:
                    dfController.showDFChoiceDialog((String) args[0], (String) args[1], (Integer) args[2]);
                    break;
                case 7:
                    dfController.dismissDFManager();
                    break;
                case 8:
                    dfController.imagePickerSetBitmapResult(args[0], (String) args[1], (Integer) args[2]);
                    break;
                case 9:
                    dfController.setIDGuideInfo((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3], (Integer) args[4]);
                    break;
                case 10:
                    dfController.setIDGuideMosaicInfo((Integer) args[0], (String) args[1]);
                    break;
                // The three info commands share one layout of args[0] to args[20] in fixed order,
                // so the array needs at least 21 entries, and slots 0 to 18 must be non-null
                // Integer, String or Boolean values as cast.
                case 1:
                case 4:
                case 5:
                    this.count = ((Integer) args[0]).intValue();
                    this.selectedIndex = ((Integer) args[1]).intValue();
                    this.questionNumber = ((Integer) args[2]).intValue();
                    this.uid = (String) args[3];
                    this.title = (String) args[4];
                    this.comment = (String) args[5];
                    this.description = (String) args[6];
                    this.useDescription = ((Boolean) args[7]).booleanValue();
                    this.type = ((Integer) args[8]).intValue();
                    this.questionText = (String) args[9];
                    this.askAgainText = (String) args[10];
                    this.objectAddress = ((Integer) args[11]).intValue();
                    this.displayArea = ((Integer) args[12]).intValue();
                    this.speaker = ((Integer) args[13]).intValue();
                    this.microphone = ((Integer) args[14]).intValue();
                    this.autoNext = ((Boolean) args[15]).booleanValue();
                    this.eformServiceUrl = (String) args[16];
                    this.eformAuthorizedKey = (String) args[17];
                    this.isNotDfList = ((Boolean) args[18]).booleanValue();
                    // Slots 19 and 20 are optional: null leaves the previous compId and compName
                    // in place, so they carry over from the earlier item.
                    if (args[19] != null) {
                        this.compId = ((Integer) args[19]).intValue();
                    }
                    if (args[20] != null) {
                        this.compName = (String) args[20];
                    }
                    // After the shared copy, command 1 registers this bridge and creates the
                    // manager, resetting currentMethod to 2, while 4 and 5 tell the existing
                    // manager to reload from the new fields.
                    if (command == 1) {
                        dfController.setDFManagerInfoConnector(this);
                        dfController.createDFManager();
                        this.currentMethod = 2;
                        break;
                    } else if (command == 4) {
                        dfController.updateInfoFromPrev();
                        break;
                    } else if (command == 5) {
                        dfController.updateInfoFromNext();
                        break;
                    }
                    break;
            }
        }
        return null;
    }

    @Override
    public void testmothod() {
        nativeController.nativeTESTMETHOD();
    }

    @Override
    public String getFilteringText(String str, int count) {
        return nativeController.nativeGetFilteringText(str, count);
    }

    /**
     * Getters like this one return values cached by the last info command rather than asking
     * native code.
     */
    @Override
    public int getDisplayArea() {
        return this.displayArea;
    }

    @Override
    public boolean getAutoNext() {
        return this.autoNext;
    }

    @Override
    public int getMicrophone() {
        return this.microphone;
    }

    @Override
    public int getSpeaker() {
        return this.speaker;
    }

    @Override
    public void setSpeakerOpt(int option) {
        nativeController.nativeSetSpeakerOpt(option);
    }

    @Override
    public void setImagePickerFacingModeOpt(int option) {
        nativeController.nativeSetImagePickerFacingModeOpt(option);
    }

    @Override
    public void setImagePickerFlashModeOpt(int option) {
        nativeController.nativeSetImagePickerFlashModeOpt(option);
    }

    @Override
    public void setImagePickerPaperId(int paperId) {
        nativeController.nativeSetImagePickerPaperId(paperId);
    }

    @Override
    public byte[] getApplyImageFilter(byte[] data) {
        return nativeController.nativeGetApplyImageFilter(data);
    }

    @Override
    public int getCaret() {
        return nativeController.nativeGetCaret();
    }

    @Override
    public String getEformAuthorizedKey() {
        return this.eformAuthorizedKey;
    }

    @Override
    public String getEformServiceURL() {
        return this.eformServiceUrl;
    }

    @Override
    public String getLocale() {
        return nativeController.nativeGetLocale();
    }

    @Override
    public String getJsonString(String str, String def) {
        String string = nativeController.nativeGetJsonString(str, def);
        // A null from native code becomes an empty string, so callers of this method never receive
        // null.
        return string == null ? "" : string;
    }

    @Override
    public String getParamValue(String str) {
        int idx;
        // An empty input is replaced by "-1" so that the integer path below still has a parsable
        // number.
        if (str.isEmpty()) {
            str = "-1";
        }
        // Components 55 and 81 use a string value when their native flag is set; 87 always uses an integer value
        switch (this.compId) {
            case 55:
                idx = 7;
                break;
            case 81:
                idx = 13;
                break;
            case 87:
                idx = -1;
                break;
            // Any other component gets an empty string without any native call.
            default:
                return "";
        }
        // The native flag at idx picks the string or the integer lookup; idx -1 (component 87)
        // skips the flag and always parses str, so a non-numeric str throws NumberFormatException
        // there. Example: compId 81 with flag 13 true calls nativeGetParamValueString(str); with
        // it false, "5" goes to nativeGetParamValueInteger(5).
        return (idx != -1 ? nativeController.nativeGetInfoBoolean(idx) : false) ? nativeController.nativeGetParamValueString(str) : nativeController.nativeGetParamValueInteger(Integer.parseInt(str));
    }

    @Override
    public void onValueChanged(String str) {
        nativeController.nativeOnValueChanged(str);
    }

    @Override
    public void onValueChanged(long value) {
        nativeController.nativeOnValueChangedLong(value);
    }

    @Override
    public void onNextComp(int viewerPos) {
        // Forwards only when an item follows: with count 5, indexes 0 to 3 forward and 4 does
        // nothing. The subtraction is done in long so it cannot wrap around, and this method
        // leaves selectedIndex as it is.
        if (this.selectedIndex < this.count - 1L) {
            nativeController.nativeOnNextComp(viewerPos);
            // currentMethod records viewerPos only when the move was actually forwarded.
            this.currentMethod = viewerPos;
        }
    }

    @Override
    public void onPrevComp(int viewerPos) {
        // Forwards only from index 1 or higher, and like onNextComp it does not change
        // selectedIndex itself.
        if (this.selectedIndex > 0) {
            nativeController.nativeOnPrevComp(viewerPos);
            this.currentMethod = viewerPos;
        }
    }

    @Override
    public boolean onKeyReturn() {
        return nativeController.nativeOnKeyReturn();
    }

    @Override
    public void onGroupValueChanged(Object obj) {
        // Any other object, including null, is ignored.
        if (obj instanceof DFInputCompSignPadGroup.GroupSignValues) {
            DFInputCompSignPadGroup.GroupSignValues values = (DFInputCompSignPadGroup.GroupSignValues) obj;
            nativeController.nativeOnGroupSignValueChanged(values.signCount, values.signData, values.isIgnore, values.isReusable);
        }
    }

    @Override
    public String onGetValue() {
        return nativeController.nativeOnGetValue();
    }

    @Override
    public void onFocus() {
        nativeController.nativeOnFocus();
    }

    @Override
    public void onKillFocus() {
        nativeController.nativeOnKillFocus();
    }

    @Override
    public boolean hasTextFilter() {
        return nativeController.nativeHasTextFilter();
    }

    @Override
    public boolean canNextComp(int i) {
        // Unlike onNextComp, this also rejects a negative index, and the argument i is not used;
        // selectedIndex 2 with count 3 gives false because 2 is not below 2.
        return this.selectedIndex >= 0 && ((long) this.selectedIndex) < ((long) this.count) - 1;
    }

    @Override
    public boolean canPrevComp(int i) {
        // True for indexes 1 up to count - 1, so an index at or past count reports false, a bound
        // onPrevComp does not check.
        return this.selectedIndex > 0 && ((long) this.selectedIndex) < ((long) this.count);
    }

    @Override
    public void setMessageHandlerWaitFlag(boolean flag) {
        nativeController.nativeSetMessageHandlerWaitFlag(flag);
    }

    @Override
    public long getCount() {
        return this.count;
    }

    @Override
    public long getSelectedIndex() {
        return this.selectedIndex;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getUID() {
        return this.uid;
    }

    @Override
    public String getComment() {
        return this.comment;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public boolean getUseDescription() {
        return this.useDescription;
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public String getQuestionText() {
        return this.questionText;
    }

    @Override
    public String getAskAgainText() {
        return this.askAgainText;
    }

    @Override
    public int getQuestionNumber() {
        return this.questionNumber;
    }

    @Override
    public int getObjectAddress() {
        return this.objectAddress;
    }

    @Override
    public boolean getInfoBoolean(int i) {
        return nativeController.nativeGetInfoBoolean(i);
    }

    @Override
    public int getInfoInteger(int i) {
        return nativeController.nativeGetInfoInteger(i);
    }

    @Override
    public long getInfoLong(int i) {
        return nativeController.nativeGetInfoLong(i);
    }

    @Override
    public float getInfoFloat(int i) {
        return nativeController.nativeGetInfoFloat(i);
    }

    @Override
    public double getInfoDouble(int i) {
        return nativeController.nativeGetInfoDouble(i);
    }

    @Override
    public String getInfoString(int i) {
        return nativeController.nativeGetInfoString(i);
    }

    @Override
    public Object[] getInfoArray(int i) {
        return nativeController.nativeGetInfoArray(i);
    }

    @Override
    public boolean getGroupInfoBoolean(int group, int type) {
        return nativeController.nativeGetGroupInfoBoolean(group, type);
    }

    @Override
    public int getGroupInfoInteger(int group, int type) {
        return nativeController.nativeGetGroupInfoInteger(group, type);
    }

    @Override
    public long getGroupInfoLong(int group, int type) {
        return nativeController.nativeGetGroupInfoLong(group, type);
    }

    @Override
    public float getGroupInfoFloat(int group, int type) {
        return nativeController.nativeGetGroupInfoFloat(group, type);
    }

    @Override
    public double getGroupInfoDouble(int group, int type) {
        return nativeController.nativeGetGroupInfoDouble(group, type);
    }

    @Override
    public String getGroupInfoString(int group, int type) {
        return nativeController.nativeGetGroupInfoString(group, type);
    }

    @Override
    public Object[] getGroupInfoArray(int group, int type) {
        return nativeController.nativeGetGroupInfoArray(group, type);
    }

    @Override
    public int getCurrentMethod() {
        // Holds 2 after createDFManager; otherwise it is the last viewerPos forwarded by onNextComp or
        // onPrevComp.
        return this.currentMethod;
    }

    @Override
    public void clearList() {
        // Reaches the manager through the native controller's parent rather than through an
        // ADFController passed to invoke.
        nativeController.getOZParent().getDFController().disposeDFManager();
    }

    @Override
    public String getCompName() {
        return this.compName;
    }

    @Override
    public int getCompID() {
        return this.compId;
    }

    @Override
    public boolean getIsNotDFList() {
        return this.isNotDfList;
    }
}
