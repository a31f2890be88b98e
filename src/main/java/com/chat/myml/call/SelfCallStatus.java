/*
 * Holds a single mutable, process-wide call status that starts at 1.
 */
package com.chat.myml.call;

public class SelfCallStatus {

    public static int SELF_CALL_STATUS = 1;


}
