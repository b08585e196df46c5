/*
 * Carries points of interest inside a nested Results object holding three lists. These are exposed
 * through getPoisPolice, getPoisHospital and getPoisDea, each delegating to the matching Results
 * getter.
 */
package com.melmelor.services.response;

import com.melmelor.models.ModelPoi;

import java.util.ArrayList;

public class RespPoisList extends RespBase
{
	// //////////////
	// Attributes //
	// //////////////
    
	@SuppressWarnings("unused")
    private Results 			poisResult;
	
	//////////////////
	// Constructors //
	//////////////////
    public RespPoisList()
    {
        super();
    }

	///////////////
	// Methods	 //
	///////////////
    public ArrayList<ModelPoi> getPoisPolice(){
    	// poisResult must be non-null: if it was never set, each of these getters throws
    	// NullPointerException.
    	return (this.poisResult.getPoisPolice());
    }
    	
    public ArrayList<ModelPoi> getPoisHospital(){
    	return (this.poisResult.getPoisHospital());
    }
    
    public ArrayList<ModelPoi> getPoisDea(){
    	return (this.poisResult.getPoisDea());
    }
    
    ///////////////////
   	// INNER CLASSES //
   	///////////////////
    
    public class Results
    {
    	/**
    	 * Each list is returned as is and is null if absent. comisarias backs getPoisPolice,
    	 * hospitales backs getPoisHospital, and desfibriladores backs getPoisDea.
    	 */
    	private ArrayList<ModelPoi> 		comisarias;
    	private ArrayList<ModelPoi> 		hospitales;
    	private ArrayList<ModelPoi> 		desfibriladores;
    	
    	/**
    	 * The constructor does nothing, so all three lists stay null until they are filled.
    	 */
    	public Results()
        {
    		
        }
    	
    	public ArrayList<ModelPoi> getPoisPolice(){
        	return (this.comisarias);
        }
        	
        public ArrayList<ModelPoi> getPoisHospital(){
        	return (this.hospitales);
        }
        
        public ArrayList<ModelPoi> getPoisDea(){
        	return (this.desfibriladores);
        }
    }

}
