/*
 * Holds the boot-screen items of one answer in a public list, which the getter returns as the same
 * object.
 */
package com.zendarel.bussiness.bootscreenad;

import com.zendarel.MIGUBootScreenAdDataItemRef;

import java.util.List;

/**
 * The boot-screen ads of one answer.
 */
public class BootScreenData {
    public List<MIGUBootScreenAdDataItemRef> bootScreenAdDataItems;

    public List<MIGUBootScreenAdDataItemRef> getBootScreenAdDataItems() {
        return bootScreenAdDataItems;
    }
}
