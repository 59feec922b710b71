/*
 * On a connectivity change, at most once per day of month, asks the upgrade server for the latest
 * client version and records the result through UpgradeInfo.save. On Wi-Fi, downloadUpdate fetches
 * the APK into files/upgrade and verifies its MD5. It then either installs the file through
 * PackageInstaller or returns an apk-type record. Off Wi-Fi, an already-kept file that matches is
 * recorded as apk; otherwise a download record carries the server path. The day marker is written
 * after every attempt that passes the network and day checks, including failed ones.
 */
package com.evteria.g.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.evteria.basetool.io.IoUtils;

import com.evteria.game.sdk.ConfigLoader;
import com.evteria.game.sdk.FileDigest;
import com.evteria.game.sdk.NetworkUtils;
import com.evteria.g.sdk.alipay.AlipayLog;
import com.evteria.game.sdk.protocol.UpgradeCheckRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class ConnectChangeCheckUpgrade extends BaseTask {

    /**
     * Holds the whole decoded server reply; only its "ClientVersion" object is read.
     */
    private JSONObject clientVersion;

    /**
     * Returns an apk-type UpgradeInfo when files/upgrade/update_<VersionNumber>.apk exists after
     * the download and matches "FileMD5". Returns null when VersionNumber is missing, the
     * directory cannot be made, the status is not 200, the MD5 does not match, or the file has
     * been handed to the installer.
     */
    private UpgradeInfo downloadUpdate(String url, JSONObject json) {
        String apkPath = "";

        String versionNumber = null;
        String fileMd5 = null;
        String fileSize = null;
        boolean must = false;
        // Parse failures leave the fields null: a missing VersionNumber aborts just below, and a
        // missing FileMD5 makes the digest check fail later.
        try {
            versionNumber = json.getString("VersionNumber");
            fileMd5 = json.getJSONObject("DownloadFile").getString("FileMD5");
            // Only the exact string "Y" marks a mandatory upgrade.
            must = "Y".equals(json.getString("IsMust")) ? true : false;
            fileSize = json.getJSONObject("DownloadFile").getString("FileSize");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(versionNumber)) {
            return null;
        }
        File dest = new File(context.getFilesDir(), "upgrade");
        // For example, VersionNumber "2.1" gives upgrade/update_2.1.apk, so a file already kept
        // for the same version is reused.
        File tmp = new File(dest, "update_" + versionNumber + ".apk");
        if (!dest.exists() && !dest.mkdirs()) {
            return null;
        }

        // A file for this version skips the download. Otherwise every file in the directory is
        // deleted first, so at most one version's APK is kept.
        if (!tmp.exists()) {
            File[] files = dest.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    f.delete();
                }
            }

            HttpClient client = IoUtils.createHttpClient();
            HttpGet request = new HttpGet(url);
            try {
                HttpResponse response = client.execute(request);
                int resCode = response.getStatusLine().getStatusCode();
                // A non-200 status returns before the target file is created.
                if (resCode != HttpStatus.SC_OK) {
                    return null;
                }
                // Copies in 128-byte chunks and closes both streams. If the copy fails, the error
                // is printed and the partial file still reaches the MD5 check below, which deletes
                // it.
                try (InputStream in = response.getEntity().getContent(); FileOutputStream fos = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[128];
                    int len = -1;
                    while ((len = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            String downLoadFileMd5 = FileDigest.md5Of(tmp);
            // A fresh download and a reused file must both pass. On a mismatch or digest error the
            // file is deleted, so the next Wi-Fi run downloads again.
            if (fileMd5 == null || !fileMd5.equals(downLoadFileMd5)) {
                tmp.delete();
                return null;
            }
        } catch (Exception e) {
            tmp.delete();
            return null;
        }
        apkPath = tmp.getAbsolutePath();
        AlipayLog.log("777", apkPath);
        if (AppEnvironment.isMiuiCloudInstalled || AppEnvironment.isSystemApp) {
            Uri uri = Uri.fromFile(tmp);
            // Throws SecurityException without INSTALL_PACKAGES; it propagates to run's catch, so
            // nothing is saved but the day is still recorded.
            context.enforceCallingOrSelfPermission("android.permission.INSTALL_PACKAGES", null);
            PackageInstaller.installPackage(
                    context.getPackageManager(),
                    uri,
                    new PackageInstallObserver(tmp),
                    PackageManager.INSTALL_REPLACE_EXISTING,
                    context.getPackageName());
            // Returns null after handing off to the installer, so no record is saved. The observer
            // deletes the APK once installation succeeds.
            return null;
        } else {
            if (tmp.exists()) {
                // The file length is cast to int to become the record's size.
                return new UpgradeInfo(context, UpgradeInfo.UpgradeMethod.apk, apkPath, must, versionNumber, (int) tmp.length(), fileMd5);
            }
        }
        return null;
    }

    @Override
    public void run() {
        // Returning before the day marker is written lets the next connectivity change try again.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is the day of the month (1–31). For example, after a check on the 12th,
        // any later run on a 12th is skipped.
        int date = calendar.get(Calendar.DATE);
        int lastDate = ConfigLoader.getInstance().getInt("last_check_update", 0);
        if (date == lastDate) {
            return;
        }
        UpgradeInfo info = null;
        try {
            UpgradeCheckRequest request = new UpgradeCheckRequest(context);
            clientVersion = request.requestUpgrade();
            // A null reply or a missing key throws here, and the catch below prints it. No record
            // is saved, but the day is still recorded.
            JSONObject json = clientVersion.getJSONObject("ClientVersion");
            String downloadPath = json.getJSONObject("DownloadFile").getString("DownloadPath");
            String fileSize = json.getJSONObject("DownloadFile").getString("FileSize");
            String fileMd5 = json.getJSONObject("DownloadFile").getString("FileMD5");
            if (downloadPath != null) {
                downloadPath = downloadPath.trim();
            }
            if (NetworkUtils.isWifi(context)) {
                info = downloadUpdate(downloadPath, json);
            } else {
                boolean must = false;
                try {
                    must = "Y".equals(json.getString("IsMust")) ? true : false;
                } catch (Exception e) {
                }
                String versionNumber = json.getString("VersionNumber");
                File dest = new File(context.getFilesDir(), "upgrade");
                File apk = new File(dest, "update_" + versionNumber + ".apk");
                // Reuse needs three things: the file exists, its length equals FileSize, and its
                // MD5 equals FileMD5. For example, FileSize "1048576", a 1048576-byte file and a
                // matching digest give an apk record.
                if (apk.exists() && apk.length() == Long.parseLong(fileSize) && fileMd5.equals(FileDigest.md5Of(apk))) {
                    info = new UpgradeInfo(context, UpgradeInfo.UpgradeMethod.apk, apk.getAbsolutePath(), must, versionNumber, Integer.parseInt(fileSize), fileMd5);
                } else {
                    // Any stale or partial file is removed, and the record stores the server path
                    // for a later download. No download happens here.
                    apk.delete();
                    info = new UpgradeInfo(context, UpgradeInfo.UpgradeMethod.download, downloadPath, must, versionNumber, Integer.parseInt(fileSize), fileMd5);
                }
            }
            if (info != null) info.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try, so the day counts as checked even when the request or parsing
        // failed.
        ConfigLoader.getInstance().put("last_check_update", String.valueOf(date));
        ConfigLoader.getInstance().save();
    }

    public ConnectChangeCheckUpgrade(Intent intent, Context context) {
        super(intent, context);
    }

    /**
     * Passed to installPackage. It deletes the downloaded APK only on INSTALL_SUCCEEDED and keeps
     * it for any other return code.
     */
    class PackageInstallObserver extends IPackageInstallObserver.Stub {
        private File pkg;

        public PackageInstallObserver(File pkg) {
            this.pkg = pkg;
        }

        public void packageInstalled(String pkgName, int returnCode) {
            if (returnCode == PackageManager.INSTALL_SUCCEEDED) {
                pkg.delete();
            }
        }

    }

}
