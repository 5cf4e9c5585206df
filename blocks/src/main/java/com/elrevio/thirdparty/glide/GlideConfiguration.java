/*
 * Glide module that changes one option: bitmaps are decoded preferring ARGB_8888, and the change
 * is logged. registerComponents leaves Glide's components as they are.
 */
package com.elrevio.thirdparty.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.elrevio.managers.LogMgr;

public class GlideConfiguration implements GlideModule {

  private static final String TAG = GlideConfiguration.class.getSimpleName();

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // ARGB_8888 keeps an alpha channel and uses 8 bits per channel, which takes 4 bytes per pixel.
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    LogMgr.debug(TAG, "Loaded glide configuration");
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
    // nothing to do
  }

}
