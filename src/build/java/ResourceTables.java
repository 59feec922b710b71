/*
 * Reads two tab-separated lists from the directory named by the first argument and writes two
 * binary tables into the directory named by the second, creating it if needed. The string list is
 * serialized into memory with DataOutputStream. It is keyed by the MD5 of its own bytes, encrypted
 * with CipherUtil and written followed by that key. The image list is written straight to its file
 * without encryption.
 */
import com.evteria.game.sdk.CipherUtil;
import com.evteria.game.sdk.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * Build step: turns the plain lists in src/main/strings into the tables the app reads.
 * zh.tsv (id, text) becomes mistr.bin in StringLoader's layout: CipherUtil-encrypted data, then
 * the 16 key bytes. images.tsv (id, file name) becomes mimage.bin in DrawableLoader's layout.
 * Usage: java -cp target/classes ResourceTables.java SRC_DIR OUT_DIR
 */
public class ResourceTables {
	public static void main(String[] args) throws Exception {
		File src = new File(args[0]);
		File out = new File(args[1]);
		out.mkdirs();

		List<String> strings = Files.readAllLines(new File(src, "zh.tsv").toPath());
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(plain);
		dos.writeByte(1);
		dos.writeUTF("zh");
		dos.writeShort(strings.size());
		for (String line : strings) {
			// Every line must be an id, a tab, then text; the limit of 2 keeps later tabs inside
			// the text, and a line with no tab or a non-numeric id aborts the build with an
			// exception.
			String[] f = line.split("\t", 2);
			dos.writeInt(Integer.parseInt(f[0]));
			dos.writeUTF(f[1]);
		}
		byte[] data = plain.toByteArray();
		// MD5 always yields 16 bytes, the AES-128 key length, so CipherUtil uses this key as is
		// instead of hashing it again.
		byte[] key = HashUtil.digest(data);
		try (FileOutputStream fos = new FileOutputStream(new File(out, "mistr.bin"))) {
			fos.write(CipherUtil.encrypt(data, key));
			fos.write(key);
		}

		List<String> images = Files.readAllLines(new File(src, "images.tsv").toPath());
		try (DataOutputStream index = new DataOutputStream(new FileOutputStream(new File(out, "mimage.bin")))) {
			index.writeShort(images.size());
			for (String line : images) {
				String[] f = line.split("\t", 2);
				index.writeInt(Integer.parseInt(f[0]));
				index.writeUTF(f[1]);
			}
		}
	}
}
