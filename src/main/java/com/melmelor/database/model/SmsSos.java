/*
 * Holds a nullable Long id and three String fields, smsnum, smsphrase and smscountry, with plain
 * getters and setters. No field is validated, so any of them may be null, and both the no-argument
 * and the id-only constructors leave all three strings null until they are set.
 */
package com.melmelor.database.model;

public class SmsSos {

    private Long id;
    private String smsnum;
    private String smsphrase;
    private String smscountry;

    public SmsSos() {
    }

    public SmsSos(Long id) {
        this.id = id;
    }

    public SmsSos(Long id, String smsnum, String smsphrase, String smscountry) {
        this.id = id;
        this.smsnum = smsnum;
        this.smsphrase = smsphrase;
        this.smscountry = smscountry;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSmsnum() {
        return smsnum;
    }

    public void setSmsnum(String smsnum) {
        this.smsnum = smsnum;
    }

    public String getSmsphrase() {
        return smsphrase;
    }

    public void setSmsphrase(String smsphrase) {
        this.smsphrase = smsphrase;
    }

    public String getSmscountry() {
        return smscountry;
    }

    public void setSmscountry(String smscountry) {
        this.smscountry = smscountry;
    }

}
