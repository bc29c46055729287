/*
 * Downloads an image with an HTTP GET on whatever thread runs it, then hands the decoded Bitmap to
 * a Handler as a Message; ImageHandler turns that Message into a BitmapCallback call. Any failure
 * is only printed, so no message is sent and the callback never fires.
 */
package app.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader implements Runnable {
    public final ImageRequest request;
    public final Handler handler;

    public BitmapLoader(ImageRequest request, Handler handler) {
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)new URL(this.request.url).openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.connect();
            // getInputStream throws on HTTP error statuses, and the catch below absorbs that, so
            // the status check only matters for other non-200 codes.
            InputStream input = connection.getInputStream();
            if(connection.getResponseCode() == 200) {
                // decodeStream returns null for data it cannot decode, and that null is still sent
                // as message.obj.
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                Message message = Message.obtain();
                message.obj = bitmap;
                this.handler.sendMessage(message);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            // closes the response's stream and its socket too
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
