package com.google.ads;

/**
 * Stand-in for the old AdMob SDK Ad: what an AdListener is told about.
 */
public interface Ad
{
}
