/*
 * Image helpers: one decodes an image read from a URL, the other encodes a Bitmap as PNG bytes.
 */
package com.dorleno;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Util
{
    /**
     * Opens an http(s) or file: URL and decodes the image there.
     */
    public static Bitmap loadBitmap(String url) throws IOException {
        // The stream closes even if decoding throws; decodeStream gives null, not an exception,
        // for bytes that are no image.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle)
            bmp.recycle();
        return out.toByteArray();
    }
}
