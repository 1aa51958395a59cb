/*
 * Static helpers for the backup folder location, reading a content uri's text, and converting dp
 * to pixels.
 */
package com.garnorio.timingbu.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Utils {

    /**
     * The folder on external storage that export writes TiMingBu.json to and import reads it from.
     */
    public static final String BACKUP_FILE_PATH =
            Environment.getExternalStorageDirectory() + "/TiMingBu";

    /**
     * Returns the text behind the uri, or an empty string when it can't be read.
     */
    public static String getFileContent(Context context, Uri uri) {
        // readLine strips "\n" or "\r\n", and a '\n' is appended after every line, so a non-empty
        // result always ends with a newline.
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getContentResolver().openInputStream(uri), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
        } catch (IOException e) {
            // A read failure returns the same empty string as an empty file would.
            return "";
        }
        return content.toString();
    }

    public static float convertDpToPixel(float dp, Context context) {
        // Example: 80 dp at density 2.0 gives 160 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
