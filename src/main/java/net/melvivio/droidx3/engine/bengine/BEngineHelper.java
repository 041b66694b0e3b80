/*
 * Drives a native scanning engine through BEngineJNI. Registering an observer initializes the
 * engine: it loads the library, reads the local and embedded pattern versions, and restores
 * pattern files from the app assets when the local version is missing or below a cutoff. Scan,
 * update and root-check requests each start a ScanThread2 for a numbered action code. Shared
 * static state (the observer list, runningAction, nativeScanIdle, stopState) and the DroidXState
 * engine state gate this work. Requests that check DroidXState.IsRunning are answered with a
 * status -100 result instead of a new thread. When a thread ends, notifyOfThreadComplete posts its
 * final ScanState2 to the main looper through EngineMessageHandler and clears the busy flags.
 */
package net.melvivio.droidx3.engine.bengine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import net.melvivio.d3o.scan.RemoteFetchTask;
import net.melvivio.d3o.scan.NullResultCallback;
import net.melvivio.d3o.scan.EngineMessageHandler;
import net.melvivio.d3o.scan.ScanLogCallback;
import net.melvivio.d3o.scan.ScanThread2;
import net.melvivio.d3o.scan.ThreadCompleteListener;
import net.melvivio.d3o.scan.RootingCrashHandler;
import net.melvivio.d3o.scan.RecoveryCrashHandler;
import net.melvivio.d3o.scan.ScanState2;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.DroidXState;
import net.melvivio.droidx3.common.GlobalValues;
import net.melvivio.droidx3.common.UsableAsyncTask;
import net.melvivio.droidx3.common.Util;
import net.melvivio.droidx3.engine.EngineResultObserver;
import net.melvivio.droidx3.engine.IEngineHelper;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.moduleinterface.ServiceCallbackController;

/**
 * Serves callers through IEngineHelper and serves ScanThread2 through ThreadCompleteListener;
 * startEngineThread registers this instance as the listener of every thread it creates, which is
 * how completion flows back here.
 */
public class BEngineHelper implements IEngineHelper, ThreadCompleteListener<ScanThread2> {

    /** 백그라운드 작업: 패키지 완전 스캔 */
    private static final int ACTION_SCAN_INSTALLED_FULL = 0;

    /** 백그라운드 작업: 특정 단일 하나의 패키지 스캔 */
    private static final int ACTION_SCAN_PACKAGE = 1;

    /** 백그라운드 작업: 파일 하나 스캔 */
    private static final int ACTION_SCAN_FILE = 2;
    
    /** 백그라운드 작업: 모든 파일 스캔 */
    private static final int ACTION_SCAN_ALL_FILES = 7;
    
    private static final int ACTION_SCAN_EXTRA = 12;

    /** 백그라운드 작업: 디렉토리 스캔 */
    private static final int ACTION_SCAN_DIRECTORY = 4;

    /** 백그라운드 작업: 디렉토리 다중 스캔 */
    private static final int ACTION_SCAN_DIRECTORIES = 5;

    /** 백그라운드 작업: 엔진 업데이트 */
    private static final int ACTION_UPDATE_ENGINE = 10;

    /** 백그라운드 작업: 패키지 빠른 스캔 */
    private static final int ACTION_SCAN_INSTALLED_FAST = 8;

    /** 백그라운드 작업: 루팅 검사 */
    private static final int ACTION_ROOT_CHECK = 9;
    
    /** 백그라운드 작업: 루팅 검사 */
    private static final int ACTION_ROOT_SCAN = 11;

    /** 백그라운드 작업: 특정 단일 하나의 패키지 스캔 */
    private static final int ACTION_SCAN_ONE_PACKAGE = 13;

    /** 백그라운드 작업: 특정 단일 하나의 파일 스캔 */
    private static final int ACTION_SCAN_ONE_FILE = 14;

    /** 기본 서버 포트 값 */
    private static final int DEFAULT_CASE_VALUE = 443;

    /** 초기화 전, 다른 엔진 작업이 끝나기를 기다리는 최대 횟수 (200ms 간격). */
    private static final int MAX_WAIT_ATTEMPTS = 16;

    /** 네이티브 검사 쓰레드가 동작하지 않을 때 true. */
    private static boolean nativeScanIdle = true;

    /** 엔진 패턴 사용 가능 여부. */
    private static boolean engineAvailable = false;

    /**
     * Stop request flag. actionStop sets it to 1 and refuses a second request while it stays 1;
     * notifyOfThreadComplete and finishInitialization put it back to 0.
     */
    private static int stopState = 0;
    public static int getStopState()    {   return stopState;   }
    /**
     * Returns the value just stored, so callers can set and read the flag in one expression.
     */
    public static int setStopState(int _val)
    {
    	stopState = _val;
        return stopState;
    }

    /**
     * Cleared whenever an engine thread completes; nothing in this class sets it to true.
     */
    public static boolean bRunningAsynctask = false;

