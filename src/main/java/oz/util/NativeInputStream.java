package oz.util;

import java.io.ByteArrayInputStream;

/**
 * The bytes of a resource that the renderer hands to Java (a GIF image), read as a stream.
 */
public class NativeInputStream extends ByteArrayInputStream {
	public NativeInputStream(byte[] data) {
		super(data);
	}
}
