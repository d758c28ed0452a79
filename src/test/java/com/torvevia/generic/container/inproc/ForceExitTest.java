/*
 * Checks that forceExit ends a JVM with status 0 and no sooner than its delay. The test runs this
 * class's main in a child JVM, which prints its clock and calls forceExit, then compares that time
 * with the parent's clock once the child has ended.
 */
package com.torvevia.generic.container.inproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ForceExitTest
{
    /**
     * Milliseconds, and the lower bound for the measured gap.
     */
    private static final long DELAY = 1500;

    /** The child JVM: prints the time, then asks for the exit. */
    public static void main(String[] args)
    {
        System.out.println(System.currentTimeMillis());
        InprocContainerFactory.forceExit(DELAY);
    }

    @Test
    public void childJvmExitsOnceTheDelayHasPassed() throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process child = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), ForceExitTest.class.getName())
            .redirectErrorStream(true).start();
        // The first output line is the child's timestamp.
        long called = Long.parseLong(new BufferedReader(new InputStreamReader(child.getInputStream())).readLine());
        assertTrue(child.waitFor(30, TimeUnit.SECONDS));
        long exited = System.currentTimeMillis();
        assertEquals(0, child.exitValue());
        assertTrue("exited " + (exited - called) + " ms after the call", exited - called >= DELAY);
    }
}