    /**
     * 서버와 패턴 버전을 비교하여 엔진 패턴을 업데이트한다.
     * @param ctx Context
     * @return 0: 패턴 변경됨, 1: 패턴 동일, 2: 확인 실패
     */
    private int refreshPatternVersion(Context ctx) {
		// Return codes of this method. A failed server check yields PATTERN_VERSION_UNCHECKED,
		// which is also the initial retVal, so any path that does not set retVal explicitly
		// reports unchecked.
		final int PATTERN_VERSION_UPDATED   = 0;
		final int PATTERN_VERSION_EQUAL     = 1;
		final int PATTERN_VERSION_UNCHECKED = 2;

        int retVal = PATTERN_VERSION_UNCHECKED;

        // Without a network connection the method returns before touching
        // currentLocalPatternVersion or patternSize, so both keep their previous values.
        if(!Util.isNetworkConnected(ctx)) {
            DXLog.LOGD(Util.decodeString(""), ServiceCallbackController.decodeString(""));
            return PATTERN_VERSION_UNCHECKED;
        }

        // Uses the host, port and package name chosen by resetServerSettings and possibly
        // overridden by the service callback in initializeEngine.
        String host = serverHost;
        int port = serverPort;
        String packageName = this.packageName;
        // When the host carries a known prefix, it is removed before the host is logged and passed
        // to UpdateEngine. replaceFirst treats its first argument as a regular expression.
        if(host.startsWith(ServiceCallbackController.decodeString(""))) {
            host = host.replaceFirst(Util.decodeString(""), "");
        }
        DXLog.LOGI(ServiceCallbackController.decodeString(""), Util.decodeString("") + host + ServiceCallbackController.decodeString("") + port);
        DXLog.LOGI(Util.decodeString(""), ServiceCallbackController.decodeString("") + packageName + Util.decodeString("") + updateMaxSeconds);

        String local = BEngineJNI.GetVersion(patternDir, 0);

        // A version string longer than 11 characters holds a second part, which
        // finishInitialization reads as the engine version. Only the first part is compared with
        // the server answer. A shorter string is compared as it is.
        if(local.length() > 11) {
            final String[] localTuple = local.split(ServiceCallbackController.decodeString(""));
	        if(localTuple.length > 1) {
        	    local = localTuple[0];
	        } // if
        } // if

        // A customer log value from GlobalValues takes precedence. Without one, the value is built
        // from the app's versionName and versionCode, e.g. versionName 3.1 and code 42 give 3.1,
        // the separator, then 42.
        String logValue = GlobalValues.getCustomerLogValue();
        if (logValue == null) {
            String server;
            try {
                // 패키지 버전명 + 패키지 버전코드 로 해서 구분.
                String androidPackageVer = ctx.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                int packageVersionCode = ctx.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                logValue = androidPackageVer + Util.decodeString("") + packageVersionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                logValue = "";
            } finally {
                // Because UpdateEngine sits in finally, the server is queried even when package
                // info could not be read; the log value is empty in that case.
                server = BEngineJNI.UpdateEngine(this, packageName, host, port, patternDir, updateMaxSeconds, logValue);
            }
            // patternSize is overwritten on every call that reaches the server, and it drops to 0
            // when the answer is an error.
            patternSize = measurePatternSize(ctx, server);

            // 업데이트시 에러면 이전 값 보여주게끔.
            if (server == null || server.length() < 1 || server.charAt(0) == '*') {
                DXLog.LOGD(ServiceCallbackController.decodeString(""), server);
            } else if (local.equals(server)) {
                DXLog.LOGD(Util.decodeString(""), local + ServiceCallbackController.decodeString("") + server + Util.decodeString(""));
	            retVal = PATTERN_VERSION_EQUAL;
            } else {
                DXLog.LOGD(ServiceCallbackController.decodeString(""), local + Util.decodeString("") + server + ServiceCallbackController.decodeString(""));
	            // A non-error answer that differs from the local version becomes the recorded
	            // local version.
	            local = server;
                retVal = PATTERN_VERSION_UPDATED;
            }
        }
        else {
            // Same decision as the branch above, except that the stored customer log value is
            // passed to UpdateEngine instead of a built one.
            DXLog.LOGD(ServiceCallbackController.decodeString(""), Util.decodeString("") + logValue);
            // UpdateEngine 는 서버 도메인과 패키지명만 넘겨 버전을 검사한다.
            String server = BEngineJNI.UpdateEngine(this, packageName, host, port, patternDir, updateMaxSeconds, logValue);
            patternSize = measurePatternSize(ctx, server);

            // 업데이트시 에러면 이전 값 보여주게끔. 
            if (server == null || server.length() < 1 || server.charAt(0) == '*') {
                DXLog.LOGD(ServiceCallbackController.decodeString(""), server);
            } else if (local.equals(server)) {
                DXLog.LOGD(Util.decodeString(""), local + ServiceCallbackController.decodeString("") + server + Util.decodeString(""));
                retVal = PATTERN_VERSION_EQUAL;
            } else {
                DXLog.LOGD(ServiceCallbackController.decodeString(""), local + Util.decodeString("") + server + ServiceCallbackController.decodeString(""));
                local = server;
                retVal = PATTERN_VERSION_UPDATED;
            }
        }

        // Reached on every path past the network check, including failed updates. Both the static
        // field and GlobalValues are refreshed, so they always match.
        currentLocalPatternVersion = local;
        GlobalValues.setInstalledPatternVersion(currentLocalPatternVersion);

        return retVal;
    } // method

    /**
     * Asks the engine for the pattern size only when the server answer is valid, using the same
     * test as refreshPatternVersion. Otherwise it returns 0.
     */
    private int measurePatternSize(Context ctx, String server) {
        int nSize = 0;
        if(server != null && server.length() >= 1 && server.charAt(0) != '*') {
            nSize = BEngineJNI.MeasurePatternSize(0);
        }
        return nSize;
    }

    /**
     * Set by initializeEngine and null until the first observer registers. scanOnePackage checks
     * for null; other paths that read it (verifyPatternDir, startEngineThread) do not.
     */
    private Context context;

    // -------------------------------------------------------
    // Server Setting..
    // -------------------------------------------------------
    private String serverHost = Util.decodeString("");
    /**
     * Restored to this value by resetServerSettings on every initialization. It can then be
     * replaced by the port supplied through the service callback.
     */
    private int serverPort = 443;
    private String packageName = ServiceCallbackController.decodeString("");
    /**
     * Seconds passed to UpdateEngine. resetServerSettings replaces it with the GlobalValues
     * milliseconds value divided by 1000.
     */
    private int updateMaxSeconds = 8;

    /**
     * Passed to every GetVersion call; this class never reassigns it.
     */
    private String patternDir = Util.decodeString("");
    /**
     * Refreshed from GlobalValues only when an installed-package scan starts. A refused scan
     * reports the value left by the previous scan.
     */
    private int fastscanMode = 0;

    /**
     * Only read, through getEngineModeFor.
     */
    private int engineMode = 2;

    /**
     * Action code most recently announced to an observer through startEngineAction; 0 means no
     * action. Being static, it is shared by every instance.
     */
    private static int runningAction = 0;
    /**
     * The static ...For methods expose private members of a given instance to code outside this
     * class.
     */
    public static int getEngineModeFor(final BEngineHelper _this) {
		return _this.engineMode;
	}

	/**
     * 서버와 패턴 버전을 비교하여 엔진 패턴을 업데이트한다.
     */
    public static int refreshPatternVersionFor(final BEngineHelper _this, final Context context) {
		return _this.refreshPatternVersion(context);
	}

	public static Context getContextFor(final BEngineHelper _this) {
		return _this.context;
	}

	/** 
	 * 앱 assets 에 포함된 패턴 파일에서 버전을 읽는다.
	 */
    private String readEmbeddedPatternVersion(Context ctx) {
    	// Reads the first 1 KB of a pattern file from assets and turns a 32-bit value in it into a
    	// version string. It returns an empty string when the asset cannot be read.
    	byte[] memchar = new byte[1024];
		InputStream is = null;

		String pattern = "";
		try {
			AssetManager mgr = ctx.getAssets();
			is = mgr.open(ServiceCallbackController.decodeString(""));
			if (is != null) {
				// When at least four bytes arrive, the int at offsets 4 to 7 is decoded as
				// little-endian. The buffer starts zero-filled, so unread bytes count as 0.
				if (is.read(memchar) >= 4)   // version is a little-endian integer at offset 4
				{
					pattern = String.valueOf(ByteBuffer.wrap(memchar, 4, 8).order(ByteOrder.LITTLE_ENDIAN).getInt());
				}
	            // Needs at least 10 decimal digits. For example, 1234567890 becomes 12345678, the
	            // separator, then 90. Fewer digits throw StringIndexOutOfBoundsException, which
	            // the catch below handles.
	            pattern = pattern.substring(0, 8) + Util.decodeString("") + pattern.substring(8, 10);
			}
		} catch (IndexOutOfBoundsException | IOException | NullPointerException e) {
			DXLog.LOGE(ServiceCallbackController.decodeString(""), Arrays.toString(e.getStackTrace()));
        } finally {
            try {
                if (is!=null) is.close();
            }    catch(IOException e1) {
                 e1.printStackTrace();
	}
		}	
		
		return pattern;
	}

