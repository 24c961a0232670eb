// Stand-in for com.bun.miitmdid.supplier.g.a.IdSupplierClient of the MSA device-id SDK, which is
// not served: only the type is used (a field of IdSupplierManager).
package com.bun.miitmdid.supplier.g.a;

public class IdSupplierClient {
}
