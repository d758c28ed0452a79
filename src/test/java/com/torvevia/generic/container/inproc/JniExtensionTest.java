/*
 * Checks the two-argument factory call, which initialises the default container on the extension's
 * ORB without owning it. The container starts beside the running ORB loop and serves live entry
 * points. Destroying the container then stops the loop and destroys that ORB.
 */
package com.torvevia.generic.container.inproc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdmin;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactory;
import com.torvevia.generic.container.inproc.internal.OrbLoopThread;

public class JniExtensionTest
{
    @Test
    public void nativeContainerRunsBesideTheExtension() throws Exception
    {
        IInprocContainer container = InprocContainerFactory.createContainer(TestSupport.descriptor(), true);
        ORB extensionOrb = container.getOrb();
        assertFalse(container.isOrbOwner());
        OrbLoopThread loop = TestSupport.startedLoop(extensionOrb);
        container.start(false);
        // After start the entry points are references of the work entity factory and container
        // admin interfaces.
        assertTrue(container.getWorkEntityFactory() instanceof IWorkEntityFactory);
        assertTrue(container.getGenericContainerAdmin() instanceof IGenericContainerAdmin);

        InprocContainerFactory.destroyContainer(container);
        loop.join(10000);
        assertFalse(loop.isAlive());
        TestSupport.assertDestroyed(extensionOrb);
        assertNull(container.getOrb());
    }
}