    /** 서버 패턴 버전 조회 결과 설정. */
    public static String setServerVersionResult(String _serverVersionResult) {
        // Stores the answer statically for getCurrentServerPatternVersion, which accepts it only
        // while its own wait loop is still running.
        serverVersionResult = _serverVersionResult;
        return serverVersionResult;
    }

    /** hold observer's reference  */
    private static ArrayList<EngineResultObserver> observers = new ArrayList<>();

    /** Hashmap for Thread Handle */
    private HashMap<Long, String> threadNames = new HashMap<>();
    // 초기화 결과 코드
    private static int initResultCode = 0;

    /**
     * Returns the static observer list shared by all instances. registerObserver keeps one entry
     * per package name. The list is used without synchronization.
     */
    public static ArrayList getObservers() {
		return observers;
	}

	/**
	 * The map is returned as is; this class never adds entries to it.
	 */
	public static HashMap getThreadNamesFor(final BEngineHelper _this) {
		return _this.threadNames;
	}

	/** 서버 패턴 버전 조회 대기 중 여부. */
    private static boolean serverVersionPending = false;

    /**
     * Last answer stored through setServerVersionResult. It is never cleared here.
     */
    private static String serverVersionResult = null;

    /** 현재 로컬 패턴 버전. */
    private static String currentLocalPatternVersion;

    /**
     * Constructor
     */
    public BEngineHelper() {
        // runningAction and the engine state are global, so building any instance resets them for
        // every instance.
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        runningAction = 0;
    }

    /**
     * 현재 진행하고 있는 작업의 종료 표시. 
     */
    private void resetRunningAction() {
        // Marks that no action is running.
        runningAction = 0;
    }

    /**
     * 엔진 검사 결과 파싱
     * @param line 검사 결과
     * @param scanResult scanResult 객체
     */
    private ScanResult parseScanResult(String line, ScanResult scanResult) {
        // Converts one line of engine output into a ScanResult. It returns null for an empty line,
        // for a line with a token count other than two, and for a clean result.
        if (line.length() > 0) {
            String[] tokens;
            // An error line has its two-character prefix dropped. If its first token equals a
            // specific value the type becomes -2; otherwise it becomes -1. Either way the result
            // is returned without a result code.
            if (line.startsWith(ServiceCallbackController.decodeString(""))) {
                DXLog.LOGE(Util.decodeString(""), ServiceCallbackController.decodeString("") + line);
                line = line.substring(2);
                tokens = line.split(Util.decodeString(""));
                if (ServiceCallbackController.decodeString("").equals(tokens[0])) {
                    scanResult.setType(-2);
                    return scanResult;
                } else {
                    scanResult.setType(-1);
                    return scanResult;
                }
            }

            tokens = line.split(Util.decodeString(""));

            // resultCode / description / description2
            int count = tokens.length;
            // The first token becomes the description. The second must be an integer: values from
            // 1 to 9, and any negative value, give result code 1; 0 gives 0; values of 10 or more
            // give 2. For example, "name, 3" gives code 1 and "name, 15" gives code 2. A
            // non-numeric second token throws NumberFormatException to the caller.
            if (count == 2) {
                if (Integer.parseInt(tokens[1]) != 0 && Integer.parseInt(tokens[1]) < 10) {
                    scanResult.setResultCode(1);
                } else if (Integer.parseInt(tokens[1]) == 0) {
                    scanResult.setResultCode(0);
                } else {
                    scanResult.setResultCode(2);
                }

                scanResult.setDescription(tokens[0]);
                scanResult.setDescription2(tokens[1]);

                // A clean line (code 0) yields null, so callers receive results only for
                // detections.
                if (scanResult.getResultCode() == 0) {
                    DXLog.LOGD(ServiceCallbackController.decodeString(""), Util.decodeString(""));
                    scanResult = null;
                }
                return scanResult;
            } else {
                DXLog.LOGD(ServiceCallbackController.decodeString(""), Util.decodeString(""));
            }
        }
        return null;
    }

	public static ScanResult parseScanResultFor(final BEngineHelper _this, final String line, final ScanResult scanResult) {
		return _this.parseScanResult(line, scanResult);
	}

	/**
     * Engine Thread 기동
     * @param action Engine Thread Action
     * @param data Data to Scan or etc..
     */
    private void startEngineThread(int action, Object data) {
        // Builds one ScanThread2 per action and casts data to the type that action expects. A
        // wrong type throws ClassCastException.
        ScanThread2 engineThread = null;

        // Action codes not listed here, such as ACTION_SCAN_PACKAGE, ACTION_SCAN_FILE or
        // ACTION_SCAN_EXTRA, leave engineThread null. No thread starts and no completion callback
        // follows.
        switch(action) {
            case BEngineHelper.ACTION_SCAN_INSTALLED_FULL:
            case BEngineHelper.ACTION_SCAN_INSTALLED_FAST:
            case BEngineHelper.ACTION_SCAN_ALL_FILES:
            case BEngineHelper.ACTION_UPDATE_ENGINE:
                engineThread = new ScanThread2(this, context, action, null, null);
                break;
            case BEngineHelper.ACTION_SCAN_DIRECTORY:
                String path = (String) data;
                // data must be a String path here and for ACTION_SCAN_ONE_FILE, an ArrayList of
                // paths for ACTION_SCAN_DIRECTORIES, and a two-element array of package name and
                // sourceDir for ACTION_SCAN_ONE_PACKAGE.
                engineThread = new ScanThread2(this, context, BEngineHelper.ACTION_SCAN_DIRECTORY, path, null);
                break;
            case BEngineHelper.ACTION_SCAN_DIRECTORIES:
                ArrayList<String> paths = (ArrayList<String>) data;
                engineThread = new ScanThread2(this, context, action, paths, null);
                break;

            case BEngineHelper.ACTION_SCAN_ONE_PACKAGE:
                String[] infoOnePackage = (String[]) data;
                engineThread = new ScanThread2(this, context, action, infoOnePackage, null);
                break;

            case BEngineHelper.ACTION_SCAN_ONE_FILE:
                String pathOneFile = (String) data;
                engineThread = new ScanThread2(this, context, action, pathOneFile, null);
                break;
            case BEngineHelper.ACTION_ROOT_CHECK:
                // The two root actions pass a result callback instead of a path and install their
                // own uncaught-exception handler on the thread.
                NullResultCallback nullResultCallback = new NullResultCallback(this);
                engineThread = new ScanThread2(this, context, ACTION_ROOT_CHECK, nullResultCallback, null);
                RootingCrashHandler rootingCrashHandler = new RootingCrashHandler(this);
                engineThread.setUncaughtExceptionHandler(rootingCrashHandler);
                break;
            case BEngineHelper.ACTION_ROOT_SCAN:
                ScanLogCallback scanLogCallback = new ScanLogCallback(this);
                engineThread = new ScanThread2(this, context, ACTION_ROOT_SCAN, scanLogCallback, null);
                RecoveryCrashHandler recoveryCrashHandler = new RecoveryCrashHandler(this);
                engineThread.setUncaughtExceptionHandler(recoveryCrashHandler);
                break;
        }
        if (engineThread != null) {
            // The listener is added before start, so a thread that finishes at once still reaches
            // notifyOfThreadComplete.
            engineThread.addListener(this);
            engineThread.start();
        }

    }

