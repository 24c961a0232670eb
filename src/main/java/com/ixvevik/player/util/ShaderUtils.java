package com.ixvevik.player.util;

import android.opengl.GLES20;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

/**
 * Compiles GLSL shaders and links them into a program.
 */
public class ShaderUtils {
    private static final String TAG = "ShaderUtils";

    private ShaderUtils() {
    }

    /**
     * Returns the shader handle, or 0 when it does not compile.
     */
    public static int loadShader(int type, String source) {
        // GL calls need a current context on this thread; 0 means no shader could be made.
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            MGLog.e(TAG, "compile shader " + type + " failed: " + GLES20.glGetShaderInfoLog(shader));
            // Deleted on failure, so callers only ever receive compiled handles.
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Binds the attribute names to locations 0, 1, 2... in the given order before linking.
     * Returns the program handle, or 0 when it does not link.
     */
    public static int createProgram(int vertexShader, int fragmentShader, String[] attributes) {
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        if (attributes != null) {
            for (int i = 0; i < attributes.length; i++) {
                // Bindings count only if made before linking; {"position", "texCoord"} gives
                // locations 0 and 1.
                GLES20.glBindAttribLocation(program, i, attributes[i]);
            }
        }
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            MGLog.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
            // The attached shaders are not deleted here, on success or failure; the caller still
            // owns them.
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
