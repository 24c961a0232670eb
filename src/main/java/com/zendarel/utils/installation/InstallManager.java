/*
 * Tracks app downloads started from ad content, from the first confirmation prompt to the install,
 * and sends each stage to lists of monitoring URLs. One lazily created singleton keeps a static
 * list of DownInfo records. startDownloadAd and startDownloadGdtAd resolve the link through
 * RedirectRequest, add the record, start the DownloadController task and report download-start
 * URLs. DownloadController then calls downloadStatusChanged, which marks finished records with
 * status 1 and schedules the package receiver to unregister after a quiet minute. The
 * package-added receiver marks records with status 2 and reports install success. setContext must
 * run before any method that uses mContext, and setParams must run before parseGdtUrl.
 */
package com.zendarel.utils.installation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zendarel.param.AdParam;
import com.zendarel.param.RequestData;
import com.zendarel.utils.AutoUpdateDialog;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.DiaglogConfirmListener;
import com.zendarel.utils.FindResource;
import com.zendarel.utils.Logger;
import com.zendarel.utils.MonitorUtil;
import com.zendarel.utils.download.business.impl.DownloadController;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.redirect.RedirectListener;
import com.zendarel.utils.redirect.RedirectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives DownloadController callbacks because setContext registers this instance under the key
 * "Ad_Android_SDK".
 */
public class InstallManager implements DownloadController.OnDownloadStateListener {

	private static final String TAG = "InstallManager";

	/**
	 * Runs on the "download" HandlerThread started in the constructor, and only acts on
	 * MESSAGE_EXPIRED, which unregisters the package receiver.
	 */
	private Handler mHandler;
	private HandlerThread mHandlerThread;
	/**
	 * Application context, taken from the first Activity given to setContext and never replaced
	 * afterwards.
	 */
	private Context mContext;

	private final int MESSAGE_EXPIRED = 0;
	/**
	 * 1000 * 60 = 60000 ms of quiet after the last finished download before the receiver is
	 * unregistered.
	 */
	private final static int EXPIRED_TIME = 1000 * 60;

	private AdParam mParams;

	/**
	 * Static, so records outlive the Activity. status 1 means the download finished and the
	 * install is awaited, and 2 means install success was reported. Any other value still counts
	 * as pending in hasPendingInstall.
	 */
	private static ArrayList<DownInfo> mInfo = new ArrayList<DownInfo>();

	/**
	 * Invoked only when the user accepts the "confirm download" prompt built by createDiag.
	 */
	public interface alertCallback {
		public void onPositive();
	}

	/**
	 * Invoked at once on wifi, or after the user accepts the non-wifi prompt in showNetAlert.
	 */
	public interface WifiAlertCallback {
		public void onPositive();
	}

	/**
	 * The last Activity passed to setContext. parseGdtUrl shows its dialogs on this Activity, not
	 * on its own argument.
	 */
	private Activity mActivity;

	private static InstallManager mInstance;

	/**
	 * The listener fires once: both dialog helpers set it back to null after the first confirm or
	 * cancel they report.
	 */
	public static void setDiaglogListener(DiaglogConfirmListener l) {
		mDiaglogConfirmListener = l;
	}

	/**
	 * Returns null until createInstallManager has run.
	 */
	public static InstallManager getInstance() {
		return mInstance;
	}

	/**
	 * Synchronized so that only one instance, and with it only one HandlerThread, is ever created.
	 */
	public static synchronized InstallManager createInstallManager() {
		if (mInstance == null) {
			mInstance = new InstallManager();
		}
		return mInstance;
	}

	private static DiaglogConfirmListener mDiaglogConfirmListener;

	/**
	 * Private, so createInstallManager is the only way to build the instance, and building it
	 * starts the handler thread.
	 */
	private InstallManager() {
		createHandler();
	}

