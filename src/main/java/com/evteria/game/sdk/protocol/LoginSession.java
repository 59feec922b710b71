/*
 * Keeps the logged-in session as a static instance and also as an encrypted file in the app's
 * files directory. save parses the server's JSON into a session, makes it current and rewrites the
 * file. readCacheFile decrypts the file, checks that it came from this device and replays save
 * with the stored parts. clear removes both the file and the in-memory session.
 */
package com.evteria.game.sdk.protocol;

import android.text.TextUtils;

import com.evteria.game.sdk.CipherUtil;
import com.evteria.game.sdk.DeviceIds;
import com.evteria.game.sdk.ResourceManager;
import com.evteria.game.sdk.WaGameSDKApplication;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public final class LoginSession {
	String userId;

	String token;

	String accountName;

	String sessionKey;

	String mobile;

	String extraToken;

	String appId;

	String channel;

	long expireTime;

	private static LoginSession currentSession;

	public static LoginSession restore() {
		File cacheFile = getCacheFile();
		if (cacheFile != null && cacheFile.exists()) {
			// readCacheFile changes currentSession only through save, so an unreadable file, or
			// one from another device, leaves the earlier in-memory session as the return value.
			readCacheFile();
		} else {
			currentSession = null;
		}
		return currentSession;
	}

	public static LoginSession save(String info, String serviceToken,
			String channelInfo) {
		// When both are empty nothing changes. When only info is empty, the JSON parse throws and
		// null comes back, again leaving currentSession as it was.
		if (TextUtils.isEmpty(info) && TextUtils.isEmpty(serviceToken)) {
			return null;
		}
		LoginSession session;
		try {
			session = new LoginSession();
			// getString and getLong throw when a required key is missing, so a partial response
			// returns null and nothing is cached.
			JSONObject jsonObject = new JSONObject(info);
			session.userId = jsonObject
					.getString(ProtocolKeys.serviceToken);
			session.token = jsonObject.getString(ProtocolKeys.token);
			session.accountName = jsonObject
					.getString(ProtocolKeys.userId);
			session.sessionKey = jsonObject
					.getString(ProtocolKeys.sessionKey);
			session.mobile = jsonObject.getString(ProtocolKeys.mobile);
			if (jsonObject.has(ProtocolKeys.extraToken)) {
				session.extraToken = jsonObject
						.getString(ProtocolKeys.extraToken);
			} else {
				session.extraToken = "";
			}
			session.expireTime = jsonObject.getLong(ProtocolKeys.expireTime);
			session.appId = serviceToken;
			session.channel = channelInfo;
			// The session becomes current before the write, so a failed write still leaves it
			// usable in memory.
			currentSession = session;
			writeCacheFile(info, serviceToken, channelInfo);
			return session;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The in-memory session, without reading the cache file.
	 */
	public static LoginSession getCurrent() {
		return currentSession;
	}

	public static void clear() {
		File cacheFile = getCacheFile();
		if (cacheFile != null && cacheFile.exists()) {
			cacheFile.delete();
		}
		currentSession = null;
	}

	// Device id, session json, app id and channel joined by a separator, then encrypted.
	private static void writeCacheFile(String info, String serviceToken,
			String channel) {
		File cacheFile = getCacheFile();
		if (cacheFile == null) {
			return;
		}
		// readCacheFile splits on this same string with String.split, which treats it as a regular
		// expression, and reads the first four parts in this order.
		String separator = ResourceManager.getInstance().getString(-392366082);
		StringBuffer buffer = new StringBuffer();
		buffer.append(DeviceIds.getDeviceId(WaGameSDKApplication
				.getInstance()));
		buffer.append(separator);
		buffer.append(info);
		buffer.append(separator);
		buffer.append(serviceToken);
		buffer.append(separator);
		buffer.append(channel);
		RandomAccessFile raf = null;
		try {
			byte[] infoBytes = CipherUtil.encrypt(buffer.toString()
					.getBytes(), ResourceManager.getInstance().getString(
					100966057).getBytes());
			raf = new RandomAccessFile(cacheFile, "rw");
			// Truncating first keeps a shorter new payload from leaving bytes of an older, longer
			// one at the end of the file.
			raf.setLength(0);
			raf.write(infoBytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				raf.close();
			} catch (Exception e) {
			}
		}
	}

	public static void readCacheFile() {
		File cacheFile = getCacheFile();
		if (cacheFile == null || !cacheFile.exists()) {
			return;
		}
		String separator = ResourceManager.getInstance().getString(-392366082);
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(cacheFile, "r");
			byte[] bytes = new byte[(int) raf.length()];
			raf.read(bytes);
			byte[] decrypted = CipherUtil.decrypt(bytes, ResourceManager.getInstance()
					.getString(100966057).getBytes());
			// trim strips surrounding whitespace from the decrypted text. Device id, json, app id
			// and channel joined by the separator give those four entries in order, and fewer
			// parts throw an index exception that is caught below.
			String[] infos = new String(decrypted).trim().split(separator);
			String deviceId = DeviceIds.getDeviceId(WaGameSDKApplication
					.getInstance());
			// A cache written under another device id is ignored. A match is replayed through
			// save, which also rewrites the file with freshly encrypted content.
			if (infos[0].equals(deviceId)) {
				save(infos[1], infos[2], infos[3]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				raf.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The file name is a resource string.
	 */
	private static File getCacheFile() {
		File cacheFile = new File(WaGameSDKApplication.getInstance()
				.getFilesDir(), ResourceManager.getInstance().getString(
				125727015));
		return cacheFile;
	}

	public String getUserId() {
		return userId;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getExtraToken() {
		return extraToken;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAppId() {
		return appId;
	}

	public String getChannel() {
		return channel;
	}
}
