/*
 * Immutable pair of an article URL and its access level, the input to the paywall's limit check.
 */
package com.selrator;

public final class PaywallArticleMeta
{
    final String articleUrl;

    final String accessLevel;

    public PaywallArticleMeta(String articleUrl, String accessLevel)
    {
        this.articleUrl = articleUrl;
        this.accessLevel = accessLevel;
    }

    public String getArticleUrl()
    {
        return articleUrl;
    }

    public String getAccessLevel()
    {
        return accessLevel;
    }
}
