// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that this
// app calls. No ad is fetched or drawn; loads succeed on the main looper and shows report back at once.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
