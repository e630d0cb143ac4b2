// Stand-in for the WeBank WeCamera library (com.webank.mbank.wecamera) under the shrunk names the face SDK screens call;
// not served. Called members only; the de-obfuscated twins in src/main/java do the shared work.
package com.webank.mbank.wecamera.c;

/**
 * Logging of the camera library.
 */
public class a_2 {

    /** Receives the library's log lines. */
    public interface c_2 {
        void d(String tag, Throwable tr, String text, Object... args);

        void e(String tag, Throwable tr, String text, Object... args);

        void i(String tag, Throwable tr, String text, Object... args);

        void v(String tag, Throwable tr, String text, Object... args);

        void w(String tag, Throwable tr, String text, Object... args);
    }
}
