/*
 * Loads and shows three kinds of full-screen Google Mobile Ads (interstitial, rewarded and
 * rewarded interstitial) for a Cocos2d-x game, and reports outcomes back into the game's
 * JavaScript. A lazily created singleton keeps the context given to init, which must be called
 * first or every load is dropped. handleAdsData decrypts a cached ad list, parses it with Gson and
 * starts one load per enabled entry. showAds maps a reward point string to an ad kind and shows it
 * on the UI thread. Each show attaches a callback that clears the used ad and reloads it with the
 * stored id and position, while sendRewardMsg calls back into the script on the GL thread. Each
 * kind's loaded ad, id, position and in-flight flag are shared between the load calls and the SDK
 * callbacks.
 */
package org.cocos2dx.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.knowledge.quiz.game.demo.R;

import java.util.List;

import org.cocos2dx.bean.AdsListInformationBean;
import org.cocos2dx.common.PreferenceKey;
import org.cocos2dx.http.RequestUtil;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.response.GetAdsListResponse;
import org.cocos2dx.util.AesUtil;
import org.cocos2dx.util.LogUtil;
import org.cocos2dx.util.MMKVUtil;
import org.cocos2dx.util.ToastUtils;

/**
 * Keeps, for each of the three ad kinds, the last loaded ad, the id and position used to load it,
 * and a flag that is set while a load is in flight.
 */
