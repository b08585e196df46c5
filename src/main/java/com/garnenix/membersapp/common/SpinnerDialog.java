/*
 * Two callbacks for showing and dismissing progress; each implementer decides what they do.
 */
package com.garnenix.membersapp.common;

public interface SpinnerDialog {
    void OnProgressShow();
    void OnProgressDismiss();
}
