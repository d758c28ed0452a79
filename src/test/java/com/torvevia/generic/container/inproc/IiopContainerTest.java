/*
 * Tests the container made for the IIOP protocol. The factory keeps one container per process, and
 * this container takes its ORB and both entry points from the caller and, when it owns the ORB,
 * destroys it on destroy.
 */
package com.torvevia.generic.container.inproc;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdminOperations;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactoryOperations;
import com.torvevia.stubs.LoopbackOrb;

public class IiopContainerTest
{
    private static IInprocContainer iiopContainer()
    {
        InprocContainerSpec spec = new InprocContainerSpec();
        spec.setProtocol(IInprocContainer.IIOP_PROTOCOL);
        return InprocContainerFactory.createContainer(spec);
    }

    @Test
    public void oneContainerAProcess()
    {
        IInprocContainer container = iiopContainer();
        // Once a container exists, neither a plain call nor a default spec makes a new one.
        assertSame(container, InprocContainerFactory.createContainer());
        assertSame(container, InprocContainerFactory.createContainer(new InprocContainerSpec()));
        assertSame(container, InprocContainerFactory.getInprocContainerSingleton());
    }

    @Test
    public void iiopContainerTakesItsEntryPointsFromTheCaller() throws Exception
    {
        IInprocContainer container = iiopContainer();
        ORB orb = LoopbackOrb.init();
        // With true as the third argument the container reports owning the caller's ORB, which is
        // why destroy below ends that ORB.
        container.init("descriptor.xml", orb, true);
        assertSame(orb, container.getOrb());
        assertTrue(container.isOrbOwner());
        container.start(false);
        container.stop();
        // Init and start alone set no entry point, so the getter throws until
        // setContainerEntryPoint is called.
        try
        {
            container.getWorkEntityFactory();
            fail("no entry point was set");
        }
        catch (InprocContainerException expected)
        {
        }

        IWorkEntityFactoryOperations factory = new IWorkEntityFactoryOperations() {};
        IGenericContainerAdminOperations admin = new IGenericContainerAdminOperations() {};
        // Empty operation implementations are enough, since the getters hand back the very objects
        // given.
        container.setContainerEntryPoint(factory, admin);
        assertSame(factory, container.getWorkEntityFactory());
        assertSame(admin, container.getGenericContainerAdmin());

        container.destroy();
        assertNull(container.getOrb());
        TestSupport.assertDestroyed(orb);
    }
}
