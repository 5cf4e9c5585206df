package com.mideno.layouts.articlelayout;

import android.content.Context;

import com.mideno.views.GalleryListViewPager;

/**
 * The article layout's pager; it pages like the gallery's.
 */
public class ArticleAdPager extends GalleryListViewPager {
    /**
     * Adds nothing to GalleryListViewPager; only the type differs.
     */
    public ArticleAdPager(Context context) {
        super(context);
    }
}
