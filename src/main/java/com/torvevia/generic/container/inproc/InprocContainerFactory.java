package com.torvevia.generic.container.inproc;

import com.torvevia.cdz_ext.server.ContainerExtension;
import com.torvevia.generic.container.inproc.internal.InprocContainerImpl;
import com.torvevia.generic.container.inproc.internal.OrbLoopThread;

/**
 * This class creates singleton IN PROCESS container instances
 *
 */
public class InprocContainerFactory
{
    /** Instanciated container */
    private static IInprocContainer _singleton = null;
    
    /** A thread running the Orb loop **/
    private static OrbLoopThread _orbLoopThread = null;
    
    /** The local instance of the extension **/
    private static ContainerExtension _containerExtension = null;

    /**
     * Creates a container with the default specification
     */
    public static IInprocContainer createContainer()
    {
        // Goes through the synchronized overload, so once a container exists this returns it
        // unchanged.
        return createContainer(new InprocContainerSpec());
    }

    /**
     * Creates a container with the default specification
     * 
     * @param descriptorFilePath file containing the descriptions of 
     * the work entities
     * @param useExtension true to run the container through a local extension
     */
    public static IInprocContainer createContainer(String descriptorFilePath, boolean useExtension) throws Exception
    {
        // The default spec means the JNI protocol and no IOR path.
        return createContainer(new InprocContainerSpec(), descriptorFilePath, useExtension);
    }

    /**
     * Creates a container with a protocol defined by an InprocContainerInfo
     * 
     * @param spec the InprocContainerSpec instance specifying the protocol
     */
    public static synchronized IInprocContainer createContainer(InprocContainerSpec spec)
    {
    	// Create only one instance
    	if (_singleton == null) {
    		// The spec is honoured only on the first call; until the container is destroyed, later
    		// calls ignore it and return the existing container.
    		_singleton = new InprocContainerImpl(spec);
    	}
        return _singleton;
    }

    /**
     * Creates a container, depending on the protocol defined by an 
     * InprocContainerInfo. When an extension is used, a local container
     * extension is created, its ORB loop is started and the container is
     * initialised with the IOR of the extension factory.
     * 
     * @param spec the InprocContainerSpec instance specifying the protocol.
     * @param descriptorFilePath file containing the descriptions of 
     * the work entities
     * @param useExtension true to run the container through a local extension
     */
    public static synchronized IInprocContainer createContainer(
    		InprocContainerSpec spec, 
    		String descriptorFilePath,
    		boolean useExtension
    		) throws Exception
    {
        // Without an extension the container is only constructed, not initialised; the caller must
        // call init.
        if (!useExtension)
        {
            // No extension requested
            return createContainer(spec);
        }
        
        // Create only one instance
    	if (_singleton != null) {
    		// An existing container is returned as is, even one created without an extension; no
    		// second extension or ORB loop is started.
    		return _singleton;
    	}
        
        _containerExtension = new ContainerExtension();
        
        // Run the extension ORB in a background daemon thread
        _orbLoopThread = new OrbLoopThread(_containerExtension);
        // As a daemon, this thread does not keep the JVM alive once the other threads end.
        _orbLoopThread.setDaemon(true);
        _orbLoopThread.start();
        
        IInprocContainer container = new InprocContainerImpl(spec);
        
        // The IOR comes from the extension's own ORB, which the container shares without owning
        // it, so destroy() leaves that ORB for stopLoop() to shut down.
        String iorExtension = _containerExtension.getORB().object_to_string(_containerExtension.getExtensionFactory());
        
        // Kept as the singleton only once init has succeeded.
        container.init(descriptorFilePath, iorExtension, _containerExtension.getORB(), false);
        _singleton = container;
        
        return _singleton;
        
    }

    /**
     * Return the singleton inproc container's instance
     * 
     * @return return the singleton inproc container instance
     */
    public static synchronized IInprocContainer getInprocContainerSingleton()
    {
        return _singleton;
    }        
    
    
    /**
     * Destroy a container instance.
     * First stop the container, then stop the ORB loop and finally
     * destroy the container.
     *  
     * @param container IInprocContainer instance to be destryed
     */
    public static synchronized void destroyContainer(IInprocContainer container) throws Exception 
    {
        // The container stops before the extension ORB is shut down, and destroy runs last;
        // stopLoop may instead schedule a forced JVM exit. The next create makes a new container.
        container.stop();
        if (_orbLoopThread != null)
        {
            _orbLoopThread.stopLoop();
        }
        container.destroy();
        _singleton = null;
        _orbLoopThread = null;
    }     
    
    
    /**
     * Forces the JVM to exit once the timeout has elapsed.
     * @param timeout delay in milliseconds before exiting
     */
    public static void forceExit(long timeout)
    {
    	// Only the first call starts an exit thread; later calls do nothing, whatever timeout they
    	// pass.
    	if (_exitThread != null)
    	{
    		return;
    	}
    	
    	_exitThread = new ExitThread(timeout);
    	_exitThread.start();
    }
    
    /**
     * Thread used to force the exit of the JVM in extension case.
     */
    static class ExitThread extends Thread 
    {
    	private long _timeout = 0;
    	public ExitThread(long timeout)
    	{
    		_timeout = timeout;
    	}
    	
		public void run()
		{
			// A timeout of zero or less exits at once.
			if ( _timeout <= 0 ) System.exit(0);
			
			long iStart = System.currentTimeMillis();
			while (true) 
			{
			    synchronized (this) {
			        try
			        {
			            // The loop checks once per second and ignores interrupts, so with a
			            // timeout of 10000 the exit comes between about 10 and 11 seconds.
			            this.wait(1000);
			        }
			        catch(InterruptedException e){}
			    }
			    
			    if (System.currentTimeMillis() - iStart > _timeout)
			    {
			        System.exit(0);
			    }
			}
		}
    };
    private static ExitThread _exitThread = null;
    
    
}
