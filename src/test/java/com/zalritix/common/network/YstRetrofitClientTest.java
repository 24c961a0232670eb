/*
 * Sends one POST through a Retrofit service that YstRetrofitClient creates against a local
 * Backend. It then checks the request the Backend received: the field from the JSON body and the
 * device headers the client adds.
 */
package com.zalritix.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalritix.common.util.YstDeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class YstRetrofitClientTest {
    /**
     * A minimal Retrofit interface returning an RxJava Observable, so blockingFirst can wait for
     * the single reply.
     */
    interface Boot {
        @POST("yst-bims-mobile-api/mobile/boot.json")
        io.reactivex.Observable<Map<String, Object>> boot(@Body RequestBody body);
    }

    @Test
    public void sendsDeviceHeadersAndJsonBody() {
        Backend backend = Backend.start();
        YstRetrofitClient client = YstRetrofitClient.getInstance();
        Map<String, Object> reply = client.create(backend.url(), Boot.class)
                .boot(client.getRequestBody(Collections.singletonMap("channelId", "JSMAGICBOX001"))).blockingFirst();
        assertEquals("000", reply.get("resultcode"));
        List<Backend.Request> sent = backend.received("boot.json");
        // Takes the latest boot.json request, since the Backend's list may also hold earlier ones.
        Backend.Request request = sent.get(sent.size() - 1);
        assertEquals("JSMAGICBOX001", request.param("channelId"));
        assertEquals(YstDeviceUtils.getSystemModel(), request.header("phonetype"));
        assertEquals("ZT1.3.0", request.header("sdkVersion"));
        assertNotNull(request.header("netType"));
    }
}
