/*
 * Small UI and input helpers: a short toast, a short snackbar, an email format check, and turning
 * a picked image Uri into a file path.
 */
package com.veltanor.util;

import android.content.Context;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

    public static final String internet_Connection_Error = "Please check your internet connection";

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * context is not used; Snackbar finds its parent from the view alone.
     */
    public static void showSnackBar(View view, String message, Context context) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static boolean isValidEmail(String email) {
        // TextUtils.isEmpty covers null and "", so null returns false without reaching the
        // matcher.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The file behind a file: Uri, or for a content: Uri a copy of its content in the cache
     * folder; "" when the content can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The name uses the current time in milliseconds, so each pick gets a new cache file; the
        // ".jpg" suffix is used for any content.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A null stream from the resolver fails with a NullPointerException that is caught
            // here as well.
            return "";
        }
    }
}
