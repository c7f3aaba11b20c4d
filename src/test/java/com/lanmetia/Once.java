package com.lanmetia;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import standin.RaceServer;

/** Has the stand-in server answer the next request under a path once with a reply of the test's own. */
public final class Once {
    private Once() {
    }

    /** length as HttpExchange.sendResponseHeaders takes it: 0 sends the body without a Content-Length. */
    public static void answer(RaceServer server, String path, long length, byte[] body) {
        try {
            Field http = RaceServer.class.getDeclaredField("http");
            http.setAccessible(true);
            ((HttpServer) http.get(server)).createContext(path, ex -> {
                ex.getHttpContext().getServer().removeContext(ex.getHttpContext());
                ex.sendResponseHeaders(200, length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void answer(RaceServer server, String path, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        answer(server, path, body.length, body);
    }
}
