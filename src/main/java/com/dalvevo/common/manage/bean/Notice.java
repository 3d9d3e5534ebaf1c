/*
 * Holds the notice page address and its width and height from the notice section. The sizes are
 * 0.0 when absent.
 */
package com.dalvevo.common.manage.bean;

/**
 * 公告配置 (notice)
 */
public class Notice {

    private String gameUrl;
    private double width;
    private double height;

    public String getGameUrl() {
        return gameUrl;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
