/*
 * Fetches the user's monitored job posts and turns the JSON array reply into a list of
 * MonitorPosts for an optional listener. doInBackground posts the request and stores the raw HTTP
 * response on a PostsResponse. When the body is non-blank, it reads each array element field by
 * field, copying a value only if its JSON type matches. It keeps only posts that have a non-blank
 * Id and Source. Any exception, including malformed JSON, yields a fresh response holding the
 * recorded error, and onPostExecute hands the result, possibly null, to onSuccess.
 */
package app.monitor.task;

import android.os.AsyncTask;

import com.dranetro.common.debug.AppLogger;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.response2.HttpResponse;
import app.response.PostsResponse;

import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorPostsTask extends AsyncTask<VosUserConnectionRequest,Void, PostsResponse> {

    private final ResultCallback<PostsResponse> listener;

    public MonitorPostsTask(ResultCallback<PostsResponse> listener) {
        this.listener = listener;
    }

    /**
     * A post is kept only if both Id and Source are non-null and non-blank after trimming. An Id
     * of "  " or a missing Source rejects it.
     */
    private boolean isValidPost(MonitorPosts monitorPost) {
        return (monitorPost.getId()!=null && !"".equals(monitorPost.getId().trim()) && monitorPost.getSource()!=null && !"".equals(monitorPost.getSource().trim()));
    }

    @Override
    protected PostsResponse doInBackground(VosUserConnectionRequest... request) {
        // A missing request returns null, unlike the error path, so the listener's onSuccess
        // receives null in that case.
        if (request ==null || request.length==0 || request[0]==null) {
            return null;
        }
        AppLogger.getInstance().log("PMT", "dib --- START");
        try {
            PostsResponse response = new PostsResponse();
            response.setRequest(request[0]);
            HttpResponse httpResponse = RequestSender.postRequest(request[0], true);
            // The raw response is stored before parsing, so it is kept even when the body is
            // empty; in that case setPosts is never called.
            response.setHttpResponse(httpResponse);
            // A null, empty or whitespace-only body skips parsing entirely.
            if (httpResponse != null && httpResponse.getResponseData() != null && !"".equals(httpResponse.getResponseData().trim())) {
                AppLogger.getInstance().log("PMT", "dib --- got payload");
                ArrayList<MonitorPosts> mp = new ArrayList<>();
                    AppLogger.getInstance().log("PMT", "dib --- using omo");
                    // Throws JSONException if the body is not a JSON array, for example a JSON
                    // object. The catch below then replaces this response, so its request and raw
                    // reply are not returned.
                    org.json.JSONArray json = new JSONArray(httpResponse.getResponseData());
                    if (json != null) {
                        // An empty array gives an empty list, which is still set on the response.
                        for (int i = 0; json.length()>0 && i < json.length(); i++) {
                            if (json.get(i) == null) {
                                continue;
                            }
                            // Elements that are not JSON objects, such as strings or numbers,
                            // leave this post empty, so isValidPost drops them.
                            MonitorPosts post = new MonitorPosts();
                            if (json.get(i) instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) json.get(i);
                                // An object with no keys is skipped outright.
                                if (jsonObject !=null && jsonObject.names() == null) {continue;}
                                // Each field is copied only when it is present with the expected
                                // Java type. A mismatch such as "Id": 42 leaves that field unset
                                // instead of throwing.
                                if (jsonObject.has("Id") && jsonObject.get("Id") != null && jsonObject.get("Id") instanceof String) {
                                    post.setId((String) jsonObject.get("Id"));
                                }
                                if (jsonObject.has("JobTitle") && jsonObject.get("JobTitle") != null && jsonObject.get("JobTitle") instanceof String) {
                                    post.setJobTitle((String) jsonObject.get("JobTitle"));
                                }
                                if (jsonObject.has("Source") && jsonObject.get("Source") != null && jsonObject.get("Source") instanceof String) {
                                    post.setSource((String) jsonObject.get("Source"));
                                }
                                // org.json parses small whole numbers as Integer, so 3 is
                                // accepted. A quoted "3" or a fractional 3.5 is ignored.
                                if (jsonObject.has("PostStatus") && jsonObject.get("PostStatus") != null && jsonObject.get("PostStatus") instanceof Integer) {
                                    post.setPostStatus((Integer) jsonObject.get("PostStatus"));
                                }
                                if (jsonObject.has("PostStatusDesc") && jsonObject.get("PostStatusDesc") != null && jsonObject.get("PostStatusDesc") instanceof String) {
                                    post.setPostStatusDescription((String) jsonObject.get("PostStatusDesc"));
                                }
                                // The Mod flags must be JSON booleans; a string "true" is ignored.
                                if (jsonObject.has("ModJobtitle") && jsonObject.get("ModJobtitle") != null && jsonObject.get("ModJobtitle") instanceof Boolean) {
                                    post.setModJobTitle((Boolean) jsonObject.get("ModJobtitle"));
                                }
                                if (jsonObject.has("ModEmployer") && jsonObject.get("ModEmployer") != null && jsonObject.get("ModEmployer") instanceof Boolean) {
                                    post.setModEmployer((Boolean) jsonObject.get("ModEmployer"));
                                }
                                if (jsonObject.has("ModCity") && jsonObject.get("ModCity") != null && jsonObject.get("ModCity") instanceof Boolean) {
                                    post.setModCity((Boolean) jsonObject.get("ModCity"));
                                }
                                if (jsonObject.has("ModState") && jsonObject.get("ModState") != null && jsonObject.get("ModState") instanceof Boolean) {
                                    post.setModState((Boolean) jsonObject.get("ModState"));
                                }
                                if (jsonObject.has("ModZip") && jsonObject.get("ModZip") != null && jsonObject.get("ModZip") instanceof Boolean) {
                                    post.setModZip((Boolean) jsonObject.get("ModZip"));
                                }
                                if (jsonObject.has("ModMinSalary") && jsonObject.get("ModMinSalary") != null && jsonObject.get("ModMinSalary") instanceof Boolean) {
                                    post.setModMinSalary((Boolean) jsonObject.get("ModMinSalary"));
                                }
                                if (jsonObject.has("ModMaxSalary") && jsonObject.get("ModMaxSalary") != null && jsonObject.get("ModMaxSalary") instanceof Boolean) {
                                    post.setModMaxSalary((Boolean) jsonObject.get("ModMaxSalary"));
                                }
                                if (jsonObject.has("ModNoOfPositions") && jsonObject.get("ModNoOfPositions") != null && jsonObject.get("ModNoOfPositions") instanceof Boolean) {
                                    post.setModNoOfPositions((Boolean) jsonObject.get("ModNoOfPositions"));
                                }
                                if (jsonObject.has("ModStatus") && jsonObject.get("ModStatus") != null && jsonObject.get("ModStatus") instanceof Boolean) {
                                    post.setModStatus((Boolean) jsonObject.get("ModStatus"));
                                }
                            }
                            // Filtering happens after all fields are copied, and only Id and
                            // Source decide whether the post is kept.
                            if (isValidPost(post)) {
                                mp.add(post);
                            }
                    }
                }
                AppLogger.getInstance().log("PMT", "dib --- using mp:" + mp.size());
                response.setPosts(mp);
            }
            return response;
        } catch (Exception e) {
            AppLogger.getInstance().log("PMT", "dib --- e:" + e);
            e.printStackTrace();
            // The error response gets a new HttpResponse to record the exception in. No request is
            // attached, unlike on the success path.
            PostsResponse response = new PostsResponse();
            response.setHttpResponse(new HttpResponse());
            ServiceErrorHandler.recordException(response.getHttpResponse(), e);
            return response;
        }
    }

    @Override
    protected void onPostExecute(PostsResponse result){
        super.onPostExecute(result);
        if (listener!=null) {
            listener.onSuccess(result);
        }
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        if (listener!=null) {
            listener.onError("");
        }
    }
}
