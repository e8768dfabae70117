/*
 * Stand-in for XBanner's banner entity (com.stx.xhb.xbanner), which is not served under this package:
 * one banner item, whose image source the banner's loader reads.
 */
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
