/*
 * Process-wide static settings and state for the scan engine, read and written through paired
 * getters and setters with no locking. Version strings are decoded when the class loads, and the
 * installed pattern and engine versions start as copies of the embedded and be versions. Three
 * lazily created maps, chosen by a storage number, hold suspicious scan results keyed by target
 * path. An update-check pair records only the first result reported after each reset.
 */
package net.melvivio.droidx3.common;

import java.util.HashMap;

import net.melvivio.d3o.co.PatternVersionDecoder;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.provide.Const;

public class GlobalValues {
	
	public static final String TAG = "";
	
	public static String sBeEngineVersion = Const.decode("");

	public static String sEmbeddedPatternVersion = PatternVersionDecoder.decode("");

	/**
	 * Copies the value of the field declared above when the class loads, so this declaration must
	 * stay after it. Setting the embedded version later does not change this one.
	 */
	public static String sInstalledPatternVersion = sEmbeddedPatternVersion;

	/**
	 * The same ordering rule applies: this takes sBeEngineVersion after it has been decoded, and
	 * later setBeEngineVersion calls leave it unchanged.
	 */
	public static String sEngineVersion = sBeEngineVersion;
	
	public static boolean bDXLogView = false;
	
	public static boolean bPUASearch = false;
	
	public static boolean bIntroView = false;

	/**
	 * The lower bound of 3000 is enforced only through setUpdateMaxTime; direct writes to this
	 * public field skip it.
	 */
	public static int iUpdateMaxTime = 10000;

	public static boolean bDefaultRemoveDialogMode = true;
	
	// 상세검사 기동 Delay 타임
	public static int iDetailScanDelayTime	= 500;	
	// 상세검사 기동 옵션 (Thread Execute)
	public static int iDetailScanOption	= 1; // 0: Thread run, 1: Thread Execute
	
	// 엔진 선택 (false: 전통엔진(e3), true: 후탐지엔진(be))
	public static boolean bEngineOption = false;
	
	// 설정 값 독립 적용 옵션
	public static boolean bStandaloneMode	= false;
	
	public static boolean bWebMode	= false;
	
	/**
	 * These stay null until getMalwareStore or initMalwareStore creates them, and setMalwareStore
	 * silently drops results while the target map is still null.
	 */
	public static HashMap<String, ScanResult> vPackageSuspicious = null;
	public static HashMap<String, ScanResult> vFileSuspicious = null;
	public static HashMap<String, ScanResult> vReceiverSuspicious = null;
	
	/**
	 * Latch for setUpdateResult: once true, further results are ignored until initUpdateCheck
	 * clears it.
	 */
	public static boolean bFinish = false;
	
	// 0: proc, 1: ipc
	public static int iUpdateResult 		= 0;
	// 0: wifi connected, 1: wifi or 4g connected
	public static int iUpdateMode			= 0;
	// 0: Quick Scan, 1: Full Scan
	public static int iFastscanMode		= 0;
	// default true usage
	public static boolean bAllowUseStorage = true;
	
	public static boolean bSDCardMountReceiverOption		= true;
	
	public static boolean bPackageInstallReceiverOption	= true;

	public static boolean bNeedToRecovery = true;

	/**
	 * No setter is defined here, so this stays null unless the public field is written directly,
	 * and getCustomerLogValue may then return null.
	 */
	public static String sCustomerLogValue = null;
	
	public static boolean isNeedToRecovery()
	{
		return bNeedToRecovery;
	}

	public static void setNeedToRecovery(boolean _bValue)
	{
		bNeedToRecovery = _bValue;
	}

	public static String getCustomerLogValue()
	{
		return sCustomerLogValue;
	}

	public static boolean getDXLogView()
	{
		return bDXLogView;
	}

	public static boolean getIntroView() {
		return bIntroView;
	}
	
	public static String getBeEngineVersion()
	{
		return sBeEngineVersion;
	}
	
	public static String getEmbeddedPatternVersion()
	{
		return sEmbeddedPatternVersion;
	}

	public static void setEmbeddedPatternVersion(String _sValue)
	{
		sEmbeddedPatternVersion = _sValue;
	}
	
