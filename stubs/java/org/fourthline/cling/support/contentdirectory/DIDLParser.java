/*
 * Stand-in for org.fourthline.cling.support.contentdirectory.DIDLParser (cling, the UPnP library),
 * which the registry does not serve: writes a DIDL-Lite XML document for the items of a DIDLContent.
 */
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;

public class DIDLParser {

    public String generate(DIDLContent content) throws Exception {
        StringBuilder xml = new StringBuilder();
        xml.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (Item item : content.getItems()) {
            // A null id or parentID comes out here as an empty attribute, while cling's DIDLParser
            // throws a NullPointerException for an item missing its id or parent id.
            xml.append("<item id=\"").append(escape(item.getId())).append("\" parentID=\"")
                    .append(escape(item.getParentID())).append("\" restricted=\"1\"");
            if (item.getRefID() != null) {
                xml.append(" refID=\"").append(escape(item.getRefID())).append("\"");
            }
            xml.append(">");
            xml.append("<dc:title>").append(escape(item.getTitle())).append("</dc:title>");
            xml.append("<upnp:class>").append(escape(item.getClazz())).append("</upnp:class>");
            for (Res res : item.getResources()) {
                xml.append("<res");
                if (res.getProtocolInfo() != null) {
                    xml.append(" protocolInfo=\"").append(escape(res.getProtocolInfo().toString())).append("\"");
                }
                if (res.getSize() != null) {
                    xml.append(" size=\"").append(res.getSize()).append("\"");
                }
                xml.append(">").append(escape(res.getValue())).append("</res>");
            }
            xml.append("</item>");
        }
        xml.append("</DIDL-Lite>");
        return xml.toString();
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }
}
