/*
 * Implements ApplicationActions by writing a start line to AppLogger under a tag for each action
 * and doing nothing else.
 */
package com.dranetro.common.forms;

import com.dranetro.common.debug.AppLogger;

public class ApplicationActionsLogger implements ApplicationActions {
    protected String tag;

    public ApplicationActionsLogger(String tagId) {
        // A null tag falls back to SDEL.
        tag = tagId != null ? tagId : "SDEL";
    }

    @Override
    public void submitApplication() {
        AppLogger.getInstance().log(tag, "submitApplication ---  START:");
    }

    @Override
    public void editEntry(int sectionId, boolean scrollToFirst) {
        AppLogger.getInstance().log(tag, "editEntry ---  START:");
    }

    @Override
    public void viewApplication() {
        AppLogger.getInstance().log(tag, "viewApplication ---  START:");
    }
}
