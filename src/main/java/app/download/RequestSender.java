/*
 * Sends HTTP requests built from a VosUserConnectionRequest and wraps each outcome in an
 * HttpResponse, with one static method per verb or body style. Every public method first checks
 * that the request carries a non-blank URL; if it does not, the method returns a 400 "No URL"
 * response without touching the network. Otherwise it opens a connection, applies the request's
 * timeouts and headers, reads the status code, and for a 200 or 503 reply most methods also read
 * the body as text. Exceptions are caught, and in most methods recorded on the response, so
 * callers get a response object back rather than a thrown exception.
 */
package app.download;

import android.os.Build;

import com.dranetro.common.debug.AppLogger;
import app.response2.HttpResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds no instance state; the only shared effect between methods is the process-wide retryPost
 * system property that the POST-style methods set.
 */
public class RequestSender
{
	/**
	 * Issues a request with the connection's default method and no body. It returns the status,
	 * message and, for 200 or 503, the body text.
	 */
	public static HttpResponse sendGetRequest(VosUserConnectionRequest req)
	{
		AppLogger.getInstance().log("HRM", "sendHttpRequest --- req:"+
				(req != null ? req.toString() : ""));
		// A null request, missing base request, null URL or whitespace-only URL all skip the
		// network and fall through to the 400 "No URL" response.
		if(req != null && req.getBaseHttpRequest() != null &&
				req.getBaseHttpRequest().getUrl() != null && !"".equals(req.getBaseHttpRequest().getUrl().trim()))
		{
			HttpURLConnection urlConn = null;
			HttpResponse resp = new HttpResponse();
			resp.setUrl(req.getBaseHttpRequest().getUrl());
			InputStream in = null;
			ByteArrayOutputStream out = null;
			try
			{
				URL url = new URL(req.getBaseHttpRequest().getUrl());
				// The plain HttpURLConnection cast accepts both http and https URLs, unlike the
				// HttpsURLConnection casts in the other methods.
				urlConn = (HttpURLConnection) url.openConnection();
				/* Add extra http request values */
				urlConn.addRequestProperty("Content-Type", "application/json");

				if(req.getSid() != null && !"".equals(req.getSid().trim())) {
					urlConn.addRequestProperty("Authorization", req.getSid());
				}

				// The header carries "lat,lng" joined by a comma, so coordinates 40.4 and -3.7
				// give "40.4,-3.7". With no coordinates it carries the literal text "null", not an
				// absent header.
				urlConn.addRequestProperty("Location", req.getUserLatLng() != null ?
						req.getUserLatLng().getLat()+","+req.getUserLatLng().getLng() : "null");

				urlConn.setReadTimeout(req.getBaseHttpRequest().getReadTimeout());
				urlConn.setConnectTimeout(req.getBaseHttpRequest().getConnectionTimeout());
				// Asking for the response code is what sends the request, so every header and
				// timeout must be set before this line.
				int rc = urlConn.getResponseCode();
				resp.setResponseCode(rc);
				resp.setResponseMessage(urlConn.getResponseMessage());
				// Only 200 and 503 bodies are read; a 503 body comes from the error stream. For
				// any other code the response data stays unset.
				if(rc == HttpURLConnection.HTTP_OK || rc == HttpURLConnection.HTTP_UNAVAILABLE)
				{
					in = rc == HttpURLConnection.HTTP_OK ? urlConn.getInputStream() : urlConn.getErrorStream();

					if(in != null)
					{
						out = new ByteArrayOutputStream();
						// convert the response into a string
						byte[] buf = new byte[1024];
						int n = 0;
						// Copies the stream in 1024-byte chunks until read returns -1 at end of
						// stream.
						while((n = in.read(buf)) != -1)
						{
							out.write(buf, 0, n);
						}
						// ByteArrayOutputStream.toString decodes with the platform default
						// charset.
						resp.setResponseData(out.toString());
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();

				// Stores the exception on the same response that already holds any URL or code set
				// before the failure, so callers can inspect both.
				ServiceErrorHandler.recordException(resp, e);
			}finally{
				try
				{
					// Releases the buffer and stream and then disconnects. An exception here is
					// also recorded on the response.
					if(out != null)
					{
						out.flush();
						out.close();
					}
					if(in != null)
					{
						in.close();
					}
					if(urlConn != null)
					{
						urlConn.disconnect();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
					ServiceErrorHandler.recordException(resp, e);
				}
			}

			return resp;
		}else{

			return new HttpResponse(400, "No URL");
		}

	}

	/**
	 * Adds the JSON content type only when bAsJson is true. No request method is set and no body
	 * is written, so only headers are sent and the reply is read as in sendGetRequest.
	 */
	public static HttpResponse postRequest(VosUserConnectionRequest req, boolean bAsJson)
	{
		AppLogger.getInstance().log("HRM", "sendHttpsPost --- req:"+
				(req != null ? req.toString() : "")+
				", bAsJson:"+bAsJson);
		if(req != null && req.getBaseHttpRequest() != null &&
				req.getBaseHttpRequest().getUrl() != null && !"".equals(req.getBaseHttpRequest().getUrl().trim()))
		{
			HttpsURLConnection urlConn = null;
			HttpResponse resp = new HttpResponse();
			resp.setUrl(req.getBaseHttpRequest().getUrl());
			InputStream in = null;
			ByteArrayOutputStream out = null;
			try
			{
				// Setting the property to false asks the JDK HTTP client not to silently resend a
				// POST after a failed first attempt. It is a JVM-wide setting, so it affects every
				// connection opened afterwards.
				System.setProperty("sun.net.http.retryPost", String.valueOf(Boolean.FALSE));

				URL url = new URL(req.getBaseHttpRequest().getUrl());
				// An http URL yields a connection that is not an HttpsURLConnection, so this cast
				// throws and the catch block records the exception.
				urlConn = (HttpsURLConnection) url.openConnection();
				urlConn.setReadTimeout(req.getBaseHttpRequest().getReadTimeout());
				urlConn.setConnectTimeout(req.getBaseHttpRequest().getConnectionTimeout());

				/* Add extra http request values */
				if(bAsJson)
				{
					urlConn.addRequestProperty("Content-Type", "application/json");
				}
				// A sid that is blank after trimming sends no Authorization header at all.
				if(req.getSid() != null && !"".equals(req.getSid().trim())) {
					urlConn.addRequestProperty("Authorization", req.getSid());
				}

				urlConn.addRequestProperty("Location", req.getUserLatLng() != null ?
						req.getUserLatLng().getLat()+","+req.getUserLatLng().getLng() : "null");

				int rc = urlConn.getResponseCode();
				resp.setResponseMessage(urlConn.getResponseMessage());
				resp.setResponseCode(rc);
				if(rc == HttpURLConnection.HTTP_OK || rc == HttpURLConnection.HTTP_UNAVAILABLE)
				{
					in = rc == HttpURLConnection.HTTP_OK ? urlConn.getInputStream() : urlConn.getErrorStream();

					if(in != null)
					{
						out = new ByteArrayOutputStream();
						// convert the response into a string
						byte[] buf = new byte[1024];
						int n = 0;
						while((n = in.read(buf)) != -1)
						{
							out.write(buf, 0, n);
						}
						resp.setResponseData(out.toString());
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				ServiceErrorHandler.recordException(resp, e);
			}finally{
				try
				{
					if(out != null)
					{
						out.flush();
						out.close();
					}
					if(in != null)
					{
						in.close();
					}
					if(urlConn != null)
					{
						urlConn.disconnect();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
					ServiceErrorHandler.recordException(resp, e);
				}
			}

			return resp;
		}else{
			return new HttpResponse(400, "No URL");
		}
	}

	/**
	 * Sends a DELETE and returns only the status code and message; no body is read and the
	 * response URL is not set.
	 */
	public static HttpResponse deleteRequest(VosUserConnectionRequest req)
	{
		if(req != null && req.getBaseHttpRequest() != null &&
				req.getBaseHttpRequest().getUrl() != null && !"".equals(req.getBaseHttpRequest().getUrl().trim()))
		{
			HttpsURLConnection urlConn = null;
			HttpResponse resp = new HttpResponse();
			try
			{
				URL url = new URL(req.getBaseHttpRequest().getUrl());
				urlConn = (HttpsURLConnection) url.openConnection();
				urlConn.setReadTimeout(req.getBaseHttpRequest().getReadTimeout());
				urlConn.setConnectTimeout(req.getBaseHttpRequest().getConnectionTimeout());
				urlConn.setRequestMethod("DELETE");
				urlConn.addRequestProperty("Content-Type", "application/json");

				// Unlike the other verbs, a null sid still sends an empty Authorization header,
				// while a blank sid is sent unchanged.
				if(req.getSid() != null) {
					urlConn.addRequestProperty("Authorization", req.getSid());
				}else{
					urlConn.addRequestProperty("Authorization", "");
				}

				// On a fresh connection no User-Agent has been set, so a browser-like agent is
				// built from the SDK level and the device model. For example, SDK 30 on model
				// "Pixel" gives "Mozilla/5.0 (Linux; Android 30; Pixel) …".
				if(urlConn.getRequestProperty("User-Agent") == null || "".equals(urlConn.getRequestProperty("User-Agent").trim()))
				{
					urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android "+
                            Build.VERSION.SDK_INT+"; "+
                            (Build.MODEL != null ? Build.MODEL : "Nexus 7 Build/JSS15Q") +
							") AppleWebKit/528.16 (KHTML, like Gecko) Chrome/29.0.1547.72 Safari/537.36");
				}

				urlConn.addRequestProperty("Location", req.getUserLatLng() != null ?
						req.getUserLatLng().getLat()+","+req.getUserLatLng().getLng() : "null");

				int rc = urlConn.getResponseCode();
				resp.setResponseCode(rc);
				resp.setResponseMessage(urlConn.getResponseMessage());
			}catch(Exception e)
			{
				// Failures here are only printed, not recorded, so the caller receives a response
				// with whatever fields were set before the exception.
				e.printStackTrace();
			}finally{
				try
				{
					if(urlConn != null)
					{
						urlConn.disconnect();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			return resp;
		}else{
			return new HttpResponse(400, "No URL");
		}
	}

	/**
	 * Sends a PUT whose body is the request's tag when that tag is a String. It returns only the
	 * code and message; the response URL is not set and the body is not read.
	 */
	public static HttpResponse putRequest(VosUserConnectionRequest req)
	{
		AppLogger.getInstance().log("HRM", "sendPutRequest --- req:"+
				(req != null ? req.toString() : ""));
		if(req != null && req.getBaseHttpRequest() != null &&
				req.getBaseHttpRequest().getUrl() != null && !"".equals(req.getBaseHttpRequest().getUrl().trim()))
		{
			HttpsURLConnection urlConn = null;
			HttpResponse resp = new HttpResponse();
			DataOutputStream out = null;
			try
			{
				URL url = new URL(req.getBaseHttpRequest().getUrl());
				urlConn = (HttpsURLConnection) url.openConnection();
				urlConn.setReadTimeout(req.getBaseHttpRequest().getReadTimeout());
				urlConn.setConnectTimeout(req.getBaseHttpRequest().getConnectionTimeout());
				// Output must be enabled before the method is set and the output stream is
				// requested.
				urlConn.setDoOutput(true);
				urlConn.setRequestMethod("PUT");
				urlConn.addRequestProperty("Content-Type", "application/json");

				if(req.getSid() != null) {
					urlConn.addRequestProperty("Authorization", req.getSid());
				}else{
					urlConn.addRequestProperty("Authorization", "");
				}

				if(urlConn.getRequestProperty("User-Agent") == null || "".equals(urlConn.getRequestProperty("User-Agent").trim()))
				{
                    urlConn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android "+
                            Build.VERSION.SDK_INT+"; "+
                            (Build.MODEL != null ? Build.MODEL : "Nexus 7 Build/JSS15Q") +
                            ") AppleWebKit/528.16 (KHTML, like Gecko) Chrome/29.0.1547.72 Safari/537.36");
				}

				urlConn.addRequestProperty("Location", req.getUserLatLng() != null ?
						req.getUserLatLng().getLat()+","+req.getUserLatLng().getLng() : "null");

				// A body is written only for a String tag that is non-blank after trimming. A
				// null, non-String or whitespace-only tag sends the PUT with no body.
				if(req.getTag() != null && req.getTag() instanceof String)
				{
					String s = (String) req.getTag();
					if(!"".equals(s.trim()))
					{
						out = new DataOutputStream(urlConn.getOutputStream());
						// getBytes without an argument encodes with the platform default charset,
						// unlike the UTF-8 encoding used by the POST body methods.
						out.write(s.getBytes(), 0, s.getBytes().length);
					}
				}
				// Reading the code sends whatever was written. The stream stays open until the
				// finally block.
				int rc = urlConn.getResponseCode();
				resp.setResponseCode(rc);
				resp.setResponseMessage(urlConn.getResponseMessage());
			}catch(Exception e)
			{
				e.printStackTrace();
			}finally{
				try
				{
					if(out != null)
					{
						out.flush();
						out.close();
					}
					if(urlConn != null)
					{
						urlConn.disconnect();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}

			return resp;
		}else{
			return new HttpResponse(400, "No URL");
		}
	}

	/**
	 * POSTs strData as a UTF-8 JSON body, optionally with a criteria header, and then reads a 200
	 * or 503 reply as in sendGetRequest.
	 */
	public static HttpResponse postData(VosUserConnectionRequest req, String strData)
	{
		AppLogger.getInstance().log("HRM", "sendHttpsPost --- req:"+
				(req != null ? req.toString() : "")+", strData:"+(strData != null ? strData : ""));
		if(req != null && req.getBaseHttpRequest() != null &&
				req.getBaseHttpRequest().getUrl() != null && !"".equals(req.getBaseHttpRequest().getUrl().trim()))
		{
			HttpsURLConnection urlConn = null;
			HttpResponse resp = new HttpResponse();
			resp.setUrl(req.getBaseHttpRequest().getUrl());
			InputStream in = null;
			ByteArrayOutputStream out = null;
			DataOutputStream dos = null;
			try
			{
				System.setProperty("sun.net.http.retryPost", String.valueOf(Boolean.FALSE));

				URL url = new URL(req.getBaseHttpRequest().getUrl());
				urlConn = (HttpsURLConnection) url.openConnection();
				urlConn.setDoOutput( true );
				urlConn.setDoInput( true );
				urlConn.setRequestMethod( "POST" );
				urlConn.setReadTimeout(req.getBaseHttpRequest().getReadTimeout());
				urlConn.setConnectTimeout(req.getBaseHttpRequest().getConnectionTimeout());
				urlConn.addRequestProperty("Content-Type", "application/json");
				
				/* Add extra http request values */
                if(req.getSid() != null && !"".equals(req.getSid().trim())) {
                	urlConn.addRequestProperty("Authorization", req.getSid());
                }

				urlConn.addRequestProperty("Location", req.getUserLatLng() != null ?
						req.getUserLatLng().getLat()+","+req.getUserLatLng().getLng() : "null");

				// add the criteria header when the criteria is neither null nor empty
				String sCriterio = req.getCriteria();

				// An empty criteria string sends no header, but a whitespace-only one is sent,
				// because isEmpty does not trim.
				if(sCriterio != null && !sCriterio.isEmpty())
				{
					urlConn.addRequestProperty("criteria", sCriterio);
				}

				/*
				 * Write the data to the request body
				 */
				dos = new DataOutputStream(urlConn.getOutputStream());
				// A null strData is sent as a zero-length body, so the POST still goes out.
				byte[] byteData = strData != null ? strData.getBytes(StandardCharsets.UTF_8) : "".getBytes(StandardCharsets.UTF_8);
				dos.write(byteData, 0, byteData.length);
				// Closing the output stream completes the request body before getResponseCode
				// sends it. closeQuietly only prints a close failure instead of aborting.
				closeQuietly(dos);
				int rc = urlConn.getResponseCode();
				resp.setResponseCode(rc);
				resp.setResponseMessage(urlConn.getResponseMessage());
				if(rc == HttpURLConnection.HTTP_OK || rc == HttpURLConnection.HTTP_UNAVAILABLE)
				{
					in = rc == HttpURLConnection.HTTP_OK ? urlConn.getInputStream() : urlConn.getErrorStream();
					if(in != null)
					{
						out = new ByteArrayOutputStream();
						// convert the response into a string
						byte[] buf = new byte[1024];
						int n = 0;
						while((n = in.read(buf)) != -1)
						{
							out.write(buf, 0, n);
						}
						resp.setResponseData(out.toString());
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				ServiceErrorHandler.recordException(resp, e);
			}finally{
				try
				{
					if(out != null)
					{
						out.flush();
						out.close();
					}
					// dos was already closed by closeQuietly; this block flushes and closes it
					// again during cleanup.
					if(dos != null)
					{
						dos.flush();
						dos.close();
					}
					if(in != null)
					{
						in.close();
					}
					if(urlConn != null)
					{
						urlConn.disconnect();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
					ServiceErrorHandler.recordException(resp, e);
				}
			}

			return resp;
		}else{
			return new HttpResponse(400, "No URL");
		}
	}

	/**
	 * Works like postData, except the target URL comes from CertificateUtils given the streams and
	 * the request. The body is posted there when that URL contains "/certerror", and to the
	 * request URL otherwise.
	 */
	public static HttpResponse postWithStreams(VosUserConnectionRequest req, String strData, InputStream[] streams)
	{
		AppLogger.getInstance().log("HRM", "sendHttpsPost --- req:"+
				(req != null ? req.toString() : "")+", strData:"+(strData != null ? strData : ""));
		if(req != null && req.getBaseHttpRequest() != null &&
				req.getBaseHttpRequest().getUrl() != null && !"".equals(req.getBaseHttpRequest().getUrl().trim()))
		{
			HttpsURLConnection urlConn = null;
			HttpResponse resp = new HttpResponse();
			InputStream in = null;
			ByteArrayOutputStream out = null;
			DataOutputStream dos = null;
			try
			{
				System.setProperty("sun.net.http.retryPost", String.valueOf(Boolean.FALSE));

				// The returned string is stored as the response URL even when the request URL is
				// used instead. A null result throws on the contains check and is recorded by the
				// catch block.
				String urlS = CertificateUtils.getCertificateErrorUrl(streams, req);
				resp.setUrl(urlS);
				// post to the certificate error URL when one was built, else to the request URL
				URL url;
				if (urlS.contains("/certerror")){
					url = new URL(urlS);
				}else{
					url = new URL(req.getBaseHttpRequest().getUrl());
				}

				urlConn = (HttpsURLConnection) url.openConnection();
				urlConn.setDoOutput( true );
				urlConn.setDoInput( true );
				urlConn.setRequestMethod( "POST" );
				urlConn.setReadTimeout(req.getBaseHttpRequest().getReadTimeout());
				urlConn.setConnectTimeout(req.getBaseHttpRequest().getConnectionTimeout());
				urlConn.addRequestProperty("Content-Type", "application/json");

				/* Add extra http request values */
				if(req.getSid() != null && !"".equals(req.getSid().trim())) {
					urlConn.addRequestProperty("Authorization", req.getSid());
				}

				urlConn.addRequestProperty("Location", req.getUserLatLng() != null ?
						req.getUserLatLng().getLat()+","+req.getUserLatLng().getLng() : "null");

				// add the criteria header when the criteria is neither null nor empty
				String sCriterio = req.getCriteria();

				if(sCriterio != null && !sCriterio.isEmpty())
				{
					urlConn.addRequestProperty("criteria", sCriterio);
				}

				/*
				 * Write the data to the request body
				 */
				dos = new DataOutputStream(urlConn.getOutputStream());
				byte[] byteData = strData != null ? strData.getBytes(StandardCharsets.UTF_8) : "".getBytes(StandardCharsets.UTF_8);
				dos.write(byteData, 0, byteData.length);
				// The body must be finished before the response code is requested below.
				closeQuietly(dos);

				int rc = urlConn.getResponseCode();
				resp.setResponseCode(rc);
				resp.setResponseMessage(urlConn.getResponseMessage());
				if(rc == HttpURLConnection.HTTP_OK || rc == HttpURLConnection.HTTP_UNAVAILABLE)
				{
					in = rc == HttpURLConnection.HTTP_OK ? urlConn.getInputStream() : urlConn.getErrorStream();
					if(in != null)
					{
						out = new ByteArrayOutputStream();
						// convert the response into a string
						byte[] buf = new byte[1024];
						int n = 0;
						while((n = in.read(buf)) != -1)
						{
							out.write(buf, 0, n);
						}
						resp.setResponseData(out.toString());
					}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
				ServiceErrorHandler.recordException(resp, e);
			}finally{
				try
				{
					if(out != null)
					{
						out.flush();
						out.close();
					}
					if(dos != null)
					{
						dos.flush();
						dos.close();
					}
					if(in != null)
					{
						in.close();
					}
					if(urlConn != null)
					{
						urlConn.disconnect();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
					ServiceErrorHandler.recordException(resp, e);
				}
			}

			return resp;
		}else{
			return new HttpResponse(400, "No URL");
		}
	}



	/**
	 * Flushes and closes a stream while swallowing any exception after printing it, so the caller
	 * can continue. A null argument does nothing.
	 */
	private static void closeQuietly(DataOutputStream dataOutputStream) {
		if (dataOutputStream != null) {
			try {
				dataOutputStream.flush();
				dataOutputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
