/*
 * Stand-in for top.zibin.luban.CompressionPredicate (the Luban image compressor), which the
 * registry does not serve: decides by path whether an image is compressed or handed back as it is.
 */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
