/*
 * Handles deep-link parameter strings of the form key=value&key=value and forwards the remaining
 * deep-link operations by reflection to DeepLinkAgent_Performer, ignoring any failure.
 * handleWXExtInfo does its own work: it throttles calls, requires the DLSI, JA and DT keys, and
 * accepts only a DT timestamp under one hour old. It then passes the DLSI value to the performer,
 * records that value in the "uem_sdk_main" preferences and returns the URL-decoded JA value.
 */
package com.zendarel.uem.statistics.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLDecoder;

import org.json.JSONArray;

public class DeepLinkAgent {
  /**
   * Shared by all handleWXExtInfo calls; it is updated before any validation, so even a rejected
   * string starts a new one-second window.
   */
  private static long lastHandleTime = 0;

  /**
   * 验证时间戳
   *
   * @param extInfo 微信透传参数
   * @return extInfo
   */
  private static String validateTimestamp(final String extInfo) {
    // DT must be epoch milliseconds strictly in the past and under 3,600,000 ms old: with now
    // 10,000,000, a DT of 7,000,000 (3,000,000 ms old) is accepted, while a future DT is rejected;
    // a non-numeric DT throws and gives null.
    try {
      final String timeString = getParamValue(extInfo, "DT");
      if (TextUtils.isEmpty(timeString)) {
        return null;
      }
      long time = Long.parseLong(timeString);
      long currentTime = System.currentTimeMillis();
      if (currentTime > time && (currentTime - time) < 3600 * 1000) {
        return extInfo;
      } else {
        return null;
      }
    } catch (Exception ignored) {
    }
    return null;
  }

  /** 获取字符串中参数请求key的参数 */
  private static String getParamValue(final String paramString, final String key) {
    // A null string gives null, whereas a key that is not found gives the empty string.
    if (paramString == null) {
      return null;
    }

    String pValue = "";
    try {
      int paramLen = paramString.length();
      int searchIdx = 0;
      int equal = 0;
      int andPos = 0;

      // Walks one &-separated segment at a time; a key matches only if the part before the
      // segment's first '=' has exactly the key's length and characters. For "DLSI=ab&JA=x" with
      // key "JA", the first name has length 4, not 2, so the loop moves on to index 8, finds '='
      // at 10 and returns substring(11, 12), which is "x".
      while (true) {
        int ampIdx = paramString.indexOf('&', searchIdx);
        if (ampIdx == -1) {
          andPos = paramLen;
        } else {
          andPos = ampIdx;
        }

        equal = paramString.indexOf('=', searchIdx);
        if (equal > andPos || equal == -1) {
          equal = andPos;
        }

        if (equal - searchIdx == key.length()) {
          if (paramString.regionMatches(searchIdx, key, 0, key.length())) {
            // A bare key with no '=', such as "DT&...", yields the empty string.
            if (equal == andPos) {
              pValue = "";
              return pValue;
            }
            pValue = paramString.substring(equal + 1, andPos);
            return pValue;
          }
        }
        // The last segment has been checked, so the empty pValue is returned.
        if (ampIdx == -1) {
          break;
        }
        searchIdx = ampIdx + 1;
      }
    } catch (Exception ignored) {
    }
    return pValue;
  }

  /**
   * A missing performer, a failed call or a null result (whose unboxing throws) all give false,
   * which makes handleWXExtInfo queue the sid.
   */
  private static boolean dispatchWXDeeplink(final Context context, final String sid) {
    try {
      return (boolean) Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer")
              .getMethod("handleWXDeeplink",Context.class, String.class)
              .invoke(null, context, sid);
    } catch (Exception e) {
      return false;
    }
  }

  /** 清理WebView */
  public static void cleanWebView(final WebView webView) {
    try {
      Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer")
              .getMethod("cleanWebView",WebView.class)
              .invoke(null, webView);
    } catch (Exception ignored) {
    }
  }

  public static void enableDeeplink() {
    try {
      Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer")
              .getMethod("enableDeeplink")
              .invoke(null);
    } catch (Exception ignored) {
    }
  }

  /** 处理Activity的URL */
  public static void handleUrl(final Activity activity) {
    try {
      Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer")
              .getMethod("handleUrl",Activity.class)
              .invoke(null, activity);
    } catch (Exception ignored) {
    }
  }

