package com.soltato.jcaos;

import core.internal.shared.util.KeyProviderUtil;

import com.soltato.jcaos.resources.Resource;

import java.util.Hashtable;

/**
 * The Environment class manages the environmental information.
 * 
 */
public class Environment {

	static public String path;
	
	static public String jceProvider;
	
	static public Hashtable algorithms;
	
	static public Hashtable oaepAlgorithms;

	/**
	 * Flag read by setPath and JarVerifier; Version.confirm may change it.
	 */
	static public int controlFlag;

	/**
	 * This method is to get the path, where the license file (.lic) has been stored.
	 * 
	 * @return The license file path or its directory
	 */
	static public String getPath() {
		return path;
	}

	/**
	 * This method is to set the path, where the license file (.lic) has been stored.
	 * A directory path gets a trailing '/' if it has none.
	 * 
	 * @param _path
	 *            The license file path or its directory to set
	 */
	static public void setPath(String _path) {
		int flag = controlFlag;
		int length = _path.length() - 1;

		if (!_path.endsWith(".lic")) {
			if (_path.charAt(length) != '/' && _path.charAt(length) != '\\') {
				path = _path + '/';
				if (flag == 0) {
					return;
				}
			}
			path = _path;
			if (flag == 0) {
				return;
			}
		}
		path = _path;
	}
	
	/**
	 * Returns the provider ("JCAOS" or "MJC") to use for the given algorithm.
	 */
	static public synchronized String getJCEProvider(String _alg) throws java.security.NoSuchProviderException {

		String provider = "JCAOS";
		if ((jceProvider != null) && !(jceProvider.equals(provider))) { 
			if (jceProvider.equals("MJC")) {
				if (algorithms == null) {
					algorithms = new Hashtable();
					KeyProviderUtil.register(1, algorithms, "SHA1");
					KeyProviderUtil.register(1, algorithms, "SHA256");
					KeyProviderUtil.register(1, algorithms, "HAS160");
					KeyProviderUtil.register(1, algorithms, "RSA");
					KeyProviderUtil.register(1, algorithms, "SEED");
					KeyProviderUtil.register(1, algorithms, "ARIA");
					KeyProviderUtil.register(1, algorithms, "SHA1WITHRSA");
					KeyProviderUtil.register(1, algorithms, "SHA256WITHRSA");
					KeyProviderUtil.register(1, algorithms, "SHA1WITHKCDSA");
					KeyProviderUtil.register(1, algorithms, "SHA256WITHKCDSA");
					KeyProviderUtil.register(1, algorithms, "HMACSHA1");
					KeyProviderUtil.register(1, algorithms, "HMACSHA256");
				}
				if (oaepAlgorithms == null) {
					oaepAlgorithms = new Hashtable();
					KeyProviderUtil.register(2, oaepAlgorithms, "OAEPWITHSHA1ANDMGF1PADDING");
					KeyProviderUtil.register(2, oaepAlgorithms, "OAEP");
				}

				String[] tmp = _alg.split("/");
				
				if(algorithms.get(tmp[0].toUpperCase()) == null) {
					return provider;
				}
				
				if (tmp[0].toUpperCase().equals("RSA") && tmp.length == 3) {
					if (oaepAlgorithms.get(tmp[2].toUpperCase()) != null ) {
						return "MJC";
					} else {
						return provider;
					}
				}
				return "MJC";

			} else {
				throw new java.security.NoSuchProviderException(Resource.getErrMsg_NotSupported(jceProvider));
			}
		}
		return provider;
	}

	static public void setJCEProvider(String _provider) {
		jceProvider = _provider;
	}

}
