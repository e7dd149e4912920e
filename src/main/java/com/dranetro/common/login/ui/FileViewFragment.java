/*
 * Android screen for browsing either external storage or the app's internal files directory,
 * picking one accepted file and either returning it to the host activity as a Uri or previewing
 * it. A load starts on a background DirectoryLoader thread and comes back through handler,
 * ShowDirectoryTask and ApplyDirectoryTask, which set the three path fields and call showFileList.
 * Tapping a row enters a directory or toggles a single selection. A back press walks up through
 * parentPath until it reaches rootPath. The save action opens a confirm-or-preview dialog.
 * isActive, kept by the lifecycle callbacks, makes late thread and dialog callbacks do nothing.
 */
package com.dranetro.common.login.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.html.MimeTypes;

import com.dranetro.common.StringIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.attachment.AttachmentManager;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.database.FileStorage;
import com.dranetro.common.database.UriCallback;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.dialog.FileActionDialog;
import com.dranetro.common.dialog.UriActionDialog;
import com.dranetro.common.menu.FileListAdapter;
import com.dranetro.common.menu2.CompletionListener;
import com.dranetro.common.services.storage.model.FileInfo;
import com.dranetro.common.services.storage.model.SelectableFile;
import com.dranetro.common.ui.graphics.TextViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.io.File;

