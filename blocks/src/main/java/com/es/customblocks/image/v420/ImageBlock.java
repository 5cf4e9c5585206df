/*
 * Image block that treats an appearanceAnimation of "none", in any letter case, as no animation.
 * In that case getAppearanceAnimation returns null and getAnimation returns null instead of asking
 * AnimUtils to build a transition animation.
 */
package com.es.customblocks.image.v420;

import android.view.animation.Animation;

import com.elrevio.models.blocks.ImageV4_01Block;
import com.elrevio.util.AnimUtils;

public class ImageBlock extends ImageV4_01Block {
	@Override
	public String getType() {
		return "imageV4.20";
	}

    @Override
    public String getAppearanceAnimation() {
        return getAttribute("appearanceAnimation").equalsIgnoreCase("none") ? null :
                getAttribute("appearanceAnimation");
    }

    public Animation getAnimation() {
        return getAttribute("appearanceAnimation").equalsIgnoreCase("none") ? null :
                AnimUtils.getTransitionAnimation(getAttribute("appearanceAnimation"));
    }
}
