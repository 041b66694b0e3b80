/*
 * Holds process-wide static settings: the server host and port, the endpoint URLs built from them,
 * the certificate-copy host and port read by the import flow, and two integer flags with getters
 * and setters. The URL fields stay null until setBaseUrl runs, so it must be called before any of
 * them is read. getE2 and setE2 read and write a one-line value in an app file whose name depends
 * on a security level.
 */
package com.dalleria.ksw2cs.custom;

import android.app.Activity;
import android.content.Context;

import com.dalleria.crypto.KSCertificateLoader;
import com.dalleria.ksw.RSKSWCertManager;
import com.dalleria.ksw.RSKSWChannelEncrypt;
import com.dalleria.ksw.RSKSWFileManager;
import com.dalleria.ksw.RSKSWFinCertManager;
import com.dalleria.ksw.RSKSWICRProtocol;
import com.dalleria.ksw.RSKSWLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class KSW_Common {
    public static final String ORGCODE = "YOUR_ORG_CODE";
    public static final String ORGCODE_CORP = "YOUR_CORP_ORG_CODE";
    public static String UCPIDsignUrl;
    private static String _ip = "qa-server.example";
    private static String _port = "9443";
    public static String baseUrl;
    public static String certCopyIP = "203.0.113.10";

    public static int certCopyPort = 10500;
    public static String certUrl;
    public static String encUrl;
    private static int withBio = 0;
    public static String encUrl1;
    public static String fincertCorpUrl;
    private static int withMTK = 0;
    public static String fincertUrl;
    private static String serverCert = "";
    private static String sid = "";
    public static String signUrl;
    public static String sidUrl;
    public static String vidUrl;
    public static String signEncUrl;
    public static String simpleSignUrl;

    /**
     * Reads only the first line of the file. It returns null when the file is missing or
     * unreadable, and also when the file is empty, because readLine gives null at end of stream.
     */
    public static String getE2(int securityLevel, Context context) {
        String e2FileName = "file_e2.txt";
        // Level 25865 uses "file_e2.txt". Any other level uses only its low 8 bits: for example,
        // 300 & 255 = 44 gives "file_e2_44.txt". Levels that differ only above bit 7 therefore
        // share one file.
        if (securityLevel != 25865) {
            e2FileName = "file_e2_" + (securityLevel & 255) + ".txt";
        }
        File f = new File(KSCertificateLoader.getAbsolutePath("app", e2FileName, context));
        String str = null;
        try {
            FileReader fileReader = new FileReader(f);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            str = bufferedReader.readLine();
            bufferedReader.close();
            fileReader.close();
            return str;
        } catch (Exception e) {
            RSKSWLog.e("pki", "e2 when signed:getting e2 on a file is failed.");
            e.printStackTrace();
            return str;
        }
    }

    public static String getE2(Context context) {
        return getE2(25865, context);
    }

    public static int getWithBio() {
        return withBio;
    }

    public static int getWithMTK() {
        return withMTK;
    }

    /**
     * Queries the state of each of the five library components for this activity and discards the
     * results.
     */
    public static void initLicense(Activity activity) {
        RSKSWCertManager.getLibraryState(activity);
        RSKSWChannelEncrypt.getLibraryState(activity);
        RSKSWICRProtocol.getLibraryState(activity);
        RSKSWFileManager.getLibraryState(activity);
        RSKSWFinCertManager.getLibraryState(activity);
    }

    public static void setBaseUrl(String ip, String port) {
        String protocol;
        if (ip != null && ip.length() > 0) {
            _ip = ip;
            certCopyIP = ip;
        }
        if (port != null && port.length() > 0) {
            _port = port;
            // A non-numeric port throws NumberFormatException here. By then _port is already
            // replaced, but certCopyPort and every URL still hold their old values.
            certCopyPort = Integer.parseInt(port);
        }
        if (_port.equals("8080")) {
            protocol = "http://";
        } else {
            protocol = "https://";
        }
        baseUrl = protocol + _ip + ":" + _port;
        sidUrl = baseUrl + "/ksbiz/sid.jsp";
        certUrl = baseUrl + "/ksbiz/servercert.jsp";
        encUrl = baseUrl + "/kshybrid/encResult_cs.jsp";
        encUrl1 = baseUrl + "/kshybrid/encResultJson_cs.jsp";
        signUrl = baseUrl + "/kshybrid/signAction_cs.jsp";
        simpleSignUrl = baseUrl + "/kshybrid/simpleSignAction_cs.jsp";
        vidUrl = baseUrl + "/kshybrid/vidAction_cs.jsp";
        signEncUrl = baseUrl + "/kshybrid/signEncAction_cs.jsp";
        UCPIDsignUrl = baseUrl + "/kshybrid/signUcpidAction_cs.jsp";
        fincertUrl = baseUrl + "/RSKSW_Fin/fincert.html";
        fincertCorpUrl = baseUrl + "/RSKSW_Fin/fincert_corp.html";
    }

    /**
     * Overwrites the whole file with e2, using the same file-name rule as getE2, so a value
     * written for a level is read back for that level. Failures are only logged, and the caller is
     * not told.
     */
    public static void setE2(String e2, int securityLevel, Context context) {
        String e2FileName = "file_e2.txt";
        if (securityLevel != 25865) {
            e2FileName = "file_e2_" + (securityLevel & 255) + ".txt";
        }
        File f = new File(KSCertificateLoader.getAbsolutePath("app", e2FileName, context));
        try {
            FileWriter fileWriter = new FileWriter(f);
            fileWriter.write(e2);
            fileWriter.close();
        } catch (Exception e) {
            RSKSWLog.e("pki", "e2 when issued:creating e2 on a file is failed.");
            e.printStackTrace();
        }
    }

    public static void setE2(String e2, Context context) {
        setE2(e2, 25865, context);
    }

    public static void setWithBio(int b) {
        withBio = b;
    }

    public static void setWithMTK(int m) {
        withMTK = m;
    }
}
