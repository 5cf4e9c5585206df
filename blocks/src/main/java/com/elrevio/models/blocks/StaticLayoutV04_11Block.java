/*
 * Reports type "canvasV4.11" and takes everything else from the V4.1 canvas.
 */
package com.elrevio.models.blocks;

public class StaticLayoutV04_11Block extends StaticLayoutV04_01Block {
    @Override
    public String getType() {
        return "canvasV4.11";
    }
}
