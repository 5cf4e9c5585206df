/*
 * Exposes the settings of the "imageV4.50" image block: an appearance animation where the value
 * "none", in any letter case, means no animation, and border width, colour and corner radius read
 * through expandKey, with both lengths scaled by AppResource.
 */
package com.es.customblocks.image.v450;

import android.view.animation.Animation;

import com.elrevio.AppResource;
import com.elrevio.models.blocks.ImageV4_01Block;
import com.elrevio.util.AnimUtils;
import com.elrevio.util.Util;

public class ImageBlock extends ImageV4_01Block
{
	@Override
	public String getType()
	{
		return "imageV4.50";
	}
	
	@Override
	public String getAppearanceAnimation()
	{
		return (getAttribute ("appearanceAnimation").equalsIgnoreCase ("none") ? null : getAttribute ("appearanceAnimation"));
	}

	public Animation getAnimation()
	{
		// Reads the same attribute as getAppearanceAnimation but turns it into an Animation
		// through AnimUtils; ImageController passes the result to its bitmap displayer.
		return (getAttribute ("appearanceAnimation").equalsIgnoreCase ("none")? null : AnimUtils.getTransitionAnimation (getAttribute ("appearanceAnimation")));
	}
	
	

	public int getBorderWidth()
	{
		// Util.zeroIfNotValid is applied to the raw value before scaling, and ImageController
		// draws a border only when this result is above zero.
		return AppResource.getInstance().getScaledDimension (Util.zeroIfNotValid (expandKey ("borderWidth")));
	}

	public int getBorderColor()
	{
		return Util.parseColor (expandKey ("borderColor"));
	}

	public int getCornerRadius()
	{
		return AppResource.getInstance().getScaledDimension (Util.zeroIfNotValid (expandKey ("cornerRadius")));
	}


}
