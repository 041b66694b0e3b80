/*
 * Wraps a plain TCP socket and drives an engine object, ssl, that builds and parses the
 * secure-channel records. The constructor initializes ssl, open connects the socket, and
 * startHandshake loops on ssl.handshake, sending or reading records as ssl.result directs. After
 * that, writeEncrypt and readDecrypt move application data through ssl.encrypt and ssl.decrypt.
 * Every incoming record is read the same way: a 5-byte header, then exactly the body length that
 * ssl reports for that header. mTotLen counts the bytes moved in both directions for the log
 * lines, and release closes the socket first and then the engine.
 */
package com.soltato.ssl;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SSLSocket
{
	/**
	 * Size of the input buffer given to ssl.handshake on the first round and after a send-only
	 * round.
	 */
	public final int HANDSHAKE_MAX_LENGTH = 8192;
	/**
	 * Values that ssl.handshake leaves in ssl.result, which startHandshake switches on. SUCCESS
	 * ends the loop, SEND only writes, SEND_RECV writes and then reads one record, RECV only
	 * reads, and CONTINUE feeds the engine's output back in as its next input.
	 */
	public final int HANDSHAKE_SUCCESS = 0;
	public final int HANDSHAKE_SEND = 1;
	public final int HANDSHAKE_SEND_RECV = 2;
	public final int HANDSHAKE_RECV = 3;
	public final int HANDSHAKE_CONTINUE = 4;	/*예외 경우*/
	/**
	 * Length of the record header; readRecord uses the literal 5 with the same meaning.
	 */
	public final int RECORD_HEADER_LEN = 5;

	public SSL ssl = null;
	public Socket sslsoc;
	/**
	 * 0 selects the blocking Socket(host, port) constructor in open instead of a timed connect.
	 */
	public int connectTimeout = 0;
	/**
	 * Applied through setSoTimeout in read only when positive; 0 leaves the socket's current
	 * setting alone.
	 */
	public int readTimeout = 0;
	public InputStream in;
	public OutputStream out;

	/**
	 * Cleared at the start of each handshake and set when ssl reports the -119 or -117 codes, so
	 * it reflects only the latest handshake.
	 */
	public boolean bInvalidServerCert = false;

	public boolean DEBUG_TRACE = false;
	public boolean DEBUG_LOG   = false;

	/**
	 * Running byte count across handshake and application records, headers included, used only in
	 * log text and never reset.
	 */
	public int mTotLen = 0;

	/**
	 * ssl.init runs here, so engine setup failures surface from the constructor rather than from
	 * open.
	 */
	public SSLSocket(Context context) throws Exception
	{
		ssl = new SSL();
		ssl.init(context);
	}

	/**
	 * Dumps sData as hex, 16 bytes per log line, and only when DEBUG_TRACE is on; nStart is
	 * printed only as a byte-count label. For 20 bytes, the first 16 are logged when i reaches 16,
	 * and the remaining 4 are logged after the loop because 20 % 16 is 4.
	 */
	private void Trace(String msg, byte[] sData, int nStart)
	{
		int i;

		if (!DEBUG_TRACE)
			return;

		StringBuffer sb = new StringBuffer();

		Log.d("SSL", "###################################################################");
		sb.append(" DEBUG [" + msg + "] Start " + "[" + "input  :" + nStart + " bytes]");
		Log.d("SSL", "## " + sb);

		if (sData != null)
		{
			sb = new StringBuffer();
			for (i = 0; i < sData.length; i++)
			{
				String szText = String.format("%02X", sData[i]);

				if (i % 16 == 0 && i != 0)
				{
					Log.d("SSL", "## " + sb);
					sb = new StringBuffer(szText + " ");
				}
				else
				{
					sb.append(szText + " ");
				}
			}
			if (i % 16 != 0)
			{
				Log.d("SSL", "## " + sb);
			}
		}
		sb = new StringBuffer();
		Log.d("SSL", "## " + sb.append("[ ").append(Thread.currentThread()).append(",").append(msg).append(" ] Trace  End"));
		Log.d("SSL", "###################################################################");
	}

	private void writeLog(String msg)
	{
		if(DEBUG_LOG)
		{
			Log.d("SSL", msg);
		}
	}

	/**
	 * Passes the engine's return code through unchanged; 0 means the certificate was added.
	 */
	public int addTrustCert(byte[] certificate)
	{
		int ret = 0;

		ret = ssl.addTrustedCert(certificate);

		if (ret == 0)
		{
			return 0;
		}
		else
		{
			return ret;
		}
	}

	/**
	 * Each stream and the socket are closed in separate try blocks, so a failure on one still lets
	 * the others close; the fields are set to null so a later open does not close them again.
	 */
	public void close()
	{
		try
		{
			if (in != null)
			{
				in.close();
			}
			in = null;
		}
		catch (Exception e)
		{
		}

		try
		{
			if (out != null)
			{
				out.close();
			}
			out = null;
		}
		catch (Exception e)
		{
		}

		try
		{
			if (sslsoc != null)
			{
				sslsoc.close();
			}
			sslsoc = null;
		}
		catch (Exception e)
		{
		}
	}

	public byte[] getServerCert() throws Exception
	{
		return ssl.getServerCert();
	}

	public Socket getSocket()
	{
		return sslsoc;
	}
	public boolean isInvalidServerCert() {
		return bInvalidServerCert;
	}

	/**
	 * Any existing connection is closed first. With connectTimeout > 0, an unconnected Socket is
	 * created and connect is given the timeout; otherwise the constructor connects without a
	 * timeout.
	 */
	public void open(String host, int port) throws IOException
	{
		if (sslsoc != null)
		{
			close();
		}
		if (connectTimeout > 0)
		{
			InetSocketAddress sockaddr = new InetSocketAddress(host, port);

			sslsoc = new Socket();
			sslsoc.connect(sockaddr, connectTimeout);
		}
		else
		{
			sslsoc = new Socket(host, port);
		}
		in = sslsoc.getInputStream();
		out = sslsoc.getOutputStream();
	}

	/**
	 * Blocks until the buffer is full from offset to its end and returns that count. For example,
	 * with a 5-byte buffer at offset 0 and a stream that yields 3 and then 2 bytes, got goes 3,
	 * then 5, and 5 is returned. End of stream (-1) and any IOException, including a read timeout,
	 * become a plain Exception.
	 */
	public int read(byte bytBuffer[], int offset) throws Exception
	{
		int i = 0;
		int got = 0;
		int left = bytBuffer.length - offset;

		if (readTimeout > 0)
		{
			sslsoc.setSoTimeout(readTimeout);
		}
		while (got < left)
		{
			try
			{
				i = in.read(bytBuffer, offset + got, left - got);
			}
			catch (IOException ioexception)
			{
				ioexception.printStackTrace();
				throw new Exception("SSL Server's stream EOF [returned " + ioexception.getMessage() + "]");
			}
			if (i == -1)
			{
				throw new Exception("SSL Server's stream EOF [returned " + i + "]");
			}
			got += i;
		}
		return got;
	}

	/**
	 * Reads one whole record, header included, and decrypts it. Failure can come as an exception,
	 * which is rethrown with only its message, or as a negative ssl.result checked after the call.
	 */
	public byte[] readDecrypt() throws Exception
	{
		byte[] assmblData = null;

		try
		{
			assmblData = readRecord();
			mTotLen += +assmblData.length;

			writeLog("[Total : " + mTotLen + "] Application Send : " + assmblData.length);
			assmblData = ssl.decrypt(assmblData);
		}
		catch (Exception e)
		{
			throw new Exception(e.getMessage());
		}

		// The trace runs before the result check, so a failed decrypt is still dumped.
		Trace("<<SSL DEBUG >> Decrypt Message", assmblData, (assmblData == null ? 0 : assmblData.length));

		if (ssl.result < 0)
		{
			throw new Exception("복호화에러 : " + ssl.result);
		}
		else
		{
			return assmblData;
		}
	}

	/**
	 * The header must come first because the body length is derived from it by
	 * ssl.getRecordLength. If that length is 100, buf has 105 bytes and read(buf, 5) fills indexes
	 * 5 to 104.
	 */
	public byte[] readRecord() throws Exception
	{
		byte[] hdr = new byte[5];

		read(hdr, 0);

		byte[] buf = new byte[ssl.getRecordLength(hdr) + 5];
		System.arraycopy(hdr, 0, buf, 0, 5);
		read(buf, 5);
		return buf;
	}

	/**
	 * Copies the full record into bytData, which must be at least that long or arraycopy throws.
	 * The returned length includes the 5 header bytes.
	 */
	public int recvHandShakeMessage(byte[] bytData) throws Exception
	{
		int len = 0;
		byte[] recvData = readRecord();

		System.arraycopy(recvData, 0, bytData, 0, recvData.length);

		len = recvData.length;

		Trace("DATA RECV", recvData, len + RECORD_HEADER_LEN);
		return len;
	}

	/**
	 * Closes the connection and then the engine, and drops the engine reference.
	 */
	public void release()
	{
		close();
		try
		{
			if (ssl != null)
			{
				ssl.close();
			}
			ssl = null;
		}
		catch (Exception exception1)
		{
		}
	}

	/**
	 * Initializes the certificate verification environment and then adds the CA certificate,
	 * returning the first nonzero code; 0 means both steps succeeded.
	 */
	public int setCertVerifyConf(byte[] bytCAcert, int crlupdate)
	{
		int ret = 0;

		ret = ssl.certEnvInit(".".getBytes(), ".".getBytes(), "".getBytes(), crlupdate);
		if (ret != 0)
		{
			return ret;
		}
		ret = ssl.addTrustedCert(bytCAcert);
		if (ret != 0)
		{
			return ret;
		}
		return 0;
	}

	public void setConnectTimeout(int millis)
	{
		connectTimeout = millis;
	}

	public void setReadTimeout(int millis)
	{
		readTimeout = millis;
	}

	/**
	 * Each round passes the previous input to ssl.handshake and acts on ssl.result. The loop
	 * returns only on SUCCESS and throws on any code that is not handled. In a SEND_RECV round,
	 * the engine's output is written, and the one record read back becomes the next round's input.
	 */
	public void startHandshake() throws Exception
	{
		byte[] outBuf = null;

		byte[] inBuf = new byte[HANDSHAKE_MAX_LENGTH];
		int inBufLen = HANDSHAKE_MAX_LENGTH;

		bInvalidServerCert = false;

		while (true)
		{
			outBuf = ssl.handshake(inBuf, inBufLen);

			switch (ssl.result)
			{
				case HANDSHAKE_SUCCESS:
					return;

				case HANDSHAKE_SEND_RECV:
					writeHandShakeMessage(outBuf, outBuf.length);
					mTotLen += outBuf.length;
					writeLog("[Total : " + mTotLen + "] HandShake Send : " + outBuf.length);

					inBuf = readRecord();
					inBufLen = inBuf.length;
					Trace("DATA RECV", inBuf, inBufLen + RECORD_HEADER_LEN);

					mTotLen += inBufLen;
					writeLog("[Total : " + mTotLen + "] HandShake Recv : " + inBufLen);
					break;

				case HANDSHAKE_SEND:
					writeHandShakeMessage(outBuf, outBuf.length);
					mTotLen += outBuf.length;
					writeLog("[Total : " + mTotLen + "] HandShake Send : " + outBuf.length);

					// The next call gets a fresh buffer with length 0, so the engine receives no
					// new peer data.
					inBufLen = 0;
					inBuf = new byte[HANDSHAKE_MAX_LENGTH];
					break;

				case HANDSHAKE_RECV:
					inBuf = readRecord();
					inBufLen = inBuf.length;
					Trace("DATA RECV", inBuf, inBufLen + RECORD_HEADER_LEN);

					mTotLen += inBufLen;
					writeLog("[Total : " + mTotLen + "] HandShake Recv : " + inBufLen);
					break;

				// The engine's own output becomes its next input; empty output is treated like a
				// send-only round, with a zero-length input.
				case HANDSHAKE_CONTINUE:
					if (outBuf == null || outBuf.length == 0)
					{
						inBuf = new byte[HANDSHAKE_MAX_LENGTH];
						inBufLen = 0;
						break;
					}

					// Cloned, so the next input does not share the array that handshake returned.
					inBuf = outBuf.clone();
					inBufLen = inBuf.length;
					break;

				// Callers can read the flag through isInvalidServerCert once the handshake
				// returns.
				case -119:
				case -117:
					// 서버 인증서 검증 실패: 표시만 하고 같은 입력으로 다시 진행
					bInvalidServerCert = true;
					break;

				default:
					throw new Exception("SSL Error :" + ssl.result);
			}
		}

	}

	/**
	 * Writes the first bufferLen bytes and flushes, so each record is sent at once.
	 */
	public void write(byte bytBuffer[], int bufferLen) throws IOException
	{
		Trace("DATA SEND", bytBuffer, bufferLen);

		out.write(bytBuffer, 0, bufferLen);
		out.flush();
	}

	/**
	 * Plaintext is limited to 64512 bytes (63 × 1024). Unlike readDecrypt, a result of 0 also
	 * counts as failure here; only a positive ssl.result lets the ciphertext be sent.
	 */
	public void writeEncrypt(byte[] data) throws Exception
	{
		byte[] encodeData = null;

		if (data == null)
		{
			throw new Exception("tobe plaintext is null");
		}

		if (data.length > 64512)
		{
			throw new Exception("Encrypt Size Error : plaintext < 63KB");
		}

		Trace("<<SSL DEBUG >> encrypt message", data, data.length);

		encodeData = ssl.encrypt(data);
		if (ssl.result <= 0)
		{
			throw new Exception("암호화에러 : " + ssl.result);
		}

		write(encodeData, encodeData.length);
		mTotLen += encodeData.length;

		writeLog("[Total : " + mTotLen + "] Application Send : " + encodeData.length);
	}

	/**
	 * Despite its name, nStart is the number of bytes to write from index 0.
	 */
	public void writeHandShakeMessage(byte bytBuffer[], int nStart) throws IOException
	{
		write(bytBuffer, nStart);
	}
}
