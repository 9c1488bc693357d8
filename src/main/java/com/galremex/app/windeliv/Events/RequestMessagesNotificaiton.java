/*
 * Has no fields or methods, so an instance signals only through its type.
 */
package com.galremex.app.windeliv.Events;

public class RequestMessagesNotificaiton {

}
