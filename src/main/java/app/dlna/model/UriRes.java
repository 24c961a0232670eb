/*
 * A DIDL resource whose getValue returns the URI given at construction, instead of the value
 * stored in the Res base.
 */
package app.dlna.model;

import org.fourthline.cling.support.model.Res;

/**
 * URI RES
 */
public class UriRes extends Res {
    
    public final String uri;

    public UriRes(String uri) {
        super();
        this.uri = uri;
    }

    /**
     * @return 获取直接URI
     */
    @Override
    public String getValue() {
        return uri;
    }

}
