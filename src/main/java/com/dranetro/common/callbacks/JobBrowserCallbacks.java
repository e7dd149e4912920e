package com.dranetro.common.callbacks;

import com.dranetro.common.menu2.CompletionListener;
import com.dranetro.common.menu2.ProgressListener;
import com.dranetro.common.menu2.ResultCallback;

/**
 * <p>
 * Interface used for sending notification data to the host
 * when search results have changed.
 * </p>
 */
public interface JobBrowserCallbacks
	extends ContentListener, ItemClickListener, LocationDataListener, PagingListener, NotificationListener,
			JobSearchListener, JobRequestListener, JobDetailListener, SaveSearchListener,
			LocationSearchListener, ResultSelectionListener, OccupationDataListener,
			NavigationListener, ResultCallback, CompletionListener, ProgressListener
{

	/**
	 * The only method this interface adds; everything else comes from the many listeners it
	 * extends, so an implementer must provide all of them.
	 */
	void onRangeChanged(int min, int max);

}
