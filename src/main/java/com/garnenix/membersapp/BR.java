/*
 * Data-binding registry class holding only the catch-all field id.
 */
package com.garnenix.membersapp;

public class BR {
  public static final int _all = 0;
}
