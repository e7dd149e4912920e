/*
 * Declares three actions on an application: submit, edit a section, view.
 */
package com.dranetro.common.forms;

public interface ApplicationActions {
    void submitApplication();
    void editEntry(int sectionId, boolean resetSection);
    void viewApplication();
}
