package com.game.sdk.reconstract.model;

public class VersionCheckResultEntity {
    public boolean hasNewVersion;
    public boolean forceUpdate;
    public String downloadUrl;
}
