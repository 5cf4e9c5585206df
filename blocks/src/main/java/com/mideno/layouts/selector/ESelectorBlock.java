/*
 * Selector block with type "eselector", whose data source path comes from its expanded
 * "dataSource" attribute.
 */
package com.mideno.layouts.selector;

import com.elrevio.models.blocks.SelectorBlock;
import com.elrevio.models.other.DataSourcePath;

public class ESelectorBlock extends SelectorBlock
{

  @Override
  public String getType()
  {
    return "eselector";
  }

  public DataSourcePath getDataSource()
  {
    return new DataSourcePath(expandKey("dataSource"));
  }

}
