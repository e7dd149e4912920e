package com.dranetro.common.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.html.MimeTypes;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.services.storage.model.SelectableFile;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Lists SelectableFile entries. Entries with a file get a file row, and null entries or entries
 * with no file get an invisible placeholder row.
 */
public class FileListAdapter extends BaseAdapter {

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Data/UI Management                                                           //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	//region Variables
	
	private static class FileHolder {
		TextView nameView;
		ImageView iconView, badgeView;
	}
	
	private Context context;
	private SelectableFile[] files;
	private LayoutInflater inflater;

	//endregion Variables

	//region Constructor & Lifecycle Events
	
	public FileListAdapter(Context context, SelectableFile[] files) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.files = files;
	}
	
	//endregion Constructor & Lifecycle Events
	
	//region Interface Adapter Methods
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getCount (FileListAdapter)
	 *   OVERRIDES: BaseAdapter.getCount
	 * PARAMETERS: none
	 *    RETURNS: The number of items in the adapter
	 */
	@Override
	public int getCount() { return files.length; }
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getItem (FileListAdapter)
	 *   OVERRIDES: BaseAdapter.getItem
	 * PARAMETERS: position - The position of the item inside the adapter to fetch
	 *    RETURNS: The item at the given index
	 */
	@Override
	public Object getItem(int position) { return files[position]; }
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getItemId (FileListAdapter)
	 *   OVERRIDES: BaseAdapter.getItemId
	 * PARAMETERS: position - The position of the item inside the adapter to fetch
	 *    RETURNS: The id of the item at the given index
	 */
	@Override
	public long getItemId(int position) { return position; }
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getItemViewType (FileListAdapter)
	 *   OVERRIDES: BaseAdapter.getItemViewType
	 * PARAMETERS: position - The position of the item within the adapter's data set whose
	 *                        view type we want
	 *    RETURNS: An integer representing the type of view the item is for recycling
	 */
	@Override
	public int getItemViewType(int position) {
		// Type 1 requires both the entry and its file to be non-null. Every file access in
		// getFileView depends on this check.
		if(files[position] != null && files[position].getFile() != null) return 1;
		else return 0;
	}
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getView (FileListAdapter)
	 *   OVERRIDES: BaseAdapter.getView
	 * PARAMETERS: position  - The position of the item inside the adapter to fetch
	 *             convert   - A view to reuse
	 *             container - The view that this view will be added to
	 *    RETURNS: A view for the item at the given index
	 */
	@Override
	public View getView(int position, View convert, ViewGroup container) {
		switch(getItemViewType(position)) {
			case 1: return getFileView(position, convert, container);
			
			default: return getPlaceholderView(position, convert, container);
		}
	}
	
	/**
	 * -----------------------------------------------------------------------------------
	 *     METHOD: getViewTypeCount (FileListAdapter)
	 *   OVERRIDES: BaseAdapter.getViewTypeCount
	 * PARAMETERS: None.
	 *    RETURNS: The number of list item view types
	 */
	@Override
	public int getViewTypeCount() { return 2; }
	
	//endregion Interface Adapter Methods
	
	//region View Management
	
	public void setFiles (SelectableFile[] files) {
		this.files = files;
		this.notifyDataSetChanged();
	}

	/* ---------------------------------- placeholder view ---------------------------------- */

	private View getPlaceholderView(int position, View convert, ViewGroup container) {
		FileHolder holder;
		if(convert == null) {
			holder = new FileHolder();

			convert = inflater.inflate(LayoutRes.placeholderItem, container, false);
			holder.nameView = (TextView) convert.findViewById(ViewIds.itemLabel);

			convert.setTag(holder);
		} else {
			// Placeholder and file rows both use FileHolder, but the view-type split keeps each
			// layout recycled within its own kind.
			holder = (FileHolder) convert.getTag();
		}

		if (holder.nameView != null) {
			holder.nameView.setText(AppUtils.getString2(context, StringIds.placeholder));
			holder.nameView.setTag(Integer.valueOf(position));
			holder.nameView.setVisibility(View.INVISIBLE);
		}

		return convert;
	}

	/* ---------------------------------- generic file browser views ---------------------------------- */

	private View getFileView(int position, View convert, ViewGroup container) {
		FileHolder holder;
		View view;
		if (convert == null) {
			holder = new FileHolder();

			view = inflater.inflate(LayoutRes.fileItem, container, false);
			holder.nameView = (TextView) view.findViewById(ViewIds.itemLabel);
			holder.iconView = (ImageView) view.findViewById(ViewIds.fileIcon);
			holder.badgeView = (ImageView) view.findViewById(ViewIds.fileBadge);

			view.setTag(holder);
		} else {
			holder = (FileHolder) convert.getTag();
			view = convert;
		}

		// Directories always count as accepted. An unaccepted file gets a hidden icon and the
		// disabled text color.
		boolean accepted = files[position].getFile().isDirectory() || MimeTypes.isAcceptedFile(files[position].getFile());

		if (holder.iconView != null) {
			if (files[position].getFile().isDirectory()) {
				ViewUtils.setBackgroundSafe(holder.iconView,
					ViewUtils.createScaledDrawable(context, DrawableIds.folderIcon,
						ViewUtils.getAccentColor(context), 1, 0, true));
				holder.iconView.setVisibility(View.VISIBLE);
			} else if (!accepted) {
				ViewUtils.setBackgroundSafe(holder.iconView, null);
				holder.iconView.setVisibility(View.INVISIBLE);
			} else {
				int drawableId;
				// The full path is tested first. If it contains a dot, for example in a folder
				// name, that path is what gets categorised, even when the file name itself has no
				// dot.
				if (files[position] != null && files[position].getFile().getPath().contains(".")) {
					String fullPath = files[position].getFile().getPath();
					// Categories 0, 1 and 2 map to text, media and other icons. Any other value
					// gives -1, which clears the icon.
					switch (MimeTypes.getCategoryForFileName(fullPath)) {
						case 1:
							drawableId = DrawableIds.mediaFileIcon;
							break;

						case 2:
							drawableId = DrawableIds.otherFileIcon;
							break;

						case 0:
							drawableId = DrawableIds.textFileIcon;
							break;

						default:
							drawableId = -1;
							break;
					}
				} else if (files[position] != null && files[position].getFile().getName().contains(".")) {
					String fullPath = files[position].getFile().getName();
					switch (MimeTypes.getCategoryForFileName(fullPath)) {
						case 1:
							drawableId = DrawableIds.mediaFileIcon;
							break;

						case 2:
							drawableId = DrawableIds.otherFileIcon;
							break;

						case 0:
							drawableId = DrawableIds.textFileIcon;
							break;

						default:
							drawableId = -1;
							break;
					}
				} else {
					drawableId = -1;
				}

				// The icon is cleared on -1 rather than left alone, so a recycled row does not
				// show the previous file's icon.
				if (drawableId == -1) ViewUtils.setBackgroundSafe(holder.iconView, null);
				else ViewUtils.setBackgroundSafe(holder.iconView,
					ViewUtils.createScaledDrawable(context, drawableId,
						ViewUtils.getAccentColor(context), 1, 0, true));
				holder.iconView.setVisibility(View.VISIBLE);
			}
		}
		if (holder.badgeView != null) {
			// The badge is always set or cleared, so selection state never carries over between
			// recycled rows.
			if (files[position].isSelected()) {
				ViewUtils.setBackgroundSafe(holder.badgeView,
					ViewUtils.createScaledDrawable(context, DrawableIds.selectedBadge,
						ViewUtils.getAccentColor(context), 1, 0, true));
				holder.badgeView.setVisibility(View.VISIBLE);
			} else {
				ViewUtils.setBackgroundSafe(holder.badgeView, null);
				holder.badgeView.setVisibility(View.INVISIBLE);
			}
		}
		if (holder.nameView != null) {
			holder.nameView.setText(files[position].getFile().getName());
			holder.nameView.setTextColor(accepted ? ViewUtils.getColorSafe(context, ColorRes.primaryText) :
				ViewUtils.getColorSafe(context, ColorRes.disabledText));
			holder.nameView.setTypeface(Typeface.create(Typeface.DEFAULT, files[position].getFile().isDirectory() ? Typeface.BOLD : Typeface.NORMAL));
			holder.nameView.setVisibility(View.VISIBLE);
		}

		return view;
	}

	//endregion View Management

	//region Utility/Helper Methods
	
	public void release() {}
	
	//endregion Utility/Helper Methods
}
