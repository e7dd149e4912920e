/*
 * Base for text watchers bound to one row. The constructor stores a single int under four names,
 * and all three TextWatcher callbacks are empty. A subclass overrides only the callbacks it uses
 * and reads whichever name suits its adapter.
 */
package com.dranetro.common.forms;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that carries the index (or key) of the row its input belongs to, so the
 * adapters' watchers know which value an edit goes to. The adapters read it under the name they
 * use for their rows: index, key, fieldId or idx; all four hold the value given at creation.
 * Nothing happens by default: subclasses override the callbacks they need.
 */
public abstract class IndexedTextWatcher implements TextWatcher {

    /**
     * These are final, so a watcher stays tied to one row; pointing an input at another row needs
     * a new watcher.
     */
    protected final int index;
    protected final int key;
    protected final int fieldId;
    protected final int idx;

    public IndexedTextWatcher(int index) {
        this.index = index;
        this.key = index;
        this.fieldId = index;
        this.idx = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