    /**
     * assets 의 패턴 파일을 앱 데이터 디렉토리로 복사한다. <br />
     * 디렉토리가 없으면 생성한 뒤 복사한다.
     * @param ctx Context
     */
    private void restorePatternFiles(Context ctx) {
        // Copies every file of one assets directory into a directory under the app's dataDir,
        // overwriting files of the same name.
        File vlBase = null;
        try {
            AssetManager mgr = ctx.getAssets();
            String list[] = mgr.list(Util.decodeString(""));

            vlBase = new File(ctx.getApplicationInfo().dataDir + ServiceCallbackController.decodeString(""));
            // If the directory cannot be created, the method returns without changing
            // initResultCode or engineAvailable.
            if (!vlBase.exists()) {
                // 아직 설치된 적이 없음.
                if (!vlBase.mkdir())
                    return;
            }

            // Files are copied in the order mgr.list returns them.
            for (int n = 0; n < list.length; n++) {
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = mgr.open(Util.decodeString("") + list[n]);
                    os = new FileOutputStream(ctx.getApplicationInfo().dataDir + ServiceCallbackController.decodeString("") + list[n]);

                    this.copyStream(is, os);
                    os.flush();
                } catch (Exception e) {
                    // A failure on one file stops the copy and leaves the files already copied in
                    // place. It sets initResultCode to 102, which finishInitialization turns into
                    // engineAvailable false.
                    DXLog.LOGE(ServiceCallbackController.decodeString(""), e.getMessage());
                    engineAvailable = false;
                    initResultCode = 102;
                    return;
                }
                finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        DXLog.LOGE(Util.decodeString(""), e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            // A failure outside the per-file loop, such as listing the assets, deletes the target
            // directory through deleteRecursively and also sets code 102.
            engineAvailable = false;
            DXLog.LOGE(Util.decodeString(""), e.getMessage());
            if (vlBase != null) {
                deleteRecursively(vlBase);
            }
            initResultCode = 102;
        }
    }

    /**
     * Runs on each observer registration. It waits briefly for other engine work, applies server
     * overrides, then loads the library or re-checks patterns. Every path after the early return
     * ends in onInitializeComplete for all observers and the IDLE state.
     */
    private void initializeEngine(Context ctx, EngineResultObserver observer) {
        this.context = ctx;
        // The assignment stores the observer's package name in the field, and resetServerSettings
        // then stores the same name again while resetting the host, port and timeout.
        resetServerSettings(packageName = observer.getPackagename());

        // An initialization already in progress makes this call return at once. The new observer
        // is in the list but gets no startEngineAction from this call.
        if(runningAction == ACTION_UPDATE_ENGINE) {    // 중복호출 대응
            return;
        }

        // 다른 엔진 작업이 동작 중이면 잠시 기다림.
        for(int att=0; att != MAX_WAIT_ATTEMPTS && DroidXState.IsRunning(); att++) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // Announced only to the registering observer, not to every observer.
        runningAction = ACTION_UPDATE_ENGINE;
        observer.startEngineAction(runningAction);
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_INIT);

        // 엔진 동작시 initialize 되는 host, port, package 결정 부분을 콜백으로 받아들이도록 함.
        if (ServiceCallbackController.getServiceCallback() != null) {
            // The callback's array must hold exactly three entries: host, package name and port.
            // Null or empty entries keep the current value, and any other length is ignored.
            final String[] values = ServiceCallbackController.getServiceCallback().onBEngineHelperInitializeSetUrl();
            if (values != null && values.length == 3) {
                // Item 0 is for host.
                if (values[0] != null && values[0].length() > 0) {
                    serverHost = values[0];
                }

                // Item 1 is for package name.
                if (values[1] != null && values[1].length() > 0) {
                    packageName = values[1];
                }

                // Item 2 is for port.
                if (values[2] != null) {
                    // getInt exception handling.
                    try {
                        if (values[2].length() > 0) {
                            // A non-numeric port is logged, and the port set by
                            // resetServerSettings stays.
                            serverPort = Integer.parseInt(values[2]);
                        }
                    } catch (NumberFormatException numberFormatException) {
                        DXLog.LOGE(Util.decodeString(""), ServiceCallbackController.decodeString("") + numberFormatException.getMessage());
                    }
                }
            }
        }

        if(!engineAvailable) {
            // On first use, the native library is loaded before any version call, because
            // finishInitialization calls into BEngineJNI.
            boolean ok = BEngineJNI.LoadLibrary(this.context);

            if (ok) {
                // The prefix is the part of the files directory path that precedes the
                // package-name segment.
                BEngineJNI.SetDataDirPreFix(context.getFilesDir().getAbsolutePath().substring(0, context.getFilesDir().getAbsolutePath().indexOf(Util.decodeString("") + context.getPackageName())));
                this.finishInitialization();
            }

            // A library load failure reports code 100 directly; initResultCode is not changed.
            if(!ok) {
                // Initialize Error
                for(EngineResultObserver ob : observers) {
                    ob.onInitializeComplete(100);
                }

                // Reset running value
                this.resetRunningAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            } // if (!ok)
        } // if (!engineAvailable)
        else {
            // With the engine already usable, finishInitialization notifies observers once. If
            // verifyPatternDir then fails, initResultCode becomes 101 and observers receive a
            // second onInitializeComplete call.
            this.finishInitialization();
            if(!verifyPatternDir()) {
                initResultCode = 101;
                for(EngineResultObserver ob : observers) {
                    ob.onInitializeComplete(initResultCode);
                }

                // Reset running value
                this.resetRunningAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            } // if (!BEngineHelper.verifyPatternDir())
        } // if (engineAvailable)
    } // BEngineHelper.initializeEngine

    /**
     * 스트림 복사
     * @param is InputStream
     * @param os OutputStream
     * @throws IOException Stream Exception
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 1 KB chunks until end of stream. Neither stream is closed here; the caller
        // closes both.
        byte[] buffer = new byte[1024];
        int count;

        while ((count = is.read(buffer)) != -1) {
            os.write(buffer, 0, count);
        }
    }

    /**
     * Integer division drops the remainder, e.g. 8500 ms gives 8 seconds.
     */
    private void resetServerSettings(String packageName) {
        this.serverHost = ServiceCallbackController.decodeString("");
        this.serverPort = 443;
        this.packageName = packageName;
        this.updateMaxSeconds = GlobalValues.getUpdateMaxTime()/1000;
    }

    /**
     * The handler is bound to the main looper, so the state is processed on the main thread
     * whichever thread posts it.
     */
    private void postOnMainLooper(ScanState2 currentState) {
        EngineMessageHandler engineMessageHandler = new EngineMessageHandler(BEngineHelper.this,
                Looper.getMainLooper(), currentState);
        engineMessageHandler.sendEmptyMessage(0);
    }

