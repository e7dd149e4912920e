/*
 * Opens input streams from content URIs, app assets and plain files, and writes bytes into the
 * app's private files area. Instance methods use the Context given to the constructor, while the
 * two static openers take one as a parameter. convertFileToUri reads a file fully into memory and
 * writes a copy into the files "docs" folder. It then exposes that copy as a FileProvider URI.
 * Most failures are printed and end in a null result.
 */
package com.dranetro.common.database;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import app.html.MimeTypes;

import com.dranetro.common.debug.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileStorage {

    /**
     * Used by getFilesDirectory, openUriInputStream and the FileProvider lookup. A null context
     * makes getFilesDirectory return null.
     */
    private Context context;

    public FileStorage(Context context) {
        this.context = context;
    }

    //Obtains a file via the Android ContentResolver
    public static FileInputStream openContentUriStream(Context context, String uri){
        AppLogger.getInstance().info("FAM", "getAssetFileInputStream --- START");
        FileInputStream inputStream = null;

        if(uri == null || ("".equals(uri.trim())))
            return inputStream;

        Uri callUri = Uri.parse(uri);
        callUri = callUri.normalizeScheme();

        try{
            AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(callUri, "r");

            if(assetFileDescriptor != null)
               inputStream = new AssetFileDescriptor.AutoCloseInputStream(assetFileDescriptor);
        }

        catch(Exception ex){
            ex.printStackTrace();
        }

        return inputStream;
    }

    /**
     * Returns null when the asset cannot be opened.
     */
    public static InputStream openAssetStream(Context context, String assetName){
        InputStream inputStream = null;

        try{
            if (context.getAssets() != null)
               inputStream = context.getAssets().open(assetName);
        }

        catch(Exception ex){
            ex.printStackTrace();
        }

        return inputStream;
    }

    /**
     * Returns null unless the path is an existing regular file.
     */
    private FileInputStream openFileStream(File dataFile){
        FileInputStream inputStream = null;

        try{
            if((dataFile != null) && (dataFile.isFile()))
                inputStream = new FileInputStream(dataFile);
        }

        catch (Exception ex){
            ex.printStackTrace();
        }

        return inputStream;
    }

    /**
     * Picks the file name inside the docs folder. A name that contains a dot is used lowercased
     * and the extension is ignored, so "Report.PDF" becomes "report.pdf". A name without a dot
     * gets the extension added, with a dot inserted if needed, so "Resume" with "pdf" gives
     * "resume.pdf". With no name, the current time in milliseconds is used as the name. With
     * neither a name nor an extension, the result is null.
     */
    private File createTargetFile(String fileName, String extension){
        AppLogger.getInstance().info("FAM", "getWriteTarget --- START");

        File cacheDirectory = getFilesDirectory(true);
        if(cacheDirectory == null)
            return null;

        File targetFile = null;
        try {
            if ((fileName != null) && (!("".equals(fileName.trim()))) && fileName.contains(".")) {
                targetFile = new File(cacheDirectory, fileName.toLowerCase());
            }//end inner if block
            else if ((fileName != null) && (!("".equals(fileName.trim()))) && (extension != null) && !("".equals(extension.trim()))) {
                if (extension.contains(".")) {
                    targetFile = new File(cacheDirectory, fileName.toLowerCase() + extension);
                }//end inner if block
                else
                    targetFile = new File(cacheDirectory, fileName.toLowerCase() + "." + extension);
            }//end inner else block
            else {
                if ((extension != null) && !("".equals(extension.trim()))) {
                    if (extension.contains(".")) {
                        targetFile = new File(cacheDirectory, System.currentTimeMillis() + extension);
                    }//end inner if block
                    else
                        targetFile = new File(cacheDirectory, System.currentTimeMillis() + "." + extension);
                }//end inner if block
            }//end inner else block
        }
        catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

        return targetFile;
    }

    /**
     * Writes the whole array to the chosen file, and the stream is closed by try-with-resources.
     * Returns a content URI from FileProvider under the given authority, or null if the target
     * cannot be made or the write fails.
     */
    private Uri writeBytesToFileProvider(byte[] data, String fileName, String authorityName, String extension){
        AppLogger.getInstance().info("FAM", "writeToDisk --- START");
        File dataFile = createTargetFile(fileName, extension);
        if(dataFile == null)
            return null;

        Uri returnUri = null;
        try(FileOutputStream outputStream = new FileOutputStream(dataFile)){
            outputStream.write(data);
            Context ctx = context;

            returnUri = FileProvider.getUriForFile(ctx, authorityName, dataFile);
        }
        catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

        return returnUri;
    }

    /**
     * Reads the file into memory in 1024-byte chunks and rewrites it under the docs folder with
     * its own name. The extension derived from mimeType matters only when that name has no dot.
     * Returns null for a null, unreadable or empty file.
     */
    public Uri convertFileToUri(File selectedFile, String authorityName, String mimeType){
        AppLogger.getInstance().info("FAM", "convertFileToUri --- START");
        if(selectedFile == null)
            return null;

        String fileName = selectedFile.getName();
        String extension = MimeTypes.mimeTypeToExtension(mimeType);
        AppLogger.getInstance().info("FAM", "convertFileToUri --- details:" + fileName + "," + extension);

        try(FileInputStream inputStream = openFileStream(selectedFile)){
            if(inputStream!=null){
                byte[] buf = new byte[1024];
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int length = 0; (length = inputStream.read(buf, 0, buf.length)) != -1;) {
                    out.write(buf, 0, length);
                }

                if(out.size()>0){
                    AppLogger.getInstance().info("FAM", "convertFileToUri --- has data output size:" + out.size());
                    Uri returnUri = writeBytesToFileProvider(out.toByteArray(), fileName, authorityName, extension);
                    return returnUri;
                }//end inner if block
            }//end discovery block
        }
        catch(Exception ex){
            ex.printStackTrace();
            return null;
        }

        return null;
    }

    /**
     * Returns null when the resolver gives no descriptor or throws. Closing the stream releases
     * the descriptor.
     */
    public FileInputStream openUriInputStream(Uri uri){
        AppLogger.getInstance().info("FAM", "getFileInputStream --- START");
        FileInputStream inputStream = null;

        try{
            ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");

            if (fd == null)
                return inputStream;

            inputStream = new ParcelFileDescriptor.AutoCloseInputStream(fd);
        }

        catch(Exception ex){
            ex.printStackTrace();
        }

        return inputStream;
    }

    //Attempts to open a file with a specified name, from the specified directory
    public FileInputStream openNamedFileStream(File directory, String fileName){
        FileInputStream inputStream = null;
        try{
            File selectedFile = new File(directory, fileName);
            inputStream = new FileInputStream(selectedFile);
        }
        catch(Exception ex){
            ex.printStackTrace();
            return null;
        }
        return inputStream;
    }//end method

    /**
     * Returns the app's files directory, or its "docs" subfolder when asked, creating either one
     * if it is missing. Returns null when the context is null or a folder cannot be created.
     */
    public File getFilesDirectory(boolean appendDocsFolder){
        AppLogger.getInstance().info("FAM", "getFilesDirectory --- START");
        if(context == null)
            return null;

        File fileDirectory;
        try {
            // The empty child name gives the same path as the files directory itself.
            fileDirectory = new File(context.getFilesDir(), "");
            if (fileDirectory.mkdirs() || fileDirectory.isDirectory()) {
                if(appendDocsFolder) {
                    File docsDirectory = new File(fileDirectory, "docs/");
                    if (docsDirectory.mkdirs() || docsDirectory.isDirectory()) {
                        fileDirectory = docsDirectory;
                    }
                    else
                        return null;
                }
            }
            else
                return null;
        }
        catch(Exception ex){ex.printStackTrace(); return null;}

        return fileDirectory;
    }

    /**
     * Writes the bytes straight into the docs folder under the given name and returns a file: URI.
     * Unlike convertFileToUri, no FileProvider is used. Returns null when the folder or the write
     * fails.
     */
    public Uri writeBytesToDisk(String dataFileName, byte[] dataIn){
        AppLogger.getInstance().info("FIOM", "writeToDisk --- START");
        File fileDirectory[] = null;
        fileDirectory = new File[1];
        FileOutputStream outToDisk = null;

        // A second FileStorage with the same context gives the same folder as calling
        // getFilesDirectory on this object.
        FileStorage fileAccessManager = new FileStorage(context);
        fileDirectory[0] = fileAccessManager.getFilesDirectory(true);

        if (fileDirectory[0] == null)
            return null;
        else
            AppLogger.getInstance().info("FIOM", "writeToDisk --- has directory");

        final File jobBoardsCacheFile = new File(fileDirectory[0], dataFileName);

        try{
            outToDisk = new FileOutputStream(jobBoardsCacheFile);
            outToDisk.write(dataIn);
            return Uri.fromFile(jobBoardsCacheFile);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        finally{
            // Runs on both the success and the failure path, so the stream is flushed and closed
            // even after a failed write.
            try {
                if (outToDisk != null) {
                    outToDisk.flush();
                    outToDisk.close();
        	    }
            }
            catch(Exception ex){ex.printStackTrace();}
        }

        return null;
    }//end method

}
