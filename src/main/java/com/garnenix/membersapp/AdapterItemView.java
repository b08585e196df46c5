/*
 * Declares no methods; implementing it only marks a type.
 */
package com.garnenix.membersapp;

public interface AdapterItemView {
}
