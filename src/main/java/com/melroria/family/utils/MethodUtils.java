package com.melroria.family.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melroria.family.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Small actions the screens share: QR codes for the phone, the device uuid, and calling a
 * contact through the TV's video-call app (the YunOS videochat that gives the device its JID).
 */
public class MethodUtils {

    private static final String VIDEOCHAT_PACKAGE = "com.yunos.videochat";

    /**
     * A black-on-white QR code of the text, width x height px (UTF-8, margin of one module); null
     * when the text cannot be encoded.
     */
    public static Bitmap createQRImage(String text, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The device uuid (the one sent as DeviceUuid). */
    public static String getUUID() {
        return UUIDUtils.getUUID(BaseApplication.getInstance());
    }

    /**
     * Opens the video-call app to call the contact with the given JID; does nothing when the app
     * is not installed.
     */
    public static void Call(Context context, String jid) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(VIDEOCHAT_PACKAGE);
        if (intent != null) {
            intent.putExtra("jid", jid);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
