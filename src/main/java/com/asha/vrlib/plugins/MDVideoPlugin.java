/*
 * Draws the texture chosen in MDVideoPluginBuilder on a flat plane placed as a hotspot, with alpha
 * blending. The constructor copies the stereo flag, the texture and any changed brightness from
 * the builder. initInGL then builds the shader, plane and texture on the GL thread and marks
 * success. renderer draws nothing until that flag is set.
 */
package com.asha.vrlib.plugins;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360Program;
import com.asha.vrlib.common.GLUtil;
import com.asha.vrlib.model.MDVideoPluginBuilder;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.objects.MDPlane;
import com.asha.vrlib.plugins.hotspot.MDAbsHotspot;
import com.asha.vrlib.strategy.display.DisplayModeManager;
import com.asha.vrlib.texture.MD360Texture;

public class MDVideoPlugin extends MDAbsHotspot {

    private final static String TAG = "MDVideoPlugin";
    private MD360Texture mTexture;
    private Boolean mIsStereoLeftRight = false;
    /**
     * Set last in initInGL, so renderer skips frames until the program, plane and texture all
     * exist.
     */
    private Boolean mInitSuccess = false;

    private float mBrightnessLevel = DisplayModeManager.kDefaultBrightnessLevel;
    private boolean mBrightnessLevelChanged = false;

    public MDVideoPlugin(MDVideoPluginBuilder builder){
        super(builder.builderDelegate);
        mIsStereoLeftRight = builder.isStereoLeftRight;
        mTexture = builder.getTexture();

        if (builder.mBrightnessLevelChanged) {
            mBrightnessLevel = builder.mBrightnessLevel;
            mBrightnessLevelChanged = true;
        }
    }


    @Override
    protected void initInGL(Context context){
        Log.i(TAG, "initInGL");
        program = new MD360Program(0);

        program.build(context);
        object3D = new MDPlane(size, mIsStereoLeftRight);
        MDObject3DHelper.loadObj(context,object3D);

        mTexture.create();

        // Brightness can be applied only after program.build; clearing the flag makes it apply
        // once.
        if (mBrightnessLevelChanged) {
            program.setViewBrightnessLevel(mBrightnessLevel);
            mBrightnessLevelChanged = false;
        }
        mInitSuccess = true;
    }

    @Override
    public void beforeRenderer(int totalWidth, int totalHeight) {
    }

    @Override
    public void renderer(int index, int totalWidth, int totalHeight, MD360Director director){
        if (!mInitSuccess){
            return;
        }
        director.setViewport(totalWidth,totalHeight);
        program.use();
        GLUtil.glCheck(TAG + " mProgram use");
        if(mTexture != null) {
            mTexture.texture(program);
        }
        program.updateExtraParams(totalWidth,totalHeight);
        object3D.uploadVerticesBufferIfNeed(program, index);
        object3D.uploadTexCoordinateBufferIfNeed(program, index);
        director.beforeShot();
        // The plane is placed by getModelPosition from the hotspot base class.
        director.shot(program,getModelPosition());
        // Source-alpha blending lets transparent texels show what was drawn earlier; blending is
        // switched off after the draw so later draws are not blended.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        object3D.draw();
        GLES20.glDisable(GLES20.GL_BLEND);
    }


    @Override
    public void destroyInGL() {

    }

    @Override
    protected boolean removable() {
        // Returning true lets the hotspot base class treat this plugin as removable.
        return true;
    }
}
