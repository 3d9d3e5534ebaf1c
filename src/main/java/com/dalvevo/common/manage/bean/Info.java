/*
 * Wraps a config reply: a code, a message, and a Gson JSON tree whose top-level members are
 * per-section configs. getData decodes a section on demand.
 */
package com.dalvevo.common.manage.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 配置回复: code 为 "e1000" 时 data 中按模块名存放各模块配置
 */
public class Info {

    private final String code;
    private final String message;
    private final JsonObject data;

    public Info(String code, String message, JsonObject data) {
        // A null code becomes "", so getCode never returns null.
        this.code = code == null ? "" : code;
        this.message = message;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * @return 模块不存在或解析失败时返回 null
     */
    public <T> T getData(String section, Class<T> clazz) {
        try {
            // Each call decodes the named member with a new Gson instance. Absent data, an absent
            // section or a type mismatch all give null.
            return data == null || !data.has(section) ? null : new Gson().fromJson(data.get(section), clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
