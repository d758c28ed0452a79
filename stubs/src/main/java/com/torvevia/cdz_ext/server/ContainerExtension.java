package com.torvevia.cdz_ext.server;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.torvevia.corba.generic.container.GenericContainer.IContainerExtensionFactoryPOA;
import com.torvevia.stubs.LoopbackOrb;

/**
 * Stand-in for the platform's local container extension: its own ORB and root POA, and one
 * extension factory object activated on that POA.
 */
public class ContainerExtension
{
    private ORB _orb = null;

    private POA _poa = null;

    private byte[] _factoryId = null;

    public ContainerExtension() throws Exception
    {
        _orb = LoopbackOrb.init();
        _poa = POAHelper.narrow(_orb.resolve_initial_references("RootPOA"));
        _factoryId = _poa.activate_object(new IContainerExtensionFactoryPOA() {});
    }

    public ORB getORB()
    {
        return _orb;
    }

    public POA getPOA()
    {
        return _poa;
    }

    /**
     * @return the reference of the extension factory object
     */
    public org.omg.CORBA.Object getExtensionFactory() throws Exception
    {
        return _poa.id_to_reference(_factoryId);
    }

    /**
     * Deactivates the extension factory object.
     */
    public void deactivateContainer() throws Exception
    {
        _poa.deactivate_object(_factoryId);
    }
}