  /** 处理Activity的URL */
  public static void handleUrl(final Activity activity, final boolean waitTopActivity) {
    try {
      // The method is looked up with Boolean.class, so the performer must declare a boxed Boolean
      // parameter; the primitive argument is autoboxed when invoked.
      Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer")
              .getMethod("handleUrl",Activity.class,Boolean.class)
              .invoke(null, activity,waitTopActivity);
    } catch (Exception ignored) {
    }
  }

  public static String handleWXExtInfo(final Context context, final String extInfo) {
    try {
      long now = System.currentTimeMillis();
      // 1s以内只允许处理一次
      if (now - lastHandleTime < 1000) {
        return null;
      } else {
        lastHandleTime = now;
      }

      if (!DeepLinkAgent.isAmberWXExtInfo(extInfo)) {
        return null;
      }

      final String amberStr = validateTimestamp(extInfo);
      if (TextUtils.isEmpty(amberStr)) {
        return null;
      }

      // 处理SID
      final String sid = getParamValue(amberStr, "DLSI");
      if (TextUtils.isEmpty(sid)) {
        return null;
      }

      // 取出参数
      final String actionData = URLDecoder.decode(getParamValue(amberStr, "JA"));

      // Dispatch runs before anything is saved, and its result decides whether the sid is queued.
      boolean ret = dispatchWXDeeplink(context, sid);
      try {
        // 保存SID
        SharedPreferences sp = context.getSharedPreferences("uem_sdk_main", Context.MODE_PRIVATE);
        if (sp == null) {
          return actionData;
        }
        SharedPreferences.Editor editor;
        // On a failed dispatch, the sid is appended to the JSON array stored in "amber_sid"; a
        // stored value that does not parse as an array is replaced by a new array.
        if (!ret) {
          String strSid = sp.getString("amber_sid", "");
          JSONArray arr;
          if (TextUtils.isEmpty(strSid)) {
            arr = new JSONArray();
          } else {
            try {
              arr = new JSONArray(strSid);
            } catch (Exception e) {
              // 解析失败时丢弃已存的sid值
              arr = new JSONArray();
            }
          }
          arr.put(sid);
          editor = sp.edit();
          editor.putString("amber_sid", arr.toString());
        } else {
          editor = sp.edit();
        }
        // The most recent sid is written whether or not dispatch succeeded, and commit writes
        // synchronously.
        editor.putString("amber_sid_last", sid);
        editor.commit();
      } catch (Exception ignored) {
      }

      // The decoded JA value is returned even if saving the sid failed.
      return actionData;
    } catch (Exception ignored) {
    }
    return null;
  }

  /** 与WebView交互 */
  public static void interactWithWebView(WebView webView) {
    try {
      Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer")
              .getMethod("interactWithWebView",WebView.class)
              .invoke(null, webView);
    } catch (Exception ignored) {
    }
  }

  public static boolean isAmberWXExtInfo(final String extInfo) {
    if (!TextUtils.isEmpty(extInfo)) {
      // Only checks that each substring occurs somewhere, so "xDLSI=1&JA=&DT=5" passes here even
      // though getParamValue would not find a DLSI key.
      if (extInfo.contains("DLSI=") && extInfo.contains("JA=") && extInfo.contains("DT=")) {
        return true;
      }
    }
    return false;
  }

  /** 打开应用 */
  public static void openApp(
          final Context context,
          final String name,
          final String activity,
          final String action,
          final String data) {
    try {
      Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer")
              .getMethod("openApp",Context.class,String.class,String.class,String.class,String.class)
              .invoke(null, context,name,activity,action,data);
    } catch (Exception ignored) {
    }
  }

  public static void setRestoreSceneListener(final RestoreSceneListener listener) {
    // A null listener returns early and never reaches the performer.
    if (listener == null) {
      return;
    }
    try {
      Class.forName("com.zendarel.uem.statistics.deeplink.DeepLinkAgent_Performer")
              .getMethod("setRestoreSceneListener",RestoreSceneListener.class)
              .invoke(null, listener);
    } catch (Exception ignored) {
    }
  }
}
