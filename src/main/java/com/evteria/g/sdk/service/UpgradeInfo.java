/*
 * Record of an available upgrade. save() writes it to files/upgradefile, and take() reads it once
 * into a Bundle for the upgrade screen, then deletes the file. Both methods use one fixed field
 * order: method, path, must flag, version, size, MD5. Changing one without the other breaks
 * reading, and take would then return null.
 */
package com.evteria.g.sdk.service;

import android.content.Context;
import android.os.Bundle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class UpgradeInfo {
    UpgradeMethod method;
    String path;
    boolean mustUpgrade;
    Context context;
    String versionNumber;
    String fileMd5;
    int fileSize;

    UpgradeInfo(Context context, UpgradeMethod method, String path, boolean must, String versionNumber, int fileSize, String fileMd5) {
        this.method = method;
        this.path = path;
        this.mustUpgrade = must;
        this.context = context;
        this.versionNumber = versionNumber;
        this.fileSize = fileSize;
        this.fileMd5 = fileMd5;
    }

    void save() {
        // Overwrites any earlier record, so only the latest upgrade is kept.
        File file = new File(context.getFilesDir(), "upgradefile");
        try (FileOutputStream fos = new FileOutputStream(file); DataOutputStream dos = new DataOutputStream(fos)) {
            dos.writeUTF(method.toString());
            // writeUTF cannot write null, so null strings are stored as "" and take returns "" for
            // them.
            dos.writeUTF(path == null ? "" : path);
            dos.writeBoolean(mustUpgrade);
            dos.writeUTF(versionNumber == null ? "" : versionNumber);
            dos.writeInt(fileSize);
            dos.writeUTF(fileMd5 == null ? "" : fileMd5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出 save() 保存的升级（删除文件），作为升级界面的参数；没有时返回 null
     */
    public static Bundle take(Context context) {
        File file = new File(context.getFilesDir(), "upgradefile");
        if (!file.exists()) {
            return null;
        }
        Bundle extras = new Bundle();
        try (DataInputStream dis = new DataInputStream(new FileInputStream(file))) {
            extras.putString("method", dis.readUTF());
            extras.putString("apk", dis.readUTF());
            // The inversion means a mandatory upgrade (true) gives cancelAble false.
            extras.putBoolean("cancelAble", !dis.readBoolean());
            extras.putString("VersionNumber", dis.readUTF());
            extras.putInt("length", dis.readInt());
            extras.putString("FileMD5", dis.readUTF());
        } catch (Exception e) {
            e.printStackTrace();
            extras = null;
        }
        file.delete();
        return extras;
    }

    public enum UpgradeMethod {
        /**
         * With apk, path is a local file that passed the MD5 check. With download, path is the
         * server URL still to be fetched.
         */
        apk, download
    }
}
