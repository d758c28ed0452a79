package com.torvevia.stubs;

import java.util.Properties;

import org.omg.CORBA.ORB;

/**
 * Stand-in helper: makes the ORBs of the stubs, each naming this machine's loopback host in its
 * IORs so that no run reaches any other address.
 */
public class LoopbackOrb
{
    public static ORB init()
    {
        Properties props = new Properties();
        props.setProperty("com.sun.CORBA.ORBServerHost", "localhost");
        // A socket factory of its own: this ORB's default one is shared by all the ORBs of the
        // process and fails for every other ORB once the ORB that last used it is destroyed.
        props.setProperty("com.sun.CORBA.transport.ORBSocketFactoryClass",
            "com.sun.corba.se.impl.transport.DefaultSocketFactoryImpl");
        return ORB.init(new String[0], props);
    }
}
