package com.torvevia.stubs.container;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import com.torvevia.corba.generic.container.GenericContainer.IContainerExtensionFactoryHelper;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminPOA;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryPOA;
import com.torvevia.stubs.LoopbackOrb;

/**
 * Stand-in for the native in-process container, Java half: the C half (libinproc_container_jni)
 * hands each JniFacade call on to these methods. The real container hosts the work entities that
 * its descriptor file describes; this one only serves its two entry points on an ORB of its own.
 * A failure is thrown here and turned into a status code by the C half.
 */
public class NativeContainer
{
    private static volatile ORB _orb = null;

    private static POA _poa = null;

    private static boolean _stopped = false;

    private static String _workEntityFactoryRef = null;

    private static String _containerAdminRef = null;

    /**
     * @param isOrbOwner "true" or "false": whether the service owns its ORB; this container always
     * runs an ORB of its own
     * @param descriptorFile read but not interpreted
     * @param extensionFactoryIor the extension factory's IOR, or empty for no extension
     */
    public static void init(String isOrbOwner, String descriptorFile, String extensionFactoryIor) throws Exception
    {
        Files.readAllBytes(Paths.get(descriptorFile));
        ORB orb = LoopbackOrb.init();
        try
        {
            if (!extensionFactoryIor.isEmpty())
            {
                // The real container activates its work entities through this factory.
                IContainerExtensionFactoryHelper.narrow(orb.string_to_object(extensionFactoryIor));
            }
            _poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
            _workEntityFactoryRef = orb.object_to_string(_poa.servant_to_reference(new IWorkEntityFactoryPOA() {}));
            _containerAdminRef = orb.object_to_string(_poa.servant_to_reference(new IGenericContainerAdminPOA() {}));
        }
        catch (Exception e)
        {
            orb.destroy();
            throw e;
        }
        _stopped = false;
        _orb = orb;
    }

    /** In blocking mode, returns once the container is stopped. */
    public static void start(boolean blockingMode) throws Exception
    {
        ORB orb = initialised();
        _poa.the_POAManager().activate();
        if (blockingMode)
        {
            orb.run();
        }
    }

    /** Stopping a stopped container does nothing. */
    public static synchronized void stop()
    {
        ORB orb = initialised();
        if (!_stopped)
        {
            _stopped = true;
            orb.shutdown(true);
        }
    }

    public static void destroy()
    {
        initialised().destroy();
        _orb = null;
    }

    public static String getWorkEntityFactoryRef()
    {
        initialised();
        return _workEntityFactoryRef;
    }

    public static String getGenericContainerAdminRef()
    {
        initialised();
        return _containerAdminRef;
    }

    private static ORB initialised()
    {
        ORB orb = _orb;
        if (orb == null)
        {
            throw new IllegalStateException("the container is not initialised");
        }
        return orb;
    }
}
