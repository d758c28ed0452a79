package com.torvevia.generic.container.inproc.internal;

/**
 * Result code and message filled in by a container facade call.
 */
public class JniInvocationStatus 
{
    /**
     * 0 means success; any other value marks a failure and is copied into InprocContainerException
     * as the major code.
     */
    private int _code = 0;

    /**
     * Starts empty, so a failure code set without a message gives an empty exception text.
     */
    private String _message = "";
	
    public JniInvocationStatus()
    {
		super();
    }
    
    
    public int code()
    {
        return _code;
    }
    
    
    public  String message()
    {
        return _message;
    }
    
    
    public void code(int code)
    {
        _code = code;
    }

    
    public void message(String message)
    {
        _message = message;
    }  
	
}
