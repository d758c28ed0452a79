package com.torvevia.generic.container.inproc;

/**
 * Specification of the protocol to be set up for an Inproc container
 *
 */
public class InprocContainerSpec
{
	
    /**
     * Protocol used to access to container from client. 
     */
    private int _protocol = IInprocContainer.JNI_PROTOCOL;

	/**
	 * Path of IOR file used to perform inproc container's IIOP boststrap
	 */
	private String _iorPath = null;	

	/**
	 * Set the protcol to be used for IN PROCESS container communication
	 */
	public void setProtocol(int protocol)
	{
		// The value is stored unchecked; only JNI_PROTOCOL and IIOP_PROTOCOL select a facade in
		// InprocContainerImpl.
		_protocol = protocol;
	}
	
	/**
	 * Get the protcol to be used for IN PROCESS container communication
	 */
	public int getProtocol()
	{
		return _protocol;
	}		

	/**
	 * Set the path of IOR file used to perform inproc container's IIOP bootstrap
	 */
	public void setIorPath(String iorPath)
	{
		// Null by default; only IIOPFacade receives the spec that holds it.
		_iorPath = iorPath;
	}

	/**
	 * Get the path of IOR file used to perform inproc container's IIOP bootstrap
	 */
	public String getIorPath()
	{
		return _iorPath;
	}	
	
}
