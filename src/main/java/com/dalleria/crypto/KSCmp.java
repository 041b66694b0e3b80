/*
 * Runs certificate issuance and update against a CA server over a length-framed TCP connection.
 * Native routines in KSNative build and parse each protocol message, and every public flow reports
 * back through a Hashtable of decoded status and message strings. issueFlow and update follow the
 * same sequence: a native init, then three rounds in which a native step fills a reused buffer and
 * the bytes are written, with a server reply read between rounds, then a native final call. The
 * value returned by that final call selects saveCert or saveKmCert, and cmpInitCtx runs last.
 * writeMessage and readMessage depend on the shared net and caType fields, so any flow must set
 * caType and open net before framed I/O begins.
 */
package com.dalleria.crypto;

import android.content.Context;

import com.dalleria.ksw.RSKSWCertManager;
import com.dalleria.ksw.RSKSWException;
import com.dalleria.ksw.RSKSWLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * 사용자 인증서를 발급과 갱신하는 Class
 *
 */
public final class KSCmp
{
    /**
     * CA codes handed to the native init calls and stored in caType; writeMessage accepts 200, 400
     * and 600 exactly, and 300 as the start of the range 300–399, which is why 310 is also
     * accepted.
     */
    public static final int CMP_CA_SIGNKOREA = 300;
    public static final int CMP_CA_SIGNKOREA_4BANK = 310;
    public static final int CMP_CA_SIGNGATE = 400;
    public static final int CMP_CA_YESSIGN = 200;
    public static final int CMP_CA_INITECH = 600;

    /**
     * Body-type codes passed to cmp_PKIMessage and cmp_dPKIMessage and used as keys of cmpBodyType
     * to label error messages; the values are sparse (0, 1, 7–12, 19, 21–23), so they cannot be
     * used as array indexes.
     */
    public static final int CMP_BODYTYPE_IR = 0;
    public static final int CMP_BODYTYPE_IP = 1;
    public static final int CMP_BODYTYPE_KUR = 7;
    public static final int CMP_BODYTYPE_KUP = 8;
    public static final int CMP_BODYTYPE_KRR = 9;
    public static final int CMP_BODYTYPE_KRP = 10;
    public static final int CMP_BODYTYPE_RR = 11;
    public static final int CMP_BODYTYPE_RP = 12;
    public static final int CMP_BODYTYPE_CONF = 19;
    public static final int CMP_BODYTYPE_GENM = 21;
    public static final int CMP_BODYTYPE_GENP = 22;
    public static final int CMP_BODYTYPE_ERROR = 23;

    /**
     * Filled by saveCert and saveKmCert from native state and kept after the save returns,
     * including when a later step of the same save fails.
     */
    private byte[] kmCert;
    private byte[] userCert;
    private byte[] kmKey;
    
    /**
     * Set by saveCert and saveKmCert to the user key bytes fetched from native state.
     */
    public byte[] key;

    public String certPath;

    private int lastError;

    RSKSWCertManager certManager = null;


    public static int DEFAULT;
    public static int BIO              = 4096;
    public static int BIO_FINGERPRINT  = 4128;

    /**
     * Fifth byte of every frame header; writeMessage always sends CMP_TCPFLAG_PKIMSG, and
     * readMessage reads this byte without checking it.
     */
    public static final byte CMP_TCPFLAG_PKIMSG         = 0;
    public static final byte CMP_TCPFLAG_POLLREP        = 1;
    public static final byte CMP_TCPFLAG_POLLREQ        = 2;
    public static final byte CMP_TCPFLAG_NEGPOLLREP     = 3;
    public static final byte CMP_TCPFLAG_PARTIALMSGREP  = 4;
    public static final byte CMP_TCPFLAG_FINALMSGREP    = 5;
    public static final byte CMP_TCPFLAG_ERRORMSGREP    = 6;

    /**
     * Non-negative results of the native final call: NEW routes to saveCert (user certificate and
     * key only), and RECOVERY routes to saveKmCert (user and km certificate and key).
     */
    public static final int NEW         = 1;
    public static final int RECOVERY    = 2;

    /**
     * True exactly when ca lies in 300–399: 310 gives a difference of 10 and passes, 299 gives -1
     * and fails, and 400 gives 100 and fails.
     */
    public static final boolean IS_SIGNKOREA(int ca)
    {
        if( (( ca - CMP_CA_SIGNKOREA ) >= 0) && ( ( ca - CMP_CA_SIGNKOREA ) < 100 ) )
            return true;
        else
            return false;
    }

    /**
     * Opened by issueFlow, update and updateWithExkeypair_init and used by every framed read and
     * write, so sendPKIMessage and recvPKIMessage work only after one of those has opened it.
     * caType is written by the same three methods before any write.
     */
    private KSNet net;
    private int caType;

