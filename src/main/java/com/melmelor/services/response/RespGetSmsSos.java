/*
 * Carries a list of SmsSos records with a plain getter and setter. getSmslist returns the stored
 * list itself, and it is null until set.
 */
package com.melmelor.services.response;

import com.melmelor.database.model.SmsSos;

import java.util.ArrayList;

public class RespGetSmsSos extends RespBase
{
	//
	// Private Attributes
	//

	private ArrayList<SmsSos> smslist;

	//
	// Constructors
	//

	public RespGetSmsSos()
	{
		super();
	}

	//
	// Public Methods
	//

	public ArrayList<SmsSos> getSmslist()
	{
		return smslist;
	}

    public void setSmslist(ArrayList<SmsSos> smslist)
    {
        this.smslist = smslist;
    }
}
