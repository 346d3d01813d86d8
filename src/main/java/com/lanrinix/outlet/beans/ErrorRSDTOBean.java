/*
 * Carries a server error record with several description variants and reference strings, converts
 * its string code to an integer, and defines fixed result codes in the nested Codes class.
 */
package com.lanrinix.outlet.beans;

public class ErrorRSDTOBean {

    public String code;
    public String descriptionEn;
    public String descriptionAr;
    public String description;
    public String results;
    public String refOne;
    public String refTwo;
    public Boolean isClean;

    public ErrorRSDTOBean() {
    }

    public ErrorRSDTOBean(String code, String descriptionEn, String descriptionAr, String description, String results, String refOne, String refTwo, Boolean isClean) {
        this.code = code;
        this.descriptionEn = descriptionEn;
        this.descriptionAr = descriptionAr;
        this.description = description;
        this.results = results;
        this.refOne = refOne;
        this.refTwo = refTwo;

        this.isClean = isClean;

    }

    /**
     * Parses code as a decimal integer: "404" returns 404, while a non-numeric or null code such
     * as "E12" throws NumberFormatException and falls back to -1, the same value as Codes.FAILED.
     */
    public Integer getCode() {
        Integer response;
        try {
            response = Integer.parseInt(code);
        } catch (NumberFormatException nfe) {
            System.out.print("Cannot convert string to int in error code " + nfe.getStackTrace());
            response = -1;
        }

        return response;
    }

    /**
     * Negative values mark failure, so getCode's fallback for an unparsable code matches FAILED.
     */
    public static class Codes {
        /**
         * Request OK.
         */
        public static final int OK = 0;

        /**
         * Request failed.
         */
        public static final int FAILED = -1;

        /**
         * An exception occured locally.
         */
        public static final int EXCEPTION = -2;
    }
}
