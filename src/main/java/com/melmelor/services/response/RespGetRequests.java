/*
 * Holds ModelRequest entries in a field named groups. The entries can be read whole, or filtered
 * by their active value into new lists.
 */
package com.melmelor.services.response;

import com.melmelor.models.ModelRequest;

import java.util.ArrayList;

public class RespGetRequests extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<ModelRequest>		groups;
	
    //
    // Constructors
    //

    public RespGetRequests()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<ModelRequest> getRequests(){
    	// Returns the stored list itself, possibly null. The filtered getters below instead always
    	// return a new list, which is empty when groups is null.
    	return (this.groups);
    }
    
    public ArrayList<ModelRequest> getRequestsActives(){
    	ArrayList<ModelRequest> respRequests=new ArrayList<ModelRequest>();
    	
    	for(int i=0; this.groups!=null&& i<this.groups.size(); i++)
    		if (groups.get(i).getActive()==0)
    			respRequests.add(this.groups.get(i));
    	
    	return (respRequests);
    }
    
    public ArrayList<ModelRequest> getRequestsPending(){
    	ArrayList<ModelRequest> respRequests=new ArrayList<ModelRequest>();
    	
    	for(int i=0; this.groups!=null&& i<this.groups.size(); i++)
    		if (groups.get(i).getActive()==2)
    			respRequests.add(this.groups.get(i));
    	
    	return (respRequests);
    }
}
