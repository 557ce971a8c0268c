/*
 * Gson model of the task reply. breakTime chooses between a break, where endTime is the field that
 * matters, and an active task. For an active task the screen parses the position, limit, point and
 * times from strings. In the tests the times are seconds: impression 2, click 4.
 */
package com.zalmedor.firemoney.models;

/** Task data for one task type. The numbers come as strings. */
public class TaskResponse {
    private String message;
    private Data data;

    public String getMessage() { return message; }
    public Data getData() { return data; }

    public static class Data {
        /**
         * A primitive that Gson leaves false when the key is missing.
         */
        private boolean breakTime;
        private String endTime;
        private String taskCurrentPosition;
        private String taskLimit;
        private String taskPoint;
        private String taskImpressiontime;
        private String taskClicktime;
        private String taskBreaktime;

        public boolean isBreakTime() { return breakTime; }
        public String getEndTime() { return endTime; }
        public String getTaskCurrentPosition() { return taskCurrentPosition; }
        public String getTaskLimit() { return taskLimit; }
        public String getTaskPoint() { return taskPoint; }
        public String getTaskImpressiontime() { return taskImpressiontime; }
        public String getTaskClicktime() { return taskClicktime; }
        public String getTaskBreaktime() { return taskBreaktime; }
    }
}
