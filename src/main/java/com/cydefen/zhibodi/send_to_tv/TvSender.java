/*
 * Listens for the TV app's announcement on the local network and reports it to the callback on
 * the main thread. The TV app sends the text "zbd-<ip>-<port>" in UDP datagrams to the group
 * address on port 25468; each datagram heard is passed on as is. The "zhibodi.tv.group" setting
 * replaces the group address (a unicast address such as 127.0.0.1 is then listened to without
 * joining a group).
 */
package com.cydefen.zhibodi.send_to_tv;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class TvSender {

    public static final String GROUP = "239.255.254.68";
    public static final int PORT = 25468;

    public interface Callback {
        void onTvFound(String msg);
    }

    private final MulticastSocket socket;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public TvSender() throws IOException {
        socket = new MulticastSocket(PORT);
        InetAddress group = InetAddress.getByName(System.getProperty("zhibodi.tv.group", GROUP));
        if (group.isMulticastAddress()) {
            socket.joinGroup(group);
        }
        Thread listener = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[256];
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    final String msg = new String(packet.getData(), 0, packet.getLength()).trim();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onTvFound(msg);
                            }
                        }
                    });
                }
            }
        }, "TvSender");
        listener.setDaemon(true);
        listener.start();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void close() {
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
        socket.close();
    }
}
