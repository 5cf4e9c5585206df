/*
 * Reads ad settings for a gallery block from its attributes by key. Numeric settings pass through
 * Util.zeroIfNotValid, and the gallery adapter treats an interval of 0 as turning that kind of ad
 * off.
 */
package com.mideno.ads;

import com.elrevio.models.blocks.Block;
import com.elrevio.models.other.DataSourcePath;
import com.elrevio.util.Util;

import java.util.HashMap;

public abstract class DFPAdBaseBlock extends Block
{
	public String getDFPAdUnit()
	{
		return expandKey("dfpAdUnit");
	}
	
	public Class getSettingClass() 
	{
        return null;
    }
	
	public int getAdSlot()
	{
		return Util.zeroIfNotValid( expandKey("adSlot") );
	}
	
	public int getAdInterval()
	{
		return Util.zeroIfNotValid( expandKey("adInterval") );
	}
	
	public int getOutbrainAdInterval()
	{
		return Util.zeroIfNotValid( expandKey("outbrainAdInterval") );
	}

	
	public DataSourcePath getDataSource()
	{
		return new DataSourcePath( expandKey("dataSource"));
	}
	
	public String getAdSizes()
	{
		return Util.blankIfNull( expandKey("adSizes") );
	}

	public HashMap<String, String> getHashmapOfConfigStrings()
	{
		// Hands out the block's own attribute map rather than a copy.
		return mAttributesMap;
	}
}
