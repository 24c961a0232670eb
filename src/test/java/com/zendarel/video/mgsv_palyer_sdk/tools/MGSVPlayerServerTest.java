/*
 * Exercises the data-flow order checks of MGSVPlayerServer against the local Backend, whose
 * MgsvPlayer helper seeds flow orders and remaining traffic for each phone number. Each test
 * drives an asynchronous server call through call(). call() blocks on a latch until the handler
 * fires and turns a failure into a "FAIL:" string. The test then parses the answer with
 * MGSVPlayerParseTool. Both tests share one server object from the static accessor. The two
 * preference keys the server writes are removed after each test, so a number's kept pseudo-code
 * does not reach the next test.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVOrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stub.Backend;
import stub.MgsvPlayer;

/**
 * The operator data-flow check: MGSVPlayerServer resolves the number's pseudo-code through
 * the app-pcId page, keeps it (encrypted) for the next check, and reads the traffic left from the
 * order infos; the provincial variant reads it by phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSVPlayerServerTest {

    private Backend backend;
    private Context ctx;
    /**
     * Obtained from the static accessor, so both tests use the same server object; the state they
     * need fresh is the preferences cleared in tearDown.
     */
    private final MGSVPlayerServer server = MGSVPlayerServer.getPlayerMGSVServer();

    @Before
    public void setUp() {
        // The handle is kept so a test can count the requests the backend received for a path.
        backend = Backend.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Without this, a number checked in one test would find its pseudo-code already kept, and
        // the lookup counts the tests rely on would change.
        MGSVSharedPreferUtil.remove(ctx, "checkOrderNumber");
        MGSVSharedPreferUtil.remove(ctx, "userPseudoCode");
    }

    @Test
    public void checkOrderResolvesThePseudoCodeOnceAndReadsTheTrafficLeft() throws Exception {
        String phone = "13900000021";
        MgsvPlayer.addFlowOrder(phone, "视频定向流量包", 35);

        // The raw answer is the assertion message, so a wrong threshold shows the whole payload
        // that produced it.
        String first = call(cb -> server.checkOrder(ctx, phone, cb));
        assertEquals(first, 35, MGSVPlayerParseTool.parseThreshold(first));
        MGSVOrderInfo info = MGSVPlayerParseTool.parseMGSVOrderInfo(first);
        assertNotNull(info);
        assertEquals(1, info.getMsg().getOrderListNum());
        assertEquals("视频定向流量包", info.getMsg().getOrderList().getOrderItem().get(0).getProductName());
        assertEquals(Integer.valueOf(35), info.getThreshold());
        // the pseudo-code is kept for the next check, encrypted in the preferences
        String pcId = MgsvPlayer.pseudoCode(phone);
        assertEquals(pcId, MGSVSharedPreferUtil.read(ctx, "userPseudoCode"));
        // Reads the stored value directly, bypassing MGSVSharedPreferUtil, to show that what the
        // preferences hold differs from the clear pseudo-code.
        String raw = ctx.getSharedPreferences("cn_valrerex_mgsvvideo_sdk", Context.MODE_PRIVATE).getString("userPseudoCode", "");
        assertNotEquals(pcId, raw);

        // the same number again: no new lookup, the orders are read with the kept pseudo-code
        int lookups = backend.received("flow-service/flow/app-pcId").size();
        // Lowering the remaining traffic from 35 to 5 tells a fresh order query from a reused
        // first answer, because only a new read can give 5.
        MgsvPlayer.setFlowRemaining(phone, 5);
        assertEquals(5, MGSVPlayerParseTool.parseThreshold(call(cb -> server.checkOrder(ctx, phone, cb))));
        assertEquals(lookups, backend.received("flow-service/flow/app-pcId").size());

        // the provincial variant reads the same orders by phone number
        assertEquals(5, MGSVPlayerParseTool.parseOrderInfosJS(call(cb -> server.checkFluxJS(ctx, phone, cb))));
    }

    @Test
    public void numbersWithoutOrdersOrWithoutANumberGetNoThreshold() throws Exception {
        String phone = "13900000022";
        // no order: the orders come back empty, which the widget reads as "not ordered"
        assertEquals(-1, MGSVPlayerParseTool.parseThreshold(call(cb -> server.checkOrder(ctx, phone, cb))));
        assertEquals(-1, MGSVPlayerParseTool.parseOrderInfosJS(call(cb -> server.checkFluxJS(ctx, phone, cb))));
        // the pseudo-code alone: the page's answer, then "" while the number's code is kept
        String code = call(cb -> server.getUserPseudoCode(ctx, "13900000023", cb));
        assertTrue(code, code.contains(MgsvPlayer.pseudoCode("13900000023")));
        assertEquals("", call(cb -> server.getUserPseudoCode(ctx, "13900000023", cb)));
        // no number: the lookup is refused and reported as a failure
        assertEquals("FAIL:personInfo required", call(cb -> server.checkOrder(ctx, "", cb)));
    }

    /** Runs a request and waits for its callback (on the HTTP pool); failures come back as "FAIL:msg". */
    private static String call(Consumer<MGSVNetHandler> request) throws InterruptedException {
        // A one-slot array because the anonymous handler can only write to an effectively final
        // variable; the latch orders that write before the read below.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        request.accept(new MGSVNetHandler() {
            @Override
            public void onSuccess(String r) {
                result[0] = r;
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                result[0] = "FAIL:" + msg;
                done.countDown();
            }
        });
        // The handler may run on another thread, so the latch is what makes result[0] visible
        // here; the 20-second bound turns a handler that never fires into a failed assertion
        // instead of a hung test.
        assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
        return result[0];
    }
}