public class MobileAdsHelper {
    private static final String TAG = MobileAdsHelper.class.getSimpleName();
    /**
     * Created on first use by getInstance and never replaced afterwards.
     */
    private static MobileAdsHelper mInstance;
    /**
     * Set only by init; each load method logs and returns while it is still null.
     */
    private Context mContext;
    private String mInterstitialAdsId;
    private InterstitialAd mInterstitialAd;
    /**
     * Position from the last accepted interstitial load; it tags failure log uploads and is reused
     * when the ad reloads after a show.
     */
    private int mInterstitialPosition;
    /*******设置激励视频********/
    private RewardedAd mRewardedAd;
    private String mRewardedAdsId;
    private int mRewardedPosition;
    /**
     * True from the start of a rewarded load until the SDK reports success or failure; a load call
     * made meanwhile is ignored.
     */
    private boolean isLoadingRewarded;
    /**
     * 设置激励插页
     ********/
    private RewardedInterstitialAd mRewardedInterstitialAd;
    private String mRewardedInterstitialAdsId;
    /**
     * Set by the earned-reward listener in the Getlose branch of showAds and reset before each
     * rewarded interstitial show; the dismissal callback reads it to decide whether to report a
     * reward.
     */
    private boolean isHasRewarded;
    /**
     * Becomes true after any successful load of any kind; only the setter below clears it.
     */
    private boolean isHasAdsLoadSuccess;
    private int mRewardedInterstitialPosition;
    private boolean isLoadingInterstitial;
    private boolean isLoadingRewardedInterstitial;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static MobileAdsHelper getInstance() {
        if (mInstance == null) {
            synchronized (MobileAdsHelper.class) {
                if (mInstance == null) {
                    mInstance = new MobileAdsHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * The initialization callback ignores the status, and nothing waits for it, so loads may start
     * before the SDK has finished initializing.
     */
    public void init(Context context) {
        this.mContext = context;
        MobileAds.initialize(context, initializationStatus -> {

        });
    }

    /**
     * @param adsId    google ads id
     * @param position advs position
     * @Description: 加载插页广告
     */
    public void loadInterstitialAds(String adsId, int position) {
        if (mContext == null) {
            LogUtil.e(TAG, "loadInterstitialAds(): mContext is null");
            return;
        }
        // A call made while a load is in flight is dropped, and its id and position are not saved.
        if (isLoadingInterstitial) {
            return;
        }
        // Ids that are empty or lack the "ca-app-pub-" prefix are ignored without logging, which
        // leaves any ad and id already stored untouched.
        if (TextUtils.isEmpty(adsId) || !adsId.startsWith("ca-app-pub-")) {
            return;
        }
        // Saved before the request so that the failure upload and the reload after a show both use
        // this call's values.
        mInterstitialPosition = position;
        mInterstitialAdsId = adsId;
        isLoadingInterstitial = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext, adsId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.e(TAG, "loadInterstitialAds(): " + loadAdError.toString());
                        // The helper does not retry here, so the interstitial branch of showAds
                        // uses its not-ready path until a later load succeeds.
                        mInterstitialAd = null;
                        isLoadingInterstitial = false;
                        RequestUtil.upLoadLogInfos("loadInterstitialAds(): " + loadAdError.toString(), mInterstitialPosition);
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Clearing the flag lets the next load call go through, including the
                        // reload made after this ad is shown.
                        isLoadingInterstitial = false;
                        isHasAdsLoadSuccess = true;
                        mInterstitialAd = interstitialAd;
                        LogUtil.i(TAG, "loadInterstitialAds(): onAdLoaded");
                    }
                });
    }

    /**
     * @param gotGold  广告激励点
     * @param activity Activity
     */
    public void showAds(Activity activity, final String gotGold) {
        if (activity == null) {
            LogUtil.e(TAG, "showAds(): activity is null");
            return;
        }
        // Chooses and shows the ad on the activity's UI thread. Strings that match none of the
        // branches, null included, show nothing and send nothing.
        activity.runOnUiThread(() -> {
            if (TextUtils.equals(gotGold, "GetGold") ||
                    TextUtils.equals(gotGold, "GetDoubleGold") ||
                    TextUtils.equals(gotGold, "GetDoubleGold_c")) {
                // The reward is reported only from the SDK's earned-reward callback. A user who
                // closes the ad before earning it gets no RewardOver call.
                showRewardedAd(activity, rewardItem ->
                        sendRewardMsg(gotGold, true));
            } else if (TextUtils.equals(gotGold, "Getlose")) {
                // The listener only records the reward. The dismissal callback in
                // showRewardedInterstitialAd sends the message, so the game hears about it after
                // the ad closes.
                showRewardedInterstitialAd(activity, gotGold, rewardItem -> {
                    isHasRewarded = true;
                });
            } else if (TextUtils.equals(gotGold, "Getback") ||
                    TextUtils.equals(gotGold, "Getback_c") ||
                    TextUtils.equals(gotGold, "Getback1") ||
                    TextUtils.equals(gotGold, "Getback_c1")) {
                // Interstitials carry no reward, but showInterstitialAd still reports true to the
                // script on every outcome.
                showInterstitialAd(activity, gotGold);
            }
        });
    }


    /**
     * @param adsId    google ads id
     * @param position advs position
     * @Description: 加载激励视频
     */
    public void loadRewardedAd(String adsId, int position) {
        if (mContext == null) {
            LogUtil.e(TAG, "loadRewardedAd(): mContext is null");
            return;
        }
        // Uses the same guard order as the interstitial load: context, then the in-flight flag,
        // then the id check.
        if (isLoadingRewarded) {
            return;
        }
        if (TextUtils.isEmpty(adsId) || !adsId.startsWith("ca-app-pub-")) {
            return;
        }
        mRewardedAdsId = adsId;
        isLoadingRewarded = true;
        // Saved so the failure upload and the reload after a show reuse this position.
        mRewardedPosition = position;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(mContext, adsId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.e(TAG, "loadRewardedAd():" + loadAdError.toString());
                        mRewardedAd = null;
                        isLoadingRewarded = false;
                        RequestUtil.upLoadLogInfos("loadRewardedAd():" + loadAdError.toString(), mRewardedPosition);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        isLoadingRewarded = false;
                        isHasAdsLoadSuccess = true;
                        mRewardedAd = rewardedAd;
                        LogUtil.d(TAG, "loadRewardedAd():Ad was loaded.");
                    }
                });
    }

    /**
     * @param adsId    google ads id
     * @param position advs position
     * @Description: 加载激励插页视频
     */
    public void loadRewardedInterstitialAd(String adsId, int position) {
        // Same preconditions as the other two load methods, tracked with this kind's own flag and
        // fields.
        if (mContext == null) {
            LogUtil.e(TAG, "loadRewardedInterstitialAd(): mContext is null");
            return;
        }
        if (isLoadingRewardedInterstitial) {
            return;
        }
        if (TextUtils.isEmpty(adsId) || !adsId.startsWith("ca-app-pub-")) {
            return;
        }
        mRewardedInterstitialAdsId = adsId;
        mRewardedInterstitialPosition = position;
        // Set only after the id check passes, so a rejected id never leaves this kind marked as
        // loading.
        isLoadingRewardedInterstitial = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(mContext, adsId,
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogUtil.e(TAG, "loadRewardedInterstitialAd():" + loadAdError.toString());
                        mRewardedInterstitialAd = null;
                        isLoadingRewardedInterstitial = false;
                        RequestUtil.upLoadLogInfos("loadRewardedInterstitialAd():" + loadAdError.toString(), mRewardedInterstitialPosition);
                    }

                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                        LogUtil.d(TAG, "loadRewardedInterstitialAd():Ad was loaded.");
                        isLoadingRewardedInterstitial = false;
                        isHasAdsLoadSuccess = true;
                        mRewardedInterstitialAd = rewardedInterstitialAd;
                    }
                });
    }

    /**
     * @param gotGold 广告激励点
     * @Description: 发送奖励
     */
    private void sendRewardMsg(final String gotGold, boolean hasReward) {
        LogUtil.e(TAG, "sendRewardMsg()" + gotGold + " hasReward===" + hasReward);
        // The bridge call is posted to the GL thread rather than made from the UI or SDK callback
        // thread.
        Cocos2dxHelper.runOnGLThread(() -> {
            // Routes the call by reward point to one of three script objects' RewardOver, quoting
            // both arguments. For example, "Getback_c" with true evaluates
            // foo_Getchangetopic.RewardOver("true", "Getback_c"). Any other reward point evaluates
            // nothing.
            if (TextUtils.equals(gotGold, "GetGold")) {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "foo_Game.RewardOver(\"" + hasReward + "\", \"" + gotGold + "\")");
            } else if (TextUtils.equals(gotGold, "GetDoubleGold")
                    || TextUtils.equals(gotGold, "Getback")
                    || TextUtils.equals(gotGold, "Getback1")
                    || TextUtils.equals(gotGold, "Getlose")) {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "foo_Gettopic.RewardOver(\"" + hasReward + "\", \"" + gotGold + "\")");
            } else if (TextUtils.equals(gotGold, "GetDoubleGold_c")
                    || TextUtils.equals(gotGold, "Getback_c")
                    || TextUtils.equals(gotGold, "Getback_c1")) {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "foo_Getchangetopic.RewardOver(\"" + hasReward + "\", \"" + gotGold + "\")");
            }
        });
    }


    /**
     * Every outcome reports success to the script: dismissal, a failure to show, and no ad being
     * loaded. This keeps the game flow going whether or not an interstitial appears.
     */
    private void showInterstitialAd(Activity activity, final String gotGold) {
        if (mInterstitialAd != null) {
            LogUtil.i("TAG", "showInterstitialAd():show");
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                // Makes the clear-and-reload run once per shown ad, even if both the dismissal and
                // the failure callbacks fire for it.
                boolean reloaded = false;

                @Override
                public void onAdClicked() {
                    LogUtil.d(TAG, "loadInterstitialAds(): Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.d(TAG, "loadInterstitialAds(): Ad dismissed fullscreen content.");
                    if (!reloaded) {
                        reloaded = true;
                        // The used ad is cleared before reloading, so a show requested during the
                        // reload takes the not-ready path instead of reusing it. The reload uses
                        // the id and position from the most recent accepted load.
                        mInterstitialAd = null;
                        loadInterstitialAds(mInterstitialAdsId, mInterstitialPosition);
                    }
                    sendRewardMsg(gotGold, true);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtil.e(TAG, "loadInterstitialAds(): Ad failed to show fullscreen content.");
                    if (!reloaded) {
                        reloaded = true;
                        mInterstitialAd = null;
                        loadInterstitialAds(mInterstitialAdsId, mInterstitialPosition);
                    }
                    // Like dismissal and the no-ad path, so the game flow goes on.
                    sendRewardMsg(gotGold, true);
                }

                @Override
                public void onAdImpression() {
                    LogUtil.d(TAG, "loadInterstitialAds(): Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.d(TAG, "loadInterstitialAds(): Ad showed fullscreen content.");
                }
            });
            // The callback is attached before show so that the SDK can deliver every event for
            // this showing to it.
            mInterstitialAd.show(activity);
        } else {
            // Shows a loading message and still reports success, matching the dismissal path.
            ToastUtils.showLong(activity.getString(R.string.ads_loading));
            sendRewardMsg(gotGold, true);
            LogUtil.d("TAG", "showInterstitialAd():The interstitial ad wasn't ready yet.");
        }
    }


    /**
     * The full-screen callbacks here only log and reload; the reward message comes only from the
     * listener passed in by showAds.
     */
    private void showRewardedAd(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        if (mRewardedAd != null) {
            Log.i(TAG, "showRewardedAd():show");
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                boolean reloaded = false;

                @Override
                public void onAdClicked() {
                    LogUtil.d(TAG, "loadRewardedAd():Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.d(TAG, "loadRewardedAd():Ad dismissed fullscreen content.");
                    if (!reloaded) {
                        reloaded = true;
                        // Clearing the ad first makes the reload below pass the in-flight check
                        // and replace it.
                        mRewardedAd = null;
                        loadRewardedAd(mRewardedAdsId, mRewardedPosition);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogUtil.e(TAG, "loadRewardedAd():Ad failed to show fullscreen content.");
                    if (!reloaded) {
                        reloaded = true;
                        mRewardedAd = null;
                        loadRewardedAd(mRewardedAdsId, mRewardedPosition);
                    }
                }

                @Override
                public void onAdImpression() {
                    LogUtil.d(TAG, "loadRewardedAd():Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.d(TAG, "loadRewardedAd():Ad showed fullscreen content.");
                }
            });
            // The SDK calls the earned-reward listener only if the user qualifies for the reward
            // during this showing.
            mRewardedAd.show(activity, onUserEarnedRewardListener);
        } else {
            // No message is sent in this branch, so the script receives no RewardOver when no
            // rewarded ad is ready.
            ToastUtils.showLong(activity.getString(R.string.ads_loading));
            LogUtil.d("TAG", "showRewardedAd():The interstitial ad wasn't ready yet.");
        }
    }

    private void showRewardedInterstitialAd(Activity activity, final String gotGold, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        if (mRewardedInterstitialAd != null) {
            LogUtil.i(TAG, "showRewardedInterstitialAd():show");
            // Reset before the show, so a reward earned during an earlier showing does not carry
            // over to this dismissal.
            isHasRewarded = false;
            mRewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                boolean reloaded = false;

                @Override
                public void onAdClicked() {
                    LogUtil.d(TAG, "loadRewardedInterstitialAd():Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogUtil.d(TAG, "loadRewardedInterstitialAd():Ad dismissed fullscreen content.");
                    if (!reloaded) {
                        reloaded = true;
                        mRewardedInterstitialAd = null;
                        loadRewardedInterstitialAd(mRewardedInterstitialAdsId, mRewardedInterstitialPosition);
                    }
                    // The reward is reported only if the listener fired during this showing. If
                    // the ad is closed early, the game hears nothing.
                    if (isHasRewarded) {
                        sendRewardMsg(gotGold, true);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failure to show reloads the ad but sends no message to the script.
                    LogUtil.e(TAG, "loadRewardedInterstitialAd():Ad failed to show fullscreen content.");
                    if (!reloaded) {
                        reloaded = true;
                        mRewardedInterstitialAd = null;
                        loadRewardedInterstitialAd(mRewardedInterstitialAdsId, mRewardedInterstitialPosition);
                    }
                }

                @Override
                public void onAdImpression() {
                    LogUtil.d(TAG, "loadRewardedInterstitialAd():Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogUtil.d(TAG, "loadRewardedInterstitialAd():Ad showed fullscreen content.");
                }
            });
            mRewardedInterstitialAd.show(activity, onUserEarnedRewardListener);
        } else {
            // No ad is ready: a loading message is shown, the listener never runs, and the script
            // is not called.
            ToastUtils.showLong(activity.getString(R.string.ads_loading));
            LogUtil.d("TAG", "showRewardedInterstitialAd():The interstitial ad wasn't ready yet.");
        }
    }

    // 处理缓存的广告
    public void handleAdsData() {
        // The ad list is cached encrypted under ADS_BEAN; the empty default applies when nothing
        // has been stored yet.
        final String success = MMKVUtil.getString(PreferenceKey.ADS_BEAN, "");
        final String decryptStr = AesUtil.decryptContent(success);
        // If decryption gives null or an empty string, nothing is loaded.
        if (TextUtils.isEmpty(decryptStr)) {
            return;
        }
        LogUtil.i(TAG, "handleAdsData():success=" + decryptStr);
        try {
            GetAdsListResponse getAdsListResponse = new Gson().fromJson(decryptStr,
                    GetAdsListResponse.class);
            if (getAdsListResponse == null) {
                return;
            }
            List<AdsListInformationBean> information = getAdsListResponse.getInformation();
            if (information == null || information.isEmpty()) {
                return;
            }
            // Each entry with showSwitch 1 starts a load chosen by its arrange value: 9 for
            // rewarded, 10 for interstitial, 11 for rewarded interstitial. That arrange value also
            // becomes the position used for log uploads. For two enabled entries with the same
            // arrange, the second load is dropped while the first is still in flight.
            for (int i = 0; i < information.size(); i++) {
                AdsListInformationBean informationBean = information.get(i);
                int arrange = informationBean.getArrange();
                LogUtil.i(TAG, "arrange===" + arrange);
                switch (arrange) {
                    case 9:
                        if (informationBean.getShowSwitch() == 1) {
                            loadRewardedAd(informationBean.getAdvId(), arrange);
                        }
                        break;
                    case 10:
                        if (informationBean.getShowSwitch() == 1) {
                            loadInterstitialAds(informationBean.getAdvId(), arrange);
                        }
                        break;
                    case 11:
                        if (informationBean.getShowSwitch() == 1) {
                            loadRewardedInterstitialAd(informationBean.getAdvId(), arrange);
                        }
                        break;
                    // Entries with any other arrange value are skipped.
                    default:
                }
            }
        } catch (com.google.gson.JsonSyntaxException jsonSyntaxException) {
            LogUtil.e(TAG, "requestAdsList():jsonSyntaxException");
        }
    }

    /**
     * Reports whether any ad of any kind has loaded since the flag was last cleared through the
     * setter.
     */
    public boolean isHasAdsLoadSuccess() {
        return isHasAdsLoadSuccess;
    }

    public void setHasAdsLoadSuccess(boolean hasAdsLoadSuccess) {
        isHasAdsLoadSuccess = hasAdsLoadSuccess;
    }
}
