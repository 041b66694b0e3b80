package com.soltato.dstoolkit;

import com.soltato.dstoolkit.exception.DSToolkitException;

/**
 * 해당 클래스를 통해 DSToolkit 라이브러리의 작업 환경을 설정한다.
 */ 
public class DSToolkit
{
    /**
     * An empty result means success. Any non-empty result is thrown as the DSToolkitException
     * message.
     */
    public static native String _setWorkDir(String workdir,String userWorkdir);

    /**
     * DSToolkit 라이브러리 버전 정보를 반환한다.
     *
     * @return DSToolkit 라이브러리 버전
     */
    public static String getVersion()
    {
        return "V1.2.4.1";
    }

    /**
     * 라이브러리를 초기화한다.
     *
     * @param workDir 작업 디렉토리
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public final synchronized static void init(String workDir) throws DSToolkitException
    {
    	// The library is loaded before workDir is checked, so a missing library fails first, even
    	// for an empty workDir.
    	System.loadLibrary("DSToolkitV30Jni");
        if(workDir==null || workDir.length()==0)
            throw new DSToolkitException("The workDir is empty. You must input a value for it.");
        // No user file path is passed in this form.
        String res = _setWorkDir(workDir,null);

        // res is not defined, or some error is occurred.
        if(res.length()>0)
            throw new DSToolkitException(res);
    }

    /**
     * MagicCrypto 라이브러리를 함께 로드하여 라이브러리를 초기화한다.
     *
     * @param workDir 작업 디렉토리
     * @param userFileUrl 사용자 설정 경로
     * @throws com.soltato.dstoolkit.exception.DSToolkitException DSToolkit API가 작업에 실패 했을 경우 발생한다.
     */
    public final synchronized static void init(String workDir, String userFileUrl) throws DSToolkitException
    {
    	// MagicCrypto is loaded ahead of the JNI library, the same order AppIron uses.
    	System.loadLibrary("MagicCrypto");
    	System.loadLibrary("DSToolkitV30Jni");
        if(workDir==null || workDir.length()==0)
            throw new DSToolkitException("The workDir is empty. You must input a value for it.");
        String res = _setWorkDir(workDir,userFileUrl);

        // res is not defined, or some error is occurred.
        if(res.length()>0)
            throw new DSToolkitException(res);
    }
    
    public final synchronized static void init_c_jni(String workDir) throws DSToolkitException
    {
    	// DSToolkitV30_c is loaded ahead of the JNI library in place of MagicCrypto.
    	System.loadLibrary("DSToolkitV30_c");
    	System.loadLibrary("DSToolkitV30Jni");
        if(workDir==null || workDir.length()==0)
            throw new DSToolkitException("The workDir is empty. You must input a value for it.");
        String res = _setWorkDir(workDir,null);

        // res is not defined, or some error is occurred.
        if(res.length()>0)
            throw new DSToolkitException(res);
    }
}
