/*
 * Tests OkHttpClientManager's asynchronous GET and POST helpers against a local HttpServer on a
 * free port, reached through the app.server system property. The handler echoes method and form
 * body for a=code, returns a two-element array for a=list and a one-element array for a=raw; any
 * other query gets status 500. Each callback is an anonymous Recorder subclass, so its type
 * argument is kept in its class; the tests expect a Code, a List of Code, or the raw String
 * accordingly. Every result goes into one shared list, and awaitResults pumps the main looper
 * until the expected count arrives.
 */
package com.jf.front.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jf.front.bean.response.Code;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {

    private HttpServer server;
    /**
     * Filled in arrival order; the tests wait for each call before making the next, so the index
     * matches the call.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Starts true and is and-ed by every callback, so one callback off the main thread leaves it
     * false for the rest of the test.
     */
    private boolean allOnMainThread = true;

    /** Records what reaches the callback, and whether it ran on the main thread. */
    abstract class Recorder<T> extends OkHttpClientManager.ResultCallback<T> {
        @Override
        public void onError(Request request, Exception e) {
            record(e);
        }

        @Override
        public void onResponse(T response) {
            record(response);
        }

        private void record(Object o) {
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
            results.add(o);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String body;
            int status = 200;
            // Matches on the end of the query, so the g and m parameters before it are ignored;
            // a=fail falls to the final branch.
            if (query.endsWith("a=code")) {
                // Echoes method and raw form, so "POST uid=7" shows the body carried only uid and
                // left out the null jd.
                body = "{\"code\":\"" + exchange.getRequestMethod() + " " + form + "\"}";
            } else if (query.endsWith("a=list")) {
                body = "[{\"code\":\"0\"},{\"code\":\"1\"}]";
            } else if (query.endsWith("a=raw")) {
                body = "[{\"code\":\"raw\"}]";
            } else {
                status = 500; // a body that would parse: only the status makes it an error
                body = "{\"code\":\"0\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The URLs below name another host: app.server sends them to this server.
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared so the redirect does not outlast this test.
        System.clearProperty("app.server");
        server.stop(0);
    }

    private void awaitResults(int count) throws InterruptedException {
        // Callbacks posted to the main looper run only when it is idled here; the sleep lets the
        // network thread progress, up to 10 s in all.
        long deadline = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // An extra result that has already arrived fails this too.
        assertEquals(count, results.size());
    }

    @Test
    public void parsesBeanListAndRawBodyOnMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", "7");
        params.put("jd", null); // no location fix yet: the value is left out
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=code", params, new Recorder<Code>() {
        });
        awaitResults(1);
        assertEquals("POST uid=7", ((Code) results.get(0)).getCode());

        OkHttpClientManager.postAsyn("https://app.example/?g=newgenqar&m=me&a=list", params, new Recorder<List<Code>>() {
        });
        awaitResults(2);
        List<?> list = (List<?>) results.get(1);
        assertEquals("1", ((Code) list.get(1)).getCode());

        OkHttpClientManager.getAsyn("http://circle.example/?g=newgenqar&m=me&a=raw", new Recorder<String>() {
        });
        awaitResults(3);
        assertEquals("[{\"code\":\"raw\"}]", results.get(2));
        assertTrue(allOnMainThread);
    }

    @Test
    public void httpErrorAndUnreachableServerGoToOnError() throws Exception {
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=fail", new HashMap<String, String>(), new Recorder<Code>() {
        });
        awaitResults(1);
        // With the server stopped, the next request cannot connect, which covers the unreachable
        // case apart from the 500.
        server.stop(0);
        OkHttpClientManager.getAsyn("http://api.example/?g=newgenqar&m=me&a=code", new Recorder<Code>() {
        });
        awaitResults(2);
        assertTrue(results.get(0) instanceof Exception);
        assertTrue(results.get(1) instanceof Exception);
        assertTrue(allOnMainThread);
    }
}
