/*
 * Sends the video reward request for the dialog and closes the page when the server replies.
 * requestReward is a no-op once the context or view is gone, and both callbacks check this again,
 * because the reply can arrive after detachment.
 */
package com.renrilin.stepward.module.dialog.videoReward;

import android.content.Context;

import com.telravik.tool.network.response.IResponse;

import org.json.JSONObject;

import unnamed.BasePresenter;
import unnamed.RewardApi;

public class VideoRewardPresenter extends BasePresenter<VideoRewardView> {

    public VideoRewardPresenter(Context context, VideoRewardView rewardPageView) {
        super(context, rewardPageView);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    private boolean isDetached() {
        // Treats a missing context or view as detached, meaning no request is made and no callback
        // touches the view.
        return context == null || view == null;
    }

    /**
     * Passes the three ids through to RewardApi.requestVideoReward unchanged.
     */
    public void requestReward(int taskId, int sceneId, int actionId) {
        if (isDetached()) {
            return;
        }

        RewardApi.requestVideoReward(
                taskId,
                sceneId, actionId,
                new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        if (isDetached()) {
                            return;
                        }

                        // Success and failure both just close the page; the response body and
                        // error details are not used.
                        view.finishPage();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isDetached()) {
                            return;
                        }
                        view.finishPage();
                    }
                });
    }
}
