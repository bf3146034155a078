/*
 * Builds QuickKV stores from a QuickKVOption and owns the single LruCache that the stores share.
 * getQuickKV picks the file-backed store for SDCard mode and the SharedPreferences store for any
 * other mode. Each store fetches the cache through getQuickKVCache when it is constructed.
 */
package com.drarono.autoknow.utils.quickkv;

import android.support.v4.util.LruCache;

/**
 * 小粒度存取类。封装对sharedpreference,文件缓存的快捷存取方式
 */
public class QuickKVFactory {
	/**
	 * 默认一页的字节数
	 */
	public static final int byteSize = 1024;


	/**
	 * 缓存的最大个数
	 */
	public static final int MAX_CACHE_SIZE = 1024;

	/**
	 * Created lazily by getQuickKVCache. Because every store shares it, stores can tell their
	 * entries apart only by the cache keys they build.
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	public static LruCache<String, Object> cache = null;

	public static enum PersistMode {
		/**
		 * 持久化在sd卡目录中
		 */
		SDCard,

		/**
		 * 持久化在sharedprefrence中
		 */
		SharedPreferences
	}

	/**
	 * 根据参数来配置用何种存储方式，超时时间是多少。
	 * 
	 * @param args
	 *            参数来配置用何种存储方式，超时时间是多少
	 * @return 存储对象
	 */
	public static QuickKV getQuickKV(QuickKVOption args) {
		QuickKV quickKV = null;
		if (args != null) {
			// Only SDCard selects the file store; a null persistMode falls through to the
			// SharedPreferences branch.
			if (args.persistMode == PersistMode.SDCard) {
				quickKV = new QuickKVFile(args.tag, args.cachedTimeout);
			} else {
				quickKV = new QuickKVSharedPrefrence(args.tag, args.cachedTimeout);
			}
		} else {
			throw new IllegalArgumentException();
		}
		return quickKV;
	}

	@SuppressWarnings("rawtypes")
	private QuickKVFactory() {
	}

	private static class QuickKVFactoryHolder {
		public static QuickKVFactory instance = new QuickKVFactory();
	}

	private static QuickKVFactory getInstance() {
		return QuickKVFactoryHolder.instance;
	}

	/**
	 * 返回缓存对象
	 * 
	 * @return 返回缓存对象
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static LruCache<String, Object> getQuickKVCache() {
		if (cache == null) {
			int cacheSize = cacheSize();
			// The raw LruCache counts each entry as size one, so this limit is a number of
			// entries, at most MAX_CACHE_SIZE.
			cache = new LruCache(cacheSize);
		}
		return cache;
	}

	/**
	 * 获取当前手机最大可用内存的八分之一大小,单位kbyte
	 * 
	 * @return 当前手机最大可用内存的八分之一大小,单位kbyte
	 */
	private static int getSystemMaxMemory() {
		// Example: a maxMemory of 268435456 bytes gives 268435456 / 1024 / 8 = 32768, which
		// cacheSize then caps at 1024.
		int memory = (int) (Runtime.getRuntime().maxMemory() / byteSize / 8L);
		return memory;
	}

	private static int cacheSize() {
		int systemCache = getSystemMaxMemory();
		if (systemCache > MAX_CACHE_SIZE) {
			systemCache = MAX_CACHE_SIZE;
		}
		return systemCache;
	}

	/**
	 * 存取配置类，不存在的配置采用默认参数
	 */
	public static class QuickKVOption {
		public QuickKVOption(String tagName, long cachedTimeout, PersistMode persistMode) {
			this.tag = tagName;
			this.cachedTimeout = cachedTimeout;
			this.persistMode = persistMode;
		}

		public QuickKVOption(String tagName, long cachedTimeout) {
			this(tagName, cachedTimeout, PersistMode.SDCard);
		}

		/**
		 * A timeout of 0 makes isCacheTimeout report every stored entry as timed out.
		 */
		public QuickKVOption(String tagName) {
			this(tagName, 0, PersistMode.SDCard);
		}

		private String tag;

		private long cachedTimeout = 0;

		private PersistMode persistMode = PersistMode.SDCard;
	}

}
