// Stand-in for com.bun.miitmdid.utils.SupplierListener of the MSA device-id SDK, which is not
// served: only the type is used (IdSupplierImpl.a takes one).
package com.bun.miitmdid.utils;

public interface SupplierListener {
}
