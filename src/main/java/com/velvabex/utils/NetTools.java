/*
 * Holds one Volley request queue, created and started by init. init must run before either request
 * helper, since both add to that static queue. httpPostWithAppid posts a JSON body with the game's
 * app id added. It turns any Volley error into a JSON object whose msg field holds the error text.
 * requestImage fetches a bitmap and only logs failures.
 */
package com.velvabex.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 网络请求（Volley）。
 * 系统属性 game.server（如 http://127.0.0.1:8080）设置时，替换每个请求地址的协议、主机和端口。
 */
public class NetTools {

    public interface HttpListener {
        void onSuccess(JSONObject ret);

        void onFail(JSONObject ret);
    }

    private static RequestQueue requestQueue;

    public static void init(Application application) {
        requestQueue = new RequestQueue(
                new DiskBasedCache(new File(application.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    private static String resolve(String url) {
        String server = System.getProperty("game.server");
        return server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
    }

    public static void httpPostWithAppid(String url, JSONObject params, HttpListener listener) {
        // A non-null params object is used as the body itself, so the caller's object also gets
        // the appid key.
        JSONObject body = params == null ? new JSONObject() : params;
        try {
            body.put("appid", GlobalGameConfig.getGameAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success hands Volley's parsed JSON straight to onSuccess. Any failure, network or parse,
        // reaches onFail as a msg string, so callers never see the Volley error object.
        requestQueue.add(new JsonObjectRequest(resolve(url), body, listener::onSuccess, error -> {
            JSONObject ret = new JSONObject();
            try {
                ret.put("msg", String.valueOf(error));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listener.onFail(ret);
        }));
    }

    public static void requestImage(String url, ImageView.ScaleType scaleType, Response.Listener<Bitmap> listener) {
        // Zero maximum width and height mean Volley does not scale the image down. Decoding uses
        // ARGB_8888, four bytes per pixel.
        requestQueue.add(new ImageRequest(resolve(url), listener, 0, 0, scaleType, Bitmap.Config.ARGB_8888,
                error -> GLogger.e("request image %s error : %s", url, error)));
    }
}
