/*
 * Tests of the networking layer against a local JDK HttpServer whose reply is chosen by the
 * request path. HttpConnectionHelper is checked for its POST, GET and multipart calls; on failure
 * each returns null and leaves a code in getExceptionCode. NWTransactionTask is then run with a
 * transaction type that picks its parser, and the NWResultBundle it hands its callback is awaited;
 * without an active network the bundle carries the no-connection text. Parser.parseCommonResponse
 * is checked directly for status, message and object.
 */
package com.jalratix.kuwaitfoodsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalratix.kuwaitfoodsupport.net.HttpConnectionHelper;
import com.jalratix.kuwaitfoodsupport.net.NWTransactionTask;
import com.jalratix.kuwaitfoodsupport.net.parser.Parser;
import com.jalratix.kuwaitfoodsupport.net.utils.NWResultBundle;
import com.jalratix.kuwaitfoodsupport.net.utils.NWUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The HTTP helper's answers and error codes, the task's parsers and the parser's rules. */
public class NetworkTest extends AppTestBase {

    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile String received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, which url reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath().substring(1);
            // A numeric path is used as the status code, e.g. /403 answers 403; any other path
            // answers 200.
            int code = path.matches("\\d+") ? Integer.parseInt(path) : 200;
            // The default body starts with a stray x before the JSON, and the first test expects
            // the helper still to read message ok from it.
            byte[] body = (path.equals("empty") ? "" : path.equals("text") ? "no json here" : path.equals("broken") ? "{\"status\":"
                    : path.equals("labels") ? "{\"status\":true,\"Forms\":[{\"FormName\":\"MobileLoginScreen\"}]}"
                    : "x{\"status\":true,\"message\":\"ok\"}").getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 as no body, while 0 would mean a chunked reply.
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    @Test
    public void postAndGetMapEachFailureToItsCode() throws Exception {
        HttpConnectionHelper helper = new HttpConnectionHelper(app);
        assertEquals("ok", helper.getConnection(url("ok"), new JSONObject().put("a", "é")).getString("message"));
        // The POST body arrives as the JSON text in UTF-8, with é unchanged.
        assertEquals("{\"a\":\"é\"}", received);
        // Each pair is a path and the code it must leave: auth refusals give 1807, an empty or
        // non-JSON body 1804, cut-off JSON 1801, a server error 1802.
        String[][] cases = {{"401", "1807"}, {"403", "1807"}, {"empty", "1804"}, {"text", "1804"}, {"broken", "1801"}, {"500", "1802"}};
        for (String[] c : cases) {
            assertNull(c[0], helper.getConnection(url(c[0]), new JSONObject()));
            assertEquals(c[0], Integer.parseInt(c[1]), helper.getExceptionCode());
            assertNull(c[0], helper.getConnection(url(c[0])));
            assertEquals(c[0], Integer.parseInt(c[1]), helper.getExceptionCode());
        }
        int closedPort;
        // The socket is closed again at once, so nothing listens on its port and the connection is
        // refused, which must give 1800.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertNull(helper.getConnection("http://127.0.0.1:" + closedPort + "/", new JSONObject()));
        assertEquals(1800, helper.getExceptionCode());
    }

    @Test
    public void multipartSendsEachFieldAndDocumentFile() throws Exception {
        File document = new File(app.getFilesDir(), "id.txt");
        Files.write(document.toPath(), "civil id".getBytes(StandardCharsets.UTF_8));
        JSONObject response = new HttpConnectionHelper(app).getConnectionMultipart(url("ok"),
                new JSONObject().put("Name", "Fatima").put("IdDoc", document.getPath()));
        assertEquals("ok", response.getString("message"));
        // A text field goes out as its own part, its value between a blank line and CRLF.
        assertTrue(received.contains("name=\"Name\"\r\n\r\nFatima\r\n"));
        // The file part carries the file's own name, and its content is the last part before the
        // closing boundary.
        assertTrue(received.contains("filename=\"id.txt\"") && received.matches("(?s).*\r\n\r\ncivil id\r\n--\\S+--\r\n"));
    }

    private NWResultBundle run(int type, String url) throws Exception {
        // A one-element array lets the callback lambda store the bundle.
        NWResultBundle[] result = new NWResultBundle[1];
        // The bundle is awaited because the task delivers it asynchronously.
        new NWTransactionTask(app, type, url, false, false, "", bundle -> result[0] = bundle).execute(new JSONObject());
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void eachTransactionTypeHasItsParserAndNoNetworkIsSaid() throws Exception {
        // Type 4004 parses labels and keeps the Forms in PreferenceData.
        assertTrue(run(4004, url("labels")).flag);
        assertTrue(manager().getPreferenceData().getLabelMasterData().contains("MobileLoginScreen"));
        NWResultBundle failed = run(4001, url("403"));
        // A failed call carries the helper's code in param1 and NWUtils' text for that code as its
        // message.
        assertEquals(NWUtils.getMessage(1807), failed.message);
        assertEquals(1807, failed.param1);

        // With no active network the task answers without reaching the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NWResultBundle offline = run(4001, url("ok"));
        assertFalse(offline.flag);
        assertEquals(string(R.string.no_nw_connection), offline.message);
    }

    @Test
    public void parserReadsStatusMessageAndObject() throws Exception {
        // Lenient JSON with unquoted keys and single quotes.
        JSONObject success = new JSONObject("{status:true, message:'Saved'}");
        NWResultBundle ok = Parser.parseCommonResponse(success);
        assertTrue(ok.flag);
        assertEquals(success, ok.object);
        NWResultBundle refused = Parser.parseCommonResponse(new JSONObject("{status:false, message:'Taken'}"));
        assertFalse(refused.flag);
        assertEquals("Taken", refused.message);
        // A reply without status counts as broken and gets code 1801's message.
        NWResultBundle broken = Parser.parseCommonResponse(new JSONObject("{message:'no status'}"));
        assertFalse(broken.flag);
        assertEquals(NWUtils.getMessage(1801), broken.message);
    }
}
