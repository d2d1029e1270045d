/*
 * A static holder for the current UserInfo, which is parsed from JSON and keeps only the coin
 * count.
 */
package unnamed;

import org.json.JSONObject;

/**
 * The user's info from the start-up data (null until fetched).
 */
public class UserInfoManager {

    private static UserInfo userInfo;

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static class UserInfo {

        private final int coin;

        public UserInfo(JSONObject json) {
            // A missing or non-numeric "coin" gives 0.
            coin = json.optInt("coin");
        }

        public int getCoin() {
            return coin;
        }
    }
}
