package com.torvevia.generic.container.inproc;

import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryOperations;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;

/**
 * 
 * The <em>IInprocContainer</em> interface defines the set of operations available
 * to administer the inproc container.
 * 
 */
public interface IInprocContainer
{
    /**
     * Protocol identifier to be plugged between service and container. 
     */
    public final static int JNI_PROTOCOL = 1;
    
    
    /**
     * Protocol identifier to be plugged between service and container. 
     */
    public final static int IIOP_PROTOCOL = 2;

    /**
     * Initialise the container.
     * @param descriptorFilePath file containing the descriptions of the work entities
     * @param extensionFactoryIor hexadecimal string representation of the IOR 
     * of ContainerExtensionFacotory. If this parameter is set to null, then we will not use 
     * extension activation
     * @param args an array that contains the arguments for the ORB
     * @exception InprocContainerException Thrown when an error occurs.
     */
    public void init(String descriptorFilePath, String extensionFactoryIor, String[] args)
            throws InprocContainerException;
    
    /**
     * Initialise the container.
     * @param descriptorFilePath file containing the descriptions of the work entities
     * @param extensionFactoryIor hexadecimal string representation of the IOR 
     * of ContainerExtensionFacotory. If this parameter is set to null, then we will not use 
     * extension activation
     * @param orb ORB to be used by the container
     * @param isOrbOwner set to true to have the container own the ORB, set to false 
     * to perform an operationIOR resolution without the container owning the ORB
     * @exception InprocContainerException Thrown when an error occurs.
     */
    public void init(String descriptorFilePath, String extensionFactoryIor, ORB orb, boolean isOrbOwner)
            throws InprocContainerException;
    
    /**
     * Initialise the container.
     * @param descriptorFilePath file containing the descriptions of the work entities
     * @param orb ORB to be used by the container
     * @param isOrbOwner set to true to have the container own the ORB, set to false 
     * to perform an operationIOR resolution without the container owning the ORB
     * @exception InprocContainerException Thrown when an error occurs.
     */
    public void init(String descriptorFilePath, ORB orb, boolean isOrbOwner)
            throws InprocContainerException;

    /**
     * Initialise the container.
     * @param descriptorFilePath file containing the descriptions of the work entities
     * @param args an array that contains the arguments for the ORB
     * @exception InprocContainerException Thrown when an error occurs.
     */
    public void init(String descriptorFilePath, String[] args)
            throws InprocContainerException;

    /**
     * Set the container entry points.
     * @param workEntityFactory interface to create the work entities
     * @param genericContainerAdmin interface to control the container activity
     * @exception InprocContainerException Thrown when an error occurs.
     */
    public void setContainerEntryPoint(
            IWorkEntityFactoryOperations workEntityFactory,
            IGenericContainerAdminOperations genericContainerAdmin)
            throws InprocContainerException;

    
    /**
     * Starts the container implementation.
     * @param blockingMode Determines if the operation should block until the ORB
     * is shutted down.
     * @exception InprocContainerException Thrown when an error occurs.
     */    
    public void start(boolean blockingMode) 
			throws InprocContainerException;    

    /**
     * Stops the container implementation.
     * @exception InprocContainerException Thrown when an error occurs.
     */    
    public void stop() 
			throws InprocContainerException;    

    /**
     * Destroys the container.
     * @exception InprocContainerException Thrown when an error occurs.
     */    
    public void destroy() 
			throws InprocContainerException;


    /**
     * Return an proxy to container's WorkEntityFactory.
     * @exception InprocContainerException Thrown when an error occurs.
     */    
    public IWorkEntityFactoryOperations getWorkEntityFactory() 
			throws InprocContainerException;  

    /**
     * Return a reference to container's GenericContainerAdmin.
     * @exception InprocContainerException Thrown when an error occurs.
     */    
    public IGenericContainerAdminOperations getGenericContainerAdmin() 
			throws InprocContainerException;
    
    /**
     * Returns orb used by the container.
     */
    public ORB getOrb(); 
    
    /**
     * @return true if the container is the owner of the ORB, false otherwise
     */
    public boolean isOrbOwner();
    
    
    /**
     * @return The container's specification (ie protocol and ior_path if any)
     */
    public InprocContainerSpec getContainerSpec();    

}
