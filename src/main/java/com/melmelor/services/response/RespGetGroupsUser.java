/*
 * Splits the received RespGroup entries by their state value into an active list and a history
 * list, each converted to GGroup with a fresh list per call.
 */
package com.melmelor.services.response;

import com.melmelor.database.model.GGroup;

import java.util.ArrayList;

public class RespGetGroupsUser extends RespBase
{
	//
    // Private Attributes
    //
    
	private ArrayList<RespGroup>		groups;
	
    //
    // Constructors
    //

    public RespGetGroupsUser()
    {
        super();
    }

    //
    // Public Methods
    //

    public ArrayList<GGroup> getGroupsActives(){
    	ArrayList<GGroup> respGroups=new ArrayList<GGroup>();
    	
    	for(int i=0; this.groups!=null && i<this.groups.size(); i++)
        	if (groups.get(i).state==0 || groups.get(i).state==2)
        		respGroups.add(this.groups.get(i).toGGroup());
    	
    	return (respGroups);
    }
    
    public ArrayList<GGroup> getGroupsHistory(){
    	ArrayList<GGroup> respGroups=new ArrayList<GGroup>();
    	
    	for(int i=0; this.groups!=null && i<this.groups.size(); i++)
        	if (groups.get(i).state==1)
        		respGroups.add(this.groups.get(i).toGGroup());
    	
    	return (respGroups);
    }
}
