package oz.util.android;

import android.util.LruCache;

/**
 * A cache keeping the most recently used entries, up to the given count.
 */
public class LruCacheSupport extends LruCache<Object, Object> {
	public LruCacheSupport(int maxSize) {
		super(maxSize);
	}
}
