/*
 * String names for game reward and return actions. Each challenge name differs from its common
 * counterpart only by a _c suffix, as in Getback_c versus Getback. The double go-home names add a
 * trailing 1.
 */
package org.cocos2dx.common;

public class ConfigHelper {
    public static final String GAME_GET_GOLD = "GetGold";
    public static final String GAME_CHALLENGE_GO_HOME = "Getback_c";
    public static final String GAME_CHALLENGE_DOUBLE_GO_HOME = "Getback_c1";
    public static final String GAME_CHALLENGE_REWARDED_DOUBLE = "GetDoubleGold_c";
    public static final String GAME_REWARDED_WRONG_QUESTION = "Getlose";
    public static final String GAME_COMMON_GO_HOME = "Getback";
    public static final String GAME_COMMON_DOUBLE_GO_HOME = "Getback1";
    public static final String GAME_COMMON_REWARDED_DOUBLE = "GetDoubleGold";
}
