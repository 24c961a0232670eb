/*
 * Forwards every SDK call by reflection to static methods of the class
 * com.zendarel.uem.comm.AgentEngine_Performer, which is loaded by name, so this facade compiles
 * and runs without that class being linked in. Each method looks up its target by name and exact
 * parameter types, then invokes it with a null receiver. Any exception is swallowed, so a missing
 * class or method turns the call into a silent no-op and the caller gets no error. The short start
 * overloads pass a null channel to their three-argument forms.
 */
package com.zendarel.uem.comm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public final class AgentEngine {
    public static void start(final Application application, final String appId) {
        start(application, appId, null);
    }

    public static void start(final Application application, final String appId, final String channelId) {
        try {
            // getMethod finds only public methods with exactly these parameter classes.
            // invoke(null, ...) works only when the target is static; otherwise the exception is
            // dropped below.
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("start", Application.class, String.class, String.class).invoke(null, application, appId, channelId);
        } catch (Exception e) {
        }
    }

    public static void userAgree(final Application application, final boolean agreed) {
        try {
            // The boolean argument is autoboxed to Boolean for invoke, and the lookup uses
            // Boolean.class, so the target must declare a Boolean parameter. A primitive boolean
            // parameter would not match and the call would be silently skipped; the same holds for
            // every collect and isNeedUdid method below.
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("userAgree", Application.class, Boolean.class)
                    .invoke(null, application, agreed);
        } catch (Exception e) {
        }
    }

    public static void startWithNopoint(final Application application, final String appId) {
        startWithNopoint(application, appId, null);
    }

    public static void startWithNopoint(final Application application, final String appId, final String channel) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer").getMethod("startWithNopoint", Application.class, String.class, String.class).invoke(null, application, appId, channel);
        } catch (Exception e) {
        }
    }

    public static void collectOaid(boolean collect) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("collectOaid", Boolean.class)
                    .invoke(null, collect);
        } catch (Exception e) {
        }
    }

    public static void collectAppInfo(boolean collect) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("collectAppInfo", Boolean.class)
                    .invoke(null, collect);
        } catch (Exception e) {
        }
    }

    public static void collectLocation(boolean collect) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("collectLocation", Boolean.class)
                    .invoke(null, collect);
        } catch (Exception e) {
        }
    }

    public static void collectIpV6(boolean collect) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("collectIpV6", Boolean.class)
                    .invoke(null, collect);
        } catch (Exception e) {
        }
    }

    public static void collectStation(boolean collect, boolean collectExtra) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("collectStation", Boolean.class, Boolean.class)
                    .invoke(null, collect, collectExtra);
        } catch (Exception e) {
        }
    }

    public static void isNeedUdid(boolean need) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("isNeedUdid", Boolean.class)
                    .invoke(null, need);
        } catch (Exception e) {
        }
    }

    public static void setServerHost(Context context, String host) {
        try {
            // A null or empty host returns before reflection, so it never reaches the target;
            // clearServerHost is the separate call that takes no host.
            if (TextUtils.isEmpty(host)) {
                return;
            }
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("setServerHost", Context.class, String.class)
                    .invoke(null, context, host);
        } catch (Exception e) {
        }
    }

    public static void clearServerHost(Context context) {
        try {
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("clearServerHost", Context.class)
                    .invoke(null, context);
        } catch (Exception e) {
        }
    }

    public static void setBoCeMode() {
        try {
            // getMethod with no parameter types matches only the public no-argument overload.
            Class.forName("com.zendarel.uem.comm.AgentEngine_Performer")
                    .getMethod("setBoCeMode")
                    .invoke(null);
        } catch (Exception e) {
        }
    }
}
