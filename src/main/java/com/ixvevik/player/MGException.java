package com.ixvevik.player;

/**
 * Exceptions the player raises for arguments it rejects (Dolby and audio-mix indexes).
 */
public class MGException {

    private MGException() {
    }

    /**
     * Extends IllegalArgumentException, so code catching that type catches this too.
     */
    public static class MGIllegalArgumentException extends IllegalArgumentException {
        public MGIllegalArgumentException(String message) {
            super(message);
        }
    }
}
