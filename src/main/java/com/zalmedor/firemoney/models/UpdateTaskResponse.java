/*
 * Reply to task/update; data.position is the next position, such as "3".
 */
package com.zalmedor.firemoney.models;

public class UpdateTaskResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String position;

        public String getPosition() { return position; }
    }
}
