/*
 * Holds an error code and its description, exposed only through getters; nothing here assigns
 * either field.
 */
package com.rs.basedemo.model.json;

public class ErrorBean {
    private String error;
    private String error_description;

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
