/*
 * Keeps a hotspot view drifting around the viewer toward the screen-center direction, at the
 * horizontal distance and height of its starting model position. The constructor derives that
 * standard position, distance and a pitch limit. On each frame, renderer calls adjustModelPosition
 * for eye 0, which projects the screen center into world space and either hides the view or moves
 * it and sets its yaw. Hidden views skip drawing and hit tests. mLock guards the position and yaw
 * that the render path writes and getModelPosition_UIThread copies.
 */
package com.asha.vrlib.plugins.hotspot;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.common.VRUtil;
import com.asha.vrlib.model.MDHitPoint;
import com.asha.vrlib.model.MDPosition;
import com.asha.vrlib.model.MDRay;
import com.asha.vrlib.model.MDVector3D;
import com.asha.vrlib.model.MDViewBuilder;
import com.asha.vrlib.model.position.MDMutablePosition;

public class MDDriftView extends MDView{

    /**
     * Guards mModelPos and mYaw, written in adjustModelPosition and copied in
     * getModelPosition_UIThread on another thread.
     */
    private Object mLock = new Object();
    private MDMutablePosition mMutablePosition = MDPosition.newInstance();
    /**
     * Separate instance handed to UI callers and refilled on each call, apart from the render
     * path's mMutablePosition.
     */
    private MDMutablePosition mMutablePositionUI = MDPosition.newInstance();

    public MDDriftView(MDViewBuilder builder) {
        super(builder);

        // init
        mStandardModelPos = VRUtil.origin_position_at_wcs(getModelPosition().getMatrix(), mStandardModelPos);
        double tmpDis;
        double dic = mStandardModelPos.getX() * mStandardModelPos.getX() +  mStandardModelPos.getZ() * mStandardModelPos.getZ();
        double dic_xyz;
        // Adds the builder height to the vertical offset, so mLessPitch is the angle from the
        // horizontal to that raised point; offset (0, 0, -3) with height 1 gives tmpDis =
        // sqrt(1+9) and mLessPitch = acos(3/sqrt(10)), about 18.4 degrees.
        tmpDis = Math.abs(mStandardModelPos.getY()) + builder.builderDelegate.height;
        tmpDis = tmpDis * tmpDis + dic;
        dic_xyz = Math.sqrt(dic);
        tmpDis = Math.sqrt(tmpDis);
        // Falls back to 10 when the view sits on the vertical axis, so the rescale in
        // adjustModelPosition does not collapse it onto that axis.
        mDistance_xy_standard = dic_xyz != 0 ? (float) dic_xyz : 10;
        // Math.min caps the ratio at 1, since rounding just above 1 makes acos return NaN;
        // sMaxPitch is used when both distances are zero.
        mLessPitch = tmpDis != 0 ? Math.acos(Math.min(dic_xyz / tmpDis, 1)) : sMaxPitch;
        mCenterNDC = VRUtil.sc_to_ndc(0.5f, 0.5f, mCenterNDC);

        // init ui
        mMutablePosition.setX(mStandardModelPos.getX()).setY(mStandardModelPos.getY()).setZ(mStandardModelPos.getZ());
        setModelPosition(mMutablePosition);
    }

    @Override
    public MDPosition getModelPosition_UIThread() {
        synchronized (mLock) {
            mMutablePositionUI.setX(mModelPos.getX()).setY(mModelPos.getY()).setZ(mModelPos.getZ())
                    .setPitch(mYaw);
        }
        return mMutablePositionUI;
    }

    @Override
    public void renderer(int eye, int w, int h, MD360Director director) {
        // Only eye 0 moves the view, so in stereo both eyes draw it at the same place in a frame.
        if (eye == 0) {
            adjustModelPosition(director);
        }
        if (!mHidden)
            super.renderer(eye, w, h, director);
    }

    @Override
    public MDHitPoint hit(MDRay ray) {
        if (!mHidden)
            return super.hit(ray);
        else
            return MDHitPoint.notHit();
    }

    private MDVector3D mVC = new MDVector3D();
    private MDVector3D mWC = new MDVector3D();
    private MDVector3D mModelPos = new MDVector3D();
    private MDVector3D mStandardModelPos;
    private float mDistance_xy_standard;
    private float mYaw = 0f;
    private double mLessPitch;
    private boolean mHidden = false;
    private MDVector3D mCenterNDC;
    /**
     * Fallback for mLessPitch when the constructor's distance is zero.
     */
    private static double sMaxPitch = 1.413716694115407;

    private void adjustModelPosition(MD360Director director) {
        director.beforeShot();
        mVC = VRUtil.ndc_to_vc(mCenterNDC, director.getProjectionMatrix(), mVC);
        mWC = VRUtil.vc_to_wc(mVC, director.getInvertViewMatrix(), mWC);
        mWC.setX(-mWC.getX()).setY(-mWC.getY()).setZ(-mWC.getZ());
        double pitch;
        double dic_xy;
        double dic_xyz;
        double tmpDis = mWC.getX() * mWC.getX() + mWC.getZ() * mWC.getZ();
        dic_xy = Math.sqrt(tmpDis);
        tmpDis += mWC.getY() * mWC.getY();
        dic_xyz = Math.sqrt(tmpDis);
        // pitch is the angle between the vector and the horizontal plane: 0 when level, π/2
        // straight up or down.
        pitch = dic_xyz != 0 ? Math.acos(Math.min(dic_xy / dic_xyz, 1)) : 0;
        // Hides the view when the center ray points straight up or down (no horizontal direction)
        // or steeper than mLessPitch; mModelPos and mYaw keep their last values.
        if (dic_xy == 0 || dic_xyz == 0 || pitch > mLessPitch) {
            mHidden = true;
            return;
        } else {
            mHidden = false;
        }
        // acos gives 0..π measured from -Z, and positive X is mirrored to 2π minus that, so yaw
        // spans 0..2π; (0, y, -1) gives 0, and (1, y, 0) turns π/2 into 3π/2, stored as 270
        // degrees.
        double yaw_acc = Math.acos(Math.min(-mWC.getZ() / dic_xy, 1));
        double yaw;
        if (mWC.getX() > 0) yaw = 2 * Math.PI - yaw_acc;
        else yaw = yaw_acc;
        synchronized (mLock) {
            // Scales X and Z so the horizontal distance equals mDistance_xy_standard (standard 10
            // with dic_xy 2 gives ratio 5), and Y stays at the standard height.
            float dic_z_ratio = (float) (mDistance_xy_standard / dic_xy);
            mModelPos.setX(mWC.getX() * dic_z_ratio);
            mModelPos.setZ(mWC.getZ() * dic_z_ratio);
            mModelPos.setY(mStandardModelPos.getY());
            mYaw = (float) (yaw * 180.0 / Math.PI);
        }
        mMutablePosition.setX(mModelPos.getX()).setY(mModelPos.getY()).setZ(mModelPos.getZ())
                .setPitch(mYaw);
    }
}
