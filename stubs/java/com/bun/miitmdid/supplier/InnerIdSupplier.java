// Stand-in for com.bun.miitmdid.supplier.InnerIdSupplier of the MSA device-id SDK, which is not
// served: the interface IdSupplierImpl implements, with the members it overrides.
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface InnerIdSupplier {
    boolean isSupported();

    String getOAID();

    String getAAID();

    String getVAID();

    String getUDID();

    boolean b();

    void shutDown();

    void a(SupplierListener supplierListener);
}
