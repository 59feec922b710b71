/*
 * Holds one calling app's identity (pid, uid, package, app name, signature) and its optional
 * account, and serializes them in a fixed binary layout. readFrom must read exactly the fields
 * that writeTo writes, in the same order, or every later field shifts.
 */
package com.evteria.game.sdk;

import com.evteria.g.sdk.entry.WaAccountInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PassportSession {
	PassportSession(final AccountStore _refStore) {
		owner = _refStore;
	}
	
	final AccountStore owner;
	int pid;
	int uid;
	String packageName;
	String appName;
	String signature;
	WaAccountInfo account;
	
	void readFrom(DataInputStream dis) throws IOException {
		pid = dis.readInt();
		uid = dis.readInt();
		packageName = dis.readUTF();
		appName = dis.readUTF();
		signature = dis.readUTF();
		
		// A flag byte comes before the account. writeTo writes 1 or 0, while readFrom treats any
		// nonzero value as meaning that uid, session id and nickname follow.
		final boolean accountNotNull = (0 != dis.readByte());
		if (!accountNotNull) {
			account = null;
		} else {
			account = new WaAccountInfo(dis.readLong(), dis.readUTF(), dis.readUTF());
		}
	}
	
	void writeTo(DataOutputStream dos) throws IOException {
		dos.writeInt(pid);
		dos.writeInt(uid);
		dos.writeUTF(packageName);
		dos.writeUTF(appName);
		dos.writeUTF(signature);
		
		if (account != null) {
			dos.writeByte(1);
			dos.writeLong(account.getUid());
			dos.writeUTF(account.getSessionId());
			dos.writeUTF(account.getNikename());
		} else
			dos.writeByte(0);
	}
	
	@Override
	public String toString() {
		final StringBuilder str = new StringBuilder(64);
		str.append("pid:").append(pid).append(" ");
		str.append("uid:").append(uid).append(" ");
		str.append("pkg:").append(packageName).append(" ");
		// The signature and the account text that follows it are appended with no separator
		// between them.
		str.append("signature:").append(signature);
		
		if (account != null)
			str.append("accountid:").append(account.getUid());
		else
			str.append("无账户");
		return str.toString();
	}
}
