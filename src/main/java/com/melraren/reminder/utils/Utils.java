package com.melraren.reminder.utils;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Utility methods
 */
public class Utils {

    /**
     * Read a whole asset file
     *
     * @param assetManager Asset manager
     * @param fileName     Path of the file in the assets
     * @return Text of the file
     */
    public static String readFile(AssetManager assetManager, String fileName) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();

        // On a missing or unreadable asset the error is only printed, and the bytes read so far,
        // possibly none, are returned as text.
        try (InputStream inputStream = assetManager.open(fileName)) {
            byte[] buffer = new byte[4096];
            int count;

            while ((count = inputStream.read(buffer)) != -1) {
                text.write(buffer, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Decoding once at the end keeps a multi-byte UTF-8 character whole when a 4096-byte read
        // splits it.
        return new String(text.toByteArray(), StandardCharsets.UTF_8);
    }

}
