/*
 * Reports the player's role level, name, zone and guild name to the service and relays the outcome
 * to the game. setup must run before submit: it stores the handler and builds the PlayerInfo from
 * the params map, submit sends it through NoticeClient with this object as callback, and onResult
 * reads the reply. Because the instance is a shared singleton, a second setup before the reply
 * arrives replaces the handler and player info that the first reply will use.
 */
package com.huawei.gameservice.sdk.pay;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.control.GameInfoManager;
import com.huawei.gameservice.sdk.control.NoticeClient;
import com.huawei.gameservice.sdk.control.ResultCallback;
import com.huawei.gameservice.sdk.model.PlayerInfo;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏的玩家信息上报相关的API
 */
public class AddPlayerInfoApi implements ResultCallback {
    /**
     * TAG标签
     */
    private static final String TAG = AddPlayerInfoApi.class.getSimpleName();

    /**
     * 单例
     */
    private static AddPlayerInfoApi instance = null;

    /**
     * 获取AddPlayerInfoApi实例
     *
     * @return AddPlayerInfoApi实例
     */
    public static synchronized AddPlayerInfoApi getAddPlayerInfoInstance() {
        if (instance == null) {
            instance = new AddPlayerInfoApi();
        }
        return instance;
    }

    /**
     * handler
     */
    private GameEventHandler handler = null;

    /**
     * 玩家信息
     */
    private PlayerInfo playerInfo;

    @Override
    public final void onResult(int resultCode, String data) {
        // The transport code is only logged; success is decided by rtnCode inside data alone.
        LogUtil.d(TAG, "add player info resp:" + resultCode + ","
                + data);
        try {
            if (StringUtil.isNull(data)) {
                handler.onResult(new Result(2));
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            int returnCode = jsonObject.getInt("rtnCode");
            // Only rtnCode 0 caches the submitted PlayerInfo in GameInfoManager and yields
            // Result(0); any other code, empty data or unparsable JSON yields Result(2).
            if (returnCode == 0) {
                GameInfoManager.getInstance().setPlayerInfo(playerInfo);
                handler.onResult(new Result(0));
            } else {
                handler.onResult(new Result(2));
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parse the addPlayerInfo response exception", e);
            handler.onResult(new Result(2));
        }
    }

    /**
     * 设置参数
     *
     * @param params   参数
     * @param callback 回调函数
     */
    public final void setup(HashMap<String, String> params, GameEventHandler callback) {
        handler = callback;
        playerInfo = new PlayerInfo();
        // Missing keys pass null to the setters.
        playerInfo.setRoleLevel_(params.get("gameRank"));
        playerInfo.setRoleName_(params.get("gameRole"));
        playerInfo.setZone_(params.get("gameArea"));
        playerInfo.setSociatyName_(params.get("gameSociaty"));
    }

    /**
     * 提交
     */
    public final void submit() {
        NoticeClient.getInstance().addPlayerInfo(playerInfo, this);
    }
}
