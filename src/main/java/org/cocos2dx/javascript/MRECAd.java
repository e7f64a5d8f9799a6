package org.cocos2dx.javascript;

/**
 * The MREC ad unit: NativeAndJsUtil keeps a field of this type, but no MREC ad is created.
 */
public class MRECAd
{
}
