/*
 * An FTP client that logs in over a control socket, moves to a directory, switches to binary mode
 * and moves whole files over separate passive-mode data sockets. Every command is written by
 * sendCommand and its reply is read one line at a time from reader, so a call only works after
 * connect has succeeded and before disconnect. Most protocol methods lock on the instance, which
 * keeps one command and its reply together. asyncDownload runs connect, bin, cwd, download and
 * disconnect on a worker thread, and reports failures through the shared mError and mErrorMsg
 * fields.
 */
package com.brivovik.common.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class FptClient {

	/**
	 * Set by the worker thread or by the timeout check, and cleared at the start of each
	 * asyncDownload.
	 */
	public boolean mError = false;
	public String mErrorMsg = "";

	/**
	 * A null socket means not connected; connect requires it to be null and sendCommand requires
	 * it to be non-null.
	 */
	public Socket socket = null;
	public String host;
	public int port;
	public String user;
	public String password;
	public BufferedReader reader = null;
	public BufferedWriter writer = null;

	public FptClient(String host, int port) {
		this(host, port, "anonymous", "anonymous");
	}

	public FptClient(String host, int port, String user, String password) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.password = password;
	}

	/**
	 * Runs a single download that waits up to 2000 ms.
	 */
	public static void main(String[] args) {
		new FptClient("files.example", 21, "ftp_user", "PASSWORD_PLACEHOLDER")
				.asyncDownload("contents/100", "1.gif", "d:/2.gif", 2000L);
	}

	/**
	 * Waits up to TimeOutMSec for the worker and returns true only if no error was recorded by
	 * then. With zero or a negative timeout it returns right after starting the thread, before the
	 * transfer has finished. If the thread is still running at the deadline, "time out" is
	 * recorded but the thread is left running.
	 */
	public boolean asyncDownload(String remoteDir, String remoteFile, String localFile, long TimeOutMSec) {
		mError = false;
		mErrorMsg = "";
		DownloadThread down = new DownloadThread(remoteDir, remoteFile, localFile);
		down.start();
		if (TimeOutMSec > 0) {
			try {
				down.join(TimeOutMSec);
			} catch (InterruptedException e) {
				down.interrupt();
			}
			if (down.isAlive()) {
				down.client.mError = true;
				down.client.mErrorMsg = "time out";
			}
		}
		if (mError) {
			Log.e("FTP Error", "" + mErrorMsg);
		}
		return !mError;
	}

	public final class DownloadThread extends Thread {
		/**
		 * The same instance as the outer client, so errors set here are the ones that
		 * asyncDownload reads.
		 */
		public FptClient client = FptClient.this;
		public String remoteDir;
		public String remoteFile;
		public String localFile;

		public DownloadThread(String remoteDir, String remoteFile, String localFile) {
			this.remoteDir = remoteDir;
			this.remoteFile = remoteFile;
			this.localFile = localFile;
		}

		@Override
		public final void run() {
			// The calls must run in this order: log in, switch to binary, change directory, then
			// transfer. The boolean results of bin, cwd and download are ignored, so only
			// exceptions count as failures.
			try {
				client.connect();
				client.bin();
				client.cwd(remoteDir);
				client.download(remoteFile, localFile);
			} catch (Exception e) {
				Log.e("FTP Error", e.getMessage() + "");
				client.mError = true;
				client.mErrorMsg = e.getMessage() + "";
			} finally {
				// Runs even when a step failed. An exception from disconnect is swallowed so it
				// cannot replace the first error.
				try {
					client.disconnect();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Returns an empty string unless the last operation recorded an error.
	 */
	public String getGetLastErrorMessage() {
		String str = "";
		if (mError) {
			str = mErrorMsg;
		}
		return str;
	}

	public final void sendCommand(String command) throws IOException {
		if (socket == null) {
			throw new IOException("FTP is not connected.");
		}
		try {
			writer.write(command + "\r\n");
			writer.flush();
		} catch (IOException e) {
			socket = null;
			throw e;
		}
	}

	public void connect() throws IOException {
		synchronized (this) {
			if (socket != null) {
				throw new IOException("FTP is already connected. Disconnect first.");
			}

			String response = null;
			InetAddress[] addr = null;
			try {
				addr = InetAddress.getAllByName(host);
			} catch (UnknownHostException e) {
				throw new IOException("UnknownHostException " + e.getMessage());
			}
			// Connects only to the first address that the host resolves to.
			socket = new Socket(addr[0].getHostAddress(), port);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			// Each later readLine gives up after 2000 ms without data and throws.
			socket.setSoTimeout(2000);
			response = reader.readLine();
			// A multi-line greeting starts with "220-" and ends at the first line starting with
			// "220 ", so the lines in between are skipped.
			if (response != null && response.startsWith("220-")) {
				do {
					response = reader.readLine();
				} while (response != null && !response.startsWith("220 "));
			}
			if (!response.startsWith("220 ")) {
				throw new IOException("FTP received an unknown response when connecting to the FTP server: " + response);
			}

			sendCommand("USER " + user);

			response = reader.readLine();
			if (!response.startsWith("331 ")) {
				throw new IOException("FTP received an unknown response after sending the user: " + response);
			}

			sendCommand("PASS " + password);

			response = reader.readLine();
			if (!response.startsWith("230 ")) {
				throw new IOException("FTP was unable to log in with the supplied password: " + response);
			}
		}
	}

	public void disconnect() throws IOException {
		synchronized (this) {
			// The socket is kept in a local variable because sendCommand may null the field if the
			// QUIT write fails. It is still closed in the finally block either way.
			Socket s = socket;
			try {
				sendCommand("QUIT");
			} finally {
				socket = null;
				if (s != null) {
					s.close();
				}
			}
		}
	}

	/**
	 * Returns true only if the server ends the transfer with 226. The local file is truncated and
	 * rewritten, not appended to.
	 */
	public boolean download(String remote, String local) throws IOException {
		String downloadInfo = null;

		String ip = null;
		int port = -1;
		int opening_bracket = -1;
		int closing_bracket = -1;

		Socket dataSocket = null;
		InputStream input = null;
		FileOutputStream output = null;

		synchronized (this) {
			if ((remote == null) || (local == null)) {
				throw new IOException("Invalid path");
			}

			sendCommand("PASV");

			downloadInfo = reader.readLine();
			if (!downloadInfo.startsWith("227 ")) {
				throw new IOException("Could not request passive mode: " + downloadInfo);
			}

			// The PASV reply carries the data link as (h1,h2,h3,h4,p1,p2)
			opening_bracket = downloadInfo.indexOf('(');
			// The port is p1*256+p2. For example, a reply ending "(10,0,0,5,4,1)" gives 4*256+1 =
			// 1025.
			closing_bracket = downloadInfo.indexOf(')', opening_bracket + 1);
			if (closing_bracket > 0) {
				try {
					String dataLink = downloadInfo.substring(opening_bracket + 1, closing_bracket);
					StringTokenizer tokenizer = new StringTokenizer(dataLink, ",");
					ip = tokenizer.nextToken() + "." + tokenizer.nextToken() + "." + tokenizer.nextToken() + "." + tokenizer.nextToken();
					port = (Integer.parseInt(tokenizer.nextToken()) * 256) + Integer.parseInt(tokenizer.nextToken());
				} catch (Exception e) {
					throw new IOException("Received bad data link information: " + downloadInfo);
				}
			}

			// Connects to the same host as the control socket, using the port taken from the PASV
			// reply. This happens before RETR is sent.
			dataSocket = new Socket(socket.getInetAddress(), port);
			try {
				sendCommand("RETR " + remote);

				downloadInfo = reader.readLine();
				// Both 125 and 150 mean the server has accepted the request and is opening the
				// data transfer.
				if ((!downloadInfo.startsWith("125 ") && !downloadInfo.startsWith("150 "))) {
					throw new IOException("FTP was not allowed to send the file: " + downloadInfo);
				}

				int numRead = 0;
				int BUF_SIZE = 4096;
				byte[] buf = new byte[BUF_SIZE];

				output = new FileOutputStream(local, false);
				input = new BufferedInputStream(dataSocket.getInputStream());

				while ((numRead = input.read(buf)) != -1) {
					output.write(buf, 0, numRead);
				}

				output.flush();
				output.close();
				input.close();
				// After the data stream ends, one more control reply reports whether the transfer
				// completed.
				downloadInfo = reader.readLine();
				boolean result = downloadInfo.startsWith("226 ");
				return result;
			} finally {
				if (output != null) {
					output.close();
				}
				dataSocket.close();
			}
		}
	}

	/**
	 * Returns the text between the first two double quotes of a 257 reply, for example "/home"
	 * from 257 "/home". It returns null for any other reply or if there is no closing quote.
	 */
	public String pwd() throws IOException {
		String directory = null;
		String reply = null;

		synchronized (this) {
			sendCommand("PWD");
			reply = reader.readLine();

			if (reply.startsWith("257 ")) {
				int firstQuote = reply.indexOf('\"');
				int secondQuote = reply.indexOf('\"', firstQuote + 1);
				if (secondQuote > 0) {
					directory = reply.substring(firstQuote + 1, secondQuote);
				}
			}
		}
		return directory;
	}

	/**
	 * Returns true only on a 250 reply. Any other reply is consumed and discarded.
	 */
	public boolean cwd(String dir) throws IOException {
		synchronized (this) {
			sendCommand("CWD " + dir);

			String response = reader.readLine();
			boolean result = response.startsWith("250 ");
			return result;
		}

	}

	public boolean ascii() throws IOException {
		synchronized (this) {
			sendCommand("TYPE A");

			String response = reader.readLine();
			boolean result = response.startsWith("200 ");
			return result;
		}
	}

	public boolean bin() throws IOException {
		synchronized (this) {
			sendCommand("TYPE I");

			String response = reader.readLine();
			boolean result = response.startsWith("200 ");
			return result;
		}
	}

	/**
	 * Only the file's name is used as the remote name, so it is stored in the current remote
	 * directory. The local stream is closed even if the upload fails.
	 */
	public boolean upload(File file) throws IOException {
		synchronized (this) {
			if (file.isDirectory()) {
				throw new IOException("SimpleFTP cannot upload a directory.");
			}

			String filename = file.getName();

			FileInputStream in = new FileInputStream(file);
			try {
				return upload(in, filename);
			} finally {
				in.close();
			}
		}
	}

	public boolean upload(InputStream input, String filename) throws IOException {
		Socket dataSocket = null;
		OutputStream output = null;
		String response = null;

		synchronized (this) {
			if (input == null) {
				throw new IOException("Invalid InputStream");
			}

			input = new BufferedInputStream(input);

			sendCommand("PASV");
			String ip = null;
			int port = -1;
			int opening_bracket = -1;
			int closing_bracket = -1;
			response = reader.readLine();
			if (!response.startsWith("227 ")) {
				throw new IOException("FTP could not request passive mode: " + response);
			}
			opening_bracket = response.indexOf('(');
			closing_bracket = response.indexOf(')', opening_bracket + 1);
			if (closing_bracket > 0) {
				try {
					String dataLink = response.substring(opening_bracket + 1, closing_bracket);
					StringTokenizer tokenizer = new StringTokenizer(dataLink, ",");
					ip = tokenizer.nextToken() + "." + tokenizer.nextToken() + "." + tokenizer.nextToken() + "." + tokenizer.nextToken();
					port = Integer.parseInt(tokenizer.nextToken()) * 256 + Integer.parseInt(tokenizer.nextToken());
				} catch (Exception e) {
					throw new IOException("FTP received bad data link information: " + response);
				}
			}
			// Unlike download, STOR is sent before the data socket is opened.
			sendCommand("STOR " + filename);
			dataSocket = new Socket(socket.getInetAddress(), port);
			response = reader.readLine();
			if ((!response.startsWith("125 ") && !response.startsWith("150 "))) {
				throw new IOException("FTP was not allowed to send the file: " + response);
			}
			output = new BufferedOutputStream(dataSocket.getOutputStream());

			byte[] buffer = new byte[4096];
			int bytesRead = 0;
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
			output.flush();
			output.close();
			input.close();

			response = reader.readLine();
			// True only when the server confirms the stored file with 226.
			return response.startsWith("226 ");
		}
	}

}
