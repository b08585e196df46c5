/*
 * Holds the fields of a contract-code response as plain values, each with its own getter and
 * setter. It adds only these fields to RespBase, plus Serializable, so instances can go through
 * Java serialization.
 */
package com.melmelor.services.response;

import java.io.Serializable;

public class RespCodeContract extends RespBase implements Serializable {

	/**
	 * Fixed at 1 so that serialized forms stay compatible. Change it only when the field layout
	 * changes in an incompatible way.
	 */
	private static final long 	serialVersionUID = 1L;

	private String				id_cra;
	private String	 	 		colectivo_id;
	private String	 	 		collectiveName;
	private int					contract_type;
	private int					discount;
	/**
	 * Kept as the raw string received. No date parsing happens here, so callers must interpret its
	 * format themselves.
	 */
	private String 				expiration;
	private int		 	 		validity;
	
    public String getId_cra()
	{
		return id_cra;
	}
	
	public void setId_cra(String id_cra)
	{
		this.id_cra = id_cra;
	}	

    public String getColectivo_id()
	{
		return colectivo_id;
	}
	
	public void setColectivo_id(String colectivo_id)
	{
		this.colectivo_id = colectivo_id;
	}		
	
	public int getContract_type()
	{
		return contract_type;
	}
	
	public void setContract_type(int contract_type)
	{
		this.contract_type = contract_type;
	}

	public int getDiscount() 
	{
		return discount;
	}

	public void setDiscount(int discount) 
	{
		this.discount = discount;
	}
	
    public String getExpiration()
    {
        return expiration;
    }
    
    public void setExpiration(String expiration)
    {
	   	this.expiration = expiration;
    }	
	
	public int getValidity() 
	{
		return validity;
	}

	public void setValidity(int validity) 
	{
		this.validity = validity;
	}
	
    public String getCollectiveName()
    {
        return collectiveName;
    }
    
    public void setCollectiveName(String collectiveName)
    {
	   	this.collectiveName = collectiveName;
    }		
}
