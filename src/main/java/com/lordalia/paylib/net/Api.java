/*
 * Entry point for this library's network calls: each method picks a URL from ApiConstant, decides
 * whether the caller's parameters go into the query string or a JSON body, and hands everything to
 * a new ApiTask that runs the request and reports through the TaskCallback. One shared Api exists
 * until destory clears it, and it holds the application context so no activity is retained.
 */
package com.lordalia.paylib.net;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 网络请求的入口类
 */
public class Api implements IApi{

      private Context mContext = null;
      
      private static Api mHttpHelper = null;
      
      private Api(Context ctx) {
            mContext = ctx.getApplicationContext();
      }
      
      /**
       * The first caller's context decides the stored application context; later calls return the
       * same instance and ignore their argument.
       */
      public static synchronized Api getInstance(Context ctx) {
            if (mHttpHelper == null) {
                  mHttpHelper = new Api(ctx);
            }
            return mHttpHelper;
      }
      
      /**
       * Drops the shared instance so the next getInstance builds a new one; references already
       * handed out keep working.
       */
      public void destory() {
            mHttpHelper = null;
      }
      
      @Override
      public void getPayConfigs(Map<String, String> params, TaskCallback<String> callback) {
            // An empty map still makes ApiTask send a POST body, the empty JSON object {}.
            if (params == null) {
                  params = new HashMap<String, String>();
            }
            // Parameters are not appended here: the URL stays bare and the map travels as the JSON
            // body.
            String url = appendUrl(ApiConstant.URL_GET_PAY_CONFIGS, null);
            new ApiTask(mContext, url, callback, params).execute();
      }
      
      @Override
      public void createPreOrder(Map<String, String> params, TaskCallback<String> callback) {
            if (params == null) {
                  params = new HashMap<String, String>();
            }
            String url = appendUrl(ApiConstant.URL_CREATE_PRE_ORDER, null);
            new ApiTask(mContext, url, callback, params).execute();
      }

      @Override
      public void queryOrderResult(
			Map<String, String> params, TaskCallback<String> callback) {
            if (params == null) {
                  params = new HashMap<String, String>();
            }
            String url = appendUrl(ApiConstant.URL_QUERY_ORDER_RESULT, null);
            new ApiTask(mContext, url, callback, params).execute();
	}

      @Override
      public void leshiAuthTv(Map<String, String> params,
                              TaskCallback<String> callback) {
        if (params == null) {
          params = new HashMap<String, String>();
        }
        // For this GET call the parameters live only in the query string, so ApiTask gets no body
        // map.
        String url = appendUrl(ApiConstant.LESHI_LOGIN_AUTH_TV, params);
        new ApiTask(mContext, url, callback, null,"GET").execute();
      }

      @Override
      public void leshiAuthPhone(Map<String, String> params,
                                TaskCallback<String> callback) {
        if (params == null) {
          params = new HashMap<String, String>();
        }
        String url = appendUrl(ApiConstant.LESHI_LOGIN_AUTH_PHONE, params);
        new ApiTask(mContext, url, callback, null,"GET").execute();
      }

    /**
     * Adds each entry as key=URL-encoded value, starting with ? when the URL has none yet and &
     * after that; for example a bare URL plus {a=1, b=x y} gives url?a=1&b=x+y, with keys in the
     * map's iteration order. A null map returns the URL unchanged.
     */
    private String appendUrl(String url, Map<String, String> params) {
        if(params == null) {
            return url;
        }
        try{
            Set<String> keys = params.keySet();
            for(String key : keys) {
                if(!url.contains("?")){
                    url += "?" + key + "=" + URLEncoder.encode(params.get(key), "UTF-8");
                 } else {
                     url += "&" + key + "=" + URLEncoder.encode(params.get(key), "UTF-8");
                 }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
      return url;
  }

    @Override
    public void xmwGetPrepayOrder(Map<String, String> params, TaskCallback<String> callback) {

      if (params == null) {
        params = new HashMap<String, String>();
      }
      String url = appendUrl(ApiConstant.XMW_PREPAY_ORDER_URL, params);
      // The four-argument ApiTask defaults to POST, but with a null map it posts no body, so all
      // data rides in the query string built above.
      new ApiTask(mContext, url, callback, null).execute();
    }

    @Override
    public void xmwGetToken(Map<String, String> params, TaskCallback<String> callback) {

      if (params == null) {
        params = new HashMap<String, String>();
      }
      String url = appendUrl(ApiConstant.XMW_GET_LOGIN_TOKEN, params);
      new ApiTask(mContext, url, callback, null).execute();
    }

    @Override
    public void xmwGetUserInfo(Map<String, String> params,
                               TaskCallback<String> callback) {
      if (params == null) {
        params = new HashMap<String, String>();
      }
      String url = appendUrl(ApiConstant.XMW_GET_USERINFO, params);
      new ApiTask(mContext, url, callback, null,"GET").execute();
    }

  @Override
  public void postOrderInfo(Map<String, String> params, TaskCallback<String> callback) {

    if (params == null) {
      params = new HashMap<String, String>();
    }
    // Built from BASE_URL, so it follows the domain chosen in ApiConstant, unlike the absolute
    // third-party URLs.
    String url = ApiConstant.BACKUP_ORDER_CODE;
    url =  appendUrl(url, params);

    new ApiTask(mContext, url, callback, null).execute();
  }
}
