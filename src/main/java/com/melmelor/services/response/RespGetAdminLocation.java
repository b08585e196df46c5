/*
 * Holds an admin's location as flat fields and builds a ModelLocation from them on request.
 */
package com.melmelor.services.response;

import com.melmelor.models.ModelLocation;

public class RespGetAdminLocation extends RespBase
{
	//
    // Private Attributes
    //
    
	private String							email;
	/**
	 * Boxed types let a missing value stay null instead of reading as zero.
	 */
	private Integer							regId;
	private Double							latitude;
	private Double							longitude;
	private String							name;
	private String							phone;
	
    //
    // Constructors
    //

    public RespGetAdminLocation()
    {
        super();
    }

    //
    // Public Methods
    //

    public ModelLocation getLocation(){
    	ModelLocation location = new ModelLocation();
    	
    	// Each setter runs only for a non-null field, so absent values keep whatever
    	// ModelLocation's constructor gave them. A fresh object is built on every call, so
    	// changing it never touches this response.
    	if(this.regId != null)
    		location.setId(this.regId);
    	
    	if(this.latitude != null)
    		location.setLatitude(this.latitude);
    	
    	if(this.longitude != null)
    		location.setLongitude(this.longitude);
    	
    	if(this.name != null)
    		location.setName(this.name);
    	
    	if(this.email != null)
    		location.setEmail(this.email);
    	
    	if(this.phone != null)
    		location.setPhone(this.phone);
    	
    	return location;
    }
}
