package com.melmelor.models;

/**
 * An entry of the call history sent over the web socket. The tree reads none of its fields.
 */
public class ModelHistory {
}
