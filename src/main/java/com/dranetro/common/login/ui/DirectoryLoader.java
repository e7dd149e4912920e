/*
 * Background job that finds the fragment's storage root, lists its entries and posts the result
 * back through the fragment's handler to be shown.
 */
package com.dranetro.common.login.ui;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.services.storage.model.SelectableFile;

import java.io.File;

class DirectoryLoader implements Runnable {
    final FileViewFragment fragment;

    DirectoryLoader(FileViewFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run()
    {
        File dir = fragment.getStorageRoot();

        String parent = "";
        String current = "";

        SelectableFile[] files = new SelectableFile[0];

        // mkdirs creates a missing directory, and isDirectory accepts one that already exists. A
        // null root or a failure posts empty paths and an empty list.
        if ((dir != null) && (dir.mkdirs() || dir.isDirectory()))
        {
            AppLogger.getInstance().info("FV", "initDirectoryList --- File directory!=null");

            files = fragment.listFiles(dir);

            parent = dir.getParent();
            current = dir.getPath();
        }

        if (fragment.handler != null)
            fragment.handler.post(new ShowDirectoryTask(this, parent, current, files));
    }
}
