/*
 * Builds the request for the employer post list: the base service URL is looked up for the site
 * code, "/employer/post-list" is appended, and a post request is created with null search criteria
 * and an empty company name.
 */
package com.dranetro.common.employer;

import android.content.Context;

import app.download.ServiceMode;

import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

public class EmployerRequests
{
   public static VosUserConnectionRequest buildEmployerListRequest(Context appContext)
   {
      VosUserConnectionRequest request = null;
      String companyname = "";
      String searchCriteria = null;
      String serviceUrl = null;
      String companyid = VosRequestFactory.getSiteCode(appContext);
      
      serviceUrl = ServiceMode.getServiceUrl(appContext, companyid);
      serviceUrl += "/employer/post-list";
      
      request = VosRequestFactory.createPostRequest(appContext, serviceUrl, searchCriteria, companyname, null);

      return request;
   }
}
