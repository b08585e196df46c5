package com.melmelor.models;

/**
 * A contract price, as sent by the web services. The tree reads none of its fields.
 */
public class ModelPriceContract {
}
