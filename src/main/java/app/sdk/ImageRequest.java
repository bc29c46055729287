/*
 * Holds the URL that BitmapLoader fetches, and the callback type that receives the decoded bitmap.
 */
package app.sdk;

import android.graphics.Bitmap;

public class ImageRequest {
    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);
    }

    public String url;

    public ImageRequest(String url) {
        this.url = url;
    }
}
