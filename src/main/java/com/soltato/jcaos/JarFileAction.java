package com.soltato.jcaos;

import java.io.IOException;
import java.net.JarURLConnection;
import java.security.PrivilegedExceptionAction;

/**
 * JarFileAction can be used to get jarfile instance by defining the PrivilegedExceptionAction.
 * 
 */
public class JarFileAction implements PrivilegedExceptionAction {

	private final JarVerifier object;

	/**
	 * Constructor.
	 * 
	 * @param _obj the verifier whose URL is opened
	 */
	public JarFileAction(JarVerifier _obj) {
		object = _obj;
	}

	@Override
	public Object run() throws IOException {
		JarURLConnection urlConnection = (JarURLConnection) object.url.openConnection();
		urlConnection.setUseCaches(false);
		return urlConnection.getJarFile();
	}

}
