/*
 * An empty final class: it has no members and cannot be subclassed.
 */
package com.sg.jallanor.common;

public final class BaseBean {
}
