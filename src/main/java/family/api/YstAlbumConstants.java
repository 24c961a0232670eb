/*
 * Holds collection endpoint prefixes that an identifier is appended to, and four distinct request
 * codes numbered one to four by chaining.
 */
package family.api;

public interface YstAlbumConstants {
    String delete_path = "https://album-api.example/wxcas/yst-cas-api/collection/deleteCollection/";
    String query_path = "https://album-api.example/wxcas/yst-cas-api/collection/queryResource/";

    int SELECT_PIC_BY_TACK_PHOTO = 1;
    int TACK_CAMERA_PHOTO = SELECT_PIC_BY_TACK_PHOTO + 1;
    int SELECT_PIC_BY_VIDEO = TACK_CAMERA_PHOTO + 1;
    int TACK_RECORDING_VIDEO = SELECT_PIC_BY_VIDEO + 1;
}
