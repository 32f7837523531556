package com.veltanor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import carshow.CarShowServer;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * Starts the server stand-in once on a free port, points the app's base URL at it, and reseeds
 * its data before each test.
 */
public class TestSupport {

    private static CarShowServer server;
    private static HttpServer http;

    public static void reset() throws Exception {
        if (server == null) {
            server = new CarShowServer(Paths.get("stubs/server/seed.txt"));
            http = server.start(0);
            int port = http.getAddress().getPort();
            System.setProperty("carshow.base_url", "http://localhost:" + port + "/");
        }
        server.load();
    }

    /** The next call to path gets status 500 with an HTML page, as a failing server answers. */
    public static void answerErrorPage(String path) {
        http.createContext(path, exchange -> {
            http.removeContext(path);
            byte[] page = "<html><body>Internal Server Error</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
    }

    /** Runs the main looper until the condition holds, as the app's calls answer on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Types each text into the view of the matching id under root: ids and texts alternate. */
    public static void type(View root, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    public static String snackbarText(Activity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
