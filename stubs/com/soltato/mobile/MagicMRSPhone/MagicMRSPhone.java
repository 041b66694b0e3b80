// Stand-in for the outside MagicMRSPhone certificate-move client (not served). It talks to the relay server at the
// host and port it is given: it sends "AUTH", the user and the server id, reads the 12-digit auth code, then waits for
// the certificate usage (1 sign, 2 key management, 3 both, -1 followed by an error code) and the DER/key blobs.
package com.soltato.mobile.MagicMRSPhone;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class MagicMRSPhone {
    public static final int ERR_CONNECT = 101;
    public static final int ERR_PROTOCOL = 102;
    public static final int ERR_USER_STOP = 104;
    public static final int ERR_TIMEOUT = 107;

    private String host;
    private int port;
    private String user;
    private String serverId;
    private Socket socket;
    private DataInputStream in;
    private int errCode;
    private volatile boolean stopped;
    private byte[] signCert, signPri, kmCert, kmPri;

    public int MagicMRSPhone_Init(Context context) {
        stopped = false;
        return 0;
    }

    public int MagicMRSPhone_SetHostInfo(String host, int port) {
        this.host = host;
        this.port = port;
        return host == null ? ERR_CONNECT : 0;
    }

    public int MagicMRSPhone_SetUserInfo(String phone, String user, int option, String serverId) {
        this.user = user;
        this.serverId = serverId;
        return 0;
    }

    public String MagicMRSPhone_GetAuthCode() {
        try {
            socket = new Socket(host, port);
            socket.setSoTimeout(300000);
            in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeUTF("AUTH");
            out.writeUTF(user);
            out.writeUTF(serverId);
            out.flush();
            String code = in.readUTF();
            if (code.length() != 12) {
                errCode = ERR_PROTOCOL;
                return null;
            }
            return code;
        } catch (Exception e) {
            errCode = stopped ? ERR_USER_STOP : ERR_CONNECT;
            return null;
        }
    }

    public int MagicMRSPhone_GetCertUsage() {
        try {
            int usage = in.readInt();
            if (usage == -1) {
                errCode = in.readInt();
                return -1;
            }
            if (usage == 1 || usage == 3) {
                signCert = blob();
                signPri = blob();
            }
            if (usage == 2 || usage == 3) {
                kmCert = blob();
                kmPri = blob();
            }
            return usage;
        } catch (SocketTimeoutException e) {
            errCode = ERR_TIMEOUT;
        } catch (Exception e) {
            errCode = stopped ? ERR_USER_STOP : ERR_PROTOCOL;
        }
        return -1;
    }

    public int MagicMRSPhone_GetErrCode() {
        return errCode;
    }

    public byte[] MagicMRSPhone_GetSignCert() {
        return signCert;
    }

    public byte[] MagicMRSPhone_GetSignPri() {
        return signPri;
    }

    public byte[] MagicMRSPhone_GetKmCert() {
        return kmCert;
    }

    public byte[] MagicMRSPhone_GetKmPri() {
        return kmPri;
    }

    public int MagicMRSPhone_StopAPI(int option) {
        stopped = true;
        close();
        return 0;
    }

    public int MagicMRSPhone_UnInit() {
        close();
        return 0;
    }

    private byte[] blob() throws Exception {
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return data;
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            errCode = ERR_CONNECT;
        }
    }
}
