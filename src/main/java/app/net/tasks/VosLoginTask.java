/*
 * Logs a user out of or into a remote account service in the background, choosing the action from
 * the mode passed to the constructor. Mode 0 sends a DELETE and marks the response logged out on
 * HTTP 200. Mode 1 posts the login body, with input streams when the caller supplies them, and
 * builds a LoginResponse from the reply with the request and registration flag attached. Any other
 * mode, missing arguments or a thrown exception yield an empty LoginResponse. The callback gets
 * onError with an empty string before the work and onSuccess with the result after it.
 */
package app.net.tasks;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;
import app.response2.LoginResponse;

import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;

import java.io.InputStream;

public class VosLoginTask extends AsyncTask<Object, Void, LoginResponse> {
    private final ResultCallback<LoginResponse> callback;
    /**
     * Selects the action in doInBackground: 0 logs out, 1 logs in, and any other value sends
     * nothing.
     */
    private final int mode;

    public VosLoginTask(int i, ResultCallback<LoginResponse> resultCallback) {
        this.mode = i;
        this.callback = resultCallback;
    }

    /**
     * Returns an empty LoginResponse when the request or its base HTTP request is missing.
     * Otherwise the logged-out flag is set only for a response code of exactly 200, so 204 or a
     * null response leaves it unset.
     */
    private LoginResponse logOut(VosUserLoginRequest vosUserLoginRequest) {
        StringBuilder sb = new StringBuilder();
        sb.append("logOutOfVos - request");
        sb.append(vosUserLoginRequest != null ? vosUserLoginRequest.toString() : "");
        AppLogger.getInstance().log("VAMr", sb.toString());
        if (vosUserLoginRequest == null || vosUserLoginRequest.getBaseHttpRequest() == null) {
            return new LoginResponse();
        }
        LoginResponse loginResponse = new LoginResponse();
        HttpResponse deleteRequest = RequestSender.deleteRequest(vosUserLoginRequest);
        if (deleteRequest != null && deleteRequest.getResponseCode() == 200) {
            loginResponse.setLoggedOut(true);
        }
        loginResponse.setHttpResponse(deleteRequest);
        AppLogger.getInstance().log("VAMr", "logOutOfVos - mVosLoginResponse" + loginResponse);
        return loginResponse;
    }

    /**
     * Follows the same steps as logInWithStreams, except that the body is sent with postData
     * instead of with streams.
     */
    private LoginResponse logIn(VosUserLoginRequest vosUserLoginRequest) {
        StringBuilder sb = new StringBuilder();
        String str = "";
        sb.append("loginToVos - request");
        sb.append(vosUserLoginRequest != null ? vosUserLoginRequest.toString() : str);
        AppLogger.getInstance().log("VAMr", sb.toString());
        if (vosUserLoginRequest == null || vosUserLoginRequest.getBaseHttpRequest() == null) {
            return new LoginResponse();
        }
        String loginBody = vosUserLoginRequest.getLoginBody();
        // The login body carries credentials, so only its presence is logged
        AppLogger.getInstance().log("VAMr", "loginToVos - data:" + (loginBody != null ? "[redacted]" : null));
        HttpResponse postData = RequestSender.postData(vosUserLoginRequest, loginBody);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("loginToVos -- base response object: ");
        if (postData != null) {
            str = postData.toString();
        }
        sb2.append(str);
        AppLogger.getInstance().log("VAMr", sb2.toString());
        LoginResponse fromHttpResponse = LoginResponse.fromHttpResponse(postData);
        // The registration flag and the request are copied from the request onto the built
        // response, and resolveAuthId runs only after both are set.
        fromHttpResponse.setRegisteredUser(vosUserLoginRequest.getRegistered());
        AppLogger.getInstance().log("VAMr", "loginToVos -- mLoginResponse object: " + fromHttpResponse);
        fromHttpResponse.setLoginRequest(vosUserLoginRequest);
        fromHttpResponse.resolveAuthId();
        return fromHttpResponse;
    }

