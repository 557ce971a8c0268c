/*
 * Gson model of the app-update reply, with the notice at data.convertNotice.
 */
package com.zalmedor.firemoney.models;

public class AppUpdateResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String convertNotice;

        public String getConvertNotice() { return convertNotice; }
    }
}
