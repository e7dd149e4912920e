/*
 * Renders the pages of a PDF into fixed-size bitmaps and shows one page at a time in an image view
 * inside a scroll view, under a header with back, previous, next and share buttons. onAttach takes
 * the host context as both the navigation listener and the document source. onCreateView builds
 * the views, then onActivityCreated calls loadPdf, which fills pageBitmaps and documentUri and
 * displays the first available page. onClick routes the arrows through showAdjacentPage and
 * getPageBitmap, which keep currentPage in step with the displayed bitmap. On releases before
 * Lollipop nothing is loaded and the image stays empty.
 */
package com.dranetro.common.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.database.FileStorage;
import com.dranetro.common.database.StorageLocation;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.storage.model.FileInfo;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.io.File;
import java.util.Locale;

public class DocumentFragment extends BaseFragment implements View.OnClickListener{
    /**
     * One bitmap per PDF page, with indexes matching PDF page indexes; null until loadPdf finds a
     * positive page count, and entries stay null for pages a failed render never reached.
     */
    private Bitmap[] pageBitmaps = null;
    private NavigationListener host = null;
    /**
     * Holds the same context object as host, cast to a different interface.
     */
    private StorageLocation documentSource = null;
    /**
     * Index of the bitmap on screen, -1 until getPageBitmap first finds one; only getPageBitmap
     * changes it.
     */
    private int currentPage = -1;
    /**
     * Set only after every page rendered; until then the share button does nothing.
     */
    private Uri documentUri = null;
    //Note: documentSource may only specify a filename, which is then resolved against the storage directory

    private void setPreviewBitmap(final Bitmap bitmap)
    {
        // If the activity is gone or finishing, the bitmap is null, or the view or preview image
        // is missing, the call is silently dropped.
        if((getActivity() != null) && (!getActivity().isFinishing()) && (bitmap != null) && (getView() != null)
           && (getView().findViewById(ViewIds.previewImage) != null))
        {
            ((ImageView)getView().findViewById(ViewIds.previewImage)).setImageBitmap(bitmap);
        }
    }

    /**
     * Returns {width, height} in pixels: a fixed 680 by 400 base box scaled by display density,
     * used for every page whatever its own shape.
     */
    private int[] getPreviewDimensions()
    {
        //Calculate the width and height
        final int previewWidth = 680;
        final int previewHeight = 400;
        return (new int[] {ViewUtils.scaleDimension(previewWidth, AppSettings.getInstance().getDisplayDensity()),
                ViewUtils.scaleDimension(previewHeight, AppSettings.getInstance().getDisplayDensity())});
    }

    /**
     * Resolves a bare name inside FileStorage's files directory, creating that directory if
     * absent; returns null for a null or blank name, when the directory can't be made, or on any
     * exception, and does not check that the file exists.
     */
    private File getCacheFile(final String fileName)
    {
        File directory = null;
        File file = null;
        try
        {
            if((fileName != null) && (!"".equals(fileName.toLowerCase(Locale.US).trim())))
            {
                directory = (new FileStorage(getActivity())).getFilesDirectory(true);
                // mkdir creates only the last directory level, so a missing parent makes this fail
                // and return null.
                if((directory.isDirectory() || directory.mkdir()))
                {
                    file = new File(directory, fileName);
                }
            }
        }
        catch(final Exception e)
        {
            e.printStackTrace();
        }
        return(file);
    }

    /**
     * An explicit File on the source wins; otherwise a non-blank path is treated as a name in the
     * files directory; with neither, or with no source, the result is null.
     */
    private File getDocumentFile()
    {
        File documentFile = null;
        if((documentSource != null) && (documentSource.getFile() != null))
        {
            documentFile = documentSource.getFile();
        }
        else if((documentSource != null) && (documentSource.getPath() != null)
                && (!"".equals(documentSource.getPath().toLowerCase(Locale.US).trim())))
        {
            documentFile = getCacheFile(documentSource.getPath());
        }
        return(documentFile);
    }

