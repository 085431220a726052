// Stand-in for the GameBox app's request service (IRequestService), which the SDK binds with action
// "com.huawei.gamebox.GAME_BUOY_SERVICE", package "com.huawei.gamebox". Tests and the start launcher
// hand it to bindService. It answers each request from its own state (its user, the stored player
// info, queued user messages, a new version, the buoy state) as callback.notifyEvent(method, json),
// which RemoteServiceCallback routes to the connector's callback for that method as onResult(0, json).
// Answers are sent synchronously, inside request(), on the caller's thread (a binder service may call
// back into its caller during the call): under Robolectric this needs no extra looper idling, and two
// task chains running at once (login + check update) cannot mix up their method-keyed callbacks.
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * In-process GameBox request service.
 */
public class GameBoxServiceStandIn extends Binder implements IRequestService {
    private String playerId;
    private String playerName;
    private JSONObject playerInfo;
    private String newVersion;
    private boolean buoyShown;
    private ICallback lastCallback;
    private final LinkedList<JSONObject> userMsgs = new LinkedList<JSONObject>();
    private final Map<String, Integer> rtnCodes = new HashMap<String, Integer>();
    private final List<RequestInfo> requests = new ArrayList<RequestInfo>();

    /**
     * @param playerId   id of the user logged in to the GameBox; null: nobody (login answers 3)
     * @param playerName display name of that user
     */
    public GameBoxServiceStandIn(String playerId, String playerName) {
        attachInterface(this, RequestServiceProxy.DESCRIPTOR);
        setPlayer(playerId, playerName);
    }

    /** Changes the GameBox user (a later login then reports isChange 1). */
    public synchronized void setPlayer(String id, String name) {
        playerId = id;
        playerName = name;
    }

    /** Queues a user message; each getUserMsg takes the oldest one. */
    public synchronized void postUserMsg(int msgType, String msg) {
        try {
            userMsgs.add(new JSONObject().put("msgType", msgType).put("msg", msg));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** JSON of the game's new version (e.g. {"isForceUpdate":1,...}); null: no update. */
    public synchronized void setNewVersion(String json) {
        newVersion = json;
    }

    /** Answers {"rtnCode":code,"retCode":code} to this method from now on; 0 restores the normal answer. */
    public synchronized void setRtnCode(String method, int code) {
        rtnCodes.put(method, code);
    }

    /** Player info stored by the last addPlayerInfo, null before. */
    public synchronized JSONObject getPlayerInfo() {
        return playerInfo;
    }

    /** Every request received, in order. */
    public synchronized List<RequestInfo> getRequests() {
        return new ArrayList<RequestInfo>(requests);
    }

    /** Sends an event the GameBox raises by itself (e.g. "finishBuoyDialog") to the last caller. */
    public void sendEvent(String method, String json) throws RemoteException {
        ICallback callback;
        synchronized (this) {
            callback = lastCallback;
        }
        if (callback != null) {
            callback.notifyEvent(method, json);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void request(RequestInfo info, ICallback callback) throws RemoteException {
        String answer;
        synchronized (this) {
            requests.add(info);
            lastCallback = callback;
            try {
                answer = answer(info).toString();
            } catch (JSONException e) {
                answer = "{\"rtnCode\":2}";
            }
        }
        callback.notifyEvent(info.getMethod(), answer);
    }

    private JSONObject answer(RequestInfo info) throws JSONException {
        String method = String.valueOf(info.getMethod());
        Integer code = rtnCodes.get(method);
        if (code != null && code != 0) {
            return new JSONObject().put("rtnCode", code).put("retCode", code);
        }
        JSONObject rtn = new JSONObject().put("rtnCode", 0);
        JSONObject ret = new JSONObject().put("retCode", 0);
        switch (method) {
            case "init":
                return TextUtils.isEmpty(info.getSign()) ? rtn.put("rtnCode", 1) : rtn;
            case "login":
                if (TextUtils.isEmpty(info.getSign())) {
                    return rtn.put("rtnCode", 1);
                }
                if (playerId == null) {
                    return rtn.put("rtnCode", 3);
                }
                rtn.put("userID", playerId);
                if (info.getNeedAuth() == 1) {
                    rtn.put("userName", playerName).put("ts", String.valueOf(System.currentTimeMillis()))
                            .put("gameAuthSign", "");
                }
                return rtn;
            case "getGameUpdateInfo":
                return newVersion == null ? rtn : rtn.put("newVersion", new JSONObject(newVersion));
            case "addPlayerInfo":
                playerInfo = new JSONObject(info.getParams());
                return rtn;
            case "getPlayerInfo":
                if (playerInfo != null) {
                    for (Iterator<String> keys = playerInfo.keys(); keys.hasNext();) {
                        String key = keys.next();
                        rtn.put(key, playerInfo.get(key));
                    }
                }
                return rtn;
            case "getPlayerLevel":
                return rtn.put("level", playerInfo == null ? "" : playerInfo.optString("roleLevel"));
            case "getUserMsg":
                return userMsgs.isEmpty() ? rtn : rtn.put("msgInfo", userMsgs.poll());
            case "getGameNotice":
                return rtn;
            case "showGameboxBuoy":
                buoyShown = true;
                return ret;
            case "queryGameboxBuoy":
                // buoyState 0 (red point) while user messages wait to be read
                return ret.put("retCode", buoyShown ? 0 : 2).put("buoyState", userMsgs.isEmpty() ? 1 : 0);
            case "getBuoyRedInfo":
                return ret.put("redPoint", userMsgs.isEmpty() ? 0 : 1);
            case "showBuoyDialog":
            case "finishBuoyDialog":
            case "getGameBuoyEntryInfo":
            case "report":
                return ret;
            default:
                return rtn.put("rtnCode", 2);
        }
    }
}
