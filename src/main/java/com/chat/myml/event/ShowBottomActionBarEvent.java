/*
 * Empty class with no fields; an instance carries nothing but its type.
 */
package com.chat.myml.event;

public class ShowBottomActionBarEvent {
}
