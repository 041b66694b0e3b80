/*
 * Holds process-wide TLS and hash settings in one eagerly built instance reached through
 * getInstance(). The defaults are the platform TLS module with TLS 1.2 and SHA-256. setTlsConfig
 * accepts a module and version bit set only when the version shares a bit with that module's
 * support mask; otherwise it throws and leaves the old values in place. The hash setter stores any
 * int.
 */
package com.nortevia.xas;

import android.util.Log;

public class XASConfig {
	public static final String TAG = "XASConfig";
	public static XASConfig _instance = new XASConfig();

	public static final int TLS_MODULE_INTERNAL_0 = 0x0000;
	public static final int TLS_MODULE_EXTERNAL_0 = 0x0064;
	public static final int TLS_MODULE_PLATFORM_0 = 0x00C8;

	/**
	 * The internal module supports only TLS 1.0, while the external and platform masks combine
	 * 1.0, 1.1 and 1.2 into 7.
	 */
	public static final int TLS_MODULE_INTERNAL_0_SUPPORT_MASK = XASConfig.TLS_VERSION_1_0;
	public static final int TLS_MODULE_EXTERNAL_0_SUPPORT_MASK = XASConfig.TLS_VERSION_1_0 | XASConfig.TLS_VERSION_1_1 | XASConfig.TLS_VERSION_1_2;
	public static final int TLS_MODULE_PLATFORM_0_SUPPORT_MASK = XASConfig.TLS_VERSION_1_0 | XASConfig.TLS_VERSION_1_1 | XASConfig.TLS_VERSION_1_2;

	public static final int TLS_VERSION_1_0 = 0x0001;
	public static final int TLS_VERSION_1_1 = 0x0002;
	public static final int TLS_VERSION_1_2 = 0x0004;

	public TlsConfig mTlsConfig = new TlsConfig();
	public HashConfig mHashConfig = new HashConfig() ;

	public static final int HASH_ALGORITHM_SHA1 = 0x01;
	public static final int HASH_ALGORITHM_SHA256 = 0x02;

	public class TlsConfig {
		public int mTlsModule;
		public int mTlsVersion;

		private TlsConfig() {}
	}

	public class HashConfig {
		public int mHashAlgorithm;

		private HashConfig() {}
	}

	public XASConfig() {
		mTlsConfig.mTlsModule = TLS_MODULE_PLATFORM_0;
		mTlsConfig.mTlsVersion = TLS_VERSION_1_2;

		mHashConfig.mHashAlgorithm = HASH_ALGORITHM_SHA256;
	}

	/**
	 * Returns true or throws UnsupportedOperationException; it never returns false. For example,
	 * the internal module with version 4 gives 4 & 1 = 0 and throws, while the platform module
	 * with 3 gives 3 & 7 = 3 and passes.
	 */
	private boolean checkTlsConfig(int module, int version) {
		switch(module) {
			case TLS_MODULE_INTERNAL_0:
				if((version & TLS_MODULE_INTERNAL_0_SUPPORT_MASK) == 0) {
					Log.i(TAG, "checkTlsConfig : TLS_MODULE_INTERNAL_0");
					Log.e(TAG, "Unsupported tls version:" + version);
					throw new UnsupportedOperationException("Unsupported TLS version" + version);
				}
				break;

			case TLS_MODULE_EXTERNAL_0:
				if((version & TLS_MODULE_EXTERNAL_0_SUPPORT_MASK) == 0) {
					Log.i(TAG, "checkTlsConfig : TLS_MODULE_EXTERNAL_0");
					Log.e(TAG, "Unsupported tls version:" + version);
					throw new UnsupportedOperationException("Unsupported TLS version" + version);
				}
				break;

			case TLS_MODULE_PLATFORM_0:
				if((version & TLS_MODULE_PLATFORM_0_SUPPORT_MASK) == 0) {
					Log.i(TAG, "checkTlsConfig : TLS_MODULE_PLATFORM_0");
					Log.e(TAG, "Unsupported tls version:" + version);
					throw new UnsupportedOperationException();
				}
				break;

			default:
				Log.i(TAG, "checkTlsConfig : default");
				Log.e(TAG, "Unsupported TLS module:" + module);
				throw new UnsupportedOperationException("Unsupported TLS module:" + module);
		}

		return true;
	}

	public void setTlsConfig(int module, int version) {
		// A multi-bit version such as 3 is accepted here, though HttpConnector maps only 1, 2 and
		// 4 to a named protocol.
		if(checkTlsConfig(module, version)) {
			mTlsConfig.mTlsModule = module;
			mTlsConfig.mTlsVersion = version;
		}
	}

	public int getTlsModule() {
		return mTlsConfig.mTlsModule;
	}

	public int getTlsVersion() {
		return mTlsConfig.mTlsVersion;
	}

	/**
	 * No check is made on the value; HASH_ALGORITHM_SHA1 and HASH_ALGORITHM_SHA256 are the defined
	 * values.
	 */
	public void setHashAlgorithm(int hashAlgorithm) {mHashConfig.mHashAlgorithm = hashAlgorithm;}

	public int getHashAlgorithm() { return mHashConfig.mHashAlgorithm; }

	public static XASConfig getInstance() { return _instance; }
}
