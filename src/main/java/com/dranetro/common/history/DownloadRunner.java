/*
 * Stores text from a DownloadTask in a session history file in the app cache directory and reads
 * it back. save appends or overwrites depending on the task, and load joins the file's lines,
 * turning pipe-separated entries into a reversed comma list.
 */
package com.dranetro.common.history;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class DownloadRunner {
	private File cacheDir;
	private DownloadTask session;

	public DownloadRunner(Context context, DownloadTask session) {
		this.session = session;
		this.cacheDir = context != null ? context.getCacheDir() : null;
	}

	public void save() {
		// Nothing is written when the context, task or text is missing or the text is blank.
		if (cacheDir == null || session == null || session.getText() == null || "".equals(session.getText().trim())) return;
		FileOutputStream out = null;
		try {
			if (cacheDir.mkdir() || cacheDir.isDirectory()) {
				File trapdoor = new File(cacheDir, "session_history.txt");
				out = new FileOutputStream(trapdoor, session.isAppend());
				out.write(session.getText().getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String load() {
		if (cacheDir == null) return "";
		BufferedReader br = null;
		String history = null;
		try {
			if (cacheDir.mkdir() || cacheDir.isDirectory()) {
				File trapdoor = new File(cacheDir, "session_history.txt");
				if (!trapdoor.exists()) {
					return "";
				}
				br = new BufferedReader(new InputStreamReader(new FileInputStream(trapdoor)));
				String line;
				StringBuilder sb = new StringBuilder();
				while ((line = br.readLine()) != null) {
					// Lines are trimmed and joined without a separator, so line breaks vanish
					// before the split.
					sb.append(line.trim());
				}
				history = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (history != null && !"".equals(history.trim()) && history.contains("|")) {
			String[] split = history.split("\\|");
			StringBuilder delimit = new StringBuilder();
			if (split.length > 1) {
				// Entries are walked from last to first and blank ones dropped: "a||b|" splits to
				// a, empty, b and becomes " b, a", keeping its leading space once the final comma
				// is cut.
				for (int i = split.length; i > 0; i--) {
					delimit.append((split[i - 1] != null && !"".equals(split[i - 1].trim())) ? " " + split[i - 1].trim() + "," : "");
				}
				String id = delimit.toString();
				return id.length() > 1 && id.lastIndexOf("|") == id.length() - 1 ? id.substring(0, delimit.lastIndexOf("|")) : id.length() > 1 && id.lastIndexOf(",") == id.length() - 1 ? id.substring(0, delimit.lastIndexOf(",")) : id;
			}
		}

		// Text with no pipe, or a single entry like "a|", is returned trimmed as read; a missing
		// or unreadable file gives an empty string.
		return history != null ? history.trim() : "";
	}
}
