/*
 * Copies selected entries of the APK asset tree into the app's temp directory once and records
 * where each one landed. extractAssets walks the tree recursively from the root through
 * extractAssetFiles, keeping only names that start with "flower_" or "TrackingData_" at every
 * level. It sets the extracted flag only when the walk finishes without an exception. getAssetPath
 * then answers lookups from the name map without regard to case.
 */
package com.elrevio.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.elrevio.AppResource;
import com.elrevio.managers.LogMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AssetController {

  private static final String TAG = AssetController.class.getSimpleName();

  /**
   * Lower-cased keys, both the bare file name and the parent path plus file name, map to absolute
   * extracted paths. At the root the second key is "/" plus the name, and a bare name seen in two
   * folders keeps the later path.
   */
  private HashMap<String, String> mAssets = new HashMap<String, String>();
  private boolean mIsExtracted = false;
  private Context mContext;

  public AssetController(Context context) {
     mContext = context;
  }

  public boolean extractAssets() {
    try
    {
      // A failed walk leaves the flag false, so a later call walks again; files already on disk
      // are kept, because copyFile is called without override.
      if (!mIsExtracted)
      {
        extractAssetFiles(mContext, mContext.getAssets(), "");
        mIsExtracted = true;
      }
    }
    catch (Exception e)
    {
      LogMgr.error(TAG, e);
    }

    return mIsExtracted;
  }

  public String getAssetPath(String filename)
  {
    // Returns null for names that were never extracted, or before extractAssets has completed.
    return mAssets.get(filename.toLowerCase());
  }

  private void extractAssetFiles(Context context, AssetManager assetManager, String parentPath) throws IOException
  {
    InputStream is = null;
    String filepath = null;

    File targetDir = new File(AppResource.getTempDir());
    String targetPath = targetDir.getAbsolutePath();

    for (String fileName : assetManager.list(parentPath))
    {
      // The prefix filter also applies inside subfolders, so a matching folder's contents are
      // extracted only when they carry a prefix too.
      if (fileName.startsWith("flower_") || fileName.startsWith("TrackingData_"))
      {
        try
        {
          if (parentPath.length() == 0)
          {
            filepath = targetPath + "/" + fileName;
            is = assetManager.open(fileName, AssetManager.ACCESS_STREAMING);
          }
          else
          {
            filepath = targetPath + "/" + parentPath + "/" + fileName;
            is = assetManager.open(parentPath + "/" + fileName, AssetManager.ACCESS_STREAMING);
          }

          File file = new File(filepath);

          if (file.isDirectory())
          {
            file.mkdirs();
          }
          else
          {
            copyFile(is, filepath, false);
          }

          mAssets.put(fileName.toLowerCase(), filepath);
          mAssets.put(parentPath.toLowerCase() + "/" + fileName.toLowerCase(), filepath);
        }
        catch (Exception e)
        {
          if (is != null)
          {
            // the asset was opened as a file, so the copy itself failed
            new File(filepath).delete();
            throw e;
          }

          // the asset could not be opened as a file, so treat it as a directory
          File file = new File(filepath);
          // Opening a directory asset throws, and that exception is what triggers the directory
          // branch and recursion.
          file.mkdirs();
          mAssets.put(fileName.toLowerCase(), filepath);

          String nextDir = parentPath;

          if (parentPath.length() > 0)
          {
            nextDir += "/";
          }

          nextDir += fileName;

          mAssets.put(parentPath.toLowerCase() + "/" + fileName.toLowerCase(), filepath);
          extractAssetFiles(context, assetManager, nextDir);
        }
        finally {
          if (is != null) {
            is.close();
            is = null;
          }
        }
      }
    }
  }

  /**
   * Writes the stream to path only if the file is missing or override is true; the read loop ends
   * on a zero or negative count, and the input stream is closed here in every case.
   */
  private static void copyFile(InputStream is, String path, boolean override) throws IOException
  {
    byte[] buffer = new byte[4096];
    int len;
    FileOutputStream fos = null;

    try
    {
      File file = new File(path);
      boolean writeFile = false;

      if (file.exists())
      {
        if (override)
        {
          file.delete();
          writeFile = true;
        }
      }
      else
      {
        writeFile = true;
      }

      if (writeFile)
      {
        file.createNewFile();
        fos = new FileOutputStream(file);

        while (0 < (len = is.read(buffer)))
        {
          fos.write(buffer, 0, len);
        }
      }
    }
    finally
    {
      if (null != fos)
      {
        fos.close();
      }

      if (null != is)
      {
        is.close();
        is = null;
      }
    }
  }


}
