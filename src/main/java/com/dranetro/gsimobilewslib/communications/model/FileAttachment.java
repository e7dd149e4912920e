package com.dranetro.gsimobilewslib.communications.model;

import android.net.Uri;
import android.util.Base64;

import app.html.HtmlUtil;
import app.html.StringEscaper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single object containing the details and Content (full String of Base64 data for the Content) for a single
 * attached file.
 */
public class FileAttachment {
	protected Uri uri = null;
	private boolean accessible = false;
	private String displayName = "";
	private String fileContent = null;
	private String fileExtension = null;
	private String fileGuid = null;
	protected String fileName = null;
	private int fileSize = 0;
	private long timeMillis = System.currentTimeMillis();
	private String sourceKey = null;
	private String ownerKey = null;
	private boolean hasContent = false;

	/**
	 * Builds and returns a JSON array of the JSON representations of the FileAttachment objects in an array list.
	 * @param list An array list of FileAttachment objects.
	 * @return A JSON array of the JSON representations of the FileAttachment objects in the passed array list.
	 */
	public static String toJsonArray (final ArrayList<FileAttachment> list) {
		// A null or empty list yields the literal "[]" rather than null, so callers can always
		// embed the result as a JSON value.
		if (null == list || 0 == list.size()) return "[]";
		final StringBuilder sb = new StringBuilder();
		for (int i = 0;  i < list.size();  ++i) {
			// A comma goes before every element but the first, so the output never has a leading
			// or trailing separator.
			if (i > 0) sb.append(",");
			sb.append(list.get(i).toJson());
		}
		return "[" + sb + "]";
	}

	/**
	 * Parses a JSON array of FileAttachment objects into a collection of FileAttachment objects.
	 * @param jo A JsonObject to parse attachments from.
	 * @param key The response property attribute of a string of a JSON array of FileAttachment objects.
	 * @return An ArrayList&lt;FileAttachment&gt; (possibly empty) from the passed JSON object.
	 */
	public static ArrayList<FileAttachment> parseList (final JSONObject jo, final String key) {
		final ArrayList<FileAttachment> list = new ArrayList<>();
		try {
			// Only a value that is present and actually a JSONArray is read; any other type under
			// the key leaves the list empty rather than failing.
			if (null != jo.names() && jo.has(key)  && null != jo.get(key) && jo.get(key) instanceof JSONArray) {
				JSONArray ja = (JSONArray) jo.get(key);
				// Entries that are not JSON objects are skipped silently, so the result can be
				// shorter than the source array.
				if (ja.length() > 0) for (int i = 0;  i < ja.length();  ++i) if (null != ja.get(i) && ja.get(i) instanceof JSONObject) {
					FileAttachment fa = new FileAttachment();
					final JSONObject item = (JSONObject)ja.get(i);
					fa.setFileGuid(HtmlUtil.optString(item, "FileGuid"));
					fa.setFileName(HtmlUtil.optString(item, "FileName"));
					fa.setFileExtension(HtmlUtil.optString(item, "FileExtension"));
					// FileSize falls back to 0 when it is missing or not an integer, which matches
					// the field default.
					fa.setFileSize(HtmlUtil.hasValueOfType(item, "FileSize", Integer.class) ? item.getInt("FileSize") : 0);
					fa.setFileContent(HtmlUtil.optString(item, "FileContent"));
					list.add(fa);
				}
			}
		} catch (final Exception e) { e.printStackTrace(); }
		return list;
	}

	/**
	 * Resolves display name if it is set, otherwise resolves file name if that is set at least; if both are null,
	 * resolves an empty string ("").
	 * @return A non-null String containing the file display name or file name or an empty string.
	 */
	private String resolveFileName () {
		// A display name made only of spaces counts as unset, so the file name is used instead.
		if (null != getDisplayName() && !"".equals(getDisplayName().trim())) return getDisplayName();
		return null != getFileName() ? getFileName() : "";
	}

	/**
	 * Sets the URI for this file attachment object.
	 * @param uri The URI for this file attachment object.
	 */
	public void setUri (final Uri uri) { this.uri = uri; }

	/**
	 * Returns a JSON object of this FileAttachment object.
	 * @return A JSON object of this FileAttachment object.
	 */
	public String toJson () {
		// Only FileName is escaped; the guid, extension and content are inserted as they are, and
		// null values become empty strings instead of JSON null.
		return "{" +
			"\"FileGuid\":" + "\"" + (null == getFileGuid() ? "" : getFileGuid()) + "\"," +
			"\"FileName\":" + "\"" + StringEscaper.escapeJavascript(resolveFileName()) + "\"," +
			"\"FileExtension\":" + "\"" + (null == getFileExtension() ? "" : getFileExtension()) + "\"," +
			"\"FileSize\":" + getFileSize() + "," +
			"\"FileContent\":" + "\"" + (null == getFileContent() ? "" : getFileContent()) + "\"}";
	}

