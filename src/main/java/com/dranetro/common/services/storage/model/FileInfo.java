/*
 * Turns a java.io.File into a one-line bracketed text of its name, paths, free space, length,
 * timestamp and type flags; SelectableFile.toString uses it.
 */
package com.dranetro.common.services.storage.model;

import java.io.File;

public class FileInfo
{
	public static String describe(File file)
	{
		// Null gives an empty string, not an exception.
		if(file == null) { return ""; }

		StringBuffer sb = new StringBuffer();
		sb.append("File[");
		sb.append("name="); sb.append(file.getName()); sb.append(", ");
		sb.append("absolute path="); sb.append(file.getAbsolutePath()); sb.append(", ");
		sb.append("free space="); sb.append(file.getFreeSpace()); sb.append(", ");
		// getParent is null for a path with no parent part, such as a bare name, so that case
		// prints as empty.
		sb.append("parent="); sb.append( file.getParent() != null ? file.getParent() : "" ); sb.append(", ");
		sb.append("length="); sb.append(file.length()); sb.append(", ");
		sb.append("last modified="); sb.append(file.lastModified()); sb.append(", ");
		sb.append("hidden="); sb.append(file.isHidden()); sb.append(", ");
		sb.append("exists="); sb.append(file.exists()); sb.append(", ");
		sb.append("path="); sb.append(file.getPath()); sb.append(", ");
		sb.append("isDirectory="); sb.append(file.isDirectory()); sb.append(", ");
		sb.append("isFile="); sb.append(file.isFile());
		sb.append("]");

		return sb.toString();
	}
}