    //Helper method for adding navigation buttons for next, previous, and share
    private ImageView createNavButton(final int buttonType)
    {
        // Type 0 is next and 1 is previous; any other value gets the share id and icon, but only
        // 0, 1 and 2 get horizontal placement rules.
        final ImageView button = new ImageView(getActivity());
        button.setId((buttonType == 0) ? ViewIds.nextButton : (buttonType == 1) ? ViewIds.previousButton :
                ViewIds.shareButton);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE for the verb-only centring rule.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        if(buttonType == 0)
        {
            layoutParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity());
            // Next sits at the end edge, previous left of next and share left of previous, so the
            // row reads share, previous, next.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        else if(buttonType == 1)
        {
            layoutParams.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDisplayDensity());
            layoutParams.addRule(RelativeLayout.LEFT_OF, ViewIds.nextButton);
        }
        else if(buttonType == 2)
        {
            layoutParams.rightMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDisplayDensity());
            layoutParams.addRule(RelativeLayout.LEFT_OF, ViewIds.previousButton);
        }
        final int drawableId = (buttonType == 0) ? DrawableIds.nextArrow :
                (buttonType == 1) ? DrawableIds.previousArrow : DrawableIds.shareIcon;

        button.setLayoutParams(layoutParams);
        button.setOnClickListener(this);
        ViewUtils.setBackgroundSafe(button, ViewUtils.createScaledDrawable(getActivity(),
                drawableId, ViewUtils.getColorSafe(getActivity(), ColorRes.secondaryColor), 1, 0, true));
        return(button);
    }

    //Helper method for getting a page bitmap, proceeding at the first non-null and returning null otherwise
    private Bitmap getPageBitmap(final int pageNumber)
    {
        // Searches forward from pageNumber to the first non-null bitmap and moves currentPage
        // there. Example: bitmaps {A, null, C} with pageNumber 1 returns C and sets currentPage to
        // 2. An out-of-range index returns null and leaves currentPage unchanged.
        Bitmap pageBitmap = null;
        if(pageBitmaps != null && pageBitmaps.length > 0 && pageNumber >= 0
                                                                && pageNumber < pageBitmaps.length)
        {
            for(int page = pageNumber; page < pageBitmaps.length; page++)
            {
                if(pageBitmaps[page] != null)
                {
                    pageBitmap = pageBitmaps[page];
                    currentPage = page;
                    break;
                }
            }
        }
        return(pageBitmap);
    }

    /**
     * Opens the file read-only and renders every page through PdfRenderer into a new bitmap. Any
     * exception is printed and stops rendering, leaving the array partly filled and documentUri
     * null.
     */
    private void loadPdf()
    {
        AppLogger.getInstance().info("DocFG", "AOC --- START");
        if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (getActivity() != null))
        {
            AppLogger.getInstance().info("DocFG", "AOC --- compatible OS and build version");
            final File file = getDocumentFile();
            if(file != null)
            {
                AppLogger.getInstance().info("DocFG", "AOC --- file exists:" + FileInfo.describe(file));
                PdfRenderer pdfRenderer = null;
                try(ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
                {
                    AppLogger.getInstance().info("DocFG", "AOC --- try");
                    pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                    final int pageCount = pdfRenderer.getPageCount();
                    if(pageCount > 0)
                    {
                        AppLogger.getInstance().info("DocFG", "AOC --- has a positive page count");
                        // Allocated before rendering, so after a mid-loop failure the later
                        // entries stay null and getPageBitmap skips over them.
                        pageBitmaps = new Bitmap[pageCount];
                        final int[] dimensions = getPreviewDimensions();
                        AppLogger.getInstance().info("DocFG", "AOC --- dimensions:" + dimensions[0] + "," + dimensions[1]);
                        for(int i = 0; i < pageCount; i++)
                        {
                            // ARGB_8888 uses four bytes per pixel, so at the unscaled 680 by 400
                            // size each page costs 680 × 400 × 4 = 1,088,000 bytes, and all pages
                            // are held at once.
                            pageBitmaps[i] = Bitmap.createBitmap(dimensions[0], dimensions[1], Bitmap.Config.ARGB_8888);
                            final PdfRenderer.Page page = pdfRenderer.openPage(i);
                            AppLogger.getInstance().info("DocFG", "AOC --- open page");
                            // With no clip and no transform the page bounds are mapped onto the
                            // whole bitmap.
                            page.render(pageBitmaps[i], null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            AppLogger.getInstance().info("DocFG", "AOC --- bitmap is not null");
                            // PdfRenderer allows only one open page at a time, so each page is
                            // closed before the next openPage.
                            page.close();
                        }
                        documentUri = Uri.fromFile(file);
                    }
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if(pdfRenderer != null)
                    {
                        try
                        {
                            pdfRenderer.close();
                        }
                        catch(final Exception e){e.printStackTrace();}
                    }
                }
            }
            // Runs whether or not loading worked; on failure getPageBitmap returns null and
            // setPreviewBitmap ignores it. On success it shows the first non-null page and sets
            // currentPage.
            setPreviewBitmap(getPageBitmap(0));
        }
    }

    //Helper method to handle navigation to a different document page
    private void showAdjacentPage(final boolean incrementPage)
    {
        // Does nothing when fewer than two pages were allocated. Forward moves to the next
        // non-null page and wraps to the first when at or past the end, e.g. three pages with
        // currentPage 2 go to page 0. Backward steps to currentPage - 1 but never wraps, so from
        // page 0 it reloads the first page.
        Bitmap pageBitmap = null;
        if((pageBitmaps != null) && (pageBitmaps.length > 1))
        {
            if(incrementPage)
            {
                if(currentPage + 1 < pageBitmaps.length)
                {
                    pageBitmap = getPageBitmap(currentPage + 1);
                    if(pageBitmap == null)
                    {
                        pageBitmap = getPageBitmap(0);
                    }
                }
                else
                {
                    pageBitmap = getPageBitmap(0);
                }
            }
            else
            {
                if(currentPage - 1 >= 0)
                {
                    // getPageBitmap searches forward, so if the previous slot is null this returns
                    // the next non-null bitmap after it.
                    pageBitmap = getPageBitmap(currentPage - 1);
                    if(pageBitmap == null)
                    {
                        // Leaves the current image untouched when nothing from the previous index
                        // onward is available.
                        return;
                    }
                }
                else
                {
                    pageBitmap = getPageBitmap(0);
                }
            }
            setPreviewBitmap(pageBitmap);
        }
    }

    public void dismissDocument()
    {
        // Runs the inherited back handling first, then finishDocument.
        onBackPressed();
        finishDocument();
    }

    //Handle finishing the document and handling the navigation for the activity
    protected void finishDocument()
    {
        handleBack();
        if(host != null)
        {
            // The tag identifies this fragment to the host.
            host.isNavigationAllowed("DocumentFG");
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedState)
    {
        super.onActivityCreated(savedState);
        // onActivityCreated runs after onCreateView, so the preview image already exists when
        // loadPdf shows the first page.
        loadPdf();
    }

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
        // Both casts need the host activity to implement NavigationListener and StorageLocation;
        // otherwise attaching throws ClassCastException.
        host = (NavigationListener)context;
        documentSource = (StorageLocation)context;
    }

    @Override
    public void onClick(final View view)
    {
        if(view == null)
        {
            return;
        }

        // All back-style ids, including the accessible button, end the document the same way.
        if((view.getId() == ViewIds.backButton) || (view.getId() == ViewIds.backArrow)
                                            || (view.getId() == ViewIds.backText) || (view.getId() == ViewIds.accessibleButton))
        {
            //Handle back buttons
            finishDocument();
        }
        else if((view.getId() == ViewIds.previousButton) || (view.getId() == ViewIds.nextButton))
        {
            //Handle arrows depending upon direction
            showAdjacentPage(view.getId() == ViewIds.nextButton);
        }
        else if((view.getId() == ViewIds.shareButton) && (documentUri != null))
        {
            //Handle share button
            IntentLauncher.shareFile(getActivity(), documentUri, "", "application/pdf");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        //Create header with text and buttons
        final RelativeLayout headerLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerLayout,
                ViewUtils.getColorSafe(getActivity(), ColorRes.primaryColor), RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        headerLayout.addView(ViewFactory2.createCenteredTextView(getActivity(), 0,
                ViewUtils.getColorSafe(getActivity(), ColorRes.secondaryColor), AppUtils.getString2(getActivity(), StringIds.documentTitle),
                ViewUtils.getColorSafe(getActivity(), ColorRes.primaryColor)));
        headerLayout.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.backLabel), this));
        // All three buttons use this fragment as their click listener.
        headerLayout.addView(createNavButton(0));
        headerLayout.addView(createNavButton(1));
        headerLayout.addView(createNavButton(2));

        //Place image into ScrollView using relative layout parameters
        final RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        final ImageView previewImageView = new ImageView(getActivity());
        previewImageView.setId(ViewIds.previewImage);
        // MATRIX scaling with an identity matrix draws the bitmap at its own pixel size, so the
        // scroll view scrolls any part taller than the screen.
        previewImageView.setImageMatrix(new Matrix());
        previewImageView.setScaleType(ImageView.ScaleType.MATRIX);
        previewImageView.setLayoutParams(imageLayoutParams);
        final RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors the scroll view under the divider row added to mainLayout.
        scrollLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        final ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(scrollLayoutParams);
        scrollView.addView(previewImageView);

        //Populate main layout and return
        final RelativeLayout mainLayout = ViewFactory2.createLayout(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.secondaryColor), 0, RelativeLayout.LayoutParams.MATCH_PARENT, "");
        mainLayout.addView(headerLayout);
        mainLayout.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout,
                ViewUtils.getColorSafe(getActivity(), ColorRes.primaryColor), 2, -1, null, false));
        mainLayout.addView(scrollView);
        return(mainLayout);
    }
}
