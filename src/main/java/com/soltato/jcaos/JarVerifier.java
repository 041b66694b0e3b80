package com.soltato.jcaos;

import core.internal.shared.util.KeyProviderUtil;

import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;

/**
 * The JarVerifier class is used to check that the given JAR file is signed or not.
 * 
 */
public class JarVerifier {

	/**
	 * The URL for accessing the JAR file
	 */
	public URL url = null;
	
	/**
	 * The JarFile object for accessing the entries in the JAR file
	 */
	public JarFile jarFile = null;

    /**
     * Constructor
     *
     */
    public JarVerifier(JarFile _jarFile){
        this.url = null;
        this.jarFile = _jarFile;
    }
    
	/**
	 * Constructor
	 * 
	 * @param _url the url of the jarfile.
	 */
	public JarVerifier(URL _url) {
		this.url = _url;
		jarFile = null;
	}
	
	/**
	 * This method is to get the JarFile instance returned from the JarURLConnection object associated with the URL object specified.
	 *  
	 * @param _url jarfile url.  
	 * @return JarFile
	 * @throws MalformedURLException
	 * @throws PrivilegedActionException
	 */
	public java.util.jar.JarFile openJar(URL _url) throws java.net.MalformedURLException, java.security.PrivilegedActionException {

		if (!_url.getProtocol().equalsIgnoreCase("jar")) {
			_url = new URL(KeyProviderUtil.newStringBuffer("jar:").append(_url.toString()).append("!/").toString());
		}

		url = _url;

		return (JarFile) java.security.AccessController.doPrivileged(new JarFileAction(this));
	}
	
	/**
	 * This method is to verify if the JAR file is signed or not.
	 * 
	 * @return True if JAR file is verified; False in other cases.
	 */
	public boolean verifySignature() {
		try {
			int flag = Environment.controlFlag;
			if (jarFile == null) {
				jarFile = openJar(url);
			}

			java.util.Vector entrys = new java.util.Vector();
			byte[] pKCSbuffer = null;
			byte[] sFbuffer = null;
			java.util.Enumeration enumeration;
			JarEntry jarEntry;
			int fileSize;
			java.io.InputStream inputStream;
			java.io.ByteArrayOutputStream arrayOutputStream;
			boolean bool = false;

			java.util.jar.Manifest manifest = jarFile.getManifest();

			if (manifest != null) {
				for (enumeration = jarFile.entries(); enumeration.hasMoreElements();) {
					if (((jarEntry = (JarEntry) enumeration.nextElement()).isDirectory()) && (flag == 0)) {
						continue;
					}

					entrys.addElement(jarEntry);
					inputStream = jarFile.getInputStream(jarEntry);
					String fileName = jarEntry.getName();
					String ext = fileName.substring(fileName.indexOf('.') + 1);
					fileSize = (int) jarEntry.getSize();

					byte[] buffer = new byte[fileSize];
					byte[] result;
					int count;

					try {
						arrayOutputStream = new java.io.ByteArrayOutputStream();
						while (fileSize > 0 && (count = inputStream.read(buffer, 0, fileSize)) != -1) {
							arrayOutputStream.write(buffer, 0, count);
							if (flag != 0) {
								break;
							}
						}
						result = arrayOutputStream.toByteArray();

						checkSigners(jarEntry, fileName, inputStream);
					} finally {
						inputStream.close();
					}
					arrayOutputStream.flush();
					arrayOutputStream.close();

					if (ext.equalsIgnoreCase("DSA")) {
						pKCSbuffer = result;
						if (flag == 0) {
							continue;
						}
					}
					
					if (ext.equalsIgnoreCase("SF")) {
						sFbuffer = result;
						if (flag != 0) {
							break;
						}
					}
				}
				if (pKCSbuffer == null || sFbuffer == null) {
					throw new SecurityException("JAR file is not signed.");
				}

				PKCS7 pkcs7 = new PKCS7(pKCSbuffer);
				SignerInfo[] array = pkcs7.verify(sFbuffer);

				if (array != null && array.length != 0) {
					bool = true;
				} else {
					bool = false;
				}
			} else {
				throw new SecurityException("The provider is not signed");
			}
			return bool;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * This method is to close the jarfile.
	 * 
	 */
	@Override
	public void finalize() throws java.io.IOException {
		this.jarFile.close();
	}

	/**
	 * This method is to verify if the JAR file is signed or not.
	 * 
	 * @return True if JAR file is verified; False in other cases.
	 */
	public boolean verifyJar() {
		return verifySignature();
	}

	/**
	 * Reads the rest of the entry so that the JarFile checks its digest against
	 * the manifest and the signature file, then requires signers for every
	 * entry outside META-INF.
	 */
	private static void checkSigners(JarEntry _entry, String _name, java.io.InputStream _in) throws java.io.IOException {
		byte[] rest = new byte[4096];
		while (_in.read(rest, 0, rest.length) != -1) {
		}
		if (_entry.isDirectory() || _name.toUpperCase().startsWith("META-INF/")) {
			return;
		}
		java.security.CodeSigner[] signers = _entry.getCodeSigners();
		if (signers == null || signers.length == 0) {
			throw new SecurityException("JAR entry is not signed: " + _name);
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
