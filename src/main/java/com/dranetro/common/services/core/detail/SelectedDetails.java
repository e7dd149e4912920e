/*
 * Abstract base that gives the selected entry lists a shared code check.
 */
package com.dranetro.common.services.core.detail;

/**
 * Base of the selected occupation entry lists (O*NET and SOC).
 */
public abstract class SelectedDetails {

	/**
	 * A code is valid when it holds at least one digit and only digits, dashes and periods, such
	 * as "15-1132" or "15-1132.00"; placeholder codes such as "All" are not.
	 */
	protected boolean isValidCode(String code) {
		if (code == null || "".equals(code.trim())) {
			return false;
		}
		// The first character must be a digit and the rest digits, dots or dashes, so " 15-1132 "
		// passes after trimming but "-15" fails.
		return code.trim().matches("[0-9][0-9.\\-]*");
	}
}
