/*
 * Stand-in for org.fourthline.cling.support.model.DIDLContent (cling, the UPnP library), which the
 * registry does not serve: the items of one DIDL-Lite document.
 */
package org.fourthline.cling.support.model;

import org.fourthline.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

public class DIDLContent {

    private final List<Item> items = new ArrayList<>();

    public DIDLContent addItem(Item item) {
        items.add(item);
        return this;
    }

    public List<Item> getItems() {
        return items;
    }
}
