/*
 * Singleton registry of per-caller passport sessions, keyed by the caller's uid and pid and
 * persisted to passport.dat. loadSession builds a session into a pending list, and activateSession
 * moves it into the active list that getSession, getAccount and setAccount consult. Pending
 * sessions are never saved. getInstance returns null until init runs, and init reloads the active
 * sessions from the file. Public methods are synchronized on the instance, so both lists change
 * under one lock.
 */
package com.evteria.game.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evteria.g.sdk.entry.WaAccountInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存每个已连接的游戏（按调用方 uid/pid）的会话和它登录的账号，写在 filesDir 下的文件里。
 * 在 ResourceManager.init 之前初始化，所以这里不能用 ResourceManager、SdkStrings 或 ConfigLoader。
 */
public class AccountStore {
	private static AccountStore instance;

	private final Context context;
	private final File file;
	// 已激活的会话
	private final List<PassportSession> sessions = new ArrayList<PassportSession>();
	// loadSession 建好、还没有激活的会话
	private final List<PassportSession> loaded = new ArrayList<PassportSession>();

	private AccountStore(Context context) {
		this.context = context;
		this.file = new File(context.getFilesDir(), "passport.dat");
	}

	/**
	 * Calling init again builds a new instance and rereads the file; changes the old instance
	 * never saved are lost.
	 */
	public static void init(Context context) {
		instance = new AccountStore(context);
		instance.load();
	}

	public static AccountStore getInstance() {
		return instance;
	}

	private static PassportSession find(List<PassportSession> list, int uid, int pid) {
		for (PassportSession ps : list) {
			if (ps.uid == uid && ps.pid == pid) {
				return ps;
			}
		}
		return null;
	}

	/** 已激活的会话，没有则返回 null */
	public synchronized PassportSession getSession(int uid, int pid) {
		return find(sessions, uid, pid);
	}

	/** 用 uid 对应的应用（包名、应用名、签名）建立调用方的会话，不激活；找不到应用返回 null */
	public synchronized PassportSession loadSession(int uid, int pid) {
		PackageManager pm = context.getPackageManager();
		// A uid shared by several packages maps to several names; only the first returned package
		// names the session.
		String[] packages = pm.getPackagesForUid(uid);
		if (packages == null || packages.length == 0) {
			return null;
		}
		PassportSession ps = new PassportSession(this);
		ps.uid = uid;
		ps.pid = pid;
		ps.packageName = packages[0];
		// These defaults keep appName and signature non-null; signature stays empty when the
		// package reports no signatures.
		ps.appName = "";
		ps.signature = "";
		try {
			PackageInfo pi = pm.getPackageInfo(packages[0], PackageManager.GET_SIGNATURES);
			ps.appName = String.valueOf(pm.getApplicationLabel(pi.applicationInfo));
			if (pi.signatures != null && pi.signatures.length > 0) {
				ps.signature = pi.signatures[0].toCharsString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		// Replaces an earlier pending session for the same uid and pid, so at most one waits per
		// caller; the list never holds null, so removing a null lookup result changes nothing.
		loaded.remove(find(loaded, uid, pid));
		loaded.add(ps);
		return ps;
	}

	/** 激活 loadSession 建立的会话，取代同一 uid 以前的会话，并保存 */
	public synchronized void activateSession(int uid, int pid) {
		PassportSession ps = find(loaded, uid, pid);
		if (ps == null) {
			return;
		}
		loaded.remove(ps);
		// Walks backwards so removing by index skips no entry; every active session with this uid
		// goes, whatever its pid. Example: active (10050,1) and (10050,2), then activating
		// (10050,3) leaves only (10050,3).
		for (int i = sessions.size() - 1; i >= 0; i--) {
			if (sessions.get(i).uid == uid) {
				sessions.remove(i);
			}
		}
		sessions.add(ps);
		save();
	}

	public synchronized WaAccountInfo getAccount(int uid, int pid) {
		PassportSession ps = find(sessions, uid, pid);
		return ps == null ? null : ps.account;
	}

	/** 设置会话的账号，null 表示注销 */
	public synchronized void setAccount(int uid, int pid, WaAccountInfo account) {
		// Only active sessions take an account; for an unknown caller the call does nothing, and
		// the change stays in memory until save runs.
		PassportSession ps = find(sessions, uid, pid);
		if (ps != null) {
			ps.account = account;
		}
	}

	/** 设置会话的账号并保存 */
	public synchronized void saveAccount(int uid, int pid, WaAccountInfo account) {
		setAccount(uid, pid, account);
		save();
	}

	/**
	 * No file means no saved sessions. On a read error loading stops, but sessions fully read
	 * before it stay, since each is added only after readFrom returns.
	 */
	private void load() {
		if (!file.exists()) {
			return;
		}
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new FileInputStream(file));
			// File layout is an int count followed by that many sessions in PassportSession's own
			// format.
			int count = dis.readInt();
			for (int i = 0; i < count; i++) {
				PassportSession ps = new PassportSession(this);
				ps.readFrom(dis);
				sessions.add(ps);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 把全部已激活的会话写入文件；有会话写不出时（如账号字段为 null）保留原文件 */
	public synchronized void save() {
		try {
			// The whole image is built in memory before the file is opened, because
			// FileOutputStream truncates on open; an exception from writeTo therefore happens
			// before the old file is touched.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bytes);
			dos.writeInt(sessions.size());
			for (PassportSession ps : sessions) {
				ps.writeTo(dos);
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes.toByteArray());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
