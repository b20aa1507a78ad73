/*
 * Wraps the LiveData returned by the subclass's load() in a MediatorLiveData and forwards only
 * values that differ from the last one forwarded, as judged by the overridable equals. The first
 * value is always forwarded. Later values pass when equals says they differ, or when a null
 * follows a non-null value. Consumers observe the mediator through asLiveData(), and failures
 * while comparing are reported to ReaderManager instead of being thrown.
 */
package com.sollario.reader_sdk.component.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.object.content.ContentException;

public abstract class DistinctLiveData<ResultType>
{
    private static final String TAG = "DistinctLiveData";

    private final MediatorLiveData<ResultType> result = new MediatorLiveData<>();

    public DistinctLiveData()
    {
        // load() runs inside this base constructor, before any subclass constructor body, so it
        // must not depend on subclass fields; if it returns null the mediator never emits
        // anything.
        final LiveData<ResultType> lastIssueLiveData = load();

        if(lastIssueLiveData != null)
        {
            result.addSource(lastIssueLiveData, new Observer<ResultType>()
            {
                ResultType lastObj;

                boolean initialized = false;

                @Override
                public void onChanged(ResultType newObj)
                {
                    try
                    {
                        if (!initialized)
                        {
                            initialized = true;
                            lastObj = newObj;
                            result.postValue(lastObj);
                            return;
                        }

                        // With the default identity equals, null against non-null already differs;
                        // the explicit null check keeps an overriding equals from hiding a switch
                        // to null.
                        if((newObj == null && lastObj != null) || !DistinctLiveData.this.equals(newObj, lastObj))
                        {
                            lastObj = newObj;
                            result.postValue(lastObj);
                        }
                    }
                    catch(Throwable t)
                    {
                        ContentException ce = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ce.setInternalException(t);
                        ReaderManager.reportError(ce);
                    }
                }
            });
        }
    }

    /**
     * If you want to compare a different attribute than memory address, override this method.
     * @param newObj Most recent value; can be null
     * @param lastObj Next most recent value; can be null
     * @return true if they are the same for your purpose
     */
    protected boolean equals(ResultType newObj, ResultType lastObj)
    {
        return newObj == lastObj;
    }

    protected abstract LiveData<ResultType> load();

    public LiveData<ResultType> asLiveData()
    {
        return result;
    }
}
