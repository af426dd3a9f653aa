/*
 * Tests the push wiring in two parts. The first test sends each of six push actions to the app's
 * own package, idles the main looper so the receiver runs, and checks that the receiver's callback
 * logged its tag. The second test runs ReportTask with report types 1, 2 and 4, then 3, all
 * against one manager. It expects exactly four SrvMessageManager log lines in the order the tasks
 * ran, and the last one must be an error.
 */
package com.tencent.android.tpush.service.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** J26: push broadcasts reach MessageReceiver's callbacks; report tasks reach the push manager. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * This gathers the tags of every log line so far, not only the new ones. A callback passes
     * once its tag appears anywhere in the log.
     */
    private static List<String> tags() {
        List<String> tags = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            tags.add(item.tag);
        }
        return tags;
    }

    @Test
    public void eachPushBroadcastReachesItsCallback() {
        Application app = RuntimeEnvironment.getApplication();
        String[] actions = {XGPushBaseReceiver.ACTION_REGISTER_RESULT, XGPushBaseReceiver.ACTION_TEXT_MESSAGE,
                XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED, XGPushBaseReceiver.ACTION_SET_TAG_RESULT,
                XGPushBaseReceiver.ACTION_DELETE_TAG_RESULT, XGPushBaseReceiver.ACTION_UNREGISTER_RESULT};
        // The two arrays pair by index: logged[i] is the tag expected after actions[i]. Both must
        // keep the same length and order.
        String[] logged = {"register", "text", "notification", "set_tag", "delete_tag", "unregister"};
        for (int i = 0; i < actions.length; i++) {
            // The manifest registers the receiver for these actions.
            app.sendBroadcast(new Intent(actions[i]).setPackage(app.getPackageName()));
            // The broadcast is only queued on the main looper. The receiver runs when the looper
            // is idled here, before the check.
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // The expected tag also serves as the failure message, so a failure names the callback
            // that did not log.
            assertTrue(logged[i], tags().contains(logged[i]));
        }
    }

    @Test
    public void reportTypesReachTheManagerAndUnknownOnesTheLog() {
        a manager = new a();
        // The known types run first and type 3 runs last, which puts its line at index 3.
        for (int type : new int[]{1, 2, 4}) {
            new ReportTask(manager, RuntimeEnvironment.getApplication(), type).run();
        }
        new ReportTask(manager, RuntimeEnvironment.getApplication(), 3).run();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SrvMessageManager")) {
            messages.add(item.msg);
        }
        // Four lines means each task logged exactly once: a type that logged twice or not at all
        // changes the count.
        assertEquals(4, messages.size());
        assertTrue(messages.get(0).startsWith("report type 1"));
        assertTrue(messages.get(1).startsWith("report type 2"));
        assertTrue(messages.get(2).startsWith("report type 4"));
        assertEquals("unknown report type", messages.get(3));
        // The level is checked as well as the text, so the unknown type must be logged as an
        // error.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("SrvMessageManager").get(3).type);
    }
}
