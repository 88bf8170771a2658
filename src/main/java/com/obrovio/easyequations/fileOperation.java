/*
 * Both methods open the file by name through the Context and turn an IOException into a plain
 * result: false from the writer, null from the reader, so callers must check it. The reader
 * gathers every byte before decoding.
 */
package com.obrovio.easyequations;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import android.content.Context;

/**
 * Reads and writes whole text files in the app's private files folder (getFilesDir()), UTF-8
 * both ways.
 */
public class fileOperation {

    public static boolean writeFileInternalStorage(String content, Context ctx, String fileName) {
        // MODE_PRIVATE without the append flag truncates, so a write replaces any earlier content
        // of the file.
        try (FileOutputStream out = ctx.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFileInternalStorage(String fileName, Context ctx) {
        try (FileInputStream in = ctx.openFileInput(fileName)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at end of file, which ends the loop; each chunk is copied only up to
            // the n bytes actually read.
            for (int n; (n = in.read(b)) > 0; )
                buf.write(b, 0, n);
            // Decoding once over the whole byte array keeps a multi-byte UTF-8 character intact
            // even when it straddles two 4096-byte chunks.
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
