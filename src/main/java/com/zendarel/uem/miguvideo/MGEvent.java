/*
 * Static facade whose logging and getter/setter calls are forwarded by reflection to a static
 * method of the same name on the class named in PERFORMER_CLASS, with parameter types matched
 * exactly. Any failure to find the class or method, or any exception inside the call, is
 * swallowed, so log and set calls then do nothing and getters return an empty string. Udid
 * requests instead go straight to UdidUtil. Most methods are static synchronized and so share the
 * MGEvent class lock, which means calls from different threads run one at a time.
 */
package com.zendarel.uem.miguvideo;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class MGEvent {
  /**
   * The class is looked up anew on each call through Class.forName; if it is not on the classpath,
   * every forwarding method quietly becomes a no-op.
   */
  private static final String PERFORMER_CLASS =
      "com.zendarel.uem.miguvideo.MGEvent_Performer";

  /**
   * Forwards to the performer's static autoPaddingLogEvent(String, Map, Context) with a null
   * receiver; unlike the logging methods, it takes no lock.
   */
  public static void autoPaddingLogEvent(
      final String eventName, final Map defines, final Context context) {
    try {
      Class.forName(PERFORMER_CLASS)
          .getMethod(
              "autoPaddingLogEvent", String.class, Map.class, Context.class)
          .invoke(null, eventName, defines, context);
    } catch (Exception e) {
    }
  }

  /**
   * Five-argument form, which resolves a separate performer overload that also takes appCode and
   * version.
   */
  public static void autoPaddingLogEvent(
      final String eventName,
      final Map defines,
      final Context context,
      final String appCode,
      final String version) {
    try {
      Class.forName(PERFORMER_CLASS)
          .getMethod(
              "autoPaddingLogEvent",
              String.class,
              Map.class,
              Context.class,
              String.class,
              String.class)
          .invoke(null, eventName, defines, context, appCode, version);
    } catch (Exception e) {
    }
  }

  /**
   * 获取extra参数
   */
  public static synchronized String getExtra(final Context context) {
    // The empty string is returned only when the lookup or call throws; if the performer itself
    // returns null, the cast passes that null through to the caller.
    String str = "";

    try {
      str =
          (String)
              Class.forName(PERFORMER_CLASS)
                  .getMethod("getExtra", Context.class)
                  .invoke(null, context);
    } catch (Exception e) {
    }
    return str;
  }

  /**
   * 获取唯一标识
   *
   * @return String OAID
   */
  public static synchronized String getOAId(final Context context) {
    // Same pattern as getExtra: an empty string on failure, the performer's value otherwise.
    String str = "";

    try {
      str = (String) Class.forName(PERFORMER_CLASS)
              .getMethod("getOAId", Context.class)
              .invoke(null, context);
    } catch (Exception e) {
    }
    return str;
  }

  /**
   * 供外部获取OCID
   */
  public static synchronized String getOCID() {
    // Looks up getOCID with no parameter types, so the performer's method must take no arguments.
    String str = "";
    try {
      str = (String) Class.forName(PERFORMER_CLASS).getMethod("getOCID")
          .invoke(null);
    } catch (Exception e) {
    }
    return str;
  }

  /**
   * 获取PROMOTION
   */
  public static synchronized String getPromotion(final Context context) {
    // Same empty-string fallback as the other getters.
    String str = "";

    try {
      str =
          (String)
              Class.forName(PERFORMER_CLASS)
                  .getMethod("getPromotion", Context.class)
                  .invoke(null, context);
    } catch (Exception e) {
    }
    return str;
  }

  /**
   * Does not go through the performer; UdidUtil computes the identifier and caches it.
   */
  public static String getUdid(Context context) {
    return UdidUtil.generateUdid(context);
  }

  /**
   * UdidUtil uses the second argument as the Android ID part of its hash input, not as a finished
   * udid.
   */
  public static String getUdid(Context context, String udid) {
    return UdidUtil.generateUdid(context, udid);
  }

  /**
   * 记录自定义事件
   *
   * @param eventName 自定义事件名称
   * @param defines 自定义字段
   */
  public static synchronized void logCustomEvent(
      final Context context,
      final String eventName,
      final Map defines) {
    try {
      // An empty or null name, or a null map, drops the event before any reflection happens.
      if (TextUtils.isEmpty(eventName) || defines == null) {
        return;
      }

      Class.forName(PERFORMER_CLASS)
              .getMethod(
                      "logCustomEvent",
                      Context.class,
                      String.class,
                      Map.class)
              .invoke(null, context, eventName, defines);

    } catch (Exception e) {
    }
  }

  /**
   * 记录自定义事件
   *
   * @param eventName 自定义事件名称
   * @param defines 自定义字段
   * @param appCode applicationId
   * @param version 版本号
   */
  public static synchronized void logCustomEvent(
      final Context context,
      final String eventName,
      final Map defines,
      final String appCode,
      final String version) {
    try {
      // Same drop rule as the three-argument form.
      if (TextUtils.isEmpty(eventName) || defines == null) {
        return;
      }

      Class.forName(PERFORMER_CLASS)
          .getMethod(
              "logCustomEvent",
              Context.class,
              String.class,
              Map.class,
              String.class,
              String.class)
          .invoke(null, context, eventName, defines, appCode, version);

    } catch (Exception e) {
    }
  }

  /**
   * 质量事件上报接口
   * @param eventName 自定义事件名称
   * @param defines 自定义字段
   * @param appCode  applicationId
   * @param version  版本号
   */
  public static synchronized void logQualityEvent(
      final Context context,
      final String eventName,
      final Map defines,
      final String appCode,
      final String version) {
    // A null map is rejected outside the try, so the containsKey check below always has a map to
    // query.
    if (defines == null) {
      return;
    }
    try {
      // The event is sent if it has a name or its map has a "type" key: a null name with {"type":
      // 1} is sent, a null name with an empty map is dropped, and a named event is sent even with
      // an empty map.
      if (TextUtils.isEmpty(eventName) && !defines.containsKey("type")) { // 无事件名称时须包含type字段
        return;
      }

      Class.forName(PERFORMER_CLASS)
          .getMethod(
              "logQualityEvent",
              Context.class,
              String.class,
              Map.class,
              String.class,
              String.class)
          .invoke(null, context, eventName, defines, appCode, version);
    } catch (Exception e) {
    }
  }

  /**
   * 质量事件上报接口
   * @param eventName 自定义事件名称
   * @param defines 自定义字段
   */
  public static synchronized void logQualityEvent(
      final Context context, final String eventName, final Map defines) {
    if (defines == null) {
      return;
    }
    try {
      // Same rule as the five-argument form.
      if (TextUtils.isEmpty(eventName) && !defines.containsKey("type")) { // 无事件名称时须包含type字段
        return;
      }

      Class.forName(PERFORMER_CLASS)
          .getMethod(
              "logQualityEvent",
              Context.class,
              String.class,
              Map.class)
          .invoke(null, context, eventName, defines);
    } catch (Exception e) {
    }
  }

  /**
   * 质量事件上报接口（不带事件名称）
   * @param appCode  applicationId
   * @param version  版本号
   */
  public static synchronized void logQualityEvent(
      final Context context, final Map defines, final String appCode, final String version) {
    // Passes a null name, so the map must contain "type" or the event is dropped; re-entering
    // another synchronized static method is allowed because Java monitors are reentrant.
    logQualityEvent(context, null, defines, appCode, version);
  }

  /**
   * 质量事件上报接口（不带事件名称）
   */
  public static synchronized void logQualityEvent(
      final Context context, final Map defines) {
    // Same as above, without appCode and version.
    logQualityEvent(context, null, defines);
  }

  /**
   * 设置extra参数
   */
  public static synchronized void setExtra(final Context context, String extra) {

    try {
      // A null or empty extra is sent as the empty string, so the performer never receives null.
      if (TextUtils.isEmpty(extra)) {
        extra = "";
      }
      Class.forName(PERFORMER_CLASS)
          .getMethod(
              "setExtra", Context.class, String.class)
          .invoke(null, context, extra);
    } catch (Exception e) {
    }
  }
  /**
   * 设置PROMOTION
   */
  public static synchronized void setPromotion(final Context context, String promotion) {
    try {
      // Same null-to-empty normalisation as setExtra.
      if (TextUtils.isEmpty(promotion)) {
        promotion = "";
      }
      Class.forName(PERFORMER_CLASS).getMethod("setPromotion", Context.class, String.class).invoke(null, context, promotion);
    } catch (Exception e) {
    }
  }

}
