package com.torvevia.generic.container.inproc.internal;

import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminHelper;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryHelper;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryOperations;
import com.torvevia.generic.container.inproc.IInprocContainer;
import com.torvevia.generic.container.inproc.InprocContainerException;
import com.torvevia.generic.container.inproc.InprocContainerSpec;
import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;

import java.util.HashMap;

/**
 * Inproc container implementation delegating to a protocol specific facade.
 *
 */
public class InprocContainerImpl implements IInprocContainer
{
    /** Protocol specific call wrapper to the container */
    private IContainerFacade _containerFacade = null;
    
    /**
     * true if container owns an orb, false otherwise
     */
    private boolean _isOrbOwner = true;
    
    /**
     * Orb associated to container
     */
    private ORB _orb = null;
    
    /**
     * Configuration properties to be used with container.
     */
    private HashMap _cfgProperties = null;
    
    /**
     * Container specification item
     */
    private InprocContainerSpec _containerSpec = null;
    
    /**
     * Container's WorkEntityFactory interface reference 
     */
    private IWorkEntityFactoryOperations _workEntityFactory = null;
    
    /**
     * Container's GenericContainerAdmin interface reference 
     */
    private IGenericContainerAdminOperations _genContainerAdmin = null;
        
    /**
     * Property name used as orb_thread_pool_size
     */
    public static final String ORB_POOL_SIZE_PROP = "orb_thread_pool_size";
    
    /**
     * Property used as default value for orb_thread_pool_size
     */
    public static final String DEFAULT_ORB_THREAD_POOL_SIZE = "10";
    
    /**
     * Repo proxy instance, loaded before the container facade is created.
     */
    private static Object _repoProxyHandler = null;

    
    /**
     * Create a new Inproc container (JNI, IIOP ecc).
     *  @param spec specification item
     */
    public InprocContainerImpl(InprocContainerSpec spec)
    {
    	// The facade is fixed here from the protocol, but init, start and stop reread the protocol
    	// from the spec on every call.
    	createContainerFacade(spec);
    }

    /**
     * Create a new Inproc container facade (JNI, IIOP ecc).
     *  
     *  @param spec specification to collect protocol and ior path
     */
    private void createContainerFacade(InprocContainerSpec spec)
    {
        // Assign InprocContainerSpec to local member variable
		_containerSpec = spec;
		
	    try
	    {
	        // Loaded by reflection before the facade is created, so it comes before JniFacade
	        // loads its native library; the result goes into a static field that each construction
	        // overwrites.
	        _repoProxyHandler = Class.forName(
	            "com.torvevia.repoproxy.jni.RepoProxyForJNI").getMethod("getInstance").invoke(null);
	    }
	    catch (Throwable t)
	    {
	        // A failure is only printed; construction carries on without the repo proxy.
	        t.printStackTrace();
	    }		
		
		
		// Any other protocol value matches no case and leaves _containerFacade null.
		switch( _containerSpec.getProtocol() )
		{
			// JNI
			case IInprocContainer.JNI_PROTOCOL:
				_containerFacade = new JniFacade();
				break;

			// IIOP	
			case IInprocContainer.IIOP_PROTOCOL:
				_containerFacade = new IIOPFacade(_containerSpec);
				break;				
		}    	
    }
    

    /**
     * Destroy the container.
     *
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer
     */

    public void destroy() throws InprocContainerException
	{
		JniInvocationStatus status = new JniInvocationStatus();
		try 
		{
			// References are dropped before the native destroy, even if it then fails, so the
			// getters resolve them again through the facade.
			_workEntityFactory = null;
			_genContainerAdmin = null;	 
			_containerFacade.destroyContainer(status);
			
		    if (status.code() != 0) {
		        // Turned into an exception so the single catch wraps it with the status code.
		        throw new Exception(status.message());
		    }
		    
			//Destroy the ORB
			if (_isOrbOwner)
			{
				// Only an owned ORB is destroyed; a shared ORB, such as the extension's, is left
				// to its owner.
				_orb.destroy();								
			}

			// After success the container has no ORB and reports not owning one, so the getters
			// cannot resolve references until init runs again.
			_orb = null;
			_isOrbOwner = false; 
		} 
		catch (Throwable t) 
		{
            // Any Throwable, including the status failure above, becomes one
            // InprocContainerException with the facade status code as the major code.
            throw new InprocContainerException(
                    "destroyContainer failed : " + t.toString(),
                    status.code(),0);
		} 
	}


	/**
     * Set the references to the container admin and work factory
     * for accessing the container.
     *
     * @param workEntityFactory the reference to the work factory
     * @param genericContainerAdmin the reference to the container admin
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer
     */
    public void setContainerEntryPoint(
            IWorkEntityFactoryOperations workEntityFactory,
            IGenericContainerAdminOperations genericContainerAdmin)
            
