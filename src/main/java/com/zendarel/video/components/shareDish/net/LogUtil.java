/*
 * Writes HTTP debug messages to the "MGSV-Http" java.util.logging logger at INFO level, only after
 * enableLog(true); logging starts off.
 */
package com.zendarel.video.components.shareDish.net;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogUtil {
	private static Logger log = Logger.getLogger("MGSV-Http");;
	private static boolean isDebug = false;

	public static void info(String msg){
		if(isDebug){
			log.log(Level.INFO, msg);
		}
	}
	
	// 打开、关闭
	public static void enableLog(boolean enable){
		isDebug = enable;
	}
}
