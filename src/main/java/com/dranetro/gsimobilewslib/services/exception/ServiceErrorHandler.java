/*
 * Turns failed service exchanges into response flags and text. applyMaintenanceFlags reads a 503
 * status message already held in a response and marks maintenance or expiry. recordException
 * writes an exception's kind into an HttpResponse as flags, a status code, the class name and the
 * message. describeException builds a one-line description of the same exception. The static
 * methods keep no state of their own, can be called in any order, and do nothing (or return an
 * empty string) when given null.
 */
package com.dranetro.gsimobilewslib.services.exception;

import com.dranetro.common.debug.AppLogger;
import app.response2.BaseResponse;
import app.response2.HttpResponse;

import java.io.FileNotFoundException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public class ServiceErrorHandler
{
    // Set any flags that need to be set in the returned response for handling application-level errors
    public static void applyMaintenanceFlags(BaseResponse baseResponse)
    {
        // Each link of the getter chain is checked before it is used, so a missing response, a
        // missing HTTP response, any other status or a null message leaves every flag untouched.
        if (baseResponse != null &&
            baseResponse.getHttpResponse() != null &&
            baseResponse.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE &&
            baseResponse.getHttpResponse().getResponseMessage() != null)
        {  // indicator for temporary down-time is a particular message
            AppLogger.getInstance().log("EPP", "GCS - has response message");

            // Matching ignores case and looks for a substring, so a message such as "503 Service
            // Unavailable" sets maintenance on the outer response. The expiry test runs only when
            // this one fails, so a message holding both phrases gets only the maintenance flag.
            if (baseResponse.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable"))
            {
                AppLogger.getInstance().log("EPP", "GCS - service unavailable");
                baseResponse.setAppMaintenance(true);
            }
            else if (baseResponse.getHttpResponse().getResponseMessage().toLowerCase().contains("application expired"))
            {
                AppLogger.getInstance().log("EPP", "GCS - app expired");
                // Unlike the maintenance flag, the expiry flag is set on the inner HttpResponse,
                // not on the BaseResponse.
                baseResponse.getHttpResponse().setAppExpired(true);
            }
        }
    }

    //=================================================================================

    // Describe why communication with the server failed.
    public static String describeException(Exception exc)
    {
        if (exc == null)
        {
            return "";
        }

        StringBuilder problem = new StringBuilder();

        // SocketTimeoutException is a subclass of InterruptedIOException, so it must be tested
        // first to keep its own name; a timeout with message "Read timed out" gives
        // "SocketTimeoutException[responseCode=503,message=Read timed out]".
        if (exc instanceof SocketTimeoutException)
        {  // -- DATA SERVICE PROBLEM --
            problem.append(SocketTimeoutException.class.getSimpleName());
            problem.append("[responseCode=").append(HttpURLConnection.HTTP_UNAVAILABLE);
        }
        else if (exc instanceof InterruptedIOException)
        {  // -- DATA SERVICE PROBLEM --
            problem.append(InterruptedIOException.class.getSimpleName());
            // Interrupted I/O other than a socket timeout is described with code 500
            // (HTTP_INTERNAL_ERROR).
            problem.append("[responseCode=").append(HttpURLConnection.HTTP_INTERNAL_ERROR);
        }
        else if (exc instanceof ApplicationExpiredException)
        {  // -- APPLICATION PROBLEM --
            problem.append(ApplicationExpiredException.class.getSimpleName());
            problem.append("[responseCode=").append(HttpURLConnection.HTTP_UNAVAILABLE);
        }
        else if (exc instanceof FileNotFoundException)
        {
            problem.append(FileNotFoundException.class.getSimpleName());
            problem.append("[responseCode=").append(HttpURLConnection.HTTP_UNAVAILABLE);
        }
        else
        {  // -- UNKNOWN PROBLEM --
            problem.append(exc.getClass().getName());
        }
        // The message falls back to the localized message and then to an empty string, so a null
        // message never appears as the word null and the closing bracket is always added.
        problem.append(",message=").append(exc.getMessage() != null ? exc.getMessage() :
            (exc.getLocalizedMessage() != null ? exc.getLocalizedMessage() : "")).append("]");

        return problem.toString();
    }

    //=================================================================================

    // Record the failure flags, response code, exception name and message in the HTTP response.
    public static void recordException(HttpResponse httpResponse, Exception exc)
    {
        if (httpResponse != null && exc != null)
        {
            // The InterruptedIOException test alone would also match timeouts, since they are a
            // subclass; both kinds get the timed-out flag and 503.
            if (exc instanceof SocketTimeoutException || exc instanceof InterruptedIOException)
            {  // -- DATA SERVICE PROBLEM --
                httpResponse.setConnectionTimedOut(true);
                httpResponse.setResponseCode(HttpURLConnection.HTTP_UNAVAILABLE);
            }
            else if (exc instanceof ApplicationExpiredException)
            {  // -- APPLICATION PROBLEM --
                httpResponse.setAppExpired(true);
                httpResponse.setResponseCode(HttpURLConnection.HTTP_UNAVAILABLE);
            }
            else if (exc instanceof FileNotFoundException)
            {
                //*** APPLICATION RESOURCE PROBLEM ***
                httpResponse.setResponseCode(HttpURLConnection.HTTP_UNAVAILABLE);
            }
            // else unknown exception

            httpResponse.setException(exc.getClass().getName());
            // Like the class name just set, the message is stored for every non-null exception,
            // including unknown kinds whose flags and response code are left as they were; a null
            // message falls back to the localized one, then to an empty string.
            httpResponse.setGeneralMessage(exc.getMessage() != null ? exc.getMessage() :
                (exc.getLocalizedMessage() != null ? exc.getLocalizedMessage() : ""));
        }
    }
}
