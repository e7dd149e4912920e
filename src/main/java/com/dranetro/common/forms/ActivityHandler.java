/*
 * Handler that applies language edits to ProfileManager and then refreshes the language list on
 * screen. A message must carry a LanguageProficiency in obj: what 200 removes it, what 100 adds or
 * edits it, and any other code or a null obj is ignored. After the change, a Runnable posted to
 * this same handler finds the hosting activity through a weak reference and tells whichever of
 * LanguageSelectFragment or SingleListLanguageFragment is loaded to update itself.
 */
package com.dranetro.common.forms;

import android.os.Handler;
import android.os.Message;

import app.application.api.LanguageProficiency;
import com.dranetro.common.sosa.fragments.LanguageSelectFragment;
import com.dranetro.common.sosa.fragments.SingleListLanguageFragment;
import com.dranetro.common.ui.activities.MobileAppActivity;

import java.lang.ref.WeakReference;

public class ActivityHandler extends Handler {
    /**
     * Weak reference, so a pending message or posted Runnable does not keep the activity from
     * being garbage collected; it can be cleared by the time the Runnable runs, hence the null
     * checks.
     */
    private WeakReference<MobileAppActivity> activityRef;

    public ActivityHandler(MobileAppActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (msg != null && msg.obj != null) {
            switch(msg.what) {
                case 200: {
                    if (msg.obj instanceof LanguageProficiency) {
                        final LanguageProficiency lang2 = (LanguageProficiency) msg.obj;
                        // arg1 of 1 selects list 18 and any other value selects list 19; these are
                        // the ids LanguageQuestion uses for its two proficiency lists.
                        ProfileManager.getInstance().removeLanguage(msg.arg1 == 1? 18 : 19, lang2);
                        // refresh whichever language list fragment is currently shown
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                if (activityRef != null) {
                                    if (activityRef.get() != null) {
                                        // LanguageSelectFragment is checked first, so when both
                                        // modules are present only it is refreshed; each fragment
                                        // is signalled with its own tag, SLS_FG or SLW_FG.
                                        if (((MobileAppActivity)activityRef.get()).hasModule(LanguageSelectFragment.class.getName())) {
                                            LanguageSelectFragment languageSelectFragment2 = (LanguageSelectFragment) ((MobileAppActivity)activityRef.get()).getSupportFragmentManager().findFragmentByTag(LanguageSelectFragment.class.getName());
                                            if (languageSelectFragment2 != null) {
                                                languageSelectFragment2.sendUpdateSignal("SLS_FG", LanguageSelectFragment.class.getName());
                                            }
                                        } else if (((MobileAppActivity)activityRef.get()).hasModule(SingleListLanguageFragment.class.getName())) {
                                            SingleListLanguageFragment languageFragment2 = (SingleListLanguageFragment) ((MobileAppActivity)activityRef.get()).getSupportFragmentManager().findFragmentByTag(SingleListLanguageFragment.class.getName());
                                            if (languageFragment2 != null) {
                                                languageFragment2.sendUpdateSignal("SLW_FG", SingleListLanguageFragment.class.getName());
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                }
                case 100: {
                    if (msg.obj instanceof LanguageProficiency) {
                        final LanguageProficiency lang1 = (LanguageProficiency) msg.obj;
                        // arg2 of 1 edits an existing entry and anything else adds one; here arg1
                        // of 1 is passed to ProfileManager as a boolean, not turned into a list id
                        // as in the remove branch.
                        if (msg.arg2 == 1) {
                            ProfileManager.getInstance().editLanguage(msg.arg1 == 1, lang1);
                        } else {
                            ProfileManager.getInstance().addLanguage(msg.arg1 == 1, lang1);
                        }
                        // Same refresh as the remove branch, posted so it runs after the profile
                        // change and after this message has been handled.
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                if (activityRef != null) {
                                    if (activityRef.get() != null) {
                                        if (((MobileAppActivity)activityRef.get()).hasModule(LanguageSelectFragment.class.getName())) {
                                            LanguageSelectFragment languageSelectFragment = (LanguageSelectFragment) ((MobileAppActivity)activityRef.get()).getSupportFragmentManager().findFragmentByTag(LanguageSelectFragment.class.getName());
                                            if (languageSelectFragment != null) {
                                                languageSelectFragment.sendUpdateSignal("SLS_FG", LanguageSelectFragment.class.getName());
                                            }
                                        } else if (((MobileAppActivity)activityRef.get()).hasModule(SingleListLanguageFragment.class.getName())) {
                                            SingleListLanguageFragment languageFragment = (SingleListLanguageFragment) ((MobileAppActivity)activityRef.get()).getSupportFragmentManager().findFragmentByTag(SingleListLanguageFragment.class.getName());
                                            if (languageFragment != null) {
                                                languageFragment.sendUpdateSignal("SLW_FG", SingleListLanguageFragment.class.getName());
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    break;
                }
            }
        }
    }
}
