/*
 * Keeps process-wide state in static fields: a lock, a worker HandlerThread and Handler, three
 * SupplierConnection slots, a client and four cached identifier strings. Every operation is
 * native. Because the constructor is private, code outside the class cannot create an instance,
 * and the static native a(Context) is the only member here that returns one.
 */
package com.bun.miitmdid.supplier.g.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class IdSupplierManager {
    private static Context appContext;
    private static SupplierConnection connectionA;
    private static SupplierConnection connectionB;
    private static SupplierConnection connectionC;
    private static IdSupplierManager instance;
    private static IdSupplierClient idSupplier = null;
    private static String udidValue = null;
    private static String oaidValue = null;
    private static String vaidValue = null;
    private static String aaidValue = null;
    private static boolean initialized = false;
    private static HandlerThread workerThread = null;
    private static Handler workerHandler = null;
    private static Object lock = new Object();

    private native void b(int what, String extra);

    private static native void a(Context context, int what, String extra);

    private static native void f();

    private IdSupplierManager() {
    }

    public static native IdSupplierManager a(Context context);

    public native boolean a();

    public native void a(int what, String extra);

    public native String a(String name);

    public native String b(String key);

    public native String b();

    public static native void c();

    public static native String a(String strKey, String strDefault);
}
