package com.elrevio.services;

import com.android.vending.expansion.zipfile.APEZProvider;
import com.elrevio.AppResource;

public class ZipFileContentProvider extends APEZProvider
{
    private static String AUTHORITY = null;
    public static String ZIP_FILE_CONTENT_PROVIDER = null;

    public ZipFileContentProvider()
    {
        super();
    }

    /**
     * Init have to be before any call. Otherwise ZipFileContentProvider have not AUTHORITY
     */
    public static void initialize()
    {
        // Each null check runs once, so later calls keep the first package name.
        if ( AUTHORITY == null )
        {
            String pkgName = AppResource.getInstance().getPackageName();
            AUTHORITY = pkgName + ".services.provider.ZipFileContentProvider";
        }

        if ( ZIP_FILE_CONTENT_PROVIDER == null )
            ZIP_FILE_CONTENT_PROVIDER = "content://" + AUTHORITY + "/%s";
    }

    public static String getZipFileContentProvider()
    {
        if (ZIP_FILE_CONTENT_PROVIDER == null) {
            initialize();
        }
        return ZIP_FILE_CONTENT_PROVIDER;
    }

    @Override
    public String getAuthority()
    {
        if ( AUTHORITY == null )
            initialize();

        return AUTHORITY;
    }

}
