/*
 * Response of the customer-service role lookup: a result code, the game and server names, and a
 * list of roles. Each role carries a display name and a role id, filled by field name from the
 * JSON body.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * 游戏、伺服器及角色列表
 */
public class GameServerRole {

    private String code;
    private String gameName;
    private String serverName;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getGameName() {
        return gameName;
    }

    public String getServerName() {
        return serverName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String roleid;

        public String getName() {
            return name;
        }

        public String getRoleid() {
            return roleid;
        }
    }
}
