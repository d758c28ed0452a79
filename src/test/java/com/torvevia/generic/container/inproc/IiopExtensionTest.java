/*
 * Checks that the three-argument factory call gives an IIOP container on an ORB it does not own,
 * with that ORB's loop thread running, and that destroying the container stops the loop and
 * destroys the ORB.
 */
package com.torvevia.generic.container.inproc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.generic.container.inproc.internal.OrbLoopThread;

public class IiopExtensionTest
{
    @Test
    public void extensionLoopRunsBesideTheContainerUntilDestroyed() throws Exception
    {
        InprocContainerSpec spec = new InprocContainerSpec();
        spec.setProtocol(IInprocContainer.IIOP_PROTOCOL);
        IInprocContainer container = InprocContainerFactory.createContainer(spec, "descriptor.xml", true);
        ORB extensionOrb = container.getOrb();
        assertFalse(container.isOrbOwner());
        OrbLoopThread loop = TestSupport.startedLoop(extensionOrb);

        InprocContainerFactory.destroyContainer(container);
        // Waits at most ten seconds for the loop to end.
        loop.join(10000);
        assertFalse(loop.isAlive());
        TestSupport.assertDestroyed(extensionOrb);
        assertNull(container.getOrb());
    }
}
