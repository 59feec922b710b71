package com.evteria.g.sdk.service;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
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
        File file = new File(context.getFilesDir(), "upgradefile");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeUTF(method.toString());
            dos.writeUTF(path == null ? "" : path);
            dos.writeBoolean(mustUpgrade);
            dos.writeUTF(versionNumber == null ? "" : versionNumber);
            dos.writeInt(fileSize);
            dos.writeUTF(fileMd5 == null ? "" : fileMd5);
            dos.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public enum UpgradeMethod {
        apk, download
    }
}
