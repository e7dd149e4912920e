/*
 * Pairs a File with a selected flag that can be changed after construction; toString prints the
 * flag then FileInfo's description of the file.
 */
package com.dranetro.common.services.storage.model;

import java.io.File;

public class SelectableFile
{
	private File file = null;
	private boolean bSelected = false;

	public SelectableFile(File file, boolean bSelected)
	{
		this.file = file;
		this.bSelected = bSelected;
	}

	public File getFile()
	{
		return file;
	}

	public boolean isSelected()
	{
		return bSelected;
	}

	public void setSelected(boolean bSelected)
	{
		this.bSelected = bSelected;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(SelectableFile.class.getName());
		sb.append("[");
		sb.append("bSelected="); sb.append(bSelected); sb.append(",");
		// A null file leaves nothing after the comma, since describe returns an empty string.
		sb.append(FileInfo.describe(file));
		sb.append("]");

		return sb.toString();
	}
}
