/*
 * Listener the API classes report to: start, parsed result, failure or server error text.
 */
package com.demo.idtrack.restapi;

public interface OnApiComplete {
    public void OnPreExcecute();

    public void OnPostExcecute(Object model);

    public void OnFail();

    public void showErrorMessage(String error);
}
