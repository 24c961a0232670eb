/*
 * Looks up an Android resource id from a type and name at run time by reflecting on the app's
 * generated R class, returning 0 when the type or name is not found.
 */
package com.zendarel.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class FindResource {

	/**
	 * 根据资源类型和资源名称获取资源id
	 * 
	 * @param context
	 * @param resType
	 * @param resName
	 * @return
	 */
	public static int getIdByName(Context context, String resType, String resName) {
		String packageName = context.getPackageName();

		int resId;
		try {
			Class<?>[] innerClasses = Class.forName(packageName + ".R").getClasses();
			Class<?> resClass = null;
			for (int i = 0; i < innerClasses.length; i++) {
				Class<?> innerClass = innerClasses[i];
				// Inner class names look like "com.example.R$drawable"; the part after "$", e.g.
				// "drawable", is compared with resType.
				if (innerClasses[i].getName().split("\\$")[1].equals(resType)) {
					resClass = innerClass;
					break;
				}
			}
			resId = 0;
			if (resClass != null) {
				Field resField = resClass.getField(resName);
				// The field is static, so the object passed to getInt is not used to read it.
				resId = resField.getInt(resClass);
			}
			return resId;
		} catch (ClassNotFoundException e) {
			CatchLog.sendLog(1, e.getMessage(), null);
		} catch (IllegalArgumentException e) {
			CatchLog.sendLog(1, e.getMessage(), null);
		} catch (SecurityException e) {
			CatchLog.sendLog(1, e.getMessage(), null);
		} catch (IllegalAccessException e) {
			CatchLog.sendLog(1, e.getMessage(), null);
		} catch (NoSuchFieldException e) {
			CatchLog.sendLog(1, e.getMessage(), null);
		}
		// Any caught reflection failure is logged and gives 0.
		return 0;

	}

}
