package com.torvevia.generic.container.inproc.internal;

/**
 * Call wrapper to container through jni method. 
 *  
 * 
 */
public class JniFacade implements IContainerFacade
{

	/**
	 * Load inproc container's JNI libraries.
	 */
	static
	{
		// Runs once, when the class is first initialised, which happens when InprocContainerImpl
		// creates its first JniFacade.
		try
		{            
			System.loadLibrary("inproc_container_jni");
		}
		catch (Throwable t)
		{
			// A load failure is only reported; the class still loads, each native call then throws
			// UnsatisfiedLinkError, and InprocContainerImpl catches and wraps it.
			System.err.println("unable to load the inproc_container native library");
			t.printStackTrace();
		}
	}

	/**
	 * Perform container initialization through a JNI call.
	 * 
	 * @param ci JniConfigurationInfo instance
	 * @param status JniInvocationStatus instance
	 */
	public native void initContainer(JniConfigurationInfo ci, JniInvocationStatus status);

	/**
	 * Starts the container through a JNI call.
	 * 
	 * @param blockingMode Determines if the operation should block until the orb is shutted down
	 * @param status JniInvocationStatus instance
	 */
	public native void startContainer(boolean blockingMode, JniInvocationStatus status);
	
	/**
	 * Stops a running container through a JNI call.
	 *
	 * @param status JniInvocationStatus instance
	 */
	public native void stopContainer(JniInvocationStatus status);
	
	/**
	 * Destroys the container through a JNI call.
	 * 
	 * @param status JniInvocationStatus instance
	 */
	public native void destroyContainer(JniInvocationStatus status);

	/**
	 * Get an IWorkEntityFactory object reference through a JNI call.
	 * 
	 * @param status JniInvocationStatus instance
	 */
	public native String getWorkEntityFactoryRef(JniInvocationStatus status);

	/**
	 * Get an IGenericContainerAdmin object reference through a JNI call.
	 * 
	 * @param status JniInvocationStatus instance
	 */
	public native String getGenericContainerAdminRef(JniInvocationStatus status);
}