	public static String getInstalledPatternVersion()
	{
		return sInstalledPatternVersion;
	}

	public static void setInstalledPatternVersion(String _sValue)
	{
		sInstalledPatternVersion = _sValue;
	}

	public static String getEngineVersion()
	{
		return sEngineVersion;
	}

	public static void setEngineVersion(String _sValue)
	{
		sEngineVersion = _sValue;
	}

	public static int getDetailScanDelayTime()
	{
		return iDetailScanDelayTime;
	}
	
	public static int getDetailScanOption()
	{
		return iDetailScanOption;
	}
	
	public static boolean getEngineChoose()
	{
		return bEngineOption;
	}
	
	public static boolean getStandaloneMode()
	{
		return bStandaloneMode;
	}
	
	public static void setBeEngineVersion(String _sValue)
	{
		sBeEngineVersion = _sValue;
	}

	public static void setIntroView(boolean _bValue) {
		bIntroView = _bValue;
	}
	
	public static void setDXLogView(boolean _bValue)
	{
		bDXLogView = _bValue;
	}

	public static void setPUASearch(boolean _bValue)
	{
		bPUASearch = _bValue;
	}
	
	public static boolean getPUASearch()
	{
		return bPUASearch;
	}

	public static boolean isbDefaultRemoveDialogMode() {
		return bDefaultRemoveDialogMode;
	}
	
	public static void setbDefaultRemoveDialogMode(boolean isbDefaultRemoveDialogMode ) {
		bDefaultRemoveDialogMode = isbDefaultRemoveDialogMode;
	}
	
	public static void setEngineChoose(boolean _bValue)
	{
		bEngineOption = _bValue;
	}
	
	public static void setDetailScanDelayTime(int _iValue)
	{
		iDetailScanDelayTime = _iValue;
	}
	
	public static void setDetailScanOption(int _iValue)
	{
		iDetailScanOption = _iValue;
	}
	
	public static void setStandaloneMode(boolean _bValue)
	{
		bStandaloneMode = _bValue;
	}
	
	
	
	public static boolean isWebMode()
	{
		return bWebMode;
	}
	
	public static void setWebMode(boolean _bValue)
	{
		bWebMode = _bValue;
	}	

	/**
	 * Storage number 1 selects the package map, 2 the file map, and every other value, including 0
	 * or 5, the receiver map. The chosen map is created on first use and the live map is returned,
	 * not a copy.
	 */
	public static HashMap<String, ScanResult> getMalwareStore(int _iStorageNumber) {
		if ( _iStorageNumber == 1 ) {
			if ( null == vPackageSuspicious )
				vPackageSuspicious = new HashMap<String, ScanResult>();
			
			return vPackageSuspicious;
		}
		else if ( _iStorageNumber == 2 ) {
			if ( null == vFileSuspicious )
				vFileSuspicious = new HashMap<String, ScanResult>();
			
			return vFileSuspicious;
		}
		else {
			if ( null == vReceiverSuspicious )
				vReceiverSuspicious = new HashMap<String, ScanResult>();
			
			return vReceiverSuspicious;
		}
	}
	
