package com.melmelor.database.model;

/**
 * Contract of the user, filled by Gson from the contracts list. Dates are in milliseconds once
 * RespGetContracts has scaled them.
 */
public class Contract {

    private Long id;
    private String country;
    private Long dateIni;
    private Long dateEnd;

    public Contract() {
    }

    public Contract(Long id, String country, Long dateIni, Long dateEnd) {
        this.id = id;
        this.country = country;
        this.dateIni = dateIni;
        this.dateEnd = dateEnd;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Long getDateIni() {
        return dateIni;
    }

    public void setDateIni(Long dateIni) {
        this.dateIni = dateIni;
    }

    public Long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Long dateEnd) {
        this.dateEnd = dateEnd;
    }

}
