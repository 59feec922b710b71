/*
 * Runs the upgrade flow inside a BaseActView that shows no body of its own. createBody reads the
 * package URL, MD5, size, version, method and cancel flag from the action extras. The constructor
 * then posts 10000 to UpgradeHandler, and the dialogs below choose between upgrading and
 * cancelling. startUpgrade starts UpgradeStartThread. downloadPackage blocks on network I/O, sends
 * progress as 40000 and a verified file as 60000, and reports any failure as 20000. installApk
 * passes the file to UpgradeFileThread. copyAndInstall copies it into the cache directory and
 * opens the system package installer.
 */
package com.evteria.sdk.ui.actlayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.evteria.basetool.io.IoUtils;

import com.evteria.game.sdk.FileDigest;
import com.evteria.g.sdk.alipay.PermissionUtil;
import com.evteria.g.sdk.entry.ScreenOrientation;
import com.evteria.g.sdk.service.UpgradeInfo.UpgradeMethod;
import com.evteria.game.sdk.ui.ActionTransfer.ActionResult;
import com.evteria.game.sdk.ui.ActionTransfer.DataAction;
import com.evteria.game.sdk.ui.BaseActView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ViewUpgrade extends BaseActView {

	private ProgressDialog progressDialog;

	String apkUrl; // 升级包下载地址
	String fileMd5; // 升级包md5
	boolean cancelable; // 是否可取消升级
	UpgradeMethod method; // 升级方式
	private String versionNumber; // 版本号
	/**
	 * Expected package size in bytes, from the "length" extra. It is used for the dialog's size
	 * text, the download percentage and the final size check. When the extra is missing it is 0.
	 * The percentage division then throws, and the catch turns that into 20000.
	 */
	int length;

	/**
	 * Every result from the download and install steps comes back through this handler as a
	 * numeric code.
	 */
	Handler handler = new UpgradeHandler(this);

	/**
	 * onResumeView wakes every thread waiting on this object, when one has been set.
	 */
	Object lock;

	public ViewUpgrade(Context context, Intent data) {
		super(context, data);

		// The first step is posted instead of run here, so it runs only after construction has
		// finished.
		handler.sendEmptyMessage(10000);
	}

	/**
	 * 更新下载进度
	 * 
	 * @param progress
	 */
	void updateProgress(int progress) {
		// Any exception from a dialog that can no longer be updated is swallowed, so a progress
		// update never interrupts the download.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.setProgress(progress);
			}
		} catch (Exception e) {
		}
	}

	void onDialogCancel() {
		dismissProgressDialog();

		// Cancelling an optional upgrade reports ACTION_CANCEL with -12. Cancelling a required one
		// reports ACTION_FAIL with -18003. Both paths then finish the activity.
		if (cancelable) {
			finishWithResult(ActionResult.ACTION_CANCEL, -12);
		} else {
			// 不可取消的升级被取消，登录失败
			finishWithResult(ActionResult.ACTION_FAIL, -18003);
		}

		finishActivity(getContext());
	}

	/**
	 * 安装升级包
	 * 
	 * @param apkPathFile
	 */
	void installApk(File apkPathFile) {
		dismissProgressDialog();
		// Installation continues on UpgradeFileThread, after the progress dialog has been closed.
		UpgradeFileThread secondThread = new UpgradeFileThread(this,
				apkPathFile);
		secondThread.start();
	}

	/**
	 * Copies source in 1 KB chunks into the app cache directory under the same name, and sets mode
	 * 644 on the copy. It then opens the copy with ACTION_VIEW as a package archive in a new task.
	 * The result is true only if every step, including starting the activity, ran without an
	 * exception. Any failure is printed and gives false.
	 */
	boolean copyAndInstall(Context context, File source) {
		boolean success = false;
		File desFile = new File(context.getCacheDir(), source.getName());
		try (FileInputStream input = new FileInputStream(source); FileOutputStream output = new FileOutputStream(desFile)) {
			byte[] buffer = new byte[1024];
			int size = -1;
			while ((size = input.read(buffer)) != -1) {
				output.write(buffer, 0, size);
			}
			// Closing here makes the copy complete on disk before chmod and the installer see it.
			// The try-with-resources close that follows has nothing left to do.
			output.close();
			input.close();
			
			// Mode 644 makes the copy readable to other apps, which the installer needs to open a
			// file in this app's cache.
			PermissionUtil.chmod("644", desFile.getAbsolutePath());
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The URI points at the cached copy, not at source.
			intent.setDataAndType(Uri.parse("file://" + desFile.getAbsolutePath()), 
					"application/vnd.android.package-archive");
			context.startActivity(intent);

			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}

	/**
	 * 更新升级需要，并且可取消
	 */
	final void showUpgradeDialog() {

		// The bytes are first cut down to whole KB. For example, 3,500,000 bytes gives 3417 KB.
		// That is at least 1024, so the text shows "3.34MB". Under 1024 bytes the text is "0KB".
		int numLength = length / 1024;
		String lengthText = "";
		if (numLength < 1024) {
			lengthText = numLength + "KB";
		} else {
			lengthText = String.format("%.2f", (numLength / 1024.0)) + "MB";
		}

		// The positive button carries the cancel label, "下次再说" when the upgrade is optional, and
		// goes to UpgradeCancelListener. The negative button starts the upgrade.
		String negative = "取消";
		if (cancelable) {
			negative = "下次再说";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
		// Not cancelable, so only one of the two buttons closes the dialog; back and outside
		// touches do nothing.
		builder.setCancelable(false);
		builder.setMessage("星云游戏平台服务框架有新版本，请升级？(升级包大小:" + lengthText
				+ ")");
		builder.setPositiveButton(negative, new UpgradeCancelListener(this));
		builder.setNegativeButton("立即升级", new UpgradeNowListener(this));
		builder.show();
	}

	/**
	 * 必须升级才能完成登录
	 */
	final void showMustUpgradeDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("请先升级成最新版才能完成登录");
		// Uses UpgradeLaterListener and UpgradeRetryListener, different listeners from those of
		// the optional dialog.
		builder.setPositiveButton("取消", new UpgradeLaterListener(this));
		builder.setNegativeButton("升级", new UpgradeRetryListener(this));
		builder.show();
	}

	/**
	 * 开始升级
	 */
	final void startUpgrade() {
		// 下载方式时展示进度条
		if (method == UpgradeMethod.download) {
			showProgressDialog();
		}

		// The worker starts for every method. Methods other than download run without a progress
		// dialog.
		UpgradeStartThread startThread = new UpgradeStartThread(this);
		startThread.start();
	}

	/**
	 * 下载升级包，并校验长度和MD5
	 */
	final void downloadPackage() {

		// The package lives at upgrade/update_<versionNumber>.apk in the app's files directory, so
		// a file for the same version is reused on the next run.
		File folder = new File(context.getFilesDir(), "upgrade");
		File targetApk = new File(folder, "update_" + versionNumber + ".apk");
		
		// If the folder is missing and can't be created, the failure is reported before anything
		// is downloaded.
		if (!folder.exists() && !folder.mkdirs()) {
			handler.sendEmptyMessage(20000);
			return;
		}
		
		// 检查本地是否已经下载过升级包
		if (targetApk.exists()) {
			// 已下载过：交给安装，由 UpgradeFileThread 再校验长度和MD5
			handler.sendMessage(handler.obtainMessage(60000, targetApk.toString()));
			return;
		}
		
		// 删除老升级包
		File[] files = folder.listFiles();
		// targetApk does not exist at this point, so every file here belongs to another version,
		// and all are removed. Failed deletes are ignored.
		if (files != null && files.length > 0) {
			for (File file : files) {
				file.delete();
			}
		}

		HttpClient client = IoUtils.createHttpClient();
		HttpGet request = new HttpGet(apkUrl);
		
		try {
			HttpResponse response = client.execute(request);
			// Any status other than 200 counts as a failure and is reported before a file is
			// created.
			if (response.getStatusLine().getStatusCode() != 200) {
				handler.sendEmptyMessage(20000);
				return;
			}

			try (InputStream input = response.getEntity().getContent(); FileOutputStream output = new FileOutputStream(targetApk)) {
				byte[] data = new byte[128];
				int size = -1;
				int count = 0;
				int preProgress = 0;
				while ((size = input.read(data)) != -1) {
					count += size;
					// The long multiply avoids int overflow. For example, 700,000 of 1,400,000
					// bytes gives 50. A message goes out only after a rise of more than 5 points,
					// so the steps run 6, 12 and so on up to 96. 100 is never sent; the dialog is
					// dismissed instead.
					int progress = (int) (count * 100L / length);
					// 超过5%展示
					if (progress - preProgress > 5) {
						preProgress = progress;
						handler.sendMessage(handler.obtainMessage(
								40000, progress));
					}

					output.write(data, 0, size);
				}
			}

			// The dialog is closed whether or not the checks below pass.
			dismissProgressDialog();

			// MD5和长度全部匹配才能安装
			if (targetApk.length() == Long.parseLong(length + "")
				&& fileMd5.equals(FileDigest.md5Of(targetApk))) {
				// 下载完成，启动安装
				handler.sendMessage(handler
						.obtainMessage(60000,
								targetApk.toString()));
			} else {
				// On a size or MD5 mismatch the file is deleted, so the next attempt downloads it
				// again instead of reusing it.
				targetApk.delete();
				handler.sendEmptyMessage(20000);
			}
		} catch (Exception e) {
			// 删除升级包
			if (method == UpgradeMethod.download) {
				// On any exception, the partial file is removed only for the download method. The
				// failure is reported in every case.
				targetApk.delete();
			}

			handler.sendEmptyMessage(20000);
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigChanged(Configuration newConfig) {
	}

	@Override
	protected RelativeLayout.LayoutParams createContentParams() {
		// 半透明效果
		contentLayout.setBackgroundColor(0x50000000);

		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void buildTitleBar() {

	}

	@Override
	protected View createBody() {

		// Horizontal apps lock the activity to landscape before the body is built.
		if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
			((Activity) getContext())
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		DataAction action = getActionRequest();
		apkUrl = action.extras.getString("apk");
		// cancelAble defaults to true when the extra is absent.
		cancelable = action.extras.getBoolean("cancelAble", true);
		// Enum.valueOf throws if "method" is missing or names no UpgradeMethod constant.
		method = UpgradeMethod.valueOf(action.extras.getString("method"));
		versionNumber = action.extras.getString("VersionNumber");
		length = action.extras.getInt("length");
		fileMd5 = action.extras.getString("FileMD5");

		// The body is an empty full-screen layout, so all visible UI comes from the dialogs.
		RelativeLayout rLayout = new RelativeLayout(getContext());

		rLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		return rLayout;
	}

	@Override
	protected void onResumeView() {

		// When lock is null, resuming wakes nothing.
		if (lock != null) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// No key is reported as handled here, not even back.
		return false;
	}
	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// The dialog is built and shown only on the first call. After it has been dismissed the
		// object remains, so later calls show nothing.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setTitle("正在下载");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setMax(100);
			progressDialog.show();
		}
	}

	/**
	 * 取消进度框
	 */
	private void dismissProgressDialog() {
		// Exceptions raised while dismissing are swallowed, so callers never see them.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
