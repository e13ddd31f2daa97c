/*
 * Holds the server's player session as strings. Only player_id, player_token and is_reg can be
 * read back. The other fields have setters alone in this class.
 */
package com.ky.com.usdk.model;

/**
 * The logged-in player as the USDK server knows it. info holds the current session, null when
 * nobody is logged in.
 */
public class MemInfo {
    /**
     * One static session for the whole process. Replacing it swaps the whole session at once
     * instead of editing fields one by one.
     */
    public static MemInfo info = null;
    private String player_id;
    private String player_token;
    private String agent;
    private String is_reg;
    private String mem_id;
    private String accessToken;
    private String channel_id;

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_token() {
        return player_token;
    }

    public void setPlayer_token(String player_token) {
        this.player_token = player_token;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getIs_reg() {
        return is_reg;
    }

    public void setIs_reg(String is_reg) {
        this.is_reg = is_reg;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