    /**
     * Returns an empty LoginResponse when the request or its base HTTP request is missing; the
     * streams are passed to postWithStreams unchanged and are not checked here.
     */
    private LoginResponse logInWithStreams(VosUserLoginRequest vosUserLoginRequest, InputStream[] inputStreamArr) {
        StringBuilder sb = new StringBuilder();
        String str = "";
        sb.append("loginToVos - request");
        sb.append(vosUserLoginRequest != null ? vosUserLoginRequest.toString() : str);
        AppLogger.getInstance().log("VAMr", sb.toString());
        if (vosUserLoginRequest == null || vosUserLoginRequest.getBaseHttpRequest() == null) {
            return new LoginResponse();
        }
        String loginBody = vosUserLoginRequest.getLoginBody();
        // The login body carries credentials, so only its presence is logged
        AppLogger.getInstance().log("VAMr", "loginToVos - data:" + (loginBody != null ? "[redacted]" : null));
        HttpResponse postWithStreams = RequestSender.postWithStreams(vosUserLoginRequest, loginBody, inputStreamArr);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("loginToVos -- base response object: ");
        if (postWithStreams != null) {
            str = postWithStreams.toString();
        }
        sb2.append(str);
        AppLogger.getInstance().log("VAMr", sb2.toString());
        LoginResponse fromHttpResponse = LoginResponse.fromHttpResponse(postWithStreams);
        fromHttpResponse.setRegisteredUser(vosUserLoginRequest.getRegistered());
        AppLogger.getInstance().log("VAMr", "loginToVos -- mLoginResponse object: " + fromHttpResponse);
        fromHttpResponse.setLoginRequest(vosUserLoginRequest);
        fromHttpResponse.resolveAuthId();
        return fromHttpResponse;
    }

    @Override
    protected LoginResponse doInBackground(Object... objArr) {
        LoginResponse loginResponse;
        try {
            if (objArr != null && objArr.length > 0) {
                // Index 0 must be a VosUserLoginRequest or null; any other type throws a
                // ClassCastException, which the catch below turns into an empty response. A null
                // element reaches logOut or logIn, and each returns an empty response.
                VosUserLoginRequest vosUserLoginRequest = (VosUserLoginRequest) objArr[0];
                int i = this.mode;
                if (i == 0) {
                    loginResponse = logOut(vosUserLoginRequest);
                } else if (i == 1) {
                    // Mode 1 sends streams only when index 1 is present and holds them; otherwise
                    // it logs in with the request alone.
                    if (objArr.length > 1 && objArr[1] != null) {
                        loginResponse = logInWithStreams(vosUserLoginRequest, (InputStream[]) objArr[1]);
                    } else {
                        loginResponse = logIn(vosUserLoginRequest);
                    }
                } else {
                    // Unknown modes send nothing and fall through to the empty-response path
                    // below.
                    loginResponse = null;
                }
            } else {
                loginResponse = null;
            }
            if (loginResponse != null) {
                return loginResponse;
            }
            LoginResponse loginResponse2 = new LoginResponse();
            // In mode 1 a null result here can only mean no arguments were given, since both login
            // paths return a non-null response or throw. That case records a failure with a fresh
            // HttpResponse and no exception.
            if (this.mode != 1) {
                return loginResponse2;
            }
            ServiceErrorHandler.recordException(new HttpResponse(), null);
            return loginResponse2;
        } catch (Exception e) {
            e.printStackTrace();
            LoginResponse loginResponse3 = new LoginResponse();
            // The exception is recorded on a new HttpResponse that is not attached to the returned
            // LoginResponse.
            ServiceErrorHandler.recordException(new HttpResponse(), e);
            return loginResponse3;
        }
    }

    @Override
    protected void onPostExecute(LoginResponse loginResponse) {
        super.onPostExecute(loginResponse);
        ResultCallback<LoginResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess(loginResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ResultCallback<LoginResponse> resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onError("");
        }
    }
}
