/*
 * Narrows a post-list response to the job posts a screen should show, either by a case-insensitive
 * title match or by a status code tested against each post's company text, and sends the request
 * that yields such a response. The nested executor posts a VosUserConnectionRequest through
 * RequestSender, parses the reply into JobPostList items and records any failure on the
 * HttpResponse, so callers always get a PostListResponse back rather than an exception.
 */
package com.dranetro.common.employer;

import app.download.RequestSender;
import app.posts.response.PostListResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.employer.model.JobPostList;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

public class EmployerFilter
{
   public EmployerFilter()
   {
   }
   
   //--------------------------------------------------------------------------
   public ArrayList<JobPostList> filterByName(PostListResponse response, String text)
   {
      // Filled only on the search path; it is also the empty result returned for a null or empty
      // response.
      ArrayList<JobPostList> filter = new ArrayList<>();
      ArrayList<JobPostList> list = null;
      
      if(response == null || response.getPosts() == null || response.getPosts().size() == 0)
      {
         return filter;
      }
      
      // A null or empty search returns the response's own list rather than copies, so changes to
      // those items reach the response; the search path collects copies instead.
      if(text == null || "".equals(text))
         list = response.getPosts();
      else
      {
         for(JobPostList item: response.getPosts())
         {
            if(item != null && item.getTitle() != null)
            {
               // Both sides are lowercased, so "Nurse" matches a title of "Senior NURSE"; items
               // with a null title are skipped.
               if(item.getTitle().toLowerCase().contains(text.toLowerCase()))
                  filter.add(item.copy());
            }
         }
         
         list = filter;
      }
      
      return list;
   }

   //--------------------------------------------------------------------------
   public ArrayList<JobPostList> filterByStatus(PostListResponse response, int filterId)
   {
      ArrayList<JobPostList> filter = new ArrayList<>();
      
      if(response == null || response.getPosts() == null || response.getPosts().size() == 0)
      {
         return filter;
      }
      
      // Code 1 keeps posts whose company text contains "online"; code 2 keeps posts whose company
      // text is null, empty or contains "offline"; any other code falls through and returns the
      // response's list itself, unfiltered.
      switch(filterId)
      {
         case 1: // Show online...
            for(JobPostList item: response.getPosts())
            {
               if(item != null && item.getCompany() != null && !"".equals(item.getCompany()))
               {
                  if(item.getCompany().contains("online"))
                     filter.add(item);
               }
            }
            return filter;

         case 2: // Show Offline...
            for(JobPostList item: response.getPosts())
            {
               if(item != null && (item.getCompany() == null || "".equals(item.getCompany()) || item.getCompany().contains("offline")))
                  filter.add(item);
            }
            return filter;

         default:
            break;
      }

      return response.getPosts();
   }

   //--------------------------------------------------------------------------
   public static class EmployerRequestExecutor
   {
      public EmployerRequestExecutor()
      {
      }
      
      public PostListResponse execute(VosUserConnectionRequest request)
      {
         PostListResponse result = new PostListResponse();
         HttpResponse response = null;
         
         result.setRequest(request);
         
         try
         {
            response = RequestSender.postRequest(request, true);
            result.setHttpResponse(response);
            
            // A null response is parsed as an empty string.
            String jsonData = (response != null)? response.getResponseData() : "";
            
            result.setPosts(JobPostList.parseJobPosts(jsonData));
         }
         catch(Exception x)
         {
            x.printStackTrace();
            
            // Creates an HttpResponse when the send itself threw, so recordException always has a
            // response to write to.
            if(result.getHttpResponse() == null)
               result.setHttpResponse(new HttpResponse());
            
            ServiceErrorHandler.recordException(result.getHttpResponse(), x);
         }
         
         return result;
      }
   }
}
