/*
 * Keeps a 4-sample offscreen framebuffer with RGBA8 colour and 16-bit depth renderbuffers, so
 * drawing between bind and unbind is antialiased. bind records the current framebuffer, rebuilds
 * the buffers when the size differs from mViewport, and switches drawing to the multisample
 * target. unbind resolves colour and depth into the recorded framebuffer with blits and rebinds
 * it. Calls pair as bind then unbind on a thread owning a GLES 3.0 context, since unbind uses the
 * id and size saved by bind.
 */
package com.asha.vrlib.plugins;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.asha.vrlib.common.GLUtil;

public class MDDrawingMSAACache {

    /**
     * Size of the current buffers; it starts as 0 by 0, so the first bind with a nonzero size
     * creates them.
     */
    private Rect mViewport = new Rect();

    /**
     * Framebuffer that was bound when bind ran; unbind blits into it and then restores it.
     */
    private int[] originalFramebufferId = new int[1];
    private int m_MSFBO;
    private int m_MSColor;
    private int m_MSDepth;

    private void setup(int width, int height){                                //渲染之前调用
        // A first call with width and height 0 matches the empty rect, so nothing is created and
        // m_MSFBO stays 0.
        if (mViewport.width() != width || mViewport.height() != height) {
            createFrameBuffer(width, height);
            mViewport.set(0, 0, width, height);
        }
    }

    private void createFrameBuffer(int width, int height) {
        if(m_MSDepth != 0){
            GLES20.glDeleteRenderbuffers(1, new int[]{ m_MSDepth }, 0);
        }
        if(m_MSColor != 0){
            GLES20.glDeleteRenderbuffers(1, new int[]{ m_MSColor }, 0);
        }
        if(m_MSFBO != 0){
            GLES20.glDeleteFramebuffers(1, new int[]{ m_MSFBO }, 0);
        }

        // Saved so the caller's binding can be restored at the end, because the new framebuffer
        // must stay bound while attachments are added.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, originalFramebufferId, 0);

        int[] temp = new int[1];
        GLES20.glGenFramebuffers(1, temp, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, temp[0]);
        m_MSFBO = temp[0];
        GLUtil.glCheck("Multi Fish Eye frame buffer");

        int[] fboRboId = { 0 };
        GLES20.glGenRenderbuffers(1, fboRboId, 0);
        GLUtil.glCheck("Multi Fish Eye color renderer buffer glGenRenderbuffers");

        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, fboRboId[0]);
        GLUtil.glCheck("Multi Fish Eye color renderer buffer glBindRenderbuffer");

        GLES30.glRenderbufferStorageMultisample(GLES20.GL_RENDERBUFFER, 4, GLES30.GL_RGBA8, width, height);
        m_MSColor = fboRboId[0];
        GLUtil.glCheck("Multi Fish Eye color renderer buffer");

        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, m_MSColor);
        GLUtil.glCheck("FboRbo,COLORATTACHMENT");

        GLES20.glGenRenderbuffers(1, fboRboId, 0);
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, fboRboId[0]);
        GLES30.glRenderbufferStorageMultisample(GLES20.GL_RENDERBUFFER, 4, GLES20.GL_DEPTH_COMPONENT16, width, height);
        GLUtil.glCheck("Multi Fish Eye depth renderer buffer");

        m_MSDepth = fboRboId[0];
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, m_MSDepth);
        GLUtil.glCheck("DepthBuffer,GL_DEPTH_ATTACHMENT");

        GLES30.glDrawBuffers(1, new int[]{ GLES20.GL_COLOR_ATTACHMENT0 }, 0);
        GLUtil.glCheck("glDrawBuffers");

        // An incomplete framebuffer aborts with its status in hex instead of being used as a
        // render target.
        int glCheckFramebufferStatus = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);

        if (glCheckFramebufferStatus != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            throw new RuntimeException("Framebuffer is not complete: "+ Integer.toHexString(glCheckFramebufferStatus));
        }
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, originalFramebufferId[0]);
        GLUtil.glCheck("Multi Fish Eye attach");
    }

    public void bind(int width, int height){
        setup(width, height);
        // Read on every bind because the caller's framebuffer can differ between frames; setup
        // leaves the binding as it found it.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, originalFramebufferId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, m_MSFBO);
    }

    public void unbind(){
        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, m_MSFBO);
        GLUtil.glCheck("BindReadBuffer");
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, originalFramebufferId[0]);
        GLUtil.glCheck("BindDrawBuffer");
        // A blit from a multisample source to a single-sample target resolves the samples; GL
        // requires GL_NEAREST for the depth blit.
        GLES30.glBlitFramebuffer(0, 0, mViewport.width(), mViewport.height(), 0, 0, mViewport.width(), mViewport.height(), GLES20.GL_COLOR_BUFFER_BIT, GLES20.GL_NEAREST);
        GLUtil.glCheck("BlitFramebufferColor");
        GLES30.glBlitFramebuffer(0, 0, mViewport.width(), mViewport.height(), 0, 0, mViewport.width(), mViewport.height(), GLES20.GL_DEPTH_BUFFER_BIT, GLES20.GL_NEAREST);
        GLUtil.glCheck("BlitFramebufferDepth");
        GLES30.glBindFramebuffer(GLES30.GL_READ_FRAMEBUFFER, 0);
        GLES30.glBindFramebuffer(GLES30.GL_DRAW_FRAMEBUFFER, 0);
        // Binding GL_FRAMEBUFFER sets both the read and draw targets back to the saved
        // framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, originalFramebufferId[0]);
    }
}
