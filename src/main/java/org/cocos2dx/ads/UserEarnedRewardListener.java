/*
 * Declares a single callback that receives a reward's type string and integer amount.
 */
package org.cocos2dx.ads;

public interface UserEarnedRewardListener {

    void earnedReward(String rewardType, int rewardAmount);
}
