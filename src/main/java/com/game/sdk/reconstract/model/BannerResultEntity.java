package com.game.sdk.reconstract.model;

/**
 * banner_h is the portrait picture, banner_w the landscape one.
 */
public class BannerResultEntity {
    public boolean hasBanner;
    public String banner_h;
    public String banner_w;
    public String link_url;
}
