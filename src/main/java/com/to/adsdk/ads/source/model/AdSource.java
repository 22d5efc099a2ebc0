package com.to.adsdk.ads.source.model;

/**
 * Where an ad slot's material comes from, as an AdConfig carries it to the platform loader.
 * Nothing in this app sets one: AdConfig.getAdSource() stays null.
 */
public class AdSource {
}
