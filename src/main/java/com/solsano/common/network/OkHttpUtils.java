/*
 * Sends form POSTs, query-string GETs and single-file multipart uploads through one shared OkHttp
 * client, and reports each outcome to an OKHttpResult callback as a success flag, a code, a
 * payload and a tag. The public request methods only choose a parse mode and pass it to post or
 * get, which build the request and enqueue it. Replies flow into onSuccess, which reads the body
 * once. Depending on the mode it returns the raw string, a Gson-parsed object, or the parsed
 * "data" node of a JSON envelope after checking its "code" and "status". Transport errors and
 * parse exceptions are reported through onFail with code -1.
 */
package com.solsano.common.network;

import com.google.gson.Gson;
import com.solsano.utils.ZNetworkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType Text = MediaType.parse("application/text; charset=utf-8");
    /**
     * Every request uses this one client, built once in the constructor, so all calls share its
     * connection pool and the host interceptor.
     */
    private OkHttpClient client;

    private static OkHttpUtils instance;

    private OkHttpUtils(){
        // Only the connect timeout is set here, to 15 seconds, and every request passes through
        // the interceptor returned by ZNetworkUtils.hostInterceptor().
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().connectTimeout(15, TimeUnit.SECONDS).addInterceptor(ZNetworkUtils.hostInterceptor());
        client = builder.build();
    }

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    /**
     * The three onFail overloads report success=false with a null tag and do nothing when the
     * callback is null. They differ only in the code, which is -1 unless given, and in the message
     * passed as payload.
     */
    private void onFail(OKHttpResult okHttpResult) {
        if (okHttpResult != null) {
            okHttpResult.OnResult(false,-1,null,null);
        }
    }

    private void onFail(OKHttpResult okHttpResult,String message) {
        if (okHttpResult != null) {
            okHttpResult.OnResult(false,-1,message,null);
        }
    }

    private void onFail(OKHttpResult okHttpResult,int code,String message) {
        if (okHttpResult != null) {
            okHttpResult.OnResult(false,code,message,null);
        }
    }

    /**
     * Turns a response into a callback according to type. The body is read here with string(),
     * which consumes it, so nothing else can read it afterwards.
     */
    private void onSuccess(OKHttpResult okHttpResult, Response response, Object tag, Type typeOfT, int type) {
        if (okHttpResult == null) {
            return;
        }
        String responseStr;
        try {
            responseStr = response.body().string();
            // Modes 4 and 5 skip the envelope entirely: 4 hands back the text as is, and 5 parses
            // the whole body into typeOfT; both report code 0.
            if (type == 4) {//string
                okHttpResult.OnResult(true,0,responseStr,tag);
                return;
            } else if (type == 5) {//gson
                okHttpResult.OnResult(true,0,new Gson().fromJson(responseStr,typeOfT),tag);
                return;
            }
            // Modes 0, 1 and 2 need a JSON object body; any other body throws here and ends in
            // onFail with code -1.
            JSONObject jsonObject = new JSONObject(responseStr);
            int status = 0;
            int code = 0;
            String message;
            try {
                // optInt gives 0 for a missing or non-numeric key, so a body without these keys
                // counts as code 0 and status 0.
                code = jsonObject.optInt("code");
                status = jsonObject.optInt("status");
                message = jsonObject.optString("message");

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A nonzero status is checked before code and reported as a success with that status
            // as the code and no payload; for example {"status":3,"code":500} yields
            // OnResult(true, 3, null, tag).
            if (status != 0) {
                okHttpResult.OnResult(true,status,null,tag);
                return;
            }

            // Only code 0 or 200 passes; for example {"code":401} leads to onFail with code 401
            // and the whole body text as the message.
            if (code != 0 && code != 200){
                onFail(okHttpResult,code,responseStr);
            } else {
                // Mode 0 passes the raw body with the envelope's code. Modes 1 and 2 parse the
                // "data" object or the "data" array into typeOfT and report code 0. A missing or
                // wrongly typed data node throws and is reported through onFail with code -1.
                switch (type) {
                    case 0:
                        okHttpResult.OnResult(true,code,responseStr,tag);
                        break;
                    case 1:
                        okHttpResult.OnResult(true,0,new Gson().fromJson(jsonObject.getJSONObject("data").toString(),typeOfT),tag);
                        break;
                    case 2:
                        okHttpResult.OnResult(true,0,new Gson().fromJson(jsonObject.getJSONArray("data").toString(),typeOfT),tag);
                        break;
                }
            }
        } catch (Exception e) {
            // Any read, JSON or Gson error becomes a failure with code -1 and a null message.
            e.printStackTrace();
            onFail(okHttpResult);
        }
    }

    /**
     *
     * @param url
     * @param paramsMap
     * @param typeOfT
     * @param okHttpResult
     * @param type 返回数据
     * 0：直接返回网络访问数据
     * 1：gson解析 返回data内json数据
     * 2：gson解析 返回data内jsonArray数据
     * 4：直接返回网络访问数据
     * 5：gson解析实体类
     */

    private void post(String url, HashMap<String,Object> paramsMap, final Type typeOfT, final OKHttpResult okHttpResult, final Object tag, final int type) {
        // FormBody produces a url-encoded form; with a null map the POST goes out with an empty
        // form.
        FormBody.Builder builder = new FormBody.Builder();
        if(paramsMap != null){
            for (String key:paramsMap.keySet()) {
                // Values are turned into text by concatenation, so an Integer 5 becomes "5" and a
                // null value becomes "null".
                builder.add(key, paramsMap.get(key) + "");
            }
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().post(requestBody).url(url).build();
        // enqueue returns at once, and both callback methods run later on an OkHttp worker thread,
        // not on the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancellation errors all report code -1 with no message
                // and no tag.
                onFail(okHttpResult);
            }

            @Override
            public void onResponse(Call call, Response response){
                // Every HTTP response, whatever its status line, goes to onSuccess, which decides
                // success from the body alone.
                onSuccess(okHttpResult,response,tag,typeOfT,type);
            }
        });
    }


    /**
     * 直接返回未解析字符串
     * @param url
     * @param paramsMap
     * @param okHttpResult
     */
    public void postRequestString(String url, HashMap<String,Object> paramsMap, Object tag, OKHttpResult okHttpResult){
        // Mode 0: unlike mode 4, the body must still be a JSON object and pass the status and code
        // checks before the raw text is returned.
        post(url,paramsMap,null,okHttpResult,tag,0);
    }

    /**
     * 适用于model返回，返回data内数据 单条
     * @param url
     * @param paramsMap
     * @param typeOfT
     * @param okHttpResult
     */
    public void postRequestData(String url, HashMap<String,Object> paramsMap, final Type typeOfT, Object tag, final OKHttpResult okHttpResult){
        // Mode 1: the envelope's "data" object is parsed into typeOfT.
        post(url,paramsMap,typeOfT,okHttpResult,tag,1);
    }

    /**
     * gson直接解析整个返回内容
     * @param url
     * @param paramsMap
     * @param typeOfT
     * @param okHttpResult
     */
    public void postRequestDataOnly(String url, HashMap<String,Object> paramsMap, final Type typeOfT, Object tag, final OKHttpResult okHttpResult){
        // Mode 5 is the only POST variant that skips the envelope and parses the whole body into
        // typeOfT.
        post(url,paramsMap,typeOfT,okHttpResult,tag,5);
    }

    /**
     * 适用于model返回 返回data内数据 多条 list
     * @param url
     * @param paramsMap
     * @param typeOfT
     * @param okHttpResult
     */
    public void postRequestListData(String url, HashMap<String,Object> paramsMap, final Type typeOfT, Object tag, final OKHttpResult okHttpResult){
        // Mode 2: the envelope's "data" array is parsed into typeOfT, which should describe a list
        // type.
        post(url,paramsMap,typeOfT,okHttpResult,tag,2);
    }

    /**
     * @param url
     * @param paramsMap
     * @param typeOfT
     * @param tag
     * @param okHttpResult
     * @param type 返回数据
     * 0：直接返回网络访问数据
     * 1：gson解析 返回data内json数据
     * 2：gson解析 返回data内jsonArray数据
     * 4：直接返回网络访问数据
     */
    private void get(String url, HashMap<String,Object> paramsMap, final Type typeOfT, Object tag, final OKHttpResult okHttpResult, final int type){
        Request.Builder requestBuilder = new Request.Builder();
        // HttpUrl.parse returns null for a malformed or non-http(s) URL; in that case nothing is
        // sent and the callback is never called.
        HttpUrl parsedUrl = HttpUrl.parse(url);
        if(parsedUrl != null){
            HttpUrl.Builder httpBuilder = parsedUrl.newBuilder();
            if(paramsMap != null){
                for (String key : paramsMap.keySet()) {
                    // Pairs are appended as encoded query parameters after any already in the URL,
                    // converted to text the same way as in post.
                    httpBuilder.addQueryParameter(key,paramsMap.get(key) + "");
                }
            }
            requestBuilder.url(httpBuilder.build());
            Request request = requestBuilder.addHeader("token","").build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    onFail(okHttpResult);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    onSuccess(okHttpResult,response,tag,typeOfT,type);
                }
            });
        }
    }

    /**
     * 直接返回未解析字符串(适用于model返回)
     * @param url
     * @param paramsMap
     * @param okHttpResult
     */
    public void getRequestString(String url, HashMap<String,Object> paramsMap, Object tag, OKHttpResult okHttpResult){
        get(url,paramsMap,null,tag,okHttpResult,0);
    }

    /**
     * 直接返回未解析字符串（适用于非model返回）
     * @param url
     * @param paramsMap
     * @param okHttpResult
     */
    public void getRequestStringOut(String url, HashMap<String,Object> paramsMap, Object tag, OKHttpResult okHttpResult){
        get(url,paramsMap,null,tag,okHttpResult,4);
    }

    /**
     * 适用于model返回，返回data内数据 单条
     * @param url
     * @param paramsMap
     * @param typeOfT
     * @param okHttpResult
     */
    public void getRequestData(String url, HashMap<String,Object> paramsMap, final Type typeOfT, Object tag, final OKHttpResult okHttpResult){
        get(url,paramsMap,typeOfT,tag,okHttpResult,1);
    }

    /**
     * 适用于model返回 返回data内数据 多条 list
     * @param url
     * @param paramsMap
     * @param typeOfT
     * @param okHttpResult
     */
    public void getRequestListData(String url, HashMap<String,Object> paramsMap, final Type typeOfT, Object tag, final OKHttpResult okHttpResult){
        get(url,paramsMap,typeOfT,tag,okHttpResult,2);
    }

    /**
     * Posts one file as the multipart field "file" under its own file name. The reply is not
     * parsed: its raw text is reported with code 0.
     */
    public void uploadFile(String url, String filePath,Object tag, final OKHttpResult httpResult){
        // The file is only read when OkHttp writes the request, so a missing path shows up as
        // onFailure instead of as an exception thrown from this call.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", new File(filePath).getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "multipart/form-data")//设置请求头
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reports code -1 with a null message and a null tag, the same values that onFail
                // uses.
                httpResult.OnResult(false,-1,null,null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                httpResult.OnResult(true,0,result,tag);
            }
        });

    }


}
