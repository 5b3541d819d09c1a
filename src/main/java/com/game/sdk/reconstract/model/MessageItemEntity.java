package com.game.sdk.reconstract.model;

public class MessageItemEntity {
    public String id;
    public String title;
    public String content;
    public String time;
}
