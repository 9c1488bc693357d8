/*
 * Carries no data. Its one method, RequestChangeFragment, is an empty void method rather than a
 * constructor.
 */
package com.galremex.app.windeliv.Events;

public class RequestRemoveAllFragment {
    public void RequestChangeFragment(){

    }
}
