package com.applovin.mediation;

/**
 * Stand-in for an AppLovin MAX ad: every ad is filled by the stand-in's own network at a flat
 * 1 USD per thousand impressions.
 */
public class MaxAd
{
    private final String adUnitId;
    private final String placement;

    /**
     * In AppLovin MaxAd is an interface the SDK fills in, with no public constructor.
     */
    public MaxAd(String adUnitId, String placement)
    {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public double getRevenue()
    {
        return 0.001;
    }

    public String getNetworkName()
    {
        return "AppLovin";
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public String getPlacement()
    {
        return placement;
    }
}
