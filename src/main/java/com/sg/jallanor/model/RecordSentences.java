/*
 * Holds one Text string, public and also reachable through its getter and setter.
 */
package com.sg.jallanor.model;

public class RecordSentences extends BaseBean {

    public String Text;

    public String getText() {
        return Text;
    }

    public void setText(String Text) {
        this.Text = Text;
    }

}
