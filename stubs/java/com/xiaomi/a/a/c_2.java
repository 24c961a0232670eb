// Stand-in for the MiPush SDK's performance record (com.xiaomi.a.a.c), which is not served: the
// fields com.xiaomi.a.c.g reads and writes (a, b = count, c = cost, with e, f, g from d) and b(),
// the record as a JSON string.
package com.xiaomi.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 extends d {
    public int a;
    public long b;
    public long c;

    public String b() {
        try {
            JSONObject json = new JSONObject();
            json.put("e", e);
            json.put("f", f);
            json.put("g", g);
            json.put("a", a);
            json.put("b", b);
            json.put("c", c);
            return json.toString();
        } catch (JSONException ex) {
            return null;
        }
    }
}
