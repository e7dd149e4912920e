/*
 * Builds a job detail screen entirely in code from a VosJobDetailHeader passed in the fragment
 * arguments, and sends its button clicks to the host activity. onCreateView reads the arguments
 * and stacks three parts: a toolbar, a scrollable body and a bottom action bar made by
 * createActionBar. The body holds the id, location, salary summary, requirement and property
 * sections, and an HTML description; the job is then stored in SearchState. onAttach sets
 * hostListener, and each click branch that notifies the host checks it first. The favorite handler
 * changes the job's flags in place and redraws the icon through updateFavoriteIcon, the same
 * method used when the bar is first built.
 */
package com.dranetro.common.appfeedback;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.JobDetailViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

/**
 * Acts as its own OnClickListener, so one onClick serves the back button, the action bar icons,
 * the clickable layouts and the section views the detail factory builds with this as listener.
 */
public class JobDetailFragment2 extends BaseFragment implements View.OnClickListener {		
	
	// Parent
	protected JobBrowserCallbacks hostListener		= null;
		
  	
  	/*-----*/
	/* On Create */
	/*-----*/

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {				
		
		// localize
		boolean 	bResearchEnabled			= false;
		// False when the key is missing, because Bundle.getBoolean without a default returns
		// false; it decides whether the info icon is visible.
		boolean 	bJobDetailAction			= false;		
		VosJobDetailHeader detailJob	= null;
		// True only when immediate_details holds a VosJobDetailHeader; otherwise detailJob stays
		// null, the id and location texts are empty, no attribute sections are added and the
		// research icon is disabled.
		boolean		bUseDetailJob				= false;
		
		// is research enabled
		if (getArguments() != null) bResearchEnabled = getArguments().getBoolean("show_research", false); 
		
		// flagged as job detail 
		if (getArguments() != null) bJobDetailAction = getArguments().getBoolean("tab_job_details");		
				
		// get switch in
		bUseDetailJob = (getArguments() != null
				&& getArguments().getSerializable("immediate_details") != null
				&& ((getArguments().getSerializable("immediate_details")) instanceof VosJobDetailHeader));
		// get job detail in				
		if (bUseDetailJob) detailJob = (VosJobDetailHeader) getArguments().getSerializable("immediate_details");
		
		// log
		AppLogger.getInstance().logInfo("JDFG", "onCreateView --- detail.isfavorite:" + (detailJob != null ? detailJob.isFavorite() : ""));
		
        // Text size in sp shared by the id, location, salary and description views.
        int iMediumText = 12;
        
        // Paddings are given in density-independent units and scaled by the density held in
        // AppSettings; the horizontal one pads the id, location and salary texts, the top one pads
        // the scrollable body.
        int iHorizontalPadding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        int iCombinedTopPadding = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        String strJobDetailTitle = AppUtils.getString2(getActivity(), StringIds.jobDetailTitle);
        
        // TITLE
        TextView tvInfo = ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()), strJobDetailTitle, ViewUtils.getColor(getActivity(), ColorRes.primary));                
        // Long titles are cut with an ellipsis at the end instead of running on.
        tvInfo.setEllipsize(TextUtils.TruncateAt.END);
        
        // tool bar
        RelativeLayout containerToolBar = ViewFactory2.createRowLayout(getActivity(), ViewIds.rlToolBar, ViewUtils.getColor(getActivity(), ColorRes.primary),
        		ViewFactory2.getViewHeight(getActivity(), ViewIds.toolBarAnchor), -1);
        
        // back
        containerToolBar.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.back), this));
        // The toolbar row gets the id rlToolBar, which the scroll view's BELOW rule anchors to.
        containerToolBar.addView(tvInfo);
            	
        // All three gradient colors are the primary color, so the gradient draws as one solid
        // color.
        int[] ai = new int[3];
        ai[0] = ViewUtils.getColor(getActivity(), ColorRes.primary);
        ai[1] = ViewUtils.getColor(getActivity(), ColorRes.primary);
        ai[2] = ViewUtils.getColor(getActivity(), ColorRes.primary);
        
        // Numbers handed to the gradient builder alongside the colors: the first entry is 1, the
        // second a color value read from resources, and the last two the toolbar's current width
        // and height.
        int[] aiPixelDimensions = new int[4];
        //noinspection PointlessArithmeticExpression
        aiPixelDimensions[0] = 0 + 1;
        aiPixelDimensions[1] = 0 + ViewUtils.getColor(getActivity(), ColorRes.secondary);
        aiPixelDimensions[2] = 0 + containerToolBar.getWidth();
        aiPixelDimensions[3] = 0 + containerToolBar.getHeight();
        
        Drawable dGradient = ViewUtils.createGradientDrawableWithStroke(
    			-1,
    			-1,
                ai,
                aiPixelDimensions,
                true);

        // Applied after the row is built, so this drawable is the toolbar's background from here
        // on.
        ViewUtils.setBackgroundSafe(
        		containerToolBar, 
        		dGradient
        		);

        // INFO ICON
        RelativeLayout.LayoutParams lpParamsFieldThemeIcon =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT) ;
        
        // aligned with the tool bar
        lpParamsFieldThemeIcon.addRule(RelativeLayout.ALIGN_TOP, ViewIds.rlToolBar);      

        // The info icon stays in the layout even when hidden: INVISIBLE, unlike GONE, still takes
        // up its space, and it is hidden unless the tab_job_details argument was true.
        ImageView ivInfo = new ImageView(getActivity());
        ivInfo.setContentDescription(AppUtils.getString2(getActivity(), StringIds.infoDescription));
        ivInfo.setId(ViewIds.ivInfo);
        ivInfo.setLayoutParams(lpParamsFieldThemeIcon);  
        ivInfo.setScaleType(ImageView.ScaleType.CENTER);
                    
        // visibility
        if (!bJobDetailAction) ivInfo.setVisibility(View.INVISIBLE);              	            
        ViewUtils.setBackgroundSafe(ivInfo, ViewUtils.createTintedDrawable(getActivity(), DrawableIds.icInfo, 0, false));
        
        // JOB ID
        RelativeLayout.LayoutParams lpParamsJobDetails =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT) ;
        
        // horizontal padding
        int[] padding = new int[4];
        // Left and right padding only; the same array is reused for the id, location and salary
        // texts.
        padding[0] = iHorizontalPadding;
        padding[1] = 0;
        padding[2] = iHorizontalPadding;
        padding[3] = 0;
        
        // set the center    
        lpParamsJobDetails.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);              
        // below the tool bar
        lpParamsJobDetails.addRule(RelativeLayout.BELOW, ViewIds.rlToolBar);      
        // add the top margin
        lpParamsJobDetails.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        
        // The id, location, salary, attribute block and description form a chain of BELOW rules
        // keyed on tvJobId, tvJobLocation, tvJobSalary and rlJobAttributes, so each id set here
        // must keep matching the rule of the view placed beneath it.
        TextView tvJobId = new TextView(getActivity());
        tvJobId.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJobId.setId(ViewIds.tvJobId);
        // layout
        tvJobId.setLayoutParams(lpParamsJobDetails);
        // padding
        tvJobId.setPadding(padding[0], padding[1], padding[2], padding[3]);
        // format and show job id
        tvJobId.setText((detailJob != null ?  detailJob.formatDisplayId() : "")); 
        // Without a job the id text is empty but the view still takes its place in the chain.
        tvJobId.setTextColor(ViewUtils.getColor(getActivity(), ColorRes.secondary));
        tvJobId.setTextSize(TypedValue.COMPLEX_UNIT_SP, iMediumText);

        // location 
        RelativeLayout.LayoutParams lpParamsJobResults =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT) ;
                
        // below the job id
        lpParamsJobResults.addRule(RelativeLayout.BELOW, ViewIds.tvJobId);      

        // set the center    
        lpParamsJobResults.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);              
        
        // The location line sits under the id and has empty text when there is no job.
        TextView tvJobResults = new TextView(getActivity());
        tvJobResults.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJobResults.setId(ViewIds.tvJobLocation);
        // layout
        tvJobResults.setLayoutParams(lpParamsJobResults);
        // contents 
        tvJobResults.setText((detailJob != null ? detailJob.formatLocationLabel() : "" ));
        tvJobResults.setTextColor(ViewUtils.getColor(getActivity(), ColorRes.secondary));
        tvJobResults.setTextSize(TypedValue.COMPLEX_UNIT_SP, iMediumText);
        tvJobResults.setPadding(padding[0], padding[1], padding[2], padding[3]);

        // or salary range       
        String strSalaryInformation = JobDetailViewFactory.getHeaderSummary(getActivity(), detailJob);
        // The summary comes from the factory even when detailJob is null, so the factory decides
        // what a missing job shows here.
        AppLogger.getInstance().logInfo("JDFG", "getResultView --- strSalaryInformation:" + strSalaryInformation);
        
        RelativeLayout.LayoutParams lpParamsJobSalaryRange =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT) ;
                
        // below the location
        lpParamsJobSalaryRange.addRule(RelativeLayout.BELOW, ViewIds.tvJobLocation);              
        // set the center    
        lpParamsJobSalaryRange.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);              
        // Same 5-unit top gap as the id line.
        lpParamsJobSalaryRange.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        
        // SALARY RANGE
        TextView tvJobSalaryRange = new TextView(getActivity());
        tvJobSalaryRange.setGravity(Gravity.CENTER_HORIZONTAL);
        tvJobSalaryRange.setId(ViewIds.tvJobSalary);                                
        // layout
        tvJobSalaryRange.setLayoutParams(lpParamsJobSalaryRange);
        // padding
        tvJobSalaryRange.setPadding(padding[0], padding[1], padding[2], padding[3]);
        
        tvJobSalaryRange.setText(strSalaryInformation);               
        tvJobSalaryRange.setTextColor(ViewUtils.getColor(getActivity(), ColorRes.secondary));
        tvJobSalaryRange.setTextSize(TypedValue.COMPLEX_UNIT_SP, iMediumText);
        
        //====================================
        // JOB DETAILS
        //====================================
        
        RelativeLayout.LayoutParams lpParamsJobDetailAttributes =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                
        // below the salary range
        lpParamsJobDetailAttributes.addRule(RelativeLayout.BELOW, ViewIds.tvJobSalary);                      
        
        // JOB DETAILS
        RelativeLayout jobDetailContainer = new RelativeLayout(getActivity());
        // The attribute block gets the id rlJobAttributes, which the description is placed below;
        // it stays empty when no job was passed.
        jobDetailContainer.setId(ViewIds.rlJobAttributes);                
        // layout
        jobDetailContainer.setLayoutParams(lpParamsJobDetailAttributes);
        
        // factory uses the theme icon color
        JobDetailViewFactory jobDetailViewFactory = new JobDetailViewFactory(ViewUtils.getAccentColor(getActivity()));
  	
        // Sections are added only when there is a job; the same factory instance is used again
        // afterwards to build the action bar.
        if (detailJob != null) addDetailSections(jobDetailViewFactory, jobDetailContainer, detailJob);           
        
        //====================================
        // JOB DETAIL
        //====================================

        // job detail      
        String strJobDetail = JobDetailViewFactory.getDescriptionText(getActivity(), detailJob);
                
        // The description sits under the attribute block, with 10-unit margins on the left, right
        // and top.
        RelativeLayout.LayoutParams lpParamsJobDetail =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                
        // below the attributes
        lpParamsJobDetail.addRule(RelativeLayout.BELOW, ViewIds.rlJobAttributes);              
        lpParamsJobDetail.leftMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        lpParamsJobDetail.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        lpParamsJobDetail.topMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        
        TextView tvJobDetail = new TextView(getActivity());                
        tvJobDetail.setId(ViewIds.tvJobDetail);
        tvJobDetail.setLayoutParams(lpParamsJobDetail);
        
        // A description that is empty or only whitespace gives an empty text; anything else is
        // parsed as HTML, so tags in it render as styling instead of showing as text.
        tvJobDetail.setText ( (!"".equals(strJobDetail.trim())) ? Html.fromHtml(strJobDetail) : "");
        tvJobDetail.setTextSize ( TypedValue.COMPLEX_UNIT_SP,iMediumText);    
        
        //===================================== 
        // JOB CONTAINER               
        //====================================
             
         // job result container
    	 RelativeLayout rlJobResultContainer = 
    			 ViewFactory2.createClickableLayout(getActivity(), -1184275, this);    
    	           	 
    	 // A 10-unit top padding separates the body from the toolbar edge.
    	 rlJobResultContainer.setPadding(0, iCombinedTopPadding,0, 0);

         // icon, job id, location, salary
         rlJobResultContainer.addView(ivInfo);
         // Placement inside this container comes from each view's RelativeLayout rules, not from
         // the order in which they are added.
         rlJobResultContainer.addView(tvJobId);
         rlJobResultContainer.addView(tvJobResults);
         rlJobResultContainer.addView(tvJobSalaryRange);
         // attribute sections
         rlJobResultContainer.addView(jobDetailContainer);
         rlJobResultContainer.addView(tvJobDetail);
         
         
         // job root
		 rlJobResultContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        
        // The scroll area is bounded by the toolbar above and the action bar below, so both ids
        // must be present in the same root layout.
        RelativeLayout.LayoutParams lpParamsEmpty =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);   
                      	
        // below the tool bar
        lpParamsEmpty.addRule(RelativeLayout.BELOW, ViewIds.rlToolBar);
        
        // above the action bar
        lpParamsEmpty.addRule(RelativeLayout.ABOVE, ViewIds.rlActionBar);              
        
        // scroll container
        ScrollView svJobResultContainer = new ScrollView(getActivity());                
        // layout
        svJobResultContainer.setLayoutParams(lpParamsEmpty);
        
        // add to main
        svJobResultContainer.addView(rlJobResultContainer);
              

    	//======================================
        // MAIN CONTAINER				
		//======================================

    	RelativeLayout rlRootMain =
        		ViewFactory2.createClickableLayoutWithTag(getActivity(), -1184275, this, "JobDetailFG");	   
        				    			
		// tool bar
		rlRootMain.addView(containerToolBar);
		
		// action bar
    	rlRootMain.addView(createActionBar(jobDetailViewFactory, detailJob, ViewUtils.getAccentColor(getActivity()), bResearchEnabled,
    			detailJob != null && detailJob.isVosJob() && !detailJob.isSuppressed()));                		
    	    	    	
    	// job result container
    	rlRootMain.addView(svJobResultContainer);                        	   
    	
    	
    	//===============
    	// save view
    	//===============
    	
    	// search results detail view
    	SearchState.getInstance().setLastJobDetail(detailJob);
        			
    	// Before returning, SearchState keeps this job, or null, as the last job detail; the apply
    	// branch of onClick reads a separate getter, getJobDetailHeader, from the same SearchState
    	// instance.
    	return rlRootMain;
	}

    // bottom action bar: apply, share, favorite, research
    private RelativeLayout createActionBar(JobDetailViewFactory jobDetailViewFactory, VosJobDetailHeader detailJob, int iIconColor, boolean bResearchEnabled, boolean bResearchAvailable) {
        // Shadow and saturation values shared by the share drawable and both the enabled and
        // disabled research drawables.
        int iShadow = 1;
        int iSaturation = 0;

    	// Share icon: onClick acts on it only when its tag is a VosJobDetailHeader, and then sends
    	// code 35 with that header to the host.
    	ImageView imgShare = jobDetailViewFactory.createTrailingIcon(getActivity(), ViewIds.imgShare, ViewIds.tvHowToApply, detailJob);
    	ViewUtils.setBackgroundSafe(imgShare, ViewUtils.createScaledDrawable(getActivity(), 
            		DrawableIds.icShare, 
            		iIconColor, 
            		iShadow, 
            		iSaturation, 
            		true));
    	imgShare.setOnClickListener(this);

        String tvApplyLabel = AppUtils.getString2(getActivity(), StringIds.howToApply);  
        // The apply button is built with detailJob; onClick needs a VosJobDetailHeader tag on it
        // before it sends the apply codes.
        TextView tvApply = jobDetailViewFactory.createActionButton(getActivity(), ViewIds.tvHowToApply, iIconColor, tvApplyLabel, detailJob);
        tvApply.setOnClickListener(this);       

        ImageView imgFavorite = jobDetailViewFactory.createLeadingIcon(getActivity(), ViewIds.imgFavorite, ViewIds.tvHowToApply, detailJob);
        // The initial icon is drawn by the same method that redraws it after a toggle, so both
        // states follow one rule.
        updateFavoriteIcon(imgFavorite, detailJob);
        imgFavorite.setOnClickListener(this);

        // Employer name, or an empty string when either the job or its employer is null.
        String strContactEmailTag = (detailJob != null && detailJob.getEmployer() != null) ? detailJob.getEmployer() : "";
    	ImageView imgResearch = jobDetailViewFactory.createActionIcon(getActivity(), ViewIds.imgResearch, ViewIds.imgShare, strContactEmailTag, detailJob);    	
    	Drawable drawable;
		// Research works only when the show_research argument was set and the job is a Vos job
		// that is not suppressed; otherwise the icon is disabled, gets no listener and is drawn in
		// the disabled color.
		if (bResearchEnabled && bResearchAvailable) {
    		imgResearch.setOnClickListener(this);
			drawable = ViewUtils.createScaledDrawable(getActivity(),
					DrawableIds.icResearch, iIconColor,
					iShadow, iSaturation, true);
    	} else {
    		imgResearch.setEnabled(false);
			drawable = ViewUtils.createScaledDrawable(getActivity(),
					DrawableIds.icResearch, ViewUtils.getColor(getActivity(), ColorRes.disabled),
					iShadow, iSaturation, true);
    	}

		ViewUtils.setBackgroundSafe(imgResearch, drawable);		    	    	    	    	    

        RelativeLayout rlActionBar = new RelativeLayout(getActivity());
        rlActionBar.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.primary));
        // The id rlActionBar is what the scroll view's ABOVE rule anchors to.
        rlActionBar.setId(ViewIds.rlActionBar);

    	RelativeLayout.LayoutParams layoutParamsOK = 
    			new RelativeLayout.LayoutParams(
    				RelativeLayout.LayoutParams.MATCH_PARENT, 
    				RelativeLayout.LayoutParams.WRAP_CONTENT);

    	// pin to the bottom
    	layoutParamsOK.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);   

    	// Full width, pinned to the bottom of the root through ALIGN_PARENT_BOTTOM.
    	rlActionBar.setLayoutParams(layoutParamsOK);       

        rlActionBar.addView(tvApply);
        rlActionBar.addView(imgShare);
        rlActionBar.addView(imgFavorite);
        rlActionBar.addView(imgResearch);

        return rlActionBar;
    } // createActionBar

  	// set favorite icon
    private void updateFavoriteIcon(ImageView imgFavorite, VosJobDetailHeader detailJob) {
    	// With no job or no view the icon is left unchanged.
    	if (detailJob == null) return;
    	if (imgFavorite == null) return;

    	AppLogger.getInstance().logInfo("JDFG", "getView - isSystemFavorite:" + detailJob.isSystemFavorite() + ", isFavorites:" + detailJob.isFavorite());
        FragmentActivity activity;
        int drawableId;
        int shadow = 1;
        int iSaturation = 0;
    	// The off icon is used only when both the system and the local favorite flags are false;
    	// either flag set gives the on icon, and both are tinted with the accent color.
    	if (detailJob.isSystemFavorite() == false && detailJob.isFavorite() == false) {
            activity = getActivity();
            drawableId = DrawableIds.icFavoriteOff;
        } else {
            activity = getActivity();
            drawableId = DrawableIds.icFavoriteOn;
        }

		Drawable drawable = ViewUtils.createScaledDrawable(activity,
				drawableId,
				ViewUtils.getAccentColor(getActivity()),
				shadow, iSaturation, true);

		ViewUtils.setBackgroundSafe(imgFavorite, drawable);

	} // updateFavoriteIcon
        
    // add detail sections
    private void addDetailSections(JobDetailViewFactory jobDetailViewFactory, RelativeLayout jobDetailContainer, VosJobDetailHeader detail) {
    		    	    	
    	boolean 	bShowDetails = false;
    	boolean		bLoggedIn	= false;
    	
    	// The show-details flag comes from the logger singleton and the login state from
    	// UserSession; both go to the factory, which decides what the sections contain.
    	bShowDetails = AppLogger.getInstance().isShowDetails();
    	bLoggedIn = UserSession.isAuthenticated();
    	
    	AppLogger.getInstance().logInfo("JDFG", "getResultView --- getShowDetails");
    	if (jobDetailContainer != null && detail != null) {
    		// The container is tagged with the job id.
    		jobDetailContainer.setTag(detail.getId());
	    	boolean[] requirements = detail.getJobRequirements();
	    	boolean[] supports = detail.getJobProperties(); 

	    	// prepareSections runs before either section view is built, with the same flag and
	    	// arrays that the create calls receive.
	    	jobDetailViewFactory.prepareSections(bShowDetails, supports, requirements);
	            	
	    	// reqs        	
	    	RelativeLayout rlFieldCodeSectionRequirements  = 
	    			jobDetailViewFactory.createRequirementsView(getActivity(), requirements, detail, bLoggedIn, bShowDetails, this);
	    	
	    	// supps
	    	RelativeLayout rlFieldCodeSectionAttributes  = 
	    			jobDetailViewFactory.createPropertiesView(getActivity(), supports, detail, bLoggedIn, bShowDetails, this);
	    	
	    	// Requirements are added before properties.
	    	jobDetailContainer.addView(rlFieldCodeSectionRequirements);
	    	jobDetailContainer.addView(rlFieldCodeSectionAttributes);
    	}
    	
    } // addDetailSections
    
    
    //========================
  	// Parent Notification
  	//========================
  			
  	@Override
    public void onAttach(Context activity) {
      super.onAttach(activity);
      // The host activity must implement JobBrowserCallbacks; any other context makes this cast
      // throw ClassCastException. Until attach runs, hostListener stays null and clicks send
      // nothing to the host.
      hostListener = (JobBrowserCallbacks) activity;
    }    

    //====================================
    // BUTTON ACTION
    //====================================

    @Override
    public void onClick(View v) {

        if (v == null) return;
            	            	        	
        // Any of the four back ids tells the host to navigate away from JobDetailFG, with -1 as
        // the item.
        if (v.getId() == ViewIds.btnBack 
        		|| v.getId() == ViewIds.ivBack
        		|| v.getId() == ViewIds.tvBack || v.getId() == ViewIds.accessibleButton){
			addTrace("|backFromJobDetailFG");
            if (hostListener != null) hostListener.onNavigationItemSelected("JobDetailFG", -1);
        	return;
        }
        
        else if (v.getId() == ViewIds.imgShare){        	
        	AppLogger.getInstance().logInfo("JDFG", "onClick --- imgShare" + ((v.getTag() != null) ? v.getTag().toString() : ""));        	
        	
        	// tag validation
        	if (v.getTag() == null) return;
        	// Views without a VosJobDetailHeader tag are ignored before any trace is added.
        	if (!(v.getTag() instanceof VosJobDetailHeader)) return;		        	
            
        	// log
			addTrace("|shareJobDetail");

            // hold
            if (hostListener == null) return;
            
        	// notify parent
            hostListener.onJobDetailLoaded(35, (VosJobDetailHeader) v.getTag());
        	return;        	
        	
        } else if ((v.getId() == ViewIds.tvHowToApply)){
        	AppLogger.getInstance().logInfo("JDFG", "onClick --- tvHowToApply:" + ((v.getTag() != null) ? v.getTag().toString() : ""));        	

        	// tag validation        	        	
        	if (v.getTag() == null) return;
        	if (!(v.getTag() instanceof VosJobDetailHeader)) return;	        

        	// log
			addTrace("|howToApplyJobDetail");
        	
        	// hold
        	if (hostListener == null) return;
        	
        	// mark the job as the current resource
        	VosJobDetailHeader jobDetail = (VosJobDetailHeader) v.getTag();
        	            	
        	// Marking needs a non-blank apply URL, a non-empty id and a job that is not preferred.
        	// Code 38 is sent only when SearchState has no current header, or one with a different
        	// id, so a job that is already marked is not marked again. Code 37 follows in every
        	// case once the tag and listener checks pass.
        	if (jobDetail != null &&
        			jobDetail.getApplyURL() != null
                &&  !("".equals(jobDetail.getApplyURL().trim()))
                &&  jobDetail.getId() != null
                &&  !"".equals(jobDetail.getId())  
                &&  jobDetail.isPreferred() == false  
        		) {
            	AppLogger.getInstance().logInfo("JDFG", "onClick --- isJobDetail valid");   
        		
        		 if (SearchState.getInstance().getJobDetailHeader() == null || SearchState.getInstance().getJobDetailHeader().getId().equals(jobDetail.getId()) == false) {
		            	AppLogger.getInstance().logInfo("JDFG", "onClick --- isJobDetail not last marked --- MARK_TO_APPLY");        		 
		            	hostListener.onJobDetailLoaded(38, jobDetail);
        		 }
            }    

        	AppLogger.getInstance().logInfo("JDFG", "onClick --- JOB_DETAIL_APPLY");        	
        	hostListener.onJobDetailLoaded(37, jobDetail);

        	return;
        
        // favorites 
        }  else if (v.getId() == ViewIds.imgFavorite){
      		// Favorite clicks with no tag are dropped here; the type check happens in
      		// handleFavoriteClick.
      		if (v.getTag() == null) return;
      		
      		handleFavoriteClick(v);
        	return;
        	
        // research this employer
        } else if (v.getId() == ViewIds.imgResearch) {
    		// target
    		if (v.getTag() == null) return;
    		if (!(v.getTag() instanceof VosJobDetailHeader)) return;
        	
        	VosJobDetailHeader header = (VosJobDetailHeader) v.getTag();
        	
        	// job event
			addTrace("|researchJobDetail");

        	// hold
        	if (hostListener == null) return;
        	
        	// Research sends code 20 with the tagged header.
        	hostListener.onJobDetailLoaded(20, header);        	
        	return;        	        
        } else if (v != getView()) {
        // detail icon info: message in the tag, title in the content description
    	if (v.getTag() == null 
    			|| !(v.getTag() instanceof String)
    			|| v.getContentDescription() == null
    			|| v.getContentDescription().toString().trim().length() == 0 
    			) return;

		// Any other view except the fragment's root shows a notification, with its content
		// description as the title and its String tag as the message; views without a String tag
		// or with a blank description are ignored.
		addTrace("|JobDetailFG show DetailIconInfo");        		
		if (hostListener != null) hostListener.onNotificationShown(v.getContentDescription().toString(), (String) v.getTag());
		}
    }
    
    //==============
    // favorite icon
    //==============

    private void handleFavoriteClick(View v) {

    	// Only a VosJobDetailHeader tag is handled.
    	if (!(v.getTag() instanceof VosJobDetailHeader)) return;

    	VosJobDetailHeader header = (VosJobDetailHeader) v.getTag();

    	// Login here is read from AppUtils.SessionPrefs, while addDetailSections reads
    	// UserSession.
    	boolean bLoggedIn = AppUtils.SessionPrefs.hasAccessFlag1(getActivity());
    	
    	AppLogger.getInstance().logInfo("JDFG", "handleFavorites --- bLoggedIn:" + bLoggedIn + ", isSystemFavorite:" + header.isSystemFavorite() + ", isFavorite:" + header.isFavorite());

		// A header counts as a favorite if either flag is set, and a click adds it only when both
		// are clear. Adding sends code 36 with header.copy() before the flags change, then marks
		// it as a favorite, and as a system resource only when logged in. For example, when logged
		// out the header ends up favorite but not system, so the next click takes the code 43
		// path.
		boolean isNotFavorite = header != null &&
				!header.isSystemFavorite() &&
        		!header.isFavorite();

    	
    	// FAVORITES
    	if (isNotFavorite) {    	    		
    		
    		// add to favorites
    		AppLogger.getInstance().logEvent("JDFG", "handleFavorites --- make a favorite, resource:" + header.toString());
    		
    		// notify action
    		if (hostListener != null) 
    			hostListener.onJobStatusChanged(36, header.copy(), false);
    		
    		// log
			addTrace("|JobDetailFG updateFavorites_Add");
    		
    		// update
    		header.setAsFavorite(true);

    		// system resource when logged in
    		header.setAsSystemResource(bLoggedIn);
    		
    	} else {
			// Removal: a system favorite with the user logged in is deleted through a code 41
			// request built by VosRequestFactory; otherwise the host gets code 43. Both flags are
			// cleared afterwards in either case.
			addTrace("|JobDetailFG updateFavorites_Delete");
    		
    		if (header.isSystemFavorite() && bLoggedIn) {
    			// delete from favorites on server
        		AppLogger.getInstance().logEvent("JDFG", "handleFavorites --- is logged in and this is a system resource, resource:" + header.toString());
    			
        		 if (hostListener != null) hostListener.onJobDetailRequested(VosRequestFactory.getJobDetailRequest(getActivity(), 41, header.copy()));
    		} else {
    			// remove from favorites within the session

    	    	AppLogger.getInstance().logEvent("JDFG", "handleFavorites --- bLoggedIn:" + bLoggedIn + ", and resource is not a system favorite, resource:" + header.toString());
    			
    			// notify action
    			if (hostListener != null) 
    				hostListener.onJobStatusChanged(43, header.copy(), false);
    		}
    		
    		// update
    		header.setAsFavorite(false);
    		header.setAsSystemResource(false);
    		
    	}
    	
         // favorites
         if (v instanceof ImageView) {        	 
        	 // The tag object was changed in place, so redrawing from it shows the new state; a
        	 // click source that is not an ImageView is not redrawn.
        	 ImageView imgFavorite = (ImageView) v;
         	 updateFavoriteIcon(imgFavorite, header);         	 
         }
                	    	
    } // handleFavorites
    
  } // class
