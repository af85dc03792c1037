/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no registry
 * here serves: why a player could not be made.
 */
package com.google.android.youtube.player;

/**
 * Only four values, and no isUserRecoverableError or getErrorDialog, which the library's enum has.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    SERVICE_MISSING,
    INVALID_APPLICATION_SIGNATURE
}
