package com.dranetro.common.services.resume.model;

import app.education.history.DisplayItem;
import app.education.history.FlaggedRecord;
import app.education.history.Resume;
import app.education.history.ResumeTemplate;
import app.education.history.TreeNode;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Session data for the Resume Generator process
 *
 */
public class ResumeSession {

	/**
	 * flag indicating the session was modified
	 */
	private boolean modified = false;

	/**
	 * total number of updates processed
	 */
	private int updatesCount = 0;

	/**
	 * total number generated
	 */
	private int generatedCount = 0;

	/**
	 * task counters
	 */
	private int completedTasks = 0;
	private int totalTasks = 0;
	private int pendingCount = 0;
	private int skipCount = 0;

	/**
	 * tasks for current generate request
	 */
	private ArrayList<DisplayItem> tasks = new ArrayList<DisplayItem>();

	/**
	 * resume tasks progress
	 */
	private int progress = 0;

	/** session state indicator */
	private int sessionMode;

	/** selected resume */
	private Resume selectedResume;

	/** resume template to update */
	private ResumeTemplate template;

	/**
	 * @param sessionMode
	 */
	public ResumeSession(int sessionMode) {
		super();
		this.sessionMode = sessionMode;
		selectedResume = null;
		template = null;
	}

	/**
	 * sets the section title of the template for the node's type
	 *
	 * @param node
	 */
	public void applyTaskText(TreeNode node) {
		// Without a template nothing is changed. A null title is written as "".
		if (template == null || node == null) {
			return;
		}
		// Node types 1 to 10 map to template sections in the same order as applyTaskValue; keep
		// the two in step. Any other type is ignored.
		switch (node.getNodeType()) {
			case 1: {
				template.setAbilitiesTitle(node.getTitle() != null ? node.getTitle()
						: "");
				break;
			}
			case 2: {
				template.setAdditionalTitle(node.getTitle() != null ? node.getTitle()
						: "");
				break;
			}
			case 3: {
				template.setCertsTitle(node.getTitle() != null ? node.getTitle() : "");
				break;
			}
			case 4: {
				template.setContactTitle(node.getTitle() != null ? node.getTitle() : "");
				break;
			}
			case 5: {
				template.setEducationTitle(node.getTitle() != null ? node.getTitle()
						: "");
				break;
			}
			case 6: {
				template.setEmploymentTitle(node.getTitle() != null ? node.getTitle()
						: "");
				break;
			}
			case 7: {
				template.setFreeTextTitle(node.getTitle() != null ? node.getTitle()
						: "");
				break;
			}
			case 8: {
				template.setHonorsTitle(node.getTitle() != null ? node.getTitle() : "");
				break;
			}
			case 9: {
				template
						.setObjectiveTitle(node.getTitle() != null ? node.getTitle() : "");
				break;
			}
			case 10: {
				template.setReferencesTitle(node.getTitle() != null ? node.getTitle()
						: "");
				break;
			}
			// default: nothing
		}
	}

	/**
	 * @param updatesCount
	 *            the updatesCount to set
	 */
	public void setUpdatesCount(int updatesCount) {
		this.updatesCount = updatesCount;
	}

	/**
	 * create an information header for the selected resume
	 *
	 * @return FlaggedRecord
	 */
	public FlaggedRecord createResumeInfo() {
		if (selectedResume == null) {
			// With no selected resume an empty record is returned, never null.
			return new FlaggedRecord();
		}
		FlaggedRecord resumeInfo = new FlaggedRecord();
		resumeInfo.setActive(selectedResume.isActive());
		resumeInfo.setChecked(selectedResume.isChecked());
		resumeInfo.setVisible(selectedResume.isVisible());
		resumeInfo.setRequired(selectedResume.isRequired());
		resumeInfo.setEnabled(selectedResume.isEnabled());
		resumeInfo.setReadOnly(selectedResume.isReadOnly());
		return resumeInfo;
	}

	/**
	 * @return the modified
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * @return the sessionMode
	 */
	public int getSessionMode() {
		return sessionMode;
	}

	/**
	 * @return the selectedResume
	 */
	public Resume getSelectedResume() {
		return selectedResume;
	}

	/**
	 * @return the tasks
	 */
	public ArrayList<DisplayItem> getTasks() {
		return tasks;
	}

	/**
	 * @return the progress
	 */
	public int getProgress() {
		return progress;
	}

	/**
	 * @return the pendingCount
	 */
	public int getPendingCount() {
		return pendingCount;
	}

