/*
 * Holds the fluency-hidden and edit-mode flags the language picker fragments share.
 */
package com.dranetro.common.sosa.fragments;

public class LanguageSelectBase extends BaseAddressFragment {
    protected boolean fluencyHidden = false;
    protected boolean editing = false;
}
