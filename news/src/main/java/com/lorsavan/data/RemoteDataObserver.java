/*
 * Sends each RemoteData to one of two abstract callbacks: a non-null error goes to observeError
 * with its response code, otherwise the data, possibly null, goes to observeData.
 */
package com.lorsavan.data;

import androidx.lifecycle.Observer;

/**
 * Splits a {@link RemoteData} into its data or its error.
 */
public abstract class RemoteDataObserver<T> implements Observer<RemoteData<T>> {

    @Override
    public void onChanged(RemoteData<T> remoteData) {
        // An error built from null text is stored as empty, so it still takes this branch.
        if (remoteData.getError() != null) {
            observeError(remoteData.getResponseCode(), remoteData.getError());
        } else {
            observeData(remoteData.getData());
        }
    }

    public abstract void observeData(T data);

    public abstract void observeError(int code, String error);
}
