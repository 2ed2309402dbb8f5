/** Stand-in for MoPub's ad error codes; the stand-in's ads never fail. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
