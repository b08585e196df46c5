/*
 * Holds one group as received, with boxed fields so that absent values stay null, and converts it
 * into a GGroup. toGGroup copies only the non-null fields and multiplies init and end by 1000. It
 * also turns the integer flags into booleans through ServiceUtils.intToBoolean and expands the
 * daysRepeat index list into seven weekday flags. RespGetGroups and RespGetGroupsUser call it for
 * each received entry.
 */
package com.melmelor.services.response;

import com.melmelor.database.model.GGroup;
import com.melmelor.services.ServiceUtils;

import java.util.ArrayList;

public class RespGroup 
{
	//
    // Public Attributes
    //
    
	public Integer				group_id;
	public String				name;
	public Integer				positionType;
	/**
	 * Copied into the GGroup's action range by toGGroup.
	 */
	public Integer				radio;
	public Double				lat;
	public Double				lon;
	public Integer				notifications;
	public Long					init;
	public Long					end;
	public Integer				adminVisible;
	public Integer				userNotConnectivity;
	public Integer				userNotRange;
	public Integer				adminNotHelpMe;
	public Integer				adminNotRange;
	public Integer				adminNotConnectivity;
	/**
	 * Weekday indexes run from 0 for Monday to 6 for Sunday, as decoded in toGGroup. A repeated
	 * index simply sets the same day again.
	 */
	public ArrayList<Integer>	daysRepeat;
    public String               idAdmin;
    /**
     * RespGetGroupsUser also reads this field: state 0 and 2 are filed as active and state 1 as
     * history.
     */
    public Integer              state;
    public Integer              pendingLinks;
	
	
    //
    // Methods
    //

    public GGroup toGGroup(){
    	// A new GGroup is made on each call. Properties whose source field is null keep GGroup's
    	// own defaults, because their setters are skipped.
    	GGroup group = new GGroup();
    	
    	if(this.group_id!=null)
    		group.setIdGGroup(this.group_id);
    	if(this.name!=null)
    		group.setName(this.name);
    	if(this.positionType!=null)
    		group.setPositionType(this.positionType);
    	if(this.radio!=null)
    		group.setActionRange(this.radio);
    	if(this.lat!=null)
    		group.setLatitudePosition(this.lat);
    	if(this.lon!=null)
    		group.setLongitudePosition(this.lon);
    	if(this.notifications!=null)
            group.setNotifications(notifications);

        // init and end are multiplied by 1000 as Long values, so 1500 becomes 1500000 before
        // reaching the timestamp setters.
        if(this.init!=null)
    		group.setTimestampIni(this.init*1000);
    	if(this.end!=null)
    		group.setTimestampEnd(this.end*1000);
    	if(this.adminVisible!=null)
    		group.setAdminVisible(ServiceUtils.intToBoolean(this.adminVisible));
    	if(this.userNotConnectivity!=null)
    		group.setUserNotConnectivity(ServiceUtils.intToBoolean(this.userNotConnectivity));
    	if(this.userNotRange!=null)
    		group.setUserNotRange(ServiceUtils.intToBoolean(this.userNotRange));
    	if(this.adminNotHelpMe!=null)
    		group.setAdminNotHelpMe(ServiceUtils.intToBoolean(this.adminNotHelpMe));
    	if(this.adminNotRange!=null)
    		group.setAdminNotRange(ServiceUtils.intToBoolean(this.adminNotRange));
    	if(this.adminNotConnectivity!=null)
    		group.setAdminNotConnectivity(ServiceUtils.intToBoolean(this.adminNotConnectivity));
    	
    	//Initialize
    	group.setRepeatMonday(false);
    	group.setRepeatTuesday(false);
    	group.setRepeatWednesday(false);
    	group.setRepeatThursday(false);
    	group.setRepeatFriday(false);
    	group.setRepeatSaturday(false);
    	group.setRepeatSunday(false);
    	// All seven days were reset to false first, so only the days listed in daysRepeat end up
    	// true, and a null list means no repeat days at all.
    	if(this.daysRepeat!=null)
			for(int i=0;i<this.daysRepeat.size(); i++)
			{
				// Each entry sets one day, so [0, 4] marks Monday and Friday. Values outside 0 to
				// 6 are ignored, and a null entry throws when it is unboxed for the comparison.
				if(this.daysRepeat.get(i) == 0)
					group.setRepeatMonday(true);
				else if(this.daysRepeat.get(i) == 1)
					group.setRepeatTuesday(true);
				else if(this.daysRepeat.get(i) == 2)
					group.setRepeatWednesday(true);
				else if(this.daysRepeat.get(i) == 3)
					group.setRepeatThursday(true);
				else if(this.daysRepeat.get(i) == 4)
					group.setRepeatFriday(true);
				else if(this.daysRepeat.get(i) == 5)
					group.setRepeatSaturday(true);
				else if(this.daysRepeat.get(i) == 6)
					group.setRepeatSunday(true);
			}
        if(this.idAdmin!=null)
            group.setIdAdmin(this.idAdmin);
        if(this.state!=null)
            group.setState(this.state);
        if(this.pendingLinks!=null)
            group.setPendingLinks(this.pendingLinks);

    	return (group);
    }
}