    /**
     * Used only after net has been opened. It closes the connection first and then returns a table
     * with two entries, code and message. If close throws, the table is still returned, with
     * decoded suffixes appended to both values.
     */
    private Hashtable errorResult(String code, String message)
    {
        Hashtable result = new Hashtable();

        try
        {
            net.close();

            result.put(
                    ReqInfoBean.decode(""),
                    code);
            result.put(
                    KSPkcs5.decode(""),
                    message);

            return result;
        }
        catch (KSNetException e)
        {
			RSKSWLog.printStackTrace(e);

            result.put(
                    ReqInfoBean.decode(""),
                    code + KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    message + KSPkcs5.decode(""));
            return result;
        }
    }
    /**
     * Shared body of issue and issueFlow's key-pair variant. A non-empty exkeypri ends the flow
     * after the third write, with no save. A null or empty exkeypri reaches cmpFinal, which reads
     * csr.length, so csr must be non-null in that case. The native context is reset only on the
     * path that reaches the save.
     */
    private Hashtable issueFlow(String refNum, String authCode, byte[] csr,
            String hostname, int port, int ca, byte[] exkeypri,
            byte[] exkeypub, int exkeypriLen, int exkeypubLen, Context context)
    {
        Hashtable result = new Hashtable();
        // One 3072-byte scratch buffer is reused by all three native issue steps; each step's
        // output is copied into an exact-size array before the buffer is overwritten.
        byte[] buffer = new byte[3072];


        int exkeyLen = 0;
        int result_inner = 0;


        // A null exkeypri is passed as length 0; the public-key length is worked out inline the
        // same way.
        if(exkeypri != null)
            exkeyLen = exkeypri.length;

        // Stored before any write because writeMessage rejects every unsupported CA by reading
        // this field.
        caType = ca;

        // A negative return is an error code. The connection for this flow is not open yet, so the
        // result is built here directly instead of through errorResult, which would close net.
        result_inner = KSNative.getInstance().cmpIssueInit(refNum, authCode, ca, exkeypri, exkeyLen, exkeypub,
                exkeypub != null ? exkeypub.length : 0, exkeypriLen, exkeypubLen);
        if (result_inner < 0)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    Integer.toString(result_inner));
            result.put(
                    KSPkcs5.decode(""),
                    cmpErrMsg(result_inner, ReqInfoBean.decode("")));

