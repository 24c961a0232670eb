/*
 * Wraps one framebuffer whose colour target is a single RGBA texture, so a GL thread can render
 * off-screen into it. prepare must run first, on a thread with a current GL context. It creates
 * the framebuffer, allocates texture storage at the given size and attaches it, and throws if the
 * result is incomplete. bind and unbind switch rendering to and from it, and release deletes both
 * GL objects.
 */
package com.hpplay.component.screencapture.mirror;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class FramebufferTexture {
    private int framebufferId;
    private int textureId;
    private final int textureTarget = GLES20.GL_TEXTURE_2D;
    /**
     * Identity matrix with x and y scaled by the used fraction of the framebuffer; prepare passes
     * equal sizes, so prepare(1280, 720) gives scales 1280/1280 = 720/720 = 1.
     */
    private final float[] transformMatrix = new float[16];
    private int framebufferWidth;
    private int framebufferHeight;
    private int viewportWidth;
    private int viewportHeight;

    public FramebufferTexture() {
        // -1 marks that no framebuffer exists, so release skips deleting one if prepare never ran.
        this.framebufferId = -1;
    }

    public void prepare(int viewportWidth, int viewportHeight) {
        GlUtils.checkGlError("prepareFramebuffer startCapture");
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.createFramebuffer(viewportWidth, viewportHeight);
        int[] texptr = new int[1];
        GLES20.glGenTextures(1, texptr, 0);
        GlUtils.checkGlError("glGenTextures");
        GLES20.glBindTexture(3553, texptr[0]);
        GlUtils.checkGlError("glBindTexture " + texptr[0]);
        GLES20.glTexParameterf(3553, 10241, 9728.0F);
        GLES20.glTexParameterf(3553, 10240, 9728.0F);
        GLES20.glTexParameteri(3553, 10242, 33071);
        GLES20.glTexParameteri(3553, 10243, 33071);
        GlUtils.checkGlError("glTexParameter");
        // Storage is sized from the dimensions createFramebuffer recorded, which equal the
        // viewport size; null data leaves the contents undefined until drawn.
        GLES20.glTexImage2D(3553, 0, 6408, this.framebufferWidth, this.framebufferHeight, 0, 6408, 5121, null);
        GlUtils.checkGlError("glTexImage2D");
        this.attachTexture(texptr[0], this.viewportWidth, this.viewportHeight);
    }

    private void createFramebuffer(int width, int height) {
        int[] ids = new int[1];
        this.framebufferWidth = width;
        this.framebufferHeight = height;
        GLES20.glGenFramebuffers(1, ids, 0);
        GlUtils.checkGlError("glGenFramebuffers");
        this.framebufferId = ids[0];
        GLES20.glBindFramebuffer(36160, this.framebufferId);
        GlUtils.checkGlError("glBindFramebuffer " + this.framebufferId);
        // Unbinds at once so creation leaves the default target bound; the texture is attached
        // later in attachTexture.
        GLES20.glBindFramebuffer(36160, 0);
    }

    private void attachTexture(int textureId, int videoWidth, int videoHeight) {
        this.textureId = textureId;
        GLES20.glBindFramebuffer(36160, this.framebufferId);
        GlUtils.checkGlError("glBindFramebuffer " + this.framebufferId);
        GLES20.glFramebufferTexture2D(36160, 36064, this.textureTarget, this.textureId, 0);
        GlUtils.checkGlError("glFramebufferTexture2D");
        int status = GLES20.glCheckFramebufferStatus(36160);
        // Any status other than complete aborts with that status code, and the framebuffer and
        // texture stay allocated.
        if (status != 36053) {
            throw new RuntimeException("Framebuffer not complete, status=" + status);
        } else {
            GLES20.glBindFramebuffer(36160, 0);
            Matrix.setIdentityM(this.transformMatrix, 0);
            this.transformMatrix[0] = (float) videoWidth / (float) this.framebufferWidth;
            this.transformMatrix[5] = (float) videoHeight / (float) this.framebufferHeight;
        }
    }

    public void bind() {
        GLES20.glBindFramebuffer(36160, this.framebufferId);
        // The viewport is reset here because rendering to other targets may have changed it.
        GLES20.glViewport(0, 0, this.viewportWidth, this.viewportHeight);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(36160, 0);
    }

    public final void release() {
        int[] ids = new int[1];
        // Each id is set to -1 after deletion, so a second release deletes nothing.
        if (this.framebufferId >= 0) {
            ids[0] = this.framebufferId;
            GLES20.glDeleteFramebuffers(1, ids, 0);
            this.framebufferId = -1;
        }

        if (this.textureId >= 0) {
            ids[0] = this.textureId;
            GLES20.glDeleteTextures(ids.length, ids, 0);
            this.textureId = -1;
        }

    }
}
