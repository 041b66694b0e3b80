package com.dalleria.ksw;

import android.content.Context;

import com.dalleria.crypto.KSBase64;
import com.dalleria.crypto.KSRand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Certificate import through the cert-copy relay (ICRS), in two steps. import1 registers a fresh
 * 12-digit number with the relay; the user enters it on the exporting device, which uploads its
 * certificate and key under that number. import2 then fetches them.
 *
 * One line per message over TCP: "IMPORT1 number" is answered "SC200" or "PT118";
 * "IMPORT2 number" is answered "SC201 cert key", "SC203 cert key kmCert kmKey" (Base64) or
 * "PT115" while the export has not been made. A network failure gives NT300. Results are a
 * Hashtable with CODE and MESSAGE.
 */
public class RSKSWICRProtocol extends RSKSWCertRelay {
	public static final String CODE = "CODE";
	public static final String MESSAGE = "MESSAGE";

	private static final int TIMEOUT_MILLIS = 30000;

	private final String ip;
	private final int port;
	private String number;
	private Socket socket;
	private byte[] cert;
	private byte[] key;
	private byte[] kmCert;
	private byte[] kmKey;

	public RSKSWICRProtocol(Context context, String ip, int port) throws RSKSWException {
		int state = getLibraryState(context);
		if (state < 0) throw new RSKSWException(state);
		this.ip = ip;
		this.port = port;
	}

	public static int getLibraryState(Context context) {
		RSKSWLibrary.getInstance(context);
		return RSKSWLibrary.getLibraryState(RSKSWLibrary.icrpFlag);
	}

	private static Hashtable result(String code, String message) {
		Hashtable table = new Hashtable();
		table.put(CODE, code);
		table.put(MESSAGE, message);
		return table;
	}

	private String request(String line) throws IOException {
		Socket s = new Socket();
		synchronized (this) {
			socket = s;
		}
		try {
			s.connect(new InetSocketAddress(ip, port), TIMEOUT_MILLIS);
			s.setSoTimeout(TIMEOUT_MILLIS);
			OutputStream out = s.getOutputStream();
			out.write((line + "\n").getBytes(StandardCharsets.US_ASCII));
			out.flush();
			String answer = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII)).readLine();
			if (answer == null) throw new IOException("closed");
			return answer;
		} finally {
			s.close();
		}
	}

	public Hashtable import1() {
		try {
			byte[] random = new KSRand().getRand(12);
			StringBuilder digits = new StringBuilder();
			for (byte b : random) {
				digits.append((b & 0xff) % 10);
			}
			number = digits.toString();
			String answer = request("IMPORT1 " + number);
			return result(answer.split(" ")[0], answer);
		} catch (IOException | RSKSWException e) {
			return result("NT300", String.valueOf(e.getMessage()));
		}
	}

	public String generatedNumber() {
		return number;
	}

	public Hashtable import2() {
		try {
			String answer = request("IMPORT2 " + number);
			String[] parts = answer.split(" ");
			if (parts[0].equals("SC201") || parts[0].equals("SC203")) {
				cert = KSBase64.decode(parts[1]);
				key = KSBase64.decode(parts[2]);
				if (parts[0].equals("SC203")) {
					kmCert = KSBase64.decode(parts[3]);
					kmKey = KSBase64.decode(parts[4]);
				}
			}
			return result(parts[0], answer);
		} catch (IOException | RuntimeException e) {
			return result("NT300", String.valueOf(e.getMessage()));
		}
	}

	public byte[] getCert() {
		return cert;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getKmCert() {
		return kmCert;
	}

	public byte[] getKmKey() {
		return kmKey;
	}

	/**
	 * Aborts a running request.
	 */
	public void close() {
		Socket s;
		synchronized (this) {
			s = socket;
		}
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				RSKSWLog.printStackTrace(e);
			}
		}
	}
}
