/*
 * Tests the container from the factory's no-argument call. It is run on the service manager's ORB,
 * given a blocking start, and given a descriptor that cannot be read. Each test initialises the
 * container itself, either on the service manager's ORB or on an ORB the test makes and destroys.
 */
package com.torvevia.generic.container.inproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.crystaldecisions.enterprise.ocaframework.ServiceMgrFactory;
import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.torvevia.corba.generic.container.GenericContainer.IGenericContainerAdmin;
import com.torvevia.corba.generic.container.GenericContainer.IWorkEntityFactory;
import com.torvevia.stubs.LoopbackOrb;

public class JniContainerTest
{
    private final IInprocContainer container = InprocContainerFactory.createContainer();

    @Test
    public void containerRunsOnTheServiceManagersOrb() throws Exception
    {
        container.init(TestSupport.descriptor(), new String[0]);
        ORB orb = container.getOrb();
        // Without an ORB from the caller, init takes the service manager's ORB and leaves
        // ownership with it.
        assertSame(ServiceMgrFactory.getServiceMgr().getORB(), orb);
        assertFalse(container.isOrbOwner());
        container.start(false);

        IWorkEntityFactory factory = (IWorkEntityFactory) container.getWorkEntityFactory();
        assertFalse(factory._non_existent());
        // Repeated calls give the same reference object, not a new one each time.
        assertSame(factory, container.getWorkEntityFactory());
        IGenericContainerAdmin admin = (IGenericContainerAdmin) container.getGenericContainerAdmin();
        assertFalse(admin._non_existent());
        assertSame(admin, container.getGenericContainerAdmin());

        container.stop();
        InprocContainerFactory.destroyContainer(container);
        assertNull(container.getOrb());
        // The ORB still resolves its root POA after the container is destroyed, so the container
        // left alive an ORB it does not own.
        assertNotNull(orb.resolve_initial_references("RootPOA"));
    }

    @Test
    public void blockingStartReturnsOnStop() throws Exception
    {
        ORB orb = LoopbackOrb.init();
        // Passing false keeps the ORB with the test, so the test destroys it itself at the end.
        container.init(TestSupport.descriptor(), orb, false);
        AtomicReference<Exception> failure = new AtomicReference<>();
        Thread starter = new Thread(() -> {
            try
            {
                container.start(true);
            }
            catch (Exception e)
            {
                failure.set(e);
            }
        });
        starter.start();
        // Polls up to 200 times at 50 ms, about ten seconds, until the starter thread waits inside
        // the blocking start.
        for (int i = 0; i < 200 && starter.getState() != Thread.State.WAITING; i++)
        {
            Thread.sleep(50);
        }
        assertTrue(starter.isAlive());

        // Stop must make the blocking start return, without an exception, within ten seconds.
        container.stop();
        starter.join(10000);
        assertFalse(starter.isAlive());
        assertNull(failure.get());
        container.destroy();
        orb.destroy();
    }

    @Test
    public void unreadableDescriptorFailsInitWithTheContainersCode() throws Exception
    {
        ORB orb = LoopbackOrb.init();
        try
        {
            container.init("no/such/descriptor.xml", orb, false);
            fail("init passed without a descriptor");
        }
        catch (InprocContainerException e)
        {
            // A descriptor path that does not exist makes init fail with major code 1 and a
            // message naming that path.
            assertEquals(1, e.getMajorCode());
            assertTrue(e.getMessage(), e.getMessage().contains("no/such/descriptor.xml"));
        }
        finally
        {
            orb.destroy();
        }
    }
}