	/**
	 * @return the totalTasks
	 */
	public int getTotalTasks() {
		return totalTasks;
	}

	/**
	 * @return the template
	 */
	public ResumeTemplate getTemplate() {
		return template;
	}

	/**
	 * @return the skipCount
	 */
	public int getSkipCount() {
		return skipCount;
	}

	/**
	 * @return the completedTasks
	 */
	public int getCompletedTasks() {
		return completedTasks;
	}

	/**
	 * @return true if all tasks are completed
	 */
	public boolean isComplete() {
		// The session counts as complete when the completed count reaches the total, so with 0
		// tasks it is complete from the start.
		return getCompletedTasks() >= getTotalTasks();
	}

	/**
	 * @return the selectedResumeHasName
	 */
	public boolean hasSelectedResumeName() {
		return selectedResume != null
				&& selectedResume.getResumeTitle() != null
				&& !"".equals(selectedResume.getResumeTitle().trim())
				&& !"preview resume".equals(selectedResume.getResumeTitle().trim().toLowerCase(Locale.US));
	}

	/**
	 * @param tasks
	 *            the tasks to set
	 */
	public void setTasks(ArrayList<DisplayItem> tasks) {
		this.tasks = tasks;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * @param generatedCount
	 *            the generatedCount to set
	 */
	public void setGeneratedCount(int generatedCount) {
		this.generatedCount = generatedCount;
	}

	/**
	 * @param node
	 * @param displayOrder
	 */
	public void updateTask(TreeNode node, int displayOrder) {
		if (template == null || node == null) {
			return;
		}
		// The null checks are done here; applyTaskValue itself does not check the template.
		applyTaskValue(node.getNodeType(), displayOrder);
	}

	/**
	 * sets the section display order of the template for the node type
	 *
	 * @param nodeType
	 * @param displayOrder
	 */
	public void applyTaskValue(int nodeType, int displayOrder) {
		// If the template is null, a type from 1 to 10 throws NullPointerException; other types do
		// nothing.
		switch (nodeType) {
			case 1: {
				template.setAbilitiesDisplayOrder(displayOrder);
				break;
			}
			case 2: {
				template.setAdditionalDisplayOrder(displayOrder);
				break;
			}
			case 3: {
				template.setCertsDisplayOrder(displayOrder);
				break;
			}
			case 4: {
				template.setContactDisplayOrder(displayOrder);
				break;
			}
			case 5: {
				template.setEducationDisplayOrder(displayOrder);
				break;
			}
			case 6: {
				template.setEmploymentDisplayOrder(displayOrder);
				break;
			}
			case 7: {
				template.setFreeTextDisplayOrder(displayOrder);
				break;
			}
			case 8: {
				template.setHonorsDisplayOrder(displayOrder);
				break;
			}
			case 9: {
				template.setObjectiveDisplayOrder(displayOrder);
				break;
			}
			case 10: {
				template.setReferencesDisplayOrder(displayOrder);
				break;
			}
		}
	}

	/**
	 * @param modified
	 *            the modified to set
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * @param sessionMode
	 *            the sessionMode to set
	 */
	public void setSessionMode(int sessionMode) {
		this.sessionMode = sessionMode;
	}

	/**
	 * @param selectedResume
	 *            the selectedResume to set
	 */
	public void setSelectedResume(Resume selectedResume) {
		this.selectedResume = selectedResume;
	}

	/**
	 * @param pendingCount
	 *            the pendingCount to set
	 */
	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;
	}

	/**
	 * @param totalTasks
	 *            the totalTasks to set
	 */
	public void setTotalTasks(int totalTasks) {
		this.totalTasks = totalTasks;
	}

	/**
	 * @param resumeTemplate
	 *            the template to set
	 */
	public void setTemplate(ResumeTemplate resumeTemplate) {
		this.template = resumeTemplate;
	}

	/**
	 * @param skipCount
	 *            the skipCount to set
	 */
	public void setSkipCount(int skipCount) {
		this.skipCount = skipCount;
	}

	/**
	 * @param completedTasks
	 *            the completedTasks to set
	 */
	public void setCompletedTasks(int completedTasks) {
		this.completedTasks = completedTasks;
	}

	@Override
	public String toString() {
		return ResumeSession.class.getName() + "[sessionMode=" + sessionMode + ", updatesCount="
				+ updatesCount + ", generatedCount=" + generatedCount + ", tasks=" + completedTasks + ", selectedResume="
				+ selectedResume + ", template=" + template + "]";
	}
}
