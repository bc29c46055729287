package app.net;

import android.os.Handler;

/**
 * The callback of the multipart uploads; it answers as FormCallback does.
 */
public class MultipartCallback extends FormCallback {
    public MultipartCallback(HttpClient client, Handler handler) {
        super(client, handler);
    }
}
