package app.net;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that every ApiClient request goes through.
 */
public class HttpClient {
    /**
     * The system property that points the SDK at another backend, for example
     * "http://127.0.0.1:8080". Without it the addresses of ApiUrls stay as they are.
     */
    public static final String SERVER_PROPERTY = "sdk.server";
    private static HttpClient instance;
    public final OkHttpClient okHttpClient;

    private HttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(resolve(chain.request().url().toString())).build()))
                .build();
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * The address with the backend's scheme, host and port replaced by those of the sdk.server
     * setting, when it is set, and its query escaped as a URI needs (pdata's JSON braces).
     */
    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl.Builder address = HttpUrl.get(url).newBuilder();
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            address.scheme(target.scheme()).host(target.host()).port(target.port());
        }
        return address.build().uri().toString();
    }
}
