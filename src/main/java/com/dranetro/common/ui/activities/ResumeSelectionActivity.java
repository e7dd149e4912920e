/*
 * Builds its screen in code as a title over a list, requests the user's resumes with
 * MobileResumeTask as soon as it is created, and fills the list from the response. Each row
 * position indexes the resumes field, which onResumesLoaded fills in step with the row labels, and
 * selectResume relies on that match to return the tapped DocumentInfo. Failed loads end in a
 * message dialog or a navigation reset and leave the list empty.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.ResultCallback;
import app.resume.tasks.MobileResumeTask;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.BaseFragmentActivity;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Lists the user's resumes so one can be chosen for an application (request 202). The chosen
 * resume is handed back through SearchState.setApplyModel with RESULT_OK; back leaves without a
 * choice.
 */
public class ResumeSelectionActivity extends BaseFragmentActivity {

    /** The resumes shown, in list order. */
    private final ArrayList<DocumentInfo> resumes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the resumes out of screenshots, as in the apply screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // A missing intent or a missing or zero extra gives 0, which makes the title fall back to
        // WRAP_CONTENT height.
        int headerHeight = getIntent() != null ? getIntent().getIntExtra("TITLE_VIEW_HEIGHT", 0) : 0;
        AppLogger.getInstance().debug("RSA", "onCreate --- debug:"
                + (getIntent() != null && getIntent().getStringExtra("DEBUG_DATA") != null ? getIntent().getStringExtra("DEBUG_DATA") : ""));

        RelativeLayout frameContainer = new RelativeLayout(this);
        frameContainer.setBackgroundColor(ViewUtils.getColor(this, ColorRes.background));
        frameContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(this);
        title.setId(ViewIds.HEADER_TITLE);
        title.setText(AppUtils.getString2(this, StringIds.selectResume));
        title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                headerHeight > 0 ? headerHeight : RelativeLayout.LayoutParams.WRAP_CONTENT));
        title.setGravity(android.view.Gravity.CENTER);
        frameContainer.addView(title);

        ListView list = new ListView(this);
        list.setId(ViewIds.LIST_VIEW);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list is anchored below the title by the title's id, so the title must keep
        // ViewIds.HEADER_TITLE.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.HEADER_TITLE);
        list.setLayoutParams(listParams);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectResume(position);
            }
        });
        frameContainer.addView(list);

        setContentView(frameContainer);

        // The request is started with -1 and reports back through the anonymous callback, where a
        // null error message becomes an empty string before it reaches onCompleted.
        new MobileResumeTask(new ResultCallback<ApplyAccessResponse>() {
            @Override
            public void onError(String result) {
                onCompleted(true, true, (result != null ? result : ""));
            }

            @Override
            public void onSuccess(ApplyAccessResponse response) {
                onResumesLoaded(response);
            }
        }).execute(VosRequestFactory.getResumesRequest(this, -1));
    }

    /**
     * Shows the resumes with a usable id and name; a failed request is reported and leaves the
     * list empty.
     */
    private void onResumesLoaded(ApplyAccessResponse response) {
        AppLogger.getInstance().debug("RSA", "onResumesLoaded --- " + (response != null ? response.toString() : ""));
        // onCancelled runs before the state check, so it runs even when the result is then
        // dropped.
        onCancelled();
        if (isStateInvalid()) {
            return;
        }
        // handleResponse sees every response that gets past the state check, including null and
        // failed ones, before the status checks below.
        handleResponse(response);
        if (response == null || response.getHttpResponse() == null) {
            showMessageDialog(2);
            return;
        }
        // A 401 resets navigation instead of showing a dialog.
        if (response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            onNavigationReset();
            return;
        }
        if (response.getHttpResponse().getResponseCode() != HttpURLConnection.HTTP_OK) {
            // A 503 shows dialog 4, and any other non-200 code, such as 500, shows dialog 2.
            showMessageDialog(response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE ? 4 : 2);
            return;
        }

        // Both lists are rebuilt together, so row i always shows resumes.get(i).
        resumes.clear();
        ArrayList<String> labels = new ArrayList<>();
        if (response.getAccessList() != null) {
            for (DocumentInfo info : response.getAccessList()) {
                // Null or invalid entries are left out of both lists. For example, with three
                // entries whose middle one is invalid, two rows are shown and tapping row 1
                // selects the third entry.
                if (info != null && info.isValid()) {
                    resumes.add(info);
                    labels.add(info.getName());
                }
            }
        }
        // The adapter is set only if the list view is found, and the resumes field is filled even
        // when it is not.
        ListView list = (ListView) findViewById(ViewIds.LIST_VIEW);
        if (list != null) {
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        }
    }

    private void selectResume(int position) {
        // This guard ignores taps with no matching resume and taps made once the state is invalid.
        if (position < 0 || position >= resumes.size() || isStateInvalid()) {
            return;
        }
        onResult(true, "|selectResume");
        // The chosen resume is stored on SearchState before RESULT_OK and finish, so the caller
        // can read it when the result arrives.
        SearchState.getInstance().setApplyModel(resumes.get(position));
        setResult(Activity.RESULT_OK);
        finish();
    }
}
