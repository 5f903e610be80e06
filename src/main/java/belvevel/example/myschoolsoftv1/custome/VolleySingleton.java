package belvevel.example.myschoolsoftv1.custome;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app. Each request's scheme and host are replaced by the Java
 * system property "portal.url" (for example http://127.0.0.1:8089) when it is set; it is read on
 * every request. Unset, URLs go out unchanged.
 */
public class VolleySingleton {
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return portalUrl(originalUrl);
            }
        }));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    // scheme and host of url replaced by the portal.url property, path kept
    private static String portalUrl(String url) {
        String portal = System.getProperty("portal.url");
        if (portal == null || portal.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return portal + (path < 0 ? "" : url.substring(path));
    }
}
