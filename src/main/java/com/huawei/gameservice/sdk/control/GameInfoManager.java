package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.PlayerInfo;

/**
 * Holds the player info the GameBox accepted last; pay reads role, rank and area from it.
 */
public final class GameInfoManager {
    /**
     * Created on first use; synchronized so two threads never build two instances.
     */
    private static GameInfoManager instance;

    private PlayerInfo playerInfo;

    public static synchronized GameInfoManager getInstance() {
        if (instance == null) {
            instance = new GameInfoManager();
        }
        return instance;
    }

    /**
     * Replaces the held info; null clears it until the next set.
     */
    public void setPlayerInfo(PlayerInfo info) {
        playerInfo = info;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }
}
