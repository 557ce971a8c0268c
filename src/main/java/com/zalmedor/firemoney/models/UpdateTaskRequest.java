/*
 * Body of task/update; the test expects task type "6", point "5" and the visited position.
 */
package com.zalmedor.firemoney.models;

public class UpdateTaskRequest {
    private String task_type;
    private String point;
    private String position;

    public void setTask_type(String task_type) { this.task_type = task_type; }
    public void setPoint(String point) { this.point = point; }
    public void setPosition(String position) { this.position = position; }
}
