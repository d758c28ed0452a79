package com.torvevia.generic.container.inproc.internal;

/**
 * Plain fields passed to the native init; isOrbOwner holds the string "true" or "false", not a
 * boolean.
 */
public class JniConfigurationInfo
{
    /**
     * "true" if the container owns the orb, "false" otherwise
     */
    public String isOrbOwner = "true";        
    /**
     * Path of the work entity descriptor file
     */
    public String descriptorFile = "";
    /** 
     * IOR of the container extension factory, empty if no extension is used
     **/
    public String extensionFactoryIOR = ""; 
}
