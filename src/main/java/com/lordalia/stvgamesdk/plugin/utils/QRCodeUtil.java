package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * QR code images for the windows (see BitmapUtils.createQRCode); failures give false or null.
 */
public class QRCodeUtil {
    private static final int SIZE = 600;

    /** Writes the QR code of content (w x h, logo in the middle) to filePath as a JPEG. */
    public static boolean createQRImage(String content, int w, int h, Bitmap logo, String filePath) {
        try {
            Bitmap qr = BitmapUtils.createQRCode(content, Math.min(w, h), logo, 1);
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                return qr.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            LOG.e("QRCodeUtil", "createQRImage " + e);
            return false;
        }
    }

    public static Bitmap generateQrCodeBitmap(Context context, String content, Bitmap logo) {
        try {
            return BitmapUtils.createQRCode(content, SIZE, logo, 1);
        } catch (Exception e) {
            LOG.e("QRCodeUtil", "generateQrCodeBitmap " + e);
            return null;
        }
    }

    /** As above, and keeps a copy in files/qr_(packageName).jpg for the next time. */
    public static Bitmap generateQrCodeBitmap(Context context, String content, Bitmap logo, String packageName) {
        Bitmap qr = generateQrCodeBitmap(context, content, logo);
        if (qr != null) {
            File file = new File(context.getFilesDir(), "qr_" + packageName + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                qr.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                LOG.e("QRCodeUtil", "cache " + e);
            }
        }
        return qr;
    }
}
