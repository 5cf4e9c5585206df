package com.im360.texture;

/**
 * Texture types of the native engine.
 */
public interface ITexture {
    /**
     * Pixel formats; the native engine receives the ordinal.
     */
    enum TextureFormat {
        /**
         * New formats go at the end so that existing ordinals stay the same.
         */
        RGBA,
        RGB,
        LUMINANCE
    }
}
