/*
 * The callback for HttpRequest.requestAdsList. It gets the parsed list on ship 200, the code on
 * token errors, and the error on transport failure.
 */
package org.cocos2dx.http;

import org.cocos2dx.response.GetAdsListResponse;

public interface AdsListResponse {
    void onSuccess(GetAdsListResponse adsListResponse);

    void onTokenFailure(int ship);

    void onFailed(Throwable throwable);
}
