/*
 * Describes a storage location that can be given both as a path string and as a File.
 */
package com.dranetro.common.database;

import java.io.File;

public interface StorageLocation {
    public String getPath();
    public File getFile();
}
