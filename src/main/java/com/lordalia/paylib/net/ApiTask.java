/*
 * Runs one HTTP request off the main thread and turns its outcome into a TaskCallback call.
 * onPreExecute copies the shared headers from ApiContext on the main thread, doInBackground sends
 * a POST with an optional JSON body or a GET and packs the outcome into a one-entry map of code to
 * body, and onPostExecute maps that code and the response JSON to onSuccess, onFail or onError.
 * The task must be started with execute so the header copy exists before the background step.
 */
package com.lordalia.paylib.net;

import android.content.Context;
import android.os.AsyncTask;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求的任务类
 */
public class ApiTask extends AsyncTask<String, Void, Map<Integer, String>> {

      private Context mContext = null;
      private Map<String, String> mParams = null;
      private String mUrl = null;
      private TaskCallback<String> mCallback = null;
      private String mContent = null;
      private String mPostOrGet = null;
      private MyHttpClient myHttpClient = null;
      private Map<String, String> headers = null;

      private static final String TAG = "ApiTask";

      /**
       * Defaults to POST; Api uses this for the gateway calls and for the XMW calls, which pass a
       * null map and so post no body.
       */
      public ApiTask(Context context, String url,
                  TaskCallback<String> callback, Map<String, String> params) {
            this(context, url, callback, params, "POST");
      }

      public ApiTask(Context context, String url,
                  TaskCallback<String> callback, Map<String, String> params,
                  String postOrGet) {
            mContext = context;
            mUrl = url;
            mCallback = callback;
            mParams = params;
            myHttpClient = MyHttpClient.newInstance(mContext);
            mPostOrGet = postOrGet;
      }

      @Override
      protected void onPreExecute() {
          // Runs on the main thread before doInBackground, which reads this copy to set every
          // request header.
          headers = ApiContext.getInstance(mContext).getHeaders();
            super.onPreExecute();
      }

      @Override
      protected Map<Integer, String> doInBackground(String... params) {
            // Holds exactly one entry: 200 with the body, or an error code with null.
            Map<Integer, String> result = new HashMap<Integer, String>(1);
            try {
                  HttpUriRequest request;
                  if (mPostOrGet.equalsIgnoreCase("POST")) {
                        request = new HttpPost(mUrl);
                        // Entries become a flat JSON object; an empty map gives the body {} and a
                        // null map attaches no entity.
                        if (mParams != null) {
                            JSONObject json = new JSONObject();
                            Set<Map.Entry<String, String>> entries = mParams.entrySet();

                            for (Map.Entry<String, String> entry : entries) {
                                json.accumulate(entry.getKey(), entry.getValue());
                            }

                            String s = json.toString();
                              // getBytes uses the platform default charset both times, so the
                              // declared length matches the bytes sent.
                              ByteArrayInputStream bis = new ByteArrayInputStream(s.getBytes());
                              InputStreamEntity ise = new InputStreamEntity(bis,s.getBytes().length);
                              ((HttpPost)request).setEntity(ise);
                        }
                  } else  {
                        request = new HttpGet(mUrl);
                  }

                  Set<String> keySet = headers.keySet();
                  for (String key : keySet) {
                        request.setHeader(key, headers.get(key));
                  }

                  HttpResponse response = myHttpClient.execute(request);
                  // Any status other than 200 is reported as 1003, the same code as a protocol
                  // error.
                  if (response.getStatusLine().getStatusCode() == 200) {
                        mContent = EntityUtils.toString(response.getEntity(), "UTF-8");
                        response.getEntity().consumeContent();

                        // Exact match on the pre-order URL, which Api passes without a query: that
                        // body is kept as sent, while every other body is URL-decoded, turning %XX
                        // sequences into characters and + into spaces.
                        if(!mUrl.equals(ApiConstant.URL_CREATE_PRE_ORDER)){
                            mContent = URLDecoder.decode(mContent, "UTF-8");
                        }

                        result.put(200, mContent);
                  } else {
                        result.put(1003, null);
                  }

            } catch (ClientProtocolException e) {
                  // Caught ahead of IOException, which it extends; the codes are 1003 here, 1002
                  // for other I/O failures and 1001 for anything else, such as a malformed escape
                  // during URL decoding.
                  if (LOG.DEBUG) {
                        e.printStackTrace();
                        LOG.e(TAG, "doInBackground e1 = " + e.toString());
                  }
                  result.put(1003, null);
            } catch (IOException e) {
                  if (LOG.DEBUG) {
                        e.printStackTrace();
                        LOG.e(TAG, "doInBackground e2 = " + e.toString());
                  }
                  result.put(1002, null);
            } catch (Exception e) {
                  if (LOG.DEBUG) {
                        e.printStackTrace();
                        LOG.e(TAG, "doInBackground e3 = " + e.toString());
                  }
                  result.put(1001, null);
            }
            return result;
      }

      @Override
      protected void onPostExecute(Map<Integer, String> result) {
            super.onPostExecute(result);
            if (mCallback == null) {
                  // A callback is required: without one this throws on the main thread after the
                  // request has already run.
                  throw new NullPointerException("TaskCallback is null");
            }
            // doInBackground returns one entry on every path, so 1005 only guards against a
            // missing or altered map.
            if (result == null || result.size() != 1) {
                  if (LOG.DEBUG)
                        LOG.e(TAG, "onPostExecute map error");
                  mCallback.onError(1005);
                  return;
            }

            int code = result.keySet().iterator().next();
            if (LOG.DEBUG)
                  LOG.zz(TAG + ".onPostExecute code=" + code, "i");
            if (code != 200) {
                  mCallback.onError(code);
            } else {
                  String content = result.values().iterator().next();
                  JSONObject resultObj = null;
                  try {
                      resultObj = new JSONObject(content);
                      // Prefix match because Api appends the query string to these XMW URLs; their
                      // JSON goes to onSuccess re-serialized, skipping the status check below.
                      if(mUrl.startsWith(ApiConstant.XMW_GET_LOGIN_TOKEN)
                              ||mUrl.startsWith(ApiConstant.XMW_GET_USERINFO)
                              ||mUrl.startsWith(ApiConstant.XMW_PREPAY_ORDER_URL)
                              ){
                          mCallback.onSuccess(resultObj.toString());
                          return;
                      }

                  } catch (JSONException e) {
                      // A 200 body that is not valid JSON is passed to onSuccess untouched.
                      e.printStackTrace();
                      mCallback.onSuccess(content);
                      return;
                  }

              if (resultObj == null) {
                      mCallback.onFail("resultObj == null");
                  } else {
                      // optString yields an empty string for a missing key, so absent fields fail
                      // the test: status 0 or 1, or flag success, means onSuccess with the raw
                      // body; otherwise onFail gets msg, which may be empty.
                      String status = resultObj.optString("status");
                      String flag = resultObj.optString("flag");

                      if (status.equals("0") || status.equals("1") || (flag != null && flag.equals("success"))) {
                          mCallback.onSuccess(content);
                      } else {
                          String errorMsg = resultObj.optString("msg");
                          mCallback.onFail(errorMsg);
                      }
                  }
            }
      }



}
