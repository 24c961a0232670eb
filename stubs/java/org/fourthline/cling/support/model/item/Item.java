/*
 * Stand-in for org.fourthline.cling.support.model.item.Item (cling, the UPnP library), which the
 * registry does not serve: a DIDL-Lite item with its ids, title, UPnP class and resources.
 */
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.Res;

import java.util.ArrayList;
import java.util.List;

public class Item {

    private final String upnpClass;
    private String id;
    private String parentID;
    private String refID;
    private String title;
    private final List<Res> resources = new ArrayList<>();

    protected Item(String upnpClass) {
        this.upnpClass = upnpClass;
    }

    /**
     * The class is returned here as its name string, while cling returns a DIDLObject.Class
     * object; cling's setters also return the object for chaining, where these return void.
     */
    public String getClazz() {
        return upnpClass;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Res> getResources() {
        return resources;
    }

    public void addResource(Res resource) {
        resources.add(resource);
    }
}
