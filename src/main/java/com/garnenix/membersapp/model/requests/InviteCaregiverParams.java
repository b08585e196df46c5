package com.garnenix.membersapp.model.requests;

/**
 * Body holding one email address, {"Email":"..."}: the caregiver invitation and the forgot
 * password request.
 */
public class InviteCaregiverParams {

    private String Email;

    public void setEmail(String email) {
        Email = email;
    }
}
