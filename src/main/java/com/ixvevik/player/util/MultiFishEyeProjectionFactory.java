package com.ixvevik.player.util;

import com.asha.vrlib.common.MDDirection;
import com.asha.vrlib.strategy.projection.AbsProjectionStrategy;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

/**
 * Supplies the VR library with a custom projection: type 9611 yields a vertical
 * MultiFishEyeProjection with a 0.745 parameter, and any other type yields null.
 */
public class MultiFishEyeProjectionFactory implements IMDProjectionFactory {

    /**
     * Callers must request exactly this value to get the multi-fisheye strategy.
     */
    public static final int TYPE_MULTI_FISH_EYE    = 9611;

    @Override
    public AbsProjectionStrategy createStrategy(int type) {

        switch (type){
            case TYPE_MULTI_FISH_EYE :
                return new MultiFishEyeProjection(0.745f, MDDirection.VERTICAL);
        }

        return null;
    }
}
