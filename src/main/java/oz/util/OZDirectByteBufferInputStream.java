/*
 * Reads a fixed window of a ByteBuffer as an InputStream, keeping its own position in m_position
 * and moving the buffer there before each get. The window starts at the given position and is
 * clamped to the buffer's capacity.
 */
package oz.util;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class OZDirectByteBufferInputStream extends InputStream {
	
    public ByteBuffer m_byteBuffer;
    public int m_position;
    public int m_oriPosition;
    public int m_size;
    public int m_oriSize;
	
    public OZDirectByteBufferInputStream(ByteBuffer directByteBuffer, int position, int size) {
        m_byteBuffer = directByteBuffer;
        m_position = position;
        // E.g. capacity 100, position 90, size 20 gives a 10-byte window.
        m_size = Math.min(size, m_byteBuffer.capacity()-m_position);
        m_oriPosition = m_position;
        m_oriSize = m_size;
    }

    @Override
    public int read() {
        if (available() <= 0)
            return -1;
    	((Buffer) m_byteBuffer).position(m_position);
        int result = m_byteBuffer.get() & 0xFF;
        m_position++;
        return result;
    }
	
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int read = Math.min(byteCount, available());
        if (read > 0) {
        	((Buffer) m_byteBuffer).position(m_position);
        	m_byteBuffer.get(buffer, byteOffset, read);
        	m_position += read;
            return read;
        }
        return -1;
    }
	
    @Override
    public long skip(long byteCount) {
        long skipped = Math.min(byteCount, available());
        m_position += skipped;
        return skipped;
    }
	
    @Override
    public int available() {
        // Bytes left in the window; read and skip cap their counts by it.
        return m_oriPosition + m_size - m_position;
    }
	
    @Override
    public void reset()  {
        // Rewinds to the window start, ignoring any mark.
        synchronized(this) {
        	m_position = m_oriPosition;
        	m_size = m_oriSize;
        }
    }
}
