package com.applovin.sdk;

import java.util.Locale;

/**
 * Stand-in for the AppLovin SDK's configuration: with no server to locate the user, the country is
 * the device's.
 */
public class AppLovinSdkConfiguration
{
    public String getCountryCode()
    {
        // Gives the device locale's country, unlike AppLovin, which sets the country code from its
        // own servers.
        return Locale.getDefault().getCountry();
    }
}
