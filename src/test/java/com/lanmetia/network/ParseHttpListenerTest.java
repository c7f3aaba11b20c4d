/*
 * Counts the threads named HttpListenerThread before and after building two listeners, and expects
 * exactly two new ones. One listener is handed to a feedback request with empty content and
 * contact. The other gets an empty string straight through onHttpSuccess. The test waits until
 * both have recorded a failure, checks the parse-failure message of the second, then waits until
 * both new threads have ended.
 */
package com.lanmetia.network;

import static org.junit.Assert.assertEquals;

import com.lanmetia.StandIn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

/** A listener that parses replies on a thread of its own: a refused or unreadable reply is a failure and ends it. */
public class ParseHttpListenerTest extends StandIn {

    /**
     * The parse and after-parse hooks do nothing, so the only visible outcome is the message
     * onFailure stores; failure stays null until then.
     */
    private static class Listener extends ParseHttpListener {
        String failure;

        @Override
        protected Object parseDateTask(String jsonString) {
            return null;
        }

        @Override
        protected Object parseDateTask(JSONObject jsonObject) {
            return null;
        }

        @Override
        protected void afterParseData(String jsonString) {
        }

        @Override
        protected void afterParseData(Object parseDateObject) {
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
        }

        @Override
        public void onFailure(int errorCode, String errormessage) {
            failure = errormessage;
        }
    }

    /**
     * Matches by name across every live thread, so threads left running by earlier tests are
     * picked up too.
     */
    private static Set<Thread> listenerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("HttpListenerThread")) {
                threads.add(t);
            }
        }
        return threads;
    }

    @Test
    public void aRefusedOrUnreadableReplyIsAFailureAndEndsTheListenersThread() {
        Set<Thread> before = listenerThreads();
        Listener refused = new Listener();
        Listener unreadable = new Listener();
        // Removing the earlier snapshot keeps only the threads that appeared while the two
        // listeners were built.
        Set<Thread> threads = listenerThreads();
        threads.removeAll(before);

        Map<Object, Object> args = new HashMap<>();
        args.put("content", "");
        args.put("contact", "");
        new QhhClient().getFeedBack(refused, args);
        unreadable.onHttpSuccess(""); // what ParseHttpRetrunHandler hands on for an empty reply
        // The failures may come in asynchronously, so the test polls instead of asserting at once.
        waitFor(() -> refused.failure != null && unreadable.failure != null);
        assertEquals("数据解析失败", unreadable.failure);
        assertEquals(2, threads.size());
        waitFor(() -> threads.stream().noneMatch(Thread::isAlive));
    }
}
