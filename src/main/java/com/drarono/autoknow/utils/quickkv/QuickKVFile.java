/*
 * Stores objects as Gson JSON, one file per key, under an autoknow/<tag> directory. The directory
 * is on external storage when DeviceInfoUtil reports an SD card and in the app cache directory
 * otherwise. Each key is hashed with MD5 to name its file, and the shared LruCache from
 * QuickKVFactory holds the decoded objects under tag + "/" + that hash. put writes the cache and
 * then the file; get reads the cache, falls back to the file and refills the cache; networkQuery
 * fetches through NetworkRequestParserTemplate and saves a non-null result with put under the URL.
 */
package com.drarono.autoknow.utils.quickkv;

import android.content.Context;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drarono.autoknow.AutoKnowApplication;
import com.drarono.autoknow.utils.DeviceInfoUtil;
import com.drarono.autoknow.utils.MD5;
import com.drarono.autoknow.utils.WSError;
import com.drarono.autoknow.utils.quickkv.NetworkRequestParserTemplate.ResponseMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 基于文件的持久类
 */
public class QuickKVFile implements QuickKV {

	public static final String TAG = QuickKVFile.class.getSimpleName();

	private String tag;

	private long cachedTimeout;

	private Gson gson;

	/**
	 * This cache is shared with every other store, which is why cacheKey prefixes the tag.
	 */
	private LruCache<String, Object> cache = null;

	public QuickKVFile(String tag, long cachedTimeout) {
		this.tag = tag;
		this.cachedTimeout = cachedTimeout;
		gson = new Gson();
		cache = QuickKVFactory.getQuickKVCache();
	}

