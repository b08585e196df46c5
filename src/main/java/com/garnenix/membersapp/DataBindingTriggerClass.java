/*
 * Empty class with no members or behaviour.
 */
package com.garnenix.membersapp;

public class DataBindingTriggerClass {
}
