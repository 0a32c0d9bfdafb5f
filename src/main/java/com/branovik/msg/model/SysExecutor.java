/*
 * Carries one receiver's id, name and type, fixed in the constructor since there are no setters;
 * SysMessageManager.sendMsg takes a list of these.
 */
package com.branovik.msg.model;

/**
 * 消息接收人：id、名称、类型。
 */
public class SysExecutor {

    private String id;
    private String name;
    private String type;

    public SysExecutor(String id, String name, String type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
