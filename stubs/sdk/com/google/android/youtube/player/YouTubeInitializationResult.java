package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API YouTubeInitializationResult. The stand-in
 * thumbnail view never fails to initialise, so no result is ever given.
 */
public enum YouTubeInitializationResult
{
}
