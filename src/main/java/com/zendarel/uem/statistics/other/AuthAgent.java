/*
 * Exposes login, logout, auth-change, distinct-id and cancel-auth calls that each resolve the
 * same-named public method on AuthAgent_Performer by reflection and pass their arguments through
 * unchanged. The performer class is looked up afresh on every call. Any exception is swallowed,
 * whether the class is absent, the signature does not match or the performer itself throws, so
 * each call silently does nothing on failure.
 */
package com.zendarel.uem.statistics.other;

import android.content.Context;

import java.lang.reflect.Method;

public final class AuthAgent {
    /**
     * The invoke calls pass null as the receiver, so each target method on this class must be
     * static.
     */
    private static final String PERFORMER_CLASS = "com.zendarel.uem.statistics.other.AuthAgent_Performer";

    /**
     * isLogin is passed as a String, so the performer's parameter list must use String in that
     * position for getMethod to match.
     */
    public static void logUserLogin(Context ctx, String authType,
            String authInfo, String loginID, String isLogin) {
        try {
            Class cls = Class.forName(PERFORMER_CLASS);
            Method method = cls
                    .getMethod(
                            "logUserLogin",
                            new Class[] { Context.class, String.class,
                                    String.class, String.class,
                                    String.class });
            method.invoke(null, new Object[] { ctx, authType, authInfo,
                    loginID, isLogin });
        } catch (Exception e) {
        }
    }

    public static void logUserLogout(Context ctx) {
        try {
            Class cls = Class.forName(PERFORMER_CLASS);
            Method method = cls.getMethod("logUserLogout",
                    new Class[] { Context.class });
            method.invoke(null, new Object[] { ctx });
        } catch (Exception e) {
        }
    }

    /**
     * ULoginType.class is part of the lookup signature, so the performer must declare this exact
     * type in that position.
     */
    public static void authInfoChange(Context ctx, String authType,
            ULoginType loginType, String authInfo) {
        try {
            Class cls = Class.forName(PERFORMER_CLASS);
            Method method = cls
                    .getMethod(
                            "authInfoChange",
                            new Class[] { Context.class, String.class,
                                    ULoginType.class, String.class });
            method.invoke(null, new Object[] { ctx, authType,
                    loginType, authInfo });
        } catch (Exception e) {
        }
    }

    public static void setDistinctId(Context ctx, String distinctId) {
        try {
            Class cls = Class.forName(PERFORMER_CLASS);
            Method method = cls
                    .getMethod(
                            "setDistinctId",
                            new Class[] { Context.class, String.class });
            method.invoke(null, new Object[] { ctx, distinctId });
        } catch (Exception e) {
        }
    }

    public static void cancelAuth(Context context) {
        try {
            Class cls = Class.forName(PERFORMER_CLASS);
            Method method = cls.getMethod("cancelAuth",
                    new Class[] { Context.class});
            method.invoke(null, new Object[] { context });
        } catch (Exception e) {
        }
    }
}
