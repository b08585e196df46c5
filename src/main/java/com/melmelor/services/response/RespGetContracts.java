/*
 * Holds the contract list and, when read, multiplies each contract's start and end values by 1000
 * on the stored Contract objects.
 */
package com.melmelor.services.response;

import com.melmelor.database.model.Contract;

import java.util.ArrayList;

public class RespGetContracts extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<Contract>		contracts;
	
    //
    // Constructors
    //

    public RespGetContracts()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<Contract> getContracts(){
    	// A null list is replaced by an empty one, and that empty list is kept, so callers never
    	// get null.
    	if(this.contracts==null)this.contracts=new ArrayList<Contract>();
    	
    	for(int i=0; i<this.contracts.size(); i++)
    	{
    		Contract contract = this.contracts.get(i);
    		// Null dates are left as they are. Other dates are multiplied in place, so 1500
    		// becomes 1500000.
    		if(contract.getDateIni()!=null)
    			contract.setDateIni(contract.getDateIni()*1000);
    		if(contract.getDateEnd()!=null)
    			contract.setDateEnd(contract.getDateEnd()*1000);
    	}
    	
    	return (this.contracts);
    }

	public void setContracts(ArrayList<Contract> contracts) 
	{
		this.contracts = contracts;
	}

}
