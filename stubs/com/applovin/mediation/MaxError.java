package com.applovin.mediation;

/** Stand-in for an AppLovin MAX error. */
public interface MaxError
{
}
