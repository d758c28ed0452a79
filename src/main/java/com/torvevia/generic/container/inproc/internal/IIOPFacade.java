package com.torvevia.generic.container.inproc.internal;

import com.torvevia.generic.container.inproc.InprocContainerSpec;

/**
 * Call wrapper to container through an IIOP connection.
 *  
 * 
 */
public class IIOPFacade implements IContainerFacade
{
	/**
	 * Container's spec to collect info like ior_path
	 */
	private InprocContainerSpec _containerSpec = null;

	/**
	 *  Create an IIOPFacade, that is a call wrapper to an inproc container through IIOP.
	 *  
	 *  @param spec container specification
	 */
	public IIOPFacade(InprocContainerSpec spec)
	{
		// InprocContainerImpl skips init, start and stop for IIOP_PROTOCOL before reaching this
		// facade; only destroyContainer and the two reference getters are called on it.
		_containerSpec = spec;
	}
    /**
     * Perform initialization of inproc container's configuration members.
     * 
     * @param ci JniConfigurationInfo instance
     * @param status JniInvocationStatus instance
     */
	public void initContainer(JniConfigurationInfo ci, JniInvocationStatus status)
	{
		
	}
	
	/**
	 * Get an IWorkEntityFactory object reference; none is available here.  
     * 
     * @param status JniInvocationStatus instance
	 */
	public String getWorkEntityFactoryRef(JniInvocationStatus status)
	{
		// Status is left at code 0, so the caller does not treat the null result as a reported
		// failure.
		return null;
	}

	/**
	 * Get an IGenericContainerAdmin object reference; none is available here. 
     * 
     * @param status JniInvocationStatus instance
	 */
	public String getGenericContainerAdminRef(JniInvocationStatus status)
	{
		// As above, no status code is set.
		return null;
	}
    
	/**
	 * Starts the container 
     *
     * @param blockingMode true if blocking mode is set
	 * @param status JniInvocationStatus instance
	 */
	public void startContainer(boolean blockingMode,JniInvocationStatus status)
	{
		
	}

	/**
	 * Stops a running container 
     *
	 * @param status JniInvocationStatus instance
	 */
	public void stopContainer(JniInvocationStatus status)
	{
		
	}
	
	/**
	 * Destroys the container. 
     *
	 * @param status JniInvocationStatus instance
	 */
	public void destroyContainer(JniInvocationStatus status)
    {
		
	}
}
