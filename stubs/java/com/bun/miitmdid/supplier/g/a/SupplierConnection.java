// Stand-in for com.bun.miitmdid.supplier.g.a.SupplierConnection of the MSA device-id SDK, which is
// not served: only the type is used (fields of IdSupplierManager).
package com.bun.miitmdid.supplier.g.a;

public class SupplierConnection {
}
