/*
 * Checks MGSVHttp's request signing and the SDK's encrypted storage against the local Backend. The
 * first test installs a freshly generated RSA private key and sends a POST and then a GET through
 * send(). last() finds each received request, and its sign header is decrypted with the matching
 * public key. The result must equal an MD5 hex of the stamped data. The second test goes through
 * MGSVSharedPreferUtil, MGSVConfig and MGSVPhoneTool and compares what they return with the raw
 * preferences. The key, the default headers and the config key are static, so tearDown puts them
 * back after each test.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendarel.video.components.shareDish.net.MGSVHeader;
import com.zendarel.video.components.shareDish.net.MGSVHttpRequest;
import com.zendarel.video.components.shareDish.net.MGSVHttpResponseCallback;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPhoneTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import stub.Backend;

/**
 * The plumbing: MGSVHttp stamps each request and signs it (RSA over the MD5 of the stamped
 * data) into the "sign" header; the SDK's stored values, config key and device ids are kept
 * encrypted and read back in clear.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSVHttpTest {

    /**
     * Both requests go to this one path, so last() picks among its received requests by method.
     */
    private static final String CONFIG = "gate/api/configure/mgsvConfgDistribution/getConfigInfo";
    private Backend backend;
    private Context ctx;

    @Before
    public void setUp() {
        backend = Backend.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** MGSVHttp and MGSVConfig keep their key, headers and config key in statics. */
    @After
    public void tearDown() {
        MGSVHttp.initPrivateKey("YOUR_RSA_PRIVATE_KEY");
        Map<String, String> defaults = new HashMap<>();
        defaults.put("Content-Type", "application/json");
        // Resetting the defaults also drops the appId header, which one request otherwise leaves
        // on the later ones.
        MGSVHttp.setDefaultHeaders(defaults);
        MGSVConfig.CONFIG_KEY = "";
        MGSVSharedPreferUtil.remove(ctx, "CONFIG_KEY");
    }

    @Test
    public void requestsAreStampedAndSignedWithThePrivateKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024 bits keeps key generation quick, and a PKCS#1 block of that size easily holds the
        // 32-character MD5 hex.
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // getEncoded on an RSA private key gives its PKCS#8 bytes, which are passed to
        // initPrivateKey as Base64.
        MGSVHttp.initPrivateKey(Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));

        // POST: the JSON body gets a timestamp, and the sign covers the body as sent
        MGSVHeader header = new MGSVHeader();
        Map<String, String> own = new HashMap<>();
        own.put("appId", "mgsv-http-test");
        header.setHeaderParams(own);
        // The body already has its own fields and the client adds a timestamp, so the sign has to
        // be checked against the body as the backend received it, not as it was passed in.
        String answer = send(new MGSVHttpRequest(backend.url() + CONFIG, "POST", header, new HashMap<String, String>(),
                "{\"appId\":\"mgsv-http-test\",\"versionNumber\":\"3\"}"));
        assertEquals(200, new JSONObject(answer).getInt("code"));
        Backend.Request post = last("POST");
        JSONObject body = new JSONObject(post.text());
        assertTrue(body.getLong("timestamp") > 0);
        // The sign is the MD5 hex of the sent body, encrypted with the private key; decrypting it
        // with the public key must give that hex back.
        assertEquals(md5(post.text()), unsign(post.header("sign"), keys.getPublic()));
        assertEquals("mgsv-http-test", post.header("appId"));

        // GET: only the "request" parameter is stamped and signed, and it travels URL-encoded
        Map<String, String> params = new HashMap<>();
        params.put("request", "{\"contId\":\"608807420\"}");
        send(new MGSVHttpRequest(backend.url() + CONFIG, "GET", new MGSVHeader(), params, null));
        Backend.Request get = last("GET");
        // The query value is decoded here because it travels URL-encoded, while the sign covers
        // the decoded JSON.
        String request = URLDecoder.decode(get.query.get("request"), "UTF-8");
        assertEquals("608807420", new JSONObject(request).getString("contId"));
        assertTrue(new JSONObject(request).has("timestamp"));
        assertEquals(md5(request), unsign(get.header("sign"), keys.getPublic()));
        // headers set by one request stay on the later ones
        assertEquals("mgsv-http-test", get.header("appId"));
    }

    @Test
    public void storedValuesAndDeviceIdsAreKeptEncrypted() {
        SharedPreferences prefs = ctx.getSharedPreferences("cn_valrerex_mgsvvideo_sdk", Context.MODE_PRIVATE);
        MGSVSharedPreferUtil.write(ctx, "MEMBER_NUMBER", "13900000031");
        // read returns the clear value while the raw preference holds something else, so write
        // encrypts and read decrypts.
        assertEquals("13900000031", MGSVSharedPreferUtil.read(ctx, "MEMBER_NUMBER"));
        assertNotEquals("13900000031", prefs.getString("MEMBER_NUMBER", ""));
        MGSVSharedPreferUtil.remove(ctx, "MEMBER_NUMBER");
        // remove deletes the key itself, and reading a missing key gives an empty string.
        assertEquals("", MGSVSharedPreferUtil.read(ctx, "MEMBER_NUMBER"));
        assertFalse(prefs.contains("MEMBER_NUMBER"));

        // the config key is read from the store while none is in memory
        MGSVConfig.CONFIG_KEY = "";
        // With CONFIG_KEY cleared, getConfigKey can only return this value by reading it back from
        // storage.
        MGSVConfig.saveConfigKey(ctx, "config-key-31");
        assertEquals("config-key-31", MGSVConfig.getConfigKey(ctx));

        // the device id is made once and kept
        String udid = MGSVPhoneTool.getDeviceUDID(ctx);
        // Only the length, 36, is checked, together with a second call giving the same value.
        assertEquals(36, udid.length());
        assertEquals(udid, MGSVPhoneTool.getDeviceUDID(ctx));
    }

    private String send(MGSVHttpRequest request) throws InterruptedException {
        final String[] out = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The callback fires off the test thread, so the latch both waits for it and makes out[0]
        // visible. A failure is folded into a "FAIL:" string.
        MGSVHttp.getHttp().startRequest(request, new MGSVHttpResponseCallback() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
                done.countDown();
            }

            @Override
            public void onFail(String errorMessage) {
                out[0] = "FAIL:" + errorMessage;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return out[0];
    }

    private Backend.Request last(String method) {
        List<Backend.Request> all = backend.received(CONFIG);
        // Walks backward so the newest request of that method wins over older ones from earlier
        // tests.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).method.equals(method)) {
                return all.get(i);
            }
        }
        throw new AssertionError("no " + method);
    }

    private static String unsign(String sign, PublicKey key) throws Exception {
        // PKCS#1 v1.5 decryption with the public key undoes the private-key operation that made
        // the sign.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The MIME decoder tolerates any line breaks inside the Base64 sign.
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(sign)), StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Two lower-case hex digits per byte give 32 characters for the 16-byte digest, the form
        // the sign is compared with.
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
