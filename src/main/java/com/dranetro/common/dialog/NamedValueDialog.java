/*
 * Shows details for an ApplicationItem and uses the item's own title when it has a non-blank one.
 */
package com.dranetro.common.dialog;

import android.content.Context;

import app.application.form.ApplicationItem;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Displays application data item details when requested
 *
 */
public class NamedValueDialog extends BaseDialog {

	protected ApplicationItem value;

	public NamedValueDialog(Context context, ApplicationItem value) {
		super(context);

		this.value = value;

		// A null item, a null title or a blank title such as "   " falls back to the generic
		// details title; any other title is shown untrimmed.
		setTitle(value != null && value.getTitle() != null && !"".equals(value.getTitle().trim()) ? value.getTitle() : AppUtils.getString2(getContext(), StringIds.detailsTitle));
		setMessage(AppUtils.getString2(getContext(), StringIds.itemDetailMessage));
	}

	public ApplicationItem getValue() {
		return value;
	}
}