	public QuickKVFile(String tag) {
		this(tag, 0);
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void put(String key, Object object) {
		// 首先更新缓存
		if (!TextUtils.isEmpty(key) && object != null) {
			// 做一个key的转换
			key = encodeKey(key);
			cache.put(cacheKey(key), object);
			// Serialized with the object's runtime class, so get must be given a type that Gson
			// can read this JSON back into.
			String json = gson.toJson(object, object.getClass());
			saveFile(key, json);
		}
	}

	@Override
	public void putNoCache(String key, Object object) {
		// Overwrites the file but leaves any cached object in place. get can therefore keep
		// returning the older in-memory value until that entry is evicted or removed.
		if (!TextUtils.isEmpty(key) && object != null) {
			// 做一个key的转换
			key = encodeKey(key);
			String json = gson.toJson(object, object.getClass());
			saveFile(key, json);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T get(String key, Type type) {
		if (!TextUtils.isEmpty(key)) {
			// 做一个key的转换
			key = encodeKey(key);
			// A cache hit is returned through an unchecked cast, so a hit of another type only
			// fails where the caller uses the result.
			Object result = cache.get(cacheKey(key));
			if (result != null) {
				return (T) result;
			}

			// 从文件中取解析后进行缓存
			String json = readFromFile(key);
			// A missing or empty file skips parsing and returns null. A parsed object is cached,
			// so the next get for this key skips the disk.
			if (!TextUtils.isEmpty(json)) {
				result = gson.fromJson(json, type);
				if (result != null) {
					cache.put(cacheKey(key), result);
				}
				return (T) result;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T networkQuery(String url, ResponseMapper<T> mapper)
			throws WSError {
		T result = null;
		if (!TextUtils.isEmpty(url)) {
			result = executeQuery(url, mapper);
			if (result != null) {
				// Only non-null results are stored, so a failed fetch keeps the previous file and
				// cache entry.
				put(url, result);
			}
		}
		return (T) result;
	}

	@Override
	public boolean isCacheTimeout(String url) {
		if (TextUtils.isEmpty(url)) {
			throw new NullPointerException();
		}
		url = encodeKey(url);
		File file = getFile(url);
		// A missing file reports a lastModified of 0. Its age is then the whole epoch time, so it
		// counts as timed out for any realistic timeout.
		return isFileTimeout(file, cachedTimeout);
	}

	/**
	 * 获取文件目录
	 * 
	 * @return 文件目录
	 */
	private File getTagDir() {
		File file = null;
		boolean isSDCardExist = DeviceInfoUtil.isSdCardAvailable();
		if (isSDCardExist) {
			file = new File(Environment.getExternalStorageDirectory()
					+ "/autoknow/" + getTag());
		} else {
			Context context = AutoKnowApplication.getInstance()
					.getApplicationContext();
			file = new File(context.getCacheDir() + "/autoknow/" + getTag());
		}

		if (file != null && !file.exists()) {
			file.mkdirs();
		}

		return file;
	}

	/**
	 * 写文件
	 * 
	 * @param key
	 *            写入文件对应的key
	 * @param entity
	 *            写入文件的内容
	 */
	private void saveFile(String key, String entity) {
		File file = new File(getTagDir(), key);
		// If createNewFile fails, the write is still attempted, and any failure of that write is
		// printed as well.
		if (file != null && !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		writeToFile(file, entity);
	}

	/**
	 * 删除文件
	 * 
	 * @param key
	 *            删除的文件key
	 */
	private void deleteFile(String key) {
		File file = new File(getTagDir(), key);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 获取到全部的文件
	 * 
	 * @return 文件数组
	 */
	private File[] getFilesByTag() {
		File file = getTagDir();
		if (file != null && file.exists()) {
			return file.listFiles();
		}
		return null;
	}

	/**
	 * 读文件
	 * 
	 * @param key
	 *            写文件的key
	 * @return 返回的json字符串
	 */
	private String readFromFile(String key) {
		File file = new File(getTagDir(), key);
		byte[] data = null;
		if (file != null && file.exists()) {
			
			
			FileInputStream in = null;

			ByteArrayOutputStream out = null;
			String result=null;
			try {
				in = new FileInputStream(file);
				out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				// Copies the file in 1024-byte chunks and decodes the whole buffer as UTF-8. On an
				// IOException, result stays null.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				data = out.toByteArray();
				result = new String(data, "UTF-8");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null)
						out.close();
					if (in != null)
						in.close();
				} catch (IOException e) {
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * 转换一个文件
	 * 
	 * @param key
	 *            文件的key
	 * 
	 * @return 文件file
	 */
	private File getFile(String key) {
		File file = new File(getTagDir(), key);
		if (file == null) {
			return null;
		}
		return file;
	}

	/**
	 * 写文件
	 * 
	 * @param file
	 *            写入的文件
	 * @param entity
	 *            写入文件的内容
	 */
	private void writeToFile(File file, String entity) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(entity.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 对key的md5转换
	 * 
	 * @param key
	 *            网络连接
	 * @return key的MD5值
	 */
	private String encodeKey(String key) {
		if (!TextUtils.isEmpty(key)) {
			return MD5.getMD5(key);
		}
		return null;
	}

	/**
	 * 共享内存缓存中使用的key，带上tag以区分不同的存储
	 */
	private String cacheKey(String encodedKey) {
		return tag + "/" + encodedKey;
	}

	/**
	 * 是否超时
	 * 
	 * @param file
	 * @param timeout
	 * @return 是否超时
	 */
	private boolean isFileTimeout(File file, long timeout) {
		// Example: with a timeout of 60000 and a file written 30000 ms ago, 30000 >= 60000 is
		// false, so the entry is fresh. At 60000 ms or later it is timed out.
		return (file == null) || System.currentTimeMillis()
				- file.lastModified() >= timeout;
	}

	/**
	 * 执行本次请求
	 * 
	 * @param <T>
	 * @param url
	 * @param mapper
	 * @return 网络请求
	 * @throws WSError
	 */
	private <T> T executeQuery(String url, ResponseMapper<T> mapper)
			throws WSError {
		NetworkRequestParserTemplate<T> template = new NetworkRequestParserTemplate<T>(
				url, mapper);
		template.executeRequest();
		T result = template.getResult();
		return result;
	}

	/**
	 * 删除某一个
	 * 
	 * @param key
	 *            删除的key值
	 */
	public void remove(String key) {
		// The same MD5 hash names both the cache entry, with the tag prefix, and the file, so both
		// copies are removed.
		key = encodeKey(key);
		cache.remove(cacheKey(key));
		deleteFile(key);
	}

	/**
	 * 删除所有的
	 */
	public void removeAll() {
		// Lists the tag directory once. A null or empty listing means nothing is removed.
		File[] files = getFilesByTag();
		if (files != null && files.length > 0) {
			for (File file : files) {
				file.delete();
				// File names are already encoded keys, so only the tag prefix used by the cache
				// is added here.
				cache.remove(cacheKey(file.getName()));
			}
		}
	}
}
