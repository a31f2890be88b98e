/*
 * AspectJ around closure for MusicListActivity.start: run unpacks the activity, listener and join
 * point saved in its state array and calls the start body, returning null.
 */
package com.chat.myml.ui.activity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MusicListActivity$AjcClosure1 extends AroundClosure {
    public MusicListActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
         MusicListActivity.start_aroundBody0((BaseActivity) state[0], (MusicListActivity.OnMusicSelectListener) state[1], (JoinPoint) state[2]);
        return null;
    }
}
