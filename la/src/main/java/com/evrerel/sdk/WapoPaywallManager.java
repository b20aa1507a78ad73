package com.evrerel.sdk;

import android.content.Context;
import android.content.Intent;

import com.main.paywall.PaywallHelper;
import com.main.paywall.model.ArticleMeta;
import com.main.paywall.ui.BlockingActivity;
import com.main.paywall.util.Common;
import com.selrator.PaywallArticleMeta;
import com.selrator.PaywallManager;

/**
 * The paywall as the screens see it: the article meter and the wall come from the paywall
 * helper. An app supplies the rest (products, texts, login kinds, tracking).
 */
public abstract class WapoPaywallManager implements PaywallManager {

    /** An article's key for the meter is its own address or access level. */
    @Override
    public String getMeteringCode(String articleUrl) {
        return articleUrl;
    }

    @Override
    public boolean isAtLimit(PaywallArticleMeta history) {
        return PaywallHelper.getInstance().isAtLimit(new ArticleMeta(history.getArticleUrl(), history.getAccessLevel()));
    }

    /** A subscriber-only article shows the subscribers' wall, any other the meter's. */
    @Override
    public Intent getBlockingActivityIntent(Context context, String articleUrl) {
        return BlockingActivity.getLauncherIntent(context, PaywallHelper.ACCESS_PAID_ONLY.equals(articleUrl)
                ? Common.BlockingViewType.SubscriberOnly : Common.BlockingViewType.LimitReached);
    }

    /** No web session cookie is kept. */
    @Override
    public String getSessionCookie() {
        return "";
    }
}
