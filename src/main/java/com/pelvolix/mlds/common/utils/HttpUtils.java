/*
 * Holds one AsyncHttpClient shared by every caller and sets it up once in the static initializer:
 * a 30-second timeout, a fixed referer header and, when it can be built, an SSL factory using
 * client-certificate keys from raw resources. get and post turn a parameter Map into one "json"
 * request parameter through getRequestParams, which also logs the URL and parameters; the
 * RequestParams overloads send prebuilt parameters unchanged. getClient returns that same
 * instance, so settings changed on it apply to all requests. The static setup reads
 * ZXYApplication.mContext, so that field must be set before this class is first used.
 */
package com.pelvolix.mlds.common.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.qdg.mlds.business.main.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Map;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUtils {

    private static final String TAG = "AsyncHttpClient RequestParams";

    private static final String KEY_STORE_TYPE_P12 = "PKCS12";
    private static final String KEY_STORE_TYPE_BKS = "bks";

    private static final String KEY_STORE_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";
    private static final String KEY_STORE_TRUST_PASSWORD = "KEY_STORE_PASSWORD_PLACEHOLDER";

    /**
     * The subclass only changes which HttpContext each request is built with; all other client
     * behaviour is the library's own.
     */
    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // Each request keeps its connection in a context of its own over the shared one, so
            // requests running at the same time don't read each other's (released) connection.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

    static{
        // 设置超时
        client.setTimeout(30000);
        // Added once here, so this header goes with every request sent by the shared client.
        client.addHeader("referer", "http://portal.example/student-web/");
        // 设置信任证书
        SSLSocketFactory sf = getSocketFactory();
        // When the factory could not be built (null), the client keeps the library's default SSL
        // setup.
        if(sf != null){
            client.setSSLSocketFactory(sf);
        }
    }

    /**
     * Builds a factory that presents the PKCS12 client certificate from raw/client and trusts the
     * BKS store in raw/pelvolix. Any failure is logged and null is returned.
     */
    public static SSLSocketFactory getSocketFactory(){
        SSLSocketFactory sf = null;
        try {
            //客服端使用的证书
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE_P12);
            //信任的证书
            KeyStore trustStore = KeyStore.getInstance(KEY_STORE_TYPE_BKS);

            // Both streams are opened before the loads, so the finally block below closes each one
            // whether or not loading fails; errors while closing are only printed.
            InputStream ksIn = ZXYApplication.mContext.getResources().openRawResource(R.raw.client);
            InputStream ins = ZXYApplication.mContext.getResources().openRawResource(R.raw.pelvolix);
            try {
                keyStore.load(ksIn, KEY_STORE_PASSWORD.toCharArray());
                trustStore.load(ins, KEY_STORE_PASSWORD.toCharArray());
            } finally {
                try {
                    ksIn.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
                try {
                    ins.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
            // The first store supplies the client certificate and private key (unlocked with the
            // given password); the third is used to check the server's certificate chain.
            sf =  new SSLSocketFactory(keyStore,KEY_STORE_PASSWORD, trustStore);
            // The browser-compatible verifier lets a wildcard name such as *.a.com match hosts
            // several levels deep, like x.y.a.com.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sf;
    }

    /**
     * GET请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void get(String url, Map<String, Object> params, AsyncHttpResponseHandler res) {
        client.get(url, getRequestParams(url, params), res);
    }

    public static void get(String url, RequestParams httpParams, AsyncHttpResponseHandler res) {
        client.get(url, httpParams, res);
    }

    /**
     * POST请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void post(String url, Map<String, Object> params,
                            AsyncHttpResponseHandler res) {
        client.post(url, getRequestParams(url, params), res);
    }

    /**
     * A POST that sends the prebuilt RequestParams as they are.
     */
    public static void httpParams(String url, RequestParams params,
                                  AsyncHttpResponseHandler res) {
        client.post(url, params, res);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static RequestParams getRequestParams(String url,
                                                 Map<String, Object> params) {
        RequestParams httpParams = new RequestParams();
        StringBuffer log = new StringBuffer();
        log.append("url = " +url);
        // A null or empty map yields empty parameters, and only the URL is logged. For the map
        // {page=1}, the request gets one parameter "json" holding mapToJson of the map, and the
        // log reads "url = <url>,Parameter = [page=1,]".
        if (!MapUtils.isEmpty(params)) {
            log.append(",Parameter = [");
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                log.append(entry.getKey() + "=" + entry.getValue() + ",");
            }
            log.append("]");
            httpParams.put("json", JsonUtils.mapToJson(params));
            LogUtils.getLogger().i(TAG,JsonUtils.mapToJson(params));
        }
        LogUtils.getLogger().i(TAG, log.toString());
        return httpParams;
    }
}
