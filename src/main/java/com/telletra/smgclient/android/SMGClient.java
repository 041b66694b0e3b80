/*
 * Builds requests for an HTTP terminal service and reads its replies. setSMGReq fills an SMGReq
 * with OS code, OS release, package name and version, device model and Android ID. toXml stamps
 * the request time and writes the fields as a pretty-printed SMGReq XML document. getSMGRes builds
 * an SMGRes from the response, taking result code, message and date from headers and the body as
 * text. The host lives in a static field that setServerIP can change.
 */
package com.telletra.smgclient.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.soltato.httpclient.DSHttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class SMGClient {
	
	public static final String ANDROID = "A";
	public static final String path = "/svc/terminal.do";
	/**
	 * Not final and static, so setServerIP changes the host for every instance and every later
	 * getHost call.
	 */
	public static String serverIP = "server.example";
	public static final String serverPort = "8449";
	
	public static String getServerIP() {
		return serverIP;
	}
	
	public static void setServerIP(String ip) {
		serverIP = ip;
	}
	
	public static int getServerPort() {
		return Integer.parseInt(SMGClient.serverPort);
	}
	
	public static String getHost() {
		return serverIP + ":" + serverPort;
	}
	
	public static String getPath() {
		return SMGClient.path;
	}
	
	
	public SMGReq setSMGReq(Context context) {
		SMGReq smgReq = new SMGReq();
		smgReq.setOs(ANDROID);
		smgReq.setOsVer(Build.VERSION.RELEASE);
		smgReq.setAppId(context.getPackageName());
	    try {
	        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        smgReq.setAppVer(pi.versionName);
	    } catch(PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	        // If the package cannot be found, appVer stays null and the request is still returned.
	        smgReq.setAppVer(null);
	    }
	    smgReq.setDevModel(Build.MODEL);
	    
	    String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    smgReq.setDeviceId(androidId);
		return smgReq;
	}
	
	/**
	 * Changes the passed request: reqDate is overwritten with the current time before serializing,
	 * so each call stamps a fresh time.
	 */
	public String toXml(SMGReq smgReq) {
		// 시스템 현재 시간 설정
		smgReq.setReqDate(getCurrentTime());
		
		// make root element
		Element root = new Element("SMGReq");
		
		// append child elements
		Element child_1 = new Element("serviceId");
		child_1.setText(smgReq.getServiceId());
		root.addContent(child_1);
		
		Element child_2 = new Element("functionId");
		child_2.setText(smgReq.getFunctionId());
		root.addContent(child_2);
		
		Element child_3 = new Element("os");
		child_3.setText(smgReq.getOs());
		root.addContent(child_3);
		
		Element child_4 = new Element("osVer");
		child_4.setText(smgReq.getOsVer());
		root.addContent(child_4);
		
		Element child_5 = new Element("appId");
		child_5.setText(smgReq.getAppId());
		root.addContent(child_5);
		
		Element child_6 = new Element("appVer");
		child_6.setText(smgReq.getAppVer());
		root.addContent(child_6);
		
		Element child_7 = new Element("devModel");
		child_7.setText(smgReq.getDevModel());
		root.addContent(child_7);
		
		Element child_8 = new Element("deviceId");
		child_8.setText(smgReq.getDeviceId());
		root.addContent(child_8);
		
		Element child_9 = new Element("reqDate");
		child_9.setText(smgReq.getReqDate());
		root.addContent(child_9);
		
		Element child_10 = new Element("reqData");
		child_10.setText(smgReq.getReqData());
		root.addContent(child_10);
		
		Document doc = new Document(root);

		XMLOutputter out = new XMLOutputter();
		out.setFormat(Format.getPrettyFormat());
		return out.outputString(doc);
	}
	
	public SMGRes getSMGRes(DSHttpResponse response) {
		SMGRes smgRes = new SMGRes();
		// For any status other than 200 the returned SMGRes is left empty, with no header or body
		// fields set.
		if(response.getStatusCode() == 200) {
			smgRes.setRt(getHeader(response.getHttpHeaders().toString(), "RT"));
			try {
				String rtMsg = getHeader(response.getHttpHeaders().toString(), "RT_MSG");
				// A missing RT_MSG header leaves rtMsg unset; a present one is URL-decoded as
				// UTF-8.
				if(rtMsg != null)
					smgRes.setRtMsg(URLDecoder.decode(rtMsg, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			smgRes.setRtDate(getHeader(response.getHttpHeaders().toString(), "RT_DATE"));
			smgRes.setResData(getBody(response.getResponseBodyAsStream()));
		}
		return smgRes;
	}
	
	/**
	 * Splits the header text on newlines and each line on ": ". A line counts only if it yields
	 * exactly two parts, and names match case-sensitively. If a name repeats, the last match wins,
	 * and null means no match. Example: "RT: 0000" gives "0000", but a line whose value itself
	 * contains ": " is skipped.
	 */
	public static String getHeader(String headers, String name) {
		String ret = null;
		for(String line : Arrays.asList(headers.split("\n"))) {
        	String header[] = line.split(": ");
        	if(header.length == 2) {
        		if(header[0].equals(name))
        			ret = header[1];
        	}
        }
		return ret;
	}
	
	/**
	 * Reads the whole stream as UTF-8 in 10 KB chunks and returns null if reading fails.
	 */
	public static String getBody(InputStream is) {
		try {
			BufferedReader inputStream = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			char[] buffer = new char[10*1024];
			StringBuilder sb = new StringBuilder();
			int cnt = 0;
			while((cnt = inputStream.read(buffer)) != -1) {
				sb.append(buffer, 0, cnt);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getCurrentTime() {
		long now = System.currentTimeMillis();
		// Gives 14 digits with no separators: year, month, day, 24-hour hour, minute and second,
		// in the default time zone.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		return fmt.format(new Date(now));
	}
}
