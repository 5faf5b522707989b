/*
 * Holds a task id, a status code and status text, and a RecordResult whose Sentences list carries
 * text pieces. Fields are public and also have accessors.
 */
package com.sg.jallanor.model;

public class RecordInfo extends BaseBean {

    public String TaskId;
    public String StatusCode;
    public String StatusText;
    public RecordResult Result;

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String TaskId) {
        this.TaskId = TaskId;
    }

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getStatusText() {
        return StatusText;
    }

    public void setStatusText(String StatusText) {
        this.StatusText = StatusText;
    }

    /**
     * Null until setResult is called.
     */
    public RecordResult getResult() {
        return Result;
    }

    public void setResult(RecordResult Result) {
        this.Result = Result;
    }


}
