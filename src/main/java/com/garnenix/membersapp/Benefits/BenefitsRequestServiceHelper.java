/*
 * Static values shared across the benefit request screens: the history list, the selected
 * transaction and the road-assistance flag that the history and detail activities read.
 */
package com.garnenix.membersapp.Benefits;

import com.garnenix.membersapp.model.services.ProductBenefitTransaction;

import java.util.List;

public class BenefitsRequestServiceHelper {

    public static String responseTitle = null;
    public static String responseDescription = null;
    public static Boolean isRoadAssistanceHelper;
    public static List<ProductBenefitTransaction> productBenefitTransactionListHelper = null;
    public static ProductBenefitTransaction currentTransaction = null;
}
