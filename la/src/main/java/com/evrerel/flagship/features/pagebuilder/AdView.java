package com.evrerel.flagship.features.pagebuilder;

import android.view.View;

import com.evrerel.flagship.features.sections.model.BaseFeatureItem;

/**
 * An ad cell of a section front.
 */
public interface AdView {
    View getView();

    /**
     * inInitState is set when the cell is only being measured.
     */
    void bind(BaseFeatureItem item, boolean nightMode, boolean isPhone, boolean inInitState);

    void unbind();

    void setAdViewListener(AdViewListener listener);
}
