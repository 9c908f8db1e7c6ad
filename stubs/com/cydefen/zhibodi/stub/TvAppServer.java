/*
 * Stand-in for the TV app (the receiver on the TV, not part of this project): a small working
 * replacement on loopback. It listens on 127.0.0.1:25468 for the phone's POSTs, answers the body
 * "connect" with "connect", and keeps and prints every other body it is sent. Once a second it
 * announces itself as "zbd-127.0.0.1-25468" to the address of the "zhibodi.tv.group" setting,
 * which start() points at 127.0.0.1, on UDP port 25468, where TvSender listens.
 */
package com.cydefen.zhibodi.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class TvAppServer {

    public static final int PORT = 25468;

    private static TvAppServer instance;

    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private int connects;
    private HttpServer server;

    /** Starts the stand-in once per JVM and returns it. */
    public static synchronized TvAppServer start() throws IOException {
        if (instance == null) {
            System.setProperty("zhibodi.tv.group", "127.0.0.1");
            TvAppServer s = new TvAppServer();
            s.listen();
            s.announce();
            instance = s;
        }
        return instance;
    }

    /** The texts the TV has been sent, oldest first ("connect" handshakes left out). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public synchronized int connects() {
        return connects;
    }

    private void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                String reply;
                if (body.equals("connect")) {
                    synchronized (TvAppServer.this) {
                        connects++;
                    }
                    reply = "connect";
                } else {
                    received.add(body);
                    System.out.println("[TV stand-in] received: " + body);
                    reply = "ok";
                }
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "tv-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void announce() {
        Thread t = new Thread(() -> {
            byte[] msg = ("zbd-127.0.0.1-" + PORT).getBytes(StandardCharsets.UTF_8);
            try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                InetAddress target = InetAddress.getByName(System.getProperty("zhibodi.tv.group"));
                if (!target.isLoopbackAddress()) {
                    return;
                }
                while (true) {
                    socket.send(new DatagramPacket(msg, msg.length, target, PORT));
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "tv-stand-in-announce");
        t.setDaemon(true);
        t.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
