/*
 * Blurs Glide-loaded bitmaps: transform takes a half-size bitmap from the pool, blurBitmap draws
 * the source into it with a translucent white tint, and blur runs RenderScript's blur intrinsic
 * over it in place. On a RenderScript error the tinted bitmap comes back unblurred.
 */
package com.qualara.android.e.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

/**
 * 0.5 turns an 800x600 source into a 400x300 result.
 */
private const val DEFAULT_DOWN_SAMPLING = 0.5f

class BlurTransformation(private val context: Context) : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap? {
        // Output size follows the source, not outWidth or outHeight.
        val bitmap = pool.get(
            (toTransform.width * DEFAULT_DOWN_SAMPLING).toInt(),
            (toTransform.height * DEFAULT_DOWN_SAMPLING).toInt(),
            Bitmap.Config.ARGB_8888
        )

        val bitmapResource = BitmapResource.obtain(
            blurBitmap(
                context, toTransform, bitmap, Color.argb(90, 255, 255, 255)
            ), pool
        )
        return bitmapResource?.get()
    }

    /**
     * Every instance writes the same fixed key, so Glide's disk cache cannot tell instances apart.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("blur transformation".toByteArray())
    }

    /**
     * Synchronized on the instance, so concurrent calls through one object run one at a time.
     */
    @Synchronized
    fun blurBitmap(
        context: Context, inputBitmap: Bitmap?, outputBitmap: Bitmap, colorOverlay: Int
    ): Bitmap {
        if (inputBitmap == null) {
            // no image to blur
            return outputBitmap
        }
        val canvas = Canvas(outputBitmap)
        // Scaling the canvas by the same factor makes the full-size source exactly fill the
        // smaller bitmap.
        canvas.scale(DEFAULT_DOWN_SAMPLING, DEFAULT_DOWN_SAMPLING)

        val paint = Paint()
        paint.apply {
            flags = Paint.FILTER_BITMAP_FLAG
        }
        canvas.drawBitmap(inputBitmap, 0F, 0F, paint)
        // The tint goes on before the blur, so it is blurred with the image.
        canvas.drawColor(colorOverlay)
        try {
            return blur(context, outputBitmap)
        } catch (ex: RSRuntimeException) {
            ex.printStackTrace()
        }
        return outputBitmap
    }

    /**
     * Each call makes its own RenderScript context; finally releases it and the allocations even
     * when a step throws.
     */
    private fun blur(context: Context, bitmapToBlur: Bitmap): Bitmap {
        var rs: RenderScript? = null
        var inAlloc: Allocation? = null
        var outAlloc: Allocation? = null
        var theIntrinsic: ScriptIntrinsicBlur? = null
        try {
            rs = RenderScript.create(context)
            rs.setMessageHandler(RenderScript.RSMessageHandler())
            inAlloc = Allocation.createFromBitmap(rs, bitmapToBlur, Allocation.MipmapControl.MIPMAP_NONE, 1)
            outAlloc = Allocation.createTyped(rs, inAlloc.type)
            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            theIntrinsic.setInput(inAlloc)
            theIntrinsic.setRadius(15F)
            theIntrinsic.forEach(outAlloc)
            // The blurred pixels overwrite the input bitmap, which is what gets returned.
            outAlloc.copyTo(bitmapToBlur)
        } finally {
            rs?.destroy()
            inAlloc?.destroy()
            outAlloc?.destroy()
            theIntrinsic?.destroy()
        }

        return bitmapToBlur
    }
}
