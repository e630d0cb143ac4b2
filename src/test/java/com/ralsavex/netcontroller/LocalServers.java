/*
 * Starts loopback HTTP and HTTPS test servers on ports the system picks, and offers a polling wait
 * that drains Robolectric's main looper. The HTTPS side builds its TLS context lazily from a
 * keytool-made PKCS12 store and caches it in a static field, so every HTTPS server in the run
 * shares one key. Each server runs its handlers on its own cached thread pool. await alternates
 * looper idling with condition checks, so callbacks posted to the main thread run before the
 * condition is read.
 */
package com.ralsavex.netcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Test servers on 127.0.0.1 and a bounded wait that keeps the main looper running.
 * The app's OkHttp client upgrades every http url to https (HostReplaceInterceptor), so its
 * requests need the TLS server; its debug client accepts the self-signed key made here.
 */
public final class LocalServers {
    /**
     * One password guards both the store and its key: keytool gets it as a String, KeyStore and
     * KeyManagerFactory as chars, so all three uses must agree.
     */
    private static final char[] PASS = "foundation".toCharArray();
    /**
     * Null until the first https() call; only read and written inside the synchronized
     * serverContext().
     */
    private static SSLContext sslContext;

    private LocalServers() {
    }

    public static HttpServer http(String path, HttpHandler handler) throws Exception {
        // Port 0 lets the system choose a free port, which callers read back from getAddress();
        // backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext(path, handler);
        // A cached pool runs exchanges apart from the server's dispatcher thread, so a slow
        // handler does not hold up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static HttpsServer https(String path, HttpHandler handler) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // The configurator must be in place before start(); every handshake then presents the key
        // from serverContext().
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        server.createContext(path, handler);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    /**
     * A throwaway self-signed key for 127.0.0.1, made once per run with the JDK's keytool.
     */
    private static synchronized SSLContext serverContext() throws Exception {
        if (sslContext == null) {
            File store = File.createTempFile("foundation-tls", ".p12");
            // The temp file only reserves a unique name; removing it lets keytool create the store
            // itself rather than find an empty file at that path.
            store.delete();
            store.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "local", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(PASS), "-keypass", new String(PASS))
                    .redirectErrorStream(true).start();
            // A timeout and a nonzero exit code both end in the same exception; exitValue() is
            // only reached once the process has ended.
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keyStore.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, PASS);
            SSLContext context = SSLContext.getInstance("TLS");
            // Null trust managers and random source take the JDK defaults.
            context.init(kmf.getKeyManagers(), null, null);
            sslContext = context;
        }
        return sslContext;
    }

    /**
     * Runs the main looper until the condition holds; false after timeoutMs.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever worker threads posted to the main looper, so results delivered
            // through a Handler are visible to the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        // One last idle and check after the deadline, so a result that landed during the final
        // sleep still counts; with timeoutMs 0 this is the only check.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
