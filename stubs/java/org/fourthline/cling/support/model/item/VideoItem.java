/*
 * Stand-in for org.fourthline.cling.support.model.item.VideoItem (cling, the UPnP library), which
 * the registry does not serve: a DIDL-Lite item of class object.item.videoItem.
 */
package org.fourthline.cling.support.model.item;

public class VideoItem extends Item {

    public VideoItem() {
        super("object.item.videoItem");
    }
}