	/**
	 * Returns a byte array containing the bytes decoded from the Base64 encoded String returned by getFileContent
	 * if the current File object hasDecodableContent. If the file object does not hasDecodableContent, returns a byte
	 * array of size 0, i.e., an empty byte array.
	 * @return A byte array containing decoded bytes if the current File object hasDecodableContent;
	 * otherwise, returns an empty byte array.
	 * @see #hasDecodableContent()
	 */
	public byte[] decodeContent () {
		try {
			// Decoding needs a non-blank name, extension and content; if any is missing, or
			// decoding throws, the caller gets an empty array, never null.
			if (this.hasDecodableContent()) return Base64.decode(this.getFileContent(), Base64.DEFAULT);
		} catch (final Exception e) { e.printStackTrace(); }
		return new byte[0];
	}

	/**
	 * Makes a copy of this object and assigns the passed display name to it. If the passed value is null, or blank
	 * (empty or all space characters), the current object assigns its display name to the copy's display name.
	 *
	 * @param displayName The display name for the copy; may be null or "".
	 *
	 * @return A copy of this object and assigns the passed display name to it.
	 */
	public FileAttachment copyWithDisplayName (final String displayName) {
		final FileAttachment copy = new FileAttachment();
		copy.setAccessible(isAccessible());
		copy.setFileContent(getFileContent());
		// A null or blank argument keeps this object's display name for the copy.
		copy.setDisplayName(null == displayName || "".equals(displayName.trim()) ? this.displayName : displayName);
		copy.setOwnerKey(ownerKey);
		// The extension is taken from the last dot onward, including the dot, so
		// "report.final.pdf" gives ".pdf"; a name with no dot gives "".
		copy.setFileExtension(null == fileName || "".equals(fileName.trim()) || !fileName.contains(".") ? "" : fileName.substring(fileName.lastIndexOf(".")));
		// Every copy gets this fixed all-zero guid in place of the source guid.
		copy.setFileGuid("00000000-0000-0000-0000-000000000000");
		copy.setFileName(fileName);
		copy.setFileSize(getFileSize());
		copy.setSourceKey(getSourceKey());
		// The copy is always flagged as having content, whatever this object's own flag says.
		copy.setHasContent(true);
		// The timestamp is carried over so the copy keeps the original's time rather than its own
		// creation time.
		copy.setTimeMillis(this.getTimeMillis());
		copy.setUri(uri);
		return copy;
	}

	public boolean isAccessible() { return accessible; }
	public String getFileContent() { return fileContent; }
	public String getDisplayName() { return displayName; }
	public String getFileExtension() { return fileExtension; }
	public String getFileGuid() { return fileGuid; }
	public String getFileName() { return fileName; }
	public int getFileSize() { return fileSize; }

	public String getSourceKey() {
		return sourceKey;
	}

	public long getTimeMillis () { return timeMillis; }

	/**
	 * Indicates whether the current object has information needed to decode the object's content. Returns true if
	 * fileName, fileExtension, and fileContent all are not null or blank; otherwise, returns false.
	 * @return True if fileName, fileExtension, and fileContent all are not null or blank; otherwise, returns false.
	 */
	public boolean hasDecodableContent () {
		// A value made only of spaces counts as blank for each of the three fields.
		return !(null == getFileName() || "".equals(getFileName().trim()) ||
			null == this.getFileExtension() || "".equals(this.getFileExtension().trim()) ||
			null == this.getFileContent() || "".equals(this.getFileContent()  .trim()));
	}

	public void setAccessible (boolean accessible) { this.accessible = accessible; }
	public void setFileContent (String fileContent) { this.fileContent = fileContent; }
	public void setDisplayName (String displayName) { this.displayName = displayName; }
	public void setFileExtension (String fileExtension) { this.fileExtension = fileExtension; }
	public void setFileGuid (String fileGuid) { this.fileGuid = fileGuid; }
	public void setFileName (String fileName) { this.fileName = fileName; }
	public void setFileSize (int fileSize) { this.fileSize = fileSize; }
	public void setOwnerKey(String ownerKey) { this.ownerKey = ownerKey; }
	public void setSourceKey(String sourceKey) { this.sourceKey = sourceKey; }

	public void setHasContent(boolean hasContent) {
		this.hasContent = hasContent;
	}

	public void setTimeMillis(long timeMillis) { this.timeMillis = timeMillis; }

	@Override
	public String toString() {
		// The whole Base64 content is included, so the string can be very large for big files.
		return getClass().getName() + "[" +
				"bAccessLevel=" + accessible +
				", strDisplayName=" + displayName +
				", strFileExtension=" + fileExtension +
				", strFileGuid=" + fileGuid +
				", strFileName=" + fileName +
				", fileSize=" + fileSize +
				", timeMillis=" + timeMillis +
				", strFileContent=" + fileContent + "]";
	}
}
