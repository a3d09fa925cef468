/*
 * Checks the pay result query against a raw socket server on loopback. Each doInBackground posts
 * once to the URL from the client info's getPartner and carries the signature in the request. The
 * default shared preferences stay empty for a non-paid status and gain entries for
 * PayResult.SUCCESS. The server thread records every request line and body and answers with the
 * current status nested three objects deep.
 */
package com.alipay.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.device.AppContext;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay result query: it asks the merchant's result server on loopback and keeps only a paid result. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTaskTest {

    /**
     * The server, its recorded requests and the status it answers are shared between the test
     * thread and the server thread.
     */
    private ServerSocket server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * volatile because the test thread sets the status and the server thread reads it.
     */
    private volatile int status;

    @Before
    public void setUp() throws Exception {
        // a plain socket server: the query's header names are hidden (blank), which a strict HTTP server refuses
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // Serves one connection at a time until the socket closes; close makes accept throw, the
        // catch swallows it, and the loop ends.
        Thread serve = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                    String request = in.readLine();
                    int length = 0;
                    // Reads header lines up to the blank line, keeping Content-Length; 15 is the
                    // length of "content-length:".
                    for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                        if (line.toLowerCase().startsWith("content-length:")) {
                            length = Integer.parseInt(line.substring(15).trim());
                        }
                    }
                    char[] body = new char[length];
                    // Loops because read may return fewer characters than asked for.
                    for (int read = 0; read < length; ) {
                        read += in.read(body, read, length - read);
                    }
                    // Stores the request line and the body, for example "POST /result HTTP/1.1 "
                    // followed by the posted text.
                    received.add(request + " " + new String(body));
                    // the result's member names are hidden (blank) too, so the status stands under the blank name
                    byte[] answer = ("{\"\":{\"\":{\"\":" + status + "}}}").getBytes(StandardCharsets.UTF_8);
                    // Content-Length and Connection: close let the client read exactly the answer
                    // and not reuse the socket.
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n")
                            .getBytes(StandardCharsets.ISO_8859_1));
                    out.write(answer);
                } catch (Exception e) {
                    // closed
                }
            }
        });
        // A daemon thread, so it never keeps the JVM alive after the tests.
        serve.setDaemon(true);
        serve.start();
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/result";
        // the merchant's settings, as the pay entry hands them in
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // A dynamic proxy stands in for ClientInfo: getPartner gives the server URL, getSignature
        // a fixed string, and every other method null.
        AppContext.getInstance().setClientInfo((ClientInfo) Proxy.newProxyInstance(ClientInfo.class.getClassLoader(),
                new Class<?>[] {ClientInfo.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getPartner": return url;
                        case "getSignature": return "signed-by-merchant";
                        default: return null;
                    }
                }));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        // Removes the client info so later tests do not see this server's URL.
        AppContext.getInstance().setClientInfo(null);
    }

    @Test
    public void onlyPaidResultIsKept() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        status = 4000; // the billing stand-in: not paid
        // Called directly on the test thread; the server records the request before answering, so
        // received is filled when the call returns.
        new PayResultTask(RuntimeEnvironment.getApplication(), true, "order-1").doInBackground();
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).startsWith("POST /result ") && received.get(0).contains("signed-by-merchant"));
        // A non-paid status writes nothing to the default preferences.
        assertTrue(prefs.getAll().isEmpty());

        status = PayResult.SUCCESS; // only this test's own answer is paid
        new PayResultTask(RuntimeEnvironment.getApplication(), true, "order-1").doInBackground();
        // The second query must reach the server as well, giving two recorded requests.
        assertEquals(2, received.size());
        assertFalse(prefs.getAll().isEmpty()); // kept, under its hidden names
    }
}
