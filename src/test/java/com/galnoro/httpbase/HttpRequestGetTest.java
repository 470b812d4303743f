/*
 * Checks how HttpRequestGet delivers one GET response to plain listener objects, against a JDK
 * HttpServer bound to a free local port for each test. Which onSuccess receives what depends on
 * its first parameter's type: a raw String, a JSONObject or a result bean. A body that cannot be
 * parsed reaches onError instead. Callbacks arrive asynchronously and append to results, which the
 * tests poll with waitUntil.
 */
package com.galnoro.httpbase;

import com.cyvetor.api.bean.NewsItem;
import com.cyvetor.api.bean.NewsList;
import com.cyvetor.api.request.NewsListRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.cyvetor.TestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestGetTest {

    /**
     * Valid JSON: start is the string "2", with an extra "unknown" field, and one news item
     * carrying a type and cmtCount of 4.
     */
    private static final String BODY = "{\"result\":{\"start\":\"2\",\"more\":1,\"unknown\":true,"
            + "\"resultList\":[{\"infoId\":\"n1\",\"title\":\"news\",\"type\":3,\"cmtCount\":4}]}}";

    private HttpServer server;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path /bad returns a non-JSON body and any other path returns BODY; both come
            // with status 200, so a failure can only come from parsing.
            byte[] body = (exchange.getRequestURI().getPath().equals("/bad") ? "<html>" : BODY)
                    .getBytes(StandardCharsets.UTF_8);
            // The known length makes the response fixed-length rather than chunked.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    private HttpRequestGet request(final String path) {
        // The anonymous subclass overrides only getUrl, pointing it at this test's server port.
        return new HttpRequestGet() {
            @Override
            public String getUrl() {
                return "http://127.0.0.1:" + server.getAddress().getPort() + path;
            }
        };
    }

    @Test
    public void callbackIsChosenByParameterType() throws Exception {
        HttpRequestGet get = request("/ok");
        // Three listeners are registered, each taking a different first-parameter type for the
        // same response.
        get.setRequestListener(new Object() {
            public void onSuccess(String raw, String url, int id) {
                results.add(raw);
            }
        }, new Object() {
            public void onSuccess(JSONObject json, String url, int id) throws Exception {
                results.add(json.getJSONObject("result").getString("start"));
            }
        }, new Object() {
            public void onSuccess(NewsListRequest.NewsListResult bean, String url, int id) {
                results.add(bean.getResult());
            }
        });
        get.execute();
        // The index-based checks below rely on the three callbacks arriving in registration order.
        waitUntil(() -> results.size() == 3);

        assertEquals(BODY, results.get(0));
        // The JSONObject listener reads result.start, which comes back as the string "2".
        assertEquals("2", results.get(1));
        // unknown fields ("unknown", "type") are ignored by the bean parse
        NewsItem item = ((NewsList) results.get(2)).getResultList().get(0);
        // The bean keeps the fields it declares even though the JSON has extra ones.
        assertEquals("n1", item.getInfoId());
        assertEquals(4, item.getCmtCount());
    }

    @Test
    public void failedParseBecomesOnError() throws Exception {
        HttpRequestGet get = request("/bad");
        // One listener defines both methods; only onError should run for the bad body.
        get.setRequestListener(new Object() {
            public void onSuccess(NewsListRequest.NewsListResult bean, String url, int id) {
                results.add(bean);
            }

            public void onError(String msg, String url, int id) {
                results.add("error:" + msg);
            }
        });
        get.execute();
        waitUntil(() -> !results.isEmpty());
        // Exactly one entry shows that onSuccess did not run as well as onError.
        assertEquals(1, results.size());
        assertTrue(results.get(0).toString().startsWith("error:"));
    }
}
