/*
 * A block of type "canvasV4.13" that uses CanvasSetting for its settings. Its expanded "centered"
 * attribute, read as a boolean, tells the controller whether to wrap the canvas in a centering
 * container.
 */
package com.es.customblocks.canvas.v413;

import com.elrevio.models.blocks.Block;
import com.elrevio.util.Util;

public class CanvasBlock extends Block {

    @Override
    public String getType() {
        return "canvasV4.13";
    }

    @Override
    public Class<CanvasSetting> getSettingClass() {
        return CanvasSetting.class;
    }

    public boolean isCentered() {
        return Util.getBool(expandKey("centered"));
    }
}
