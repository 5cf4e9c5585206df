/*
 * Holds a distinct int constant for each data-binding variable name, numbered 0 to 8, with _all
 * taking 0; nothing here reads them.
 */
package com.qualara.android.e;

public class BR {
  public static final int _all = 0;

  public static final int categorygriditem = 1;

  public static final int exoSubtitleAlpha = 2;

  public static final int exoSubtitleDrawable = 3;

  public static final int listener = 4;

  public static final int model = 5;

  public static final int progressBarVisibility = 6;

  public static final int settingitem = 7;

  public static final int viewModel = 8;
}
