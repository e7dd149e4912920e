package com.dranetro.common.scancard;

import android.content.Context;

import app.download.ServiceMode;

import com.dranetro.common.StringIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

/**
 * <h1>ScanCardService</h1>
 * Builds the scan card service requests.
 */
public class ScanCardService
{

    /**
     * Callback for scan card events.
     */
    public interface ScanCardListener
    {
        void onComplete();
    }

    /**
     * Submits the scan details to the server.
     * @param context
     * @param request
     */
    public VosUserConnectionRequest submitScan(Context context, VosScanRequest request)
    {
          // Posts to the scanCardServiceUrl setting and ignores the site code; the last argument is
          // null here but true for the terminals request.
          return VosRequestFactory.createPostRequest(context, AppUtils.getString2(context, StringIds.scanCardServiceUrl), request, "", null);
    }

    /**
     * Gets the VOS web server side scan terminals list request object.
     * @param context
     */
    public VosUserConnectionRequest getTerminalsRequest(Context context)
    {
        // The base URL depends on the context's site code, with "/scancard/terminals" appended.
        String strAPI = ServiceMode.getServiceUrl(context, VosRequestFactory.getSiteCode(context)) + "/scancard/terminals";
        return VosRequestFactory.createPostRequest(context, strAPI, null, "", true);
    }
}
