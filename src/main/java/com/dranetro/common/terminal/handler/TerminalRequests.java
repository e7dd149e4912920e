/*
 * Holds the message codes and builder used to talk to TerminalHandler, name lookups for logging,
 * and the two network paths the handler calls. A caller builds a Message with MessageBuilder,
 * optionally marks it active, and sends it; the handler logs it via messageName. The handler then
 * calls fetchTerminals for terminal lists or HttpSender.sendPost for scans. Both network paths
 * catch their own exceptions and return a response object instead of throwing. ModeDescriptor maps
 * kiosk mode numbers to a name and the fragment class shown for that mode.
 */
package com.dranetro.common.terminal.handler;

import android.os.Message;
import android.util.SparseArray;

import com.dranetro.common.callbacks.camera.BarcodeScannerFragment;
import com.dranetro.common.callbacks.camera.KioskConfigurationFragment;
import com.dranetro.common.callbacks.camera.KioskGreetingFragment;
import com.dranetro.common.callbacks.camera.KioskScanFragment;
import com.dranetro.common.callbacks.camera.KioskTextConfigFragment;
import com.dranetro.common.callbacks.camera.SplashFragment;
import com.dranetro.common.callbacks.camera.TerminalListFragment;
import com.dranetro.common.scan.ui.ScanCardLookupFragment;
import com.dranetro.common.scan.ui.ScanCardModeFragment;
import com.dranetro.common.scancard.model.ScanCardData;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.google.android.gms.vision.barcode.Barcode;
import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.response2.HttpResponse;
import c.a.a.terminal.Terminal;
import c.a.a.terminal.TerminalListResponse;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TerminalRequests
{
    /**
     * TerminalHandler switches on these values, so they must stay distinct; messageName repeats
     * the same literals, so changing a value here means changing it there too.
     */
    public static final int TERMINAL_LIST_REQUEST = 0x35DE;
    public static final int SCAN_CARD_PROCESSING = 0x181C8;
    public static final int GET_SCAN_RECORDS = 0x186AC;
    public static final int LOG_SCAN_RECORDS = 0x186AD;
    public static final int ADD_GREETING = 0x18726;
    public static final int BAR_CODE_MATCHING = 0x1E240;
    public static final int PARTY_IS_OVER = 0x99D09;

    public interface TerminalListener
    {
        void onDevicesLoaded(SparseArray<Barcode> deviceMap);
        void onPartyOver();
        void onRequestResult(ScanCardData data);
        void onConnectionResult(boolean succeeded, VosScanRequest request);
        void onTerminalFound(Terminal terminal);
        void onMessage(String msg);
        void onStart2();
        void onFinish();
        void onScanReset();
    }

    /**
     * Builder class for constructing messages to send to Terminal handler
     */
    public static class MessageBuilder
    {
        /**
         * getMessage returns this same instance every time, so one builder yields one Message.
         */
        Message message;

        public MessageBuilder(int what, Object obj)
        {
            message = new Message();
            message.what = what;
            message.obj = obj;
            // Both arguments start at 0, so the handler reads swipe-card mode as off unless
            // setActive(true) is called.
            message.arg1 = 0;
            message.arg2 = 0;
        }

        public Message getMessage()
        {
            return message;
        }

        public TerminalRequests.MessageBuilder setActive(boolean active)
        {
            // Sets arg1 and arg2 together; TerminalHandler reads only arg1 == 1 as swipe-card
            // mode.
            message.arg1 = active ? 1 : 0;
            message.arg2 = active ? 1 : 0;
            return this;
        }
    }

    /**
     * Used for the handler's START log line; any code not listed is shown as "UNKNOWN".
     */
    public static String messageName(int what)
    {
        switch (what)
        {
            case 0x35DE: return "TERMINAL_LIST_REQUEST";
            case 0x181C8: return "SCAN_CARD_PROCESSING";
            case 0x186AC: return "GET_SCAN_RECORDS";
            case 0x186AD: return "LOG_SCAN_RECORDS";
            case 0x18726: return "ADD_GREETING";
            case 0x1E240: return "BAR_CODE_MATCHING";
            case 0x99D09: return "PARTY_IS_OVER";
            default: return "UNKNOWN";
        }
    }

    /**
     * Posts the request through RequestSender and parses the body into terminals. Any exception,
     * whether from the post, a missing body or parsing, falls through to a response with an empty
     * list. The result is therefore never null, and it keeps the HTTP response when the post
     * itself succeeded.
     */
    public TerminalListResponse fetchTerminals(VosUserConnectionRequest connectionRequest)
    {
        HttpResponse httpResponse = null;
        try
        {
            httpResponse = RequestSender.postRequest(connectionRequest, true);
            ArrayList<Terminal> list = Terminal.parseList(httpResponse.getResponseData());
            TerminalListResponse response = new TerminalListResponse();
            response.setTerminals(list);
            response.setHttpResponse(httpResponse);
            return response;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        TerminalListResponse response = new TerminalListResponse();
        // httpResponse is null only when postRequest threw, so a blank HttpResponse takes its
        // place.
        response.setHttpResponse(httpResponse != null ? httpResponse :  new HttpResponse());
        response.setTerminals(new ArrayList<Terminal>());
        return response;
    }

    /**
     * Describes the Kiosk Mode for given value
     */
    public static class ModeDescriptor
    {
        /**
         * Covers modes 0 to 8; other values give "UNKNOWN".
         */
        private static String modeName(int i)
        {
            switch(i)
            {
                case 1: return "MODE_SELECTION";
                case 2: return "HANDHELD";
                case 3: return "KIOSK_CONFIG";
                case 4: return "KIOSK_TEXT_CONFIG";
                case 5: return "KIOSK_SCAN";
                case 6: return "KIOSK_ADVANCED";
                case 0: return "TERMINAL_SETUP";
                case 7: return "SCAN_SUCCESS";
                case 8: return "SCAN_LOOKUP";
                default: return "UNKNOWN";
            }
        }

        /**
         * Joins the mode name with the fragment class for that mode, e.g. 5 gives "KIOSK_SCAN, "
         * followed by KioskScanFragment's class name. Values outside 0 to 8 return an empty
         * string, not "UNKNOWN".
         */
        public static String describeMode(int value)
        {
            switch(value)
            {
                case 1:
                {
                    return modeName(value) + ", " + ScanCardModeFragment.class.getName();
                }

                case 2:
                {
                    return modeName(value) + ", " + BarcodeScannerFragment.class.getName();
                }

                case 3:
                {
                    return modeName(value) + ", " + KioskConfigurationFragment.class.getName();
                }

                case 4:
                {
                    return modeName(value) + ", " + KioskTextConfigFragment.class.getName();
                }

                case 6:
                {
                    return modeName(value) + ", " + KioskGreetingFragment.class.getName();
                }

                case 5:
                {
                    return modeName(value) + ", " + KioskScanFragment.class.getName();
                }

                case 0:
                {
                    return modeName(value) + ", " + TerminalListFragment.class.getName();
                }

                case 7:
                {
                    return modeName(value) + ", " + SplashFragment.class.getName();
                }

                case 8:
                {
                    return modeName(value) + ", " + ScanCardLookupFragment.class.getName();
                }
                default: return "";
            }
        }
    }

    /**
     * Sends HTTP POST requests
     */
    public static class HttpSender
    {
        /**
         * Posts the given data to the URL of the request and records the response
         */
        public static HttpResponse sendPost(VosUserConnectionRequest request, String strData, boolean sendJson)
        {
            // Logged before validation; a null request or body is logged as empty text.
            AppLogger.getInstance().log("TSWorker", "sendHttpPost --- req:" + ( request != null ? request.toString() : "") + ", strData:" + (strData != null ? strData : ""));
            HttpResponse response = new HttpResponse();
            // A missing or blank URL returns 400 "No URL" without opening a connection, which
            // TerminalHandler treats as a failed send.
            if(request == null || request.getBaseHttpRequest() == null || request.getBaseHttpRequest().getUrl() == null || "".equals(request.getBaseHttpRequest().getUrl().trim()))
            {
                response.setResponseCode(400);
                response.setResponseMessage("No URL");
                return response;
            }
            // Stored before connecting, so a response that ends in an exception still carries the
            // URL.
            response.setUrl(request.getBaseHttpRequest().getUrl());

            HttpURLConnection nwRequest = null;
            InputStream responseStream = null;
            DataOutputStream dos = null;
            ByteArrayOutputStream baos = null;
            byte[] buffer = null;

            try
            {
                // disable automatic retries of POST requests
                System.setProperty("sun.net.http.retryPost", String.valueOf(false));

                URL url = new URL(request.getBaseHttpRequest().getUrl());
                nwRequest = (HttpURLConnection) url.openConnection();

                nwRequest.setDoOutput(true);
                nwRequest.setDoInput(true);
                nwRequest.setRequestMethod("POST");
                // HttpURLConnection reads both timeouts in milliseconds, and 0 means wait without
                // limit.
                nwRequest.setReadTimeout(request.getBaseHttpRequest().getReadTimeout());
                nwRequest.setConnectTimeout(request.getBaseHttpRequest().getConnectionTimeout());

                if(sendJson)
                {
                    nwRequest.addRequestProperty("Content-Type", "application/json");
                }

                // The session id is sent as the raw Authorization value, and only when it is not
                // blank.
                if(request.getSid() != null && !"".equals(request.getSid().trim()))
                {
                    nwRequest.addRequestProperty("Authorization", request.getSid());
                }

                // Always sent: "lat,lng" when a position is known, otherwise the literal text
                // "null".
                if(request.getUserLatLng() != null)
                {
                    nwRequest.addRequestProperty("Location", request.getUserLatLng().getLat() + "," + request.getUserLatLng().getLng());
                }
                else
                {
                    nwRequest.addRequestProperty("Location", "null");
                }

                // All headers are added above because request properties can no longer be changed
                // once connected.
                nwRequest.connect();
                dos = new DataOutputStream(nwRequest.getOutputStream());

                // A null body is sent as zero bytes, encoded as UTF-8.
                buffer = strData != null ? strData.getBytes(StandardCharsets.UTF_8) : "".getBytes(StandardCharsets.UTF_8);
                dos.write(buffer, 0, buffer.length);

                // Reading the status completes the request; only a 200 has its body read, so other
                // codes leave responseData unset.
                int rc = nwRequest.getResponseCode();
                response.setResponseCode(rc);
                response.setResponseMessage(nwRequest.getResponseMessage());
                response.setContentType(nwRequest.getContentType());
                response.setEncoding(nwRequest.getContentEncoding());
                response.setDate(nwRequest.getDate());
                response.setLength(nwRequest.getContentLength());

                if(rc == HttpURLConnection.HTTP_OK)
                {
                    responseStream = nwRequest.getInputStream();
                    if(responseStream != null)
                    {
                        baos = new ByteArrayOutputStream();
                        // Reads in 1024-byte chunks until end of stream; baos.toString decodes
                        // with the platform default charset.
                        buffer = new byte[1024];
                        int read = 0;
                        while((read = responseStream.read(buffer)) != -1)
                        {
                            baos.write(buffer, 0, read);
                        }
                        response.setResponseData(baos.toString());
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // The failure is recorded on the response, which is still returned; fields set
                // before the exception, such as the URL, remain.
                ServiceErrorHandler.recordException(response, e);
            }
            finally
            {
                // Each open stream and the connection are released whether or not the request
                // succeeded; a failure while closing is recorded on the same response.
                try
                {
                    /**
                     * Close any open streams which might exist.
                     */
                    if(baos != null)
                    {
                        baos.flush();
                        baos.close();
                    }

                    if(dos != null)
                    {
                        dos.flush();
                        dos.close();
                    }

                    if(responseStream != null)
                    {
                        responseStream.close();
                    }

                    if(nwRequest != null)
                    {
                        nwRequest.disconnect();
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    ServiceErrorHandler.recordException(response, e);
                }
            }

            // Never null: each path above returns this one response object.
            return response;
        }
    }
}
