/*
 * Gives the tests a descriptor path that exists but is empty, a wait that returns the ORB loop
 * thread once its root POA manager is active, and a destroyed-ORB check based on whether the ORB
 * still answers.
 */
package com.torvevia.generic.container.inproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAHelper;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManager;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAManagerPackage.State;
import com.torvevia.generic.container.inproc.internal.OrbLoopThread;

/** Checks shared by the tests. */
class TestSupport
{
    /** @return a new, empty work entity descriptor file */
    static String descriptor() throws Exception
    {
        File file = File.createTempFile("descriptor", ".xml");
        // The file stays until the JVM exits, so a container can read it at any time during the
        // run.
        file.deleteOnExit();
        return file.getPath();
    }

    /**
     * Waits until the extension's ORB loop has activated its POA manager.
     * @return the running loop thread
     */
    static OrbLoopThread startedLoop(ORB orb) throws Exception
    {
        POAManager manager = POAHelper.narrow(orb.resolve_initial_references("RootPOA")).the_POAManager();
        // Polls up to 200 times at 50 ms, about ten seconds, before the assertion below fails.
        for (int i = 0; i < 200 && manager.get_state() != State.ACTIVE; i++)
        {
            Thread.sleep(50);
        }
        assertEquals(State.ACTIVE, manager.get_state());
        // Returns the first OrbLoopThread among all live threads and requires it to be a daemon,
        // so it cannot keep the JVM alive.
        for (Thread t : Thread.getAllStackTraces().keySet())
        {
            if (t instanceof OrbLoopThread)
            {
                assertTrue(t.isDaemon());
                return (OrbLoopThread) t;
            }
        }
        throw new AssertionError("no ORB loop thread");
    }

    /** Fails unless the ORB is destroyed. */
    static void assertDestroyed(ORB orb) throws Exception
    {
        try
        {
            // Any runtime exception from this lookup is taken as a destroyed ORB.
            orb.resolve_initial_references("RootPOA");
        }
        catch (RuntimeException destroyed)
        {
            return;
        }
        fail("the ORB still works");
    }
}
