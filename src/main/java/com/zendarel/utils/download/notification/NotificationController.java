/*
 * Wraps the system NotificationManager as one shared instance and maps each tag and long id pair
 * to an int notification id, so callers post and cancel by tag and id. That map is the shared
 * state: postNotification reuses or creates a mapping, and cancelNotification looks it up before
 * removing it. It also measures the default title and content text colours once by inflating a
 * sample notification and reading its text views.
 */
package com.zendarel.utils.download.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendarel.utils.CatchLog;

import java.util.HashMap;
import java.util.Random;

public class NotificationController {

	private static final String TAG = "NotificationController"; 

	/**
	 * Set by the first newInstance call; getInstance returns null until then.
	 */
	private static NotificationController mInstance;

	private Context mContext;

	private Random mRandom;

	private HashMap<String, Integer> mNotificationMap;

	private NotificationManager mNotificationManager;

	private int mDefTitleColor;
	private int mDefContentColor;

	private boolean mGetTitleColor;

	private final String TEST_NOTIFICATION_TITLE = "TEST_TITLE";
	private final String TEST_NOTIFICATION_CONTENT = "TEST_CONTENT";
	public final int UNKNOW_COLOR = 0x0;

	private NotificationController(Context context) {
		mContext = context;
		mRandom = new Random();
		mNotificationMap = new HashMap<String, Integer>();
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Later calls return the first instance and ignore their context.
	 */
	public static NotificationController newInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NotificationController(context);
		}
		return mInstance;
	}

	public static NotificationController getInstance() {
		return mInstance;
	}

	/**
	 * 根据 tag 和 id 生成唯一的通知 id，已生成的直接复用
	 */
	public int generateId(String tag, long id) {

		int notificationId;
		// String key from tag and id, e.g. tag DownloadNotification with id 1003 gives
		// DownloadNotification1003.
		String notificationMapKey = tag + id;
		Integer tempId = mNotificationMap.get(notificationMapKey);

		if (tempId == null) {

			// Tries the id itself first, cast to int so only its low 32 bits remain; if another
			// key already holds that value, random ints are drawn until a free one is found.
			notificationId = (int) id;

			while (mNotificationMap.containsValue(notificationId)) {
				notificationId = mRandom.nextInt();
			}
			mNotificationMap.put(notificationMapKey, notificationId);
		} else {
			notificationId = tempId;
		}

		return notificationId;
	}

	public boolean isEmpty() {
		if (mNotificationMap == null) {
			return true;
		}
		return mNotificationMap.isEmpty();
	}

	public void removeNotificationId(String tag, long id) {
		String notificationMapKey = tag + id;
		mNotificationMap.remove(notificationMapKey);
	}

	public void removeAllNotificationId() {
		mNotificationMap.clear();
	}

	public void postNotification(String tag, long id,
			Notification notification) {
		try {
			// Any exception from the manager is printed and not passed on to callers.
			mNotificationManager.notify(generateId(tag, id), notification);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelNotification(String tag, long id) {
		// The mapped id is looked up before the mapping is dropped, so the posted id is cancelled;
		// an unmapped key cancels (int) id unless another key holds it.
		int notificationId = generateId(tag, id);
		removeNotificationId(tag, id);
		mNotificationManager.cancel(notificationId);
	}

	public void cancelAllNotifications() {
		removeAllNotificationId();
		mNotificationManager.cancelAll();
	}

	public int getDefNotificationTitleColor() {
		// The sample is measured once; the flag is set even when measuring fails, and both colours
		// then stay at 0 (UNKNOW_COLOR).
		if (false == mGetTitleColor) {
			getNotificationColor();
			mGetTitleColor = true;
		}

		return mDefTitleColor;	
	}

	public int getDefNotificationContentColor() {
		if (false == mGetTitleColor) {
			getNotificationColor();
			mGetTitleColor = true;
		}

		return mDefContentColor;
	}

	private void getNotificationColor(){
		try{
			Notification notification = new Notification.Builder(mContext)
				.setContentTitle(TEST_NOTIFICATION_TITLE)
				.setContentText(TEST_NOTIFICATION_CONTENT).build();
			LinearLayout group = new LinearLayout(mContext);
			// Inflates the sample layout into a throwaway LinearLayout so its text views can be
			// read.
			ViewGroup localView = (ViewGroup) notification.contentView.apply(mContext, group);
			getTextColor(localView);
		} catch (Exception e) {
			// Any exception is logged through CatchLog and the colours keep their prior values.
			CatchLog.sendLog(1,  TAG+ e.getMessage(), null);
		}
	}

	private void getTextColor(ViewGroup group){
		// Depth-first over the tree: text views are matched against the sample strings, and nested
		// groups are searched recursively.
		for(int i = 0 ; i<group.getChildCount(); i++){
			if(group.getChildAt(i) instanceof TextView){
				TextView testTV = (TextView) group.getChildAt(i);
				String tv = testTV.getText().toString();
				if(TEST_NOTIFICATION_TITLE.equals(tv)){
					mDefTitleColor = testTV.getTextColors().getDefaultColor();
				}else if(TEST_NOTIFICATION_CONTENT.equals(tv)){
					mDefContentColor = testTV.getTextColors().getDefaultColor();
				}
			}else if(group.getChildAt(i) instanceof ViewGroup) {
				getTextColor((ViewGroup)group.getChildAt(i));
			}
		}
	}
}
