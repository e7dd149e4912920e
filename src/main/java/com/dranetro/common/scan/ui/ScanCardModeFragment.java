/*
 * Offers the ways to start a card scan as a list and navigates to the one the user taps. After the
 * activity is created, it checks the camera permission. If the permission is missing, it asks for
 * it with request code 6868 and waits; otherwise it builds the options at once.
 * updateModeSelection builds the options from the current permission and runs again from the
 * permission result, so the camera option appears only once granted. The resumed flag, kept by the
 * lifecycle methods, gates item taps, and the host activity, cast to NavigationListener, receives
 * every navigation.
 */
package com.dranetro.common.scan.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.scancard.model.ScanRecord;
import com.dranetro.common.scancard.model.ScanRecordById;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.titled.TitledListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

/**
 * Lets the user pick how a card is scanned; the camera option needs the camera permission.
 */
public class ScanCardModeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * True between onResume and onPause, and from onActivityCreated on; taps on list items are
     * ignored while it is false.
     */
    private boolean resumed = false;
    /**
     * Listener object
     */
    private NavigationListener host = null;
    /**
     * Whether the manual entry option is listed
     */
    private boolean showsManualMode = true;

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.getInstance().i("HTFG", "onPause --- START");
        // Cleared here so a tap delivered while paused cannot start navigation.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.getInstance().i("HTFG", "onResume --- START");
        resumed = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Marks the fragment active already at this point, before onResume runs.
        resumed = true;


        if (getActivity() == null)
            return;

        // Without the permission the list stays empty here; onRequestPermissionsResult fills it
        // once the answer arrives.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            AppLogger.getInstance().i("HTFG", "onActivityCreated --- missing permission");

            // 6868 is the code that onRequestPermissionsResult switches on; an answer under any
            // other code is not handled there.
            ActivityNavigator.requestCameraPermission(getActivity(), 6868);

        } else {
            AppLogger.getInstance().i("HTFG", "onActivityCreated --- has permission");

            updateModeSelection();
        }

    }

    /**
     * Rebuilds the option list from the current state and does nothing if the fragment is detached
     * or the list view is not found. The header entry always comes first. The camera option (count
     * 2) is added only when the camera permission is granted, and the manual option (count 3) only
     * while showsManualMode is true, which this class never changes. Example: with the permission
     * denied, the list holds the header and the manual entry only.
     */
    private void updateModeSelection() {
        AppLogger.getInstance().i("HTFG", "updateModeSelection --- START");
        if (getActivity() != null && getActivity().findViewById( ViewIds.contentList ) != null) {
            ListView listView = (ListView) getActivity().findViewById(ViewIds.contentList);

            boolean qr = ContextCompat.checkSelfPermission( getActivity(),
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

            ArrayList<ScanRecord> options = new ArrayList<>();
            options.add( new ScanRecordById( AppUtils.getString2( getActivity(), StringIds.scanModeHeader ) ) );
            if (qr)
                options.add( new ScanRecord( AppUtils.getString2( getActivity(), StringIds.cameraScanTitle ),
                        AppUtils.getString2( getActivity(), StringIds.cameraScanDescription ), 2 ) );
            if (showsManualMode)
                options.add( new ScanRecord( AppUtils.getString2( getActivity(), StringIds.manualEntryTitle ),
                        AppUtils.getString2( getActivity(), StringIds.manualEntryDescription ), 3 ) );

            // Reuses an existing TitledListAdapter by replacing its items; a missing adapter or
            // one of another type is replaced by a new TitledListAdapter.
            if (listView.getAdapter()!=null && listView.getAdapter() instanceof TitledListAdapter) {
                AppLogger.getInstance().i("HTFG", "updateModeSelection --- adapter present - reset");
                ((TitledListAdapter)listView.getAdapter()).setItems(options);
            } else {
                AppLogger.getInstance().i("HTFG", "updateModeSelection --- adapter missing - set new instance");
                listView.setAdapter(new TitledListAdapter(getActivity(), options));
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                   String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 6868 is handled; other codes reach only the superclass call.
        switch (requestCode) {
            case 6868: {

                // Empty or null arrays, which a cancelled request can give, leave has false and
                // skip the lookup.
                boolean has = permissions!=null && grantResults!=null && permissions.length>0 && grantResults.length>0;

                int index = -1;
                if (has) {
                    // Looks up the CAMERA entry by name rather than assuming position 0, skipping
                    // null names.
                    for (int i=0; i<permissions.length; i++) {
                        if (permissions[i]==null)
                            continue;
                        if (Manifest.permission.CAMERA.equals( permissions[i]) ) {
                            index = i;
                            break;
                        }
                    }
                    // The matching grant result decides; a missing CAMERA entry or a shorter
                    // grantResults array counts as denied. Example: permissions {CAMERA} and
                    // grantResults {PERMISSION_DENIED} give index 0 and has false.
                    if (index>=0 && index<grantResults.length)
                        has = grantResults[index]== PackageManager.PERMISSION_GRANTED;
                    else has = false;
                }



                if (has) {

                    AppLogger.getInstance().i(  "SCMFG", "onRequestPermissionsResult --- permission granted");

                    // Rebuilding now adds the camera option, since updateModeSelection checks the
                    // permission again.
                    updateModeSelection();
                } else {

                    // The toast needs the activity as its context, so a detached fragment stops
                    // here.
                    if (getActivity() == null)
                        return;

                    AppLogger.getInstance().i(  "SCMFG", "onRequestPermissionsResult --- permission was denied or request was cancelled");

                    Toast toast = Toast.makeText( getActivity(),
                            AppUtils.getString2( getActivity(), StringIds.cameraPermissionDenied),
                            Toast.LENGTH_SHORT);
                    toast.show();

                    // Still rebuilt on denial, so the header and manual option appear without the
                    // camera option.
                    updateModeSelection();
                }


                return;
            }
        }

    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);

        // Throws ClassCastException if the host activity does not implement NavigationListener.
        host = (NavigationListener) ctx;

    }

    @Override
    public void onClick(View v) {

        if (v == null)
            return;

        // All back control ids, including the accessible button added in onCreateView, go the same
        // way.
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else
        if (v.getId() == ViewIds.backArrow) {
            onBackPressed();
        } else
        if (v.getId() == ViewIds.backText) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (host != null) {
            // Index 0 is the navigation target used for going back from this screen.
            host.onNavigationItemSelected( "ScanCardModeFG", 0 );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLogger.getInstance().i(  "SCMFG", "onCreateView --- START");

        ViewUtils.getAccentColor( getActivity() );

        RelativeLayout rowLayout = ViewFactory2.createRowLayout( getActivity(),
                ViewIds.headerRow,
                ViewUtils.getColorSafe( getActivity(), ColorRes.background),
                AppSettings.getInstance().getHeaderHeight(),
                ViewGroup.LayoutParams.FILL_PARENT );
        rowLayout.addView( ViewFactory2.createAccessibleButton( getActivity(), AppUtils.getString2( getActivity(), StringIds.backLabel ), this ) );
        ViewUtils.setPaddingScaled( rowLayout, 5, AppSettings.getInstance().getDensity() );


        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        // Placed below the separator line, which createSeparatorLine receives as
        // ViewIds.headerDivider.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.contentList);
        listView.setLayoutParams(listParams);
        // Starts empty; updateModeSelection fills it after the permission check.
        listView.setAdapter(new TitledListAdapter(getActivity(), new ArrayList<ScanRecord>()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only ScanRecord items are handled; the header entry is a ScanRecordById held in
                // the same ScanRecord list.
                if (parent==null || parent.getItemAtPosition(position)==null
                        || (parent.getItemAtPosition(position) instanceof ScanRecord) == false)
                    return;

                ScanRecord record = (ScanRecord) parent.getItemAtPosition(position);

                // Taps outside the resumed window are dropped even when the item is valid.
                if (resumed==false)
                    return;

                // The record count selects the target: 2 for the camera option and 3 for manual
                // entry, each passed on as the navigation index; any other count does nothing.
                if (record.getCount()==2 && host!=null) {
                    host.onNavigationItemSelected( "ScanCardModeFG", 2);
                }
                if (record.getCount()==3 && host!=null) {
                    host.onNavigationItemSelected( "ScanCardModeFG", 3);
                }

            }
        });

        // The root is built directly here rather than through ViewFactory2, filling the parent
        // with a fixed background color and 2-pixel padding.
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setBackgroundColor(0xFFFCFCFC);
        layout.setPadding(2, 2, 2, 2);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        layout.addView( rowLayout );

        layout.addView( ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerRow) );

        layout.addView( listView );

        return layout;
    }
}
