package com.torvevia.generic.container.inproc.internal;

import com.torvevia.cdz_ext.server.ContainerExtension;
import com.torvevia.generic.container.inproc.InprocContainerFactory;

import java.net.InetAddress;

/**
 * Thread running the ORB loop of a container extension.
 */
public class OrbLoopThread extends Thread
{
	/**
	 * Empty until run() records the address, so a stopLoop before that sees a change and forces an
	 * exit.
	 */
	private volatile String _origIp = "";
	
	private ContainerExtension _containerExtension = null;
						
	/**
     * Initializes the thread.
     */
	public OrbLoopThread(ContainerExtension containerExtension)
	{
		_containerExtension = containerExtension;
	}

	/**
	 * formats an IP byte array into a dotted string
	 * @param ip
	 * @return dotted IP string ("xxx.xxx.xxx.xxx")
	 */
	private String formatIp(byte[] ip)
	{
		String result ="";
		boolean firstTime = true;
		for (int i=0; i<ip.length;++i)
		{
			if (firstTime)
			{
				firstTime = false;
			}
			else
			{
				result +=".";
			}
			int toFormat;
			// Java bytes are signed; adding 256 maps negative values to 128..255, so byte -64
			// becomes 192.
			if (ip[i] < 0)
			{
				toFormat = 256 + ip[i];
			}
			else
			{
				toFormat = ip[i];
			}
			result += toFormat;
		}
		return result;
	}
	
	public void stopLoop()
	{
		try
		{
		    // Compare the current local IP with the one recorded at startup
			String newIp = formatIp(InetAddress.getLocalHost().getAddress());
	
			// On a changed address the ORB is not shut down here; the JVM exits after 10000 ms
			// instead.
			if (!newIp.equals(_origIp))
		    {
		    	// The local IP changed: force the JVM exit instead of shutting down the orb
		    	InprocContainerFactory.forceExit(10000);
		        return;
		    }

			if( _containerExtension.getORB() != null )
			{
				_containerExtension.deactivateContainer();
				// shutdown(true) waits for requests in progress to complete before the ORB is
				// destroyed.
				_containerExtension.getORB().shutdown(true);
				_containerExtension.getORB().destroy();
			}
		
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
	/**
     * Records the local IP, activates the POA manager and runs the ORB.
     **/
    public void run()
	{
		try 
		{		
		    _origIp = formatIp(InetAddress.getLocalHost().getAddress());
		    
			// The POA manager must be active for requests to be dispatched; run() then blocks
			// until the ORB is shut down.
			_containerExtension.getPOA().the_POAManager().activate();

			_containerExtension.getORB().run();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
	
}
