package com.melmelor.models;

/**
 * A point of interest (police station, hospital, defibrillator), as sent by the web services. The
 * tree reads none of its fields.
 */
public class ModelPoi {
}
