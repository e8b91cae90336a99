/*
 * Base for API client classes. doPost and doGet wrap HttpClient calls, translate transport
 * failures into MDKException codes, and then run parseError, so a JSON body with a positive ec
 * field also becomes an MDKException. The token variants check the login token first, append appid
 * and token query parameters, and add a ua form field before delegating to doPost. Static helpers
 * stream images or files through a connection from HttpClient.openConnection and convert between
 * Date and API timestamps counted in seconds.
 */
package com.solvoza.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvoza.exception.MDKException;
import com.solvoza.sdk.SingleCode;
import com.solvoza.sdk.SingleSDK;
import com.solvoza.sdk.utils.IOUtils;
import com.solvoza.sdk.utils.Log4Android;
import com.solvoza.sdk.utils.SDKTools;
import com.solvoza.sdk.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.security.cert.CertificateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAPI {
	protected static final String HOST="https://game-api.sdkvendor.example"; 
	protected static final String GAMEAPIURL = HOST + "/game";
	
	protected static final String ImageHost="http://img.sdkvendor.example";
	protected Log4Android log = new Log4Android(this);
	
	/**
	 * Only logs the error code before rethrowing; the request itself goes through the
	 * four-argument overload with no files and no headers.
	 */
	protected String doPost(String urlString, Map<String, String> formData) throws  MDKException {
        try {
			return doPost(urlString, formData, null, null);
		} catch (MDKException e) {
			log.i("捕获异常===="+e.getErrorCode());
			throw e;
		}
    }
	
    /**
     * Catch order matters here. Timeouts (InterruptedIOException, which covers socket timeouts)
     * map to CLIENT_TIMEOUT, and SSL failures map to CLIENT_SSL with the cause kept. An
     * MDKException thrown by HttpClient passes through unchanged, and anything else becomes
     * CLIENT_OTHER through MDKException(Throwable).
     */
    protected String doPost(final String urlString, final Map<String, String> formData, final FileParam[] files, Map<String, String> headers) throws  MDKException {
        // the query string may carry the auth token, so it is left out of the log
        int queryStart = urlString != null ? urlString.indexOf('?') : -1;
        log.i("urlString: "+(queryStart >= 0 ? urlString.substring(0, queryStart) : urlString) + " "+formData);
        String result = null;
        try {
        	byte[] resultBytes = HttpClient.post(urlString, formData, files,headers);
        	// Decodes with the platform default charset.
        	result = new String(resultBytes);
        	log.i("[urlString] Result : " + result );
        } catch (InterruptedIOException e) {
            throw new MDKException(SingleCode.CLIENT_TIMEOUT, "网络请求超时", e);
        } catch (SSLException e) {
        	log.i("SSLException e is instance of " +
            		 e.getClass()+", message = " + e.getMessage());
            throw new MDKException(SingleCode.CLIENT_SSL, "网络认证失败，请确认手机时间正确", e);
        }
        
        catch (MDKException e) {
			throw e;
		}
        catch (Exception e) {
            e.printStackTrace();
            throw new MDKException(e);
        } 
        // Runs outside the try, so its own MDKException is not rewrapped as a generic failure.
        parseError(result);
        return result;
    }
    
    protected String doPostWithToken(String urlString, Map<String, String> formData) throws  MDKException {
        try {
			return doPostWithToken(urlString, formData, null);
		} catch (MDKException e) {
			log.i("捕获异常===="+e.getErrorCode());
			throw e;
		}
    }
    /**
     * checkAuthToken runs before the URL is built, so a missing token fails with no network call.
     * When the caller passes a map, the ua entry is written into that same map; otherwise a fresh
     * map carries it. Files are passed on, but no headers.
     */
    protected String doPostWithToken(String urlString, Map<String, String> formData, FileParam[] files) throws  MDKException {
        checkAuthToken();
        urlString = UrlUtils.appendQueryParam(urlString, "appid", SingleSDK.getInstance().getSDKVersionInfo().appid);
        urlString = UrlUtils.appendQueryParam(urlString, "token", SingleSDK.getInstance().getLoginResult().getToken());
        String result;
        if (formData != null) {
            formData.put("ua", SDKTools.getUserAgentStr(SDKTools.activity));
            result = doPost(urlString, formData, files);
        } else {
            Map<String, String> _formData = new HashMap<String, String>();
            _formData.put("ua", SDKTools.getUserAgentStr(SDKTools.activity));
            result = doPost(urlString, _formData, files);
        }
        return result;
    }

    protected String doPost(String urlString, Map<String, String> formData, FileParam[] files) throws  MDKException {
        return doPost(urlString, formData, files, null);
    }
    
    protected String doGet(String urlString, Map<String, String> params) throws  MDKException {
    	return doGet(urlString, params, null);
    }

    /**
     * SSLHandshakeException must stay above SSLException, its superclass, or the later catch will
     * not compile. Only the last clause keeps the cause, and an MDKException thrown by
     * HttpClient.get is caught there too and rewrapped with CLIENT_OTHER.
     */
    protected String doGet(String urlString, Map<String, String> params, Map<String, String> headers) throws  MDKException {
        String result = null;
        try {
            byte[] resultBytes = HttpClient.get(urlString, params,headers);
            result = new String(resultBytes);
            log.i("[urlString] Result : " + result );
        } catch (InterruptedIOException e) {
            throw new MDKException(SingleCode.CLIENT_TIMEOUT, "网络请求超时");
        } catch (SSLHandshakeException e) {
            throw new MDKException(SingleCode.CLIENT_SSL, "网络认证失败，请确认手机时间正确");
        } catch (CertificateException e) {
            throw new MDKException(SingleCode.CLIENT_SSL, "网络认证失败，请确认手机时间正确");
        } catch (SSLException e) {
            throw new MDKException(SingleCode.CLIENT_SSL, "网络安全验证失败，请稍后重试");
        } catch (Exception e) {
            throw new MDKException(e);
        }
        parseError(result);
        return result;
    }

    /**
     * Example: {"ec":0}, or a body with no ec, passes because optInt gives 0; {"ec":1003,"em":"x"}
     * throws code 1003 with message x. A negative ec also passes. A body that is not a JSON
     * object, such as an array or an HTML page, throws CLIENT_JSONFORMAT.
     */
    protected void parseError(String result) throws  MDKException {
        JSONObject json;
        try {
            json = new JSONObject(result);
            if (json.optInt("ec") > 0) {
                int errcode = json.optInt("ec");
                String errmsg = json.optString("em");
                throw new MDKException(errcode, errmsg);
            }
        } catch (JSONException e) {
            throw new MDKException(SingleCode.CLIENT_JSONFORMAT, "服务器错误", e);
        }
    }
    /**
     * Reads the whole body into memory in 4 KB chunks before decoding. An empty body returns null,
     * and BitmapFactory also yields null for bytes it cannot decode. No ec check is applied. The
     * read timeout is 60 seconds, and the finally block disconnects the connection on success and
     * on failure.
     */
    protected static Bitmap downloadImage(String url) throws MDKException {
    	Bitmap bitmap = null;
    	HttpURLConnection postConnection = null;
        try {
        	postConnection = HttpClient.openConnection(url, null, null);
            postConnection.setReadTimeout(60000);
            InputStream ins = postConnection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int len = 0;
                while ((len = ins.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                ins.close();
                byte[] imgData =  out.toByteArray();
                if(imgData != null && imgData.length > 0){
                	bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                }
                return bitmap;
            } catch (Exception e) {
                throw e;
            }
        } 
        catch (InterruptedIOException e) {
            throw new MDKException(SingleCode.CLIENT_TIMEOUT, "网络请求超时", e);
        } catch (Throwable e) {
            throw new MDKException(e);
        }
        finally{
        	if (postConnection != null) {
        		postConnection.disconnect();
        	}
        }
	}
    /**
     * Streams the body to f in 4 KB chunks, creating or truncating the file. The inner finally
     * closes the output stream even when a read or write fails. The outer clauses map timeouts to
     * CLIENT_TIMEOUT and every other Throwable to CLIENT_OTHER.
     */
    protected static void downloadFile(String url, File f) throws MDKException {
    	HttpURLConnection postConnection = null;
        try {
        	postConnection = HttpClient.openConnection(url, null, null);
            postConnection.setReadTimeout(60000);
            InputStream ins = postConnection.getInputStream();
            OutputStream ous = null;
            try {
            	ous = new FileOutputStream(f);
                byte[] buf = new byte[4096];
                int len = 0;
                while ((len = ins.read(buf)) != -1) {
                    ous.write(buf, 0, len);
                }
                ous.close();
                ins.close();
            } catch (Exception e) {
                throw e;
            } finally {
                IOUtils.closeQuietly(ous);
            }
        } 
        catch (InterruptedIOException e) {
            throw new MDKException(SingleCode.CLIENT_TIMEOUT, "网络请求超时", e);
        } catch (Throwable e) {
            throw new MDKException(e);
        }
        finally{
        	if (postConnection != null) {
        		postConnection.disconnect();
        	}
        }
	}
    
    /**
     * API timestamps are in seconds, so 90 becomes a Date at 90000 ms; zero or negative values
     * yield null rather than the epoch.
     */
    protected static Date toJavaDate(long apiDateValue) {
        try {
            return apiDateValue > 0 ? new Date(apiDateValue * 1000) : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Integer division drops the milliseconds, so 1999 ms gives 1; a null date gives 0, which
     * toJavaDate turns back into null.
     */
    protected static long toApiDate(Date date) {
        try {
            return (date != null) ? (date.getTime() / 1000) : 0;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Never returns null, because a null array gives an empty String array. Each element goes
     * through optString, so numbers and booleans come back in their string form.
     */
    protected static String[] toJavaArray(JSONArray jsonArray) {
        String[] javaArray;
        if (jsonArray != null) {
            javaArray = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                javaArray[i] = jsonArray.optString(i);
            }
        } else {
            javaArray = new String[0];
        }
        return javaArray;
    }
    
    /**
     * Throws CLIENT_AUTH_UNKNOWN when the stored login token is empty by StringUtils.isEmpty,
     * which stops doPostWithToken before a token-less request is sent.
     */
    protected void checkAuthToken() throws  MDKException {
        if (StringUtils.isEmpty(SingleSDK.getInstance().getLoginResult().getToken())) {
            throw new MDKException(SingleCode.CLIENT_AUTH_UNKNOWN, "权限验证失败");
        }
    }
}