public class FileViewFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * DirectoryLoader and the preview thread post their results through this handler.
	 */
	Handler handler=new Handler();
	/**
	 * Parent of the loaded storage root. navigateUp hands control back to the host once parentPath
	 * reaches this length or less.
	 */
	String rootPath="";
	/**
	 * Parent of the listed directory; the next back press moves here.
	 */
	String parentPath="";
	/**
	 * Directory now listed, also shown in the path label.
	 */
	String currentPath="";

	/**
	 * host, resultReceiver and callbacks all hold the attaching activity, cast in onAttach.
	 */
	private NavigationListener host;
	private UriCallback resultReceiver;
	private CompletionListener callbacks;

	private FileActionDialog saveDialog=null;
	private UriActionDialog previewDialog=null;

	/**
	 * False after onPause or onStop until the next onStart or onResume. Thread and dialog
	 * callbacks check it before touching the UI.
	 */
	private boolean isActive=true;
	/**
	 * True lists the app's files directory, which skips the permission check. False lists external
	 * storage.
	 */
	private boolean useInternalStorage=false;

	/**
	 * Dismisses both dialogs and clears the references, so a new dialog does not stack over an old
	 * one.
	 */
	private void dismissDialogs()
	{
		if(saveDialog!=null)
		{
			saveDialog.dismiss();
			saveDialog=null;
		}

		if(previewDialog!=null)
		{
			previewDialog.dismiss();
			previewDialog=null;
		}
	}

	/**
	 * Scans the adapter and stops at the first SelectableFile marked selected; for entries a, b, c
	 * with b selected it returns b's file. Returns null if the activity, view, list, adapter or a
	 * file is missing.
	 */
	private File getSelectedFile() {
		if(getActivity()==null)
			return null;

		if (getView() == null)
			return null;

		if (getView().findViewById(ViewIds.U2) == null)
			return null;

		ListView listing = (ListView) getView().findViewById(ViewIds.U2);

		if (listing.getAdapter() == null)
			return null;

		if (listing.getAdapter().getCount() > 0)
		{
			SelectableFile confirmedSelection = null;

			for (int index = 0; index < listing.getAdapter().getCount(); index++)
			{
				if (listing.getAdapter().getItem(index) == null)
					continue;

				if (!(listing.getAdapter().getItem(index) instanceof SelectableFile))
					continue;

				SelectableFile selection = (SelectableFile) listing.getAdapter().getItem(index);

				// without a selected entry the last file entry is kept
				confirmedSelection = selection;

				if (selection.isSelected())
					break;
			}

			if (confirmedSelection == null)
				return null;

			if (confirmedSelection.getFile() == null)
				return null;

			return confirmedSelection.getFile();
		}

		return null;
	}

	/**
	 * Wraps each child of dir as an unselected entry, in the unsorted order File.listFiles
	 * returns. It is called both from the loader thread and on the UI thread.
	 */
	final SelectableFile[] listFiles(File dir)
	{
		AppLogger.getInstance().info("FV", "getAccessListFromDir --- START,directory: " + dir.toString());

		File[] vItems = dir.listFiles();

		// unreadable directories give no listing
		if (vItems == null)
			return new SelectableFile[0];

		SelectableFile[] vSelectableFiles = new SelectableFile[vItems.length];

		for (int index = 0; index < vItems.length; index++)
		{
			SelectableFile selection = new SelectableFile(vItems[index], false);
			vSelectableFiles[index] = selection;
		}

		return vSelectableFiles;
	}

	/**
	 * Uses the internal files directory when useInternalStorage is set and an application context
	 * exists. Otherwise it uses external storage if that is mounted, and otherwise returns null,
	 * which DirectoryLoader shows as an empty list.
	 */
	final File getStorageRoot()
	{
		AppLogger.getInstance().info("FV", "getDirectory --- START");

		if((useInternalStorage)&&(getActivity()!=null)&&(getActivity().getApplicationContext()!=null))
		{
			AppLogger.getInstance().info("FV", "getDirectory --- getFilesDirectory");
			return new FileStorage(getActivity().getApplicationContext()).getFilesDirectory(true);
		}
		else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			AppLogger.getInstance().info("FV", "getDirectory --- getExternalStorageDirectory");
			return Environment.getExternalStorageDirectory();
		}

		return null;
	}

	/**
	 * Each call starts a new loader thread, so quick switch toggles can run overlapping loads
	 * whose results are shown in the order they finish. Without permission it only requests it,
	 * with request code 1070, and loads nothing.
	 */
	private void checkPermissionAndLoad()
	{
		if(getActivity()==null)
			return;

		if((useInternalStorage)||(ActivityNavigator.hasPermission(getActivity(), 6)))
			new Thread(new DirectoryLoader(this)).start();
		else
			ActivityNavigator.requestPermission(getActivity(), 1070);
	}

	/**
	 * Calls the host with the tag "FileViewFG"; the boolean it returns is not used.
	 */
	protected void returnToHost()
	{
		if(host!=null)
			host.isNavigationAllowed("FileViewFG");
	}

	/**
	 * Moves the listing one directory up, or leaves the screen when already at the top.
	 */
	private void navigateUp()
	{
		// Example with rootPath /storage/emulated and currentPath /storage/emulated/0/Download, so
		// parentPath is /storage/emulated/0. The first back press lists /storage/emulated/0 and
		// sets parentPath to /storage/emulated. The second finds parentPath equal to rootPath and
		// returns to the host.
		if (("".equals(rootPath))||
			("".equals(parentPath))||
			(parentPath.equals(rootPath))||
			(parentPath.length() <= rootPath.length())||
			(parentPath.equals(currentPath)))
		{
			returnToHost();
			return;
		}

		File directory = new File(parentPath);

		// A parent that is no longer a directory also sends control back to the host.
		if (directory.isDirectory())
		{
			SelectableFile[] vSelectableFiles;

			if (directory.mkdirs() || directory.isDirectory())
			{
				currentPath = directory.getPath();
				parentPath = directory.getParent();

				vSelectableFiles = listFiles(directory);
			}
			else
				vSelectableFiles = new SelectableFile[0];

			showFileList(vSelectableFiles);
		}
		else
			returnToHost();
	}

	/**
	 * Stores the file's Uri in AttachmentManager so onResume can offer it again. It derives a MIME
	 * type, converts the file to a Uri off the UI thread, then opens it on the UI thread.
	 */
	private void previewFile(File file)
	{
		if (file == null)
			return;

		final File finalFile = file;

		final String title=AppUtils.getString2(getActivity(),StringIds.N0);

		AttachmentManager.getInstance().setUri(Uri.fromFile(finalFile));

		String strMimeType="";

		// The extension is the text after the last dot, so /a/b/photo.jpg gives jpg. Without any
		// dot the MIME type stays empty.
		if(finalFile.getPath().contains("."))
			strMimeType=MimeTypes.extensionToMimeType(finalFile.getPath().substring(finalFile.getPath().lastIndexOf("."), finalFile.getPath().length()).replace(".", ""));
		else if(finalFile.getName().contains("."))
			strMimeType=MimeTypes.extensionToMimeType(finalFile.getName().substring(finalFile.getName().lastIndexOf("."),finalFile.getName().length()).replace(".",""));

		// The host hears onCompleted before the background conversion starts and onCancelled once
		// the result reaches the UI thread.
		if(callbacks!=null)
			callbacks.onCompleted(true,false,"");

		final String mimeTypeForPreview=strMimeType;
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Does nothing if the fragment paused or stopped before this thread ran.
				if ((!isActive)||(handler == null))
					return;

				if((getActivity()==null)||(getActivity().getApplicationContext()==null))
					return;

				// The conversion runs here, off the UI thread. A null result is later passed on as
				// an empty string.
				final Uri uri = new FileStorage(getActivity().getApplicationContext()).convertFileToUri(finalFile, title, mimeTypeForPreview);

				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// isActive is checked again at each hop, because the fragment can pause
						// between posting and running.
						if ((!isActive)||(getActivity() == null))
							return;

						getActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if ((!isActive)||(getActivity() == null))
									return;

								if(callbacks!=null)
									callbacks.onCancelled();

								AppLogger.getInstance().info("FV", "previewFileSelection --- print URI --- " + AttachmentProcessor.UriUtils.describeUri(uri) + ", strMimeType:" + mimeTypeForPreview);

								IntentLauncher.openDocument(getActivity(), (uri!=null)?uri.toString():"", mimeTypeForPreview, 0);
							}
						});
					}
				});
			}
		}).start();
	}

	/**
	 * Updates the path label first. An existing FileListAdapter is released, given the new entries
	 * (null becomes empty) and notified; a list without one gets a new adapter. Save is then
	 * disabled, because listFiles creates every entry unselected.
	 */
	final void showFileList(SelectableFile[] files)
	{
		updatePathLabel();

		if ((getActivity() != null)&&(getView() != null) && (getView().findViewById(ViewIds.U2) != null))
		{
			ListView listing = getView().findViewById(ViewIds.U2);

			if((listing.getAdapter()!=null)&&(listing.getAdapter() instanceof FileListAdapter))
			{
				FileListAdapter adapter=(FileListAdapter) listing.getAdapter();

				adapter.release();

				adapter.setFiles((files != null) ? files : new SelectableFile[0]);

				adapter.notifyDataSetChanged();
			}
			else
				listing.setAdapter(new FileListAdapter(getActivity(), files));
		}

		updateSaveOption(false);
	}

	/**
	 * Shows currentPath, or an empty string when it is null.
	 */
	private void updatePathLabel()
	{
		if ((getActivity()==null) || (getView()==null) || (getView().findViewById(ViewIds.s8)==null))
			return;

		TextView path = getView().findViewById(ViewIds.s8);

		path.setText((currentPath != null) ? currentPath : "");
	}

	/**
	 * Toggles the row at index and clears every other SelectableFile, so at most one entry stays
	 * selected. Example: with row 2 selected, tapping row 2 deselects it and disables save;
	 * tapping row 4 moves the selection there and enables save.
	 */
	private void selectItem(int index)
	{
		AppLogger.getInstance().info("FV", "resetSelections --- START");
		boolean selectionsFound=false;

		if((getActivity()!=null)&&(getView()!=null)&&(getView().findViewById(ViewIds.U2)!=null))
		{
			ListView listing = getView().findViewById(ViewIds.U2);

			if ((listing.getAdapter() != null)&&(listing.getAdapter().getCount() > 0))
			{
				AppLogger.getInstance().info("FV", "resetSelections --- valid collection size, continue");

				for (int counter = 0; counter < listing.getAdapter().getCount(); counter++)
				{
					if ((listing.getAdapter().getItem(counter) == null)
							|| (!(listing.getAdapter().getItem(counter) instanceof SelectableFile)))
						continue;

					SelectableFile selection = (SelectableFile) listing.getAdapter().getItem(counter);

					if (counter == index)
					{
						boolean willSelect = !selection.isSelected();
						selection.setSelected(willSelect);

						if (willSelect)
							selectionsFound = true;
					}
					else
						selection.setSelected(false);
				}

				FileListAdapter adapter = (FileListAdapter) listing.getAdapter();
				adapter.notifyDataSetChanged();
			}

			// Also runs when the list is empty, which leaves save disabled.
			updateSaveOption(selectionsFound);
		}
	}

	/**
	 * Returns early if the label cannot be found in the fragment's view. Otherwise it shows y2 for
	 * internal storage and x2 for external.
	 */
	private void updateSwitchLabel(boolean mode)
	{
		if ((getActivity()==null) || (getView()==null) || (getView().findViewById(ViewIds.zc)==null))
			return;

		TextView label = getView().findViewById(ViewIds.zc);

		label.setText(AppUtils.getString2(getActivity(), (mode)?StringIds.y2:StringIds.x2));
	}

	/**
	 * Sets both the color and the enabled state of the save action.
	 */
	private void updateSaveOption(boolean hasSelections)
	{
		AppLogger.getInstance().info("FV", "updateOptionsUI --- START");

		if ((getActivity()==null)||(getView()==null) || (getView().findViewById(ViewIds.Fb)==null)|| !(getView().findViewById(ViewIds.Fb) instanceof TextView))
			return;

		TextView text = getView().findViewById(ViewIds.Fb);

		// Accent color when a file is selected. Otherwise color i, the color the action is created
		// with.
		text.setTextColor((hasSelections)? ViewUtils.getAccentColor(getActivity()):ViewUtils.getColorSafe(getActivity(), ColorRes.i));

		text.setEnabled(hasSelections);
	}

	@Override
	public void onPause()
	{
		// A plain pause keeps the dialogs. They are dismissed here only when the activity is
		// finishing, while onStop always dismisses them.
		isActive=false;

		if((getActivity()!=null)&&(getActivity().isFinishing()))
			dismissDialogs();

		super.onPause();
	}

	@Override
	public void onResume()
	{
		isActive=true;

		super.onResume();

		// A Uri still held by AttachmentManager, set by previewFile before the document was
		// opened, is offered again in a dialog on return. Either choice clears it, so the offer
		// appears once. Confirm passes a non-null Uri to the receiver and returns to the host even
		// when the Uri is null.
		if(AttachmentManager.getInstance().getUri()!=null)
		{
			dismissDialogs();

			previewDialog=new UriActionDialog(getActivity(), AttachmentManager.getInstance().getUri(), new UriActionDialog.UriActionListener()
			{
				@Override
				public void onCancel()
				{
					AttachmentManager.getInstance().setUri(null);
				}

				@Override
				public void onConfirm(Uri mediaUri)
				{
					AttachmentManager.getInstance().setUri(null);

					if(resultReceiver!=null)
					{
						if (mediaUri!=null)
							resultReceiver.handleUri(mediaUri);
					}

					returnToHost();
				}
			});

			previewDialog.show();
		}
	}

	@Override
	public void onStart()
	{
		isActive=true;
		super.onStart();
	}

	@Override
	public void onStop()
	{
		// Dismisses dialogs on every stop, so none outlives the fragment leaving the screen.
		isActive=false;
		dismissDialogs();
		super.onStop();
	}

	/**
	 * Logs through the base class, then moves up one directory or returns to the host.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		navigateUp();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Internal storage is chosen at start if the receiver reports ready; then the first load
		// starts.
		useInternalStorage=(resultReceiver!=null) && resultReceiver.isReady();
		checkPermissionAndLoad();
	}

	@Override
	public void onAttach(Context activity)
	{
		// Each cast throws ClassCastException unless the activity implements NavigationListener,
		// UriCallback and CompletionListener, so every host must implement all three.
		host = (NavigationListener) activity;
		resultReceiver = (UriCallback) activity;
		callbacks=(CompletionListener) activity;
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v)
	{
		AppLogger.getInstance().info("FV", "onClick --- START");

		// Clicks are ignored while inactive or detached.
		if((v==null)||(!isActive)||(getActivity() == null))
			return;

		// These views all act as back navigation.
		if ((v.getId() == ViewIds.P0)||
			(v.getId() == ViewIds.l9)||
			(v.getId() == ViewIds.k4)||
			(v.getId() == ViewIds.accessibleButton))
		{
			navigateUp();
		}
		else if (v.getId() == ViewIds.Fb)
		{
			// If a file is found, a FileActionDialog opens: positive sends its file Uri to the
			// receiver and returns to the host, and neutral previews it. If no file is found, save
			// is just disabled again.
			File file=getSelectedFile();

			AppLogger.getInstance().info("FV", "onClick --- save, selectionsFound:" + (file!=null));

			if(file!=null)
			{
				dismissDialogs();

				saveDialog=new FileActionDialog(getActivity(), file, new FileActionDialog.FileActionListener()
				{
					@Override
					public void onPositive(File file)
					{
						if ((!isActive)||(getActivity() == null))
							return;

						if(resultReceiver!=null)
						{
							if (file!=null)
								resultReceiver.handleUri(Uri.fromFile(file));
						}

						returnToHost();
					}

					@Override
					public void onNeutral(File file)
					{
						if ((!isActive)||(getActivity() == null))
							return;

						previewFile(file);
					}
				});

				saveDialog.show();
			}
			else
				updateSaveOption(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		AppLogger.getInstance().info("FV", "onCreateView --- START");

		if (getActivity() == null)
			super.onCreateView(inflater, container, savedInstanceState);

		// Five units scaled by screen density, used as the right margin of the save action.
		int padding= ViewUtils.scaleDimension(5,AppSettings.getInstance().getScreenDensity());

		TextView action = new TextViewBuilder(getActivity())
				.setText(AppUtils.getString2(getActivity(), StringIds.Yh))
				.setId(ViewIds.Fb)
				.setLayoutParams(ViewFactory2.buildMarginParams(-1, true, true, new int[] {0, 0, padding, 0}))
				.setOnClickListener(this)
				.setContentDescription(AppUtils.getString2(getActivity(), StringIds.Yh))
				.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.i))
				.setTextSize(18f)
				.build();

		// The header holds the back button, the "Files" title and the save action.
		RelativeLayout header = ViewFactory2.createRowLayout(getActivity(), ViewIds.W4, ViewUtils.getColorSafe(getActivity(), ColorRes.x), ViewFactory2.getViewHeight(getActivity(), ViewIds.v5), -1);

		header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.r1), this));
		header.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()), "Files", ViewUtils.getColorSafe(getActivity(), ColorRes.x)));
		header.addView(action);

		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -1);
		// The list is placed below the separator with id C4, which follows the path label.
		listParams.addRule(RelativeLayout.BELOW, ViewIds.C4);

		ListView listing=new ListView(getActivity());
		listing.setId(ViewIds.U2);
		listing.setLayoutParams(listParams);
		// Starts empty; the first DirectoryLoader result fills it.
		listing.setAdapter(new FileListAdapter(getActivity(), new SelectableFile[0]));
		listing.setOnItemClickListener(new ListView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id)
			{
				AppLogger.getInstance().info("FV", "onItemClick --- START");
				// Entering a directory updates currentPath and parentPath and relists. An accepted
				// file toggles its selection, and any other file is only logged.
				if((parent==null)||(parent.getAdapter()==null)||
					(parent.getAdapter().getItem(index)==null)||
					(!(parent.getAdapter().getItem(index) instanceof SelectableFile)))
					return;

				SelectableFile item = (SelectableFile) parent.getAdapter().getItem(index);

				AppLogger.getInstance().info("FV", "onItemClick --- file:" + FileInfo.describe(item.getFile()) + ", strCurrentPath:" + ((currentPath != null) ? currentPath : "") + ", strPreviousPath:" + ((parentPath != null) ? parentPath : ""));

				if(item.getFile()!=null)
				{
					AppLogger.getInstance().info("FV", "onItemClick --- file is available");

					SelectableFile[] files;

					if (item.getFile().isDirectory())
					{
						AppLogger.getInstance().info("FV", "onItemClick --- file isDirectory");

						if (item.getFile().mkdirs() || item.getFile().isDirectory())
						{
							currentPath = item.getFile().getPath();
							parentPath = item.getFile().getParent();

							files = listFiles(item.getFile());
						} else
							files = new SelectableFile[0];

						showFileList(files);
					} else if (MimeTypes.isAcceptedFile(item.getFile()))
						selectItem(index);
					else
						AppLogger.getInstance().info("FV", "onItemClick --- file type not supported");
				}
			}
		});

		padding= ViewUtils.scaleDimension(5,AppSettings.getInstance().getScreenDensity());

		RelativeLayout.LayoutParams pathParams = new RelativeLayout.LayoutParams(-1, -2);
		pathParams.addRule(RelativeLayout.BELOW, ViewIds.B4);
		pathParams.topMargin=padding;
		pathParams.bottomMargin=padding;

		TextView path= new TextViewBuilder(getActivity())
				.setText(AppUtils.getString2(getActivity(), StringIds.m6))
				.setGravity(Gravity.CENTER_HORIZONTAL)
				.setId(ViewIds.s8)
				.setLayoutParams(pathParams)
				.setTextColor(ViewUtils.getAccentColor(getActivity()))
				.setTextSize(14f)
				.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
				.build();

		RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(-2, -2);
		switchParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
		switchParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		switchParams.rightMargin=padding;
		switchParams.leftMargin=padding;

		Switch mode=new Switch(getActivity());
		mode.setId(ViewIds.C7);
		mode.setLayoutParams(switchParams);
		mode.setChecked(false);
		// Switching changes the storage source, updates the label and reloads from the new root.
		mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				useInternalStorage=isChecked;
				updateSwitchLabel(isChecked);
				checkPermissionAndLoad();
			}
		});

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-1, -2);
		labelParams.addRule(RelativeLayout.LEFT_OF, ViewIds.C7);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		labelParams.rightMargin=padding;

		TextView label = new TextViewBuilder(getActivity())
				.setText(AppUtils.getString2(getActivity(), StringIds.x2))
				.setGravity(Gravity.END)
				.setId(ViewIds.zc)
				.setLayoutParams(labelParams)
				.setContentDescription(AppUtils.getString2(getActivity(), StringIds.x2))
				.setTextColor(ViewUtils.getAccentColor(getActivity()))
				.setTextSize(14f)
				.build();

		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(-1, -2);
		mainParams.addRule(RelativeLayout.BELOW, ViewIds.C4);

		// built but not attached to the screen layout
		RelativeLayout optionsLayout=new RelativeLayout(getActivity());
		optionsLayout.setId(ViewIds.R5);
		optionsLayout.setLayoutParams(mainParams);
		optionsLayout.addView(mode);
		optionsLayout.addView(label);

		// The root layout also sends its clicks to onClick.
		RelativeLayout main = ViewFactory2.createClickableLayout(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.x),  FileViewFragment.this);

		main.addView(header);
		main.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.B4, ViewIds.W4));
		main.addView(path);
		main.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.C4, ViewIds.s8));
		main.addView(listing);

		return main;
	}
}