    /**
     * Called through the ThreadCompleteListener registration made in startEngineThread. The final
     * state is posted first, then the flags are cleared so the next request can start a thread.
     */
    @Override
    public void notifyOfThreadComplete(ScanThread2 scanThread) {
        postOnMainLooper(ScanThread2.getState(scanThread));
        nativeScanIdle = true;
        stopState = 0;
        bRunningAsynctask = false;
    }

	public static void resetRunningActionFor(final BEngineHelper _this) {
		_this.resetRunningAction();
	}

	public static void restorePatternFilesFor(final BEngineHelper _this, final Context ctx) {
		_this.restorePatternFiles(ctx);
	}

	public static void postOnMainLooperFor(final BEngineHelper _this, final ScanState2 currentState) {
		_this.postOnMainLooper(currentState);
	}

	/**
	 * return Engine Available if false, need Engine update.
	 * @return value of engineAvailable
	 */
	public static boolean isEngineAvailable() {
		return engineAvailable;
	}

	/**
	 * delete pattern directory
	 * @param f 삭제할 디렉토리
	 */
    private boolean deleteRecursively(File f) {
        // Deletes only the direct children of f, then f itself, repeating while f exists. ret
        // holds the result of the last delete. A plain file makes listFiles return null; the loop
        // then throws, the exception is caught, and false is returned.
        boolean ret = false;
        try {
            while(f.exists()) {
                File[] files = f.listFiles();
                for(File file : files) {
                    ret = file.delete();
                }
                // The directory is removed only if it is empty or the last child delete succeeded.
                if((ret || files.length == 0) && f.isDirectory()) {
                    ret = f.delete();
                }
                // Stops the loop as soon as a delete fails, so the method cannot spin on a
                // directory it cannot empty.
                if(!ret) {
                    break;
                }
            }
        } catch(Exception e) {
            DXLog.LOGD(ServiceCallbackController.decodeString(""), Util.decodeString(""));
            ret = false;
        }
        return ret;
    }

	/**
	 * Clearing this ends the wait loop in getCurrentServerPatternVersion early.
	 */
	public static boolean setServerVersionPending(final boolean _serverVersionPending) {
		serverVersionPending = _serverVersionPending;
		return serverVersionPending;
	}

	/**
	 * Holds the size measured by the last refreshPatternVersion call, or 0.
	 */
	public static int getPatternSize() {
		return patternSize;
	}

	// 패턴파일 정보. 
    private static int patternSize = 0;

	public static int getUpdateMaxSecondsFor(final BEngineHelper _this) {
		return _this.updateMaxSeconds;
	}

