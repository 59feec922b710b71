/*
 * Keeps string settings in a concurrent map that is loaded once from an encrypted, digest-checked
 * file and written back only when save is called. init builds the single instance; its constructor
 * fetches the cipher key from ResourceManager before load runs. After that, the getters and put
 * work only on the map. The file holds 16 digest bytes of the encrypted body, then the body. The
 * body decrypts to a short count followed by that many UTF key/value pairs, and save writes the
 * same layout that load reads.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置文件读取工具类。单例模式。在第一次加载时完成读取和缓存。
 * 修改的配置，需要调用save()方法才能写入文件。
 * 除了初始化和保存函数外，本类主要通过两个方法使用：
 * <ol>
 * <li><code>getString(String key)</code></li>
 * <li><code>put(String key, String value)</code></li>
 * </ol>
 * <code>ConfigLoader</code>要求使用者提供精确的Key，否则会返回null。此类不会对参数的语义进行解读。
 * <b>注意：</b>使用前需要先调用<code>init()</code>加载配置文件。
 */
public class ConfigLoader implements MarkerInterface {
	/**
	 * Set only by init, so getInstance returns null before init has succeeded.
	 */
	private static ConfigLoader instance;

	private ConcurrentHashMap cache;

	private Context context;

	/**
	 * Target of save; it is set after load returns, so a ConfigException thrown by load leaves no
	 * instance at all.
	 */
	private File file;

	/**
	 * Cipher key text, used as bytes by both load and save, so both sides must see the same
	 * resource value.
	 */
	private String key;

	private ConfigLoader(Context c, File f) throws ConfigException {
		cache = new ConcurrentHashMap();
		context = c;
		key = ResourceManager.getInstance().getString(-1288853949);
		load(f);
		file = f;
	}

	/**
	 * @return 获取配置文件读取的全局单例
	 */
	public static ConfigLoader getInstance() {
		return instance;
	}

	/**
	 * 读取配置文件，初始化本类。如果配置文件校验失败，会抛出异常。如果配置文件不存在或无法读取，
	 * 此类会使用空值初始化。
	 * @param ctx 本类工作或创建所依附的Context
	 * @param f 加载的配置文件。文件由16字节摘要和加密后的键值对数据组成。
	 * @throws ConfigException 如果文件存在，但是摘要校验不通过
	 */
	public static void init(Context ctx, File f) throws ConfigException {
		if (instance == null) {
			instance = new ConfigLoader(ctx, f);
		}
	}

	/**
	 * A missing or unreadable file, or one shorter than 16 bytes, leaves the map empty instead of
	 * failing; only a digest mismatch throws.
	 */
	private synchronized void load(File f) throws ConfigException {
		byte[] temp = null;
		try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
			temp = new byte[(int) in.length()];
			in.readFully(temp);
		} catch (Exception e) {
			temp = null;
		}
		if(temp==null||temp.length<16){
			return ;
		}
		// 前16字节为摘要，其后为加密数据
		byte[] digest = new byte[16];
		byte[] rest = new byte[temp.length - 16];
		System.arraycopy(temp, 0, digest, 0, 16);
		System.arraycopy(temp, 16, rest, 0, temp.length - 16);
		byte[] raw = HashUtil.digest(rest);
		// Only the first 16 bytes of the computed digest are compared, and a single differing byte
		// throws ConfigException.
		for (int i = 0; i < digest.length; i++) {
			if (digest[i] != raw[i]) 
				throw new ConfigException();
		}
		try {
			// If decryption fails, load returns quietly and the map stays empty.
			temp = CipherUtil.decrypt(rest, key.getBytes());
		} catch (Exception e) {
			return;
		}
		ByteArrayInputStream bin = new ByteArrayInputStream(temp);
		DataInputStream din = new DataInputStream(bin);
		try {
			// The count is signed, so a negative value loads nothing; pairs read before a
			// malformed entry stay in the map and the rest are dropped.
			int n = din.readShort();
			for (int i = 0; i < n; i++) {
				String k = din.readUTF();
				String v = din.readUTF();
				cache.put(k, v);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns dft when the key is absent or its value is empty; a value that is not a number makes
	 * parseInt throw NumberFormatException.
	 */
	public int getInt(String k,int dft){
		if(cache.containsKey(k)){
			String str = (String)cache.get(k);
			if(!TextUtils.isEmpty(str)){
				dft = Integer.parseInt(str);
			}
		}
		return dft;
	}
	/**
	 * 使用一个key，从配置中取出对应的String，并返回。如果指定的key在配置中不存在，
	 * 将返回null。
	 * @param k 目标的key
	 * @return 找到的value。可能为null
	 */
	public synchronized String getString(String k) {
		return (String) cache.get(k);
	}
	
	/**
	 * Unlike getString, which gives null for a missing key, this returns def only when the key is
	 * absent.
	 */
	public synchronized String getStringOr(String k,String def) {
		if(cache.containsKey(k)){
			return  getString(k);
		}else{
			return def;
		}
	}

	/**
	 * 将当前配置写入到文件中。所有的临时修改都会永久写入到配置文件中。
	 */
	public synchronized void save() {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			// The count is written as a short to match readShort in load; any serialization error
			// returns before the file is touched.
			dout.writeShort(cache.size());
			for (Map.Entry i : (Set<Map.Entry>) cache.entrySet()) {
				String k = (String) i.getKey();
				String v = (String) i.getValue();
				dout.writeUTF(k);
				dout.writeUTF(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		byte[] bytes = bout.toByteArray();
		try {
			// Uses the same key as load; if encryption fails, nothing is written.
			bytes = CipherUtil.encrypt(bytes, key.getBytes());
		} catch (Exception e) {
			return;
		}
		// Only the first 16 digest bytes go ahead of the body, which is exactly what load checks.
		byte[] digest = HashUtil.digest(bytes);
		try {
			// The stream replaces the file's content with digest and body; write errors are caught
			// and ignored, so save reports nothing to its caller.
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(digest, 0, 16);
				out.write(bytes);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 使用一对key/value来设置对应的配置项目。key不存在时会新增该项目。
	 * @param key 目标项目
	 * @param value 要修改到的值
	 * @throws IllegalArgumentException key或value为空时
	 */
	public synchronized void put(String key, String value) {
		// Null or empty keys and values are rejected here, so put never adds an empty entry.
		if (TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) {
			throw new IllegalArgumentException("key or value is null ");
		}
		cache.put(key, value);
	}
}
