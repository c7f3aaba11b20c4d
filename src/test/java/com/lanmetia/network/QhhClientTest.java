package com.lanmetia.network;

import static org.junit.Assert.assertEquals;

import com.lanmetia.StandIn;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;


/** Replies of the race API as the app's network code hands them on. */
public class QhhClientTest extends StandIn {

    static class Reply extends BasicHttpListener {
        JSONObject success;
        Integer error;
        String msg;

        @Override
        public void onSuccess(JSONObject baseGson) {
            success = baseGson;
        }

        @Override
        public void onFailure(int errorCode, String errormessage) {
            error = errorCode;
            msg = errormessage;
        }

        boolean done() {
            return success != null || error != null;
        }
    }

    @Test
    public void successReachesOnSuccessWithItsData() throws Exception {
        Reply reply = new Reply();
        Map<Object, Object> args = new HashMap<>();
        args.put("event_id", "10");
        new QhhClient().getStageList(reply, args);
        waitFor(reply::done);
        assertEquals("累计成绩", reply.success.getJSONArray("data").getJSONObject(3).getString("courseName"));
    }

    @Test
    public void refusedFeedbackReachesOnFailureWithTheServersErrorAndMessage() {
        Reply reply = new Reply();
        Map<Object, Object> args = new HashMap<>();
        args.put("content", "");
        args.put("contact", "qq 123");
        new QhhClient().getFeedBack(reply, args);
        waitFor(reply::done);
        assertEquals(Integer.valueOf(40001), reply.error);
        assertEquals("反馈内容不能为空", reply.msg);
    }

    @Test
    public void unreachableServerReachesOnFailureWithTheNetworkError() {
        Reply reply = new Reply();
        whileUnreachable(() -> {
            new QhhClient().getBanner(reply, new HashMap<>());
            waitFor(reply::done);
        });
        assertEquals(Integer.valueOf(HttpCode.NET_ERROR), reply.error);
    }
}
