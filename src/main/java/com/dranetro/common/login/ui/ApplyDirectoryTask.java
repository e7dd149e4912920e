/*
 * Runs on the UI thread to store a loaded directory's paths in the fragment and redraw its list.
 * rootPath takes the parent path, so navigating back stops at the loaded directory.
 */
package com.dranetro.common.login.ui;

import com.dranetro.common.debug.AppLogger;

class ApplyDirectoryTask implements Runnable {
    final ShowDirectoryTask task;

    ApplyDirectoryTask(ShowDirectoryTask task){
        this.task=task;
    }

    @Override
    public void run()
    {
        task.loader.fragment.rootPath = task.parentPath;
        task.loader.fragment.parentPath = task.parentPath;
        task.loader.fragment.currentPath = task.currentPath;

        AppLogger.getInstance().info("FV", "run -- files" + ((task.files != null) && (task.files.length > 0) ? "+" + task.files.length : ""));

        task.loader.fragment.showFileList(task.files);
    }
}
