/*
 * Receives groups as RespGroup entries and hands them out converted to GGroup through
 * RespGroup.toGGroup.
 */
package com.melmelor.services.response;

import com.melmelor.database.model.GGroup;

import java.util.ArrayList;

public class RespGetGroups extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<RespGroup>		groups;
	
    //
    // Constructors
    //

    public RespGetGroups()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<GGroup> getGroups(){
    	// A new list is built on each call, in the original order. A null groups field yields an
    	// empty list.
    	ArrayList<GGroup> respGroups=new ArrayList<GGroup>();
    	
    	for(int i=0; this.groups!=null && i<this.groups.size(); i++)
    		respGroups.add(this.groups.get(i).toGGroup());
    	
    	return (respGroups);
    }
}
