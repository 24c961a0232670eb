/*
 * Stand-in for org.seamless.util.MimeType (seamless, cling's utility library), which the registry
 * does not serve: a MIME type; the no-argument one is the wildcard "*" + "/" + "*".
 */
package org.seamless.util;

public class MimeType {

    public static final String WILDCARD = "*";

    private final String type;
    private final String subtype;

    public MimeType() {
        this(WILDCARD, WILDCARD);
    }

    public MimeType(String type, String subtype) {
        this.type = type == null ? WILDCARD : type;
        this.subtype = subtype == null ? WILDCARD : subtype;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}