	// 接收到安装完成时间后，如果此时包列表存在该包名，认定安装完成，上报安装完成
	private final BroadcastReceiver apkInstallListener = new BroadcastReceiver() {
		// Only records with status 1 take part. A record is marked 2 and reported when the added
		// package's data string contains its package name. Records carrying the "noPackage"
		// placeholder are marked installed by any package-added event.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				Logger.d("Ad_Android_SDK", "有应用被add" + intent.getDataString());
				// The receiver unregisters on a package-added event once no tracked download is
				// still waiting for its install to be seen.
				for (DownInfo info : mInfo) {
					if (info.status == 1) {
						Logger.d("Ad_Android_SDK", info.package_name);
						Logger.d("Ad_Android_SDK", intent.getDataString());
						// The data string arrives as "package:<name>". The test is a substring
						// match, so a tracked "com.a" also matches an added "com.ab".
						if (intent.getDataString().contains(info.package_name)) {
							info.status = 2;
							// Flagged URL lists are reported with their flags removed by
							// GDTAdUtil. Other lists are reported unchanged.
							if (GDTAdUtil.haveGDTFlag(info.url_install_success)) {
								report(GDTAdUtil
										.removeGDTFlags(info.url_install_success));
							} else {
								report(info.url_install_success);
							}
						} else {
							if (info.package_name.equals("noPackage")) {
								info.status = 2;
								if (GDTAdUtil
										.haveGDTFlag(info.url_install_success)) {
									report(GDTAdUtil
											.removeGDTFlags(info.url_install_success));
								} else {
									report(info.url_install_success);
								}
							}
						}
						Logger.d("Ad_Android_SDK", "安装监控");
					}
				}
				if (!hasPendingInstall()) {
					unregisterBroadcast();
				}

			}
		}
	};

	/**
	 * Returns true as soon as one record is not yet at status 2, and false for an empty list.
	 */
	private boolean hasPendingInstall() {
		for (DownInfo info : mInfo) {
			if (info.status != 2) {
				return true;
			}
		}
		return false;
	}

	private InstallPrecent mInstallPrecent;

	public void setInstallPrecent(InstallPrecent i) {
		mInstallPrecent = i;
	}

	/**
	 * Casts the argument to Activity, so a non-Activity context throws ClassCastException. The
	 * download listener is re-added on every call.
	 */
	public void setContext(Context mContext) {
		this.mActivity = (Activity) mContext;
		if (this.mContext == null) {
			this.mContext = mContext.getApplicationContext();
		}
		DownloadController.getController(this.mContext)
				.addDownloadStateListener("Ad_Android_SDK", this);
	}

	private void createHandler() {
		mHandlerThread = new HandlerThread("download");
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_EXPIRED:
					try {
						// Calling unregisterReceiver on a receiver that is not registered throws
						// IllegalArgumentException. That happens when the receiver already
						// unregistered itself, and the catch only logs it.
						unregisterBroadcast();
						Logger.d("Ad_Android_SDK", "移除广播 end");
					} catch (Exception e) {
						CatchLog.sendLog(1, TAG + e.getMessage(),null);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	public void setParams(AdParam params) {
		this.mParams = params;
	}

	/**
	 * Requires mContext to be set. The "package" data scheme is needed because package-added
	 * intents carry package: data, and a filter without a scheme does not match them.
	 */
	public void registerBroadcast() {
		try {
			IntentFilter insIntentFilter = new IntentFilter(
					Intent.ACTION_MEDIA_MOUNTED);
			insIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			insIntentFilter.addDataScheme("package");
			mContext.registerReceiver(apkInstallListener, insIntentFilter);
			Logger.d("Ad_Android_SDK", "注册广播");
			Logger.writeLog(mContext, "注册广播", 2);
		} catch (Exception e) {
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
		}

	}

	public void unregisterBroadcast() {
		try {
			mContext.unregisterReceiver(apkInstallListener);
			Logger.d("Ad_Android_SDK", "注销广播");
		} catch (Exception e) {
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
		}

	}

	/**
	 * get download info based on url
	 * 
	 * @param url
	 */
	public DownloadInfo getDownloadInfo(String url) {
		return DownloadController.getController(mContext).queryDownloadTask(
				url);
	}

	/**
	 * Returns -1 when DownloadController has no task for the URL, otherwise the task's own status
	 * code.
	 */
	public int getDownloadStatus(String url) {
		DownloadInfo downloadInfo = getDownloadInfo(url);
		if (null != downloadInfo) {
			return downloadInfo.getStatus();
		} else {
			return -1;
		}
	}

	/**
	 * 暂停或停止当前的下载
	 * 
	 * @param url
	 */
	public void stopDownloadAd(String url) {
		// Iterates over an array snapshot, so removing from mInfo inside the loop cannot break the
		// iteration. Every record whose redirected or original URL equals the argument is dropped
		// and its task stopped.
		Object[] lists = mInfo.toArray();
		int length = lists.length;
		for (int i = 0; i < length; i++) {
			DownInfo info = (DownInfo) lists[i];
			if (null != info) {
				if ((!TextUtils.isEmpty(info.oldUrl) && url.equals(info.oldUrl))
						|| (!TextUtils.isEmpty(info.url) && url.equals(info.url))) {
					mInfo.remove(info);
					DownloadController.getController(mContext).stopDownloadApp(
							info.title, info.url);
				}
			}
		}
	}

	@Override
	public void downloadError(int errorCode, Intent intent) {
		Logger.d("Ad_Android_SDK", "downloadError " + " errorCode = " + errorCode);
	}

	@Override
	public void downloadStatusChanged(Intent intent) {
		if (intent != null) {
			String url = intent.getStringExtra("url");
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)
					&& action.equals("com.zendarel.download.finished")) {
				Logger.d("Ad_Android_SDK", "download finished");
				for (DownInfo info : mInfo) {
					// Every record whose redirected URL equals the intent's "url" extra moves to
					// status 1 and sends its download-success and install-start reports. The
					// progress callback is then given 100.
					if (url.equals(info.url)) {
						info.status = 1;
						report(info.url_download_success);
						report(info.url_install_start);
						if (mInstallPrecent != null) {
							mInstallPrecent.getPrecent(100);
						}
						Logger.d("Ad_Android_SDK", "下载完成监控");
						Logger.writeLog(mContext, "监控：下载完成",
								2);
					}
				}

				Logger.d("Ad_Android_SDK", "移除广播 start");
				// Each finished download cancels the pending unregister and
				// restarts the window, so the receiver stays registered until 60000 ms pass with
				// no further finish.
				mHandler.removeMessages(MESSAGE_EXPIRED);
				mHandler.sendEmptyMessageDelayed(MESSAGE_EXPIRED, EXPIRED_TIME);
			}
			if (!TextUtils.isEmpty(action)
					&& action.equals("com.zendarel.download.running")) {
				// Defaults to 0 when the intent carries no percentage extra.
				int precent = intent.getIntExtra(
						"download_percent", 0);
				if (mInstallPrecent != null) {
					Logger.e_dev("Ad_Android_SDK", "下载进度为：" + precent + "%");
					mInstallPrecent.getPrecent(precent);
				}
			}

		}
	}

	@Override
	public void installStatusChanged(Intent intent) {
	}

	/**
	 * Synchronized on the instance, so reports from the receiver, the download callbacks and the
	 * redirect listeners run one list at a time.
	 */
	private synchronized void report(JSONArray objs) {
		sendMonitor(objs);
	}

	/**
	 * Each array element is read as a string and passed to MonitorUtil. An element that cannot be
	 * read is logged and skipped, and a null array (for example a missing JSON key) only logs.
	 */
	protected void sendMonitor(JSONArray objs) {
		if (objs != null) {
			int len = objs.length();
			for (int i = 0; i < len; i++) {
				try {
					String urlString = objs.getString(i);
					MonitorUtil.startMonitorRequest(urlString, null);
					Logger.e("Ad_Android_SDK", "report url: " + urlString);
				} catch (JSONException e) {
					CatchLog.sendLog(1, TAG + e.getMessage(), null);
				}
			}
		} else {
			Logger.d("Ad_Android_SDK", "sendMonitor: no valid url");
		}
	}

	/**
	 * Does nothing when the URL is not valid or activity is null. With downloadAlert the user
	 * always confirms first. Without it, showNetAlert starts at once on wifi and asks only
	 * otherwise.
	 */
	public void downloadAd(final Activity activity, final DownInfo info,
			boolean downloadAlert, final boolean specialDownload) {
		if (URLUtil.isValidUrl(info.url) && activity != null) {
			if (downloadAlert) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						createDiag(activity, new alertCallback() {
							@Override
							public void onPositive() {
								startDownloadAd(activity, info, specialDownload);
							}
						});
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showNetAlert(activity, new WifiAlertCallback() {
							@Override
							public void onPositive() {
								startDownloadAd(activity, info, specialDownload);
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Records count as equal when their original URLs match, and the search stops at the first
	 * match.
	 */
	public boolean containsDownInfo(DownInfo info) {
		for (DownInfo temp : mInfo) {
			if (temp.oldUrl.equals(info.oldUrl)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The redirect is resolved asynchronously. onBack receives the final URL and the original one,
	 * and onError only logs, so nothing is tracked or started on failure. setContext runs before
	 * the download starts so that its finished event reaches this listener, which is why context
	 * must be an Activity.
	 */
	public synchronized void startDownloadAd(final Context context,
			final DownInfo downInfo, boolean specialDownload) {
		RedirectListener l = new RedirectListener() {
			@Override
			public void onError(String msg) {
				Logger.e_dev("Ad_Android_SDK", msg);
			}

			@Override
			public void onBack(String url, String url1) {
				downInfo.url = url;
				downInfo.oldUrl = url1;
				downInfo.title = "正在下载";
				if (!containsDownInfo(downInfo)) {
					mInfo.add(downInfo);
				}
				setContext(context);
				DownloadController.getController(context).startDownloadApp(
						downInfo);
				report(downInfo.url_download_start);
				Logger.e("Ad_Android_SDK", "下载地址：" + downInfo.url);
				Logger.d("Ad_Android_SDK", "开始下载监控");
			}
		};
		new RedirectRequest(l, downInfo.url, specialDownload).startRequest();
	}

	/**
	 * Boolean.parseBoolean gives false for a null or missing "download_alert" value, so the wifi
	 * check is the default path. The dialog is shown on mActivity from setContext, while activity
	 * is used only to reach the UI thread.
	 */
	public synchronized void parseGdtUrl(final Activity activity,
			final String content, final boolean specialDownload) {
		if (!TextUtils.isEmpty(content) && activity != null) {
			if (Boolean.parseBoolean(mParams.getParameter("download_alert"))) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						createDiag(mActivity, new alertCallback() {
							@Override
							public void onPositive() {
								startDownloadGdtAd(content, specialDownload);
							}
						});
					}
				});
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showNetAlert(mActivity, new WifiAlertCallback() {
							@Override
							public void onPositive() {
								startDownloadGdtAd(content, specialDownload);
							}
						});
					}
				});
			}
		}
	}

	/**
	 * The package receiver is registered before the JSON is parsed, even when parsing fails or the
	 * URL is empty. content must be a JSON object. A missing "package_name" becomes "noPackage",
	 * and a missing URL list stays null, which sendMonitor tolerates.
	 */
	public synchronized void startDownloadGdtAd(String content,
			final boolean specialDownload) {
		try {
			Logger.writeLog(mContext, "start download ad", 2);
			registerBroadcast();
			final JSONObject json = new JSONObject(content);
			String url = json.optString("url");
			if (TextUtils.isEmpty(url)) {
				Logger.e_dev("Ad_Android_SDK", "下载地址为空");
				return;
			}

			RedirectListener l = new RedirectListener() {
				@Override
				public void onError(String msg) {
					Logger.e_dev("Ad_Android_SDK", msg);
				}

				@Override
				public void onBack(String url, String url1) {
					// Builds a fresh record from the JSON for each redirect result, so its status
					// starts at DownInfo's default and later events decide its stage.
					DownInfo info = new DownInfo();
					info.url = url;
					info.oldUrl = url1;
					info.package_name = json.optString("package_name",
							"noPackage");
					info.url_download_start = json
							.optJSONArray("url_download_start");
					info.url_download_success = json
							.optJSONArray("url_download_success");
					info.url_install_success = json
							.optJSONArray("url_install_success");
					info.url_install_start = json
							.optJSONArray("url_install_start");
					info.title = "正在下载";
					if (!containsDownInfo(info)) {
						mInfo.add(info);
					}
					DownloadController.getController(mContext).startDownloadApp(
							info);
					report(info.url_download_start);
					Logger.e("Ad_Android_SDK", "下载地址：" + info.url);
					Logger.d("Ad_Android_SDK", "开始下载监控");
					Logger.writeLog(mContext, "监控：开始下载", 2);
				}
			};
			new RedirectRequest(l, url, specialDownload).startRequest();

		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e_dev("Ad_Android_SDK", "下载数据异常");
			CatchLog.sendLog(1, TAG + e.getMessage(),null);
		}
	}

	/**
	 * A network type of "2" is treated as wifi, and the callback runs without a prompt. Otherwise
	 * the custom "miguad_diag_layout" dialog is used when its resource id is positive, and a plain
	 * AlertDialog with fixed text when it is not.
	 */
	public static void showNetAlert(final Activity context,
			final WifiAlertCallback callback) {
		try {
			if (RequestData.getNetType(context).equals("2")) { // #wifi
				callback.onPositive();
			} else {
				int id = FindResource
						.getIdByName(context.getApplicationContext(), "layout",
								"miguad_diag_layout");
				if (id > 0) {
					final AutoUpdateDialog.Builder builder = new AutoUpdateDialog.Builder(
							context);
					builder.setMessage(
							context.getString(FindResource.getIdByName(
									context.getApplicationContext(), "string",
									"miguad_wifiAlertTitle")))
							.setNegativeButton(
									context.getString(FindResource.getIdByName(
											context.getApplicationContext(),
											"string",
											"miguad_updateCancelButton")),
									new DialogInterface.OnClickListener() {
										// This cancel button only dismisses the dialog, so
										// mDiaglogConfirmListener is neither notified nor cleared.
										public void onClick(
												final DialogInterface dialog,
												final int which) {
											dialog.dismiss();
										}
									})
							.setPositiveButton(
									context.getString(FindResource.getIdByName(
											context.getApplicationContext(),
											"string",
											"miguad_updateConfirmButton")),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												final DialogInterface dialog,
												int which) {
											// The download callback runs before the confirm
											// listener is notified and cleared.
											if (which == DialogInterface.BUTTON_POSITIVE) {
												callback.onPositive();
												if (mDiaglogConfirmListener != null) {
													mDiaglogConfirmListener
															.onConfirm();
													mDiaglogConfirmListener = null;
												}
											} else if (which == DialogInterface.BUTTON_NEGATIVE) {
												if (mDiaglogConfirmListener != null) {
													mDiaglogConfirmListener
															.onCancel();
													mDiaglogConfirmListener = null;
												}
											}
											dialog.dismiss();
										}
									});
					final Dialog alert = builder.create();
					// The dialog cannot be dismissed by a tap outside it, so the user has to press
					// one of its buttons.
					alert.setCanceledOnTouchOutside(false);
					alert.show();
				} else {
					// Fallback used when the layout resource is not found. Both of its buttons
					// notify the one-shot listener.
					new AlertDialog.Builder(context)
							.setMessage("当前为非wifi环境，是否继续下载？")
							.setPositiveButton("下载",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int whichButton) {
											callback.onPositive();
											if (mDiaglogConfirmListener != null) {
												mDiaglogConfirmListener
														.onConfirm();
												mDiaglogConfirmListener = null;
											}
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int whichButton) {
											if (mDiaglogConfirmListener != null) {
												mDiaglogConfirmListener
														.onCancel();
												mDiaglogConfirmListener = null;
											}
										}
									}).show()
							.setCanceledOnTouchOutside(false);
				}
			}
		} catch (final Exception e) {
			// Any failure while building or showing the dialog is logged, and the download is
			// neither started nor reported.
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
			e.printStackTrace();
		}

	}

	/**
	 * Same dialog structure as showNetAlert, but without a network check, so the user is always
	 * asked. The context must be non-null because getApplicationContext is called on it.
	 */
	private static void createDiag(final Activity context,
			final alertCallback callback) {
		try {
			if (context == null) {
				Logger.e("Ad_Android_SDK", "context null");
			}
			int id = FindResource.getIdByName(context.getApplicationContext(),
					"layout", "miguad_diag_layout");
			if (id > 0) {
				final AutoUpdateDialog.Builder builder = new AutoUpdateDialog.Builder(
						context);
				builder.setMessage(
						context.getString(FindResource.getIdByName(
								context.getApplicationContext(), "string",
								"miguad_updateTitle")))
						.setNegativeButton(
								context.getString(FindResource.getIdByName(
										context.getApplicationContext(),
										"string",
										"miguad_updateCancelButton")),
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int which) {
										// Dismisses only, and mDiaglogConfirmListener stays set
										// for the next dialog.
										dialog.dismiss();
									}
								})
						.setPositiveButton(
								context.getString(FindResource.getIdByName(
										context.getApplicationContext(),
										"string",
										"miguad_updateConfirmButton")),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											final DialogInterface dialog,
											int which) {
										if (which == DialogInterface.BUTTON_POSITIVE) {
											callback.onPositive();
											if (mDiaglogConfirmListener != null) {
												mDiaglogConfirmListener
														.onConfirm();
												mDiaglogConfirmListener = null;
											}
										} else if (which == DialogInterface.BUTTON_NEGATIVE) {
											if (mDiaglogConfirmListener != null) {
												mDiaglogConfirmListener
														.onCancel();
												mDiaglogConfirmListener = null;
											}
										}
										dialog.dismiss();
									}
								});
				final Dialog alert = builder.create();
				alert.setCanceledOnTouchOutside(false);
				alert.show();
			} else {
				// The fallback dialog's cancel button notifies onCancel, unlike the cancel button
				// of the custom layout.
				AlertDialog alert = new AlertDialog.Builder(context)
						.setMessage("确认下载？")
						.setPositiveButton("下载",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int whichButton) {
										callback.onPositive();
										if (mDiaglogConfirmListener != null) {
											mDiaglogConfirmListener.onConfirm();
											mDiaglogConfirmListener = null;
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											final DialogInterface dialog,
											final int whichButton) {
										if (mDiaglogConfirmListener != null) {
											mDiaglogConfirmListener.onCancel();
											mDiaglogConfirmListener = null;
										}
									}
								}).create();
				alert.setCanceledOnTouchOutside(false);
				alert.show();
			}
		} catch (final Exception e) {
			CatchLog.sendLog(1, TAG + e.getMessage(), null);
		}
	}
}
