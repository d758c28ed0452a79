package com.torvevia.repoproxy.jni;

/**
 * Stand-in for the platform's repository proxy for JNI containers: the library only loads its one
 * instance before the container facade is made.
 */
public class RepoProxyForJNI
{
    private static final RepoProxyForJNI _instance = new RepoProxyForJNI();

    public static RepoProxyForJNI getInstance()
    {
        return _instance;
    }
}
