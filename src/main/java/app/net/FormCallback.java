package app.net;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands a response to the caller's Handler: what 1 with the body text, or what -1 with the
 * IOException (an answer other than 2xx goes the failure way too).
 */
public class FormCallback implements Callback {
    public final HttpClient client;
    public final Handler handler;

    public FormCallback(HttpClient client, Handler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.sendMessage(Message.obtain(handler, -1, e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try (Response r = response) {
            if (!r.isSuccessful()) {
                onFailure(call, new IOException("HTTP " + r.code()));
                return;
            }
            handler.sendMessage(Message.obtain(handler, 1, r.body().string()));
        }
    }
}
