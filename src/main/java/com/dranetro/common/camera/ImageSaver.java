/*
 * Writes an image to the app's files directory as a JPEG and returns a uri for the file.
 * writeImageToDisk reads the bytes of the image's first plane, decodes them into a bitmap and
 * re-encodes that bitmap at JPEG quality 50. It then returns either a FileProvider content uri or
 * a plain file uri. Missing input or an exception gives null.
 */
package com.dranetro.common.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dranetro.common.database.FileStorage;
import com.dranetro.common.debug.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Notes:
 * This class is used to save the image to the application directory.
 */
public class ImageSaver {
  private Context context;
  private Image image;
  private String fileName;


  /**
   * @param image    the image to save (to the drive)
   * @param fileName the destination file to save
   */
  public ImageSaver(Context context, Image image, String fileName) {
    super();
    this.context = context;
    this.image = image;
    this.fileName = fileName;
  }

  /**
   * Save the image to the drive as a compressed JPEG
   * @param strFileProvider file provider authority; when empty, a file uri is returned
   */
  public Uri writeImageToDisk(String  strFileProvider) {
    AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- START" + ", strFileProvider:" + strFileProvider);
    Uri uri = null;
    // The early returns before the try block leave the image open; once the try block is entered,
    // the finally clause closes it.
    if (image == null || image.getPlanes() == null || image.getPlanes().length == 0 || image.getPlanes()[0] == null) {
      return(null);
    }
    AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- find directory");
    File fileDir = (new FileStorage(context)).getFilesDirectory(true);
    if (fileDir == null) return(null);
    AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- has dir");
    if (fileName == null || "".equals(fileName.trim())) return(null);
    AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- has file name");
    File file = new File(fileDir, fileName);
    // Opening the stream creates or empties the file first, so the file exists even when no data
    // follows and null is returned.
    try (FileOutputStream output = new FileOutputStream(file)) {
      AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- try");
      ByteBuffer buffer = image.getPlanes()[0].getBuffer();
      int bytes = buffer.remaining();
      byte[] boutput = new byte[bytes];

      if (bytes > 0) {
        AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- has data");
        buffer.get(boutput);
        final BitmapFactory.Options bfo = new BitmapFactory.Options();
        // The plane is decoded as an encoded image. When decoding yields null, nothing is written,
        // yet a uri for the empty file is still returned.
        Bitmap bmp = BitmapFactory.decodeByteArray(boutput, 0, bytes, bfo);
        if (bmp != null) {
          AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- has BMP");
          ByteArrayOutputStream baos = new ByteArrayOutputStream();

          bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos); // JPEG, 50
          byte[] b = baos.toByteArray();
          output.write(b);
          AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- FOS wr");
        } else {
          AppLogger.getInstance().info("ITDT", "writeCompressedImageToDisk --- FOS skip");
        }
        // A null or blank authority selects a file uri. Otherwise FileProvider builds a content
        // uri and throws if the file lies outside its configured paths, which the catch turns into
        // null.
        if (strFileProvider != null && !"".equals(strFileProvider.trim())){
          uri = FileProvider.getUriForFile(context, strFileProvider, file);
        }else{
          uri = Uri.fromFile(file);
        }

        return(uri);

      }

      // Reached when the first plane has no remaining bytes.
      return(null);
    } catch (Exception e) {
      e.printStackTrace();
      return(null);
    } finally {
      if (image != null) {
        try {
          image.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

  }

}
