/*
 * Carries a loaded directory's paths and entries off the loader thread. It hands them to
 * ApplyDirectoryTask on the UI thread if the fragment still has an activity, and otherwise drops
 * them.
 */
package com.dranetro.common.login.ui;

import com.dranetro.common.services.storage.model.SelectableFile;

class ShowDirectoryTask implements Runnable {
    final String parentPath;
    final String currentPath;
    final SelectableFile[] files;
    final DirectoryLoader loader;

    ShowDirectoryTask(DirectoryLoader loader, String parent, String current, SelectableFile[] files)
    {
        this.loader=loader;
        this.parentPath=parent;
        this.currentPath=current;
        this.files=files;
    }

    @Override
    public void run()
    {
        if(loader.fragment.getActivity()==null)
            return;

        loader.fragment.getActivity().runOnUiThread(new ApplyDirectoryTask(this));
    }
}