    /**
     * check rooting (thread)
     */
    public void checkRootingThread() {
        // Unlike the scan entry points, it does not check or set nativeScanIdle.
        if (DroidXState.IsRunning()) {
            final ScanState2 currentState = new ScanState2(this);
            // Status -100 tells the main-thread handler that the engine was busy; the error code
            // carries the refused action.
            ScanState2.setStatus(currentState, -100);
            ScanState2.setErrorCode(currentState, ACTION_ROOT_CHECK);
            postOnMainLooper(currentState);
        } else {
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_CHECK);
            // 검사중이 아니면 백그라운드로 엔진오픈.
            startEngineThread(ACTION_ROOT_CHECK, null);
        }
    }

    /**
     * 패턴 버전 정보를 설정하고 초기화 완료를 알린다.
     */
    private void finishInitialization() {
        // Serialized on this instance, so initializations through the same helper cannot overlap.
        // The static fields are still shared with other instances.
        synchronized (this) {
            boolean result;
            
            stopState = 0;	// init

            String local = BEngineJNI.GetVersion(patternDir, 0);
            String embededVersion = readEmbeddedPatternVersion(context);
            String engineVer = "";

            // Splits the local version into pattern and engine parts, as refreshPatternVersion
            // does, but also keeps the engine part.
            if (local.length() > 11) {
                final String[] localTuple = local.split(ServiceCallbackController.decodeString(""));
                // 길이가 11 보다 클 때만 패턴 버전과 엔진 버전이 함께 있음.
                if (localTuple.length > 1) {
                    engineVer = localTuple[1];
                    local = localTuple[0];
                } // if
            } // if

            if (embededVersion.length() != 0) {
                GlobalValues.setEmbeddedPatternVersion(embededVersion);
            } // if
            if (engineVer.length() != 0) {
                GlobalValues.setEngineVersion(engineVer);
            } // if

            DXLog.LOGD(Util.decodeString(""), ServiceCallbackController.decodeString("") + local);
            DXLog.LOGD(Util.decodeString(""), ServiceCallbackController.decodeString("") + embededVersion);
            DXLog.LOGD(Util.decodeString(""), ServiceCallbackController.decodeString("") + engineVer);

            // The first 8 characters are read as a number. A shorter or non-numeric version raises
            // an exception and leaves 0, which forces the asset restore below.
            int localPatternNumber = 0;
            try {
                localPatternNumber = Integer.parseInt(local.substring(0, 8));
            } catch (Exception e) {
                // To resist Number Format Exception while unusual sequential string is possible.
            }

            // 패턴버전이 기준 날짜보다 낮으면 assets 의 패턴 파일로 복원.
            if (localPatternNumber < 20211221) {
                DXLog.LOGD(Util.decodeString(""), localPatternNumber + ServiceCallbackController.decodeString(""));

                // The do/while(false) body runs exactly once. initResultCode is reset to 0 first,
                // so only a failure inside restorePatternFiles makes it positive.
                do {
                    initResultCode = 0;	// use internal pattern file ...
                    this.restorePatternFiles(context);
                    local = BEngineJNI.GetVersion(patternDir, 0);
                    if (local.length() > 11) {
                        final String[] localTuple = local.split(Util.decodeString(""));
                        if (localTuple.length > 1) {
                            local = localTuple[0];
                        }
                    }
                } while (false);
            }

            // Without a restore, initResultCode keeps whatever earlier steps left in it, and that
            // value decides the result below.
            currentLocalPatternVersion = local;

            DXLog.LOGD(ServiceCallbackController.decodeString(""), Util.decodeString("") + currentLocalPatternVersion);

            // Codes of 0 or below mean usable patterns; 102 (restore failure) and 101 (pattern
            // directory access) mark them unusable.
            result = initResultCode <= 0 ? true : false;
            // Engine 패턴 파일 사용가능 유무.
            engineAvailable = result;

            DXLog.LOGD(ServiceCallbackController.decodeString(""), Util.decodeString(""));

            // Initialize Completed.
            for (EngineResultObserver ob : observers) {
                ob.onInitializeComplete(initResultCode);
            }

            // Reset running value
            this.resetRunningAction();
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
        } // synchronized
    }

	/**
     * 패턴 디렉토리와 그 안의 파일들의 읽기/쓰기 권한 확인.
     * @return 디렉토리가 없거나 모두 접근 가능하면 true
     */
    public boolean verifyPatternDir() {
        // A missing directory counts as valid, so a first run before any restore passes this
        // check.
        boolean patternDirOk = true;
        String patternDirName = context.getApplicationInfo().dataDir + ServiceCallbackController.decodeString("");
        File rootDir = new File(patternDirName);

        if(!rootDir.exists()) {
            return patternDirOk;
        }
        if (rootDir != null)
        {
            // The directory must be readable, writable and a directory. If it is not, the file
            // loop is skipped, which also avoids a null listFiles result.
            if(!rootDir.canRead() || !rootDir.canWrite() || !rootDir.isDirectory()) {
                patternDirOk = false;
            }
        }
        if(patternDirOk) {
            // Checks direct children only; the first unreadable or unwritable file ends the check.
            for(File file : rootDir.listFiles()) {
                if(!file.canRead() || !file.canWrite()) {
                    patternDirOk = false;
                    break;
                }
            }
        }
        return patternDirOk;
    }

    /**
     * Only sets the shared flags; the running thread itself is not touched here. Marking
     * nativeScanIdle true at once lets a new scan start before the stopped thread has completed.
     */
    @Override
    public boolean actionStop() {
        if (stopState == 1) {
            DXLog.LOGW(ServiceCallbackController.decodeString(""), Util.decodeString(""));
            return false;
        }
        DXLog.LOGI(ServiceCallbackController.decodeString(""), Util.decodeString(""));
        nativeScanIdle = true;
        stopState = 1;
        return true;
    }

	/**
	 * Replaces at most one existing observer with the same package name, adds the new one at the
	 * end, then initializes the engine for it.
	 */
	@Override
    public void registerObserver(Context ctx, EngineResultObserver ob) {
        // 같은 패키지명의 observer 가 있으면 제거 후 등록.
        final Iterator<EngineResultObserver> it = observers.iterator();
        while (it.hasNext()) {
            final EngineResultObserver next = it.next();
            if (ob.getPackagename().equals(next.getPackagename())) {
                it.remove();
                break;
            }
        }
        observers.add(ob);

        // 엔진초기화.
        initializeEngine(ctx, ob);
    }

	/**
	 * remove observer by package name
	 * @param packagename
	 */
    @Override
    public void removeObserver(String packagename) {
        // Removes only the first observer whose package name matches.
        Iterator<EngineResultObserver> it = observers.iterator();
        while(it.hasNext()) {
            EngineResultObserver ob = it.next();
            if(packagename.equals(ob.getPackagename())) {
                it.remove();
                break;
            }
        }
    }

    /**
     * remove observer
     * @param ob EngineResultObserver
     */
    @Override
    public void removeObserver(EngineResultObserver ob) {
        // Removes by equals, so an observer that was replaced in registerObserver is already gone.
        observers.remove(ob);
    }

    /**
     * @return 검사 쓰레드를 시작했으면 true
     */
    @Override
    public boolean scanAllFiles() {
        // Refused while DroidXState reports work, or while a native scan thread is still marked
        // active. In both cases no thread starts.
        if (DroidXState.IsRunning()) {
            final ScanState2 currentState = new ScanState2(this);
            ScanState2.setStatus(currentState, -100);
            ScanState2.setErrorCode(currentState, ACTION_SCAN_ALL_FILES);
            postOnMainLooper(currentState);
            return false;
        }
        // The SCAN state is set before the idle check.
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        if (!nativeScanIdle) {
            return false;
        }
        nativeScanIdle = false;
        startEngineThread(BEngineHelper.ACTION_SCAN_ALL_FILES, null);
        return true;
    }

    /**
     * @param packagename EngineResultObserver's Package name
     * @return 검사 쓰레드를 시작했으면 true
     */
    @Override
    public boolean scanAllFiles(String packagename) {
        // Only the first observer with this package name is told, and runningAction changes only
        // when one matches. The scan itself runs whether or not a match is found.
        for (EngineResultObserver ob : observers) {
            if (packagename.equals(ob.getPackagename())) {
                runningAction = 6;
                ob.startEngineAction(6);
                break;
            }
        }
        return scanAllFiles();
    }

    /**
     * @param packagename EngineResultObserver's Package name
     * @param       paths 검사할 디렉토리 목록
     * @return 검사 쓰레드를 시작했으면 true
     */
    @Override
    public boolean scanDirectories(String packagename, ArrayList<String> paths) {
        // runningAction is set before the observer lookup, so it changes even when no observer
        // matches.
        runningAction = ACTION_SCAN_DIRECTORY;
        for (EngineResultObserver ob : observers) {
            if (packagename.equals(ob.getPackagename())) {
                ob.startEngineAction(BEngineHelper.ACTION_SCAN_DIRECTORY);
                break;
            }
        }
        return this.scanDirectories(paths);
    }

    /**
     * @param paths ArrayList&lt;String&gt; 검사할 디렉토리 목록
     * @return 검사 쓰레드를 시작했으면 true
     */
    @Override
    public boolean scanDirectories(ArrayList<String> paths) {
        // Paths are normalized and filtered before the engine sees them. It returns false for null
        // or empty input, when no path exists, or when the engine is busy.
        if (DroidXState.IsRunning()) {
            final ScanState2 currentState = new ScanState2(this);
            ScanState2.setStatus(currentState, -100);
            ScanState2.setErrorCode(currentState, BEngineHelper.ACTION_SCAN_DIRECTORIES);
            postOnMainLooper(currentState);
            return false;
        }

        if (paths != null && paths.size() != 0) {
            // 최종적으로 엔진에 넘어갈 디렉토리 리스트.
            ArrayList<String> targetDirectories = new ArrayList<>();

            for (String path : paths) {
                // Drops one trailing separator, e.g. a path ending in a separator keeps everything
                // but its last character.
                if (path.endsWith(Util.decodeString(""))) {
                    path = path.substring(0, path.length() - 1);

                }
                try {
                    if (new File(path).exists()) {
                        targetDirectories.add(path);
                    } else {
                        DXLog.LOGD(ServiceCallbackController.decodeString(""), Util.decodeString("") + path);
                    }
                } catch(NullPointerException ne) {
                    // null
                }
            } // for

            // Paths that do not exist are skipped, so a list made only of such paths starts
            // nothing.
            if (targetDirectories.size() == 0) {
                return false;
            }

            // This check comes after filtering, so an empty filtered list returns false without
            // touching the idle flag.
            if (!nativeScanIdle) {
                return false;
            }
            nativeScanIdle = false;
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
            startEngineThread(BEngineHelper.ACTION_SCAN_DIRECTORIES, targetDirectories);
            return true;
        } // if

        return false;
    } // method

	/**
	 * Only the first observer with this package name is told, and runningAction changes only when
	 * one matches. The scan itself always follows.
	 */
	@Override
    public boolean scanInstalledPackages(String packagename, boolean includeSystem) {
        DXLog.LOGT(ServiceCallbackController.decodeString(""), Util.decodeString("") + packagename);
        for (EngineResultObserver ob : observers) {
            if (packagename.equals(ob.getPackagename())) {
                runningAction = ACTION_SCAN_DIRECTORIES;
                ob.startEngineAction(BEngineHelper.ACTION_SCAN_DIRECTORIES);
                break;
            }
        }
        return this.scanInstalledPackages(includeSystem);
    }

    /**
     * 설치된 패키지 검사. 빠른 검사 모드에 따라 완전/빠른 검사를 시작.
     * @param includeSystem boolean
     * @return 검사 쓰레드를 시작했으면 true
     */
    @Override
    public boolean scanInstalledPackages(boolean includeSystem) {
        // Runs a full or fast scan of installed packages. The includeSystem argument is not passed
        // on to the thread.
        if (DroidXState.IsRunning()) {
            DXLog.LOGT(ServiceCallbackController.decodeString(""), Util.decodeString("") + DroidXState.getEngineState().name());
            final ScanState2 currentState = new ScanState2(this);
            ScanState2.setStatus(currentState, -100);
            // The refused action is reported with the mode left by the previous scan, since
            // fastscanMode is refreshed only further down.
            ScanState2.setErrorCode(currentState,
                    fastscanMode == 0 ?
                            BEngineHelper.ACTION_SCAN_INSTALLED_FULL : BEngineHelper.ACTION_SCAN_INSTALLED_FAST);
            postOnMainLooper(currentState);
            return false;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

        if (!nativeScanIdle) {
            return false;
        }
        nativeScanIdle = false;

        fastscanMode = GlobalValues.getFastscanMode();
        DXLog.LOGT(ServiceCallbackController.decodeString(""), Util.decodeString("") + fastscanMode);
        // Mode 0 selects the full scan; any other value selects the fast scan.
        if (fastscanMode == 0) {
            startEngineThread(BEngineHelper.ACTION_SCAN_INSTALLED_FULL, null);
        } else {
            startEngineThread(BEngineHelper.ACTION_SCAN_INSTALLED_FAST, null);
        }

        return true;
    }

    /**
     * @param path String - 검사할 디렉토리
     * @return 검사 쓰레드를 시작했으면 true
     */
    @Override
    public boolean scanOneDirectory(String path) {
        // Validates the path before claiming the idle flag. A null, missing or non-directory path
        // returns false without changing the engine state.
        if (DroidXState.IsRunning()) {
            final ScanState2 currentState = new ScanState2(this);
            ScanState2.setStatus(currentState, -100);
            ScanState2.setErrorCode(currentState, BEngineHelper.ACTION_SCAN_DIRECTORY);
            postOnMainLooper(currentState);
            return false;
        }

        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }

        if (!nativeScanIdle) {
            return false;
        }
        nativeScanIdle = false;
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);
        startEngineThread(BEngineHelper.ACTION_SCAN_DIRECTORY, path);

        return true;
    }

    /**
     * @param packagename EngineResultObserver's Package name
     * @param              path 검사할 디렉토리
     * @return 검사 쓰레드를 시작했으면 true
     */
    @Override
    public boolean scanOneDirectory(String packagename, String path) {
        // Only the first matching observer is told; the directory scan runs whether or not one
        // matches.
        for (EngineResultObserver ob : observers) {
            if (packagename.equals(ob.getPackagename())) {
                runningAction = 3;
                ob.startEngineAction(3);
                break;
            }
        }
        return this.scanOneDirectory(path);
    }

    /**
     * @param pathOneFile 검사할 파일 경로
     */
    @Override
    public void scanOneFile(String pathOneFile) {
        // A busy engine is reported synchronously: every observer receives a ScanResult of type
        // -100 through onSingleScanComplete. No thread is posted.
        if (DroidXState.IsRunning()) {
            ScanResult droidXScanResult = new ScanResult();
            droidXScanResult.setType(-100);
            for (EngineResultObserver ob : observers) {
                ob.onSingleScanComplete(droidXScanResult);
            }
            // Reset running value
            this.resetRunningAction();
            return;
        }

        // The path is not validated, and nativeScanIdle is neither checked nor set.
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

        startEngineThread(BEngineHelper.ACTION_SCAN_ONE_FILE, pathOneFile);
    }

    /**
     * @param packagename EngineResultObserver.getPackagename
     * @param          path 검사할 파일 경로
     */
    @Override
    public void scanOneFile(String packagename, String path) {
        // Only the first matching observer is told; the file scan always follows.
        for (EngineResultObserver ob : observers) {
            if (packagename.equals(ob.getPackagename())) {
                runningAction = BEngineHelper.ACTION_SCAN_FILE;
                ob.startEngineAction(BEngineHelper.ACTION_SCAN_FILE);
                break;
            }
        }
        scanOneFile(path);
    }

    /**
     * package 단위 스캔.
     * @param packagename EngineResultObserver.getPackagename
     * @param targetPackagename  scan target
     * @param includeSystem boolean
     */
    @Override
    public void scanOnePackage(String packagename, String targetPackagename, boolean includeSystem) {
        // Only the first matching observer is told; the package scan always follows.
        for (EngineResultObserver ob : observers) {
            if (packagename.equals(ob.getPackagename())) {
                runningAction = BEngineHelper.ACTION_SCAN_PACKAGE;
                ob.startEngineAction(BEngineHelper.ACTION_SCAN_PACKAGE);
                break;
            }
        }
        scanOnePackage(targetPackagename, includeSystem);
    }

    /**
     * package 단위 스캔. 패키지의 sourceDir 을 엔진에 넘겨 검사한다.
     * @param paramString String - 검사할 패키지명
     * @param includeSystem boolean - false 이면 sourceDir 이 지정 경로로 시작하는 패키지는 검사하지 않음
     */
    @Override
    public void scanOnePackage(String paramString, boolean includeSystem) {
        // Every refusal here answers all observers with onSingleScanComplete, passing a -100
        // result when busy and null otherwise, and returns the engine to IDLE where it had set
        // SCAN.
        if (DroidXState.IsRunning()) {
            ScanResult droidXScanResult = new ScanResult();
            droidXScanResult.setType(-100);
            for (EngineResultObserver ob : observers) {
                ob.onSingleScanComplete(droidXScanResult);
            }
            // Reset running value
            this.resetRunningAction();
            return;
        }

        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_SCAN);

        // context is null until an observer has registered through registerObserver.
        if (context == null) {
            for (EngineResultObserver ob : observers) {
                ob.onSingleScanComplete(null);
            }
            this.resetRunningAction();
            DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
            return;
        }

        // A null name, or one equal to the sentinel string, falls through to the null answer at
        // the end.
        if (paramString != null && !ServiceCallbackController.decodeString("").equals(paramString)) {
            String sourceDir = null;
            try {
                PackageManager pm = context.getPackageManager();
                // The package's sourceDir is the file handed to the engine; an unknown package is
                // answered with null.
                PackageInfo packageInfo = pm.getPackageInfo(paramString, 0);
                sourceDir = packageInfo.applicationInfo.sourceDir;
            } catch (PackageManager.NameNotFoundException ex) {
                DXLog.LOGD(Util.decodeString(""), ServiceCallbackController.decodeString(""));

                for (EngineResultObserver ob : observers) {
                    ob.onSingleScanComplete(null);
                }
                this.resetRunningAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }

            // With includeSystem false, packages whose sourceDir starts with a fixed prefix are
            // not scanned and are answered with null.
            if (!includeSystem && sourceDir != null && sourceDir.startsWith(Util.decodeString(""))) {
                for (EngineResultObserver ob : observers) {
                    ob.onSingleScanComplete(null);
                }
                this.resetRunningAction();
                DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
                return;
            }

            // The array order is fixed: package name first, sourceDir second.
            startEngineThread(BEngineHelper.ACTION_SCAN_ONE_PACKAGE, new String[]{paramString, sourceDir});
            return;
        } else {
            DXLog.LOGD(Util.decodeString(""), ServiceCallbackController.decodeString(""));
        }

        // Reached only when the package name was null or equal to the sentinel string.
        for (EngineResultObserver ob : observers) {
            ob.onSingleScanComplete(null);
        }
        this.resetRunningAction();
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_IDLE);
    }

    /**
     * 엔진 패턴 업데이트 쓰레드 시작.
     * @return 업데이트 쓰레드를 시작했으면 true
     */
    @Override
    public boolean updateEngine() {
        // Starts the update thread unless the engine reports work. nativeScanIdle is not checked.
        if (DroidXState.IsRunning()) {
            final ScanState2 currentState = new ScanState2(this);
            ScanState2.setStatus(currentState, -100);
            ScanState2.setErrorCode(currentState, BEngineHelper.ACTION_UPDATE_ENGINE);
            postOnMainLooper(currentState);
            return false;
        }
        DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_UPDATE);

        startEngineThread(BEngineHelper.ACTION_UPDATE_ENGINE, null);

        return true;
    }

    /**
     * @param packagename EngineResultObserver's Package name
     * @return 업데이트 쓰레드를 시작했으면 true
     */
    @Override
	public boolean updateEngine(String packagename) {
		// Only the first matching observer is told. The package name is stored whether or not one
		// matches and is used by later server requests.
		for(EngineResultObserver ob : observers) {
			if(packagename.equals(ob.getPackagename())) {
				runningAction = ACTION_SCAN_ALL_FILES;
				ob.startEngineAction(ACTION_SCAN_ALL_FILES);
				break;
			}
		}
		
		this.packageName = packagename;
		return updateEngine();
	}

    /**
     * @return 항상 false
     */
    @Override
    public boolean checkRooting() {
        // Returns false even when the root check thread starts; callers learn the result through
        // the posted state.
        checkRootingThread();
        return false;
    }

    /**
     * @param packagename EngineResultObserver's Package name
     * @return 항상 false
     */
    @Override
	public boolean checkRooting(String packagename) {
		// Only the first matching observer is told; the root check always follows and the return
		// value is always false.
		for(EngineResultObserver ob : observers) {
			if(packagename.equals(ob.getPackagename())) {
				runningAction = ACTION_SCAN_INSTALLED_FAST;
				// This is a little bit awkward..
				// but it has to be sent asap...
				ob.startEngineAction(ACTION_SCAN_INSTALLED_FAST);
				break;
			}
		}
		checkRootingThread();
		return false;
	}
	
	/**
	 * @return 루팅 검사 쓰레드를 시작했으면 true
	 */
	@Override
	public boolean checkRootingEx() {
		// Unlike checkRooting, its return value reports whether the root scan thread started.
		if(DroidXState.IsRunning()) {
			final ScanState2 currentState = new ScanState2(this);
			ScanState2.setStatus(currentState, -100);
	        ScanState2.setErrorCode(currentState, BEngineHelper.ACTION_ROOT_SCAN);
			postOnMainLooper(currentState);		
			return false;
		}
		DroidXState.SetEngineState(DroidXState.EngineState.ENGINE_STATE_ROOT_SCAN);
		startEngineThread(BEngineHelper.ACTION_ROOT_SCAN, null);
		return true;
	}

	/**
	 * @param packagename EngineResultObserver's Package name
	 * @return 루팅 검사 쓰레드를 시작했으면 true
	 */
	@Override
	public boolean checkRootingEx(String packagename) {
		// Only the first matching observer is told; the root scan request always follows.
		for(EngineResultObserver ob : observers) {
			if (packagename.equals(ob.getPackagename())) {
				runningAction = BEngineHelper.ACTION_ROOT_CHECK;
				ob.startEngineAction(BEngineHelper.ACTION_ROOT_CHECK);
				break;
            }
        }
        return this.checkRootingEx();
    }

	/**
	 * @return running action
	 */
	@Override
	public int getStateCurrentRunningAction() {
		// Returns 0 when nothing has been announced since the last reset.
		return runningAction;
	}

	/**
     * 모든 observer 에게 추가 int 배열 값을 전달.
     * @param action current action
     * @param message 메시지
     * @param path int 배열 값
     */
    @Override
    public void passExtraIntArrayValueToObserver(int action, String message, int[] path) {
        // Forwards the values unchanged to every registered observer, in list order.
        for (EngineResultObserver ob : observers) {
            ob.onReceiveExtraIntArrayValue(action, message, path);
        }
    }

    /**
     * 서버의 패턴 버전을 조회한다.
     * @return String 서버 패턴 버전
     */
    @Override
    public String getCurrentServerPatternVersion() {
        // Blocks the calling thread while a RemoteFetchTask queries the server, then derives a
        // version string from the stored answer.
        final String result;
        serverVersionPending = true;

        RemoteFetchTask ft = new RemoteFetchTask(this);
        // The request is built from the current host and package name, so updateEngine(String) and
        // initializeEngine affect it.
        String command = this.serverHost + Util.decodeString("") + this.packageName + ServiceCallbackController.decodeString("");
        String[] cmdArr = {command};
        ft.executeOnExecutor(UsableAsyncTask.THREAD_POOL_EXECUTOR, cmdArr);

        int wait = 0;
        // Polls every 20 ms for at most 200 rounds, about 4 s. The loop ends early once
        // serverVersionPending is cleared through setServerVersionPending.
        while (serverVersionPending && (wait < 200)) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            wait++;
        }
        // An answer counts only if it arrived within the first 100 rounds, about 2 s, and
        // serverVersionResult is not null. A later answer is treated like no answer.
        if (wait < 100 && serverVersionResult != null) {
            // 서버가 응답한 경우.
            final String[] validScanResult = serverVersionResult.split(ServiceCallbackController.decodeString(""));
            // Only the first token is checked; an answer without the expected prefix yields a
            // fixed fallback string.
            if (validScanResult[0].startsWith(Util.decodeString(""))) {
                result = validScanResult[0];
            } else {
                result = ServiceCallbackController.decodeString("");
            }
        } else {
            // 서버에 문제가 있는(혹은 응답하지 않은) 경우.
            result = Util.decodeString("");
        }

        return result;
    } // method

    /**
     * 로컬 패턴 버전
     * @return String 로컬 패턴 버전
     */
    @Override
    public String getCurrentLocalPatternVersion() {
        // Returns a fallback string until finishInitialization or refreshPatternVersion has
        // recorded a version.
        return (currentLocalPatternVersion == null) ? ServiceCallbackController.decodeString("") : currentLocalPatternVersion;
    }

    private static final String systemDirPrefix = Util.decodeString("");

    private static final String separator = ServiceCallbackController.decodeString("");
}
