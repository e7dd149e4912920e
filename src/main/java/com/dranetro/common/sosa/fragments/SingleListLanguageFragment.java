/*
 * Reuses the language screen with the fluency list hidden, so processNavigation needs only a
 * language and takes its language-only branch. Its onBackPressed skips the base class's back
 * handling, records a trace and reports this class's name.
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.forms.SectionNames;

public class SingleListLanguageFragment extends LanguageSelectFragment {

    @Override
    public void onBackPressed() {
        addTrace("onBackPressed");
        AppLogger.getInstance().i("SLS_FG", "onClick --- onHardwareActionDetected next, tag:" + SectionNames.getSectionName(moduleTag));
        handleBack();
        if (navigationListener != null) {
            navigationListener.onNavigationItemSelected(SingleListLanguageFragment.class.getName(), ((moduleTag == -1) ? 21 : moduleTag));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        // Only the two back ids and tvNavId are handled here; the other ids the parent accepts do
        // nothing.
        if (view.getId() == ViewIds.tvGoBackId || view.getId() == ViewIds.imgBackId) {
            onBackPressed();
        } else if (view.getId() == ViewIds.tvNavId) {
            processNavigation("SLW_FG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before super.onCreateView, which builds the picker and reads this flag.
        this.fluencyHidden = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
