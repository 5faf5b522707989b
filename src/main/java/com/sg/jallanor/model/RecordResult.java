/*
 * Wraps a list of RecordSentences; the setter keeps the caller's list itself and the getter
 * returns it, null until set.
 */
package com.sg.jallanor.model;

import java.util.List;

public class RecordResult extends BaseBean {

        private List<RecordSentences> Sentences;

        public List<RecordSentences> getSentences() {
            return Sentences;
        }

        public void setSentences(List<RecordSentences> Sentences) {
            this.Sentences = Sentences;
        }


    }
