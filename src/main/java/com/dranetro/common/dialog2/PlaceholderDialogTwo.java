/*
 * Empty dialog subclass whose protected constructor passes null to BaseDialog.
 */
package com.dranetro.common.dialog2;

public class PlaceholderDialogTwo extends BaseDialog
{
	protected PlaceholderDialogTwo() {
		super(null);
	}
}
