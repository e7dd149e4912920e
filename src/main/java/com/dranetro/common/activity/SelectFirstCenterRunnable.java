/*
 * UI-thread end of the distance-sorted chain: flags the first center with a non-blank office name
 * as selected, saves it to the session, and passes the whole response to selectServiceCenterUI.
 */
package com.dranetro.common.activity;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;

class SelectFirstCenterRunnable
    implements
    Runnable
{
    SelectFirstCenterRunnable(PostApplyRunnable p)
    {
        postApply = p;
    }


    final PostApplyRunnable postApply;


    @Override
    public void run()
    {
        // onCancelled runs before the state check, so it happens even when the rest is skipped.
        postApply.parent.activity.onCancelled();
        if (postApply.parent.activity.isStateInvalid())
        { return; }

        if (postApply.parent.response.getCenters() != null
            && postApply.parent.response.getCenters().size() > 0)
        {
            OfficeSearchHeader first = null;
            for (final OfficeSearchHeader ossh : postApply.parent.response.getCenters())
            {
                // Example: entries named null, "  " and "North" select the third one; entries
                // after the match stay unflagged.
                if (ossh != null && ossh.getOfficeName() != null
                    && !"".equals(ossh.getOfficeName().trim()))
                {
                    ossh.setSelected(true);
                    first = ossh;
                    break;
                }
            }

            if (first != null)
            {
                AppLogger.getInstance().log("SCFA", "applyServiceCentersToSession --- collection has valid result, set as service center selection");
                AppUtils.SessionPrefs.saveSelectedCenter(postApply.parent.activity, first);
            }
        }

        // Also reached with an empty list or no named center, in which case nothing is saved.
        postApply.parent.activity.selectServiceCenterUI(postApply.parent.response);
    }
}
