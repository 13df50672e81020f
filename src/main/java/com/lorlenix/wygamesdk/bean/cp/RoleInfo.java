/*
 * Mutable set of six string fields the game fills through setters; nothing here checks or converts
 * a value, so the level is also kept as text.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * The game's role, as reported to the server.
 */
public class RoleInfo {
    private String gameServerId;
    private String gameServerName;
    private String roleLev;
    private String roleName;
    private String uid;
    private String roleId;

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order; an unset field prints as null, as in
        // roleLev=null.
        return "RoleInfo{gameServerId=" + gameServerId + ", gameServerName=" + gameServerName + ", roleLev=" + roleLev
                + ", roleName=" + roleName + ", uid=" + uid + ", roleId=" + roleId + "}";
    }
}
