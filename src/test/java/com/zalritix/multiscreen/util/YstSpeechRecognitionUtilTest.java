/*
 * Checks the order of YstSpeechRecognitionUtil's callbacks with a TvRemoteRig whose TV box is
 * bound and linked, and checks that the last result reaches the box as a voice command. The
 * listener records each callback in a list, and on the final result it forwards the text through
 * the screen manager, as the voice dialog does. The second part starts and then stops listening
 * without any speech and expects only the no-speech error.
 */
package com.zalritix.multiscreen.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.SpeechRecognizer;
import com.zalritix.multiscreen.R;
import com.zalritix.tvinteraction.core.TvRemoteRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.TvBox;

/**
 * Voice to the TV: what the user says is recognised and sent to the linked TV as a voice command;
 * saying nothing is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class YstSpeechRecognitionUtilTest {
    /**
     * A fresh rig for each test; tearDown closes it so the screen manager and boxes do not carry
     * over to the next test.
     */
    private TvRemoteRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new TvRemoteRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void sendsWhatWasSaidToTheTv() throws Exception {
        TvBox tv = rig.box();
        rig.link(tv);
        // A thread-safe list, so entries added from any thread can be read safely by the
        // assertions here.
        List<String> heard = new CopyOnWriteArrayList<>();
        YstSpeechRecognitionUtil util = new YstSpeechRecognitionUtil(rig.app);
        util.setListener(new YstSpeechRecognitionUtil.OnResultListener() {
            @Override
            public void onResult(String result, boolean isLast) {
                heard.add("result:" + result + ":" + isLast);
                // as the voice dialog does with the last result
                if (isLast) {
                    rig.manager.sendSir(result);
                }
            }

            @Override
            public void onError(String error) {
                heard.add("error:" + error);
            }

            @Override
            public void onProgress(String keywords) {
                heard.add("progress:" + keywords);
            }

            @Override
            public void beginSpeech() {
                heard.add("begin");
            }

            @Override
            public void endSpeech() {
                heard.add("end");
            }
        });
        util.startListening();
        // The phrase goes through the recognizer that getRecognizer returns; the main looper is
        // then idled so callbacks posted to it run before the list is checked.
        SpeechRecognizer.getRecognizer().deliverSpeech("打开设置");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("begin", "progress:打开设置", "result:打开设置:true", "end"), heard);
        // The box receives the command asynchronously, so this check polls; the text arrives with
        // the prefix xiri:.
        TvRemoteRig.waitFor("voice command", () -> "xiri:打开设置".equals(tv.lastKey));

        // listening stopped with nothing said
        heard.clear();
        util.startListening();
        // Stopping right after starting, with no speech delivered, must give exactly one error
        // carrying the yst_sir_no_say string, with no begin or end.
        util.stopListening();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error:" + rig.app.getString(R.string.yst_sir_no_say)), heard);
        util.release();
    }
}
