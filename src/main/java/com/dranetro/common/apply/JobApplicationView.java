/*
 * Contract for a job-application screen that callers drive through a handful of calls. It reports
 * counts and status text, toggles a busy state, and selects, removes or replaces its list of
 * AnswerItem entries. It also shows messages, dismisses dialogs and requests the resume list. It
 * hands back the detail, cover-letter, error and access responses it holds.
 */
package com.dranetro.common.apply;

import com.dranetro.gsimobilewslib.mobile_apply.model.AnswerItem;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationErrorResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import java.util.ArrayList;

public interface JobApplicationView
{	
	
	int getCount(int what);
	void setBusy(boolean busy);
	void selectItem(int position);
	void reset();
	void refresh();
	VosJobApplicationDetailResponse getDetailResponse();
	CoverLetterListResponse getResponseSummary();
	ApplicationErrorResponse getApplicationResponse();
	ApplyAccessResponse getDetailHeader();
	
	public void showMessage(int messageId,String title,int duration);
	public void requestResumeList();
	public void dismissDialog();
	
	public String getStatusText(int status);
	public boolean hasPending();
	public void setItems(ArrayList<AnswerItem> listItems);
	
	public void removeItem(int position);
	
}
