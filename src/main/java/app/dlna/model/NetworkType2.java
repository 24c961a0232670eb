/*
 * Names the kinds of network connection: Wi-Fi, 4G, 3G, 2G, unknown, or none.
 */
package app.dlna.model;

public enum NetworkType2 {
    
    NETWORK_WIFI,
    
    NETWORK_4G,
    
    NETWORK_3G,
    
    NETWORK_2G,
    
    NETWORK_UNKNOWN,
    
    NETWORK_NO
}
