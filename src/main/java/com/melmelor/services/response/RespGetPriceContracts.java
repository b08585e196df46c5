/*
 * Carries a list of ModelPriceContract entries with a plain getter and setter. getContractInfo
 * returns the stored list itself rather than a copy, and it is null until set.
 */
package com.melmelor.services.response;

import com.melmelor.models.ModelPriceContract;

import java.util.ArrayList;

public class RespGetPriceContracts extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<ModelPriceContract>		contractInfo;
	
    //
    // Constructors
    //

    public RespGetPriceContracts()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<ModelPriceContract> getContractInfo(){
    	return (this.contractInfo);
    }

    public void setContractInfo(ArrayList<ModelPriceContract> contractInfo)
    {
	   	this.contractInfo = contractInfo;
    }
    
}
