/*
 * Stand-in for org.fourthline.cling.support.avtransport.callback.GetMediaInfo (cling, the UPnP library), which the
 * registry does not serve: invokes AVTransport GetMediaInfo and hands the result to received.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.MediaInfo;

public abstract class GetMediaInfo extends ActionCallback {

    public GetMediaInfo(Service service) {
        super(new ActionInvocation(service, "GetMediaInfo"));
        // Fixed at instance 0; cling can also take an instance ID.
        getActionInvocation().setInput("InstanceID", 0);
    }

    @Override
    public void success(ActionInvocation invocation) {
        String tracks = invocation.getOutput("NrTracks");
        received(invocation, new MediaInfo(invocation.getOutput("CurrentURI"),
                invocation.getOutput("CurrentURIMetaData"),
                tracks == null ? 0 : Long.parseLong(tracks),
                invocation.getOutput("MediaDuration")));
    }

    public abstract void received(ActionInvocation invocation, MediaInfo mediaInfo);
}
