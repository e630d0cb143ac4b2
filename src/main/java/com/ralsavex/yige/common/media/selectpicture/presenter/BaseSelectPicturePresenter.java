/*
 * Base for presenters that watch a java.util.Observable model. attachObservable registers this
 * observer and calls onEventChanged(null) at once for a first refresh. On each later notification,
 * the data goes through matchesEvent; when it matches, the presenter rebinds to the notifying
 * observable and calls onEventChanged. Any exception from the cast or the handlers is printed and
 * swallowed.
 */
package com.ralsavex.yige.common.media.selectpicture.presenter;

import androidx.annotation.Nullable;

import com.ralsavex.uilib.vo.ImageViewVo;
import com.ralsavex.yige.common.media.selectpicture.model.SelectPictureState;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseSelectPicturePresenter<T extends Observable, K extends SelectPictureState> implements Observer {
    private T observable;

    protected final T getObservable() {
        return observable;
    }

    private void observe(T model) {
        observable = model;
        observable.addObserver(this);
    }

    public final void attachObservable(T model) {
        observe(model);
        onEventChanged(null);
    }

    public void onDestroy() {
    }

    @Override
    public final void update(Observable observable, Object data) {
        try {
            if (matchesEvent((K) data)) {
                observe((T) observable);
                onEventChanged((K) data);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onPictureListChanged(ArrayList<ImageViewVo> pictureList) {

    }

    protected abstract void onEventChanged(@Nullable K e);

    protected abstract boolean matchesEvent(@Nullable K e);

    public void commit() {

    }
}
