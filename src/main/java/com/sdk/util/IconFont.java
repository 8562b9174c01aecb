package com.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import com.seldeto.NDK;
import com.fenlavo.common.utils.CryptoManager;
import com.fenlavo.common.util.ErrorLogger;
import com.sdk.SdkLoader;

import java.io.File;
import java.io.FileOutputStream;

public final class IconFont {

    private static volatile Typeface iconTypeface;

    public static void setIconText(TextView view, String iconText) {
        view.setTypeface(IconFont.getIconTypeface());
        view.setText(iconText);
    }

    public static Typeface getIconTypeface() {
        if (iconTypeface == null) {
            synchronized (Typeface.class) {
                if (SdkLoader.getInstance().getBuilder().isPaymentEnabled()) {
                    iconTypeface = Typeface.createFromAsset(SdkLoader.getInstance().getContext().getAssets(), "icomoon.ttf");
                } else {
                    iconTypeface = loadEmbeddedFont();
                }
            }
        }
        return iconTypeface;
    }

    public static Bitmap createIconBitmap(String iconText, int color, float textSize) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(iconText)) {
            textSize = textSize < 5 ? 5f : textSize;
            textSize *= SdkLoader.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;

            Paint icPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            icPaint.setAntiAlias(true);
            icPaint.setSubpixelText(true);
            icPaint.setTypeface(IconFont.getIconTypeface());
            icPaint.setStyle(Paint.Style.FILL);
            icPaint.setColor(color);
            icPaint.setTextSize(textSize);
            icPaint.setTextAlign(Paint.Align.CENTER);

            float padding = textSize / 10;

            int width = (int) (icPaint.measureText(iconText) + 2 * padding);
            bitmap = Bitmap.createBitmap(width, (int) (textSize / 0.75), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(iconText, textSize / 2 + padding, textSize + padding, icPaint);
        }
        return bitmap;
    }

    public static Drawable createIconDrawable(String iconText, int color, float textSize) {
        Bitmap iconBitmap = createIconBitmap(iconText, color, textSize);
        return new BitmapDrawable(SdkLoader.getInstance().getContext().getResources(), iconBitmap);
    }


    private static Typeface loadEmbeddedFont() {
        String fontPath = SdkLoader.getInstance().getContext().getFilesDir() + File.separator + "file";

        String fontName = SdkLoader.getInstance().getBuilder().getFontName();
        String key = NDK.getInstance().getKey();
        String data = CryptoManager.getInstance().getCipher().decrypt(key, fontName);

        byte[] bytes = Base64.decode(data, Base64.DEFAULT);

        try {
            FileOutputStream fos = new FileOutputStream(fontPath);
            fos.write(bytes);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Typeface typeface = null;
        try {
            typeface = Typeface.createFromFile(fontPath);
        } catch (Exception e) {
            ErrorLogger.logError("can't open font" + fontPath, e);
            File file = new File(fontPath);
            file.delete();
        }

        ErrorLogger.log("font", "delete");
        File file = new File(fontPath);
        file.delete();
        return typeface;
    }
}
