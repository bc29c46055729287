/*
 * Runs on the Looper of the thread that created it. It takes the Bitmap that BitmapLoader put in
 * message.obj and passes it to the callback, possibly as null.
 */
package app.sdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class ImageHandler extends Handler {
    public final ImageRequest.BitmapCallback callback;

    public ImageHandler(ImageRequest request, ImageRequest.BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Bitmap bitmap = (Bitmap) message.obj;
        callback.onLoaded(bitmap);
    }
}
