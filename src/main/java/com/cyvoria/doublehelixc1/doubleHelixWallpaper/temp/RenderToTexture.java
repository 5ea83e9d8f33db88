/*
 * Wraps an OpenGL ES 2.0 framebuffer object that has a color texture and a 16-bit depth
 * renderbuffer, and reads its pixels back into buffers or a Bitmap. One of the initFBO methods
 * must run first with a current GL context, because it fills the id and size fields that the other
 * methods read. Drawing goes between startRenderingToTexture and endRenderingToTexture. After
 * that, getFboTex can be sampled, or getBMPfromFBO copies the image to the CPU. Each readback
 * binds the FBO, reads, and then binds framebuffer 0, so it leaves the default framebuffer bound.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import app.util.gl.tools.Projection;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RenderToTexture {

    private int fboHeight;
    private int fboId;
    private int fboTex;
    private int fboWidth;
    private int renderBufferId;

    private Bitmap getBitmap(Buffer buf, int width, int height) {
        // rewind sets the position to 0, so the copy starts at the first pixel whatever position
        // the buffer holds.
        buf.rewind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // GL_RGBA bytes sit in memory in the same R, G, B, A order that ARGB_8888 uses, so they
        // copy unchanged; glReadPixels starts from the bottom row, so that row becomes the
        // bitmap's top row.
        bitmap.copyPixelsFromBuffer(buf);
        return bitmap;
    }

    private ByteBuffer getByteBufferFromFBO() {
        ByteBuffer rgb;
        try {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboId);
            // An OutOfMemoryError from this allocation is caught below and reported as null, which
            // getBMPfromFBO passes on to its caller.
            rgb = ByteBuffer.allocateDirect(((this.fboWidth * this.fboHeight) * 4) * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, this.fboWidth, this.fboHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgb);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        } catch (OutOfMemoryError e) {
            rgb = null;
        }
        return rgb;
    }

    public Bitmap GetFromAssets(GLSurfaceView glView, String fileName) {
        AssetManager assets = glView.getContext().getAssets();
        Bitmap bitmap = null;
        // A missing asset raises an IOException, which is printed and yields null; decodeStream
        // also returns null for data it cannot decode.
        try (InputStream stream = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void endRenderingToTexture(int width, int height) {
        // Binding 0 returns drawing to the default framebuffer, and the viewport goes back to the
        // caller's size.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    public Bitmap getBMPfromFBO() {
        ByteBuffer MYBuff = getByteBufferFromFBO();
        if (MYBuff != null) {
            return getBitmap(MYBuff, this.fboWidth, this.fboHeight);
        }
        return null;
    }

    public ByteBuffer getByteBufferFromFBO(int x, int y, int x2, int y2) {
        ByteBuffer rgb;
        try {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboId);
            // The region is half-open: (10, 20, 110, 70) reads 100 by 50 pixels starting at (10,
            // 20), counted from the bottom-left corner.
            int width = x2 - x;
            rgb = ByteBuffer.allocateDirect(((width * (y2 - y)) * 4) * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(x, y, width, y2 - y, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgb);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        } catch (OutOfMemoryError e) {
            rgb = null;
        }
        return rgb;
    }

    public ByteBuffer getByteBufferFromFBO(int x, int y, int x2, int y2, ByteBuffer input) {
        try {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboId);
            // Only the single pixel at (x, y) is read into the caller's buffer, which needs room
            // for 4 bytes from its current position.
            GLES20.glReadPixels(x, y, 1, 1, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, input);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            return input;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public int getFboHeight() {
        return this.fboHeight;
    }

    public int getFboId() {
        return this.fboId;
    }

    public int getFboTex() {
        return this.fboTex;
    }

    public int getFboWidth() {
        return this.fboWidth;
    }

    public int getRenderBufferId() {
        return this.renderBufferId;
    }

    public void initFBO(int width, int height) {
        this.fboWidth = width;
        this.fboHeight = height;
        // temp is reused for all three glGen calls, so each id is copied out before the next call
        // overwrites temp[0].
        int[] temp = new int[1];
        GLES20.glGenFramebuffers(1, temp, 0);
        this.fboId = temp[0];
        GLES20.glGenTextures(1, temp, 0);
        this.fboTex = temp[0];
        GLES20.glGenRenderbuffers(1, temp, 0);
        this.renderBufferId = temp[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.fboTex);
        // Passing null allocates texture storage of the FBO size with undefined contents, ready to
        // be drawn into.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, this.fboWidth, this.fboHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // With clamp to edge, linear filtering and no mipmaps, GLES 2.0 accepts a texture whose
        // size is not a power of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, this.renderBufferId);
        // The depth renderbuffer gets the same size as the texture, because GLES 2.0 requires all
        // attachments of a complete framebuffer to share dimensions.
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, this.fboWidth, this.fboHeight);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.fboTex, 0);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.renderBufferId);
        // Unbinding leaves no texture, renderbuffer or framebuffer bound, so later GL calls can't
        // change these objects by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Same setup as above, but the color attachment is a texture loaded from bmp, so its sampling
     * parameters come from Projection.createTexture.
     */
    public void initFBO(Bitmap bmp) {
        this.fboWidth = bmp.getWidth();
        this.fboHeight = bmp.getHeight();
        int[] temp = new int[1];
        GLES20.glGenFramebuffers(1, temp, 0);
        this.fboId = temp[0];
        // The color texture takes the bitmap's size, and the depth renderbuffer below is sized
        // from the same fields.
        this.fboTex = Projection.createTexture(bmp);
        GLES20.glGenRenderbuffers(1, temp, 0);
        this.renderBufferId = temp[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.fboTex);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, this.renderBufferId);
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, this.fboWidth, this.fboHeight);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.fboTex, 0);
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, this.renderBufferId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void startRenderingToTexture() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboId);
        // The viewport is not part of framebuffer state, so it is set to the FBO size here;
        // without this, drawing would use whatever viewport was set before, such as the screen's.
        GLES20.glViewport(0, 0, this.fboWidth, this.fboHeight);
    }
}
