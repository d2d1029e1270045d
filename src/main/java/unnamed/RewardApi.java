package unnamed;

import com.telravik.tool.network.NetworkManager;
import com.telravik.tool.network.response.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励接口。
 */
public class RewardApi {

    /**
     * Claims a video task's reward: the server adds the task's coins to the user's balance and
     * answers {award, coin}.
     */
    public static void requestVideoReward(int taskId, int sceneId, int actionId, IResponse<JSONObject> response) {
        try {
            JSONObject body = new JSONObject().put("taskId", taskId).put("sceneId", sceneId).put("actionId", actionId);
            NetworkManager.post("/api/reward/video", body, response);
        } catch (JSONException e) {
            response.onFailure("json", e.getMessage());
        }
    }
}
