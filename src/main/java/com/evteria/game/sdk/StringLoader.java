/*
 * Loads an encrypted table of localized strings from a bundled resource and serves them by int id
 * and language. loadStrings reads the whole file, decrypts the body with a key taken from its
 * tail, and parses one map per locale. getString looks in the map for the default locale's
 * language and falls back to the zh map.
 */
package com.evteria.game.sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

class StringLoader {
	private HashMap strings;
	final ResourceManager owner;
	
	public StringLoader(ResourceManager _refOwner) {
		owner = _refOwner;
		loadStrings();
	}
	
	private void loadStrings() {
		strings = new HashMap();
		InputStream is = FileUtil.class.getResourceAsStream("/com/evteria/g/sdk/resource/mistr.bin");
		byte[] buffer;
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		
		try {
			int length;
			buffer = new byte[1024];
			while ((length = is.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, length);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A read failure ends the process instead of leaving an empty table.
			System.exit(-1);
			return;
		} finally {
			try {
				is.close();
			} catch (Exception _e) {
			}
		}
		
		buffer = byteBuffer.toByteArray();
		// Files shorter than 128 bytes are skipped, which leaves strings empty.
		if (buffer.length < 128) {
			return;
		}
		
		// 末尾 16 字节为密钥，其余为加密数据
		byte keys[] = new byte[16];
		byte datas[] = new byte[buffer.length - keys.length];
		System.arraycopy(buffer, 0, datas, 0, datas.length);
		System.arraycopy(buffer, buffer.length - keys.length, keys, 0, keys.length);
		
		try {
			buffer = CipherUtil.decrypt(datas, keys);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer));
		
		// The decrypted layout is a locale count byte, then, for each locale, a UTF name, a short
		// entry count and that many (int id, UTF text) pairs.
		byte locales;
		try {
			locales = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
			locales = 0;
		}
		
		for(int i = 0; i < locales; ++i) {
			try {
				String localeName = dis.readUTF();
				short entries = dis.readShort();
				HashMap map = new HashMap();
				for (int index = 0; index < entries; ++index) {
					map.put(dis.readInt(), dis.readUTF());
				}
				strings.put(localeName, map);
			} catch (Exception e) {
				try {
					dis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
				// A parse error keeps the locales already completed and drops the rest.
				break;
			}
		}
	}
	
	String getString(final int id) {
		String localeName = Locale.getDefault().getLanguage();
		HashMap locales = (HashMap)strings.get(localeName);
		HashMap zh = null;
		if (locales == null)
			locales = (HashMap)strings.get("zh");
		String value = (String)locales.get(id);
		if (value != null) {
			return value;
		} else {
			// Also reached when the locale's map lacks the id; for example, an id missing from the
			// en map falls through to zh.
			zh = (HashMap)strings.get("zh");
			value = (String)zh.get(id);
		}
		return value;
	}
}
