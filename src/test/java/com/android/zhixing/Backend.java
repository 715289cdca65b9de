package com.android.zhixing;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Starts the backend stand-in (stubs/server) once per JVM, in a JVM of its own that ends when this
 * one does (its standard input closes).
 */
public final class Backend {

    private static Process process;

    public static synchronized void start() throws Exception {
        if (process != null)
            return;
        File dir = new File("target/stub-server");
        dir.mkdirs();
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "server.StubServer", dir.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "server.log")).start();
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the backend stand-in did not start: see target/stub-server/server.log");
    }
}
