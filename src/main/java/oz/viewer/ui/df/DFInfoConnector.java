/*
 * Declares what the dialog code needs from the current form component and its list: count and
 * selection, title and question texts, speech device settings, value callbacks, prev/next
 * navigation, typed info lookups by key and by group, camera and image hooks, and service
 * settings. DFHandler relies on two of these, getIsNotDFList to decide whether moves run and
 * callNextDFMessage to pump pending messages.
 */
package oz.viewer.ui.df;

public interface DFInfoConnector {

    long getCount();                        //크기구하기
    long getSelectedIndex();                //선택된 row컬럼값을 리턴한다.
    String getTitle();
    String getUID();


    boolean getUseDescription();
    String getDescription();
    String getComment();

    int getCompID();
    int getObjectAddress();
    int getType();
    String getLocale();
    int getCurrentMethod();
    boolean getAutoNext();		//다음 컴포넌트로 자동이동 여부
    int getSpeaker();           //tts 스피커 정보
    int getMicrophone();        //STT 마이크 정보

    int getQuestionNumber();//컴포넌트 Number
    String getCompName();   //컴포넌트 이름
    String getAskAgainText(); //다시 물어보기 문자열
    String getQuestionText();
    boolean onKeyReturn();

    //상태관련 호출
    void onFocus();
    void onKillFocus();

    String onGetValue();
    void onValueChanged(String value);
    void onValueChanged(long value);
    void onGroupValueChanged(Object value);

    boolean canPrevComp(int viewerPos);
    boolean canNextComp(int viewerPos);
    void onPrevComp(int viewerPos);
    void onNextComp(int viewerPos);
    /**
     * Called by DFHandler when a MSG_REQUEST_HANDLE_DF_MSG message is handled; DFHandler ignores
     * the returned boolean.
     */
    boolean callNextDFMessage();
    String getFilteringText(String jsonText, int caretPosition); //텍스트를 Filter해서 리턴받는다.
    boolean hasTextFilter();
    int getCaret();

    void clearList();
    /**
     * When this returns true, DFHandler drops move messages instead of passing them to the comp
     * controller.
     */
    boolean getIsNotDFList();



    /**
     * Typed lookups keyed by an int type; the group variants below take a group index as well. The
     * interface itself does not restrict which keys are valid.
     */
    Object[] getInfoArray(int type);
    boolean getInfoBoolean(int type);
    float getInfoFloat(int type);
    double getInfoDouble(int type);
    int getInfoInteger(int type);
    long getInfoLong(int type);
    String getInfoString(int type);






    /**
     * Same lookups scoped to a group, with group passed first and type second.
     */
    Object[] getGroupInfoArray(int group, int type);
    boolean getGroupInfoBoolean(int group, int type);
    float getGroupInfoFloat(int group, int type);
    double getGroupInfoDouble(int group, int type);
    int getGroupInfoInteger(int group, int type);
    long getGroupInfoLong(int group, int type);
    String getGroupInfoString(int group, int type);

    int OnCameraPicture(Object activity, int[] dwParam);
    int OnCameraPreview(Object activity, byte[] data, int[] dwParam);
    int getDisplayArea();
    byte[] getApplyImageFilter(byte[] data);
    String getJsonString(String key, String name);
    void callDismissDialog();
    String getParamValue(String key);

    void testmothod();

    String getEformServiceURL();
    String getEformAuthorizedKey();

    public void setImagePickerFacingModeOpt(int _opt);
    public void setImagePickerFlashModeOpt(int _opt);
    public void setImagePickerPaperId(int _value);
    public void setSpeakerOpt(int _opt);
    public void setMessageHandlerWaitFlag(boolean flag);
}
