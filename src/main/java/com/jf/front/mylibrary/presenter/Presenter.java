/*
 * A single-method contract for presenters; initialized starts the presenter's work on its view.
 */
package com.jf.front.mylibrary.presenter;

public interface Presenter {

    void initialized();
}
