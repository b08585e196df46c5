/*
 * Integer ids for app features and screens, grouped by area (profile, services, OTC, Flexicard,
 * PRESS and others). The values fall in the 15000–15133 range and are not sequential in
 * declaration order. For example, ViewOTCHistory (15084) is declared after ViewPRESS (15094).
 * Because nothing in the class enforces uniqueness, a maintainer adding an id must check for
 * clashes with the existing values by hand. The fields are a mix of "final static" and "static
 * final", which compile to the same thing.
 */
package com.garnenix.membersapp;

public class FeaturesConstants {

	public final static int ViewIntro = 15001;
	
	//Profile
	public final static int ViewProfile = 15002;
	public final static int ViewPlanBenefits = 15003;
	public static final int RemoveCaregiver = 15004;
	public static final int ViewHealth = 15005;
	public final static int ViewPreventiveCareMeasures = 15006;
	public static final int ViewMyStars = 15007;
	public static final int ViewCAMPs = 15008;
	public static final int ViewRewards = 15009;
	public static final int ViewMessages = 15010;
	public static final int ViewCalendar = 15011;
	public static final int VIewDirectory = 15012;
	public static final int ViewMembersUnderMyCare = 15013;

	//Services
	public static final int ViewServices = 15014;
	public final static int ViewFAQ = 15015;
	public static final int ViewMyExpenses = 15016;
	public static final int ViewCaregiverGuides = 15017;


	//OTC
	public static final int ViewOTC = 15018;

	public static final int ViewReferrals = 15058;

	public static final int ViewExpensesMOOP = 15072;
	public static final int ViewExpensesOTC = 15073;
	public static final int ViewExpensesMiCompra = 15074;
	public static final int ViewExpensesInHome = 15075;
	public static final int ViewEOBHistory = 15082;

	public static final int ViewOTCQR = 15092;
	public static final int ViewPRESS = 15094;

	public static final int ViewOTCHistory = 15084;

	//Flexicard
	public static final int FlexicardTransactions = 15111;
	public static final int ViewFlexicardMerchants = 15109;
	public static final int ViewMyBenefits = 15114;

	public static final int ViewMyFlexiCardRequests = 15118;

	public static final int ViewOTCDownloadCatalog = 15120;

	public static final int ViewRequestFlexiCard = 15116;
	public static final int ViewOTCCatalog = 15122;
	public static final int ViewHomeRepairs = 15124;
			
	//OTC FAQ
	public static final int ViewOTCFAQ = 15086;
	
	//OTC ScanCode
	public static final int ViewScanCodeActivity= 15080;

	public static final int ViewHomeRepairsServiceHistory = 15126;
	public static final int ViewRoadAssistance = 15128;
	public static final int ViewRoadAssistanceServiceHistory = 15130;

	public static final int ViewRequestRoadAssistance = 15133;

	public static final int ViewMyEligibility = 15090;

	//PRESS
	public static final int ViewPRESSLearningTips = 15099;
	public static final int ViewPRESSResults = 15101;

	//ATuMesa Online
	public static final int ViewATuMesa = 15097;


	public static final int ViewHospitalizations = 15088;

	//Virtual Visit
	public static final int ViewVirtualVisit = 15103;

	// View ePaper
	public static final int ViewEPaper = 15105;

	/**
	 * At 15000, this is the lowest value in the class and sits just below ViewIntro.
	 */
	public static final int DisplayStars = 15000;
}