            return result;
        }

        try
        {
            // The connection is opened only after the native init succeeds, so an init failure
            // never opens a socket.
            net = new KSNet(hostname, port);
        }
        catch (KSNetException e)
        {
            result.put(KSPkcs5.decode(""), ReqInfoBean.decode(""));
            result.put(KSPkcs5.decode(""), e.getMessage());
            return  result;
        }

        // Returns the number of bytes written into buffer, or a negative code. For example, a
        // return of 812 makes message the first 812 bytes.
        result_inner = KSNative.getInstance().cmpIssue1(buffer);
        if (result_inner < 0)
        {
            // From this point net is open, so each failure goes through errorResult, which closes
            // the connection.
            return errorResult(Integer.toString(result_inner),
                    cmpErrMsg(result_inner, ReqInfoBean.decode("")));
        }
        byte[] message = new byte[result_inner];
        System.arraycopy(buffer, 0, message, 0, result_inner);
        try
        {
            writeMessage(message);
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            return errorResult(KSPkcs5.decode(""), e.getMessage());
        }
        catch (RSKSWException e)
        {
            return errorResult(ReqInfoBean.decode(""), e.getMessage());
        }


        try
        {
            // The server's reply frame, with the 5-byte header stripped, becomes the input to the
            // next native step.
            message = readMessage();
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            return errorResult(KSPkcs5.decode(""), e.getMessage());
        }
        catch (RSKSWException e)
        {
            return errorResult(ReqInfoBean.decode(""), e.getMessage());
        }

        // The native code consumes the reply and writes the next outgoing message into the same
        // buffer, replacing the previous contents.
        result_inner = KSNative.getInstance().cmpIssue2(buffer, message, message.length, exkeypubLen);
        if (result_inner < 0)
        {
            return errorResult(Integer.toString(result_inner),
                    cmpErrMsg(result_inner, KSPkcs5.decode("")));
        }
        message = new byte[result_inner];
        System.arraycopy(buffer, 0, message, 0, result_inner);
        try
        {
            writeMessage(message);
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            return errorResult(ReqInfoBean.decode(""), e.getMessage());
        }
        catch (RSKSWException e)
        {
            return errorResult(KSPkcs5.decode(""), e.getMessage());
        }


        try
        {
            message = readMessage();
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            return errorResult(ReqInfoBean.decode(""), e.getMessage());
        }
        catch (RSKSWException e)
        {
            return errorResult(KSPkcs5.decode(""), e.getMessage());
        }
        // Third native step; its output is the last message sent in this flow, and no reply is
        // read after it.
        result_inner = KSNative.getInstance().cmpIssue3(buffer, message, message.length, exkeypubLen);
        if (result_inner < 0)
        {
            return errorResult(Integer.toString(result_inner),
                    cmpErrMsg(result_inner, ReqInfoBean.decode("")));
        }
        message = new byte[result_inner];
        System.arraycopy(buffer, 0, message, 0, result_inner);
        try
        {
            writeMessage(message);
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            return errorResult(KSPkcs5.decode(""), e.getMessage());
        }
        catch (RSKSWException e)
        {
            return errorResult(ReqInfoBean.decode(""), e.getMessage());
        }

        // external key pair
        if (exkeypri != null && exkeypri.length > 0)
        {
            // External key pair path: the method returns with two fixed entries right after the
            // third write, without calling cmpFinal, closing net, saving or running cmpInitCtx.
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            return result;
        }
        else
        {
            // new

            result_inner = KSNative.getInstance().cmpFinal(csr, csr.length, 0, null);
            // cmpFinal receives the CSR. Its non-negative return is NEW or RECOVERY and chooses
            // the save below; any other non-negative value skips both saves.
            if (result_inner < 0)
            {
                return errorResult(Integer.toString(result_inner),
                        cmpErrMsg(result_inner, KSPkcs5.decode("")));
            }

            try
            {
                // The connection is closed before saving because saveCert and saveKmCert read only
                // native state and the certificate store, never the network.
                net.close();
            }
            catch (KSNetException e)
            {
				RSKSWLog.printStackTrace(e);

                result.put(ReqInfoBean.decode(""), "");
                result.put(KSPkcs5.decode(""), ReqInfoBean.decode(""));
                return result;
            }
        }


        if (result_inner == NEW)
        {
            result = saveCert(context);
        }
        else if (result_inner == RECOVERY)
        {
            /*
             * RECOVERY(2) 값은 kmkey, kmcert, cert, key 가 한 세트로 공인인증서를 서버로 부터 받은 것을 의미한다.
             */
            result = saveKmCert(context);
        }

        // Runs after the save so that the certificate and key fetches see the native state left by
        // cmpFinal; moving it earlier would change what those getters read.
        cmpInitCtx();
        // The save's status entry is compared with one fixed decoded value. On a mismatch, the
        // status and path are copied into the result under other entries and returned.
        String msg = (String) result.get( KSPkcs5.decode(""));
        String path = (String) result.get(ReqInfoBean.decode(""));


        if (msg == null || !msg.equals(KSPkcs5.decode("")))
        {
            result.put(
                    ReqInfoBean.decode(""),
                    msg);
            result.put(
                    KSPkcs5.decode(""),
                    path);
            return  result;
        }
        // On a match, two fixed decoded values are written over the result and it is returned,
        // together with any other entries the save left in the table.
        result.put(
                ReqInfoBean.decode(""),
                KSPkcs5.decode(""));
        result.put(
                ReqInfoBean.decode(""),
                KSPkcs5.decode(""));

        return result;
    }

    /**
     * 요구한 타입에 따라 메시지를 CA에 전송한다.
     *
     * @param message CA에 전송할 데이터
     * @exception RSKSWException 지원하지 않는 CA인 경우 발생한다.
     * @exception java.io.IOException 통신 에러시 발생
     */
    private void writeMessage(byte[] message)
            throws RSKSWException, IOException
    {
        // Frame layout: a 4-byte big-endian length that counts the flag byte plus the body, then
        // the flag byte, then the body. A 300-byte message gives length 301, header 00 00 01 2D
        // 00, and 305 bytes in total.
        int length = 1 + message.length;
        byte[] data = new byte[5 + message.length];
        byte[] data_head = {(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length, CMP_TCPFLAG_PKIMSG};

        // The CA check runs before anything touches net, so an unsupported caType fails with
        // RSKSWException and no bytes are sent.
        if (caType == CMP_CA_YESSIGN
                || caType == CMP_CA_SIGNGATE
                || caType == CMP_CA_INITECH
                || IS_SIGNKOREA(caType) )
        {
        }
        else
        {
            throw new RSKSWException(ReqInfoBean.decode("") + caType);
        }

        System.arraycopy(data_head, 0, data, 0, 5);
        System.arraycopy(message, 0, data, 5, message.length);

        net.write(data);
    }

    /**
     * 요구한 타입에 따라 메시지를 CA에서 받는다.
     *
     * @return CA가 전송한 데이터
     * @exception RSKSWException 받은 길이가 허용 범위를 벗어난 경우 발생한다.
     * @exception java.io.IOException 통신 에러시 발생
     */
    private byte[] readMessage() throws RSKSWException, IOException
    {
        // readFully blocks until all 5 header bytes arrive; the fifth byte, the flag, is read but
        // not used.
        byte head[] = new byte[5];
        net.readFully(head);


        // Each byte is shifted and masked to undo sign extension. For example, header bytes 00 00
        // 01 2D give 301, and a byte 0x80 in the top position still lands only in bits 24–31.
        int length = ((head[0] << 24) & 0xff000000)
                + ((head[1] << 16) & 0xff0000) + ((head[2] << 8) & 0xff00)
                + (head[3] & 0xff);


        // The length counts the flag byte, so it must be at least 1; the 32768 cap bounds the
        // allocation. A length of 301 yields a 300-byte body, and a length of 1 yields an empty
        // body.
        if ((length < 1) || (length > 32768))
        {
            throw new RSKSWException(KSPkcs5.decode("") + length);
        }

        byte[] l_body = new byte[length - 1];
        net.readFully(l_body);

        return l_body;
    }

    /**
     * 클라이언트 초기화
     *
     */
    public void cmpInitCtx()
    {
        // Called by issueFlow and update after each save; callers running their own sequence
        // through sendPKIMessage and recvPKIMessage can call it themselves.
        KSNative.getInstance().cmpInitCtx();
    }
    
    /**
     * Proof Of Possession 서명 대상 데이터를 반환한다.
     */
    public byte[] cmpPOPOSignSrc(byte[] pkcs10)
            throws RSKSWException
    {
        // Rejects a null or empty request with code -8002 before any native call; the native code
        // writes into a 4096-byte buffer.
        byte[] popoSignSrcBuf = new byte[4096];
        
        if ( pkcs10 == null || pkcs10.length == 0 ) 
            throw new RSKSWException(-8002);
        // The native return is the number of bytes written, and only that many bytes are copied
        // into the exact-size result.
        int len = KSNative.getInstance().cmpPOPOSignSrc(popoSignSrcBuf, pkcs10, pkcs10.length);
        
        byte[] popoSignSrc = new byte[len];
        System.arraycopy(popoSignSrcBuf, 0, popoSignSrc, 0, len);
        return popoSignSrc;
    }
    
    /**
     * CMP 클라이언트가 Password를 기반으로 CSR, P10의 옵션에 서명을 수행할 수 
     * 없는 경우에 클라이언트 정의인증서로 서명이 된 데이터를 생성하여 CMP 
     * 컨텍스트에 추가한다.
     */
    public void cmpSetPOPOSign(byte[] popoSign)
    {
        // popoSign must be non-null because its length is read here; the bytes go into the native
        // CMP context, not to the network.
        KSNative.getInstance().cmp_setPOPOSign(popoSign, popoSign.length);
    }
    
    /**
     * 개인키 기반으로 Signature Protection 영역을 생성시 작업이 필요한 
     * OctetString 영역을 반환해 준다.
     */
    public byte[] cmpPKIProtectionSrc(int protection)
            throws RSKSWException
    {
        // The native call fills up to 4096 bytes and returns the count; a negative count is thrown
        // as an RSKSWException carrying that code.
        byte[] protectionSrcBuf = new byte[4096];
        int len = KSNative.getInstance().cmp_PKIProtectionSrc(protectionSrcBuf, protection);
        if ( len < 0) 
            throw new RSKSWException(len);
        
        byte[] protectionSrc = new byte[len];
        
        System.arraycopy(protectionSrcBuf, 0, protectionSrc, 0, len);
        
        return protectionSrc;
    }
    
    /**
     * 개인키 기반으로 Signature Protection 영역을 생성시 가공되어진 데이터를 이용
     * 하여 OctetString 영역에 서명을 수행한다.
     */
    public void cmpSetPKIProtectionSign(byte[] protection, int protectionAlg)
            throws RSKSWException
    {
        // protection must be non-null because its length is read here; protectionAlg is passed
        // through to the native side unchanged.
        KSNative.getInstance().cmp_setPKIProtectionSign(protection, protection.length,
                protectionAlg);
    }
    
    /**
     * Same pattern as cmpPOPOSignSrc: a null or empty certificate is rejected with -8002, the
     * native code fills a 4096-byte buffer, and the returned count trims the copy.
     */
    public byte[] cmpSubjectPublicKeyInfo(byte[] selfSignedCert)
            throws RSKSWException
    {
        byte[] subPublicKeyBuf = new byte[4096];
        
        if ( selfSignedCert == null || selfSignedCert.length == 0 ) 
            throw new RSKSWException(-8002);
        
        int len = KSNative.getInstance().SubjectPublicKeyInfo(subPublicKeyBuf, selfSignedCert, selfSignedCert.length);
        
        byte[] subPublicKey = new byte[len];
        System.arraycopy(subPublicKeyBuf, 0, subPublicKey, 0, len);
        
        return subPublicKey;
    }
    
    /**
     * For codes inside the CMP error range, it ignores msg and returns the native error text
     * decoded with one fixed charset name. trim removes the zero bytes left in the unused part of
     * the 1024-byte buffer, which decode to characters at or below space in common charsets. Any
     * other code yields a decoded prefix, the code, a decoded separator and msg. It returns null
     * if the charset name is not supported.
     */
    public String cmpErrMsg(int errorCode, String msg)
    {
        if (RSKSWException.IS_RSKSW_CMP_ERR(errorCode))
        {
            byte[] temp_errorbuf = new byte[1024];

            KSNative.getInstance().cmpGetErrMsg(temp_errorbuf);

            try
            {
                return
                        new String(temp_errorbuf, KSPkcs5.decode("")).trim();
            }
            catch (UnsupportedEncodingException e)
            {
				RSKSWLog.printStackTrace(e);
                return null;
            }
        }
        else
            return
                    ReqInfoBean.decode("") + Integer.toString(errorCode) + KSPkcs5.decode("") + msg;
    }

    /**
     * CMP 루틴에서 발생된 에러 메시지를 리턴한다.
     */
    public String getCmpError()
    {
        // Unlike cmpErrMsg, it reads the native error text unconditionally and decodes it with a
        // different decoded charset name; it returns null if that charset is unsupported.
        byte[] error = new byte[1024];

        KSNative.getInstance().cmpGetErrMsg(error);

        try
        {
            return
                    new String(error, ReqInfoBean.decode("")).trim();
        }
        catch (UnsupportedEncodingException e)
        {
			RSKSWLog.printStackTrace(e);
            return null;
        }

    }

    /**
     * 인증기관으로 부터 받은 사용자 인증서를 받는다.
     *
     * @return 인증서
     */
    public byte[] getUserCertFromServer() throws RSKSWException
    {
        // Reads from native state left by the final exchange, not from the socket. The native code
        // fills up to 2048 bytes and returns the length or a negative code; for example, 1450
        // gives a 1450-byte copy, and 0 gives an empty array.
        byte[] buf = new byte[2048];
        int err = KSNative.getInstance().cmpGetUserCert(buf);

        if (err < 0)
            throw new RSKSWException(err);

        byte[] cert = new byte[err];
        System.arraycopy(buf, 0, cert, 0, err);

        return cert;
    }

    /**
     * 사용자 인증서 대한 개인키를 인증기관에서 받는다.
     *
     * @return 키
     */
    public byte[] getUserKeyFromServer() throws RSKSWException
    {
        // Same 2048-byte fill-and-trim pattern as getUserCertFromServer; a negative return becomes
        // an RSKSWException.
        byte[] buf = new byte[2048];
        int err = KSNative.getInstance().cmpGetUserKey(buf);

        if (err < 0)
            throw new RSKSWException(err);

        byte[] key = new byte[err];
        System.arraycopy(buf, 0, key, 0, err);

        return key;
    }

    /**
     * 관리자 인증서를 받는다.
     *
     * @return 관리자 인증서(X.509)
     */
    public byte[] getKmCertFromServer() throws RSKSWException
    {
        // Same 2048-byte fill-and-trim pattern; saveKmCert calls it only on the RECOVERY path.
        byte[] buf = new byte[2048];
        int err = KSNative.getInstance().cmpGetKmCert(buf);

        if (err < 0)
            throw new RSKSWException(err);

        byte[] cert = new byte[err];
        System.arraycopy(buf, 0, cert, 0, err);

        return cert;
    }

    /**
     * 관리자 인증서 대한 개인키를 인증기관에서 받는다.
     *
     * @return 키
     */
    public byte[] getKmKeyFromServer() throws RSKSWException
    {
        // Same 2048-byte fill-and-trim pattern; it is saveKmCert's last fetch before storing.
        byte[] buf = new byte[2048];
        int err = KSNative.getInstance().cmpGetKmKey(buf);

        if (err < 0)
            throw new RSKSWException(err);

        byte[] key = new byte[err];
        System.arraycopy(buf, 0, key, 0, err);

        return key;
    }

    /**
     * 네이티브 cmpGetKmKey 가 돌려준 데이터를 받는다.
     *
     * @return 받은 데이터
     */
    public byte[] getCACertFromServer() throws RSKSWException
    {
        byte[] buf = new byte[2048];
        int err = KSNative.getInstance().cmpGetKmKey(buf);

        if (err < 0)
            throw new RSKSWException(err);

        byte[] key = new byte[err];
        System.arraycopy(buf, 0, key, 0, err);

        return key;
    }

    /**
     * 에러 코드를 돌려준다.
     *
     * @return 에러 코드
     */
    public int getLastError()
    {
        return lastError;
    }

    /**
     * 공인 인증서를 저장한다.
     * <p>
     * KSCmp.cmpUpdate()나 KSCmp.cmpIssue() 후에 호출할 수 있다.
     *
     * @param context 현재 Activity
     * @return 결과 Hashtable
     */
    public Hashtable saveCert(Context context)
    {
        // Fetches the certificate, then the key, and stores both only if each fetch succeeds and
        // is non-empty. Every failure returns at once with two entries, so nothing reaches the
        // store. userCert and key keep whatever was fetched before the failure.
        Hashtable result = new Hashtable();

        try
        {
            userCert = getUserCertFromServer();
            // An empty array is possible when the native call returns 0, and it is treated like a
            // failed fetch.
            if (userCert == null || userCert.length == 0)
            {
                result.put(
                        ReqInfoBean.decode(""),
                        KSPkcs5.decode(""));
                result.put(
                        ReqInfoBean.decode(""),
                        KSPkcs5.decode(""));

                return result;
            }
        }
        catch (RSKSWException e)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());

            return result;
        }

        try
        {
            key = getUserKeyFromServer();
            if (key == null || key.length == 0)
            {
                result.put(
                        KSPkcs5.decode(""),
                        ReqInfoBean.decode(""));
                result.put(
                        KSPkcs5.decode(""),
                        ReqInfoBean.decode(""));

                return result;
            }
        }
        catch (RSKSWException e)
        {
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());


            return result;
        }

        try
        {
            // Only IOException from the store is caught and turned into an error table; other
            // exceptions propagate to the caller.
            RSKSWCertManager cm = RSKSWCertManager.getInstance(context);
            cm.saveCert(userCert, key);
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());

            return result;
        }

        // Two fixed decoded values mark success; issueFlow and update compare the status entry
        // against one fixed value to decide their own final result.
        result.put(
                KSPkcs5.decode(""),
                ReqInfoBean.decode(""));
        result.put(
                KSPkcs5.decode(""),
                ReqInfoBean.decode(""));


        return result;
    }

    /**
     * 사용자 인증서, 개인키와 관리자 인증서, 개인키를 함께 저장한다.
     *
     * @param context the context
     * @return 결과 Hashtable
     */
    public Hashtable saveKmCert(Context context)
    {
        // Fetches four items in a fixed order (user certificate, km certificate, user key, km key)
        // and stops at the first exception. Unlike saveCert, it does not treat an empty array as a
        // failure.
        Hashtable result = new Hashtable();

        byte[] usercert;
        try
        {
            usercert = getUserCertFromServer();
            // The user certificate is copied into the field, while the local array is what gets
            // stored; both hold the same bytes.
            this.userCert = new byte[usercert.length];
            System.arraycopy(usercert, 0, this.userCert, 0,
                    userCert.length);
        }
        catch (RSKSWException e)
        {
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());

            return result;
        }

        try
        {
            this.kmCert = getKmCertFromServer();
        }
        catch (RSKSWException e)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());
            return result;
        }

        try
        {
            this.key = this.getUserKeyFromServer();
        }
        catch (RSKSWException e)
        {
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());
            return result;
        }

        try
        {
            this.kmKey = this.getKmKeyFromServer();
        }
        catch (RSKSWException e)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());
            return result;
        }


        try
        {
            RSKSWCertManager cm = RSKSWCertManager.getInstance(context);
            // The four-argument store call keeps the km certificate and key alongside the user
            // pair.
            cm.saveCert(usercert, this.key, this.kmCert, this.kmKey);

        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);

            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());
            return result;
        }

        result.put(
                ReqInfoBean.decode(""),
                KSPkcs5.decode(""));
        result.put(
                ReqInfoBean.decode(""),
                KSPkcs5.decode(""));
        return result;
    }

    /**
     * 지정한 body type 의 PKIMessage 를 만들어 CA에 전송한다.
     *
     * @param type the type
     * @return 결과 Hashtable
     */
    public Hashtable sendPKIMessage(int type)
    {
        // Builds one message of the given body type in a 6144-byte buffer and writes it on the
        // already-open net. Success returns an empty table; any failure returns two entries.
        byte[] sendData = new byte[6144];

        Hashtable result = new Hashtable();

        int result_inner = KSNative.getInstance().cmp_PKIMessage(sendData, type);

        if (result_inner < 0)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    Integer.toString(result_inner));
            result.put(
                    KSPkcs5.decode(""),
                    cmpErrMsg(result_inner, cmpBodyType.get(type)
                            + ReqInfoBean.decode("")));

            return result;
        }

        try
        {
            byte[] message = new byte[result_inner];
            System.arraycopy(sendData, 0, message, 0, result_inner);

            writeMessage(message);

        }
        catch (RSKSWException e)
        {
			RSKSWLog.printStackTrace(e);

            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());

            return result;
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);

            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());

            return result;
        }

        return result;
    }

    /**
     * CA에서 PKIMessage 를 받아 지정한 body type 으로 해석한다.
     *
     * @param type the type
     * @return 결과 Hashtable
     */
    public Hashtable recvPKIMessage(int type)
    {
        // Reads one frame from the open connection and has the native code parse it as the given
        // body type. Success returns an empty table. The connection stays open in every case.
        Hashtable result = new Hashtable();

        byte[] message;

        try
        {
            message = readMessage();
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());

            return result;
        }
        catch (RSKSWException e)
        {
			RSKSWLog.printStackTrace(e);
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());
            return result;
        }


        // A negative return is an error code, which is recorded together with a message labelled
        // by the body type.
        int resultInner = KSNative.getInstance().cmp_dPKIMessage(message, message.length, type);
        if (resultInner < 0)
        {
            result.put(
                    KSPkcs5.decode(""),
                    Integer.toString(resultInner));
            result.put(
                    ReqInfoBean.decode(""),
                    cmpErrMsg(resultInner, (String) cmpBodyType.get(type)
                            + KSPkcs5.decode("")));
        }

        return result;
    }

    /**
     * CA에서 사용자의 정보를 가지고, 새로운 전자서명용 인증서를 발급받는다. client가 직접 발급된 인증서를 저장하게 된다.
     *
     * @param refNum
     *            CA(인증기관)이 사용자에게 부여하는 unique한 reference number
     * @param authCode
     *            CA(인증기관)이 사용자에게 부여하는 authorization code
     * @param csr
     *            PKCS#10 형식의 CSR(Certificate Signing Request)
     * @param hostname
     *            CMP서버 IP 주소
     * @param port
     *            CMP서버 port 번호
     * @param ca
     *            CA(인증기관) 종류:
     *            KSCmp.CMP_CA_YESSIGN,KSCmp.CMP_CA_SIGNGATE,KSCmp
     *            .CMP_CA_INITECH
     * @param exkeypriLen
     *            exkeypriLen
     * @param exkeypubLen
     *            exkeypubLen
     * @param context
     *            Activity context
     * @return Hashtable
     */
    public Hashtable issue(String refNum, String authCode, byte[] csr,
            String hostname, int port, int ca, int exkeypriLen, int exkeypubLen,
            Context context)
    {
        // Passes no external key pair, so issueFlow always reaches cmpFinal and needs a non-null
        // csr here.
        return issueFlow(refNum, authCode, csr, hostname, port, ca, null, null,
                exkeypriLen, exkeypubLen, context);
    }

    /**
     * CA에서 사용자의 정보를 가지고, 외부 key pair 로 새로운 전자서명용 인증서를 발급받는다. 발급된 인증서를 client가
     * 저장하지는 않는다.
     *
     * @param refNum
     *            CA(인증기관)이 사용자에게 부여하는 unique한 reference number
     * @param authCode
     *            CA(인증기관)이 사용자에게 부여하는 authorization code
     * @param hostname
     *            CMP서버 IP 주소
     * @param port
     *            CMP서버 port 번호
     * @param ca
     *            CA(인증기관) 종류:
     *            KSCmp.CMP_CA_YESSIGN,KSCmp.CMP_CA_SIGNGATE,KSCmp
     *            .CMP_CA_INITECH
     * @param exkeypri
     *            exkeypri
     * @param exkeypub
     *            exkeypub
     * @param exkeypriLen
     *            exkeypriLen
     * @param exkeypubLen
     *            exkeypubLen
     * @param context
     *            Activity context
     * @return Hashtable
     */
    public Hashtable issueWithExKeypair(String refNum, String authCode,
            String hostname, int port, int ca, byte[] exkeypri, byte[] exkeypub,
            int exkeypriLen, int exkeypubLen, Context context)
    {

        // Passes a null csr, so exkeypri must be non-empty; a null or empty key would lead
        // issueFlow to the CSR-based final step.
        return issueFlow(refNum, authCode, null, hostname, port, ca, exkeypri,
                exkeypub, exkeypriLen, exkeypubLen, context);
    }

    /**
     * 발급/갱신 시 사용할 랜덤 값을 생성한다.
     *
     * @return 20 바이트의 랜덤 값
     */
    public byte[] random4Exkey()
    {
        // The native code fills the 20-byte buffer in place; its return value is not checked.
        byte[] buf = new byte[20];

        KSNative.getInstance().cmpGetRandom4Exkey(buf);

        return buf;
    }

    /**
     * CA에서 사용자의 정보를 가지고, 전자서명용 인증서를 갱신(Update)한다.
     * client가 직접 발급된 인증서를 저장하게 된다.
     *
     * @param refNum
     *            CA(인증기관)이 사용자에게 부여하는 unique한 reference number
     * @param authCode
     *            CA(인증기관)이 사용자에게 부여하는 authorization code
     * @param exkeypri
     *            Update 대상 Key(Private Key)
     * @param hostname
     *            CMP서버 IP 주소
     * @param port
     *            CMP서버 port 번호
     * @param ca
     *            CA(인증기관) 종류:
     *            KSCmp.CMP_CA_YESSIGN,KSCmp.CMP_CA_SIGNGATE,KSCmp
     *            .CMP_CA_INITECH
     * @param exkeypriLen
     *            exkeypriLen
     * @param context
     *            Activity context
     * @return Hashtable
     */
    public Hashtable update(byte[] refNum, byte[] authCode, byte[] exkeypri,
            String hostname, int port, int ca, int exkeypriLen,
            Context context)
    {
        // Validates the arguments, runs the native update init, then three write rounds with two
        // reads between them, then the native final call and a save chosen by its result. Each
        // failure returns a two-entry table built in place. The save outcome is reshaped the same
        // way as in issueFlow.
        Hashtable result = new Hashtable();

        if (refNum == null || authCode == null)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            return result;
        }

        if (exkeypri == null)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            return result;
        }

        // Only the empty string is rejected; other host names go straight to the socket connect.
        if (hostname.equals(""))
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            return result;
        }
        new Integer(port);
        new Integer(ca);
        new Integer(exkeypriLen);

        // The 6144-byte update buffer is reused for all three native update steps.
        byte[] buf = new byte[6144];

        // Stored before any write because writeMessage validates the CA through this field.
        caType = ca;

        // refNum and authCode go in with their lengths, and the fourth input pair is passed empty.
        // updateWithExkeypair_init calls the same native function with no private key and two
        // public-key inputs instead.
        int errcode = KSNative.getInstance().cmpUpdateInit(exkeypri,
                exkeypri.length, refNum, refNum.length, authCode,
                authCode.length, null, 0, ca, exkeypriLen);

        if (errcode < 0)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    Integer.toString(errcode));
            result.put(
                    KSPkcs5.decode(""),
                    cmpErrMsg(errcode, ReqInfoBean.decode("")));
            return result;
        }

        // The first update message is built before the connection opens, so a local failure never
        // opens a socket.
        errcode = KSNative.getInstance().cmpUpdate1(buf);

        if (errcode < 0)
        {
            result.put(KSPkcs5.decode(""),
                    Integer.toString(errcode));
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode("")
                            + cmpErrMsg(errcode, ReqInfoBean.decode("")));
            return result;
        }
        byte[] message = new byte[errcode];
        System.arraycopy(buf, 0, message, 0, errcode);

        try
        {
            net = new KSNet(hostname, port);
        }
        catch (KSNetException e)
        {
            result.put(KSPkcs5.decode(""), ReqInfoBean.decode(""));
            result.put(KSPkcs5.decode(""), e.getMessage());
            return result;
        }

        try
        {
            writeMessage(message);
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());
            return result;
        }
        catch (RSKSWException e)
        {
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());
            return result;
        }

        try
        {
            message = readMessage();
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());
            return result;
        }
        catch (RSKSWException e)
        {
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());
            return result;
        }

        // Unlike the issue steps, the update steps take no public-key length; the output again
        // replaces the buffer contents.
        errcode = KSNative.getInstance().cmpUpdate2(buf, message, message.length);

        if (errcode < 0)
        {
            result.put(ReqInfoBean.decode(""),
                    Integer.toString(errcode));
            result.put(
                    KSPkcs5.decode(""),
                    cmpErrMsg(errcode, ReqInfoBean.decode("")));
            return result;
        }

        message = new byte[errcode];
        System.arraycopy(buf, 0, message, 0, errcode);

        try
        {
            writeMessage(message);
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());
            return result;
        }
        catch (RSKSWException e)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());
            return result;
        }

        try
        {
            message = readMessage();
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());
            return result;
        }
        catch (RSKSWException e)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());
            return result;
        }

        // Third native update step; its output is the last frame written before the final call.
        errcode = KSNative.getInstance().cmpUpdate3(buf, message, message.length);
        if (errcode < 0)
        {
            result.put(
                    KSPkcs5.decode(""),
                    Integer.toString(errcode));
            result.put(
                    ReqInfoBean.decode(""),
                    cmpErrMsg(errcode, KSPkcs5.decode("")));
            return result;
        }

        message = new byte[errcode];
        System.arraycopy(buf, 0, message, 0, errcode);

        try
        {
            writeMessage(message);
        }
        catch (IOException e)
        {
			RSKSWLog.printStackTrace(e);
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    e.getMessage());
            return result;
        }
        catch (RSKSWException e)
        {
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());
            return result;
        }

        // Update Final Phase
        errcode = KSNative.getInstance().cmpFinal();
        // The no-argument final call returns NEW, RECOVERY, another non-negative value, or a
        // negative error code.
        if (errcode < 0)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    Integer.toString(errcode));
            result.put(
                    KSPkcs5.decode(""),
                    cmpErrMsg(errcode, ReqInfoBean.decode("")));
            return result;
        }

        try
        {
            // Closing happens before saving because the saves read only native state and the
            // store.
            net.close();
        }
        catch (KSNetException e)
        {
            result.put(KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            return result;
        }

        if (errcode == NEW)
        {
            result = saveCert(context);
        }
        else if (errcode == RECOVERY)
        {
            /*
             * RECOVERY(2) 값은, kmkey, kmcert, cert, key 가 한 세트로 공인인증서를 서버로 부터 받은
             * 것을 의미한다.
             */
            result = saveKmCert(context);
        }
        else
        {
			// A non-negative value other than NEW or RECOVERY is only logged; nothing is saved and
			// the result table is left as it was.
			RSKSWLog.e(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode("")
                            + errcode);
        }

        // Runs after the save so the fetches in saveCert or saveKmCert see the state left by
        // cmpFinal.
        cmpInitCtx();

        // The condition is the opposite of issueFlow's, with the same effect. If the status
        // matches the fixed success value, two fixed entries are returned; otherwise the status
        // and path are copied under other entries.
        String message_dialog = (String) result.get( KSPkcs5.decode(""));
        String path = (String) result.get(ReqInfoBean.decode(""));


        if (message_dialog != null
                && message_dialog.equals(KSPkcs5.decode("")))
        {
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(
                    ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));

            return result;
        }
        result.put(
                ReqInfoBean.decode(""),
                message_dialog);
        result.put(
                KSPkcs5.decode(""),
                path);

        return result;
    }
    /**
     * 외부 key pair 로 전자서명용 인증서 갱신을 시작한다.
     *
     * @param exkeypubA
     *            exkeypubA
     * @param exkeypubB
     *            exkeypubB
     * @param hostname
     *            CMP서버 IP 주소
     * @param port
     *            CMP서버 port 번호
     * @param ca
     *            CA(인증기관) 종류 :
     *            KSCmp.CMP_CA_YESSIGN,KSCmp.CMP_CA_SIGNGATE,KSCmp.CMP_CA_INITECH
     * @param exkeypubLen
     *            exkeypubLen
     * @return Hashtable
     */
    public Hashtable updateWithExkeypair_init(byte[] exkeypubA, byte[] exkeypubB,
            String hostname, int port, int ca, int exkeypubLen)
    {

        // Opens an update driven by the caller. It validates the inputs, records caType, runs the
        // native init with no private key and two public inputs, and opens net. sendPKIMessage and
        // recvPKIMessage can then use that connection, and updateWithExkeypair_final ends the
        // update.
        Hashtable result = new Hashtable();
        if (exkeypubA == null)
        {
            result.put(ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            return result;
        }
        if (exkeypubB == null)
        {
            result.put(ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            return result;
        }

        // Only the empty string is rejected here; other host names reach the socket connect.
        if (hostname.equals(""))
        {
            result.put(ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            return result;
        }

        new Integer(port);
        new Integer(ca);
        new Integer(exkeypubLen);

        caType = ca;
        int errcode = KSNative.getInstance().cmpUpdateInit(null, 0, exkeypubA,
                exkeypubA.length, null, 0, exkeypubB, exkeypubB.length, ca,
                exkeypubLen);
        if (errcode < 0)
        {
            result.put(
                    ReqInfoBean.decode(""),
                    Integer.toString(errcode));
            result.put(
                    KSPkcs5.decode(""),
                    cmpErrMsg(errcode,
                            ReqInfoBean.decode("")));
        }

        try
        {
            // On a connect failure, two entries are returned; when every step succeeds, the table
            // comes back empty.
            net = new KSNet(hostname, port);
        }
        catch (KSNetException e)
        {
            result.put(
                    KSPkcs5.decode(""),
                    ReqInfoBean.decode(""));
            result.put(
                    KSPkcs5.decode(""),
                    e.getMessage());
            return result;
        }

        return result;
    }

    /**
     * 외부 key pair 로 시작한 갱신을 마무리하고 연결을 닫는다.
     *
     * @return Hashtable
     */
    public Hashtable updateWithExkeypair_final()
    {
        // Runs the native final call and closes net. On success it reports the final value as text
        // appended to a decoded prefix; for example, RECOVERY gives the prefix followed by 2. It
        // performs no save, so the caller fetches certificates through the getters before any
        // context reset.
        Hashtable result = new Hashtable();

        // Final Phase
        int position = KSNative.getInstance().cmpFinal();

        // On a native error the method returns before close, so net stays open.
        if (position < 0)
        {
            result.put(KSPkcs5.decode(""),
                    Integer.toString(position));
            result.put(ReqInfoBean.decode(""),
                    cmpErrMsg(position, KSPkcs5.decode("")));
            return result;
        }

        try
        {
            net.close();
        }
        catch (KSNetException e)
        {
            result.put(ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            result.put(ReqInfoBean.decode(""),
                    KSPkcs5.decode(""));
            return result;
        }

        result.put(ReqInfoBean.decode(""),
                KSPkcs5.decode("") + position);
        result.put(ReqInfoBean.decode(""),
                KSPkcs5.decode(""));

        return result;
    }


    /**
     * Maps the body-type codes to labels used in sendPKIMessage and recvPKIMessage error messages.
     * The keys are autoboxed Integers, so a get with an int argument finds them.
     */
    public static Hashtable cmpBodyType = new Hashtable();

    {
        // Instance initializer: each new KSCmp rewrites the same 12 entries into the shared static
        // map, which stays empty until the first instance is built.
        String prefix = ReqInfoBean.decode("");
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_IR, prefix + KSPkcs5.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_IP, prefix + ReqInfoBean.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_KUR, prefix + KSPkcs5.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_KUP, prefix + ReqInfoBean.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_KRR, prefix + KSPkcs5.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_KRP, prefix + ReqInfoBean.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_RR, prefix + KSPkcs5.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_RP, prefix + ReqInfoBean.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_CONF, prefix + KSPkcs5.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_GENM, prefix + ReqInfoBean.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_GENP, prefix + KSPkcs5.decode(""));
        cmpBodyType.put(KSCmp.CMP_BODYTYPE_ERROR, prefix + ReqInfoBean.decode(""));
    }
}
