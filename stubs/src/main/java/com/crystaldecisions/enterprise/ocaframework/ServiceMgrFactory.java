package com.crystaldecisions.enterprise.ocaframework;

import org.omg.CORBA.ORB;

import com.torvevia.stubs.LoopbackOrb;

/**
 * Stand-in for the platform's service manager factory. The real service manager signs in to the
 * platform's servers, which is not rebuilt here: this one only hands out the process's ORB.
 */
public class ServiceMgrFactory
{
    private static final ServiceMgrFactory _serviceMgr = new ServiceMgrFactory();

    private ORB _orb = null;

    public static ServiceMgrFactory getServiceMgr()
    {
        return _serviceMgr;
    }

    /**
     * @return the process's one ORB, made on first use
     */
    public synchronized ORB getORB()
    {
        if (_orb == null)
        {
            _orb = LoopbackOrb.init();
        }
        return _orb;
    }
}
