/*
 * Gson model of the task/click reply, holding only its message.
 */
package com.zalmedor.firemoney.models;

public class ClickResponse {
    private String message;

    public String getMessage() { return message; }
}
