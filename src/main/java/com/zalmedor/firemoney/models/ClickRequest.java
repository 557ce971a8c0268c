/*
 * Gson writes the task/click body from this single task_type field.
 */
package com.zalmedor.firemoney.models;

public class ClickRequest {
    private String task_type;

    public void setTask_type(String task_type) { this.task_type = task_type; }
}
