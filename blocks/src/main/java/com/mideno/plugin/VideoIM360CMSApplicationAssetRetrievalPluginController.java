/*
 * Controller that renders nothing for its block. getViewLayout returns null instead of a view, and
 * refreshView does no work, so the block adds no visible content.
 */
package com.mideno.plugin;

import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.blocks.Block;

public class VideoIM360CMSApplicationAssetRetrievalPluginController extends BlockViewController
{
  public VideoIM360CMSApplicationAssetRetrievalPluginController(Block block)
  {
    super(block);
  }

  @Override public void refreshView()
  {
    // no op
  }

  @Override protected View getViewLayout(AppViewControllerActivity context)
  {
    return null;
  }

}