	/**
	 * Creates the selected map if needed and empties it. Both 3 and 4 reset the receiver map, and
	 * any other number changes nothing yet still returns true.
	 */
	public static boolean initMalwareStore(int _iStorageNumber)
	{
		try {
			if ( _iStorageNumber == 1 ) {
				// 패키지 임시 저장소
				if ( null == vPackageSuspicious ) {
					vPackageSuspicious = new HashMap<String, ScanResult>();
				}
				
				vPackageSuspicious.clear();
			}
			else if ( _iStorageNumber == 2 ) {
				// 파일 임시 저장소
				if ( null == vFileSuspicious ) {
					vFileSuspicious = new HashMap<String, ScanResult>();
				}
				
				vFileSuspicious.clear();
			}
			else if ( _iStorageNumber == 3 ) {
				// SDCard 실시간 감시 임시 저장소
				if ( null == vReceiverSuspicious ) {
					vReceiverSuspicious = new HashMap<String, ScanResult>();
				}

				vReceiverSuspicious.clear();
			}
			else if ( _iStorageNumber == 4 ) {
				// SDCard 실시간 감시 임시 저장소
				if ( null == vReceiverSuspicious ) {
					vReceiverSuspicious = new HashMap<String, ScanResult>();
				}
				
				vReceiverSuspicious.clear();
			}
			
			return true;
		}
		catch( Exception e ) {
			// Any exception is logged with a decoded prefix and reported as false.
			DXLog.LOGE(TAG, Const.decode("") + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Adds a result under its target path only if the map exists and the path is not yet present,
	 * so the first result per path wins. Numbers other than 1 to 4 are ignored, unlike
	 * getMalwareStore, which maps them to the receiver store.
	 */
	public static void setMalwareStore(ScanResult result, int _iStorageNumber)
	{
		if ( _iStorageNumber == 1 ) {
			// package
			if ( null == vPackageSuspicious ) {
				return;
			}
			
			// result must be non-null; its target path serves as both the duplicate check and the
			// key.
			if ( vPackageSuspicious.containsKey(result.getTargetPath()) ) {
				return;
			}
				
			vPackageSuspicious.put(result.getTargetPath(), result);
		}
		else if ( _iStorageNumber == 2 ) {
			// file
			if ( null == vFileSuspicious ) {
				return;
			}
			
			if ( vFileSuspicious.containsKey(result.getTargetPath()) ) {
				return;
			}
			
			vFileSuspicious.put(result.getTargetPath(), result);
		}
		else if ( _iStorageNumber == 3 || _iStorageNumber == 4 ) {
			// SDCard 실시간 감시 임시 저장소 
			if( null == vReceiverSuspicious ) {
				return;
			}
						
			if ( vReceiverSuspicious.containsKey(result.getTargetPath()) ) {
				return;
			}
					
			vReceiverSuspicious.put(result.getTargetPath(), result);
		}		
	}
	
	/**
	 * Call this before starting an update check so that the next setUpdateResult is accepted.
	 */
	public static void initUpdateCheck()
	{
		bFinish = false;
		iUpdateResult = 0;
	}
	
	/**
	 * Only the first call after a reset is kept: after initUpdateCheck, setUpdateResult(1)
	 * followed by setUpdateResult(0) leaves getUpdateResult at 1.
	 */
	public static void setUpdateResult(int _iResult)
	{
		if ( !bFinish )  {
			iUpdateResult = _iResult;
			bFinish = true;
		}
	}
	
	public static int getUpdateResult()
	{
		return iUpdateResult;
	}		
	
	public static void setUpdateMode(int _iMode)
	{
		iUpdateMode = _iMode;
	}
	
	public static int getUpdateMode()
	{
		return iUpdateMode;
	}

	/**
	 * Values below 3000 are raised to it, so 2000 becomes 3000 while 5000 stays 5000; there is no
	 * upper limit.
	 */
	public static void setUpdateMaxTime(int _iValue)
	{
		if ( _iValue < 3000 )
			iUpdateMaxTime = 3000;
		else
			iUpdateMaxTime = _iValue;
	}

	public static int getUpdateMaxTime()
	{
		return iUpdateMaxTime;
	}

	public static void setFastscanMode(int _iValue)
	{
		iFastscanMode = _iValue;
	}
	
	public static int getFastscanMode()
	{
		return iFastscanMode;
	}
	
	public static void setUseStorage(boolean _bValue)
	{
		bAllowUseStorage = _bValue;
	}
	
	public static boolean getUseStorage()
	{
		return bAllowUseStorage;
	}	
	
	public static void setSDCardMountReceiverOption(boolean _bValue)
	{
		bSDCardMountReceiverOption = _bValue;
	}
	
	public static boolean getSDCardMountReceiverOption()
	{
		return bSDCardMountReceiverOption;
	}
	
	public static void setPackageInstallReceiverOption(boolean _bValue)
	{
		bPackageInstallReceiverOption = _bValue;
	}
	
	public static boolean getPackageInstallReceiverOption()
	{
		return bPackageInstallReceiverOption;
	}
}
