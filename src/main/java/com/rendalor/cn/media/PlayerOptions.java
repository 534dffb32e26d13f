package com.rendalor.cn.media;

/** What a video view asks of its player: the player type (2 is ExoPlayer) and the render view type. */
public class PlayerOptions {
    private int playerType;
    private int renderViewType;

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setRenderViewType(int renderViewType) {
        this.renderViewType = renderViewType;
    }
}
