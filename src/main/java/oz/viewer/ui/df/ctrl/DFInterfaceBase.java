/*
 * Gives dialog-field interface objects one route to their data. Each accessor goes through
 * DFManager, and every typed info reader goes through the manager's DFInfoConnector, so subclasses
 * read settings by numeric type key, with or without a group index, without touching the
 * connector. OnConfirm either moves to the next component or closes the dialog.
 */
package oz.viewer.ui.df.ctrl;

import android.app.Dialog;

import oz.viewer.ui.df.DFInfoConnector;
import oz.viewer.ui.df.DFManager;

public class DFInterfaceBase {
	/**
	 * Set from System.currentTimeMillis() at construction, so two instances built in the same
	 * millisecond get equal IDs.
	 */
	private long mID;
	private DFManager mManager;

	public DFInterfaceBase(DFManager manager) {
		mManager = manager;
		mID = System.currentTimeMillis();
	}

	//次のコンポーネントがあれば移動、なければダイアログを閉じる
	public void OnConfirm() {
		if (getCompCtrl().canNextComp(0)) getCompCtrl().OnMoveNextBtnClick(1);
		else {
			// Only on the closing branch: the message-handler wait flag is reset first, then the
			// manager dismisses the dialog.
			getInfo().setMessageHandlerWaitFlag(false);
			getManager().callDismissDialog();
		}
	}

	/**
	 * Looked up through the manager on every call rather than cached, so it always follows the
	 * controller the manager currently returns.
	 */
	public DFCompCtrl getCompCtrl() { return getManager().getCompCtrl(); }

	//グループ情報からBoolean(_B)
	public boolean getGroupInfoB(int group, int type) {
		return getInfo().getGroupInfoBoolean(group, type);}
	//グループ情報からInteger(_I)
	public int getGroupInfoI(int group, int type) {
		return getInfo().getGroupInfoInteger(group, type);}
	//グループ情報からLong(_L)
	public long getGroupInfoL(int group, int type) {
		return getInfo().getGroupInfoLong(group, type);}
	//グループ情報からFloat(_F)
	public float getGroupInfoF(int group, int type) {
		return getInfo().getGroupInfoFloat(group, type);}
	//グループ情報からDouble(_D)
	public double getGroupInfoD(int group, int type) {
		return getInfo().getGroupInfoDouble(group, type);}
	//グループ情報からString(_S)
	public String getGroupInfoS(int group, int type) {
		return getInfo().getGroupInfoString(group, type);}
	//グループ情報から配列を取得
	public Object[] getGroupInfoArray(int group, int type) {
		return getInfo().getGroupInfoArray(group, type);}


	public long getID() { return mID; }
	/**
	 * Every getInfo* and getGroupInfo* reader funnels through here; after removeManager()
	 * getManager() returns null and this call throws NullPointerException.
	 */
	public DFInfoConnector getInfo() { return getManager().getConnector(); }
	public Object[] getInfoArray(int t) { return getInfo().getInfoArray(t); }

	public String getLocale() { return getManager().getLocale(); }
	public DFManager getManager() { return mManager; }

	public boolean isNotDFList() { return getManager().isNotDFList(); }

	/**
	 * Validity is decided by the component controller, which receives this instance itself.
	 */
	public boolean isValidInterface() { return getCompCtrl().validInterface(this); }

	/**
	 * Detaches from the manager; afterwards every method except getID and getManager fails with
	 * NullPointerException.
	 */
	public void removeManager() { 	mManager = null; }

	public void setStopNextSpeech(boolean stop){
		getManager().getSpeechCtrl().setStopNextSpeech(stop);
	}

	//基本情報より取得
	public boolean getInfoB(int type) {
		return getInfo().getInfoBoolean(type);}
	public int getInfoI(int type) {
		return getInfo().getInfoInteger(type);}
	public long getInfoL(int type) {
		return getInfo().getInfoLong(type);}
	public float getInfoF(int type) {
		return getInfo().getInfoFloat(type);}
	public double getInfoD(int type) {
		return getInfo().getInfoDouble(type);}
	/**
	 * Although the parameter is named group, it is passed as the plain type key to getInfoString,
	 * like the other base readers.
	 */
	public String getInfoS(int group) {
		return getInfo().getInfoString(group);}

    public Dialog getDialog() {return getManager().getDialog();}
}
