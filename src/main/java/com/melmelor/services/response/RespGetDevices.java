/*
 * Carries a list of ModelDevice entries through a plain getter and setter. getDevices returns the
 * stored list itself, which is null until set.
 */
package com.melmelor.services.response;

import com.melmelor.models.ModelDevice;

import java.util.ArrayList;

public class RespGetDevices extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<ModelDevice>		devices;
	
    //
    // Constructors
    //

    public RespGetDevices()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<ModelDevice> getDevices(){
    	return (this.devices);
    }

	public void setDevices(ArrayList<ModelDevice> devices) 
	{
		this.devices = devices;
	}

}
