/*
 * Carries a list of ModelLocation entries through a plain getter and setter. The getter returns
 * the stored list itself, so changes made by callers affect this response, and the list is null
 * until set.
 */
package com.melmelor.services.response;

import com.melmelor.models.ModelLocation;

import java.util.ArrayList;

public class RespGetLocations extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<ModelLocation>		locationsArray;
	
    //
    // Constructors
    //

    public RespGetLocations()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<ModelLocation> getLocationsArray(){
    	return (this.locationsArray);
    }

	public void setLocationsArray(ArrayList<ModelLocation> locationsArray) 
	{
		this.locationsArray = locationsArray;
	}

}
