/*
 * Block that reports no type name and no setting class; both accessors return null.
 */
package com.mideno.plugin;

import com.elrevio.models.blocks.Block;

public class VideoIM360CMSApplicationAssetRetrievalPluginBlock extends Block
{

  @Override public String getType()
  {
    return null;
  }

  @Override public Class getSettingClass()
  {
    return null;
  }

}
