/*
 * Mutable counts of unread messages and uncompleted preventive-care items, with a validity flag;
 * the counts start at 0 and the flag at false until set.
 */
package com.garnenix.membersapp.common.responses;

public class UnreadMessagesUncompletedPreventCareResponse {
  private int unreadMessagesCount;
  private boolean isValid;

  /**
   * The field is spelled unCompletedPreventiveCareCount, but its accessors spell it Uncompleted;
   * the setter accepts any int, negatives included.
   */
  private int unCompletedPreventiveCareCount;

  public int getUnreadMessagesCount() {
    return unreadMessagesCount;
  }

  public void setUnreadMessagesCount(int unreadMessagesCount) {
    this.unreadMessagesCount = unreadMessagesCount;
  }

  public void setUncompletedPreventiveCareCount(int unCompletedPreventiveCareCount) {
    this.unCompletedPreventiveCareCount = unCompletedPreventiveCareCount;
  }

  public int getUncompletedPreventiveCareCount() { return this.unCompletedPreventiveCareCount; }

  public boolean isValid() {
    return isValid;
  }

  public void setValid(boolean isValid) {
    this.isValid = isValid;
  }
}
