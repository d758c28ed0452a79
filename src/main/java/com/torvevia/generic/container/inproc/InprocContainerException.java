package com.torvevia.generic.container.inproc;

/**
 * The <em>InprocContainerException</em> class represents the exception
 * that is thrown by container interface methods.
 * 
 */
public class InprocContainerException extends Exception 
{
    /**
     * Intern error code. 
     **/
    private int _majorCode = 0;
    
    /**
     * Intern error code. 
     **/
    private int _minorCode = 0;

    /**
     * Create a new instance of this class.
     * @param message the exception message.
     * @param majorCode the main error code, containing most significant generic info
     * @param minorCode the sub error code, containing inproc container's implentator code
     */
    public InprocContainerException(String message, int majorCode, int minorCode)
    {
        super(message);
        // Callers in this package pass the facade status code as the major code and 0 as the minor
        // code; the init overload that builds the ORB passes 0 for both.
        _majorCode = majorCode;
        _minorCode = minorCode;
    }
    
    /**
     * Get the major code. 
     * @return The intern major code
     */
    public int getMajorCode()
    {
        return _majorCode;
    }   
    
    /**
     * Get the minor code. 
     * @return The intern minor code
     */
    public int getMinorCode()
    {
        return _minorCode;
    }
    
    
}
