package com.cyvetor;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetor.downloader.DownloadManager;
import com.cyvetor.downloader.DownloadService;
import com.fenmetia.ExportService;

import com.cyvetor.logic.notification.NotificationCenter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import navhost.NavServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds, starts the stand-in server behind the JVM's proxy
 * setting, and records what reaches the app's observers.
 */
public final class TestHelper {

    private TestHelper() {
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Starts the stand-in server and points the app's hosts at it through the proxy setting. */
    public static NavServer startServer() {
        NavServer server = NavServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        return server;
    }

    /**
     * The host's part that Robolectric leaves out: binds the app's services as Android would (the
     * download manager binds again), and keeps a System.exit of the export process, which
     * Robolectric runs in this JVM, from ending the test run.
     */
    public static void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> cls : new Class[]{ExportService.class, DownloadService.class}) {
            Intent intent = new Intent(app, cls);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, cls), Robolectric.setupService(cls).onBind(intent));
        }
        DownloadManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ") of another process");
            }
        });
    }

    /** An observer registered with NotificationCenter that keeps each call as "name" and args. */
    public static class Recorder {
        public final List<Object[]> calls = new CopyOnWriteArrayList<>();
        private final Object proxy;

        public Recorder(Class<?>... callbacks) {
            proxy = Proxy.newProxyInstance(Recorder.class.getClassLoader(), callbacks,
                    (p, method, args) -> {
                        if (method.getName().equals("equals")) {
                            return p == args[0];
                        }
                        if (method.getName().equals("hashCode")) {
                            return System.identityHashCode(p);
                        }
                        Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                        call[0] = method.getName();
                        if (args != null) {
                            System.arraycopy(args, 0, call, 1, args.length);
                        }
                        calls.add(call);
                        return null;
                    });
            NotificationCenter.INSTANCE.addObserver(proxy);
        }

        /** Waits for the next call named so, counting from call number {@code from}. */
        public Object[] await(final String name, final int from) throws Exception {
            waitUntil(() -> find(name, from) != null);
            return find(name, from);
        }

        private Object[] find(String name, int from) {
            for (int i = from; i < calls.size(); i++) {
                if (calls.get(i)[0].equals(name)) {
                    return calls.get(i);
                }
            }
            return null;
        }

        public void remove() {
            NotificationCenter.INSTANCE.removeObserver(proxy);
        }
    }

    /**
     * A slow network in front of the stand-in server: a proxy that passes each answer on at
     * 2.5 KB/s and keeps the request heads it passed. The app is pointed at it as at the server,
     * and back at the server when it closes.
     */
    public static class SlowNetwork implements Closeable {
        public final List<String> heads = new CopyOnWriteArrayList<>();
        private final ServerSocket proxy;
        private final NavServer server;

        public SlowNetwork(NavServer server) throws IOException {
            this.server = server;
            proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (!proxy.isClosed()) {
                    Socket client = proxy.accept();
                    daemon(() -> relay(client));
                }
            });
            System.setProperty("http.proxyPort", Integer.toString(proxy.getLocalPort()));
        }

        /** One request a connection: its head, then the rest of the request as it comes. */
        private void relay(Socket client) throws Exception {
            try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.port()); Socket down = client) {
                InputStream in = down.getInputStream();
                StringBuilder head = new StringBuilder();
                for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) {
                    head.append((char) c);
                }
                heads.add(head.toString());
                String close = head.toString().replaceAll("(?im)^(proxy-)?connection:.*\r\n", "")
                        .replaceFirst("\r\n\r\n$", "\r\nConnection: close\r\n\r\n");
                upstream.getOutputStream().write(close.getBytes(StandardCharsets.ISO_8859_1));
                daemon(() -> copy(in, upstream.getOutputStream(), 0));
                copy(upstream.getInputStream(), down.getOutputStream(), 100);
            }
        }

        private static void copy(InputStream in, OutputStream out, long pause) throws Exception {
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; Thread.sleep(pause)) {
                out.write(buffer, 0, n);
            }
        }

        private interface Job {
            void run() throws Exception;
        }

        private static void daemon(Job body) {
            Thread thread = new Thread(() -> {
                try {
                    body.run();
                } catch (Exception e) {
                    // the connection or the proxy was closed
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void close() throws IOException {
            proxy.close();
            System.setProperty("http.proxyPort", Integer.toString(server.port()));
        }
    }
}
