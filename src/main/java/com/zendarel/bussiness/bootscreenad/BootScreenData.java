package com.zendarel.bussiness.bootscreenad;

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
