package com.game.sdk.reconstract.model;

public class AccountItemEntity {
    public String name;
    public String num;
}
