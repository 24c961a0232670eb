/*
 * Exercises ZalritixClickAgent's static API on the application context: one test initialises it,
 * points its logger at a local Backend and polls for the upload of a tracked event, then stores,
 * finds and deletes search history through the agent and checks the local device id. The other
 * test opens LogDatabase in memory and queries its history DAO directly. tearDown releases the
 * agent after each test so its static state does not carry into the next.
 */
package com.zalritix.videoplus.client.hadoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.room.Room;

import com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean;
import com.zalritix.videoplus.client.hadoop.dao.LogDatabase;
import com.zalritix.videoplus.client.hadoop.dao.YstHistoryRoomBeanDao;
import com.zalritix.videoplus.client.hadoop.util.YstSystemUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import stub.Backend;

/**
 * The event tracker: events go through its Room database to the logger, search history and the
 * local device id are kept there.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalritixClickAgentTest {

    @After
    public void tearDown() {
        // Runs after every test, because init and setLoggerUrl leave static state in the agent.
        ZalritixClickAgent.release();
    }

    @Test
    public void tracksEventsToTheLoggerAndKeepsSearchHistory() throws Exception {
        Backend backend = Backend.start();
        ZalritixClickAgent.init(RuntimeEnvironment.getApplication());
        // The logger path is appended to the local server's base URL, so uploads land in this
        // Backend's received requests.
        ZalritixClickAgent.setLoggerUrl(backend.url() + "logger/stb/logup.action");
        ZalritixClickAgent.eventTrack(ZalritixClickAgent.SEARCH, Collections.singletonMap("keyword", "山海情"));
        // The upload is asynchronous: the loop checks every 20 ms for up to 20 s, taking the first
        // request whose contenttext form field holds the keyword, and fails once the deadline
        // passes.
        long end = System.currentTimeMillis() + 20000;
        Backend.Request upload;
        while ((upload = backend.received("logger/stb/logup.action").stream()
                .filter(r -> r.form().get("contenttext").contains("山海情")).findFirst().orElse(null)) == null) {
            if (System.currentTimeMillis() > end) {
                fail("no upload");
            }
            Thread.sleep(20);
        }
        assertEquals("YST_JS_PHONE_NJZTSDK", upload.form().get("platformid"));
        // A contentcount of "1" shows the single tracked event went up on its own.
        assertEquals("1", upload.form().get("contentcount"));

        for (String word : new String[]{"山海情", "流浪地球"}) {
            YstHistoryBean history = new YstHistoryBean();
            history.setName(word);
            ZalritixClickAgent.insertHistory(history);
        }
        // Only one of the two names matches; deleting it leaves exactly the other one in the
        // history.
        List<YstHistoryBean> found = ZalritixClickAgent.getNameAll("山海情");
        assertEquals(1, found.size());
        ZalritixClickAgent.deleteHistory(found);
        assertEquals(1, ZalritixClickAgent.getAllHistory().size());
        assertEquals("流浪地球", ZalritixClickAgent.getAllHistory().get(0).getName());

        String id = YstSystemUtil.localDeviceId();
        // The id must be at least 46 characters long and the same on a second call, so it is kept
        // and reused rather than made anew each time.
        assertTrue(id.length() >= 46);
        assertEquals(id, YstSystemUtil.localDeviceId());
    }

    @Test
    public void findsHistoryByItsHistoryName() {
        LogDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LogDatabase.class)
                .allowMainThreadQueries().build();
        YstHistoryRoomBeanDao dao = db.historyRoomRoomBeanDao();
        for (String word : new String[]{"山海情", "流浪地球"}) {
            YstHistoryBean history = new YstHistoryBean();
            history.setName(word);
            // Name and history name are set alike, so the lookup by history name must match
            // exactly one of the two rows.
            history.setHistoryName(word);
            dao.insert(history);
        }
        List<YstHistoryBean> found = dao.getHistoryNameAll("山海情");
        assertEquals(1, found.size());
        assertEquals("山海情", found.get(0).getHistoryName());
        db.close();
    }
}