		throws InprocContainerException
	{
        // store the IWorkEntityFactory and GenericContainerAdmin references     
    	_workEntityFactory = workEntityFactory;
    	// References set here are returned by the getters without asking the facade; passing null
    	// makes the getters resolve through the facade again.
    	_genContainerAdmin = genericContainerAdmin;    
	}

    /**
     * Return a reference to container's GenericContainerAdmin.
     *
     * @return a reference to container's GenericContainerAdmin.
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer
     */
    public synchronized IGenericContainerAdminOperations getGenericContainerAdmin()
    	throws InprocContainerException
    {
        // check if not already done
        if (_genContainerAdmin != null)
        {
            // Cached after the first successful resolution; synchronized keeps two callers from
            // resolving at the same time.
            return _genContainerAdmin;
        }

        JniInvocationStatus status = new JniInvocationStatus();
        try 
        {
            // The facade returns a stringified IOR that is turned into an object with the
            // container's ORB, so init must have set _orb first.
            String ior = _containerFacade.getGenericContainerAdminRef(status);
            if (status.code() != 0) {
                throw new Exception(status.message());
            } 
            
            com.crystaldecisions.thirdparty.org.omg.CORBA.Object o = _orb.string_to_object (ior);
            if( o == null )
            {
            	// A null object is reported as a failure and nothing is cached, so the next call
            	// tries again.
            	throw new Exception("IGenericContainerAdmin reference is null");
            }
            
            // Only a successfully narrowed reference is cached.
            _genContainerAdmin = IGenericContainerAdminHelper.narrow(o);
            return _genContainerAdmin;
        } 
        catch (Throwable t) 
        {
            // The major code stays 0 when the failure came from the ORB or the narrow rather than
            // from the facade.
            throw new InprocContainerException(
            		"getGenericContainerAdmin failed : " + t.toString(),
                    status.code(),0);
        } 
    }


    /**
     * Return an proxy to container's WorkEntityFactory.
     *
     * @return an proxy to container's WorkEntityFactory.
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer
     */    
    public synchronized IWorkEntityFactoryOperations getWorkEntityFactory()
    	throws InprocContainerException
    {
        // check if not already done
        if (_workEntityFactory != null)
        {
            return _workEntityFactory;
        }
        
        // Same resolution and caching steps as getGenericContainerAdmin.
        JniInvocationStatus status = new JniInvocationStatus();
        try 
        {
            String ior = _containerFacade.getWorkEntityFactoryRef(status);
            
            
            if (status.code() != 0) {
                throw new Exception(status.message());
            } 

            com.crystaldecisions.thirdparty.org.omg.CORBA.Object o = _orb.string_to_object (ior);
            if( o == null )
            {
            	throw new Exception("IWorkEntityFactory reference is null");
            }
            
            _workEntityFactory = IWorkEntityFactoryHelper.narrow(o);
            return _workEntityFactory;
        } 
        catch (Throwable t) 
        {
            throw new InprocContainerException(
            		"getWorkEntityFactory failed : " + t.toString(),
                    status.code(),0);
        } 
    }

    /**
     * Initialise the container
     * @param descriptorFilePath file containing the descriptions of the work entities
     * @param extensionFactoryIor IOR of ContainerExtensionFacotory. If this parameter is set to null,
     * then we will not use extension activation
     * @param orb ORB to be used by the container 
     * @param isOrbOwner set to true to have the container own the ORB, set to false to perform an operation
     * IOR resolution without the container owning the ORB
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer 
     */    
    public void init(String descriptorFilePath, String extensionFactoryIor, ORB orb, boolean isOrbOwner) throws InprocContainerException
	{
		// ORB and ownership are recorded before the protocol check, so with IIOP this is the only
		// effect of init.
		_orb = orb;
		_isOrbOwner = isOrbOwner; 

		if( _containerSpec.getProtocol() == IInprocContainer.IIOP_PROTOCOL)
		{
			// JNI initialization not needed in IIOP protocol
			return;
		}

		JniInvocationStatus status = new JniInvocationStatus();
		try 
		{
			JniConfigurationInfo ci = new JniConfigurationInfo();
            
            // Ownership is passed to the native side as the string "true" or "false".
            ci.isOrbOwner = (isOrbOwner ? "true" : "false");
			ci.descriptorFile = descriptorFilePath;
			// A null IOR is sent as an empty string, which means no extension is used.
			ci.extensionFactoryIOR = (extensionFactoryIor == null ? "" : extensionFactoryIor);
	    
		    _containerFacade.initContainer(ci, status);
			
		    if (status.code() != 0) {
		        throw new Exception(status.message());
		    } 
		} 
		catch (Throwable t) 
		{
            throw new InprocContainerException(
                    "initContainer failed : " + t.toString(),
                    status.code(),0);
		} 
	}
    
