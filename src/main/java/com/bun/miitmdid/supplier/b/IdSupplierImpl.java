/*
 * Implements InnerIdSupplier entirely with native methods, so every identifier query, support
 * checks, the a(SupplierListener) hookup and shutDown run outside Java. The constructor only
 * stores the Context and sets the four identifier fields to empty strings. No Java code here reads
 * those fields afterward.
 */
package com.bun.miitmdid.supplier.b;

import android.content.Context;

import com.bun.miitmdid.supplier.InnerIdSupplier;
import com.bun.miitmdid.utils.SupplierListener;

public class IdSupplierImpl implements InnerIdSupplier {
    private String aaid;
    private Context context;
    private String oaid;
    private boolean supported = false;
    private String udid;
    private String vaid;

    /**
     * supported keeps its false default, and the identifier fields start empty rather than null.
     */
    public IdSupplierImpl(Context context) {
        this.aaid = "";
        this.oaid = "";
        this.udid = "";
        this.vaid = "";
        this.context = context;
    }

    @Override // com.bun.miitmdid.supplier.InnerIdSupplier
    public native boolean isSupported();

    @Override // com.bun.miitmdid.supplier.InnerIdSupplier
    public native String getOAID();

    @Override // com.bun.miitmdid.supplier.InnerIdSupplier
    public native String getAAID();

    @Override // com.bun.miitmdid.supplier.InnerIdSupplier
    public native String getVAID();

    @Override // com.bun.miitmdid.supplier.InnerIdSupplier
    public native String getUDID();

    @Override // com.bun.miitmdid.supplier.InnerIdSupplier
    public native boolean b();

    @Override // com.bun.miitmdid.supplier.InnerIdSupplier
    public native void shutDown();

    @Override // com.bun.miitmdid.supplier.InnerIdSupplier
    public native void a(SupplierListener supplierListener);
}
