/*
 * Holds one shared callback slot and decodes a content Uri into a Bitmap through the app's content
 * resolver.
 */
package com.renrilin.stepward.business.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the picked image for the callback that waits for it.
 */
public final class ImagePickHelper {

    public static final ImagePickHelper INSTANCE = new ImagePickHelper();

    private Callback callback;

    private ImagePickHelper() {
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Returns null for a null Uri or on an IOException, and the stream is closed by
     * try-with-resources either way. BitmapFactory itself returns null for data it cannot decode.
     */
    public Bitmap decodeBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = Utils.getApp().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public interface Callback {
        void onResult(Bitmap bitmap);
    }
}
