package com.melmelor.models;

/**
 * An action of a group, as sent by the web services. The tree reads none of its fields.
 */
public class ModelAction {
}
