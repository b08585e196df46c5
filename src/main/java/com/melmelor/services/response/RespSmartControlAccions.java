/*
 * Carries a list of ModelSmartControlAction entries held in the field actionhistory. getAccions
 * and setAccions read and replace that list directly, with no copying, and it is null until set.
 */
package com.melmelor.services.response;

import com.melmelor.models.ModelSmartControlAction;

import java.util.ArrayList;

public class RespSmartControlAccions extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<ModelSmartControlAction>		actionhistory;
	
    //
    // Constructors
    //

    public RespSmartControlAccions()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<ModelSmartControlAction> getAccions(){
    	return (this.actionhistory);
    }

	public void setAccions(ArrayList<ModelSmartControlAction> actionhistory) 
	{
		this.actionhistory = actionhistory;
	}
}
