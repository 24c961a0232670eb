// Stand-in for com.xiaomi.a.a.d of the MiPush SDK, which is not served: the base of the client
// report records, with the key fields com.xiaomi.a.c.g reads and writes (e, f, g).
package com.xiaomi.a.a;

public abstract class d {
    public int e;
    public String f;
    public int g;
}
