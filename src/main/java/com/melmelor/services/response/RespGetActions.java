/*
 * Wraps a list of ModelAction entries held in the private field historical. getActions returns
 * that field as is, so the result is null until something assigns it.
 */
package com.melmelor.services.response;

import com.melmelor.models.ModelAction;

import java.util.ArrayList;

public class RespGetActions extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<ModelAction>	historical;
	
    //
    // Constructors
    //

    public RespGetActions()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<ModelAction> getActions(){
    	return (this.historical);
    }
}
