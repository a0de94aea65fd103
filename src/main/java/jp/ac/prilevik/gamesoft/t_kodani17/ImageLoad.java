/*
 * Opens the named asset and decodes it into a Bitmap. The result is null when the asset cannot be
 * opened or read.
 */
package jp.ac.prilevik.gamesoft.t_kodani17;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoad {

    //assetsの画像を読み込みBitmapを返す
    public Bitmap makeBitmap(Context context, String fileName) {
        // Stays null if open() throws, so callers must handle a null result.
        Bitmap bitmap = null;
        try {
            InputStream stream = context.getAssets().open(fileName);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