    /**
     * Initialise the container on the service manager's orb.
     * @param descriptorFilePath file containing the descriptions of the work entities
     * @param extensionFactoryIor IOR of ContainerExtensionFacotory, or null for no extension
     * @param args an array that contains the arguments for the ORB
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer 
     */      
    public void init(String descriptorFilePath, String extensionFactoryIor, String args[]) throws InprocContainerException
    {
        // initializes the ORB
        try
        {
            // The ORB comes from the service manager and is shared, so the container does not own
            // it and destroy() leaves it to the service manager.
            init(descriptorFilePath, extensionFactoryIor, initORB(args), false);
        }
        catch (Throwable t)
        {
            // Both codes are 0 here, and the text of any inner InprocContainerException is nested
            // in this message.
            throw new InprocContainerException("initContainer failed : " + t.toString(), 0, 0);
        }
    }
    
    /**
     * Initialise the container. 
     * @param descriptorFilePath file containing the descriptions of the work entities
     * @param orb ORB to be used by the container 
     * @param isOrbOwner set to true to have the container own the ORB, set to false to perform an operation
     * IOR resolution without the container owning the ORB
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer 
     */    
    public void init(String descriptorFilePath, ORB orb, boolean isOrbOwner) throws InprocContainerException
    {
        // No extension; the null IOR is sent to the container as an empty string.
        init(descriptorFilePath, null, orb, isOrbOwner);
    }
    
    /**
     * Initialise the container. Sets no extension and uses the service manager's orb
     * @param descriptorFilePath file containing the descriptions of the work entities
     * @param args an array that contains the arguments for the ORB
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer 
     */    
    
    public void init(String descriptorFilePath, String args[]) throws InprocContainerException
    {
        // Chains to the overload that takes the service manager's ORB without owning it.
        init(descriptorFilePath, null, args);
    }
    

    /**
     * Starts the container
     * @param blockingMode If true the call will only return when the Orb is shutted down
     *                     If false the call will return immediatly
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer 
     */  
	public void start(boolean blockingMode) throws InprocContainerException
	{
		// With IIOP, start does nothing and returns at once, even in blocking mode.
		if( _containerSpec.getProtocol() == IInprocContainer.IIOP_PROTOCOL)
		{
			// JNI start not needed in IIOP protocol
			return;
		}

        JniInvocationStatus status = new JniInvocationStatus();
        try 
        {
        	// As the interface documents, in blocking mode this returns only once the ORB is shut
        	// down.
        	_containerFacade.startContainer(blockingMode,status);
        	
		    if( status.code() != 0 ) 
		    	throw new Exception(status.message());
        	
		    return;                     
        } 
        catch (Throwable t) 
        {
            throw new InprocContainerException(
                    "startContainer failed : " + t.toString(), 
                    status.code(),0);
        } 
	}

    /**
     * Stops the container
     * @exception InprocContainerException Thrown when an error occurs.
     * @see com.torvevia.generic.container.inproc.IInprocContainer 
     */  
    public void stop() throws InprocContainerException
    {
		// With IIOP, stop does nothing.
		if( _containerSpec.getProtocol() == IInprocContainer.IIOP_PROTOCOL)
		{
			// JNI stop not needed in IIOP protocol
			return;
		}

        JniInvocationStatus status = new JniInvocationStatus();
        try 
        {
        	_containerFacade.stopContainer(status);
        	
		    if( status.code() != 0 ) 
		    	throw new Exception(status.message());

		    return;

        } 
        catch (Throwable t) 
        {
            throw new InprocContainerException(
                    "stopContainer failed : " + t.toString(),
                    status.code(),0);
        } 
    }

    /**
     * Return a reference to the ORB associated to the container
     * @return ORB used by this container
     */
    public ORB getOrb()
    {
        return _orb;
    }
    
    /**
     * @return true if the container is the owner of the ORB, false otherwise
     */
    public boolean isOrbOwner()
    {
        return _isOrbOwner;
    }
	
    /**
     * Get the ORB of the service manager
     * @return the service manager's ORB
     * @throws Exception If we are unable to get the ORB
     */
    private ORB initORB(String[] args)
        throws Exception
    {
		// The ORB always comes from the service manager, whatever args contains.
		return ServiceMgrFactory.getServiceMgr().getORB();
	}
    
    /**
     * @return The container's specification (ie protocol and ior_path if any)
     */
    public InprocContainerSpec getContainerSpec()
    {
    	// The same spec object given at construction, so changes made to it affect later init,
    	// start and stop.
    	return _containerSpec;
    }    
}
