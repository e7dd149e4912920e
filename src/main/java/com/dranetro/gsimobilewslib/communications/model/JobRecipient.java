package com.dranetro.gsimobilewslib.communications.model;

/**
 * A data object holding a recipient's id and name together with a job's id and title.
 */
public class JobRecipient {
	private String recipientName = null;
	private String recipientId = null;
	private String jobTitle = null;
	private int jobId = 0;

	public int getJobId() { return jobId; }
	public String getJobTitle() { return jobTitle; }
	public String getRecipientId() { return recipientId; }
	public String getRecipientName() { return recipientName; }
	public void setJobId(int jobId) { this.jobId = jobId; }
	public void setJobTitle(String jobTitle) { this.jobTitle = jobTitle; }
	public void setRecipientId(String recipientId) { this.recipientId = recipientId; }
	public void setRecipientName(String recipientName) { this.recipientName = recipientName; }

	/**
	 * Returns a JSON version of the JobRecipient object.
	 * @return A JSON version of the JobRecipient object.
	 */
	public String toJson () {
		// Name and title values are escaped, and a null field becomes an empty string, while JobId is written
		// as a bare number.
		return "{" +
			"\"" + "RecipientName" + "\":" + "\"" + (null == recipientName ? "" : escapeJson(recipientName)) + "\"," +
			"\"" + "RecipientID" + "\":" + "\"" + (null == recipientId ? "" : recipientId) + "\"," +
			"\"" + "JobId" + "\":" + jobId + "," +
			"\"" + "JobTitle" + "\":" + "\"" + (null == jobTitle ? "" : escapeJson(jobTitle)) + "\"}";
	}

	private static String escapeJson (String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') sb.append('\\').append(c);
			else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}

	@Override
	public String toString () {
		return JobRecipient.class.getName() + "[" +
			"RecipientName=" + recipientName +
			",RecipientID=" + recipientId +
			",JobId=" + jobId +
			",JobTitle=" + jobTitle + "]";
	}
}
