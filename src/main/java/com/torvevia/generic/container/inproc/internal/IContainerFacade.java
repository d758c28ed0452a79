/*
 * Protocol-neutral container calls made by InprocContainerImpl; failures come back as a nonzero
 * code in the passed status, which the caller checks after every call.
 */
package com.torvevia.generic.container.inproc.internal;

public interface IContainerFacade
{
    public void initContainer(JniConfigurationInfo ci, JniInvocationStatus status);
    
    public void startContainer(boolean blockingMode, JniInvocationStatus status);
    
    public void stopContainer(JniInvocationStatus status);
    
    public void destroyContainer(JniInvocationStatus status);
    
    /**
     * The returned string is an object reference that the caller turns into a proxy with
     * ORB.string_to_object.
     */
    public String getWorkEntityFactoryRef(JniInvocationStatus status);
    
    public String getGenericContainerAdminRef(JniInvocationStatus status);    
}
