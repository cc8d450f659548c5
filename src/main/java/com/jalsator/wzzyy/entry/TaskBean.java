/*
 * Tracks one named task with a done flag and a count. The two-argument constructor leaves count at
 * 0, and the three-argument one sets it. After construction only the flag can change, through
 * setDone, and toString leaves out count and quotes the boolean.
 */
package com.jalsator.wzzyy.entry;

public class TaskBean {
    private String taskName;
    private boolean isDone;

    public int getCount() {
        return count;
    }

    private int count;

    public TaskBean(String taskName, boolean isDone) {
        this.taskName = taskName;
        this.isDone = isDone;
    }

    public TaskBean(String taskName, boolean isDone, int count) {
        this.taskName = taskName;
        this.isDone = isDone;
        this.count = count;
    }

    public String getTaskName() {
        return taskName;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }


    @Override
    public String toString() {
        return "TaskBean{" +
                "taskName='" + taskName + '\'' +
                ", isDone='" + isDone + '\'' +
                '}';
    }
}
