/*
 * Empty base whose only effect is to make every subclass Serializable.
 */
package com.sg.jallanor.model;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
