/*
 * Builds a GET request for the entry's trimmed url, sends it through RequestSender and wraps the
 * result in a PageContentResponse. The caller always gets a response object back, even when
 * nothing was sent.
 */
package com.dranetro.common.core.web;

import android.content.Context;

import app.download.RequestSender;
import app.response2.HttpResponse;
import client.mobile.services.session.responses.PageContentResponse;

import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

/**
 * Fetches a web page (the entry's url) with a plain GET; run it off the UI thread.
 */
public class PageFetcher {

	private final Context context;
	private final MenuEntry entry;

	public PageFetcher(Context context, MenuEntry entry) {
		this.context = context;
		this.entry = entry;
	}

	public PageContentResponse fetch() {
		PageContentResponse response = new PageContentResponse();
		// A missing entry or blank url yields an empty response with neither a url nor an HTTP
		// response set, and no request is made.
		if (entry == null || entry.getUrl() == null || "".equals(entry.getUrl().trim())) {
			return response;
		}
		response.setUrl(entry.getUrl().trim());
		VosUserConnectionRequest request = new VosUserConnectionRequest();
		request.setBaseHttpRequest(new BaseHttpRequest(response.getUrl(), 30000, 15000));
		try {
			response.setHttpResponse(RequestSender.sendGetRequest(request));
		} catch (Exception e) {
			e.printStackTrace();
			response.setHttpResponse(new HttpResponse());
			ServiceErrorHandler.recordException(response.getHttpResponse(), e);
		}
		return response;
	}
}
