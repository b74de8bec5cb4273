/*
 * AdMob stand-in (no ad service here): told when the user has earned a rewarded ad's reward.
 */
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    /**
     * The SDK passes a RewardItem here.
     */
    void onUserEarnedReward(Object rewardItem);
}
