package com.sollario.reader_sdk.activity.reader;

import com.sollario.reader_sdk.R;

/**
 * The reader's own full-screen activity: header and footer bars, the side menu, the floating
 * menu, the page browser and the reader itself.
 */
public class PSReaderContainerActivity extends ReaderContainerActivity {

    @Override
    public int getLayout() {
        return R.layout.ps_reader_container_activity;
    }
}
