package com.hpplay.component.screencapture.mirror;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.hpplay.component.common.utils.CLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL ES 2.0 helpers of the mirror renderers. All need a current context on the calling thread.
 */
public final class GlUtils {
    private static final String TAG = "GlUtils";

    private GlUtils() {
    }

    /**
     * Throws when the last GL call left an error.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError 0x" + Integer.toHexString(error);
            CLog.i(TAG, msg);
            throw new RuntimeException(msg);
        }
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("could not link program: " + log);
        }
        return program;
    }

    /**
     * A texture of this target (GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES) with linear filtering
     * and edges clamped.
     */
    public static int createTexture(int target) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(target, textures[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("createTexture " + (target == GLES11Ext.GL_TEXTURE_EXTERNAL_OES ? "OES" : "2D"));
        return textures[0];
    }

    public static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Reads the current framebuffer (width x height), turns it upright and by rotation degrees,
     * and writes it as a PNG. Returns the file's path, or null when that failed.
     */
    public static String captureScreenshot(File file, int rotation, int width, int height) {
        if (file == null || width <= 0 || height <= 0) {
            return null;
        }
        try {
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            checkGlError("glReadPixels");
            pixels.rewind();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(pixels);
            Matrix matrix = new Matrix();
            // GL rows start at the bottom
            matrix.postScale(1, -1);
            matrix.postRotate(rotation);
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                upright.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (upright != bitmap) {
                upright.recycle();
            }
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            CLog.w(TAG, e);
            return null;
        }
    }
}
