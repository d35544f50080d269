/*
 * Base for a pager page bound to a hosting Context: the constructor stores context and position,
 * casts the context to the owner type, then builds the view through createView and runs setup, in
 * that order.
 */
package com.qualatec.cloudcampus.module.behavior.page;

import android.content.Context;
import android.view.View;

public abstract class BasePage<T> {
    public Context context;
    public T owner;
    public View view;
    public int position;

    public BasePage(Context context, int position) {
        super();
        this.context = context;
        this.position = position;
        // The cast is unchecked after erasure, so a context of the wrong type only fails where
        // owner is used as T.
        this.owner = (T) context;
        // This runs during the superclass constructor, before a subclass's own field initializers,
        // so createView and setup must not rely on those fields.
        this.view = createView();
        setup();
    }

    public abstract View createView();

    public abstract void setup();

    public View getView() {
        return view;
    }
}
