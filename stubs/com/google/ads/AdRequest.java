/* Plain stand-in for AdMob's AdRequest (an ad service, not rebuilt). */
package com.google.ads;

public class AdRequest {
}
