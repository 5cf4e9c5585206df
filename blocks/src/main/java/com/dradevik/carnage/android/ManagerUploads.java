package com.dradevik.carnage.android;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Holds the upload callbacks; the flag below is static, so it is shared by every caller in the
 * process.
 */
public abstract class ManagerUploads
{

    /**
     * ONLY ONE UPLOAD AT A TIME IS SUPPORTED BY THE CLASS ATM
     * <p>
     * will only allow 1 upload at a time to the server, must create another
     * class if multiple uploads needed at once
     */
    public static boolean isUploading = false;


//    ==================================================
//    AVATAR UPLOAD CLASS
//    ==================================================

    public static abstract class OnAvatarUploadCallback
    {

        /**
         * upload helper, also checks and sets whether we are currently
         * uploading; only one upload is accepted at a time
         *
         * @param aContext
         *            the context
         * @param aFileUri
         *            the uri
         */
        public void startUpload(Context aContext, Uri aFileUri)
        {

            // only one upload at a time
            if (isUploading)
            {
                // A second upload started while one is running is refused here and gets no success
                // or failure callback.
                Toast.makeText(aContext, "Already uploading...", Toast.LENGTH_LONG).show();
                return;
            }
            // Set before any check that can fail, so every early return below must clear it again
            // or later uploads stay blocked.
            isUploading = true;

            // attempt to init the file
            File vFileToUpload = new File(aFileUri.getPath());
            // A missing file ends quietly: the flag is cleared and neither callback runs.
            if (!vFileToUpload.exists())
            {
                isUploading = false;
                return;
            }

            // put file contents into byte array
            RandomAccessFile vEditFile = null;
            byte[] vFileAsBytes = null;
            try
            {
                vEditFile = new RandomAccessFile(vFileToUpload, "r");
                // The cast to int caps the buffer size; a single read call fills at most that many
                // bytes.
                vFileAsBytes = new byte[(int) vFileToUpload.length()];
                vEditFile.read(vFileAsBytes);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                isUploading = false;
                return;
            }

            // cannot upload nothing
            if (vFileAsBytes == null || vFileAsBytes.length == 0)
            {
                // An empty file is not sent, and no callback runs for it.
                isUploading = false;
                return;
            }

            // file details
            String vSvcPath = "/upload/user/avatar";
            // TODO: why is this hardcoded here?
            String vBoundary = "14737809831466499882746641449";
            // The part is always named avatar.jpg, whatever the source file is called.
            String vFilename = "avatar.jpg";

            // multipart headers
            String vHeader_Content_Type = String.format("multipart/form-data; boundary=%s", vBoundary);
            HashMap<String, String> vExtraHeaderParams = new HashMap<String, String>();
            vExtraHeaderParams.put("Content-Type", vHeader_Content_Type);

            // multipart body compilation
            // - use byte array for storage so appending and adding headers
            // isn't a bitch for efficiency and preservation of original data
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try
            {
                // Body layout is CRLF, "--boundary", part headers, a blank line, the raw bytes,
                // then "--boundary--"; the boundary must not appear inside the file bytes.
                baos.write(String.format("\r\n--%s\r\n", vBoundary).getBytes());
                baos.write(String.format("Content-Disposition: form-data; name=\"file\"; filename=\"%s\"\r\n", vFilename).getBytes());
                baos.write("Content-Type: application/octet-stream\r\n\r\n".getBytes());
                baos.write(vFileAsBytes);
                baos.write(String.format("\r\n--%s--\r\n", vBoundary).getBytes());
                // Closing a ByteArrayOutputStream has no effect, so size() and toByteArray() below
                // still work.
                baos.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                isUploading = false;
                return;
            }

            // add it!
            vExtraHeaderParams.put("Content-Length", String.valueOf(baos.size()));

            // execute the 'go!' (method 1 = POST)
            new Carnage.CustomRequest()
            {
                // Both outcomes clear the flag before calling back, so a callback may start the
                // next upload at once.
                @Override
                public void onSuccess(String response)
                {
                    isUploading = false;

                    OnAvatarUploadCallback.this.onUploadSuccess();
                }


                @Override
                public void onFailure(Exception e)
                {
                    isUploading = false;

                    OnAvatarUploadCallback.this.onUploadFailure();
                }


            }
                    .go(aContext, 1, vSvcPath, vExtraHeaderParams, baos.toByteArray());
        }

        /**
         * called when upload finished successfully
         */
        public abstract void onUploadSuccess();


        /**
         * called when upload finished unsuccessfully
         */
        public abstract void onUploadFailure();


    }
}
